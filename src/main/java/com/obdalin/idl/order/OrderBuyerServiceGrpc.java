/*
 * Declares the client and server wiring for a remote buyer-side order service with four
 * request-response methods: generate, pay, confirm and comment on an order. Four static method
 * descriptors, one per method, set the full name, the UNARY call type and the protobuf marshallers
 * for each request and response pair. Clients pick one of three stub kinds (callback, blocking or
 * future), and each kind sends the same four descriptors over the Channel it was built with.
 * bindService pairs the same four descriptors with handlers that forward each request and its
 * response observer to a caller-supplied OrderBuyerService. Client and server therefore agree on
 * method names and message types only through these descriptors.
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

public class OrderBuyerServiceGrpc {

    /**
     * The private constructor keeps this holder from being instantiated; only its static members
     * and nested types are used.
     */
    private OrderBuyerServiceGrpc() {}

    /**
     * Every descriptor below repeats this service name as the first part of its full method name.
     * bindService registers the methods under this name, so these strings must stay identical.
     */
    static final public String SERVICE_NAME = "com.obdalin.idl.order.OrderBuyerService";

    /**
     * UNARY means exactly one request and one response per call. generateFullMethodName joins the
     * parts with a slash, giving "com.obdalin.idl.order.OrderBuyerService/generateOrder". The
     * request and response marshallers use each message's default instance to parse bytes into
     * that type.
     */
    static final public io.grpc.MethodDescriptor<OrderBuyer.OrderBuyerGenerateRequest, OrderBuyer.OrderBuyerGenerateResponse> METHOD_GENERATE_ORDER =
            MethodDescriptor.create(MethodDescriptor.MethodType.UNARY,
                    MethodDescriptor.generateFullMethodName("com.obdalin.idl.order.OrderBuyerService", "generateOrder"),
                    ProtoUtils.marshaller(OrderBuyer.OrderBuyerGenerateRequest.getDefaultInstance()),
                    ProtoUtils.marshaller(OrderBuyer.OrderBuyerGenerateResponse.getDefaultInstance()));
    /**
     * Same construction as METHOD_GENERATE_ORDER, with the full name
     * "com.obdalin.idl.order.OrderBuyerService/payOrder".
     */
    static final public io.grpc.MethodDescriptor<OrderBuyer.OrderBuyerPayRequest, OrderBuyer.OrderBuyerPayResponse> METHOD_PAY_ORDER =
            MethodDescriptor.create(MethodDescriptor.MethodType.UNARY,
                    MethodDescriptor.generateFullMethodName("com.obdalin.idl.order.OrderBuyerService", "payOrder"),
                    ProtoUtils.marshaller(OrderBuyer.OrderBuyerPayRequest.getDefaultInstance()),
                    ProtoUtils.marshaller(OrderBuyer.OrderBuyerPayResponse.getDefaultInstance()));
    /**
     * Same construction again, for "confirmOrder". The full name is the only thing that tells this
     * call apart from the others on the wire.
     */
    static final public io.grpc.MethodDescriptor<OrderBuyer.OrderBuyerConfirmRequest, OrderBuyer.OrderBuyerConfirmResponse> METHOD_CONFIRM_ORDER =
            MethodDescriptor.create(MethodDescriptor.MethodType.UNARY,
                    MethodDescriptor.generateFullMethodName("com.obdalin.idl.order.OrderBuyerService", "confirmOrder"),
                    ProtoUtils.marshaller(OrderBuyer.OrderBuyerConfirmRequest.getDefaultInstance()),
                    ProtoUtils.marshaller(OrderBuyer.OrderBuyerConfirmResponse.getDefaultInstance()));
    /**
     * Fourth and last descriptor, for "commentOrder". bindService registers all four, so a method
     * added here is only served if bindService also gets a matching addMethod.
     */
    static final public io.grpc.MethodDescriptor<OrderBuyer.OrderBuyerCommentRequest, OrderBuyer.OrderBuyerCommentResponse> METHOD_COMMENT_ORDER =
            MethodDescriptor.create(MethodDescriptor.MethodType.UNARY,
                    MethodDescriptor.generateFullMethodName("com.obdalin.idl.order.OrderBuyerService", "commentOrder"),
                    ProtoUtils.marshaller(OrderBuyer.OrderBuyerCommentRequest.getDefaultInstance()),
                    ProtoUtils.marshaller(OrderBuyer.OrderBuyerCommentResponse.getDefaultInstance()));

    /**
     * Returns a callback-style stub: each call returns at once, and its result is delivered later
     * to the StreamObserver the caller passes in.
     */
    public static OrderBuyerServiceStub newStub(Channel channel) {
        return new OrderBuyerServiceStub(channel);
    }

    /**
     * Returns a stub whose calls hold the calling thread until the reply or failure arrives.
     */
    public static OrderBuyerServiceBlockingStub newBlockingStub(
            Channel channel) {
        return new OrderBuyerServiceBlockingStub(channel);
    }

    /**
     * Returns a stub whose calls hand back a ListenableFuture right away. Callers can attach
     * listeners to the future or block on it later.
     */
    public static OrderBuyerServiceFutureStub newFutureStub(
            Channel channel) {
        return new OrderBuyerServiceFutureStub(channel);
    }

    /**
     * A server implements this interface. For each call it should deliver exactly one response
     * through onNext followed by onCompleted, or end the call with onError. OrderBuyerServiceStub
     * also implements it, so the callback client and the server use the same method signatures.
     */
    public static interface OrderBuyerService {

        public void generateOrder(OrderBuyer.OrderBuyerGenerateRequest request,
                                  StreamObserver<OrderBuyer.OrderBuyerGenerateResponse> responseObserver);

        public void payOrder(OrderBuyer.OrderBuyerPayRequest request,
                             StreamObserver<OrderBuyer.OrderBuyerPayResponse> responseObserver);

        public void confirmOrder(OrderBuyer.OrderBuyerConfirmRequest request,
                                 StreamObserver<OrderBuyer.OrderBuyerConfirmResponse> responseObserver);

        public void commentOrder(OrderBuyer.OrderBuyerCommentRequest request,
                                 StreamObserver<OrderBuyer.OrderBuyerCommentResponse> responseObserver);
    }

    /**
     * Blocking client form of the four methods, each returning its response message directly.
     */
    public static interface OrderBuyerServiceBlockingClient {

        public OrderBuyer.OrderBuyerGenerateResponse generateOrder(OrderBuyer.OrderBuyerGenerateRequest request);

        public OrderBuyer.OrderBuyerPayResponse payOrder(OrderBuyer.OrderBuyerPayRequest request);

        public OrderBuyer.OrderBuyerConfirmResponse confirmOrder(OrderBuyer.OrderBuyerConfirmRequest request);

        public OrderBuyer.OrderBuyerCommentResponse commentOrder(OrderBuyer.OrderBuyerCommentRequest request);
    }

    /**
     * Future client form of the four methods, each returning a ListenableFuture of its response
     * message.
     */
    public static interface OrderBuyerServiceFutureClient {

        public ListenableFuture<OrderBuyer.OrderBuyerGenerateResponse> generateOrder(
                OrderBuyer.OrderBuyerGenerateRequest request);

        public ListenableFuture<OrderBuyer.OrderBuyerPayResponse> payOrder(
                OrderBuyer.OrderBuyerPayRequest request);

        public ListenableFuture<OrderBuyer.OrderBuyerConfirmResponse> confirmOrder(
                OrderBuyer.OrderBuyerConfirmRequest request);

        public ListenableFuture<OrderBuyer.OrderBuyerCommentResponse> commentOrder(
                OrderBuyer.OrderBuyerCommentRequest request);
    }

    /**
     * Holds the Channel and CallOptions through AbstractStub. Each method creates a new
     * ClientCall, so one stub can serve many calls at once, and calls on it do not share per-call
     * state.
     */
    public static class OrderBuyerServiceStub extends AbstractStub<OrderBuyerServiceStub>
            implements OrderBuyerService {
        private OrderBuyerServiceStub(Channel channel) {
            super(channel);
        }

        /**
         * Used only by build, so that copies made with changed options keep the original channel.
         */
        private OrderBuyerServiceStub(Channel channel,
                                             CallOptions callOptions) {
            super(channel, callOptions);
        }

        /**
         * AbstractStub calls this whenever a variant with different CallOptions is requested, such
         * as a new deadline or compression setting. The original stub keeps its own options.
         */
        @Override
        protected OrderBuyerServiceStub build(Channel channel,
                                                     CallOptions callOptions) {
            return new OrderBuyerServiceStub(channel, callOptions);
        }

        /**
         * Sends the request and returns without waiting. The single response, or an error status,
         * is delivered later to responseObserver.
         */
        @Override
        public void generateOrder(OrderBuyer.OrderBuyerGenerateRequest request,
                                  StreamObserver<OrderBuyer.OrderBuyerGenerateResponse> responseObserver) {
            io.grpc.stub.ClientCalls.asyncUnaryCall(
                    getChannel().newCall(METHOD_GENERATE_ORDER, getCallOptions()), request, responseObserver);
        }

        /**
         * Same pattern as generateOrder, using the payOrder descriptor. If the caller's observer
         * receives no reply, it still gets an error through onError when the call fails.
         */
        @Override
        public void payOrder(OrderBuyer.OrderBuyerPayRequest request,
                             StreamObserver<OrderBuyer.OrderBuyerPayResponse> responseObserver) {
            io.grpc.stub.ClientCalls.asyncUnaryCall(
                    getChannel().newCall(METHOD_PAY_ORDER, getCallOptions()), request, responseObserver);
        }

        @Override
        public void confirmOrder(OrderBuyer.OrderBuyerConfirmRequest request,
                                 StreamObserver<OrderBuyer.OrderBuyerConfirmResponse> responseObserver) {
            io.grpc.stub.ClientCalls.asyncUnaryCall(
                    getChannel().newCall(METHOD_CONFIRM_ORDER, getCallOptions()), request, responseObserver);
        }

        @Override
        public void commentOrder(OrderBuyer.OrderBuyerCommentRequest request,
                                 StreamObserver<OrderBuyer.OrderBuyerCommentResponse> responseObserver) {
            io.grpc.stub.ClientCalls.asyncUnaryCall(
                    getChannel().newCall(METHOD_COMMENT_ORDER, getCallOptions()), request, responseObserver);
        }
    }

    /**
     * Issues the same four descriptors as the callback stub, but each method waits for its outcome
     * before returning.
     */
    public static class OrderBuyerServiceBlockingStub extends AbstractStub<OrderBuyerServiceBlockingStub>
            implements OrderBuyerServiceBlockingClient {
        private OrderBuyerServiceBlockingStub(Channel channel) {
            super(channel);
        }

        private OrderBuyerServiceBlockingStub(Channel channel,
                                                     CallOptions callOptions) {
            super(channel, callOptions);
        }

        /**
         * Returns a new blocking stub on the same channel with the given options, leaving this one
         * unchanged.
         */
        @Override
        protected OrderBuyerServiceBlockingStub build(Channel channel,
                                                             CallOptions callOptions) {
            return new OrderBuyerServiceBlockingStub(channel, callOptions);
        }

        /**
         * Holds the calling thread until the reply arrives. A failed call surfaces as an exception
         * from this method rather than as a returned value.
         */
        @Override
        public OrderBuyer.OrderBuyerGenerateResponse generateOrder(OrderBuyer.OrderBuyerGenerateRequest request) {
            return io.grpc.stub.ClientCalls.blockingUnaryCall(
                    getChannel().newCall(METHOD_GENERATE_ORDER, getCallOptions()), request);
        }

        /**
         * Blocking payOrder call. It is a single unary round trip, so the method returns only
         * after the server has produced its one response or the call has failed.
         */
        @Override
        public OrderBuyer.OrderBuyerPayResponse payOrder(OrderBuyer.OrderBuyerPayRequest request) {
            return io.grpc.stub.ClientCalls.blockingUnaryCall(
                    getChannel().newCall(METHOD_PAY_ORDER, getCallOptions()), request);
        }

        @Override
        public OrderBuyer.OrderBuyerConfirmResponse confirmOrder(OrderBuyer.OrderBuyerConfirmRequest request) {
            return io.grpc.stub.ClientCalls.blockingUnaryCall(
                    getChannel().newCall(METHOD_CONFIRM_ORDER, getCallOptions()), request);
        }

        @Override
        public OrderBuyer.OrderBuyerCommentResponse commentOrder(OrderBuyer.OrderBuyerCommentRequest request) {
            return io.grpc.stub.ClientCalls.blockingUnaryCall(
                    getChannel().newCall(METHOD_COMMENT_ORDER, getCallOptions()), request);
        }
    }

    /**
     * Issues the same four descriptors, but each method returns a ListenableFuture immediately
     * instead of waiting.
     */
    public static class OrderBuyerServiceFutureStub extends AbstractStub<OrderBuyerServiceFutureStub>
            implements OrderBuyerServiceFutureClient {
        private OrderBuyerServiceFutureStub(Channel channel) {
            super(channel);
        }

        private OrderBuyerServiceFutureStub(Channel channel,
                                                   CallOptions callOptions) {
            super(channel, callOptions);
        }

        /**
         * Returns a new future stub on the same channel with the given options, leaving this one
         * unchanged.
         */
        @Override
        protected OrderBuyerServiceFutureStub build(Channel channel,
                                                           CallOptions callOptions) {
            return new OrderBuyerServiceFutureStub(channel, callOptions);
        }

        /**
         * The returned future completes with the response. If the call fails, the future fails
         * instead, and the failure shows up when its result is read.
         */
        @Override
        public ListenableFuture<OrderBuyer.OrderBuyerGenerateResponse> generateOrder(
                OrderBuyer.OrderBuyerGenerateRequest request) {
            return io.grpc.stub.ClientCalls.futureUnaryCall(
                    getChannel().newCall(METHOD_GENERATE_ORDER, getCallOptions()), request);
        }

        /**
         * Future-based payOrder call. Cancelling the returned future is the caller's way to stop
         * waiting on this single call.
         */
        @Override
        public ListenableFuture<OrderBuyer.OrderBuyerPayResponse> payOrder(
                OrderBuyer.OrderBuyerPayRequest request) {
            return io.grpc.stub.ClientCalls.futureUnaryCall(
                    getChannel().newCall(METHOD_PAY_ORDER, getCallOptions()), request);
        }

        @Override
        public ListenableFuture<OrderBuyer.OrderBuyerConfirmResponse> confirmOrder(
                OrderBuyer.OrderBuyerConfirmRequest request) {
            return io.grpc.stub.ClientCalls.futureUnaryCall(
                    getChannel().newCall(METHOD_CONFIRM_ORDER, getCallOptions()), request);
        }

        @Override
        public ListenableFuture<OrderBuyer.OrderBuyerCommentResponse> commentOrder(
                OrderBuyer.OrderBuyerCommentRequest request) {
            return io.grpc.stub.ClientCalls.futureUnaryCall(
                    getChannel().newCall(METHOD_COMMENT_ORDER, getCallOptions()), request);
        }
    }

    /**
     * Builds the definition a gRPC server registers to serve this service. The four methods are
     * added one after another in the same builder chain, each with an asyncUnaryCall handler. The
     * implementation is captured once, so every incoming call on any of the four methods goes to
     * that same object.
     */
    public static io.grpc.ServerServiceDefinition bindService(
            final OrderBuyerService serviceImpl) {
        return io.grpc.ServerServiceDefinition.builder(SERVICE_NAME)
                .addMethod(
                        METHOD_GENERATE_ORDER,
                        ServerCalls.asyncUnaryCall(
                                new ServerCalls.UnaryMethod<OrderBuyer.OrderBuyerGenerateRequest, OrderBuyer.OrderBuyerGenerateResponse>() {
                                    // Runs once per incoming generateOrder call, after its request
                                    // has been received and parsed with the descriptor's
                                    // marshaller. Completing the call is up to the implementation.
                                    @Override
                                    public void invoke(
                                            OrderBuyer.OrderBuyerGenerateRequest request,
                                            StreamObserver<OrderBuyer.OrderBuyerGenerateResponse> responseObserver) {
                                        serviceImpl.generateOrder(request, responseObserver);
                                    }
                                }))
                .addMethod(
                        METHOD_PAY_ORDER,
                        ServerCalls.asyncUnaryCall(
                                new ServerCalls.UnaryMethod<OrderBuyer.OrderBuyerPayRequest, OrderBuyer.OrderBuyerPayResponse>() {
                                    // Forwards each payOrder request unchanged, together with the
                                    // observer that carries the reply back to the client.
                                    @Override
                                    public void invoke(
                                            OrderBuyer.OrderBuyerPayRequest request,
                                            StreamObserver<OrderBuyer.OrderBuyerPayResponse> responseObserver) {
                                        serviceImpl.payOrder(request, responseObserver);
                                    }
                                }))
                .addMethod(
                        METHOD_CONFIRM_ORDER,
                        ServerCalls.asyncUnaryCall(
                                new ServerCalls.UnaryMethod<OrderBuyer.OrderBuyerConfirmRequest, OrderBuyer.OrderBuyerConfirmResponse>() {
                                    // Forwards confirmOrder requests. The handler adds no checks
                                    // of its own, so any validation happens in serviceImpl.
                                    @Override
                                    public void invoke(
                                            OrderBuyer.OrderBuyerConfirmRequest request,
                                            StreamObserver<OrderBuyer.OrderBuyerConfirmResponse> responseObserver) {
                                        serviceImpl.confirmOrder(request, responseObserver);
                                    }
                                }))
                .addMethod(
                        METHOD_COMMENT_ORDER,
                        ServerCalls.asyncUnaryCall(
                                new ServerCalls.UnaryMethod<OrderBuyer.OrderBuyerCommentRequest, OrderBuyer.OrderBuyerCommentResponse>() {
                                    // Forwards commentOrder requests. This is the last method
                                    // added before build() freezes the definition.
                                    @Override
                                    public void invoke(
                                            OrderBuyer.OrderBuyerCommentRequest request,
                                            StreamObserver<OrderBuyer.OrderBuyerCommentResponse> responseObserver) {
                                        serviceImpl.commentOrder(request, responseObserver);
                                    }
                                })).build();
    }
}
