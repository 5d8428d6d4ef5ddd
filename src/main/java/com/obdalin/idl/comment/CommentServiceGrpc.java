package com.obdalin.idl.comment;

import io.grpc.MethodDescriptor;
import io.grpc.a.b;
import io.grpc.a_2;
import io.grpc.b.c;
import io.grpc.b_2;
import io.grpc.q;

/**
 * Holds the gRPC descriptors, server binding and client stubs for a service with two unary methods
 * that both return CommentResponse.
 */
public class CommentServiceGrpc {

  private CommentServiceGrpc() {}

  public static final String SERVICE_NAME = "com.obdalin.idl.comment.CommentService";

  /**
   * Both descriptors share SERVICE_NAME and differ only in method name and request type; each name
   * must be unique within the service or the server binding will clash.
   */
  public static final MethodDescriptor<CommentProto.CommentRequest,
      CommentProto.CommentResponse> METHOD_GET_COMMENT_LIST_BY_MEMBER_ID =
      MethodDescriptor.a(
          MethodDescriptor.MethodType.UNARY,
          MethodDescriptor.a(SERVICE_NAME, "getCommentListByMemberId"),
          b.a(CommentProto.CommentRequest.getDefaultInstance()),
          b.a(CommentProto.CommentResponse.getDefaultInstance()));
  /**
   * Takes FuwuCommentRequest, not CommentRequest, so the two list calls cannot swap request
   * messages even though they return the same response type.
   */
  public static final MethodDescriptor<CommentProto.FuwuCommentRequest,
      CommentProto.CommentResponse> METHOD_GET_COMMENT_LIST_BY_FUWU_ID =
      MethodDescriptor.a(
          MethodDescriptor.MethodType.UNARY,
          MethodDescriptor.a(SERVICE_NAME, "getCommentListByFuwuId"),
          b.a(CommentProto.FuwuCommentRequest.getDefaultInstance()),
          b.a(CommentProto.CommentResponse.getDefaultInstance()));

  /**
   * Server-side contract: every method must finish its observer with either a response or an
   * error, or the client call never completes.
   */
  public static interface CommentService {

    void getCommentListByMemberId(CommentProto.CommentRequest request,
        io.grpc.b.d<CommentProto.CommentResponse> responseObserver);

    void getCommentListByFuwuId(CommentProto.FuwuCommentRequest request,
        io.grpc.b.d<CommentProto.CommentResponse> responseObserver);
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

  /**
   * Asynchronous stub: results and errors reach the given observer rather than coming back as a
   * return value.
   */
  public static class CommentServiceStub extends io.grpc.b.a<CommentServiceStub>
      implements CommentService {
    private CommentServiceStub(b_2 channel) {
      super(channel);
    }

    private CommentServiceStub(b_2 channel,
        a_2 callOptions) {
      super(channel, callOptions);
    }

    /**
     * Called by the base stub when call options change; returning this concrete type keeps both
     * methods available on the copy.
     */
    @Override
    protected CommentServiceStub build(b_2 channel,
        a_2 callOptions) {
      return new CommentServiceStub(channel, callOptions);
    }

    @java.lang.Override
    public void getCommentListByMemberId(CommentProto.CommentRequest request,
        io.grpc.b.d<CommentProto.CommentResponse> responseObserver) {
      // Each method must pair with its own descriptor; swapping them would send the request under
      // the other method's name and type.
      io.grpc.b.b.a(
          getChannel().a(METHOD_GET_COMMENT_LIST_BY_MEMBER_ID, getCallOptions()), request, responseObserver);
    }

    @java.lang.Override
    public void getCommentListByFuwuId(CommentProto.FuwuCommentRequest request,
        io.grpc.b.d<CommentProto.CommentResponse> responseObserver) {
      io.grpc.b.b.a(
          getChannel().a(METHOD_GET_COMMENT_LIST_BY_FUWU_ID, getCallOptions()), request, responseObserver);
    }
  }

  /**
   * Blocking stub: each call holds the thread until the single response or an error arrives.
   */
  public static class CommentServiceBlockingStub extends io.grpc.b.a<CommentServiceBlockingStub>
      implements CommentServiceBlockingClient {
    private CommentServiceBlockingStub(b_2 channel) {
      super(channel);
    }

    private CommentServiceBlockingStub(b_2 channel,
        a_2 callOptions) {
      super(channel, callOptions);
    }

    @Override
    protected CommentServiceBlockingStub build(b_2 channel,
        a_2 callOptions) {
      return new CommentServiceBlockingStub(channel, callOptions);
    }

    @java.lang.Override
    public CommentProto.CommentResponse getCommentListByMemberId(CommentProto.CommentRequest request) {
      return io.grpc.b.b.a(
          getChannel().a(METHOD_GET_COMMENT_LIST_BY_MEMBER_ID, getCallOptions()), request);
    }

    @java.lang.Override
    public CommentProto.CommentResponse getCommentListByFuwuId(CommentProto.FuwuCommentRequest request) {
      return io.grpc.b.b.a(
          getChannel().a(METHOD_GET_COMMENT_LIST_BY_FUWU_ID, getCallOptions()), request);
    }
  }

  /**
   * Future stub: each call returns at once, and the future completes with the response or the
   * call's failure.
   */
  public static class CommentServiceFutureStub extends io.grpc.b.a<CommentServiceFutureStub>
      implements CommentServiceFutureClient {
    private CommentServiceFutureStub(b_2 channel) {
      super(channel);
    }

    private CommentServiceFutureStub(b_2 channel,
        a_2 callOptions) {
      super(channel, callOptions);
    }

    @Override
    protected CommentServiceFutureStub build(b_2 channel,
        a_2 callOptions) {
      return new CommentServiceFutureStub(channel, callOptions);
    }

    @java.lang.Override
    public com.google.common.util.concurrent.ListenableFuture<CommentProto.CommentResponse> getCommentListByMemberId(
        CommentProto.CommentRequest request) {
      return io.grpc.b.b.b(
          getChannel().a(METHOD_GET_COMMENT_LIST_BY_MEMBER_ID, getCallOptions()), request);
    }

    @java.lang.Override
    public com.google.common.util.concurrent.ListenableFuture<CommentProto.CommentResponse> getCommentListByFuwuId(
        CommentProto.FuwuCommentRequest request) {
      return io.grpc.b.b.b(
          getChannel().a(METHOD_GET_COMMENT_LIST_BY_FUWU_ID, getCallOptions()), request);
    }
  }

  /**
   * Registers both methods on one service definition in order; the chain must end with the final
   * build call after the last method is added.
   */
  public static q bindService(
      final CommentService serviceImpl) {
    return q.a(SERVICE_NAME)
        .a(
            METHOD_GET_COMMENT_LIST_BY_MEMBER_ID,
            io.grpc.b.c.a(
                new c.a<
                    CommentProto.CommentRequest,
                    CommentProto.CommentResponse>() {
                  @java.lang.Override
                  public void invoke(
                      CommentProto.CommentRequest request,
                      io.grpc.b.d<CommentProto.CommentResponse> responseObserver) {
                    serviceImpl.getCommentListByMemberId(request, responseObserver);
                  }
                })).a(
            METHOD_GET_COMMENT_LIST_BY_FUWU_ID,
            io.grpc.b.c.a(
                new c.a<
                    CommentProto.FuwuCommentRequest,
                    CommentProto.CommentResponse>() {
                  @java.lang.Override
                  public void invoke(
                      CommentProto.FuwuCommentRequest request,
                      io.grpc.b.d<CommentProto.CommentResponse> responseObserver) {
                    serviceImpl.getCommentListByFuwuId(request, responseObserver);
                  }
                })).a();
  }

  /**
   * Factories make stubs with default call options on the given channel; stubs are built this way
   * because their constructors are private.
   */
  public static CommentServiceStub newStub(b_2 channel) {
    return new CommentServiceStub(channel);
  }

  public static CommentServiceBlockingStub newBlockingStub(
      b_2 channel) {
    return new CommentServiceBlockingStub(channel);
  }

  public static CommentServiceFutureStub newFutureStub(
      b_2 channel) {
    return new CommentServiceFutureStub(channel);
  }

}
