/*
 * Binds one unary remote call, getShareInfo, to gRPC on both the client and the server side. A
 * single method descriptor pairs the full method name with protobuf marshallers for the request
 * and response. Each of the three stub kinds opens a fresh call on its channel with that
 * descriptor and its current call options. bindService routes incoming calls for the same
 * descriptor to a supplied ShareService implementation. Stubs come only from the static factories,
 * because their constructors are private.
 */
package com.obdalin.idl.share;

public class ShareServiceGrpc {

  /**
   * Private so the holder is never instantiated; every member is reached statically.
   */
  private ShareServiceGrpc() {}

  /**
   * bindService registers the descriptor under this name, so it is kept identical to the service
   * part of the full method name built for getShareInfo.
   */
  public static final String SERVICE_NAME = "com.obdalin.idl.share.ShareService";

  // Static method descriptors that strictly reflect the proto.
  public static final io.grpc.MethodDescriptor<ShareProto.GetShareInfoRequest,
      ShareProto.GetShareInfoResponse> METHOD_GET_SHARE_INFO =
      io.grpc.MethodDescriptor.create(
          io.grpc.MethodDescriptor.MethodType.UNARY,
          io.grpc.MethodDescriptor.generateFullMethodName(
              "com.obdalin.idl.share.ShareService", "getShareInfo"),
          io.grpc.a.ProtoUtils.marshaller(
              ShareProto.GetShareInfoRequest.getDefaultInstance()),
          io.grpc.a.ProtoUtils.marshaller(
              ShareProto.GetShareInfoResponse.getDefaultInstance()));

  /**
   * Creates a new async stub that supports all call types for the service
   */
  public static ShareServiceStub newStub(io.grpc.Channel channel) {
    // The stub carries default call options until a with-style call on AbstractStub derives a copy
    // through build.
    return new ShareServiceStub(channel);
  }

  /**
   * Creates a new blocking-style stub that supports unary and streaming output calls on the service
   */
  public static ShareServiceBlockingStub newBlockingStub(
      io.grpc.Channel channel) {
    return new ShareServiceBlockingStub(channel);
  }

  /**
   * Creates a new ListenableFuture-style stub that supports unary and streaming output calls on the service
   */
  public static ShareServiceFutureStub newFutureStub(
      io.grpc.Channel channel) {
    return new ShareServiceFutureStub(channel);
  }

  /**
   * An implementation answers through the observer, for a unary call typically one onNext followed
   * by onCompleted, or onError on failure.
   */
  public static interface ShareService {

    public void getShareInfo(ShareProto.GetShareInfoRequest request,
        io.grpc.stub.StreamObserver<ShareProto.GetShareInfoResponse> responseObserver);
  }

  public static interface ShareServiceBlockingClient {

    public ShareProto.GetShareInfoResponse getShareInfo(ShareProto.GetShareInfoRequest request);
  }

  public static interface ShareServiceFutureClient {

    public com.google.common.util.concurrent.ListenableFuture<ShareProto.GetShareInfoResponse> getShareInfo(
        ShareProto.GetShareInfoRequest request);
  }

  public static class ShareServiceStub extends io.grpc.stub.AbstractStub<ShareServiceStub>
      implements ShareService {
    /**
     * Reached only through newStub, so the channel is always the one passed there.
     */
    private ShareServiceStub(io.grpc.Channel channel) {
      super(channel);
    }

    private ShareServiceStub(io.grpc.Channel channel,
        io.grpc.CallOptions callOptions) {
      super(channel, callOptions);
    }

    /**
     * AbstractStub calls this whenever options change, for example when a deadline is added, so
     * the copy keeps the concrete stub type.
     */
    @Override
    protected ShareServiceStub build(io.grpc.Channel channel,
        io.grpc.CallOptions callOptions) {
      return new ShareServiceStub(channel, callOptions);
    }

    @Override
    public void getShareInfo(ShareProto.GetShareInfoRequest request,
        io.grpc.stub.StreamObserver<ShareProto.GetShareInfoResponse> responseObserver) {
      // Returns at once; the single response or the error arrives later on responseObserver.
      io.grpc.stub.ClientCalls.asyncUnaryCall(
          getChannel().newCall(METHOD_GET_SHARE_INFO, getCallOptions()), request, responseObserver);
    }
  }

  public static class ShareServiceBlockingStub extends io.grpc.stub.AbstractStub<ShareServiceBlockingStub>
      implements ShareServiceBlockingClient {
    private ShareServiceBlockingStub(io.grpc.Channel channel) {
      super(channel);
    }

    private ShareServiceBlockingStub(io.grpc.Channel channel,
        io.grpc.CallOptions callOptions) {
      super(channel, callOptions);
    }

    @Override
    protected ShareServiceBlockingStub build(io.grpc.Channel channel,
        io.grpc.CallOptions callOptions) {
      return new ShareServiceBlockingStub(channel, callOptions);
    }

    @Override
    public ShareProto.GetShareInfoResponse getShareInfo(ShareProto.GetShareInfoRequest request) {
      // Holds the calling thread until the reply arrives; a failed call surfaces as a runtime
      // exception instead of a returned value.
      return io.grpc.stub.ClientCalls.blockingUnaryCall(
          getChannel().newCall(METHOD_GET_SHARE_INFO, getCallOptions()), request);
    }
  }

  public static class ShareServiceFutureStub extends io.grpc.stub.AbstractStub<ShareServiceFutureStub>
      implements ShareServiceFutureClient {
    private ShareServiceFutureStub(io.grpc.Channel channel) {
      super(channel);
    }

    private ShareServiceFutureStub(io.grpc.Channel channel,
        io.grpc.CallOptions callOptions) {
      super(channel, callOptions);
    }

    @Override
    protected ShareServiceFutureStub build(io.grpc.Channel channel,
        io.grpc.CallOptions callOptions) {
      return new ShareServiceFutureStub(channel, callOptions);
    }

    @Override
    public com.google.common.util.concurrent.ListenableFuture<ShareProto.GetShareInfoResponse> getShareInfo(
        ShareProto.GetShareInfoRequest request) {
      // The future completes with the one response or fails with the call's status.
      return io.grpc.stub.ClientCalls.futureUnaryCall(
          getChannel().newCall(METHOD_GET_SHARE_INFO, getCallOptions()), request);
    }
  }

  public static io.grpc.ServerServiceDefinition bindService(
      final ShareService serviceImpl) {
    // Each incoming getShareInfo call is wrapped as a unary server handler, which decodes the
    // request with the descriptor's marshaller before invoke runs.
    return io.grpc.ServerServiceDefinition.builder(SERVICE_NAME)
      .addMethod(
        METHOD_GET_SHARE_INFO,
        io.grpc.stub.ServerCalls.asyncUnaryCall(
          new io.grpc.stub.ServerCalls.UnaryMethod<
              ShareProto.GetShareInfoRequest,
              ShareProto.GetShareInfoResponse>() {
            @Override
            public void invoke(
                ShareProto.GetShareInfoRequest request,
                io.grpc.stub.StreamObserver<ShareProto.GetShareInfoResponse> responseObserver) {
              // Delegates unchanged, so whatever the implementation sends to the observer becomes
              // the reply.
              serviceImpl.getShareInfo(request, responseObserver);
            }
          })).build();
  }
}
