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
 * Holds the client stubs, server interface and binding for FuwuService's seven unary methods; it
 * is never instantiated, only its static members are used.
 */
public class FuwuServiceGrpc {

  private FuwuServiceGrpc() {}

  /**
   * Must equal the service part of every method name below and the name in the proto, or calls
   * will not reach this service.
   */
  public static final String SERVICE_NAME = "com.obdalin.idl.fuwu.FuwuService";

  // Static method descriptors that strictly reflect the proto.
  public static final MethodDescriptor<Fuwu.HotFuwuRequest,
      Fuwu.HotFuwuResponse> METHOD_HOT =
      MethodDescriptor.a(
          MethodDescriptor.MethodType.UNARY,
          MethodDescriptor.a(
              "com.obdalin.idl.fuwu.FuwuService", "hot"),
          b.a(Fuwu.HotFuwuRequest.getDefaultInstance()),
          b.a(Fuwu.HotFuwuResponse.getDefaultInstance()));
  /**
   * Each descriptor pairs one request type with one response type; swapping a type here without
   * changing the proto would break decoding on one side.
   */
  public static final MethodDescriptor<Fuwu.SeckillFuwuRequest,
      Fuwu.SeckillFuwuResponse> METHOD_SECKILL =
      MethodDescriptor.a(
          MethodDescriptor.MethodType.UNARY,
          MethodDescriptor.a(
              "com.obdalin.idl.fuwu.FuwuService", "seckill"),
          b.a(Fuwu.SeckillFuwuRequest.getDefaultInstance()),
          b.a(Fuwu.SeckillFuwuResponse.getDefaultInstance()));
  /**
   * The service and method names in each descriptor must stay identical to the proto, since they
   * form the path a client calls.
   */
  public static final MethodDescriptor<Fuwu.IndustryFuwuPreRequest,
      Fuwu.IndustryFuwuPreResponse> METHOD_INDUSTRY_FUWU_PRE =
      MethodDescriptor.a(
          MethodDescriptor.MethodType.UNARY,
          MethodDescriptor.a(
              "com.obdalin.idl.fuwu.FuwuService", "industryFuwuPre"),
          b.a(Fuwu.IndustryFuwuPreRequest.getDefaultInstance()),
          b.a(Fuwu.IndustryFuwuPreResponse.getDefaultInstance()));
  public static final MethodDescriptor<Fuwu.IndustryFuwuRequest,
      Fuwu.IndustryFuwuResponse> METHOD_INDUSTRY_FUWU =
      MethodDescriptor.a(
          MethodDescriptor.MethodType.UNARY,
          MethodDescriptor.a(
              "com.obdalin.idl.fuwu.FuwuService", "industryFuwu"),
          b.a(Fuwu.IndustryFuwuRequest.getDefaultInstance()),
          b.a(Fuwu.IndustryFuwuResponse.getDefaultInstance()));
  public static final MethodDescriptor<Fuwu.HotFuwuGroupRequest,
      Fuwu.HotFuwuGroupResponse> METHOD_HOT_FUWU_GROUP =
      MethodDescriptor.a(
          MethodDescriptor.MethodType.UNARY,
          MethodDescriptor.a(
              "com.obdalin.idl.fuwu.FuwuService", "hotFuwuGroup"),
          b.a(Fuwu.HotFuwuGroupRequest.getDefaultInstance()),
          b.a(Fuwu.HotFuwuGroupResponse.getDefaultInstance()));
  public static final MethodDescriptor<Fuwu.HotFuwuGroupItemRequest,
      Fuwu.HotFuwuGroupItemResponse> METHOD_HOT_FUWU_GROUP_ITEM =
      MethodDescriptor.a(
          MethodDescriptor.MethodType.UNARY,
          MethodDescriptor.a(
              "com.obdalin.idl.fuwu.FuwuService", "hotFuwuGroupItem"),
          b.a(Fuwu.HotFuwuGroupItemRequest.getDefaultInstance()),
          b.a(Fuwu.HotFuwuGroupItemResponse.getDefaultInstance()));
  public static final MethodDescriptor<Fuwu.InterestingFuwuRequest,
      Fuwu.InterestingFuwuResponse> METHOD_INTERESTING =
      MethodDescriptor.a(
          MethodDescriptor.MethodType.UNARY,
          MethodDescriptor.a(
              "com.obdalin.idl.fuwu.FuwuService", "interesting"),
          b.a(Fuwu.InterestingFuwuRequest.getDefaultInstance()),
          b.a(Fuwu.InterestingFuwuResponse.getDefaultInstance()));

  /**
   * Each factory returns a new stub over the given channel; stubs only wrap the channel and do not
   * own or close it.
   */
  public static FuwuServiceStub newStub(b_2 channel) {
    return new FuwuServiceStub(channel);
  }

  public static FuwuServiceBlockingStub newBlockingStub(
      b_2 channel) {
    return new FuwuServiceBlockingStub(channel);
  }

  public static FuwuServiceFutureStub newFutureStub(
      b_2 channel) {
    return new FuwuServiceFutureStub(channel);
  }

  /**
   * Server-side contract: every method must answer through its observer, and a method that never
   * completes the observer leaves that client's call open.
   */
  public static interface FuwuService {

    public void hot(Fuwu.HotFuwuRequest request,
        d<Fuwu.HotFuwuResponse> responseObserver);

    public void seckill(Fuwu.SeckillFuwuRequest request,
        d<Fuwu.SeckillFuwuResponse> responseObserver);

    public void industryFuwuPre(Fuwu.IndustryFuwuPreRequest request,
        d<Fuwu.IndustryFuwuPreResponse> responseObserver);

    public void industryFuwu(Fuwu.IndustryFuwuRequest request,
        d<Fuwu.IndustryFuwuResponse> responseObserver);

    public void hotFuwuGroup(Fuwu.HotFuwuGroupRequest request,
        d<Fuwu.HotFuwuGroupResponse> responseObserver);

    public void hotFuwuGroupItem(Fuwu.HotFuwuGroupItemRequest request,
        d<Fuwu.HotFuwuGroupItemResponse> responseObserver);

    public void interesting(Fuwu.InterestingFuwuRequest request,
        d<Fuwu.InterestingFuwuResponse> responseObserver);
  }

  /**
   * Blocking client view: each method returns the single response or throws when the call fails.
   */
  public static interface FuwuServiceBlockingClient {

    public Fuwu.HotFuwuResponse hot(Fuwu.HotFuwuRequest request);

    public Fuwu.SeckillFuwuResponse seckill(Fuwu.SeckillFuwuRequest request);

    public Fuwu.IndustryFuwuPreResponse industryFuwuPre(Fuwu.IndustryFuwuPreRequest request);

    public Fuwu.IndustryFuwuResponse industryFuwu(Fuwu.IndustryFuwuRequest request);

    public Fuwu.HotFuwuGroupResponse hotFuwuGroup(Fuwu.HotFuwuGroupRequest request);

    public Fuwu.HotFuwuGroupItemResponse hotFuwuGroupItem(Fuwu.HotFuwuGroupItemRequest request);

    public Fuwu.InterestingFuwuResponse interesting(Fuwu.InterestingFuwuRequest request);
  }

  /**
   * Future client view: each method returns at once, and the future carries the response or the
   * failure.
   */
  public static interface FuwuServiceFutureClient {

    public ListenableFuture<Fuwu.HotFuwuResponse> hot(
        Fuwu.HotFuwuRequest request);

    public ListenableFuture<Fuwu.SeckillFuwuResponse> seckill(
        Fuwu.SeckillFuwuRequest request);

    public ListenableFuture<Fuwu.IndustryFuwuPreResponse> industryFuwuPre(
        Fuwu.IndustryFuwuPreRequest request);

    public ListenableFuture<Fuwu.IndustryFuwuResponse> industryFuwu(
        Fuwu.IndustryFuwuRequest request);

    public ListenableFuture<Fuwu.HotFuwuGroupResponse> hotFuwuGroup(
        Fuwu.HotFuwuGroupRequest request);

    public ListenableFuture<Fuwu.HotFuwuGroupItemResponse> hotFuwuGroupItem(
        Fuwu.HotFuwuGroupItemRequest request);

    public ListenableFuture<Fuwu.InterestingFuwuResponse> interesting(
        Fuwu.InterestingFuwuRequest request);
  }

  /**
   * Asynchronous client stub; results and errors arrive on the observer passed to each call.
   */
  public static class FuwuServiceStub extends a<FuwuServiceStub>
      implements FuwuService {
    private FuwuServiceStub(b_2 channel) {
      super(channel);
    }

    private FuwuServiceStub(b_2 channel,
        a_2 callOptions) {
      super(channel, callOptions);
    }

    /**
     * Invoked by the base class to produce a copy carrying changed call options, so this stub
     * itself stays unchanged.
     */
    @Override
    protected FuwuServiceStub build(b_2 channel,
        a_2 callOptions) {
      return new FuwuServiceStub(channel, callOptions);
    }

    @Override
    public void hot(Fuwu.HotFuwuRequest request,
        d<Fuwu.HotFuwuResponse> responseObserver) {
      // Each method starts a fresh unary call with this stub's current call options; one stub may
      // issue many calls.
      io.grpc.b.b.a(
          getChannel().a(METHOD_HOT, getCallOptions()), request, responseObserver);
    }

    @Override
    public void seckill(Fuwu.SeckillFuwuRequest request,
        d<Fuwu.SeckillFuwuResponse> responseObserver) {
      io.grpc.b.b.a(
          getChannel().a(METHOD_SECKILL, getCallOptions()), request, responseObserver);
    }

    @Override
    public void industryFuwuPre(Fuwu.IndustryFuwuPreRequest request,
        d<Fuwu.IndustryFuwuPreResponse> responseObserver) {
      io.grpc.b.b.a(
          getChannel().a(METHOD_INDUSTRY_FUWU_PRE, getCallOptions()), request, responseObserver);
    }

    @Override
    public void industryFuwu(Fuwu.IndustryFuwuRequest request,
        d<Fuwu.IndustryFuwuResponse> responseObserver) {
      io.grpc.b.b.a(
          getChannel().a(METHOD_INDUSTRY_FUWU, getCallOptions()), request, responseObserver);
    }

    @Override
    public void hotFuwuGroup(Fuwu.HotFuwuGroupRequest request,
        d<Fuwu.HotFuwuGroupResponse> responseObserver) {
      io.grpc.b.b.a(
          getChannel().a(METHOD_HOT_FUWU_GROUP, getCallOptions()), request, responseObserver);
    }

    @Override
    public void hotFuwuGroupItem(Fuwu.HotFuwuGroupItemRequest request,
        d<Fuwu.HotFuwuGroupItemResponse> responseObserver) {
      io.grpc.b.b.a(
          getChannel().a(METHOD_HOT_FUWU_GROUP_ITEM, getCallOptions()), request, responseObserver);
    }

    @Override
    public void interesting(Fuwu.InterestingFuwuRequest request,
        d<Fuwu.InterestingFuwuResponse> responseObserver) {
      io.grpc.b.b.a(
          getChannel().a(METHOD_INTERESTING, getCallOptions()), request, responseObserver);
    }
  }

  /**
   * Blocking client stub; each call holds the calling thread until its response or an error
   * arrives.
   */
  public static class FuwuServiceBlockingStub extends a<FuwuServiceBlockingStub>
      implements FuwuServiceBlockingClient {
    private FuwuServiceBlockingStub(b_2 channel) {
      super(channel);
    }

    private FuwuServiceBlockingStub(b_2 channel,
        a_2 callOptions) {
      super(channel, callOptions);
    }

    /**
     * Returns a new blocking stub rather than mutating this one, so options set on a copy do not
     * leak to other callers.
     */
    @Override
    protected FuwuServiceBlockingStub build(b_2 channel,
        a_2 callOptions) {
      return new FuwuServiceBlockingStub(channel, callOptions);
    }

    @Override
    public Fuwu.HotFuwuResponse hot(Fuwu.HotFuwuRequest request) {
      return io.grpc.b.b.a(
          getChannel().a(METHOD_HOT, getCallOptions()), request);
    }

    @Override
    public Fuwu.SeckillFuwuResponse seckill(Fuwu.SeckillFuwuRequest request) {
      return io.grpc.b.b.a(
          getChannel().a(METHOD_SECKILL, getCallOptions()), request);
    }

    @Override
    public Fuwu.IndustryFuwuPreResponse industryFuwuPre(Fuwu.IndustryFuwuPreRequest request) {
      return io.grpc.b.b.a(
          getChannel().a(METHOD_INDUSTRY_FUWU_PRE, getCallOptions()), request);
    }

    @Override
    public Fuwu.IndustryFuwuResponse industryFuwu(Fuwu.IndustryFuwuRequest request) {
      return io.grpc.b.b.a(
          getChannel().a(METHOD_INDUSTRY_FUWU, getCallOptions()), request);
    }

    @Override
    public Fuwu.HotFuwuGroupResponse hotFuwuGroup(Fuwu.HotFuwuGroupRequest request) {
      return io.grpc.b.b.a(
          getChannel().a(METHOD_HOT_FUWU_GROUP, getCallOptions()), request);
    }

    @Override
    public Fuwu.HotFuwuGroupItemResponse hotFuwuGroupItem(Fuwu.HotFuwuGroupItemRequest request) {
      return io.grpc.b.b.a(
          getChannel().a(METHOD_HOT_FUWU_GROUP_ITEM, getCallOptions()), request);
    }

    @Override
    public Fuwu.InterestingFuwuResponse interesting(Fuwu.InterestingFuwuRequest request) {
      return io.grpc.b.b.a(
          getChannel().a(METHOD_INTERESTING, getCallOptions()), request);
    }
  }

  /**
   * Future client stub; each call returns without waiting and the future completes later with the
   * response or a failure.
   */
  public static class FuwuServiceFutureStub extends a<FuwuServiceFutureStub>
      implements FuwuServiceFutureClient {
    private FuwuServiceFutureStub(b_2 channel) {
      super(channel);
    }

    private FuwuServiceFutureStub(b_2 channel,
        a_2 callOptions) {
      super(channel, callOptions);
    }

    /**
     * Returns a new future stub rather than mutating this one, so options set on a copy do not
     * leak to other callers.
     */
    @Override
    protected FuwuServiceFutureStub build(b_2 channel,
        a_2 callOptions) {
      return new FuwuServiceFutureStub(channel, callOptions);
    }

    @Override
    public ListenableFuture<Fuwu.HotFuwuResponse> hot(
        Fuwu.HotFuwuRequest request) {
      return io.grpc.b.b.b(
          getChannel().a(METHOD_HOT, getCallOptions()), request);
    }

    @Override
    public ListenableFuture<Fuwu.SeckillFuwuResponse> seckill(
        Fuwu.SeckillFuwuRequest request) {
      return io.grpc.b.b.b(
          getChannel().a(METHOD_SECKILL, getCallOptions()), request);
    }

    @Override
    public ListenableFuture<Fuwu.IndustryFuwuPreResponse> industryFuwuPre(
        Fuwu.IndustryFuwuPreRequest request) {
      return io.grpc.b.b.b(
          getChannel().a(METHOD_INDUSTRY_FUWU_PRE, getCallOptions()), request);
    }

    @Override
    public ListenableFuture<Fuwu.IndustryFuwuResponse> industryFuwu(
        Fuwu.IndustryFuwuRequest request) {
      return io.grpc.b.b.b(
          getChannel().a(METHOD_INDUSTRY_FUWU, getCallOptions()), request);
    }

    @Override
    public ListenableFuture<Fuwu.HotFuwuGroupResponse> hotFuwuGroup(
        Fuwu.HotFuwuGroupRequest request) {
      return io.grpc.b.b.b(
          getChannel().a(METHOD_HOT_FUWU_GROUP, getCallOptions()), request);
    }

    @Override
    public ListenableFuture<Fuwu.HotFuwuGroupItemResponse> hotFuwuGroupItem(
        Fuwu.HotFuwuGroupItemRequest request) {
      return io.grpc.b.b.b(
          getChannel().a(METHOD_HOT_FUWU_GROUP_ITEM, getCallOptions()), request);
    }

    @Override
    public ListenableFuture<Fuwu.InterestingFuwuResponse> interesting(
        Fuwu.InterestingFuwuRequest request) {
      return io.grpc.b.b.b(
          getChannel().a(METHOD_INTERESTING, getCallOptions()), request);
    }
  }

  // Routes each service method to the given implementation.
  public static q bindService(
      final FuwuService serviceImpl) {
    // Registers all seven methods under one service name; a method left out here is never routed
    // to the implementation, even though clients can still call it.
    return q.a(SERVICE_NAME)
      .a(
        METHOD_HOT,
        c.a(
          new c.a<
              Fuwu.HotFuwuRequest,
              Fuwu.HotFuwuResponse>() {
            // Each handler just forwards to the matching method of the implementation, which must
            // complete the observer itself.
            @Override
            public void invoke(
                Fuwu.HotFuwuRequest request,
                d<Fuwu.HotFuwuResponse> responseObserver) {
              serviceImpl.hot(request, responseObserver);
            }
          }))
      .a(
        METHOD_SECKILL,
        c.a(
          new c.a<
              Fuwu.SeckillFuwuRequest,
              Fuwu.SeckillFuwuResponse>() {
            @Override
            public void invoke(
                Fuwu.SeckillFuwuRequest request,
                d<Fuwu.SeckillFuwuResponse> responseObserver) {
              serviceImpl.seckill(request, responseObserver);
            }
          }))
      .a(
        METHOD_INDUSTRY_FUWU_PRE,
        c.a(
          new c.a<
              Fuwu.IndustryFuwuPreRequest,
              Fuwu.IndustryFuwuPreResponse>() {
            @Override
            public void invoke(
                Fuwu.IndustryFuwuPreRequest request,
                d<Fuwu.IndustryFuwuPreResponse> responseObserver) {
              serviceImpl.industryFuwuPre(request, responseObserver);
            }
          }))
      .a(
        METHOD_INDUSTRY_FUWU,
        c.a(
          new c.a<
              Fuwu.IndustryFuwuRequest,
              Fuwu.IndustryFuwuResponse>() {
            @Override
            public void invoke(
                Fuwu.IndustryFuwuRequest request,
                d<Fuwu.IndustryFuwuResponse> responseObserver) {
              serviceImpl.industryFuwu(request, responseObserver);
            }
          }))
      .a(
        METHOD_HOT_FUWU_GROUP,
        c.a(
          new c.a<
              Fuwu.HotFuwuGroupRequest,
              Fuwu.HotFuwuGroupResponse>() {
            @Override
            public void invoke(
                Fuwu.HotFuwuGroupRequest request,
                d<Fuwu.HotFuwuGroupResponse> responseObserver) {
              serviceImpl.hotFuwuGroup(request, responseObserver);
            }
          }))
      .a(
        METHOD_HOT_FUWU_GROUP_ITEM,
        c.a(
          new c.a<
              Fuwu.HotFuwuGroupItemRequest,
              Fuwu.HotFuwuGroupItemResponse>() {
            @Override
            public void invoke(
                Fuwu.HotFuwuGroupItemRequest request,
                d<Fuwu.HotFuwuGroupItemResponse> responseObserver) {
              serviceImpl.hotFuwuGroupItem(request, responseObserver);
            }
          }))
      .a(
        METHOD_INTERESTING,
        c.a(
          new c.a<
              Fuwu.InterestingFuwuRequest,
              Fuwu.InterestingFuwuResponse>() {
            @Override
            public void invoke(
                Fuwu.InterestingFuwuRequest request,
                d<Fuwu.InterestingFuwuResponse> responseObserver) {
              serviceImpl.interesting(request, responseObserver);
            }
          })).a();
  }
}
