/*
 * Gives client and server code for a remote service with one unary call, publish, which takes a
 * DemandPublishRequest and answers with exactly one DemandPublishResponse. All three client stubs
 * and the server binding share the METHOD_PUBLISH descriptor, so the method name and message types
 * agree on both sides. A caller picks a stub factory and hands it a Channel; each publish call
 * then opens a new call on that channel using the stub's current CallOptions. On the server side,
 * bindService wraps a DemandService implementation in a definition that a gRPC server can
 * register.
 */
package com.obdalin.idl.demand;

public class DemandServiceGrpc {

  /**
   * The class is never instantiated and only holds static members and nested types.
   */
  private DemandServiceGrpc() {}

  /**
   * This must stay equal to the service part of the literal inside METHOD_PUBLISH. The server
   * registers the method under this name, while clients address it by the full name
   * "com.obdalin.idl.demand.DemandService/publish".
   */
  public static final String SERVICE_NAME = "com.obdalin.idl.demand.DemandService";

  // Static method descriptors that strictly reflect the proto.
  public static final io.grpc.MethodDescriptor<DemandProto.DemandPublishRequest,
      DemandProto.DemandPublishResponse> METHOD_PUBLISH =
      io.grpc.MethodDescriptor.create(
          io.grpc.MethodDescriptor.MethodType.UNARY,
          io.grpc.MethodDescriptor.generateFullMethodName(
              "com.obdalin.idl.demand.DemandService", "publish"),
          io.grpc.a.ProtoUtils.marshaller(
              DemandProto.DemandPublishRequest.getDefaultInstance()),
          io.grpc.a.ProtoUtils.marshaller(
              DemandProto.DemandPublishResponse.getDefaultInstance()));

  /**
   * Creates a new async stub that supports all call types for the service
   */
  public static DemandServiceStub newStub(io.grpc.Channel channel) {
    // A new stub starts with default CallOptions. A deadline or other option is added through the
    // stub's with methods, each of which returns a new copy.
    return new DemandServiceStub(channel);
  }

  /**
   * Creates a new blocking-style stub that supports unary and streaming output calls on the service
   */
  public static DemandServiceBlockingStub newBlockingStub(
      io.grpc.Channel channel) {
    return new DemandServiceBlockingStub(channel);
  }

  /**
   * Creates a new ListenableFuture-style stub that supports unary and streaming output calls on the service
   */
  public static DemandServiceFutureStub newFutureStub(
      io.grpc.Channel channel) {
    return new DemandServiceFutureStub(channel);
  }

  /**
   * Server code passed to bindService implements this interface, and so does DemandServiceStub.
   * The response or the error is delivered to responseObserver rather than returned.
   */
  public static interface DemandService {

    public void publish(DemandProto.DemandPublishRequest request,
        io.grpc.stub.StreamObserver<DemandProto.DemandPublishResponse> responseObserver);
  }

  public static interface DemandServiceBlockingClient {

    /**
     * The calling thread is held until the single response arrives or the call fails.
     */
    public DemandProto.DemandPublishResponse publish(DemandProto.DemandPublishRequest request);
  }

  public static interface DemandServiceFutureClient {

    public com.google.common.util.concurrent.ListenableFuture<DemandProto.DemandPublishResponse> publish(
        DemandProto.DemandPublishRequest request);
  }

  public static class DemandServiceStub extends io.grpc.stub.AbstractStub<DemandServiceStub>
      implements DemandService {
    private DemandServiceStub(io.grpc.Channel channel) {
      super(channel);
    }

    private DemandServiceStub(io.grpc.Channel channel,
        io.grpc.CallOptions callOptions) {
      super(channel, callOptions);
    }

    /**
     * AbstractStub calls this when a with method changes the options, so that each copy keeps the
     * DemandServiceStub type.
     */
    @Override
    protected DemandServiceStub build(io.grpc.Channel channel,
        io.grpc.CallOptions callOptions) {
      return new DemandServiceStub(channel, callOptions);
    }

    @Override
    public void publish(DemandProto.DemandPublishRequest request,
        io.grpc.stub.StreamObserver<DemandProto.DemandPublishResponse> responseObserver) {
      // This returns at once. The response, or a failure status, reaches responseObserver later.
      io.grpc.stub.ClientCalls.asyncUnaryCall(
          getChannel().newCall(METHOD_PUBLISH, getCallOptions()), request, responseObserver);
    }
  }

  public static class DemandServiceBlockingStub extends io.grpc.stub.AbstractStub<DemandServiceBlockingStub>
      implements DemandServiceBlockingClient {
    private DemandServiceBlockingStub(io.grpc.Channel channel) {
      super(channel);
    }

    private DemandServiceBlockingStub(io.grpc.Channel channel,
        io.grpc.CallOptions callOptions) {
      super(channel, callOptions);
    }

    @Override
    protected DemandServiceBlockingStub build(io.grpc.Channel channel,
        io.grpc.CallOptions callOptions) {
      // Without this override, copies made by with methods could not keep the blocking stub type.
      return new DemandServiceBlockingStub(channel, callOptions);
    }

    @Override
    public DemandProto.DemandPublishResponse publish(DemandProto.DemandPublishRequest request) {
      // A failed call is thrown from here as a StatusRuntimeException rather than returned.
      return io.grpc.stub.ClientCalls.blockingUnaryCall(
          getChannel().newCall(METHOD_PUBLISH, getCallOptions()), request);
    }
  }

  public static class DemandServiceFutureStub extends io.grpc.stub.AbstractStub<DemandServiceFutureStub>
      implements DemandServiceFutureClient {
    private DemandServiceFutureStub(io.grpc.Channel channel) {
      super(channel);
    }

    private DemandServiceFutureStub(io.grpc.Channel channel,
        io.grpc.CallOptions callOptions) {
      super(channel, callOptions);
    }

    @Override
    protected DemandServiceFutureStub build(io.grpc.Channel channel,
        io.grpc.CallOptions callOptions) {
      return new DemandServiceFutureStub(channel, callOptions);
    }

    @Override
    public com.google.common.util.concurrent.ListenableFuture<DemandProto.DemandPublishResponse> publish(
        DemandProto.DemandPublishRequest request) {
      // The future completes with the response or fails with the call's error status. No thread
      // waits unless the caller blocks on the future.
      return io.grpc.stub.ClientCalls.futureUnaryCall(
          getChannel().newCall(METHOD_PUBLISH, getCallOptions()), request);
    }
  }

  /**
   * The returned definition is handed to a server builder. Each incoming publish call then runs
   * the UnaryMethod below.
   */
  public static io.grpc.ServerServiceDefinition bindService(
      final DemandService serviceImpl) {
    return io.grpc.ServerServiceDefinition.builder(SERVICE_NAME)
      .addMethod(
        METHOD_PUBLISH,
        io.grpc.stub.ServerCalls.asyncUnaryCall(
          new io.grpc.stub.ServerCalls.UnaryMethod<
              DemandProto.DemandPublishRequest,
              DemandProto.DemandPublishResponse>() {
            @Override
            public void invoke(
                DemandProto.DemandPublishRequest request,
                io.grpc.stub.StreamObserver<DemandProto.DemandPublishResponse> responseObserver) {
              // The request passes straight to the implementation, which for a unary call should
              // call onNext once and then onCompleted, or call onError.
              serviceImpl.publish(request, responseObserver);
            }
          }))
      .build();
  }
}
