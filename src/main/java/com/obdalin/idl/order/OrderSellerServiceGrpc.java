/*
 * Declares a service of five independent unary calls (accept, reject, complete, modifyPrice and
 * read), each with its own request and response message type. For each call there is one static
 * MethodDescriptor under the shared SERVICE_NAME. Every stub method opens a new call on its
 * Channel with the matching descriptor, so the three stub classes expose the same five operations
 * and differ only in how a reply is delivered. On the server, bindService registers all five
 * descriptors in one definition, and each one forwards to the method of the same name on a single
 * OrderSellerService implementation. A descriptor and its forwarding method must stay paired, or
 * requests would reach the wrong handler.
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

/**
 * <pre>
 * Seller order management.
 * </pre>
 */
public class OrderSellerServiceGrpc {

  /**
   * Private constructor: the holder only groups static members and is never instantiated.
   */
  private OrderSellerServiceGrpc() {}

  /**
   * Each of the five full method names below starts with this value, and bindService registers
   * under it; a server and a client must agree on it exactly.
   */
  public static final String SERVICE_NAME = "com.obdalin.idl.order.OrderSellerService";

  /**
   * Full name com.obdalin.idl.order.OrderSellerService/accept. UNARY allows exactly one request
   * message and one response message per call.
   */
  public static final MethodDescriptor<OrderSeller.AcceptOrderRequest,
      OrderSeller.AcceptOrderResponse> METHOD_ACCEPT =
      MethodDescriptor.create(
          MethodDescriptor.MethodType.UNARY,
          MethodDescriptor.generateFullMethodName(SERVICE_NAME, "accept"),
          ProtoUtils.marshaller(OrderSeller.AcceptOrderRequest.getDefaultInstance()),
          ProtoUtils.marshaller(OrderSeller.AcceptOrderResponse.getDefaultInstance()));
  /**
   * Full name com.obdalin.idl.order.OrderSellerService/reject; its message types are separate from
   * those of accept.
   */
  public static final MethodDescriptor<OrderSeller.RejectOrderRequest,
      OrderSeller.RejectOrderResponse> METHOD_REJECT =
      MethodDescriptor.create(
          MethodDescriptor.MethodType.UNARY,
          MethodDescriptor.generateFullMethodName(SERVICE_NAME, "reject"),
          ProtoUtils.marshaller(OrderSeller.RejectOrderRequest.getDefaultInstance()),
          ProtoUtils.marshaller(OrderSeller.RejectOrderResponse.getDefaultInstance()));
  /**
   * Full name com.obdalin.idl.order.OrderSellerService/complete.
   */
  public static final MethodDescriptor<OrderSeller.CompleteOrderRequest,
      OrderSeller.CompleteOrderResponse> METHOD_COMPLETE =
      MethodDescriptor.create(
          MethodDescriptor.MethodType.UNARY,
          MethodDescriptor.generateFullMethodName(SERVICE_NAME, "complete"),
          ProtoUtils.marshaller(OrderSeller.CompleteOrderRequest.getDefaultInstance()),
          ProtoUtils.marshaller(OrderSeller.CompleteOrderResponse.getDefaultInstance()));
  /**
   * The method part is modifyPrice, so the full name is
   * com.obdalin.idl.order.OrderSellerService/modifyPrice. A server that registers it under a
   * different spelling would not receive these calls.
   */
  public static final MethodDescriptor<OrderSeller.ModifyPriceRequest,
      OrderSeller.ModifyPriceResponse> METHOD_MODIFY_PRICE =
      MethodDescriptor.create(
          MethodDescriptor.MethodType.UNARY,
          MethodDescriptor.generateFullMethodName(SERVICE_NAME, "modifyPrice"),
          ProtoUtils.marshaller(OrderSeller.ModifyPriceRequest.getDefaultInstance()),
          ProtoUtils.marshaller(OrderSeller.ModifyPriceResponse.getDefaultInstance()));
  /**
   * Full name com.obdalin.idl.order.OrderSellerService/read.
   */
  public static final MethodDescriptor<OrderSeller.ReadOrderRequest,
      OrderSeller.ReadOrderResponse> METHOD_READ =
      MethodDescriptor.create(
          MethodDescriptor.MethodType.UNARY,
          MethodDescriptor.generateFullMethodName(SERVICE_NAME, "read"),
          ProtoUtils.marshaller(OrderSeller.ReadOrderRequest.getDefaultInstance()),
          ProtoUtils.marshaller(OrderSeller.ReadOrderResponse.getDefaultInstance()));

  /**
   * Stubs made here carry default call options. Settings such as a deadline go on a copy obtained
   * from the stub's with-style methods.
   */
  public static OrderSellerServiceStub newStub(Channel channel) {
    return new OrderSellerServiceStub(channel);
  }

  public static OrderSellerServiceBlockingStub newBlockingStub(
      Channel channel) {
    return new OrderSellerServiceBlockingStub(channel);
  }

  public static OrderSellerServiceFutureStub newFutureStub(
      Channel channel) {
    return new OrderSellerServiceFutureStub(channel);
  }

  /**
   * Implemented by server-side handlers and also by the async client stub, so both see the same
   * callback-style signatures.
   */
  public static interface OrderSellerService {

    public void accept(OrderSeller.AcceptOrderRequest request,
        StreamObserver<OrderSeller.AcceptOrderResponse> responseObserver);

    public void reject(OrderSeller.RejectOrderRequest request,
        StreamObserver<OrderSeller.RejectOrderResponse> responseObserver);

    public void complete(OrderSeller.CompleteOrderRequest request,
        StreamObserver<OrderSeller.CompleteOrderResponse> responseObserver);

    public void modifyPrice(OrderSeller.ModifyPriceRequest request,
        StreamObserver<OrderSeller.ModifyPriceResponse> responseObserver);

    public void read(OrderSeller.ReadOrderRequest request,
        StreamObserver<OrderSeller.ReadOrderResponse> responseObserver);
  }

  /**
   * Same five operations, but each returns its response directly and holds the caller until it
   * arrives.
   */
  public static interface OrderSellerServiceBlockingClient {

    public OrderSeller.AcceptOrderResponse accept(OrderSeller.AcceptOrderRequest request);

    public OrderSeller.RejectOrderResponse reject(OrderSeller.RejectOrderRequest request);

    public OrderSeller.CompleteOrderResponse complete(OrderSeller.CompleteOrderRequest request);

    public OrderSeller.ModifyPriceResponse modifyPrice(OrderSeller.ModifyPriceRequest request);

    public OrderSeller.ReadOrderResponse read(OrderSeller.ReadOrderRequest request);
  }

  /**
   * Same five operations, returning a ListenableFuture so callers can attach listeners instead of
   * waiting.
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
   * Each method here returns before the server replies; results come back only through the
   * StreamObserver passed in.
   */
  public static class OrderSellerServiceStub extends AbstractStub<OrderSellerServiceStub>
      implements OrderSellerService {
    private OrderSellerServiceStub(Channel channel) {
      super(channel);
    }

    private OrderSellerServiceStub(Channel channel,
        CallOptions callOptions) {
      super(channel, callOptions);
    }

    /**
     * AbstractStub calls build to make the stub it returns after an option change, so the original
     * stub keeps its own options.
     */
    @Override
    protected OrderSellerServiceStub build(Channel channel,
        CallOptions callOptions) {
      return new OrderSellerServiceStub(channel, callOptions);
    }

    @Override
    public void accept(OrderSeller.AcceptOrderRequest request,
        StreamObserver<OrderSeller.AcceptOrderResponse> responseObserver) {
      // A fresh ClientCall is made per invocation, with this stub's current options; the observer
      // then gets onNext and onCompleted, or onError.
      io.grpc.stub.ClientCalls.asyncUnaryCall(
          getChannel().newCall(METHOD_ACCEPT, getCallOptions()), request, responseObserver);
    }

    @Override
    public void reject(OrderSeller.RejectOrderRequest request,
        StreamObserver<OrderSeller.RejectOrderResponse> responseObserver) {
      // Same pattern as accept, but sent under METHOD_REJECT, so the server forwards it to its
      // reject handler.
      io.grpc.stub.ClientCalls.asyncUnaryCall(
          getChannel().newCall(METHOD_REJECT, getCallOptions()), request, responseObserver);
    }

    @Override
    public void complete(OrderSeller.CompleteOrderRequest request,
        StreamObserver<OrderSeller.CompleteOrderResponse> responseObserver) {
      io.grpc.stub.ClientCalls.asyncUnaryCall(
          getChannel().newCall(METHOD_COMPLETE, getCallOptions()), request, responseObserver);
    }

    @Override
    public void modifyPrice(OrderSeller.ModifyPriceRequest request,
        StreamObserver<OrderSeller.ModifyPriceResponse> responseObserver) {
      // Uses METHOD_MODIFY_PRICE; pairing it with the wrong descriptor would send the request to
      // another handler with mismatched message types.
      io.grpc.stub.ClientCalls.asyncUnaryCall(
          getChannel().newCall(METHOD_MODIFY_PRICE, getCallOptions()), request, responseObserver);
    }

    @Override
    public void read(OrderSeller.ReadOrderRequest request,
        StreamObserver<OrderSeller.ReadOrderResponse> responseObserver) {
      io.grpc.stub.ClientCalls.asyncUnaryCall(
          getChannel().newCall(METHOD_READ, getCallOptions()), request, responseObserver);
    }
  }

  /**
   * Calls on this stub hold the calling thread until the reply; an error status is thrown as a
   * StatusRuntimeException.
   */
  public static class OrderSellerServiceBlockingStub extends AbstractStub<OrderSellerServiceBlockingStub>
      implements OrderSellerServiceBlockingClient {
    private OrderSellerServiceBlockingStub(Channel channel) {
      super(channel);
    }

    private OrderSellerServiceBlockingStub(Channel channel,
        CallOptions callOptions) {
      super(channel, callOptions);
    }

    /**
     * Used by AbstractStub to produce a new blocking stub that keeps the channel and carries the
     * changed options.
     */
    @Override
    protected OrderSellerServiceBlockingStub build(Channel channel,
        CallOptions callOptions) {
      return new OrderSellerServiceBlockingStub(channel, callOptions);
    }

    @Override
    public OrderSeller.AcceptOrderResponse accept(OrderSeller.AcceptOrderRequest request) {
      // Returns the single AcceptOrderResponse once the server completes the call.
      return io.grpc.stub.ClientCalls.blockingUnaryCall(
          getChannel().newCall(METHOD_ACCEPT, getCallOptions()), request);
    }

    @Override
    public OrderSeller.RejectOrderResponse reject(OrderSeller.RejectOrderRequest request) {
      return io.grpc.stub.ClientCalls.blockingUnaryCall(
          getChannel().newCall(METHOD_REJECT, getCallOptions()), request);
    }

    @Override
    public OrderSeller.CompleteOrderResponse complete(OrderSeller.CompleteOrderRequest request) {
      return io.grpc.stub.ClientCalls.blockingUnaryCall(
          getChannel().newCall(METHOD_COMPLETE, getCallOptions()), request);
    }

    @Override
    public OrderSeller.ModifyPriceResponse modifyPrice(OrderSeller.ModifyPriceRequest request) {
      // A new call is opened under METHOD_MODIFY_PRICE on every invocation, so concurrent calls
      // from several threads do not share one ClientCall.
      return io.grpc.stub.ClientCalls.blockingUnaryCall(
          getChannel().newCall(METHOD_MODIFY_PRICE, getCallOptions()), request);
    }

    @Override
    public OrderSeller.ReadOrderResponse read(OrderSeller.ReadOrderRequest request) {
      return io.grpc.stub.ClientCalls.blockingUnaryCall(
          getChannel().newCall(METHOD_READ, getCallOptions()), request);
    }
  }

  /**
   * Each method starts its call and hands back a future at once; the future later holds the
   * response or the failure.
   */
  public static class OrderSellerServiceFutureStub extends AbstractStub<OrderSellerServiceFutureStub>
      implements OrderSellerServiceFutureClient {
    private OrderSellerServiceFutureStub(Channel channel) {
      super(channel);
    }

    private OrderSellerServiceFutureStub(Channel channel,
        CallOptions callOptions) {
      super(channel, callOptions);
    }

    @Override
    protected OrderSellerServiceFutureStub build(Channel channel,
        CallOptions callOptions) {
      // Used by AbstractStub so that each option change yields a separate future stub.
      return new OrderSellerServiceFutureStub(channel, callOptions);
    }

    @Override
    public ListenableFuture<OrderSeller.AcceptOrderResponse> accept(
        OrderSeller.AcceptOrderRequest request) {
      // The future is completed with the AcceptOrderResponse, or failed with the call's error
      // status.
      return io.grpc.stub.ClientCalls.futureUnaryCall(
          getChannel().newCall(METHOD_ACCEPT, getCallOptions()), request);
    }

    @Override
    public ListenableFuture<OrderSeller.RejectOrderResponse> reject(
        OrderSeller.RejectOrderRequest request) {
      return io.grpc.stub.ClientCalls.futureUnaryCall(
          getChannel().newCall(METHOD_REJECT, getCallOptions()), request);
    }

    @Override
    public ListenableFuture<OrderSeller.CompleteOrderResponse> complete(
        OrderSeller.CompleteOrderRequest request) {
      return io.grpc.stub.ClientCalls.futureUnaryCall(
          getChannel().newCall(METHOD_COMPLETE, getCallOptions()), request);
    }

    @Override
    public ListenableFuture<OrderSeller.ModifyPriceResponse> modifyPrice(
        OrderSeller.ModifyPriceRequest request) {
      return io.grpc.stub.ClientCalls.futureUnaryCall(
          getChannel().newCall(METHOD_MODIFY_PRICE, getCallOptions()), request);
    }

    @Override
    public ListenableFuture<OrderSeller.ReadOrderResponse> read(
        OrderSeller.ReadOrderRequest request) {
      // read follows the same path as the other four operations, with METHOD_READ picking the
      // server handler.
      return io.grpc.stub.ClientCalls.futureUnaryCall(
          getChannel().newCall(METHOD_READ, getCallOptions()), request);
    }
  }

  public static ServerServiceDefinition bindService(
      final OrderSellerService serviceImpl) {
    // Builds one definition that registers all five calls; each addMethod ties a descriptor to an
    // adapter that forwards to the method of the same name on serviceImpl.
    return ServerServiceDefinition.builder(SERVICE_NAME)
      .addMethod(
        METHOD_ACCEPT,
        ServerCalls.asyncUnaryCall(
          new ServerCalls.UnaryMethod<
              OrderSeller.AcceptOrderRequest,
              OrderSeller.AcceptOrderResponse>() {
            @Override
            public void invoke(
                OrderSeller.AcceptOrderRequest request,
                StreamObserver<OrderSeller.AcceptOrderResponse> responseObserver) {
              // The handler must finish the call by calling onNext then onCompleted, or onError;
              // the client waits until one of these happens.
              serviceImpl.accept(request, responseObserver);
            }
          })).addMethod(
        METHOD_REJECT,
        ServerCalls.asyncUnaryCall(
          new ServerCalls.UnaryMethod<
              OrderSeller.RejectOrderRequest,
              OrderSeller.RejectOrderResponse>() {
            @Override
            public void invoke(
                OrderSeller.RejectOrderRequest request,
                StreamObserver<OrderSeller.RejectOrderResponse> responseObserver) {
              serviceImpl.reject(request, responseObserver);
            }
          })).addMethod(
        METHOD_COMPLETE,
        ServerCalls.asyncUnaryCall(
          new ServerCalls.UnaryMethod<
              OrderSeller.CompleteOrderRequest,
              OrderSeller.CompleteOrderResponse>() {
            @Override
            public void invoke(
                OrderSeller.CompleteOrderRequest request,
                StreamObserver<OrderSeller.CompleteOrderResponse> responseObserver) {
              // Forwards complete requests; completing the observer stays the handler's job, as in
              // the other adapters.
              serviceImpl.complete(request, responseObserver);
            }
          })).addMethod(
        METHOD_MODIFY_PRICE,
        ServerCalls.asyncUnaryCall(
          new ServerCalls.UnaryMethod<
              OrderSeller.ModifyPriceRequest,
              OrderSeller.ModifyPriceResponse>() {
            @Override
            public void invoke(
                OrderSeller.ModifyPriceRequest request,
                StreamObserver<OrderSeller.ModifyPriceResponse> responseObserver) {
              // Forwards modifyPrice; only the descriptor registered just above decides which
              // requests arrive here.
              serviceImpl.modifyPrice(request, responseObserver);
            }
          })).addMethod(
        METHOD_READ,
        ServerCalls.asyncUnaryCall(
          new ServerCalls.UnaryMethod<
              OrderSeller.ReadOrderRequest,
              OrderSeller.ReadOrderResponse>() {
            @Override
            public void invoke(
                OrderSeller.ReadOrderRequest request,
                StreamObserver<OrderSeller.ReadOrderResponse> responseObserver) {
              // Last registration before build(); a descriptor that is not added to this chain
              // gets no server handler.
              serviceImpl.read(request, responseObserver);
            }
          })).build();
  }
}
