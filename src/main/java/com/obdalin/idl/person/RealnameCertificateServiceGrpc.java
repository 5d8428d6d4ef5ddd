/*
 * Lets clients call, and servers implement, two unary RPCs: getRealnameInfo, which reads real-name
 * data, and saveRealnameInfo, which stores it. Two static MethodDescriptors fix each RPC's full
 * name, UNARY type and message marshallers. The three stub kinds open client calls against a
 * Channel using those descriptors. bindService maps the same descriptors to a
 * RealnameCertificateService implementation on the server. Clients pick the async, blocking or
 * future stub through its factory, while servers register the definition that bindService returns.
 */
package com.obdalin.idl.person;

/**
 * <pre>
 * 实名认证服务服务
 * </pre>
 */
public class RealnameCertificateServiceGrpc {

  /**
   * The private constructor prevents instances; all access goes through the static members.
   */
  private RealnameCertificateServiceGrpc() {}

  /**
   * bindService names the ServerServiceDefinition with this value. The same text is repeated
   * literally inside both descriptors, so renaming the service means editing all three places
   * together.
   */
  public static final String SERVICE_NAME = "com.obdalin.idl.person.RealnameCertificateService";

  // Static method descriptors that strictly reflect the proto.
  public static final io.grpc.MethodDescriptor<RealnameCertificateProto.RealnameInfoQueryRequest,
      RealnameCertificateProto.RealnameInfoQueryResponse> METHOD_GET_REALNAME_INFO =
      io.grpc.MethodDescriptor.create(
          io.grpc.MethodDescriptor.MethodType.UNARY,
          io.grpc.MethodDescriptor.generateFullMethodName(
              "com.obdalin.idl.person.RealnameCertificateService", "getRealnameInfo"),
          io.grpc.a.ProtoUtils.marshaller(RealnameCertificateProto.RealnameInfoQueryRequest.getDefaultInstance()),
          io.grpc.a.ProtoUtils.marshaller(RealnameCertificateProto.RealnameInfoQueryResponse.getDefaultInstance()));
  /**
   * generateFullMethodName yields
   * "com.obdalin.idl.person.RealnameCertificateService/saveRealnameInfo". UNARY means one save
   * request and one response per call. The marshallers take each message's default instance as the
   * type they convert to and from bytes.
   */
  public static final io.grpc.MethodDescriptor<RealnameCertificateProto.SaveRealnameInfoRequest,
      RealnameCertificateProto.SaveRealnameInfoResponse> METHOD_SAVE_REALNAME_INFO =
      io.grpc.MethodDescriptor.create(
          io.grpc.MethodDescriptor.MethodType.UNARY,
          io.grpc.MethodDescriptor.generateFullMethodName(
              "com.obdalin.idl.person.RealnameCertificateService", "saveRealnameInfo"),
          io.grpc.a.ProtoUtils.marshaller(RealnameCertificateProto.SaveRealnameInfoRequest.getDefaultInstance()),
          io.grpc.a.ProtoUtils.marshaller(RealnameCertificateProto.SaveRealnameInfoResponse.getDefaultInstance()));

  /**
   * Creates a new async stub that supports all call types for the service
   */
  public static RealnameCertificateServiceStub newStub(io.grpc.Channel channel) {
    // The returned stub keeps the channel and default options. A deadline or other option produces
    // a new stub through build and leaves this one unchanged.
    return new RealnameCertificateServiceStub(channel);
  }

  /**
   * Creates a new blocking-style stub that supports unary and streaming output calls on the service
   */
  public static RealnameCertificateServiceBlockingStub newBlockingStub(
      io.grpc.Channel channel) {
    // Every call made through the returned stub blocks its thread until the reply or an error
    // arrives.
    return new RealnameCertificateServiceBlockingStub(channel);
  }

  /**
   * Creates a new ListenableFuture-style stub that supports unary and streaming output calls on the service
   */
  public static RealnameCertificateServiceFutureStub newFutureStub(
      io.grpc.Channel channel) {
    // Every call made through the returned stub returns a ListenableFuture at once.
    return new RealnameCertificateServiceFutureStub(channel);
  }

  /**
   * <pre>
   * 实名认证服务服务
   * </pre>
   */
  public static interface RealnameCertificateService {

    /**
     * 实名信息查询
     *
     * @param request
     */
    public void getRealnameInfo(RealnameCertificateProto.RealnameInfoQueryRequest request,
        io.grpc.stub.StreamObserver<RealnameCertificateProto.RealnameInfoQueryResponse> responseObserver);

    /**
     * 实名信息保存
     *
     * @param request
     */
    public void saveRealnameInfo(RealnameCertificateProto.SaveRealnameInfoRequest request,
        io.grpc.stub.StreamObserver<RealnameCertificateProto.SaveRealnameInfoResponse> responseObserver);
  }

  /**
   * <pre>
   * 实名认证服务服务
   * </pre>
   */
  public static interface RealnameCertificateServiceBlockingClient {

    /**
     * 实名信息查询
     *
     * @param request
     */
    public RealnameCertificateProto.RealnameInfoQueryResponse getRealnameInfo(RealnameCertificateProto.RealnameInfoQueryRequest request);

    /**
     * 实名信息保存
     *
     * @param request
     */
    public RealnameCertificateProto.SaveRealnameInfoResponse saveRealnameInfo(RealnameCertificateProto.SaveRealnameInfoRequest request);
  }

  /**
   * <pre>
   * 实名认证服务服务
   * </pre>
   */
  public static interface RealnameCertificateServiceFutureClient {

    /**
     * 实名信息查询
     *
     * @param request
     */
    public com.google.common.util.concurrent.ListenableFuture<RealnameCertificateProto.RealnameInfoQueryResponse> getRealnameInfo(
        RealnameCertificateProto.RealnameInfoQueryRequest request);

    /**
     * 实名信息保存
     *
     * @param request
     */
    public com.google.common.util.concurrent.ListenableFuture<RealnameCertificateProto.SaveRealnameInfoResponse> saveRealnameInfo(
        RealnameCertificateProto.SaveRealnameInfoRequest request);
  }

  /**
   * Asynchronous client stub: calls return immediately, and the outcome goes to the observer
   * passed with each request.
   */
  public static class RealnameCertificateServiceStub extends io.grpc.stub.AbstractStub<RealnameCertificateServiceStub>
      implements RealnameCertificateService {
    /**
     * Private, so instances are created only through newStub or build.
     */
    private RealnameCertificateServiceStub(io.grpc.Channel channel) {
      super(channel);
    }

    private RealnameCertificateServiceStub(io.grpc.Channel channel,
        io.grpc.CallOptions callOptions) {
      super(channel, callOptions);
    }

    /**
     * AbstractStub calls this to make a copy with altered CallOptions. Returning the concrete
     * class keeps both service methods available on the copy.
     */
    @Override
    protected RealnameCertificateServiceStub build(io.grpc.Channel channel,
        io.grpc.CallOptions callOptions) {
      return new RealnameCertificateServiceStub(channel, callOptions);
    }

    @Override
    public void getRealnameInfo(RealnameCertificateProto.RealnameInfoQueryRequest request,
        io.grpc.stub.StreamObserver<RealnameCertificateProto.RealnameInfoQueryResponse> responseObserver) {
      // A new ClientCall is created on each invocation from this stub's channel and current
      // options. responseObserver gets the response through onNext and then onCompleted, or a
      // failure through onError.
      io.grpc.stub.ClientCalls.asyncUnaryCall(
          getChannel().newCall(METHOD_GET_REALNAME_INFO, getCallOptions()), request, responseObserver);
    }

    @Override
    public void saveRealnameInfo(RealnameCertificateProto.SaveRealnameInfoRequest request,
        io.grpc.stub.StreamObserver<RealnameCertificateProto.SaveRealnameInfoResponse> responseObserver) {
      // Follows the same pattern with the save descriptor. The observer is the only way the caller
      // learns whether the save succeeded.
      io.grpc.stub.ClientCalls.asyncUnaryCall(
          getChannel().newCall(METHOD_SAVE_REALNAME_INFO, getCallOptions()), request, responseObserver);
    }
  }

  /**
   * Synchronous client stub; each request ties up the calling thread for its whole round trip.
   */
  public static class RealnameCertificateServiceBlockingStub extends io.grpc.stub.AbstractStub<RealnameCertificateServiceBlockingStub>
      implements RealnameCertificateServiceBlockingClient {
    /**
     * Private, so instances are created only through newBlockingStub or build.
     */
    private RealnameCertificateServiceBlockingStub(io.grpc.Channel channel) {
      super(channel);
    }

    private RealnameCertificateServiceBlockingStub(io.grpc.Channel channel,
        io.grpc.CallOptions callOptions) {
      super(channel, callOptions);
    }

    @Override
    protected RealnameCertificateServiceBlockingStub build(io.grpc.Channel channel,
        io.grpc.CallOptions callOptions) {
      return new RealnameCertificateServiceBlockingStub(channel, callOptions);
    }

    @Override
    public RealnameCertificateProto.RealnameInfoQueryResponse getRealnameInfo(RealnameCertificateProto.RealnameInfoQueryRequest request) {
      // Sends the query and returns the single response once it arrives. Any failure is thrown as
      // an unchecked StatusRuntimeException.
      return io.grpc.stub.ClientCalls.blockingUnaryCall(
          getChannel().newCall(METHOD_GET_REALNAME_INFO, getCallOptions()), request);
    }

    @Override
    public RealnameCertificateProto.SaveRealnameInfoResponse saveRealnameInfo(RealnameCertificateProto.SaveRealnameInfoRequest request) {
      // Blocks until the save call finishes. A failed save is thrown rather than returned, so a
      // normal return means the server answered without error.
      return io.grpc.stub.ClientCalls.blockingUnaryCall(
          getChannel().newCall(METHOD_SAVE_REALNAME_INFO, getCallOptions()), request);
    }
  }

  /**
   * Future-based client stub; it suits callers that chain further work onto the response.
   */
  public static class RealnameCertificateServiceFutureStub extends io.grpc.stub.AbstractStub<RealnameCertificateServiceFutureStub>
      implements RealnameCertificateServiceFutureClient {
    /**
     * Private, so instances are created only through newFutureStub or build.
     */
    private RealnameCertificateServiceFutureStub(io.grpc.Channel channel) {
      super(channel);
    }

    private RealnameCertificateServiceFutureStub(io.grpc.Channel channel,
        io.grpc.CallOptions callOptions) {
      super(channel, callOptions);
    }

    @Override
    protected RealnameCertificateServiceFutureStub build(io.grpc.Channel channel,
        io.grpc.CallOptions callOptions) {
      return new RealnameCertificateServiceFutureStub(channel, callOptions);
    }

    @Override
    public com.google.common.util.concurrent.ListenableFuture<RealnameCertificateProto.RealnameInfoQueryResponse> getRealnameInfo(
        RealnameCertificateProto.RealnameInfoQueryRequest request) {
      // futureUnaryCall starts the call and returns at once. The future resolves to the response
      // or fails with the call's error, and cancelling it cancels the RPC.
      return io.grpc.stub.ClientCalls.futureUnaryCall(
          getChannel().newCall(METHOD_GET_REALNAME_INFO, getCallOptions()), request);
    }

    @Override
    public com.google.common.util.concurrent.ListenableFuture<RealnameCertificateProto.SaveRealnameInfoResponse> saveRealnameInfo(
        RealnameCertificateProto.SaveRealnameInfoRequest request) {
      // Same flow with the save descriptor. A caller that drops the future without checking it
      // will not notice a failed save.
      return io.grpc.stub.ClientCalls.futureUnaryCall(
          getChannel().newCall(METHOD_SAVE_REALNAME_INFO, getCallOptions()), request);
    }
  }

  /**
   * Produces a server definition named SERVICE_NAME that sends each call, by descriptor, to the
   * matching method of serviceImpl. Requests are decoded with the descriptor's marshaller before
   * invoke runs. Nothing is served until the definition is added to a server.
   */
  public static io.grpc.ServerServiceDefinition bindService(
      final RealnameCertificateService serviceImpl) {
    return io.grpc.ServerServiceDefinition.builder(SERVICE_NAME)
        .addMethod(
          METHOD_GET_REALNAME_INFO,
          io.grpc.stub.ServerCalls.asyncUnaryCall(
            new io.grpc.stub.ServerCalls.UnaryMethod<
                RealnameCertificateProto.RealnameInfoQueryRequest,
                RealnameCertificateProto.RealnameInfoQueryResponse>() {
              @Override
              public void invoke(
                  RealnameCertificateProto.RealnameInfoQueryRequest request,
                  io.grpc.stub.StreamObserver<RealnameCertificateProto.RealnameInfoQueryResponse> responseObserver) {
                // Passes the decoded query and the call's observer to serviceImpl. The
                // implementation must end the call through that observer, or the client waits
                // until its deadline, if it has one.
                serviceImpl.getRealnameInfo(request, responseObserver);
              }
            }))
        .addMethod(
          METHOD_SAVE_REALNAME_INFO,
          io.grpc.stub.ServerCalls.asyncUnaryCall(
            new io.grpc.stub.ServerCalls.UnaryMethod<
                RealnameCertificateProto.SaveRealnameInfoRequest,
                RealnameCertificateProto.SaveRealnameInfoResponse>() {
              @Override
              public void invoke(
                  RealnameCertificateProto.SaveRealnameInfoRequest request,
                  io.grpc.stub.StreamObserver<RealnameCertificateProto.SaveRealnameInfoResponse> responseObserver) {
                // Every save call reaches the single serviceImpl captured above, so that
                // implementation must handle concurrent saves.
                serviceImpl.saveRealnameInfo(request, responseObserver);
              }
            }))
        .build();
  }
}
