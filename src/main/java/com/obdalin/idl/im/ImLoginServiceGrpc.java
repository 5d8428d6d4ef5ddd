/*
 * Defines a single unary login call, doImLogin, with a client side and a server side. A caller
 * picks an async, blocking or ListenableFuture stub from the factories. Each stub turns a request
 * into one call on its channel, using METHOD_DO_IM_LOGIN and the stub's CallOptions. On the
 * server, bindService wraps an ImLoginService implementation so that incoming calls under that
 * descriptor reach doImLogin. Client and server share the one descriptor, so its name and message
 * types must not change on only one side.
 */
package com.obdalin.idl.im;

public class ImLoginServiceGrpc {

  /**
   * Keeps the class static-only; no instance is ever created.
   */
  private ImLoginServiceGrpc() {}

  /**
   * bindService builds its definition from this constant while the descriptor uses its own
   * literal, so the two strings must match for com.obdalin.idl.im.ImLoginService/doImLogin to
   * resolve on the server.
   */
  public static final String SERVICE_NAME = "com.obdalin.idl.im.ImLoginService";

  // Static method descriptors that strictly reflect the proto.
  public static final io.grpc.MethodDescriptor<ImLoginProto.ImLoginRequest,
      ImLoginProto.ImLoginResponse> METHOD_DO_IM_LOGIN =
      io.grpc.MethodDescriptor.create(
          io.grpc.MethodDescriptor.MethodType.UNARY,
          io.grpc.MethodDescriptor.generateFullMethodName(
              "com.obdalin.idl.im.ImLoginService", "doImLogin"),
          io.grpc.a.ProtoUtils.marshaller(
              ImLoginProto.ImLoginRequest.getDefaultInstance()),
          io.grpc.a.ProtoUtils.marshaller(
              ImLoginProto.ImLoginResponse.getDefaultInstance()));

  /**
   * Creates a new async stub that supports all call types for the service
   */
  public static ImLoginServiceStub newStub(io.grpc.Channel channel) {
    // Stub constructors are private, so these factories are the only way in; the stub starts with
    // default CallOptions.
    return new ImLoginServiceStub(channel);
  }

  /**
   * Creates a new blocking-style stub that supports unary and streaming output calls on the service
   */
  public static ImLoginServiceBlockingStub newBlockingStub(
      io.grpc.Channel channel) {
    return new ImLoginServiceBlockingStub(channel);
  }

  /**
   * Creates a new ListenableFuture-style stub that supports unary and streaming output calls on the service
   */
  public static ImLoginServiceFutureStub newFutureStub(
      io.grpc.Channel channel) {
    return new ImLoginServiceFutureStub(channel);
  }

  /**
   * Server code implements this to answer logins, and the async stub implements it as well. Each
   * call should end the observer exactly once, with onCompleted after a response or with onError.
   */
  public static interface ImLoginService {

    public void doImLogin(ImLoginProto.ImLoginRequest request,
                          io.grpc.stub.StreamObserver<ImLoginProto.ImLoginResponse> responseObserver);
  }

  public static interface ImLoginServiceBlockingClient {

    public ImLoginProto.ImLoginResponse doImLogin(ImLoginProto.ImLoginRequest request);
  }

  public static interface ImLoginServiceFutureClient {

    public com.google.common.util.concurrent.ListenableFuture<ImLoginProto.ImLoginResponse> doImLogin(
        ImLoginProto.ImLoginRequest request);
  }

  public static class ImLoginServiceStub extends io.grpc.stub.AbstractStub<ImLoginServiceStub>
      implements ImLoginService {
    private ImLoginServiceStub(io.grpc.Channel channel) {
      super(channel);
    }

    private ImLoginServiceStub(io.grpc.Channel channel,
        io.grpc.CallOptions callOptions) {
      super(channel, callOptions);
    }

    @Override
    protected ImLoginServiceStub build(io.grpc.Channel channel,
        io.grpc.CallOptions callOptions) {
      // Used by AbstractStub to copy the stub when an option such as a deadline is set, leaving
      // the stub it was called on unchanged.
      return new ImLoginServiceStub(channel, callOptions);
    }

    @Override
    public void doImLogin(ImLoginProto.ImLoginRequest request,
                          io.grpc.stub.StreamObserver<ImLoginProto.ImLoginResponse> responseObserver) {
      // Does not wait; the response or the failure status is delivered to responseObserver.
      io.grpc.stub.ClientCalls.asyncUnaryCall(
          getChannel().newCall(METHOD_DO_IM_LOGIN, getCallOptions()), request, responseObserver);
    }
  }

  public static class ImLoginServiceBlockingStub extends io.grpc.stub.AbstractStub<ImLoginServiceBlockingStub>
      implements ImLoginServiceBlockingClient {
    private ImLoginServiceBlockingStub(io.grpc.Channel channel) {
      super(channel);
    }

    private ImLoginServiceBlockingStub(io.grpc.Channel channel,
        io.grpc.CallOptions callOptions) {
      super(channel, callOptions);
    }

    @Override
    protected ImLoginServiceBlockingStub build(io.grpc.Channel channel,
        io.grpc.CallOptions callOptions) {
      return new ImLoginServiceBlockingStub(channel, callOptions);
    }

    @Override
    public ImLoginProto.ImLoginResponse doImLogin(ImLoginProto.ImLoginRequest request) {
      // Waits on the calling thread for the single response; errors are thrown as
      // StatusRuntimeException.
      return io.grpc.stub.ClientCalls.blockingUnaryCall(
          getChannel().newCall(METHOD_DO_IM_LOGIN, getCallOptions()), request);
    }
  }

  public static class ImLoginServiceFutureStub extends io.grpc.stub.AbstractStub<ImLoginServiceFutureStub>
      implements ImLoginServiceFutureClient {
    private ImLoginServiceFutureStub(io.grpc.Channel channel) {
      super(channel);
    }

    private ImLoginServiceFutureStub(io.grpc.Channel channel,
        io.grpc.CallOptions callOptions) {
      super(channel, callOptions);
    }

    @Override
    protected ImLoginServiceFutureStub build(io.grpc.Channel channel,
        io.grpc.CallOptions callOptions) {
      return new ImLoginServiceFutureStub(channel, callOptions);
    }

    @Override
    public com.google.common.util.concurrent.ListenableFuture<ImLoginProto.ImLoginResponse> doImLogin(
        ImLoginProto.ImLoginRequest request) {
      // Cancelling the returned future also cancels the call on the channel.
      return io.grpc.stub.ClientCalls.futureUnaryCall(
          getChannel().newCall(METHOD_DO_IM_LOGIN, getCallOptions()), request);
    }
  }

  public static io.grpc.ServerServiceDefinition bindService(
      final ImLoginService serviceImpl) {
    // Registers only METHOD_DO_IM_LOGIN and forwards each request with its observer to
    // serviceImpl.doImLogin unchanged.
    return io.grpc.ServerServiceDefinition.builder(SERVICE_NAME)
        .addMethod(
          METHOD_DO_IM_LOGIN,
            io.grpc.stub.ServerCalls.asyncUnaryCall((io.grpc.stub.ServerCalls.UnaryMethod<
              ImLoginProto.ImLoginRequest,
              ImLoginProto.ImLoginResponse>) (request, responseObserver) -> serviceImpl.doImLogin(request, responseObserver))).build();
  }
}
