/*
 * Describes two unary remote calls, list and conversation, under one service name, and gives
 * clients and servers matching entry points. Each call has its own static descriptor. All three
 * stub kinds (observer callbacks, blocking, ListenableFuture) carry both methods, and each method
 * opens a fresh call on the stub's channel with that method's descriptor and the stub's
 * CallOptions. bindService registers both descriptors in one service definition, routing each one
 * to the matching method of an ImService implementation. A new method has to be added in four
 * places to stay consistent: a descriptor, every stub class, the interfaces and bindService.
 */
package com.obdalin.idl.im;

public class ImServiceGrpc {

  /**
   * Private so the class serves only as a holder of statics.
   */
  private ImServiceGrpc() {
  }

  /**
   * The service part of both descriptors' full names must equal this constant, since bindService
   * builds the definition from it. An example is com.obdalin.idl.im.ImService/list.
   */
  public static final String SERVICE_NAME = "com.obdalin.idl.im.ImService";

  // Static method descriptors that strictly reflect the proto.
  public static final io.grpc.MethodDescriptor<ImProto.ImListRequest,
      ImProto.ImListResponse> METHOD_LIST =
      io.grpc.MethodDescriptor.create(
          io.grpc.MethodDescriptor.MethodType.UNARY,
          io.grpc.MethodDescriptor.generateFullMethodName(
              "com.obdalin.idl.im.ImService", "list"),
          io.grpc.a.ProtoUtils.marshaller(
              ImProto.ImListRequest.getDefaultInstance()),
          io.grpc.a.ProtoUtils.marshaller(
              ImProto.ImListResponse.getDefaultInstance()));
  /**
   * Second descriptor; it differs from METHOD_LIST only in the method name, conversation, and in
   * its message types, and it shares the same service prefix.
   */
  public static final io.grpc.MethodDescriptor<ImProto.ImConversationRequest,
      ImProto.ImConversationResponse> METHOD_CONVERSATION =
      io.grpc.MethodDescriptor.create(
          io.grpc.MethodDescriptor.MethodType.UNARY,
          io.grpc.MethodDescriptor.generateFullMethodName(
              "com.obdalin.idl.im.ImService", "conversation"),
          io.grpc.a.ProtoUtils.marshaller(
              ImProto.ImConversationRequest.getDefaultInstance()),
          io.grpc.a.ProtoUtils.marshaller(
              ImProto.ImConversationResponse.getDefaultInstance()));

  /**
   * Creates a new async stub that supports all call types for the service
   */
  public static ImServiceStub newStub(io.grpc.Channel channel) {
    // Returns a stub with default CallOptions; stubs can be made only through these factories
    // because their constructors are private.
    return new ImServiceStub(channel);
  }

  /**
   * Creates a new blocking-style stub that supports unary and streaming output calls on the service
   */
  public static ImServiceBlockingStub newBlockingStub(
      io.grpc.Channel channel) {
    return new ImServiceBlockingStub(channel);
  }

  /**
   * Creates a new ListenableFuture-style stub that supports unary and streaming output calls on the service
   */
  public static ImServiceFutureStub newFutureStub(
      io.grpc.Channel channel) {
    return new ImServiceFutureStub(channel);
  }

  /**
   * Server code implements both methods and hands the object to bindService; the async stub
   * implements it too. For each call an implementation should call onNext once and then
   * onCompleted, or else onError.
   */
  public static interface ImService {

    public void list(ImProto.ImListRequest request,
                     io.grpc.stub.StreamObserver<ImProto.ImListResponse> responseObserver);

    public void conversation(ImProto.ImConversationRequest request,
                             io.grpc.stub.StreamObserver<ImProto.ImConversationResponse> responseObserver);
  }

  public static interface ImServiceBlockingClient {

    public ImProto.ImListResponse list(ImProto.ImListRequest request);

    public ImProto.ImConversationResponse conversation(ImProto.ImConversationRequest request);
  }

  public static interface ImServiceFutureClient {

    public com.google.common.util.concurrent.ListenableFuture<ImProto.ImListResponse> list(
        ImProto.ImListRequest request);

    public com.google.common.util.concurrent.ListenableFuture<ImProto.ImConversationResponse> conversation(
        ImProto.ImConversationRequest request);
  }

  public static class ImServiceStub extends io.grpc.stub.AbstractStub<ImServiceStub>
      implements ImService {
    private ImServiceStub(io.grpc.Channel channel) {
      super(channel);
    }

    private ImServiceStub(io.grpc.Channel channel,
                          io.grpc.CallOptions callOptions) {
      super(channel, callOptions);
    }

    @Override
    protected ImServiceStub build(io.grpc.Channel channel,
                                  io.grpc.CallOptions callOptions) {
      // AbstractStub calls this to produce a modified copy when options change, so one channel can
      // back several stubs with different options.
      return new ImServiceStub(channel, callOptions);
    }

    @Override
    public void list(ImProto.ImListRequest request,
                     io.grpc.stub.StreamObserver<ImProto.ImListResponse> responseObserver) {
      // Both async methods return immediately and report the reply or the error to the given
      // observer.
      io.grpc.stub.ClientCalls.asyncUnaryCall(
          getChannel().newCall(METHOD_LIST, getCallOptions()), request, responseObserver);
    }

    @Override
    public void conversation(ImProto.ImConversationRequest request,
                             io.grpc.stub.StreamObserver<ImProto.ImConversationResponse> responseObserver) {
      io.grpc.stub.ClientCalls.asyncUnaryCall(
          getChannel().newCall(METHOD_CONVERSATION, getCallOptions()), request, responseObserver);
    }
  }

  public static class ImServiceBlockingStub extends io.grpc.stub.AbstractStub<ImServiceBlockingStub>
      implements ImServiceBlockingClient {
    private ImServiceBlockingStub(io.grpc.Channel channel) {
      super(channel);
    }

    private ImServiceBlockingStub(io.grpc.Channel channel,
                                  io.grpc.CallOptions callOptions) {
      super(channel, callOptions);
    }

    @Override
    protected ImServiceBlockingStub build(io.grpc.Channel channel,
                                          io.grpc.CallOptions callOptions) {
      return new ImServiceBlockingStub(channel, callOptions);
    }

    @Override
    public ImProto.ImListResponse list(ImProto.ImListRequest request) {
      // Both blocking methods hold the calling thread until the reply arrives; failures come out
      // as StatusRuntimeException.
      return io.grpc.stub.ClientCalls.blockingUnaryCall(
          getChannel().newCall(METHOD_LIST, getCallOptions()), request);
    }

    @Override
    public ImProto.ImConversationResponse conversation(ImProto.ImConversationRequest request) {
      return io.grpc.stub.ClientCalls.blockingUnaryCall(
          getChannel().newCall(METHOD_CONVERSATION, getCallOptions()), request);
    }
  }

  public static class ImServiceFutureStub extends io.grpc.stub.AbstractStub<ImServiceFutureStub>
      implements ImServiceFutureClient {
    private ImServiceFutureStub(io.grpc.Channel channel) {
      super(channel);
    }

    private ImServiceFutureStub(io.grpc.Channel channel,
                                io.grpc.CallOptions callOptions) {
      super(channel, callOptions);
    }

    @Override
    protected ImServiceFutureStub build(io.grpc.Channel channel,
                                        io.grpc.CallOptions callOptions) {
      return new ImServiceFutureStub(channel, callOptions);
    }

    @Override
    public com.google.common.util.concurrent.ListenableFuture<ImProto.ImListResponse> list(
        ImProto.ImListRequest request) {
      // The futures from list and conversation complete with the reply or the call's failure, and
      // cancelling one cancels its call.
      return io.grpc.stub.ClientCalls.futureUnaryCall(
          getChannel().newCall(METHOD_LIST, getCallOptions()), request);
    }

    @Override
    public com.google.common.util.concurrent.ListenableFuture<ImProto.ImConversationResponse> conversation(
        ImProto.ImConversationRequest request) {
      return io.grpc.stub.ClientCalls.futureUnaryCall(
          getChannel().newCall(METHOD_CONVERSATION, getCallOptions()), request);
    }
  }

  public static io.grpc.ServerServiceDefinition bindService(
      final ImService serviceImpl) {
    // Each addMethod pairs a descriptor with a lambda that calls the matching serviceImpl method.
    // Swapping the two lambdas would send list requests to conversation, and the request types
    // would then no longer match.
    return io.grpc.ServerServiceDefinition.builder(SERVICE_NAME)
        .addMethod(
            METHOD_LIST,
            io.grpc.stub.ServerCalls.asyncUnaryCall((io.grpc.stub.ServerCalls.UnaryMethod<
                ImProto.ImListRequest,
                ImProto.ImListResponse>) (request, responseObserver) -> serviceImpl.list(request, responseObserver)))
        .addMethod(
            METHOD_CONVERSATION,
            io.grpc.stub.ServerCalls.asyncUnaryCall((io.grpc.stub.ServerCalls.UnaryMethod<
                ImProto.ImConversationRequest,
                ImProto.ImConversationResponse>) (request, responseObserver) -> serviceImpl.conversation(request, responseObserver))).build();
  }
}
