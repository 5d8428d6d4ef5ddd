/*
 * Provides the client and server plumbing for one unary gRPC call, getFuwuDetail, which takes a
 * FuwuDetailRequest and answers with one FuwuDetailResponse. A single static MethodDescriptor
 * fixes the call's full name and its marshallers, and both the three client stubs and bindService
 * use it. A client picks a callback, blocking or future stub from the factory methods, and each
 * stub opens a fresh call on its Channel for every request. A server hands a FuwuDetailService
 * implementation to bindService, which routes each incoming call to it.
 */
package com.obdalin.idl.fuwu;

import com.google.common.util.concurrent.ListenableFuture;

import io.grpc.MethodDescriptor;
import io.grpc.a.ProtoUtils;
import io.grpc.CallOptions;
import io.grpc.stub.AbstractStub;
import io.grpc.stub.ServerCalls;
import io.grpc.stub.StreamObserver;
import io.grpc.Channel;
import io.grpc.ServerServiceDefinition;

public class FuwuDetailServiceGrpc {

  /**
   * Private so the holder is never instantiated; every member is static or a nested type.
   */
  private FuwuDetailServiceGrpc() {}

  /**
   * Passed to ServerServiceDefinition.builder in bindService; the descriptor repeats the same
   * string as a literal, so the two must change together.
   */
  public static final String SERVICE_NAME = "com.obdalin.idl.fuwu.FuwuDetailService";

  // Static method descriptors that strictly reflect the proto.
  public static final MethodDescriptor<FuwuDetailProto.FuwuDetailRequest,
      FuwuDetailProto.FuwuDetailResponse> METHOD_GET_FUWU_DETAIL =
      MethodDescriptor.create(
          MethodDescriptor.MethodType.UNARY,
          MethodDescriptor.generateFullMethodName(
              "com.obdalin.idl.fuwu.FuwuDetailService", "getFuwuDetail"),
          ProtoUtils.marshaller(FuwuDetailProto.FuwuDetailRequest.getDefaultInstance()),
          ProtoUtils.marshaller(FuwuDetailProto.FuwuDetailResponse.getDefaultInstance()));

  /**
   * The returned stub's methods return at once and report the result to a StreamObserver.
   */
  public static FuwuDetailServiceStub newStub(Channel channel) {
    return new FuwuDetailServiceStub(channel);
  }

  /**
   * The returned stub's methods block the calling thread until the response arrives or the call
   * fails.
   */
  public static FuwuDetailServiceBlockingStub newBlockingStub(
      Channel channel) {
    return new FuwuDetailServiceBlockingStub(channel);
  }

  /**
   * The returned stub's methods return a ListenableFuture that completes with the response or the
   * failure.
   */
  public static FuwuDetailServiceFutureStub newFutureStub(
      Channel channel) {
    return new FuwuDetailServiceFutureStub(channel);
  }

  /**
   * Contract a server implements; the implementation must finish each call through
   * responseObserver, with one onNext and then onCompleted, or with onError.
   */
  public static interface FuwuDetailService {

    public void getFuwuDetail(FuwuDetailProto.FuwuDetailRequest request,
        StreamObserver<FuwuDetailProto.FuwuDetailResponse> responseObserver);
  }

  /**
   * Synchronous client view of the call; a failure comes back as a thrown exception, not as a
   * return value.
   */
  public static interface FuwuDetailServiceBlockingClient {

    public FuwuDetailProto.FuwuDetailResponse getFuwuDetail(FuwuDetailProto.FuwuDetailRequest request);
  }

  /**
   * Asynchronous client view; the future holds the single response or the call's error.
   */
  public static interface FuwuDetailServiceFutureClient {

    public ListenableFuture<FuwuDetailProto.FuwuDetailResponse> getFuwuDetail(
        FuwuDetailProto.FuwuDetailRequest request);
  }

  /**
   * Callback stub; it implements the same interface that bindService accepts.
   */
  public static class FuwuDetailServiceStub extends AbstractStub<FuwuDetailServiceStub>
      implements FuwuDetailService {
    /**
     * Private constructors leave newStub as the only way to create this stub from outside the
     * class.
     */
    private FuwuDetailServiceStub(Channel channel) {
      super(channel);
    }

    private FuwuDetailServiceStub(Channel channel,
        CallOptions callOptions) {
      super(channel, callOptions);
    }

    /**
     * AbstractStub calls build when a with... method such as withDeadline changes the options,
     * giving a new stub on the same channel and leaving this one unchanged.
     */
    @Override
    protected FuwuDetailServiceStub build(Channel channel,
        CallOptions callOptions) {
      return new FuwuDetailServiceStub(channel, callOptions);
    }

    @Override
    public void getFuwuDetail(FuwuDetailProto.FuwuDetailRequest request,
        StreamObserver<FuwuDetailProto.FuwuDetailResponse> responseObserver) {
      // Opens a new ClientCall with this stub's current options, sends the request and returns;
      // the response or error reaches responseObserver later.
      io.grpc.stub.ClientCalls.asyncUnaryCall(
          getChannel().newCall(METHOD_GET_FUWU_DETAIL, getCallOptions()), request, responseObserver);
    }
  }

  public static class FuwuDetailServiceBlockingStub extends AbstractStub<FuwuDetailServiceBlockingStub>
      implements FuwuDetailServiceBlockingClient {
    private FuwuDetailServiceBlockingStub(Channel channel) {
      super(channel);
    }

    private FuwuDetailServiceBlockingStub(Channel channel,
        CallOptions callOptions) {
      super(channel, callOptions);
    }

    @Override
    protected FuwuDetailServiceBlockingStub build(Channel channel,
        CallOptions callOptions) {
      return new FuwuDetailServiceBlockingStub(channel, callOptions);
    }

    @Override
    public FuwuDetailProto.FuwuDetailResponse getFuwuDetail(FuwuDetailProto.FuwuDetailRequest request) {
      // Waits on the calling thread for the one response; a failed call throws instead of
      // returning null.
      return io.grpc.stub.ClientCalls.blockingUnaryCall(
          getChannel().newCall(METHOD_GET_FUWU_DETAIL, getCallOptions()), request);
    }
  }

  public static class FuwuDetailServiceFutureStub extends AbstractStub<FuwuDetailServiceFutureStub>
      implements FuwuDetailServiceFutureClient {
    private FuwuDetailServiceFutureStub(Channel channel) {
      super(channel);
    }

    private FuwuDetailServiceFutureStub(Channel channel,
        CallOptions callOptions) {
      super(channel, callOptions);
    }

    @Override
    protected FuwuDetailServiceFutureStub build(Channel channel,
        CallOptions callOptions) {
      return new FuwuDetailServiceFutureStub(channel, callOptions);
    }

    @Override
    public ListenableFuture<FuwuDetailProto.FuwuDetailResponse> getFuwuDetail(
        FuwuDetailProto.FuwuDetailRequest request) {
      // Starts the call and returns at once; cancelling the returned future cancels the underlying
      // call.
      return io.grpc.stub.ClientCalls.futureUnaryCall(
          getChannel().newCall(METHOD_GET_FUWU_DETAIL, getCallOptions()), request);
    }
  }

  // Routes each service method to the given implementation.
  public static ServerServiceDefinition bindService(
      final FuwuDetailService serviceImpl) {
    // Registers one handler under SERVICE_NAME; the server finds it by the descriptor's full name,
    // com.obdalin.idl.fuwu.FuwuDetailService/getFuwuDetail.
    return ServerServiceDefinition.builder(SERVICE_NAME)
      .addMethod(
        METHOD_GET_FUWU_DETAIL,
        ServerCalls.asyncUnaryCall(
          new ServerCalls.UnaryMethod<
              FuwuDetailProto.FuwuDetailRequest,
              FuwuDetailProto.FuwuDetailResponse>() {
            @Override
            public void invoke(
                FuwuDetailProto.FuwuDetailRequest request,
                StreamObserver<FuwuDetailProto.FuwuDetailResponse> responseObserver) {
              // asyncUnaryCall has already received the single request message before invoke runs,
              // so the implementation gets the decoded request and the call's observer as they
              // are.
              serviceImpl.getFuwuDetail(request, responseObserver);
            }
          })).build();
  }
}
