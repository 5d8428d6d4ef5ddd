/*
 * Declares a remote service with two unary calls, getSellerInfo and getShopInfo, and provides both
 * the client side and the server side for them. The constants METHOD_GET_SHOP_INFO and
 * METHOD_GET_SELLER_INFO fix each call's full name and its request and response marshallers, and
 * every stub and server handler refers to them. Clients build a callback, blocking or
 * ListenableFuture stub from a Channel through the static factories, and each stub method opens a
 * new ClientCall with its stub's current CallOptions. On the server, bindService turns a
 * SellerInfoService implementation into a ServerServiceDefinition whose handlers forward each
 * request to that implementation.
 */
package com.obdalin.idl.sellerinfo;

import io.grpc.MethodDescriptor;
import io.grpc.a.ProtoUtils;
import io.grpc.CallOptions;
import io.grpc.stub.AbstractStub;
import io.grpc.stub.ServerCalls;
import io.grpc.Channel;
import io.grpc.ServerServiceDefinition;

/**
 * <pre>
 * 卖家信息相关服务
 * </pre>
 */
public class SellerInfoServiceGrpc {

  /**
   * Only static members and nested types are used; the private constructor blocks instantiation.
   */
  private SellerInfoServiceGrpc() {}

  /**
   * bindService registers the descriptors under this name, and the descriptors spell out the same
   * literal, so a rename has to change all three together.
   */
  public static final String SERVICE_NAME = "com.obdalin.idl.sellerinfo.SellerInfoService";

  /**
   * Unary descriptor for getShopInfo; its full name is the service name and "getShopInfo" joined
   * by a slash, and the marshallers come from the messages' default instances so that received
   * bytes parse into the right classes.
   */
  public static final MethodDescriptor<SellerInfoProto.ShopInfoRequest,
      SellerInfoProto.ShopInfoResponse> METHOD_GET_SHOP_INFO =
      MethodDescriptor.create(
          MethodDescriptor.MethodType.UNARY,
          MethodDescriptor.generateFullMethodName(
              "com.obdalin.idl.sellerinfo.SellerInfoService", "getShopInfo"),
          ProtoUtils.marshaller(SellerInfoProto.ShopInfoRequest.getDefaultInstance()),
          ProtoUtils.marshaller(SellerInfoProto.ShopInfoResponse.getDefaultInstance()));
  /**
   * Same construction for getSellerInfo; the stubs and the server binding share this constant,
   * which keeps both sides on one name and one pair of message types.
   */
  public static final MethodDescriptor<SellerInfoProto.SellerInfoRequest,
      SellerInfoProto.SellerInfoResponse> METHOD_GET_SELLER_INFO =
      MethodDescriptor.create(
          MethodDescriptor.MethodType.UNARY,
          MethodDescriptor.generateFullMethodName(
              "com.obdalin.idl.sellerinfo.SellerInfoService", "getSellerInfo"),
          ProtoUtils.marshaller(SellerInfoProto.SellerInfoRequest.getDefaultInstance()),
          ProtoUtils.marshaller(SellerInfoProto.SellerInfoResponse.getDefaultInstance()));

  /**
   * Creates a new async stub that supports all call types for the service
   */
  public static SellerInfoServiceStub newStub(Channel channel) {
    // Each factory gives a stub with default CallOptions; per-call settings such as deadlines are
    // applied later through AbstractStub's with-methods, which return new stubs via build.
    return new SellerInfoServiceStub(channel);
  }

  /**
   * Creates a new blocking-style stub that supports unary and streaming output calls on the service
   */
  public static SellerInfoServiceBlockingStub newBlockingStub(
      Channel channel) {
    return new SellerInfoServiceBlockingStub(channel);
  }

  /**
   * Creates a new ListenableFuture-style stub that supports unary and streaming output calls on the service
   */
  public static SellerInfoServiceFutureStub newFutureStub(
      Channel channel) {
    return new SellerInfoServiceFutureStub(channel);
  }

  /**
   * <pre>
   * 卖家信息相关服务
   * </pre>
   */
  public static interface SellerInfoService {

    /**
     * <pre>
     * 查询卖家信息
     * </pre>
     */
    public void getSellerInfo(SellerInfoProto.SellerInfoRequest request,
        io.grpc.stub.StreamObserver<SellerInfoProto.SellerInfoResponse> responseObserver);

    /**
     * <pre>
     * 根据sellerId查询对应的店铺信息
     * </pre>
     */
    public void getShopInfo(SellerInfoProto.ShopInfoRequest request,
        io.grpc.stub.StreamObserver<SellerInfoProto.ShopInfoResponse> responseObserver);
  }

  /**
   * Each method waits on the caller's thread for the single response.
   */
  public static interface SellerInfoServiceBlockingClient {

    /**
     * <pre>
     * 查询卖家信息
     * </pre>
     */
    public SellerInfoProto.SellerInfoResponse getSellerInfo(SellerInfoProto.SellerInfoRequest request);

    /**
     * <pre>
     * 根据sellerId查询对应的店铺信息
     * </pre>
     */
    public SellerInfoProto.ShopInfoResponse getShopInfo(SellerInfoProto.ShopInfoRequest request);
  }

  /**
   * Each method returns at once with a future for the single response.
   */
  public static interface SellerInfoServiceFutureClient {

    /**
     * <pre>
     * 查询卖家信息
     * </pre>
     */
    public com.google.common.util.concurrent.ListenableFuture<SellerInfoProto.SellerInfoResponse> getSellerInfo(
        SellerInfoProto.SellerInfoRequest request);

    /**
     * <pre>
     * 根据sellerId查询对应的店铺信息
     * </pre>
     */
    public com.google.common.util.concurrent.ListenableFuture<SellerInfoProto.ShopInfoResponse> getShopInfo(
        SellerInfoProto.ShopInfoRequest request);
  }

  /**
   * Callback client: methods return immediately, and the outcome is delivered later to the
   * observer supplied by the caller.
   */
  public static class SellerInfoServiceStub extends AbstractStub<SellerInfoServiceStub>
      implements SellerInfoService {
    private SellerInfoServiceStub(Channel channel) {
      super(channel);
    }

    private SellerInfoServiceStub(Channel channel,
        CallOptions callOptions) {
      super(channel, callOptions);
    }

    /**
     * Used by AbstractStub to copy the stub when options change; the copy has this concrete type
     * and the new options, and the original is left unchanged.
     */
    @Override
    protected SellerInfoServiceStub build(Channel channel,
        CallOptions callOptions) {
      return new SellerInfoServiceStub(channel, callOptions);
    }

    @Override
    public void getSellerInfo(SellerInfoProto.SellerInfoRequest request,
        io.grpc.stub.StreamObserver<SellerInfoProto.SellerInfoResponse> responseObserver) {
      // A new ClientCall is opened per request, so concurrent calls through one stub don't share
      // call state.
      io.grpc.stub.ClientCalls.asyncUnaryCall(
          getChannel().newCall(METHOD_GET_SELLER_INFO, getCallOptions()), request, responseObserver);
    }

    @Override
    public void getShopInfo(SellerInfoProto.ShopInfoRequest request,
        io.grpc.stub.StreamObserver<SellerInfoProto.ShopInfoResponse> responseObserver) {
      io.grpc.stub.ClientCalls.asyncUnaryCall(
          getChannel().newCall(METHOD_GET_SHOP_INFO, getCallOptions()), request, responseObserver);
    }
  }

  /**
   * Blocking client; a failed call is raised as an unchecked exception from blockingUnaryCall
   * instead of being returned.
   */
  public static class SellerInfoServiceBlockingStub extends AbstractStub<SellerInfoServiceBlockingStub>
      implements SellerInfoServiceBlockingClient {
    private SellerInfoServiceBlockingStub(Channel channel) {
      super(channel);
    }

    private SellerInfoServiceBlockingStub(Channel channel,
        CallOptions callOptions) {
      super(channel, callOptions);
    }

    @Override
    protected SellerInfoServiceBlockingStub build(Channel channel,
        CallOptions callOptions) {
      return new SellerInfoServiceBlockingStub(channel, callOptions);
    }

    /**
     * Blocks until the server sends the response, or until the call fails or its deadline from
     * CallOptions passes.
     */
    @Override
    public SellerInfoProto.SellerInfoResponse getSellerInfo(SellerInfoProto.SellerInfoRequest request) {
      return io.grpc.stub.ClientCalls.blockingUnaryCall(
          getChannel().newCall(METHOD_GET_SELLER_INFO, getCallOptions()), request);
    }

    @Override
    public SellerInfoProto.ShopInfoResponse getShopInfo(SellerInfoProto.ShopInfoRequest request) {
      return io.grpc.stub.ClientCalls.blockingUnaryCall(
          getChannel().newCall(METHOD_GET_SHOP_INFO, getCallOptions()), request);
    }
  }

  /**
   * Future client; callers can attach listeners to the returned ListenableFuture or wait on it.
   */
  public static class SellerInfoServiceFutureStub extends AbstractStub<SellerInfoServiceFutureStub>
      implements SellerInfoServiceFutureClient {
    private SellerInfoServiceFutureStub(Channel channel) {
      super(channel);
    }

    private SellerInfoServiceFutureStub(Channel channel,
        CallOptions callOptions) {
      super(channel, callOptions);
    }

    @Override
    protected SellerInfoServiceFutureStub build(Channel channel,
        CallOptions callOptions) {
      return new SellerInfoServiceFutureStub(channel, callOptions);
    }

    /**
     * The future completes with the response, or fails if the call ends with an error status.
     */
    @Override
    public com.google.common.util.concurrent.ListenableFuture<SellerInfoProto.SellerInfoResponse> getSellerInfo(
        SellerInfoProto.SellerInfoRequest request) {
      return io.grpc.stub.ClientCalls.futureUnaryCall(
          getChannel().newCall(METHOD_GET_SELLER_INFO, getCallOptions()), request);
    }

    @Override
    public com.google.common.util.concurrent.ListenableFuture<SellerInfoProto.ShopInfoResponse> getShopInfo(
        SellerInfoProto.ShopInfoRequest request) {
      return io.grpc.stub.ClientCalls.futureUnaryCall(
          getChannel().newCall(METHOD_GET_SHOP_INFO, getCallOptions()), request);
    }
  }

  /**
   * Calls are matched to handlers by full method name, so registering getShopInfo first, unlike
   * the interface's order, has no effect on which handler serves a call; each handler hands the
   * request and observer straight to serviceImpl, which must complete the observer.
   */
  public static ServerServiceDefinition bindService(
      final SellerInfoService serviceImpl) {
    return ServerServiceDefinition.builder(SERVICE_NAME)
      .addMethod(
        METHOD_GET_SHOP_INFO,
        ServerCalls.asyncUnaryCall(
          new ServerCalls.UnaryMethod<
              SellerInfoProto.ShopInfoRequest,
              SellerInfoProto.ShopInfoResponse>() {
            @Override
            public void invoke(
                SellerInfoProto.ShopInfoRequest request,
                io.grpc.stub.StreamObserver<SellerInfoProto.ShopInfoResponse> responseObserver) {
              // Runs for every incoming getShopInfo call; the response reaches the client only
              // through the observer that serviceImpl completes.
              serviceImpl.getShopInfo(request, responseObserver);
            }
          }))
      .addMethod(
        METHOD_GET_SELLER_INFO,
        ServerCalls.asyncUnaryCall(
          new ServerCalls.UnaryMethod<
              SellerInfoProto.SellerInfoRequest,
              SellerInfoProto.SellerInfoResponse>() {
            @Override
            public void invoke(
                SellerInfoProto.SellerInfoRequest request,
                io.grpc.stub.StreamObserver<SellerInfoProto.SellerInfoResponse> responseObserver) {
              serviceImpl.getSellerInfo(request, responseObserver);
            }
          }))
      .build();
  }
}
