/*
 * Describes a single unary remote call, getH5UrlMap, and covers both sides of it. Clients reach
 * the call through one of three stubs made by the static factories, since every stub constructor
 * is private. Servers expose an implementation through bindService. Every stub method opens a new
 * call on its channel with the shared METHOD_GET_H5URL_MAP descriptor and the stub's own
 * CallOptions. bindService registers that same descriptor, so client and server agree on the full
 * method name and the message types.
 */
package com.obdalin.idl.h5;

public class H5UrlMapServiceGrpc {

  /**
   * Private so the class only holds static members and is never instantiated.
   */
  private H5UrlMapServiceGrpc() {}

  /**
   * Must stay equal to the service string passed to generateFullMethodName below. bindService
   * registers under this constant while clients call the descriptor's full name, here
   * com.obdalin.idl.h5.H5UrlMapService/getH5UrlMap.
   */
  public static final String SERVICE_NAME = "com.obdalin.idl.h5.H5UrlMapService";

  // Static method descriptors that strictly reflect the proto.
  public static final io.grpc.MethodDescriptor<H5UrlMapProto.H5UrlMapRequest,
      H5UrlMapProto.H5UrlMapResponse> METHOD_GET_H5URL_MAP =
      io.grpc.MethodDescriptor.create(
          io.grpc.MethodDescriptor.MethodType.UNARY,
          io.grpc.MethodDescriptor.generateFullMethodName(
              "com.obdalin.idl.h5.H5UrlMapService", "getH5UrlMap"),
          io.grpc.a.ProtoUtils.marshaller(
              H5UrlMapProto.H5UrlMapRequest.getDefaultInstance()),
          io.grpc.a.ProtoUtils.marshaller(
              H5UrlMapProto.H5UrlMapResponse.getDefaultInstance()));

  /**
   * Creates a new async stub that supports all call types for the service
   */
  public static H5UrlMapServiceStub newStub(io.grpc.Channel channel) {
    // The new stub starts with default call options. Deadlines and other options come from the
    // AbstractStub with-methods, which hand back copies made through build.
    return new H5UrlMapServiceStub(channel);
  }

  /**
   * Creates a new blocking-style stub that supports unary and streaming output calls on the service
   */
  public static H5UrlMapServiceBlockingStub newBlockingStub(
      io.grpc.Channel channel) {
    return new H5UrlMapServiceBlockingStub(channel);
  }

  /**
   * Creates a new ListenableFuture-style stub that supports unary and streaming output calls on the service
   */
  public static H5UrlMapServiceFutureStub newFutureStub(
      io.grpc.Channel channel) {
    return new H5UrlMapServiceFutureStub(channel);
  }

  /**
   * Implemented by the server object passed to bindService and by the async stub. An
   * implementation replies by calling onNext and then onCompleted on the observer, or onError on
   * failure.
   */
  public static interface H5UrlMapService {

    public void getH5UrlMap(H5UrlMapProto.H5UrlMapRequest request,
                            io.grpc.stub.StreamObserver<H5UrlMapProto.H5UrlMapResponse> responseObserver);
  }

  public static interface H5UrlMapServiceBlockingClient {

    public H5UrlMapProto.H5UrlMapResponse getH5UrlMap(H5UrlMapProto.H5UrlMapRequest request);
  }

  public static interface H5UrlMapServiceFutureClient {

    public com.google.common.util.concurrent.ListenableFuture<H5UrlMapProto.H5UrlMapResponse> getH5UrlMap(
        H5UrlMapProto.H5UrlMapRequest request);
  }

  public static class H5UrlMapServiceStub extends io.grpc.stub.AbstractStub<H5UrlMapServiceStub>
      implements H5UrlMapService {
    private H5UrlMapServiceStub(io.grpc.Channel channel) {
      super(channel);
    }

    private H5UrlMapServiceStub(io.grpc.Channel channel,
        io.grpc.CallOptions callOptions) {
      super(channel, callOptions);
    }

    @Override
    protected H5UrlMapServiceStub build(io.grpc.Channel channel,
        io.grpc.CallOptions callOptions) {
      // AbstractStub calls this whenever an option is changed, so the changed stub is a fresh
      // instance and the original keeps its old options.
      return new H5UrlMapServiceStub(channel, callOptions);
    }

    @Override
    public void getH5UrlMap(H5UrlMapProto.H5UrlMapRequest request,
                            io.grpc.stub.StreamObserver<H5UrlMapProto.H5UrlMapResponse> responseObserver) {
      // Returns at once; the single response or the error reaches responseObserver later.
      io.grpc.stub.ClientCalls.asyncUnaryCall(
          getChannel().newCall(METHOD_GET_H5URL_MAP, getCallOptions()), request, responseObserver);
    }
  }

  public static class H5UrlMapServiceBlockingStub extends io.grpc.stub.AbstractStub<H5UrlMapServiceBlockingStub>
      implements H5UrlMapServiceBlockingClient {
    private H5UrlMapServiceBlockingStub(io.grpc.Channel channel) {
      super(channel);
    }

    private H5UrlMapServiceBlockingStub(io.grpc.Channel channel,
        io.grpc.CallOptions callOptions) {
      super(channel, callOptions);
    }

    @Override
    protected H5UrlMapServiceBlockingStub build(io.grpc.Channel channel,
        io.grpc.CallOptions callOptions) {
      return new H5UrlMapServiceBlockingStub(channel, callOptions);
    }

    @Override
    public H5UrlMapProto.H5UrlMapResponse getH5UrlMap(H5UrlMapProto.H5UrlMapRequest request) {
      // Blocks the calling thread until the reply arrives; a failed call is thrown as a
      // StatusRuntimeException instead of being returned.
      return io.grpc.stub.ClientCalls.blockingUnaryCall(
          getChannel().newCall(METHOD_GET_H5URL_MAP, getCallOptions()), request);
    }
  }

  public static class H5UrlMapServiceFutureStub extends io.grpc.stub.AbstractStub<H5UrlMapServiceFutureStub>
      implements H5UrlMapServiceFutureClient {
    private H5UrlMapServiceFutureStub(io.grpc.Channel channel) {
      super(channel);
    }

    private H5UrlMapServiceFutureStub(io.grpc.Channel channel,
        io.grpc.CallOptions callOptions) {
      super(channel, callOptions);
    }

    @Override
    protected H5UrlMapServiceFutureStub build(io.grpc.Channel channel,
        io.grpc.CallOptions callOptions) {
      return new H5UrlMapServiceFutureStub(channel, callOptions);
    }

    @Override
    public com.google.common.util.concurrent.ListenableFuture<H5UrlMapProto.H5UrlMapResponse> getH5UrlMap(
        H5UrlMapProto.H5UrlMapRequest request) {
      // The future completes with the response or fails with the call's status, and cancelling the
      // future cancels the call.
      return io.grpc.stub.ClientCalls.futureUnaryCall(
          getChannel().newCall(METHOD_GET_H5URL_MAP, getCallOptions()), request);
    }
  }

  public static io.grpc.ServerServiceDefinition bindService(
      final H5UrlMapService serviceImpl) {
    // The lambda hands each request and its response observer straight to serviceImpl, so
    // threading and error replies are left to that implementation.
    return io.grpc.ServerServiceDefinition.builder(SERVICE_NAME)
        .addMethod(
          METHOD_GET_H5URL_MAP,
            io.grpc.stub.ServerCalls.asyncUnaryCall((io.grpc.stub.ServerCalls.UnaryMethod<
              H5UrlMapProto.H5UrlMapRequest,
              H5UrlMapProto.H5UrlMapResponse>) (request, responseObserver) -> serviceImpl.getH5UrlMap(request, responseObserver))).build();
  }
}
