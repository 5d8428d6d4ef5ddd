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
 * Client and server glue for the single unary listOrder call. The stubs and bindService share one
 * descriptor, so both ends agree on the method.
 */
public class OrderListServiceGrpc {

  private OrderListServiceGrpc() {}

  /**
   * Qualified service name carried by every call. Changing it stops this client and older servers
   * from finding each other.
   */
  public static final String SERVICE_NAME = "com.obdalin.idl.order.OrderListService";

  /**
   * Descriptor for "listOrder". The request and response default instances fix the message types
   * on each side. It is shared so client and server cannot diverge.
   */
  public static final MethodDescriptor<OrderList.OrderListRequest,
      OrderList.OrderListResponse> METHOD_LIST_ORDER =
      MethodDescriptor.a(
          MethodDescriptor.MethodType.UNARY,
          MethodDescriptor.a(SERVICE_NAME, "listOrder"),
          b.a(OrderList.OrderListRequest.getDefaultInstance()),
          b.a(OrderList.OrderListResponse.getDefaultInstance()));

  /**
   * Returns a stub with no call options. It is cheap to build per use.
   */
  public static OrderListServiceStub newStub(b_2 channel) {
    return new OrderListServiceStub(channel);
  }

  public static OrderListServiceBlockingStub newBlockingStub(
      b_2 channel) {
    return new OrderListServiceBlockingStub(channel);
  }

  public static OrderListServiceFutureStub newFutureStub(
      b_2 channel) {
    return new OrderListServiceFutureStub(channel);
  }

  /**
   * Server contract. The result is delivered through responseObserver, so handling may finish
   * after listOrder returns.
   */
  public static interface OrderListService {

    public void listOrder(OrderList.OrderListRequest request,
        d<OrderList.OrderListResponse> responseObserver);
  }

  public static interface OrderListServiceBlockingClient {

    public OrderList.OrderListResponse listOrder(OrderList.OrderListRequest request);
  }

  public static interface OrderListServiceFutureClient {

    public ListenableFuture<OrderList.OrderListResponse> listOrder(
        OrderList.OrderListRequest request);
  }

  /**
   * Asynchronous client. Results and errors go to the supplied observer.
   */
  public static class OrderListServiceStub extends a<OrderListServiceStub>
      implements OrderListService {
    private OrderListServiceStub(b_2 channel) {
      super(channel);
    }

    private OrderListServiceStub(b_2 channel,
        a_2 callOptions) {
      super(channel, callOptions);
    }

    /**
     * Override that yields a copy with new call options. It must keep the subclass type so
     * listOrder stays available on derived stubs.
     */
    @Override
    protected OrderListServiceStub build(b_2 channel,
        a_2 callOptions) {
      return new OrderListServiceStub(channel, callOptions);
    }

    @Override
    public void listOrder(OrderList.OrderListRequest request,
        d<OrderList.OrderListResponse> responseObserver) {
      io.grpc.b.b.a(
          getChannel().a(METHOD_LIST_ORDER, getCallOptions()), request, responseObserver);
    }
  }

  /**
   * Blocking client. The calling thread waits for the one response.
   */
  public static class OrderListServiceBlockingStub extends a<OrderListServiceBlockingStub>
      implements OrderListServiceBlockingClient {
    private OrderListServiceBlockingStub(b_2 channel) {
      super(channel);
    }

    private OrderListServiceBlockingStub(b_2 channel,
        a_2 callOptions) {
      super(channel, callOptions);
    }

    @Override
    protected OrderListServiceBlockingStub build(b_2 channel,
        a_2 callOptions) {
      return new OrderListServiceBlockingStub(channel, callOptions);
    }

    @Override
    public OrderList.OrderListResponse listOrder(OrderList.OrderListRequest request) {
      return io.grpc.b.b.a(
          getChannel().a(METHOD_LIST_ORDER, getCallOptions()), request);
    }
  }

  /**
   * Future client. It returns immediately, and the ListenableFuture completes with the response or
   * the failure.
   */
  public static class OrderListServiceFutureStub extends a<OrderListServiceFutureStub>
      implements OrderListServiceFutureClient {
    private OrderListServiceFutureStub(b_2 channel) {
      super(channel);
    }

    private OrderListServiceFutureStub(b_2 channel,
        a_2 callOptions) {
      super(channel, callOptions);
    }

    @Override
    protected OrderListServiceFutureStub build(b_2 channel,
        a_2 callOptions) {
      return new OrderListServiceFutureStub(channel, callOptions);
    }

    @Override
    public ListenableFuture<OrderList.OrderListResponse> listOrder(
        OrderList.OrderListRequest request) {
      return io.grpc.b.b.b(
          getChannel().a(METHOD_LIST_ORDER, getCallOptions()), request);
    }
  }

  /**
   * Registers listOrder under SERVICE_NAME and forwards each request to serviceImpl. It uses the
   * same descriptor as the stubs so routes match.
   */
  public static q bindService(
      final OrderListService serviceImpl) {
    return q.a(SERVICE_NAME)
      .a(
        METHOD_LIST_ORDER,
        c.a(
          new c.a<
              OrderList.OrderListRequest,
              OrderList.OrderListResponse>() {
            @Override
            public void invoke(
                OrderList.OrderListRequest request,
                d<OrderList.OrderListResponse> responseObserver) {
              serviceImpl.listOrder(request, responseObserver);
            }
          })).a();
  }
}
