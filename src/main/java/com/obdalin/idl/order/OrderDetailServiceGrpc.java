/*
 * Sets up one unary remote call that sends an OrderDetailRequest and receives one
 * OrderDetailResponse, for both the client side and the server side. A single static
 * MethodDescriptor names the call and fixes how both messages are serialized. Three stub classes
 * each open a fresh call on a Channel with that descriptor; they differ only in how the caller
 * gets the reply: a callback, a blocking return or a future. bindService registers the same
 * descriptor under SERVICE_NAME and routes each incoming request to a supplied OrderDetailService,
 * so client and server match only through these shared constants.
 */
package com.obdalin.idl.order;

import com.google.common.util.concurrent.ListenableFuture;

import io.grpc.MethodDescriptor;
import io.grpc.a.ProtoUtils;
import io.grpc.CallOptions;
import io.grpc.stub.AbstractStub;
import io.grpc.stub.ServerCalls;
import io.grpc.stub.StreamObserver;
import io.grpc.Channel;
import io.grpc.ServerServiceDefinition;

public class OrderDetailServiceGrpc {

  private OrderDetailServiceGrpc() {}

  /**
   * Also forms the prefix of the full method name below. Changing it renames the call on both
   * sides and breaks any peer that still uses the old name.
   */
  public static final String SERVICE_NAME = "com.obdalin.idl.order.OrderDetailService";

  /**
   * Unary means exactly one request and one response per call. The full name joins service and
   * method with a slash, giving com.obdalin.idl.order.OrderDetailService/orderDetail. The default
   * instances tell the marshallers which message type to parse into.
   */
  public static final MethodDescriptor<OrderDetail.OrderDetailRequest,
      OrderDetail.OrderDetailResponse> METHOD_ORDER_DETAIL =
      MethodDescriptor.create(
          MethodDescriptor.MethodType.UNARY,
          MethodDescriptor.generateFullMethodName(SERVICE_NAME, "orderDetail"),
          ProtoUtils.marshaller(OrderDetail.OrderDetailRequest.getDefaultInstance()),
          ProtoUtils.marshaller(OrderDetail.OrderDetailResponse.getDefaultInstance()));

  /**
   * The stub starts with default call options; a deadline or other option is set by deriving a new
   * stub from this one.
   */
  public static OrderDetailServiceStub newStub(Channel channel) {
    return new OrderDetailServiceStub(channel);
  }

  public static OrderDetailServiceBlockingStub newBlockingStub(
      Channel channel) {
    return new OrderDetailServiceBlockingStub(channel);
  }

  public static OrderDetailServiceFutureStub newFutureStub(
      Channel channel) {
    return new OrderDetailServiceFutureStub(channel);
  }

  public static interface OrderDetailService {

    public void orderDetail(OrderDetail.OrderDetailRequest request,
        StreamObserver<OrderDetail.OrderDetailResponse> responseObserver);
  }

  public static interface OrderDetailServiceBlockingClient {

    public OrderDetail.OrderDetailResponse orderDetail(OrderDetail.OrderDetailRequest request);
  }

  public static interface OrderDetailServiceFutureClient {

    public ListenableFuture<OrderDetail.OrderDetailResponse> orderDetail(
        OrderDetail.OrderDetailRequest request);
  }

  public static class OrderDetailServiceStub extends AbstractStub<OrderDetailServiceStub>
      implements OrderDetailService {
    private OrderDetailServiceStub(Channel channel) {
      super(channel);
    }

    private OrderDetailServiceStub(Channel channel,
        CallOptions callOptions) {
      super(channel, callOptions);
    }

    /**
     * AbstractStub calls this whenever one of its with-style methods needs a copy, so an option
     * change yields a new stub and leaves this one untouched.
     */
    @Override
    protected OrderDetailServiceStub build(Channel channel,
        CallOptions callOptions) {
      return new OrderDetailServiceStub(channel, callOptions);
    }

    @Override
    public void orderDetail(OrderDetail.OrderDetailRequest request,
        StreamObserver<OrderDetail.OrderDetailResponse> responseObserver) {
      // Returns at once; the reply or the failure arrives later on responseObserver. Each
      // invocation creates a new call.
      io.grpc.stub.ClientCalls.asyncUnaryCall(
          getChannel().newCall(METHOD_ORDER_DETAIL, getCallOptions()), request, responseObserver);
    }
  }

  public static class OrderDetailServiceBlockingStub extends AbstractStub<OrderDetailServiceBlockingStub>
      implements OrderDetailServiceBlockingClient {
    private OrderDetailServiceBlockingStub(Channel channel) {
      super(channel);
    }

    private OrderDetailServiceBlockingStub(Channel channel,
        CallOptions callOptions) {
      super(channel, callOptions);
    }

    @Override
    protected OrderDetailServiceBlockingStub build(Channel channel,
        CallOptions callOptions) {
      return new OrderDetailServiceBlockingStub(channel, callOptions);
    }

    @Override
    public OrderDetail.OrderDetailResponse orderDetail(OrderDetail.OrderDetailRequest request) {
      // Blocks the calling thread until the server answers; a failed call is thrown as a
      // StatusRuntimeException rather than returned.
      return io.grpc.stub.ClientCalls.blockingUnaryCall(
          getChannel().newCall(METHOD_ORDER_DETAIL, getCallOptions()), request);
    }
  }

  public static class OrderDetailServiceFutureStub extends AbstractStub<OrderDetailServiceFutureStub>
      implements OrderDetailServiceFutureClient {
    private OrderDetailServiceFutureStub(Channel channel) {
      super(channel);
    }

    private OrderDetailServiceFutureStub(Channel channel,
        CallOptions callOptions) {
      super(channel, callOptions);
    }

    @Override
    protected OrderDetailServiceFutureStub build(Channel channel,
        CallOptions callOptions) {
      return new OrderDetailServiceFutureStub(channel, callOptions);
    }

    @Override
    public ListenableFuture<OrderDetail.OrderDetailResponse> orderDetail(
        OrderDetail.OrderDetailRequest request) {
      // The future completes with the response, or fails with the call's error status.
      return io.grpc.stub.ClientCalls.futureUnaryCall(
          getChannel().newCall(METHOD_ORDER_DETAIL, getCallOptions()), request);
    }
  }

  public static ServerServiceDefinition bindService(
      final OrderDetailService serviceImpl) {
    return ServerServiceDefinition.builder(SERVICE_NAME)
      .addMethod(
        METHOD_ORDER_DETAIL,
        ServerCalls.asyncUnaryCall(
          new ServerCalls.UnaryMethod<
              OrderDetail.OrderDetailRequest,
              OrderDetail.OrderDetailResponse>() {
            @Override
            public void invoke(
                OrderDetail.OrderDetailRequest request,
                StreamObserver<OrderDetail.OrderDetailResponse> responseObserver) {
              // The implementation owns responseObserver and must finish with onNext then
              // onCompleted, or with onError; until it does, the client keeps waiting.
              serviceImpl.orderDetail(request, responseObserver);
            }
          })).build();
  }
}
