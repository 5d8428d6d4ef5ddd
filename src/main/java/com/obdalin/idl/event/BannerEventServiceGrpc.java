/*
 * Gives client and server code for a remote service with one unary call, listBannerEvent, which
 * sends a BannerEventRequest and gets back a single BannerEventResponse. Despite the list in its
 * name the call is UNARY, so any set of events must travel inside that one response message. Every
 * stub and the server binding refer to METHOD_LIST_BANNER_EVENT, which keeps the method name and
 * message types identical on both ends. Clients create a stub from a Channel, and each call opens
 * a new call carrying the stub's CallOptions. On the server, bindService adapts a
 * BannerEventService implementation into a registrable service definition.
 */
package com.obdalin.idl.event;

public class BannerEventServiceGrpc {

  /**
   * The constructor is private because the class only groups static members and nested types.
   */
  private BannerEventServiceGrpc() {}

  /**
   * The literal in METHOD_LIST_BANNER_EVENT must carry this same service name. Clients send to
   * "com.obdalin.idl.event.BannerEventService/listBannerEvent", while the server registers under
   * this value.
   */
  public static final String SERVICE_NAME = "com.obdalin.idl.event.BannerEventService";

  // Static method descriptors that strictly reflect the proto.
  public static final io.grpc.MethodDescriptor<BannerEventProto.BannerEventRequest,
      BannerEventProto.BannerEventResponse> METHOD_LIST_BANNER_EVENT =
      io.grpc.MethodDescriptor.create(
          io.grpc.MethodDescriptor.MethodType.UNARY,
          io.grpc.MethodDescriptor.generateFullMethodName(
              "com.obdalin.idl.event.BannerEventService", "listBannerEvent"),
          io.grpc.a.ProtoUtils.marshaller(
              BannerEventProto.BannerEventRequest.getDefaultInstance()),
          io.grpc.a.ProtoUtils.marshaller(
              BannerEventProto.BannerEventResponse.getDefaultInstance()));

  /**
   * Creates a new async stub that supports all call types for the service
   */
  public static BannerEventServiceStub newStub(io.grpc.Channel channel) {
    // The stub uses default CallOptions until a with method returns a copy that carries, for
    // example, a deadline.
    return new BannerEventServiceStub(channel);
  }

  /**
   * Creates a new blocking-style stub that supports unary and streaming output calls on the service
   */
  public static BannerEventServiceBlockingStub newBlockingStub(
      io.grpc.Channel channel) {
    return new BannerEventServiceBlockingStub(channel);
  }

  /**
   * Creates a new ListenableFuture-style stub that supports unary and streaming output calls on the service
   */
  public static BannerEventServiceFutureStub newFutureStub(
      io.grpc.Channel channel) {
    return new BannerEventServiceFutureStub(channel);
  }

  /**
   * Implemented by the server object given to bindService and by BannerEventServiceStub. The
   * single response or an error is passed to responseObserver, not returned.
   */
  public static interface BannerEventService {

    public void listBannerEvent(BannerEventProto.BannerEventRequest request,
        io.grpc.stub.StreamObserver<BannerEventProto.BannerEventResponse> responseObserver);
  }

  public static interface BannerEventServiceBlockingClient {

    /**
     * The calling thread is blocked until the response arrives or the call fails.
     */
    public BannerEventProto.BannerEventResponse listBannerEvent(BannerEventProto.BannerEventRequest request);
  }

  public static interface BannerEventServiceFutureClient {

    public com.google.common.util.concurrent.ListenableFuture<BannerEventProto.BannerEventResponse> listBannerEvent(
        BannerEventProto.BannerEventRequest request);
  }

  public static class BannerEventServiceStub extends io.grpc.stub.AbstractStub<BannerEventServiceStub>
      implements BannerEventService {
    private BannerEventServiceStub(io.grpc.Channel channel) {
      super(channel);
    }

    private BannerEventServiceStub(io.grpc.Channel channel,
        io.grpc.CallOptions callOptions) {
      super(channel, callOptions);
    }

    /**
     * AbstractStub calls this to create copies with changed options. It is what keeps those copies
     * typed as BannerEventServiceStub.
     */
    @Override
    protected BannerEventServiceStub build(io.grpc.Channel channel,
        io.grpc.CallOptions callOptions) {
      return new BannerEventServiceStub(channel, callOptions);
    }

    @Override
    public void listBannerEvent(BannerEventProto.BannerEventRequest request,
        io.grpc.stub.StreamObserver<BannerEventProto.BannerEventResponse> responseObserver) {
      // The method returns before the response arrives. The response, or a failure status, is
      // delivered to responseObserver later.
      io.grpc.stub.ClientCalls.asyncUnaryCall(
          getChannel().newCall(METHOD_LIST_BANNER_EVENT, getCallOptions()), request, responseObserver);
    }
  }

  public static class BannerEventServiceBlockingStub extends io.grpc.stub.AbstractStub<BannerEventServiceBlockingStub>
      implements BannerEventServiceBlockingClient {
    private BannerEventServiceBlockingStub(io.grpc.Channel channel) {
      super(channel);
    }

    private BannerEventServiceBlockingStub(io.grpc.Channel channel,
        io.grpc.CallOptions callOptions) {
      super(channel, callOptions);
    }

    @Override
    protected BannerEventServiceBlockingStub build(io.grpc.Channel channel,
        io.grpc.CallOptions callOptions) {
      // Copies made by the with methods keep the blocking stub type through this override.
      return new BannerEventServiceBlockingStub(channel, callOptions);
    }

    @Override
    public BannerEventProto.BannerEventResponse listBannerEvent(BannerEventProto.BannerEventRequest request) {
      // A failed call appears here as a thrown StatusRuntimeException instead of a return value.
      return io.grpc.stub.ClientCalls.blockingUnaryCall(
          getChannel().newCall(METHOD_LIST_BANNER_EVENT, getCallOptions()), request);
    }
  }

  public static class BannerEventServiceFutureStub extends io.grpc.stub.AbstractStub<BannerEventServiceFutureStub>
      implements BannerEventServiceFutureClient {
    private BannerEventServiceFutureStub(io.grpc.Channel channel) {
      super(channel);
    }

    private BannerEventServiceFutureStub(io.grpc.Channel channel,
        io.grpc.CallOptions callOptions) {
      super(channel, callOptions);
    }

    @Override
    protected BannerEventServiceFutureStub build(io.grpc.Channel channel,
        io.grpc.CallOptions callOptions) {
      return new BannerEventServiceFutureStub(channel, callOptions);
    }

    @Override
    public com.google.common.util.concurrent.ListenableFuture<BannerEventProto.BannerEventResponse> listBannerEvent(
        BannerEventProto.BannerEventRequest request) {
      // The future completes with the response or fails with the call's status. The caller is
      // blocked only if it waits on the future.
      return io.grpc.stub.ClientCalls.futureUnaryCall(
          getChannel().newCall(METHOD_LIST_BANNER_EVENT, getCallOptions()), request);
    }
  }

  /**
   * A gRPC server registers the returned definition. Each incoming listBannerEvent call runs the
   * UnaryMethod below.
   */
  public static io.grpc.ServerServiceDefinition bindService(
      final BannerEventService serviceImpl) {
    return io.grpc.ServerServiceDefinition.builder(SERVICE_NAME)
      .addMethod(
        METHOD_LIST_BANNER_EVENT,
        io.grpc.stub.ServerCalls.asyncUnaryCall(
          new io.grpc.stub.ServerCalls.UnaryMethod<
              BannerEventProto.BannerEventRequest,
              BannerEventProto.BannerEventResponse>() {
            @Override
            public void invoke(
                BannerEventProto.BannerEventRequest request,
                io.grpc.stub.StreamObserver<BannerEventProto.BannerEventResponse> responseObserver) {
              // The request is forwarded as is. Because the call is unary, the implementation
              // should emit one onNext and then onCompleted, or onError instead.
              serviceImpl.listBannerEvent(request, responseObserver);
            }
          }))
      .build();
  }
}
