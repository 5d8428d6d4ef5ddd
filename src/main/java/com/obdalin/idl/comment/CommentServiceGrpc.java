/*
 * Provides the client and server bindings for two unary RPCs on one service.
 * getCommentListByMemberId takes a CommentRequest, getCommentListByFuwuId takes a
 * FuwuCommentRequest, and both answer with a CommentResponse. Each RPC has one shared method
 * descriptor for its path and marshallers, and the async, blocking and future stubs and the server
 * binding all look calls up through these descriptors, so the two ends stay in step. Clients
 * create stubs from a Channel through the static factories. bindService registers both descriptors
 * against one CommentService implementation, so a server serves both methods or neither.
 */
package com.obdalin.idl.comment;

import io.grpc.MethodDescriptor;
import io.grpc.a.ProtoUtils;
import io.grpc.CallOptions;
import io.grpc.stub.ServerCalls;
import io.grpc.Channel;
import io.grpc.ServerServiceDefinition;

public class CommentServiceGrpc {

  /**
   * The private constructor blocks instantiation; only the static members are used.
   */
  private CommentServiceGrpc() {}

  /**
   * The service name is the first segment of both method paths, so renaming it changes the path
   * that peers must call.
   */
  public static final String SERVICE_NAME = "com.obdalin.idl.comment.CommentService";

  /**
   * The path is "com.obdalin.idl.comment.CommentService/getCommentListByMemberId". Requests are
   * parsed as CommentRequest and responses as CommentResponse, using their default instances as
   * prototypes.
   */
  public static final MethodDescriptor<CommentProto.CommentRequest,
      CommentProto.CommentResponse> METHOD_GET_COMMENT_LIST_BY_MEMBER_ID =
      MethodDescriptor.create(
          MethodDescriptor.MethodType.UNARY,
          MethodDescriptor.generateFullMethodName(SERVICE_NAME, "getCommentListByMemberId"),
          ProtoUtils.marshaller(CommentProto.CommentRequest.getDefaultInstance()),
          ProtoUtils.marshaller(CommentProto.CommentResponse.getDefaultInstance()));
  /**
   * This differs from the member-id descriptor only in its path and its request type,
   * FuwuCommentRequest. It shares the CommentResponse marshaller, so both RPCs return the same
   * message shape.
   */
  public static final MethodDescriptor<CommentProto.FuwuCommentRequest,
      CommentProto.CommentResponse> METHOD_GET_COMMENT_LIST_BY_FUWU_ID =
      MethodDescriptor.create(
          MethodDescriptor.MethodType.UNARY,
          MethodDescriptor.generateFullMethodName(SERVICE_NAME, "getCommentListByFuwuId"),
          ProtoUtils.marshaller(CommentProto.FuwuCommentRequest.getDefaultInstance()),
          ProtoUtils.marshaller(CommentProto.CommentResponse.getDefaultInstance()));

  /**
   * The server side implements both methods. Each must finish its call through the observer,
   * either with onNext once followed by onCompleted, or with onError. An unfinished observer
   * leaves the client waiting.
   */
  public static interface CommentService {

    void getCommentListByMemberId(CommentProto.CommentRequest request,
        io.grpc.stub.StreamObserver<CommentProto.CommentResponse> responseObserver);

    void getCommentListByFuwuId(CommentProto.FuwuCommentRequest request,
        io.grpc.stub.StreamObserver<CommentProto.CommentResponse> responseObserver);
  }

  /**
   * A stub to allow clients to do limited synchronous rpc calls to service CommentService.
   */
  public static interface CommentServiceBlockingClient {

    CommentProto.CommentResponse getCommentListByMemberId(CommentProto.CommentRequest request);

    CommentProto.CommentResponse getCommentListByFuwuId(CommentProto.FuwuCommentRequest request);
  }

  /**
   * A client for future-based rpc calls to service CommentService.
   */
  public static interface CommentServiceFutureClient {

    com.google.common.util.concurrent.ListenableFuture<CommentProto.CommentResponse> getCommentListByMemberId(
        CommentProto.CommentRequest request);

    com.google.common.util.concurrent.ListenableFuture<CommentProto.CommentResponse> getCommentListByFuwuId(
        CommentProto.FuwuCommentRequest request);
  }

  public static class CommentServiceStub extends io.grpc.stub.AbstractStub<CommentServiceStub>
      implements CommentService {
    /**
     * The private constructors leave newStub and build as the only ways to create this stub.
     */
    private CommentServiceStub(Channel channel) {
      super(channel);
    }

    private CommentServiceStub(Channel channel,
        CallOptions callOptions) {
      super(channel, callOptions);
    }

    /**
     * AbstractStub's with... methods call build to return a copy that shares the channel but
     * carries the new CallOptions, for example a deadline.
     */
    @Override
    protected CommentServiceStub build(Channel channel,
        CallOptions callOptions) {
      return new CommentServiceStub(channel, callOptions);
    }

    @java.lang.Override
    public void getCommentListByMemberId(CommentProto.CommentRequest request,
        io.grpc.stub.StreamObserver<CommentProto.CommentResponse> responseObserver) {
      // This starts the call and returns without waiting. The outcome is reported later to
      // responseObserver.
      io.grpc.stub.ClientCalls.asyncUnaryCall(
          getChannel().newCall(METHOD_GET_COMMENT_LIST_BY_MEMBER_ID, getCallOptions()), request, responseObserver);
    }

    @java.lang.Override
    public void getCommentListByFuwuId(CommentProto.FuwuCommentRequest request,
        io.grpc.stub.StreamObserver<CommentProto.CommentResponse> responseObserver) {
      // This follows the same path as the member-id call but uses the fuwu descriptor, so the
      // request is serialized as a FuwuCommentRequest.
      io.grpc.stub.ClientCalls.asyncUnaryCall(
          getChannel().newCall(METHOD_GET_COMMENT_LIST_BY_FUWU_ID, getCallOptions()), request, responseObserver);
    }
  }

  public static class CommentServiceBlockingStub extends io.grpc.stub.AbstractStub<CommentServiceBlockingStub>
      implements CommentServiceBlockingClient {
    private CommentServiceBlockingStub(Channel channel) {
      super(channel);
    }

    private CommentServiceBlockingStub(Channel channel,
        CallOptions callOptions) {
      super(channel, callOptions);
    }

    @Override
    protected CommentServiceBlockingStub build(Channel channel,
        CallOptions callOptions) {
      return new CommentServiceBlockingStub(channel, callOptions);
    }

    @java.lang.Override
    public CommentProto.CommentResponse getCommentListByMemberId(CommentProto.CommentRequest request) {
      // The calling thread waits for the single response. A non-OK status is thrown as a
      // StatusRuntimeException.
      return io.grpc.stub.ClientCalls.blockingUnaryCall(
          getChannel().newCall(METHOD_GET_COMMENT_LIST_BY_MEMBER_ID, getCallOptions()), request);
    }

    @java.lang.Override
    public CommentProto.CommentResponse getCommentListByFuwuId(CommentProto.FuwuCommentRequest request) {
      // This blocks like the member-id variant, but the call goes out on the
      // getCommentListByFuwuId path.
      return io.grpc.stub.ClientCalls.blockingUnaryCall(
          getChannel().newCall(METHOD_GET_COMMENT_LIST_BY_FUWU_ID, getCallOptions()), request);
    }
  }

  public static class CommentServiceFutureStub extends io.grpc.stub.AbstractStub<CommentServiceFutureStub>
      implements CommentServiceFutureClient {
    private CommentServiceFutureStub(Channel channel) {
      super(channel);
    }

    private CommentServiceFutureStub(Channel channel,
        CallOptions callOptions) {
      super(channel, callOptions);
    }

    @Override
    protected CommentServiceFutureStub build(Channel channel,
        CallOptions callOptions) {
      return new CommentServiceFutureStub(channel, callOptions);
    }

    @java.lang.Override
    public com.google.common.util.concurrent.ListenableFuture<CommentProto.CommentResponse> getCommentListByMemberId(
        CommentProto.CommentRequest request) {
      // The returned ListenableFuture resolves to the response, or fails with the call's status,
      // once the server answers.
      return io.grpc.stub.ClientCalls.futureUnaryCall(
          getChannel().newCall(METHOD_GET_COMMENT_LIST_BY_MEMBER_ID, getCallOptions()), request);
    }

    @java.lang.Override
    public com.google.common.util.concurrent.ListenableFuture<CommentProto.CommentResponse> getCommentListByFuwuId(
        CommentProto.FuwuCommentRequest request) {
      // This returns at once with a future for the fuwu-id call, so callers can attach listeners
      // instead of blocking.
      return io.grpc.stub.ClientCalls.futureUnaryCall(
          getChannel().newCall(METHOD_GET_COMMENT_LIST_BY_FUWU_ID, getCallOptions()), request);
    }
  }

  /**
   * Adds one handler per descriptor to the definition. An incoming call is dispatched by its full
   * method path to the matching invoke below.
   */
  public static ServerServiceDefinition bindService(
      final CommentService serviceImpl) {
    return ServerServiceDefinition.builder(SERVICE_NAME)
        .addMethod(
            METHOD_GET_COMMENT_LIST_BY_MEMBER_ID,
            io.grpc.stub.ServerCalls.asyncUnaryCall(
                new ServerCalls.UnaryMethod<
                    CommentProto.CommentRequest,
                    CommentProto.CommentResponse>() {
                  @java.lang.Override
                  public void invoke(
                      CommentProto.CommentRequest request,
                      io.grpc.stub.StreamObserver<CommentProto.CommentResponse> responseObserver) {
                    // This forwards the decoded CommentRequest and the call's observer directly to
                    // the implementation, which owns completing the call.
                    serviceImpl.getCommentListByMemberId(request, responseObserver);
                  }
                })).addMethod(
            METHOD_GET_COMMENT_LIST_BY_FUWU_ID,
            io.grpc.stub.ServerCalls.asyncUnaryCall(
                new ServerCalls.UnaryMethod<
                    CommentProto.FuwuCommentRequest,
                    CommentProto.CommentResponse>() {
                  @java.lang.Override
                  public void invoke(
                      CommentProto.FuwuCommentRequest request,
                      io.grpc.stub.StreamObserver<CommentProto.CommentResponse> responseObserver) {
                    // The same forwarding applies here for FuwuCommentRequest calls arriving on
                    // the fuwu-id path.
                    serviceImpl.getCommentListByFuwuId(request, responseObserver);
                  }
                })).build();
  }

  /**
   * Every factory starts the stub with default CallOptions on the given channel. The channel is
   * not shut down by the stub.
   */
  public static CommentServiceStub newStub(Channel channel) {
    return new CommentServiceStub(channel);
  }

  public static CommentServiceBlockingStub newBlockingStub(
      Channel channel) {
    return new CommentServiceBlockingStub(channel);
  }

  public static CommentServiceFutureStub newFutureStub(
      Channel channel) {
    return new CommentServiceFutureStub(channel);
  }

}
