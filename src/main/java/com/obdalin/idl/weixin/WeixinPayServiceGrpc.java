package com.obdalin.idl.weixin;

import com.google.common.util.concurrent.ListenableFuture;

import io.grpc.MethodDescriptor;
import io.grpc.a.ProtoUtils;
import io.grpc.a_2;
import io.grpc.b.a;
import io.grpc.b.b;
import io.grpc.b.c;
import io.grpc.b.d;
import io.grpc.b_2;
import io.grpc.q;

/**
 * Holds the descriptor, the three client stub kinds and the server binding for WeixinPayService,
 * whose only method is prepay. The class is never instantiated.
 */
public class WeixinPayServiceGrpc {

  private WeixinPayServiceGrpc() {}

  /**
   * This string must equal the service part of METHOD_PREPAY's full method name, because
   * bindService registers the method under it.
   */
  public static final String SERVICE_NAME = "com.obdalin.idl.weixin.WeixinPayService";

  // Static method descriptors that strictly reflect the proto.
  public static final MethodDescriptor<WeixinPay.PrepayRequest,
      WeixinPay.PrepayResponse> METHOD_PREPAY =
      MethodDescriptor.<WeixinPay.PrepayRequest, WeixinPay.PrepayResponse>a(
          MethodDescriptor.MethodType.UNARY,
          MethodDescriptor.a(
              "com.obdalin.idl.weixin.WeixinPayService", "prepay"),
          ProtoUtils.marshaller(WeixinPay.PrepayRequest.getDefaultInstance()),
          ProtoUtils.marshaller(WeixinPay.PrepayResponse.getDefaultInstance()));

  /**
   * All three factories wrap the given channel. The stubs differ only in how the prepay result
   * comes back: through a callback argument, as a return value, or as a ListenableFuture.
   */
  public static WeixinPayServiceStub newStub(b_2 channel) {
    return new WeixinPayServiceStub(channel);
  }

  public static WeixinPayServiceBlockingStub newBlockingStub(
      b_2 channel) {
    return new WeixinPayServiceBlockingStub(channel);
  }

  public static WeixinPayServiceFutureStub newFutureStub(
      b_2 channel) {
    return new WeixinPayServiceFutureStub(channel);
  }

  /**
   * Server-side contract. prepay returns void, so an implementation answers through the second
   * argument.
   */
  public static interface WeixinPayService {

    public void prepay(WeixinPay.PrepayRequest request,
        d<WeixinPay.PrepayResponse> responseObserver);
  }

  public static interface WeixinPayServiceBlockingClient {

    public WeixinPay.PrepayResponse prepay(WeixinPay.PrepayRequest request);
  }

  public static interface WeixinPayServiceFutureClient {

    public ListenableFuture<WeixinPay.PrepayResponse> prepay(
        WeixinPay.PrepayRequest request);
  }

  public static class WeixinPayServiceStub extends a<WeixinPayServiceStub>
      implements WeixinPayService {
    private WeixinPayServiceStub(b_2 channel) {
      super(channel);
    }

    private WeixinPayServiceStub(b_2 channel,
        a_2 callOptions) {
      super(channel, callOptions);
    }

    /**
     * Creates a fresh stub for the given channel and options, leaving this instance unchanged.
     */
    @Override
    protected WeixinPayServiceStub build(b_2 channel,
        a_2 callOptions) {
      return new WeixinPayServiceStub(channel, callOptions);
    }

    @Override
    public void prepay(WeixinPay.PrepayRequest request,
        d<WeixinPay.PrepayResponse> responseObserver) {
      // The descriptor here must be the same one bindService registers, so that both ends share
      // the method name and the marshallers.
      b.a(
          getChannel().a(METHOD_PREPAY, getCallOptions()), request, responseObserver);
    }
  }

  public static class WeixinPayServiceBlockingStub extends a<WeixinPayServiceBlockingStub>
      implements WeixinPayServiceBlockingClient {
    private WeixinPayServiceBlockingStub(b_2 channel) {
      super(channel);
    }

    private WeixinPayServiceBlockingStub(b_2 channel,
        a_2 callOptions) {
      super(channel, callOptions);
    }

    @Override
    protected WeixinPayServiceBlockingStub build(b_2 channel,
        a_2 callOptions) {
      return new WeixinPayServiceBlockingStub(channel, callOptions);
    }

    @Override
    public WeixinPay.PrepayResponse prepay(WeixinPay.PrepayRequest request) {
      return b.a(
          getChannel().a(METHOD_PREPAY, getCallOptions()), request);
    }
  }

  public static class WeixinPayServiceFutureStub extends a<WeixinPayServiceFutureStub>
      implements WeixinPayServiceFutureClient {
    private WeixinPayServiceFutureStub(b_2 channel) {
      super(channel);
    }

    private WeixinPayServiceFutureStub(b_2 channel,
        a_2 callOptions) {
      super(channel, callOptions);
    }

    @Override
    protected WeixinPayServiceFutureStub build(b_2 channel,
        a_2 callOptions) {
      return new WeixinPayServiceFutureStub(channel, callOptions);
    }

    @Override
    public ListenableFuture<WeixinPay.PrepayResponse> prepay(
        WeixinPay.PrepayRequest request) {
      return b.b(
          getChannel().a(METHOD_PREPAY, getCallOptions()), request);
    }
  }

  /**
   * Registers prepay under SERVICE_NAME. The handler only forwards to serviceImpl, so any checks
   * on the request belong in the implementation.
   */
  public static q bindService(
      final WeixinPayService serviceImpl) {
    return q.a(SERVICE_NAME)
      .a(
        METHOD_PREPAY,
        c.a(
          new c.a<
              WeixinPay.PrepayRequest,
              WeixinPay.PrepayResponse>() {
            @Override
            public void invoke(
                WeixinPay.PrepayRequest request,
                d<WeixinPay.PrepayResponse> responseObserver) {
              serviceImpl.prepay(request, responseObserver);
            }
          })).a();
  }
}
