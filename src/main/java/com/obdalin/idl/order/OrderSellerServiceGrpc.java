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
 * <pre>
 * Seller order management.
 * </pre>
 */
public class OrderSellerServiceGrpc {

  /**
   * Static holder only; it is never instantiated.
   */
  private OrderSellerServiceGrpc() {}

  /**
   * Shared by all five methods below. A call path combines this name with the method name, so
   * renaming either one breaks wire compatibility with peers.
   */
  public static final String SERVICE_NAME = "com.obdalin.idl.order.OrderSellerService";

  /**
   * Each descriptor pairs a wire method name with its request and response types. All five are
   * unary: one request, one response.
   */
  public static final MethodDescriptor<OrderSeller.AcceptOrderRequest,
      OrderSeller.AcceptOrderResponse> METHOD_ACCEPT =
      MethodDescriptor.a(
          MethodDescriptor.MethodType.UNARY,
          MethodDescriptor.a(SERVICE_NAME, "accept"),
          b.a(OrderSeller.AcceptOrderRequest.getDefaultInstance()),
          b.a(OrderSeller.AcceptOrderResponse.getDefaultInstance()));
  /**
   * Wire name "reject". It is paired here with the reject request and response messages and used
   * by every stub and by bindService.
   */
  public static final MethodDescriptor<OrderSeller.RejectOrderRequest,
      OrderSeller.RejectOrderResponse> METHOD_REJECT =
      MethodDescriptor.a(
          MethodDescriptor.MethodType.UNARY,
          MethodDescriptor.a(SERVICE_NAME, "reject"),
          b.a(OrderSeller.RejectOrderRequest.getDefaultInstance()),
          b.a(OrderSeller.RejectOrderResponse.getDefaultInstance()));
  /**
   * Wire name "complete". The same descriptor instance is used by the clients and by registration,
   * so the two cannot drift.
   */
  public static final MethodDescriptor<OrderSeller.CompleteOrderRequest,
      OrderSeller.CompleteOrderResponse> METHOD_COMPLETE =
      MethodDescriptor.a(
          MethodDescriptor.MethodType.UNARY,
          MethodDescriptor.a(SERVICE_NAME, "complete"),
          b.a(OrderSeller.CompleteOrderRequest.getDefaultInstance()),
          b.a(OrderSeller.CompleteOrderResponse.getDefaultInstance()));
  /**
   * Wire name "modifyPrice", in camel case, unlike the lowercase names of the other methods. It
   * must match the peer exactly.
   */
  public static final MethodDescriptor<OrderSeller.ModifyPriceRequest,
      OrderSeller.ModifyPriceResponse> METHOD_MODIFY_PRICE =
      MethodDescriptor.a(
          MethodDescriptor.MethodType.UNARY,
          MethodDescriptor.a(SERVICE_NAME, "modifyPrice"),
          b.a(OrderSeller.ModifyPriceRequest.getDefaultInstance()),
          b.a(OrderSeller.ModifyPriceResponse.getDefaultInstance()));
  /**
   * Wire name "read". Like the others, it is a unary exchange of its own request and response
   * types.
   */
  public static final MethodDescriptor<OrderSeller.ReadOrderRequest,
      OrderSeller.ReadOrderResponse> METHOD_READ =
      MethodDescriptor.a(
          MethodDescriptor.MethodType.UNARY,
          MethodDescriptor.a(SERVICE_NAME, "read"),
          b.a(OrderSeller.ReadOrderRequest.getDefaultInstance()),
          b.a(OrderSeller.ReadOrderResponse.getDefaultInstance()));

  /**
   * Stubs are built without call options. Derive copies to add them.
   */
  public static OrderSellerServiceStub newStub(b_2 channel) {
    return new OrderSellerServiceStub(channel);
  }

  public static OrderSellerServiceBlockingStub newBlockingStub(
      b_2 channel) {
    return new OrderSellerServiceBlockingStub(channel);
  }

  public static OrderSellerServiceFutureStub newFutureStub(
      b_2 channel) {
    return new OrderSellerServiceFutureStub(channel);
  }

  /**
   * Server contract for the five seller operations. Every handler replies through its observer, so
   * work may finish after the method returns. An implementation must supply all five, because
   * bindService registers each one.
   */
  public static interface OrderSellerService {

    public void accept(OrderSeller.AcceptOrderRequest request,
        d<OrderSeller.AcceptOrderResponse> responseObserver);

    public void reject(OrderSeller.RejectOrderRequest request,
        d<OrderSeller.RejectOrderResponse> responseObserver);

    public void complete(OrderSeller.CompleteOrderRequest request,
        d<OrderSeller.CompleteOrderResponse> responseObserver);

    public void modifyPrice(OrderSeller.ModifyPriceRequest request,
        d<OrderSeller.ModifyPriceResponse> responseObserver);

    public void read(OrderSeller.ReadOrderRequest request,
        d<OrderSeller.ReadOrderResponse> responseObserver);
  }

  /**
   * Blocking counterpart. Each method holds the caller's thread until its single response arrives.
   */
  public static interface OrderSellerServiceBlockingClient {

    public OrderSeller.AcceptOrderResponse accept(OrderSeller.AcceptOrderRequest request);

    public OrderSeller.RejectOrderResponse reject(OrderSeller.RejectOrderRequest request);

    public OrderSeller.CompleteOrderResponse complete(OrderSeller.CompleteOrderRequest request);

    public OrderSeller.ModifyPriceResponse modifyPrice(OrderSeller.ModifyPriceRequest request);

    public OrderSeller.ReadOrderResponse read(OrderSeller.ReadOrderRequest request);
  }

  /**
   * Future counterpart. Each method returns at once with a ListenableFuture that completes with
   * the response or the failure.
   */
  public static interface OrderSellerServiceFutureClient {

    public ListenableFuture<OrderSeller.AcceptOrderResponse> accept(
        OrderSeller.AcceptOrderRequest request);

    public ListenableFuture<OrderSeller.RejectOrderResponse> reject(
        OrderSeller.RejectOrderRequest request);

    public ListenableFuture<OrderSeller.CompleteOrderResponse> complete(
        OrderSeller.CompleteOrderRequest request);

    public ListenableFuture<OrderSeller.ModifyPriceResponse> modifyPrice(
        OrderSeller.ModifyPriceRequest request);

    public ListenableFuture<OrderSeller.ReadOrderResponse> read(
        OrderSeller.ReadOrderRequest request);
  }

  /**
   * Asynchronous client. Every method sends through the stub's current channel and call options
   * and reports to the given observer.
   */
  public static class OrderSellerServiceStub extends a<OrderSellerServiceStub>
      implements OrderSellerService {
    private OrderSellerServiceStub(b_2 channel) {
      super(channel);
    }

    private OrderSellerServiceStub(b_2 channel,
        a_2 callOptions) {
      super(channel, callOptions);
    }

    /**
     * Produces copies carrying other call options. It must return this subclass so the seller
     * methods survive on derived stubs.
     */
    @Override
    protected OrderSellerServiceStub build(b_2 channel,
        a_2 callOptions) {
      return new OrderSellerServiceStub(channel, callOptions);
    }

    /**
     * The descriptor chosen here must match the method. Passing another method's descriptor would
     * send the request under the wrong wire name.
     */
    @Override
    public void accept(OrderSeller.AcceptOrderRequest request,
        d<OrderSeller.AcceptOrderResponse> responseObserver) {
      io.grpc.b.b.a(
          getChannel().a(METHOD_ACCEPT, getCallOptions()), request, responseObserver);
    }

    @Override
    public void reject(OrderSeller.RejectOrderRequest request,
        d<OrderSeller.RejectOrderResponse> responseObserver) {
      io.grpc.b.b.a(
          getChannel().a(METHOD_REJECT, getCallOptions()), request, responseObserver);
    }

    @Override
    public void complete(OrderSeller.CompleteOrderRequest request,
        d<OrderSeller.CompleteOrderResponse> responseObserver) {
      io.grpc.b.b.a(
          getChannel().a(METHOD_COMPLETE, getCallOptions()), request, responseObserver);
    }

    @Override
    public void modifyPrice(OrderSeller.ModifyPriceRequest request,
        d<OrderSeller.ModifyPriceResponse> responseObserver) {
      io.grpc.b.b.a(
          getChannel().a(METHOD_MODIFY_PRICE, getCallOptions()), request, responseObserver);
    }

    @Override
    public void read(OrderSeller.ReadOrderRequest request,
        d<OrderSeller.ReadOrderResponse> responseObserver) {
      io.grpc.b.b.a(
          getChannel().a(METHOD_READ, getCallOptions()), request, responseObserver);
    }
  }

  /**
   * Blocking client. Each call waits on the caller's thread for its one response.
   */
  public static class OrderSellerServiceBlockingStub extends a<OrderSellerServiceBlockingStub>
      implements OrderSellerServiceBlockingClient {
    private OrderSellerServiceBlockingStub(b_2 channel) {
      super(channel);
    }

    private OrderSellerServiceBlockingStub(b_2 channel,
        a_2 callOptions) {
      super(channel, callOptions);
    }

    /**
     * Same reason as the async stub: derived copies have to stay OrderSellerServiceBlockingStub.
     */
    @Override
    protected OrderSellerServiceBlockingStub build(b_2 channel,
        a_2 callOptions) {
      return new OrderSellerServiceBlockingStub(channel, callOptions);
    }

    @Override
    public OrderSeller.AcceptOrderResponse accept(OrderSeller.AcceptOrderRequest request) {
      return io.grpc.b.b.a(
          getChannel().a(METHOD_ACCEPT, getCallOptions()), request);
    }

    @Override
    public OrderSeller.RejectOrderResponse reject(OrderSeller.RejectOrderRequest request) {
      return io.grpc.b.b.a(
          getChannel().a(METHOD_REJECT, getCallOptions()), request);
    }

    @Override
    public OrderSeller.CompleteOrderResponse complete(OrderSeller.CompleteOrderRequest request) {
      return io.grpc.b.b.a(
          getChannel().a(METHOD_COMPLETE, getCallOptions()), request);
    }

    @Override
    public OrderSeller.ModifyPriceResponse modifyPrice(OrderSeller.ModifyPriceRequest request) {
      return io.grpc.b.b.a(
          getChannel().a(METHOD_MODIFY_PRICE, getCallOptions()), request);
    }

    @Override
    public OrderSeller.ReadOrderResponse read(OrderSeller.ReadOrderRequest request) {
      return io.grpc.b.b.a(
          getChannel().a(METHOD_READ, getCallOptions()), request);
    }
  }

  /**
   * Future client. Calls return immediately, and each ListenableFuture completes with that
   * method's response or failure.
   */
  public static class OrderSellerServiceFutureStub extends a<OrderSellerServiceFutureStub>
      implements OrderSellerServiceFutureClient {
    private OrderSellerServiceFutureStub(b_2 channel) {
      super(channel);
    }

    private OrderSellerServiceFutureStub(b_2 channel,
        a_2 callOptions) {
      super(channel, callOptions);
    }

    /**
     * Keeps the future stub type when call options are replaced.
     */
    @Override
    protected OrderSellerServiceFutureStub build(b_2 channel,
        a_2 callOptions) {
      return new OrderSellerServiceFutureStub(channel, callOptions);
    }

    @Override
    public ListenableFuture<OrderSeller.AcceptOrderResponse> accept(
        OrderSeller.AcceptOrderRequest request) {
      return io.grpc.b.b.b(
          getChannel().a(METHOD_ACCEPT, getCallOptions()), request);
    }

    @Override
    public ListenableFuture<OrderSeller.RejectOrderResponse> reject(
        OrderSeller.RejectOrderRequest request) {
      return io.grpc.b.b.b(
          getChannel().a(METHOD_REJECT, getCallOptions()), request);
    }

    @Override
    public ListenableFuture<OrderSeller.CompleteOrderResponse> complete(
        OrderSeller.CompleteOrderRequest request) {
      return io.grpc.b.b.b(
          getChannel().a(METHOD_COMPLETE, getCallOptions()), request);
    }

    @Override
    public ListenableFuture<OrderSeller.ModifyPriceResponse> modifyPrice(
        OrderSeller.ModifyPriceRequest request) {
      return io.grpc.b.b.b(
          getChannel().a(METHOD_MODIFY_PRICE, getCallOptions()), request);
    }

    @Override
    public ListenableFuture<OrderSeller.ReadOrderResponse> read(
        OrderSeller.ReadOrderRequest request) {
      return io.grpc.b.b.b(
          getChannel().a(METHOD_READ, getCallOptions()), request);
    }
  }

  /**
   * Builds one registration for all five methods under SERVICE_NAME. Each chained entry pairs a
   * descriptor with a handler that forwards to the matching serviceImpl method. Dropping an entry
   * leaves that method without a handler on the server, even though the clients can still call it.
   */
  public static q bindService(
      final OrderSellerService serviceImpl) {
    return q.a(SERVICE_NAME)
      .a(
        METHOD_ACCEPT,
        c.a(
          new c.a<
              OrderSeller.AcceptOrderRequest,
              OrderSeller.AcceptOrderResponse>() {
            @Override
            public void invoke(
                OrderSeller.AcceptOrderRequest request,
                d<OrderSeller.AcceptOrderResponse> responseObserver) {
              // Requests are forwarded unchanged. Any validation and the reply belong to
              // serviceImpl.
              serviceImpl.accept(request, responseObserver);
            }
          })).a(
        METHOD_REJECT,
        c.a(
          new c.a<
              OrderSeller.RejectOrderRequest,
              OrderSeller.RejectOrderResponse>() {
            @Override
            public void invoke(
                OrderSeller.RejectOrderRequest request,
                d<OrderSeller.RejectOrderResponse> responseObserver) {
              serviceImpl.reject(request, responseObserver);
            }
          })).a(
        METHOD_COMPLETE,
        c.a(
          new c.a<
              OrderSeller.CompleteOrderRequest,
              OrderSeller.CompleteOrderResponse>() {
            @Override
            public void invoke(
                OrderSeller.CompleteOrderRequest request,
                d<OrderSeller.CompleteOrderResponse> responseObserver) {
              serviceImpl.complete(request, responseObserver);
            }
          })).a(
        METHOD_MODIFY_PRICE,
        c.a(
          new c.a<
              OrderSeller.ModifyPriceRequest,
              OrderSeller.ModifyPriceResponse>() {
            @Override
            public void invoke(
                OrderSeller.ModifyPriceRequest request,
                d<OrderSeller.ModifyPriceResponse> responseObserver) {
              // Descriptor and target must stay paired. Routing METHOD_MODIFY_PRICE to another
              // handler would run the wrong operation with a type-correct message.
              serviceImpl.modifyPrice(request, responseObserver);
            }
          })).a(
        METHOD_READ,
        c.a(
          new c.a<
              OrderSeller.ReadOrderRequest,
              OrderSeller.ReadOrderResponse>() {
            @Override
            public void invoke(
                OrderSeller.ReadOrderRequest request,
                d<OrderSeller.ReadOrderResponse> responseObserver) {
              serviceImpl.read(request, responseObserver);
            }
          })).a();
  }
}
