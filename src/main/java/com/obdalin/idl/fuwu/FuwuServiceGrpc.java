/*
 * Provides the client and server plumbing for seven unary gRPC calls that belong to one service.
 * Each call has one static MethodDescriptor that fixes its full name and its request and response
 * message types. The three client stubs and bindService all use these same descriptor objects, so
 * a change to a descriptor affects both ends. Clients build a callback, blocking or future stub
 * over a Channel, and each stub method opens a new call for every request. Servers hand a
 * FuwuService implementation to bindService, which maps each incoming method to the matching
 * interface method.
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

/**
 * Holder for the service's descriptors, stub factories, interfaces and server binding; it has no
 * instance state.
 */
public class FuwuServiceGrpc {

  /**
   * Private so the holder is never instantiated; callers use only its static members.
   */
  private FuwuServiceGrpc() {}

  /**
   * Used by bindService as the name that every registered method is grouped under; each descriptor
   * below repeats this string as a literal, so a rename must touch all of them.
   */
  public static final String SERVICE_NAME = "com.obdalin.idl.fuwu.FuwuService";

  // Static method descriptors that strictly reflect the proto.
  public static final MethodDescriptor<Fuwu.HotFuwuRequest,
      Fuwu.HotFuwuResponse> METHOD_HOT =
      MethodDescriptor.create(
          MethodDescriptor.MethodType.UNARY,
          MethodDescriptor.generateFullMethodName(
              "com.obdalin.idl.fuwu.FuwuService", "hot"),
          ProtoUtils.marshaller(Fuwu.HotFuwuRequest.getDefaultInstance()),
          ProtoUtils.marshaller(Fuwu.HotFuwuResponse.getDefaultInstance()));
  /**
   * Descriptor for seckill; generateFullMethodName joins service and method with a slash, giving
   * com.obdalin.idl.fuwu.FuwuService/seckill, the string client and server match on.
   */
  public static final MethodDescriptor<Fuwu.SeckillFuwuRequest,
      Fuwu.SeckillFuwuResponse> METHOD_SECKILL =
      MethodDescriptor.create(
          MethodDescriptor.MethodType.UNARY,
          MethodDescriptor.generateFullMethodName(
              "com.obdalin.idl.fuwu.FuwuService", "seckill"),
          ProtoUtils.marshaller(Fuwu.SeckillFuwuRequest.getDefaultInstance()),
          ProtoUtils.marshaller(Fuwu.SeckillFuwuResponse.getDefaultInstance()));
  /**
   * Descriptor for industryFuwuPre; like every descriptor here it is UNARY, so exactly one request
   * and one response message cross the wire per call.
   */
  public static final MethodDescriptor<Fuwu.IndustryFuwuPreRequest,
      Fuwu.IndustryFuwuPreResponse> METHOD_INDUSTRY_FUWU_PRE =
      MethodDescriptor.create(
          MethodDescriptor.MethodType.UNARY,
          MethodDescriptor.generateFullMethodName(
              "com.obdalin.idl.fuwu.FuwuService", "industryFuwuPre"),
          ProtoUtils.marshaller(Fuwu.IndustryFuwuPreRequest.getDefaultInstance()),
          ProtoUtils.marshaller(Fuwu.IndustryFuwuPreResponse.getDefaultInstance()));
  /**
   * Descriptor for industryFuwu; its marshallers are built from the default instances of its
   * request and response types, so those types decide how the bytes are encoded and decoded.
   */
  public static final MethodDescriptor<Fuwu.IndustryFuwuRequest,
      Fuwu.IndustryFuwuResponse> METHOD_INDUSTRY_FUWU =
      MethodDescriptor.create(
          MethodDescriptor.MethodType.UNARY,
          MethodDescriptor.generateFullMethodName(
              "com.obdalin.idl.fuwu.FuwuService", "industryFuwu"),
          ProtoUtils.marshaller(Fuwu.IndustryFuwuRequest.getDefaultInstance()),
          ProtoUtils.marshaller(Fuwu.IndustryFuwuResponse.getDefaultInstance()));
  /**
   * Descriptor for hotFuwuGroup, with request and response types of its own, separate from those
   * of hot.
   */
  public static final MethodDescriptor<Fuwu.HotFuwuGroupRequest,
      Fuwu.HotFuwuGroupResponse> METHOD_HOT_FUWU_GROUP =
      MethodDescriptor.create(
          MethodDescriptor.MethodType.UNARY,
          MethodDescriptor.generateFullMethodName(
              "com.obdalin.idl.fuwu.FuwuService", "hotFuwuGroup"),
          ProtoUtils.marshaller(Fuwu.HotFuwuGroupRequest.getDefaultInstance()),
          ProtoUtils.marshaller(Fuwu.HotFuwuGroupResponse.getDefaultInstance()));
  /**
   * Descriptor for hotFuwuGroupItem; stub calls and the server registration share this one object,
   * so within this class the name cannot drift between the two ends.
   */
  public static final MethodDescriptor<Fuwu.HotFuwuGroupItemRequest,
      Fuwu.HotFuwuGroupItemResponse> METHOD_HOT_FUWU_GROUP_ITEM =
      MethodDescriptor.create(
          MethodDescriptor.MethodType.UNARY,
          MethodDescriptor.generateFullMethodName(
              "com.obdalin.idl.fuwu.FuwuService", "hotFuwuGroupItem"),
          ProtoUtils.marshaller(Fuwu.HotFuwuGroupItemRequest.getDefaultInstance()),
          ProtoUtils.marshaller(Fuwu.HotFuwuGroupItemResponse.getDefaultInstance()));
  /**
   * Descriptor for interesting; bindService registers it with the other six, each once.
   */
  public static final MethodDescriptor<Fuwu.InterestingFuwuRequest,
      Fuwu.InterestingFuwuResponse> METHOD_INTERESTING =
      MethodDescriptor.create(
          MethodDescriptor.MethodType.UNARY,
          MethodDescriptor.generateFullMethodName(
              "com.obdalin.idl.fuwu.FuwuService", "interesting"),
          ProtoUtils.marshaller(Fuwu.InterestingFuwuRequest.getDefaultInstance()),
          ProtoUtils.marshaller(Fuwu.InterestingFuwuResponse.getDefaultInstance()));

  /**
   * The returned stub's methods return at once and deliver the result to a StreamObserver.
   */
  public static FuwuServiceStub newStub(Channel channel) {
    return new FuwuServiceStub(channel);
  }

  /**
   * The returned stub's methods block the calling thread until the response arrives or the call
   * fails.
   */
  public static FuwuServiceBlockingStub newBlockingStub(
      Channel channel) {
    return new FuwuServiceBlockingStub(channel);
  }

  /**
   * The returned stub's methods return a ListenableFuture that completes with the response or the
   * failure.
   */
  public static FuwuServiceFutureStub newFutureStub(
      Channel channel) {
    return new FuwuServiceFutureStub(channel);
  }

  /**
   * Contract a server implements for bindService; each method gets the decoded request and must
   * finish the call through responseObserver, with one onNext and then onCompleted, or with
   * onError.
   */
  public static interface FuwuService {

    /**
     * Nothing goes back to the client until the implementation calls the observer.
     */
    public void hot(Fuwu.HotFuwuRequest request,
        StreamObserver<Fuwu.HotFuwuResponse> responseObserver);

    /**
     * The observer may be completed after this method returns, so the work may run asynchronously.
     */
    public void seckill(Fuwu.SeckillFuwuRequest request,
        StreamObserver<Fuwu.SeckillFuwuResponse> responseObserver);

    /**
     * Same completion rule as the other methods: one response, then completion, or a single error.
     */
    public void industryFuwuPre(Fuwu.IndustryFuwuPreRequest request,
        StreamObserver<Fuwu.IndustryFuwuPreResponse> responseObserver);

    public void industryFuwu(Fuwu.IndustryFuwuRequest request,
        StreamObserver<Fuwu.IndustryFuwuResponse> responseObserver);

    public void hotFuwuGroup(Fuwu.HotFuwuGroupRequest request,
        StreamObserver<Fuwu.HotFuwuGroupResponse> responseObserver);

    public void hotFuwuGroupItem(Fuwu.HotFuwuGroupItemRequest request,
        StreamObserver<Fuwu.HotFuwuGroupItemResponse> responseObserver);

    public void interesting(Fuwu.InterestingFuwuRequest request,
        StreamObserver<Fuwu.InterestingFuwuResponse> responseObserver);
  }

  /**
   * Synchronous client view of the same seven calls, implemented by FuwuServiceBlockingStub.
   */
  public static interface FuwuServiceBlockingClient {

    /**
     * Each method returns the response directly; a failed call surfaces as an exception instead.
     */
    public Fuwu.HotFuwuResponse hot(Fuwu.HotFuwuRequest request);

    public Fuwu.SeckillFuwuResponse seckill(Fuwu.SeckillFuwuRequest request);

    public Fuwu.IndustryFuwuPreResponse industryFuwuPre(Fuwu.IndustryFuwuPreRequest request);

    public Fuwu.IndustryFuwuResponse industryFuwu(Fuwu.IndustryFuwuRequest request);

    public Fuwu.HotFuwuGroupResponse hotFuwuGroup(Fuwu.HotFuwuGroupRequest request);

    public Fuwu.HotFuwuGroupItemResponse hotFuwuGroupItem(Fuwu.HotFuwuGroupItemRequest request);

    public Fuwu.InterestingFuwuResponse interesting(Fuwu.InterestingFuwuRequest request);
  }

  /**
   * Future-based client view of the seven calls, implemented by FuwuServiceFutureStub.
   */
  public static interface FuwuServiceFutureClient {

    /**
     * Each future completes with the single response or fails with the call's error status.
     */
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
   * Callback stub; it implements FuwuService, the same interface bindService accepts.
   */
  public static class FuwuServiceStub extends AbstractStub<FuwuServiceStub>
      implements FuwuService {
    /**
     * Private constructors leave newStub as the only way to create this stub from outside the
     * class.
     */
    private FuwuServiceStub(Channel channel) {
      super(channel);
    }

    private FuwuServiceStub(Channel channel,
        CallOptions callOptions) {
      super(channel, callOptions);
    }

    /**
     * AbstractStub calls build when a with... method such as withDeadline changes the options,
     * giving a new stub on the same channel and leaving this one unchanged.
     */
    @Override
    protected FuwuServiceStub build(Channel channel,
        CallOptions callOptions) {
      return new FuwuServiceStub(channel, callOptions);
    }

    @Override
    public void hot(Fuwu.HotFuwuRequest request,
        StreamObserver<Fuwu.HotFuwuResponse> responseObserver) {
      // Opens a fresh ClientCall with this stub's current options, sends the request and returns;
      // the response or error reaches responseObserver later.
      io.grpc.stub.ClientCalls.asyncUnaryCall(
          getChannel().newCall(METHOD_HOT, getCallOptions()), request, responseObserver);
    }

    @Override
    public void seckill(Fuwu.SeckillFuwuRequest request,
        StreamObserver<Fuwu.SeckillFuwuResponse> responseObserver) {
      // Same pattern as hot, but the descriptor routes the request to seckill.
      io.grpc.stub.ClientCalls.asyncUnaryCall(
          getChannel().newCall(METHOD_SECKILL, getCallOptions()), request, responseObserver);
    }

    @Override
    public void industryFuwuPre(Fuwu.IndustryFuwuPreRequest request,
        StreamObserver<Fuwu.IndustryFuwuPreResponse> responseObserver) {
      // Each method picks its own descriptor, which decides both the remote method and the
      // marshallers used.
      io.grpc.stub.ClientCalls.asyncUnaryCall(
          getChannel().newCall(METHOD_INDUSTRY_FUWU_PRE, getCallOptions()), request, responseObserver);
    }

    @Override
    public void industryFuwu(Fuwu.IndustryFuwuRequest request,
        StreamObserver<Fuwu.IndustryFuwuResponse> responseObserver) {
      io.grpc.stub.ClientCalls.asyncUnaryCall(
          getChannel().newCall(METHOD_INDUSTRY_FUWU, getCallOptions()), request, responseObserver);
    }

    @Override
    public void hotFuwuGroup(Fuwu.HotFuwuGroupRequest request,
        StreamObserver<Fuwu.HotFuwuGroupResponse> responseObserver) {
      io.grpc.stub.ClientCalls.asyncUnaryCall(
          getChannel().newCall(METHOD_HOT_FUWU_GROUP, getCallOptions()), request, responseObserver);
    }

    @Override
    public void hotFuwuGroupItem(Fuwu.HotFuwuGroupItemRequest request,
        StreamObserver<Fuwu.HotFuwuGroupItemResponse> responseObserver) {
      // Passing a wrong descriptor here would still compile only if its types matched, so the
      // descriptor and message types go together.
      io.grpc.stub.ClientCalls.asyncUnaryCall(
          getChannel().newCall(METHOD_HOT_FUWU_GROUP_ITEM, getCallOptions()), request, responseObserver);
    }

    @Override
    public void interesting(Fuwu.InterestingFuwuRequest request,
        StreamObserver<Fuwu.InterestingFuwuResponse> responseObserver) {
      io.grpc.stub.ClientCalls.asyncUnaryCall(
          getChannel().newCall(METHOD_INTERESTING, getCallOptions()), request, responseObserver);
    }
  }

  /**
   * Blocking stub; its calls hold the calling thread for the whole round trip.
   */
  public static class FuwuServiceBlockingStub extends AbstractStub<FuwuServiceBlockingStub>
      implements FuwuServiceBlockingClient {
    private FuwuServiceBlockingStub(Channel channel) {
      super(channel);
    }

    private FuwuServiceBlockingStub(Channel channel,
        CallOptions callOptions) {
      super(channel, callOptions);
    }

    @Override
    protected FuwuServiceBlockingStub build(Channel channel,
        CallOptions callOptions) {
      // Used by AbstractStub to carry changed CallOptions, such as a deadline, into a new blocking
      // stub.
      return new FuwuServiceBlockingStub(channel, callOptions);
    }

    @Override
    public Fuwu.HotFuwuResponse hot(Fuwu.HotFuwuRequest request) {
      // Waits on the calling thread for the one response; a failed call throws instead of
      // returning null.
      return io.grpc.stub.ClientCalls.blockingUnaryCall(
          getChannel().newCall(METHOD_HOT, getCallOptions()), request);
    }

    @Override
    public Fuwu.SeckillFuwuResponse seckill(Fuwu.SeckillFuwuRequest request) {
      // A deadline set through withDeadline bounds how long this wait can last.
      return io.grpc.stub.ClientCalls.blockingUnaryCall(
          getChannel().newCall(METHOD_SECKILL, getCallOptions()), request);
    }

    @Override
    public Fuwu.IndustryFuwuPreResponse industryFuwuPre(Fuwu.IndustryFuwuPreRequest request) {
      return io.grpc.stub.ClientCalls.blockingUnaryCall(
          getChannel().newCall(METHOD_INDUSTRY_FUWU_PRE, getCallOptions()), request);
    }

    @Override
    public Fuwu.IndustryFuwuResponse industryFuwu(Fuwu.IndustryFuwuRequest request) {
      return io.grpc.stub.ClientCalls.blockingUnaryCall(
          getChannel().newCall(METHOD_INDUSTRY_FUWU, getCallOptions()), request);
    }

    @Override
    public Fuwu.HotFuwuGroupResponse hotFuwuGroup(Fuwu.HotFuwuGroupRequest request) {
      return io.grpc.stub.ClientCalls.blockingUnaryCall(
          getChannel().newCall(METHOD_HOT_FUWU_GROUP, getCallOptions()), request);
    }

    @Override
    public Fuwu.HotFuwuGroupItemResponse hotFuwuGroupItem(Fuwu.HotFuwuGroupItemRequest request) {
      return io.grpc.stub.ClientCalls.blockingUnaryCall(
          getChannel().newCall(METHOD_HOT_FUWU_GROUP_ITEM, getCallOptions()), request);
    }

    @Override
    public Fuwu.InterestingFuwuResponse interesting(Fuwu.InterestingFuwuRequest request) {
      return io.grpc.stub.ClientCalls.blockingUnaryCall(
          getChannel().newCall(METHOD_INTERESTING, getCallOptions()), request);
    }
  }

  /**
   * Future stub; it lets a caller start several calls and collect their results later.
   */
  public static class FuwuServiceFutureStub extends AbstractStub<FuwuServiceFutureStub>
      implements FuwuServiceFutureClient {
    private FuwuServiceFutureStub(Channel channel) {
      super(channel);
    }

    private FuwuServiceFutureStub(Channel channel,
        CallOptions callOptions) {
      super(channel, callOptions);
    }

    @Override
    protected FuwuServiceFutureStub build(Channel channel,
        CallOptions callOptions) {
      // Gives a new future stub with the changed CallOptions on the same channel.
      return new FuwuServiceFutureStub(channel, callOptions);
    }

    @Override
    public ListenableFuture<Fuwu.HotFuwuResponse> hot(
        Fuwu.HotFuwuRequest request) {
      // Starts the call and returns at once; cancelling the returned future cancels the underlying
      // call.
      return io.grpc.stub.ClientCalls.futureUnaryCall(
          getChannel().newCall(METHOD_HOT, getCallOptions()), request);
    }

    @Override
    public ListenableFuture<Fuwu.SeckillFuwuResponse> seckill(
        Fuwu.SeckillFuwuRequest request) {
      // Each call gets its own ClientCall, so futures from separate calls are independent.
      return io.grpc.stub.ClientCalls.futureUnaryCall(
          getChannel().newCall(METHOD_SECKILL, getCallOptions()), request);
    }

    @Override
    public ListenableFuture<Fuwu.IndustryFuwuPreResponse> industryFuwuPre(
        Fuwu.IndustryFuwuPreRequest request) {
      return io.grpc.stub.ClientCalls.futureUnaryCall(
          getChannel().newCall(METHOD_INDUSTRY_FUWU_PRE, getCallOptions()), request);
    }

    @Override
    public ListenableFuture<Fuwu.IndustryFuwuResponse> industryFuwu(
        Fuwu.IndustryFuwuRequest request) {
      return io.grpc.stub.ClientCalls.futureUnaryCall(
          getChannel().newCall(METHOD_INDUSTRY_FUWU, getCallOptions()), request);
    }

    @Override
    public ListenableFuture<Fuwu.HotFuwuGroupResponse> hotFuwuGroup(
        Fuwu.HotFuwuGroupRequest request) {
      return io.grpc.stub.ClientCalls.futureUnaryCall(
          getChannel().newCall(METHOD_HOT_FUWU_GROUP, getCallOptions()), request);
    }

    @Override
    public ListenableFuture<Fuwu.HotFuwuGroupItemResponse> hotFuwuGroupItem(
        Fuwu.HotFuwuGroupItemRequest request) {
      return io.grpc.stub.ClientCalls.futureUnaryCall(
          getChannel().newCall(METHOD_HOT_FUWU_GROUP_ITEM, getCallOptions()), request);
    }

    @Override
    public ListenableFuture<Fuwu.InterestingFuwuResponse> interesting(
        Fuwu.InterestingFuwuRequest request) {
      return io.grpc.stub.ClientCalls.futureUnaryCall(
          getChannel().newCall(METHOD_INTERESTING, getCallOptions()), request);
    }
  }

  // Routes each service method to the given implementation.
  public static ServerServiceDefinition bindService(
      final FuwuService serviceImpl) {
    // Builds the server-side definition under SERVICE_NAME with one handler per descriptor; the
    // server looks up a handler by the descriptor's full name, e.g.
    // com.obdalin.idl.fuwu.FuwuService/hot.
    return ServerServiceDefinition.builder(SERVICE_NAME)
      .addMethod(
        METHOD_HOT,
        ServerCalls.asyncUnaryCall(
          new ServerCalls.UnaryMethod<
              Fuwu.HotFuwuRequest,
              Fuwu.HotFuwuResponse>() {
            @Override
            public void invoke(
                Fuwu.HotFuwuRequest request,
                StreamObserver<Fuwu.HotFuwuResponse> responseObserver) {
              // asyncUnaryCall has already received the single request message before invoke runs,
              // so the implementation gets the decoded request and the call's observer as they
              // are.
              serviceImpl.hot(request, responseObserver);
            }
          }))
      .addMethod(
        METHOD_SECKILL,
        ServerCalls.asyncUnaryCall(
          new ServerCalls.UnaryMethod<
              Fuwu.SeckillFuwuRequest,
              Fuwu.SeckillFuwuResponse>() {
            @Override
            public void invoke(
                Fuwu.SeckillFuwuRequest request,
                StreamObserver<Fuwu.SeckillFuwuResponse> responseObserver) {
              // Dispatches seckill calls to the implementation's seckill method.
              serviceImpl.seckill(request, responseObserver);
            }
          }))
      .addMethod(
        METHOD_INDUSTRY_FUWU_PRE,
        ServerCalls.asyncUnaryCall(
          new ServerCalls.UnaryMethod<
              Fuwu.IndustryFuwuPreRequest,
              Fuwu.IndustryFuwuPreResponse>() {
            @Override
            public void invoke(
                Fuwu.IndustryFuwuPreRequest request,
                StreamObserver<Fuwu.IndustryFuwuPreResponse> responseObserver) {
              // Dispatches industryFuwuPre calls; the descriptor and the interface method must
              // name the same call.
              serviceImpl.industryFuwuPre(request, responseObserver);
            }
          }))
      .addMethod(
        METHOD_INDUSTRY_FUWU,
        ServerCalls.asyncUnaryCall(
          new ServerCalls.UnaryMethod<
              Fuwu.IndustryFuwuRequest,
              Fuwu.IndustryFuwuResponse>() {
            @Override
            public void invoke(
                Fuwu.IndustryFuwuRequest request,
                StreamObserver<Fuwu.IndustryFuwuResponse> responseObserver) {
              // Dispatches industryFuwu calls to their own handler, separate from industryFuwuPre.
              serviceImpl.industryFuwu(request, responseObserver);
            }
          }))
      .addMethod(
        METHOD_HOT_FUWU_GROUP,
        ServerCalls.asyncUnaryCall(
          new ServerCalls.UnaryMethod<
              Fuwu.HotFuwuGroupRequest,
              Fuwu.HotFuwuGroupResponse>() {
            @Override
            public void invoke(
                Fuwu.HotFuwuGroupRequest request,
                StreamObserver<Fuwu.HotFuwuGroupResponse> responseObserver) {
              // Dispatches hotFuwuGroup calls to the implementation.
              serviceImpl.hotFuwuGroup(request, responseObserver);
            }
          }))
      .addMethod(
        METHOD_HOT_FUWU_GROUP_ITEM,
        ServerCalls.asyncUnaryCall(
          new ServerCalls.UnaryMethod<
              Fuwu.HotFuwuGroupItemRequest,
              Fuwu.HotFuwuGroupItemResponse>() {
            @Override
            public void invoke(
                Fuwu.HotFuwuGroupItemRequest request,
                StreamObserver<Fuwu.HotFuwuGroupItemResponse> responseObserver) {
              // Dispatches hotFuwuGroupItem calls to the implementation.
              serviceImpl.hotFuwuGroupItem(request, responseObserver);
            }
          }))
      .addMethod(
        METHOD_INTERESTING,
        ServerCalls.asyncUnaryCall(
          new ServerCalls.UnaryMethod<
              Fuwu.InterestingFuwuRequest,
              Fuwu.InterestingFuwuResponse>() {
            @Override
            public void invoke(
                Fuwu.InterestingFuwuRequest request,
                StreamObserver<Fuwu.InterestingFuwuResponse> responseObserver) {
              // Dispatches interesting calls; build after this last addMethod freezes the
              // definition with all seven handlers.
              serviceImpl.interesting(request, responseObserver);
            }
          })).build();
  }
}
