/*
 * Connects clients and a server for a single unary call that takes an OrderListRequest and answers
 * with one OrderListResponse. The static descriptor METHOD_LIST_ORDER carries the call's full name
 * and the marshallers for both messages. The async, blocking and future stubs each send it over a
 * Channel. On the server, bindService maps that same descriptor onto an OrderListService
 * implementation. Nothing here holds mutable state; each stub keeps only its channel and call
 * options.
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

public class OrderListServiceGrpc {

  private OrderListServiceGrpc() {}

  /**
   * Shared by the descriptor's full name and by bindService; a client and a server built from
   * different values would not find each other's method.
   */
  public static final String SERVICE_NAME = "com.obdalin.idl.order.OrderListService";

  /**
   * The full name is com.obdalin.idl.order.OrderListService/listOrder. Requests and responses are
   * parsed into the types of the given default instances.
   */
  public static final MethodDescriptor<OrderList.OrderListRequest,
      OrderList.OrderListResponse> METHOD_LIST_ORDER =
      MethodDescriptor.create(
          MethodDescriptor.MethodType.UNARY,
          MethodDescriptor.generateFullMethodName(SERVICE_NAME, "listOrder"),
          ProtoUtils.marshaller(OrderList.OrderListRequest.getDefaultInstance()),
          ProtoUtils.marshaller(OrderList.OrderListResponse.getDefaultInstance()));

  public static OrderListServiceStub newStub(Channel channel) {
    return new OrderListServiceStub(channel);
  }

  /**
   * Each method of this stub holds its thread until the reply or an error arrives.
   */
  public static OrderListServiceBlockingStub newBlockingStub(
      Channel channel) {
    return new OrderListServiceBlockingStub(channel);
  }

  public static OrderListServiceFutureStub newFutureStub(
      Channel channel) {
    return new OrderListServiceFutureStub(channel);
  }

  public static interface OrderListService {

    public void listOrder(OrderList.OrderListRequest request,
        StreamObserver<OrderList.OrderListResponse> responseObserver);
  }

  public static interface OrderListServiceBlockingClient {

    public OrderList.OrderListResponse listOrder(OrderList.OrderListRequest request);
  }

  public static interface OrderListServiceFutureClient {

    public ListenableFuture<OrderList.OrderListResponse> listOrder(
        OrderList.OrderListRequest request);
  }

  public static class OrderListServiceStub extends AbstractStub<OrderListServiceStub>
      implements OrderListService {
    private OrderListServiceStub(Channel channel) {
      super(channel);
    }

    private OrderListServiceStub(Channel channel,
        CallOptions callOptions) {
      super(channel, callOptions);
    }

    /**
     * Used by AbstractStub to make the copy returned from its option-changing methods, for example
     * one with a deadline, so stubs are never changed in place.
     */
    @Override
    protected OrderListServiceStub build(Channel channel,
        CallOptions callOptions) {
      return new OrderListServiceStub(channel, callOptions);
    }

    @Override
    public void listOrder(OrderList.OrderListRequest request,
        StreamObserver<OrderList.OrderListResponse> responseObserver) {
      // The caller's thread is not held; the outcome is reported only through responseObserver,
      // either a single response followed by completion or an error.
      io.grpc.stub.ClientCalls.asyncUnaryCall(
          getChannel().newCall(METHOD_LIST_ORDER, getCallOptions()), request, responseObserver);
    }
  }

  public static class OrderListServiceBlockingStub extends AbstractStub<OrderListServiceBlockingStub>
      implements OrderListServiceBlockingClient {
    private OrderListServiceBlockingStub(Channel channel) {
      super(channel);
    }

    private OrderListServiceBlockingStub(Channel channel,
        CallOptions callOptions) {
      super(channel, callOptions);
    }

    @Override
    protected OrderListServiceBlockingStub build(Channel channel,
        CallOptions callOptions) {
      return new OrderListServiceBlockingStub(channel, callOptions);
    }

    @Override
    public OrderList.OrderListResponse listOrder(OrderList.OrderListRequest request) {
      // An error status from the server is thrown to the caller instead of being returned.
      return io.grpc.stub.ClientCalls.blockingUnaryCall(
          getChannel().newCall(METHOD_LIST_ORDER, getCallOptions()), request);
    }
  }

  public static class OrderListServiceFutureStub extends AbstractStub<OrderListServiceFutureStub>
      implements OrderListServiceFutureClient {
    private OrderListServiceFutureStub(Channel channel) {
      super(channel);
    }

    private OrderListServiceFutureStub(Channel channel,
        CallOptions callOptions) {
      super(channel, callOptions);
    }

    @Override
    protected OrderListServiceFutureStub build(Channel channel,
        CallOptions callOptions) {
      return new OrderListServiceFutureStub(channel, callOptions);
    }

    @Override
    public ListenableFuture<OrderList.OrderListResponse> listOrder(
        OrderList.OrderListRequest request) {
      // A new ClientCall is opened for every request, so one stub can issue many calls.
      return io.grpc.stub.ClientCalls.futureUnaryCall(
          getChannel().newCall(METHOD_LIST_ORDER, getCallOptions()), request);
    }
  }

  public static ServerServiceDefinition bindService(
      final OrderListService serviceImpl) {
    // The returned definition is added to a server; requests arriving for METHOD_LIST_ORDER are
    // parsed and handed to serviceImpl.
    return ServerServiceDefinition.builder(SERVICE_NAME)
      .addMethod(
        METHOD_LIST_ORDER,
        ServerCalls.asyncUnaryCall(
          new ServerCalls.UnaryMethod<
              OrderList.OrderListRequest,
              OrderList.OrderListResponse>() {
            @Override
            public void invoke(
                OrderList.OrderListRequest request,
                StreamObserver<OrderList.OrderListResponse> responseObserver) {
              // serviceImpl must close the call by calling onNext then onCompleted, or onError,
              // exactly once; otherwise the client keeps waiting.
              serviceImpl.listOrder(request, responseObserver);
            }
          })).build();
  }
}
