package com.obdalin.idl.sellerinfo;

import io.grpc.MethodDescriptor;
import io.grpc.a.b;
import io.grpc.a_2;
import io.grpc.b.a;
import io.grpc.b.c;
import io.grpc.b_2;
import io.grpc.q;

/**
 * <pre>
 * 卖家信息相关服务
 * </pre>
 */
public class SellerInfoServiceGrpc {

  private SellerInfoServiceGrpc() {}

  /**
   * The service is identified by this fully qualified name between client and server. The
   * descriptors below repeat the same literal, so a rename must change all three.
   */
  public static final String SERVICE_NAME = "com.obdalin.idl.sellerinfo.SellerInfoService";

  /**
   * For this unary descriptor, the pair "SellerInfoService"/"getShopInfo" identifies the call
   * between client and server. The default instances fix the request and response message types.
   */
  public static final MethodDescriptor<SellerInfoProto.ShopInfoRequest,
      SellerInfoProto.ShopInfoResponse> METHOD_GET_SHOP_INFO =
      MethodDescriptor.a(
          MethodDescriptor.MethodType.UNARY,
          MethodDescriptor.a(
              "com.obdalin.idl.sellerinfo.SellerInfoService", "getShopInfo"),
          b.a(SellerInfoProto.ShopInfoRequest.getDefaultInstance()),
          b.a(SellerInfoProto.ShopInfoResponse.getDefaultInstance()));
  /**
   * Renaming "getSellerInfo" breaks interoperation with peers that still use the old method name.
   */
  public static final MethodDescriptor<SellerInfoProto.SellerInfoRequest,
      SellerInfoProto.SellerInfoResponse> METHOD_GET_SELLER_INFO =
      MethodDescriptor.a(
          MethodDescriptor.MethodType.UNARY,
          MethodDescriptor.a(
              "com.obdalin.idl.sellerinfo.SellerInfoService", "getSellerInfo"),
          b.a(SellerInfoProto.SellerInfoRequest.getDefaultInstance()),
          b.a(SellerInfoProto.SellerInfoResponse.getDefaultInstance()));

  /**
   * Creates a new async stub that supports all call types for the service
   */
  public static SellerInfoServiceStub newStub(b_2 channel) {
    return new SellerInfoServiceStub(channel);
  }

  /**
   * Creates a new blocking-style stub that supports unary and streaming output calls on the service
   */
  public static SellerInfoServiceBlockingStub newBlockingStub(
      b_2 channel) {
    return new SellerInfoServiceBlockingStub(channel);
  }

  /**
   * Creates a new ListenableFuture-style stub that supports unary and streaming output calls on the service
   */
  public static SellerInfoServiceFutureStub newFutureStub(
      b_2 channel) {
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
        io.grpc.b.d<SellerInfoProto.SellerInfoResponse> responseObserver);

    /**
     * <pre>
     * 根据sellerId查询对应的店铺信息
     * </pre>
     */
    public void getShopInfo(SellerInfoProto.ShopInfoRequest request,
        io.grpc.b.d<SellerInfoProto.ShopInfoResponse> responseObserver);
  }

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

  public static class SellerInfoServiceStub extends a<SellerInfoServiceStub>
      implements SellerInfoService {
    /**
     * These constructors are private, so instances come only from the static factories and build.
     */
    private SellerInfoServiceStub(b_2 channel) {
      super(channel);
    }

    private SellerInfoServiceStub(b_2 channel,
        a_2 callOptions) {
      super(channel, callOptions);
    }

    /**
     * This gives derived stubs the same concrete type, with new call options and the original
     * channel.
     */
    @Override
    protected SellerInfoServiceStub build(b_2 channel,
        a_2 callOptions) {
      return new SellerInfoServiceStub(channel, callOptions);
    }

    @Override
    public void getSellerInfo(SellerInfoProto.SellerInfoRequest request,
        io.grpc.b.d<SellerInfoProto.SellerInfoResponse> responseObserver) {
      // The method returns void. The caller sees the result or error only via responseObserver.
      io.grpc.b.b.a(
          getChannel().a(METHOD_GET_SELLER_INFO, getCallOptions()), request, responseObserver);
    }

    @Override
    public void getShopInfo(SellerInfoProto.ShopInfoRequest request,
        io.grpc.b.d<SellerInfoProto.ShopInfoResponse> responseObserver) {
      io.grpc.b.b.a(
          getChannel().a(METHOD_GET_SHOP_INFO, getCallOptions()), request, responseObserver);
    }
  }

  /**
   * Every call reads getCallOptions() from this stub instance. Different options therefore need a
   * separate stub obtained through build.
   */
  public static class SellerInfoServiceBlockingStub extends a<SellerInfoServiceBlockingStub>
      implements SellerInfoServiceBlockingClient {
    private SellerInfoServiceBlockingStub(b_2 channel) {
      super(channel);
    }

    private SellerInfoServiceBlockingStub(b_2 channel,
        a_2 callOptions) {
      super(channel, callOptions);
    }

    @Override
    protected SellerInfoServiceBlockingStub build(b_2 channel,
        a_2 callOptions) {
      return new SellerInfoServiceBlockingStub(channel, callOptions);
    }

    @Override
    public SellerInfoProto.SellerInfoResponse getSellerInfo(SellerInfoProto.SellerInfoRequest request) {
      // This blocking variant hands back the response as its return value.
      return io.grpc.b.b.a(
          getChannel().a(METHOD_GET_SELLER_INFO, getCallOptions()), request);
    }

    @Override
    public SellerInfoProto.ShopInfoResponse getShopInfo(SellerInfoProto.ShopInfoRequest request) {
      return io.grpc.b.b.a(
          getChannel().a(METHOD_GET_SHOP_INFO, getCallOptions()), request);
    }
  }

  public static class SellerInfoServiceFutureStub extends a<SellerInfoServiceFutureStub>
      implements SellerInfoServiceFutureClient {
    private SellerInfoServiceFutureStub(b_2 channel) {
      super(channel);
    }

    private SellerInfoServiceFutureStub(b_2 channel,
        a_2 callOptions) {
      super(channel, callOptions);
    }

    @Override
    protected SellerInfoServiceFutureStub build(b_2 channel,
        a_2 callOptions) {
      return new SellerInfoServiceFutureStub(channel, callOptions);
    }

    @Override
    public com.google.common.util.concurrent.ListenableFuture<SellerInfoProto.SellerInfoResponse> getSellerInfo(
        SellerInfoProto.SellerInfoRequest request) {
      // Callers get a Guava ListenableFuture here instead of a direct value.
      return io.grpc.b.b.b(
          getChannel().a(METHOD_GET_SELLER_INFO, getCallOptions()), request);
    }

    @Override
    public com.google.common.util.concurrent.ListenableFuture<SellerInfoProto.ShopInfoResponse> getShopInfo(
        SellerInfoProto.ShopInfoRequest request) {
      return io.grpc.b.b.b(
          getChannel().a(METHOD_GET_SHOP_INFO, getCallOptions()), request);
    }
  }

  public static q bindService(
      final SellerInfoService serviceImpl) {
    // The server exposes only the methods registered here, getShopInfo and getSellerInfo. Adding a
    // method to SellerInfoService without its descriptor and registration leaves it unreachable.
    return q.a(SERVICE_NAME)
      .a(
        METHOD_GET_SHOP_INFO,
        c.a(
          new c.a<
              SellerInfoProto.ShopInfoRequest,
              SellerInfoProto.ShopInfoResponse>() {
            @Override
            public void invoke(
                SellerInfoProto.ShopInfoRequest request,
                io.grpc.b.d<SellerInfoProto.ShopInfoResponse> responseObserver) {
              // Forwarding happens without any checks. The implementation is fully responsible for
              // completing responseObserver.
              serviceImpl.getShopInfo(request, responseObserver);
            }
          }))
      .a(
        METHOD_GET_SELLER_INFO,
        c.a(
          new c.a<
              SellerInfoProto.SellerInfoRequest,
              SellerInfoProto.SellerInfoResponse>() {
            @Override
            public void invoke(
                SellerInfoProto.SellerInfoRequest request,
                io.grpc.b.d<SellerInfoProto.SellerInfoResponse> responseObserver) {
              // This handler is bound to METHOD_GET_SELLER_INFO. Swapping it with the one above
              // would send each request to the wrong implementation method, and the message types
              // would not match.
              serviceImpl.getSellerInfo(request, responseObserver);
            }
          }))
      .a();
  }
}
