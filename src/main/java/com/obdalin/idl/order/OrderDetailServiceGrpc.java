package com.obdalin.idl.order;

import com.google.common.util.concurrent.ListenableFuture;

import io.grpc.MethodDescriptor;
import io.grpc.a.b;
import io.grpc.a_2;
import io.grpc.b.a;
import io.grpc.b.c;
import io.grpc.b.d;
import io.grpc.b_2;
import io.grpc.q;

/**
 * Client and server glue for the single unary orderDetail call. Both sides take the method
 * identity from METHOD_ORDER_DETAIL, so the two ends stay matched only while they share this
 * class.
 */
public class OrderDetailServiceGrpc {

  /**
   * No instances are made; everything here is reached through static members and nested types.
   */
  private OrderDetailServiceGrpc() {}

  /**
   * Fully qualified service name sent on every call and used when the service is registered.
   * Renaming it breaks calls between peers that still use the old name.
   */
  public static final String SERVICE_NAME = "com.obdalin.idl.order.OrderDetailService";

  /**
   * One descriptor is shared by the stubs and bindService, so caller and handler always agree on
   * the name "orderDetail" and the message types. The default instances fix the request and
   * response types on each side.
   */
  public static final MethodDescriptor<OrderDetail.OrderDetailRequest,
      OrderDetail.OrderDetailResponse> METHOD_ORDER_DETAIL =
      MethodDescriptor.a(
          MethodDescriptor.MethodType.UNARY,
          MethodDescriptor.a(SERVICE_NAME, "orderDetail"),
          b.a(OrderDetail.OrderDetailRequest.getDefaultInstance()),
          b.a(OrderDetail.OrderDetailResponse.getDefaultInstance()));

  /**
   * Each call returns a fresh stub on the given channel with no call options set. Stubs can be
   * created per caller.
   */
  public static OrderDetailServiceStub newStub(b_2 channel) {
    return new OrderDetailServiceStub(channel);
  }

  public static OrderDetailServiceBlockingStub newBlockingStub(
      b_2 channel) {
    return new OrderDetailServiceBlockingStub(channel);
  }

  public static OrderDetailServiceFutureStub newFutureStub(
      b_2 channel) {
    return new OrderDetailServiceFutureStub(channel);
  }

  /**
   * Server side contract. An implementation replies through responseObserver rather than returning
   * a value, so it may finish after orderDetail itself returns.
   */
  public static interface OrderDetailService {

    public void orderDetail(OrderDetail.OrderDetailRequest request,
        d<OrderDetail.OrderDetailResponse> responseObserver);
  }

  public static interface OrderDetailServiceBlockingClient {

    public OrderDetail.OrderDetailResponse orderDetail(OrderDetail.OrderDetailRequest request);
  }

  public static interface OrderDetailServiceFutureClient {

    public ListenableFuture<OrderDetail.OrderDetailResponse> orderDetail(
        OrderDetail.OrderDetailRequest request);
  }

  /**
   * Asynchronous client. The result and any failure arrive at the observer passed in, not through
   * a return value.
   */
  public static class OrderDetailServiceStub extends a<OrderDetailServiceStub>
      implements OrderDetailService {
    private OrderDetailServiceStub(b_2 channel) {
      super(channel);
    }

    private OrderDetailServiceStub(b_2 channel,
        a_2 callOptions) {
      super(channel, callOptions);
    }

    /**
     * Override used to derive a copy of this stub with other call options. It must return this
     * same class so a derived stub keeps the orderDetail method.
     */
    @Override
    protected OrderDetailServiceStub build(b_2 channel,
        a_2 callOptions) {
      return new OrderDetailServiceStub(channel, callOptions);
    }

    @Override
    public void orderDetail(OrderDetail.OrderDetailRequest request,
        d<OrderDetail.OrderDetailResponse> responseObserver) {
      io.grpc.b.b.a(
          getChannel().a(METHOD_ORDER_DETAIL, getCallOptions()), request, responseObserver);
    }
  }

  /**
   * Blocking client. The calling thread waits until the single response arrives.
   */
  public static class OrderDetailServiceBlockingStub extends a<OrderDetailServiceBlockingStub>
      implements OrderDetailServiceBlockingClient {
    private OrderDetailServiceBlockingStub(b_2 channel) {
      super(channel);
    }

    private OrderDetailServiceBlockingStub(b_2 channel,
        a_2 callOptions) {
      super(channel, callOptions);
    }

    @Override
    protected OrderDetailServiceBlockingStub build(b_2 channel,
        a_2 callOptions) {
      return new OrderDetailServiceBlockingStub(channel, callOptions);
    }

    @Override
    public OrderDetail.OrderDetailResponse orderDetail(OrderDetail.OrderDetailRequest request) {
      return io.grpc.b.b.a(
          getChannel().a(METHOD_ORDER_DETAIL, getCallOptions()), request);
    }
  }

  /**
   * Future client. It returns at once, and the response or failure completes the ListenableFuture.
   */
  public static class OrderDetailServiceFutureStub extends a<OrderDetailServiceFutureStub>
      implements OrderDetailServiceFutureClient {
    private OrderDetailServiceFutureStub(b_2 channel) {
      super(channel);
    }

    private OrderDetailServiceFutureStub(b_2 channel,
        a_2 callOptions) {
      super(channel, callOptions);
    }

    @Override
    protected OrderDetailServiceFutureStub build(b_2 channel,
        a_2 callOptions) {
      return new OrderDetailServiceFutureStub(channel, callOptions);
    }

    @Override
    public ListenableFuture<OrderDetail.OrderDetailResponse> orderDetail(
        OrderDetail.OrderDetailRequest request) {
      return io.grpc.b.b.b(
          getChannel().a(METHOD_ORDER_DETAIL, getCallOptions()), request);
    }
  }

  /**
   * Routes incoming orderDetail calls to serviceImpl. The same METHOD_ORDER_DETAIL instance is
   * used here and by the stubs, so the paths match.
   */
  public static q bindService(
      final OrderDetailService serviceImpl) {
    return q.a(SERVICE_NAME)
      .a(
        METHOD_ORDER_DETAIL,
        c.a(
          new c.a<
              OrderDetail.OrderDetailRequest,
              OrderDetail.OrderDetailResponse>() {
            @Override
            public void invoke(
                OrderDetail.OrderDetailRequest request,
                d<OrderDetail.OrderDetailResponse> responseObserver) {
              // Each request is forwarded unchanged; replying through responseObserver is up to
              // serviceImpl.
              serviceImpl.orderDetail(request, responseObserver);
            }
          })).a();
  }
}
