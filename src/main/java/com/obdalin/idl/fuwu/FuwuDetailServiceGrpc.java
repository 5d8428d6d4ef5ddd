package com.obdalin.idl.fuwu;

import com.google.common.util.concurrent.ListenableFuture;

import io.grpc.MethodDescriptor;
import io.grpc.a.b;
import io.grpc.a_2;
import io.grpc.b.a;
import io.grpc.b.c;
import io.grpc.b.d;
import io.grpc.b_2;
import io.grpc.q;

/**
 * Holds the client stubs, server interface and binding for the single-method FuwuDetailService; it
 * is never instantiated, only its static members are used.
 */
public class FuwuDetailServiceGrpc {

  private FuwuDetailServiceGrpc() {}

  /**
   * Must match the package and service name declared in the proto exactly, or calls and bindings
   * will not meet on the wire.
   */
  public static final String SERVICE_NAME = "com.obdalin.idl.fuwu.FuwuDetailService";

  // Static method descriptors that strictly reflect the proto.
  public static final MethodDescriptor<FuwuDetailProto.FuwuDetailRequest,
      FuwuDetailProto.FuwuDetailResponse> METHOD_GET_FUWU_DETAIL =
      MethodDescriptor.a(
          MethodDescriptor.MethodType.UNARY,
          MethodDescriptor.a(
              "com.obdalin.idl.fuwu.FuwuDetailService", "getFuwuDetail"),
          b.a(FuwuDetailProto.FuwuDetailRequest.getDefaultInstance()),
          b.a(FuwuDetailProto.FuwuDetailResponse.getDefaultInstance()));

  /**
   * Each factory returns a new stub over the given channel; stubs only wrap the channel and do not
   * own or close it.
   */
  public static FuwuDetailServiceStub newStub(b_2 channel) {
    return new FuwuDetailServiceStub(channel);
  }

  public static FuwuDetailServiceBlockingStub newBlockingStub(
      b_2 channel) {
    return new FuwuDetailServiceBlockingStub(channel);
  }

  public static FuwuDetailServiceFutureStub newFutureStub(
      b_2 channel) {
    return new FuwuDetailServiceFutureStub(channel);
  }

  /**
   * Server-side contract: an implementation answers each call through the observer it is given,
   * not by returning a value.
   */
  public static interface FuwuDetailService {

    public void getFuwuDetail(FuwuDetailProto.FuwuDetailRequest request,
        d<FuwuDetailProto.FuwuDetailResponse> responseObserver);
  }

  public static interface FuwuDetailServiceBlockingClient {

    public FuwuDetailProto.FuwuDetailResponse getFuwuDetail(FuwuDetailProto.FuwuDetailRequest request);
  }

  public static interface FuwuDetailServiceFutureClient {

    public ListenableFuture<FuwuDetailProto.FuwuDetailResponse> getFuwuDetail(
        FuwuDetailProto.FuwuDetailRequest request);
  }

  /**
   * Asynchronous client stub; the result and any error arrive on the observer passed to each call.
   */
  public static class FuwuDetailServiceStub extends a<FuwuDetailServiceStub>
      implements FuwuDetailService {
    private FuwuDetailServiceStub(b_2 channel) {
      super(channel);
    }

    private FuwuDetailServiceStub(b_2 channel,
        a_2 callOptions) {
      super(channel, callOptions);
    }

    /**
     * Invoked by the base class to produce a copy carrying changed call options, so this stub
     * itself stays unchanged.
     */
    @Override
    protected FuwuDetailServiceStub build(b_2 channel,
        a_2 callOptions) {
      return new FuwuDetailServiceStub(channel, callOptions);
    }

    @Override
    public void getFuwuDetail(FuwuDetailProto.FuwuDetailRequest request,
        d<FuwuDetailProto.FuwuDetailResponse> responseObserver) {
      // Starts a fresh unary call on every invocation using this stub's current call options.
      io.grpc.b.b.a(
          getChannel().a(METHOD_GET_FUWU_DETAIL, getCallOptions()), request, responseObserver);
    }
  }

  /**
   * Blocking client stub; each call holds the calling thread until the single response or an error
   * arrives.
   */
  public static class FuwuDetailServiceBlockingStub extends a<FuwuDetailServiceBlockingStub>
      implements FuwuDetailServiceBlockingClient {
    private FuwuDetailServiceBlockingStub(b_2 channel) {
      super(channel);
    }

    private FuwuDetailServiceBlockingStub(b_2 channel,
        a_2 callOptions) {
      super(channel, callOptions);
    }

    @Override
    protected FuwuDetailServiceBlockingStub build(b_2 channel,
        a_2 callOptions) {
      return new FuwuDetailServiceBlockingStub(channel, callOptions);
    }

    @Override
    public FuwuDetailProto.FuwuDetailResponse getFuwuDetail(FuwuDetailProto.FuwuDetailRequest request) {
      return io.grpc.b.b.a(
          getChannel().a(METHOD_GET_FUWU_DETAIL, getCallOptions()), request);
    }
  }

  /**
   * Future client stub; each call returns at once with a future that completes with the one
   * response or fails.
   */
  public static class FuwuDetailServiceFutureStub extends a<FuwuDetailServiceFutureStub>
      implements FuwuDetailServiceFutureClient {
    private FuwuDetailServiceFutureStub(b_2 channel) {
      super(channel);
    }

    private FuwuDetailServiceFutureStub(b_2 channel,
        a_2 callOptions) {
      super(channel, callOptions);
    }

    @Override
    protected FuwuDetailServiceFutureStub build(b_2 channel,
        a_2 callOptions) {
      return new FuwuDetailServiceFutureStub(channel, callOptions);
    }

    @Override
    public ListenableFuture<FuwuDetailProto.FuwuDetailResponse> getFuwuDetail(
        FuwuDetailProto.FuwuDetailRequest request) {
      return io.grpc.b.b.b(
          getChannel().a(METHOD_GET_FUWU_DETAIL, getCallOptions()), request);
    }
  }

  // Routes each service method to the given implementation.
  public static q bindService(
      final FuwuDetailService serviceImpl) {
    // The method descriptor passed here must be the same one the stubs use, so its full name
    // matches what clients send.
    return q.a(SERVICE_NAME)
      .a(
        METHOD_GET_FUWU_DETAIL,
        c.a(
          new c.a<
              FuwuDetailProto.FuwuDetailRequest,
              FuwuDetailProto.FuwuDetailResponse>() {
            @Override
            public void invoke(
                FuwuDetailProto.FuwuDetailRequest request,
                d<FuwuDetailProto.FuwuDetailResponse> responseObserver) {
              serviceImpl.getFuwuDetail(request, responseObserver);
            }
          })).a();
  }
}
