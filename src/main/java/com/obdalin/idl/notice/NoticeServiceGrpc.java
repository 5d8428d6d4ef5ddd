/*
 * Declares the client and server wiring for a remote notice service with two request-response
 * methods, one to list notices and one to report a click. Each of the two static method
 * descriptors fixes a method's full name, its call type and how its protobuf request and response
 * are turned to and from bytes. Three client stubs (callback, blocking and future) all send their
 * calls over a caller-supplied Channel using those same descriptors. On the server side,
 * bindService maps each descriptor to a handler that passes the request and the response observer
 * straight to a caller-supplied NoticeService implementation.
 */
package com.obdalin.idl.notice;

import com.google.common.util.concurrent.ListenableFuture;

import io.grpc.MethodDescriptor;
import io.grpc.a.ProtoUtils;
import io.grpc.CallOptions;
import io.grpc.stub.AbstractStub;
import io.grpc.stub.ServerCalls;
import io.grpc.stub.StreamObserver;
import io.grpc.Channel;

public class NoticeServiceGrpc {

    /**
     * The private constructor keeps this holder from being instantiated; only its static members
     * and nested types are used.
     */
    private NoticeServiceGrpc() {}

    /**
     * The service part of every full method name below is this same text. bindService registers
     * its methods under this name, so changing one of them without the others would leave clients
     * and server naming different services.
     */
    static final public String SERVICE_NAME = "com.obdalin.idl.notice.NoticeService";

    /**
     * The call type is UNARY, meaning exactly one request message and one response message per
     * call. generateFullMethodName joins the two parts with a slash, giving
     * "com.obdalin.idl.notice.NoticeService/noticeList", which is the name clients call and the
     * server routes on. Each marshaller uses the default instance of its message type to parse
     * incoming bytes.
     */
    static final public io.grpc.MethodDescriptor<NoticeOuterClass.NoticeListRequest, NoticeOuterClass.NoticeListResponse> METHOD_NOTICE_LIST =
            MethodDescriptor.create(MethodDescriptor.MethodType.UNARY,
                    MethodDescriptor.generateFullMethodName("com.obdalin.idl.notice.NoticeService", "noticeList"),
                    ProtoUtils.marshaller(NoticeOuterClass.NoticeListRequest.getDefaultInstance()),
                    ProtoUtils.marshaller(NoticeOuterClass.NoticeListResponse.getDefaultInstance()));
    /**
     * Built the same way as METHOD_NOTICE_LIST but for the "click" method, so its full name is
     * "com.obdalin.idl.notice.NoticeService/click".
     */
    static final public io.grpc.MethodDescriptor<NoticeOuterClass.NoticeClickRequest, NoticeOuterClass.NoticeClickResponse> METHOD_CLICK =
            MethodDescriptor.create(MethodDescriptor.MethodType.UNARY,
                    MethodDescriptor.generateFullMethodName("com.obdalin.idl.notice.NoticeService", "click"),
                    ProtoUtils.marshaller(NoticeOuterClass.NoticeClickRequest.getDefaultInstance()),
                    ProtoUtils.marshaller(NoticeOuterClass.NoticeClickResponse.getDefaultInstance()));

    /**
     * Returns a callback-style stub: calls return at once and the result arrives later on the
     * StreamObserver that the caller passes in.
     */
    public static NoticeServiceStub newStub(Channel channel) {
        return new NoticeServiceStub(channel);
    }

    /**
     * Returns a stub whose calls hold the calling thread until the response arrives or the call
     * fails.
     */
    public static NoticeServiceBlockingStub newBlockingStub(
            Channel channel) {
        return new NoticeServiceBlockingStub(channel);
    }

    /**
     * Returns a stub whose calls give back a ListenableFuture that completes with the response or
     * with the failure.
     */
    public static NoticeServiceFutureStub newFutureStub(
            Channel channel) {
        return new NoticeServiceFutureStub(channel);
    }

    /**
     * The server implements this interface. For each call it should either pass one response to
     * onNext and then call onCompleted, or report the failure with onError. The asynchronous
     * client stub implements it too, so the client side and the server side share the same method
     * signatures.
     */
    public static interface NoticeService {

        public void noticeList(NoticeOuterClass.NoticeListRequest request,
                               StreamObserver<NoticeOuterClass.NoticeListResponse> responseObserver);

        public void click(NoticeOuterClass.NoticeClickRequest request,
                          StreamObserver<NoticeOuterClass.NoticeClickResponse> responseObserver);
    }

    /**
     * Same two methods in blocking form, each returning its response directly instead of through
     * an observer.
     */
    public static interface NoticeServiceBlockingClient {

        public NoticeOuterClass.NoticeListResponse noticeList(NoticeOuterClass.NoticeListRequest request);

        public NoticeOuterClass.NoticeClickResponse click(NoticeOuterClass.NoticeClickRequest request);
    }

    /**
     * Same two methods in future form, each returning a ListenableFuture of the response.
     */
    public static interface NoticeServiceFutureClient {

        public ListenableFuture<NoticeOuterClass.NoticeListResponse> noticeList(
                NoticeOuterClass.NoticeListRequest request);

        public ListenableFuture<NoticeOuterClass.NoticeClickResponse> click(
                NoticeOuterClass.NoticeClickRequest request);
    }

    /**
     * All three stubs hold a Channel and CallOptions through AbstractStub. Each call creates a
     * fresh ClientCall, so one stub instance can be used for many calls.
     */
    public static class NoticeServiceStub extends AbstractStub<NoticeServiceStub>
            implements NoticeService {
        private NoticeServiceStub(Channel channel) {
            super(channel);
        }

        private NoticeServiceStub(Channel channel,
                                         CallOptions callOptions) {
            super(channel, callOptions);
        }

        /**
         * AbstractStub calls this when a copy with changed options is needed, for example with a
         * new deadline. The copy keeps the same channel, and the original stub is left unchanged.
         */
        @Override
        protected NoticeServiceStub build(Channel channel,
                                                 CallOptions callOptions) {
            return new NoticeServiceStub(channel, callOptions);
        }

        /**
         * Starts the call and returns without waiting. The single response, or an error, is
         * delivered later to responseObserver.
         */
        @Override
        public void noticeList(NoticeOuterClass.NoticeListRequest request,
                               StreamObserver<NoticeOuterClass.NoticeListResponse> responseObserver) {
            io.grpc.stub.ClientCalls.asyncUnaryCall(
                    getChannel().newCall(METHOD_NOTICE_LIST, getCallOptions()), request, responseObserver);
        }

        @Override
        public void click(NoticeOuterClass.NoticeClickRequest request,
                          StreamObserver<NoticeOuterClass.NoticeClickResponse> responseObserver) {
            io.grpc.stub.ClientCalls.asyncUnaryCall(
                    getChannel().newCall(METHOD_CLICK, getCallOptions()), request, responseObserver);
        }
    }

    /**
     * The blocking stub issues the same two descriptors as the callback stub, but each call waits
     * for its result.
     */
    public static class NoticeServiceBlockingStub extends AbstractStub<NoticeServiceBlockingStub>
            implements NoticeServiceBlockingClient {
        private NoticeServiceBlockingStub(Channel channel) {
            super(channel);
        }

        private NoticeServiceBlockingStub(Channel channel,
                                                 CallOptions callOptions) {
            super(channel, callOptions);
        }

        @Override
        protected NoticeServiceBlockingStub build(Channel channel,
                                                         CallOptions callOptions) {
            return new NoticeServiceBlockingStub(channel, callOptions);
        }

        /**
         * Waits for the reply. If the call fails, the failure is thrown as an exception instead of
         * a response being returned.
         */
        @Override
        public NoticeOuterClass.NoticeListResponse noticeList(NoticeOuterClass.NoticeListRequest request) {
            return io.grpc.stub.ClientCalls.blockingUnaryCall(
                    getChannel().newCall(METHOD_NOTICE_LIST, getCallOptions()), request);
        }

        @Override
        public NoticeOuterClass.NoticeClickResponse click(NoticeOuterClass.NoticeClickRequest request) {
            return io.grpc.stub.ClientCalls.blockingUnaryCall(
                    getChannel().newCall(METHOD_CLICK, getCallOptions()), request);
        }
    }

    /**
     * The future stub issues the same two descriptors as the other stubs, but each call hands back
     * a future.
     */
    public static class NoticeServiceFutureStub extends AbstractStub<NoticeServiceFutureStub>
            implements NoticeServiceFutureClient {
        private NoticeServiceFutureStub(Channel channel) {
            super(channel);
        }

        private NoticeServiceFutureStub(Channel channel,
                                               CallOptions callOptions) {
            super(channel, callOptions);
        }

        @Override
        protected NoticeServiceFutureStub build(Channel channel,
                                                       CallOptions callOptions) {
            return new NoticeServiceFutureStub(channel, callOptions);
        }

        /**
         * Returns at once. The failure of the call, if any, shows up when the future is read.
         */
        @Override
        public ListenableFuture<NoticeOuterClass.NoticeListResponse> noticeList(
                NoticeOuterClass.NoticeListRequest request) {
            return io.grpc.stub.ClientCalls.futureUnaryCall(
                    getChannel().newCall(METHOD_NOTICE_LIST, getCallOptions()), request);
        }

        @Override
        public ListenableFuture<NoticeOuterClass.NoticeClickResponse> click(
                NoticeOuterClass.NoticeClickRequest request) {
            return io.grpc.stub.ClientCalls.futureUnaryCall(
                    getChannel().newCall(METHOD_CLICK, getCallOptions()), request);
        }
    }

    /**
     * Builds the definition that a gRPC server registers to serve this service. Each descriptor is
     * paired with an asyncUnaryCall handler that hands one request and its observer to
     * serviceImpl. The implementation is captured by reference, so every incoming call uses that
     * same object.
     */
    public static io.grpc.ServerServiceDefinition bindService(
            final NoticeService serviceImpl) {
        return io.grpc.ServerServiceDefinition.builder(SERVICE_NAME)
                .addMethod(
                        METHOD_NOTICE_LIST,
                        ServerCalls.asyncUnaryCall(
                                new ServerCalls.UnaryMethod<NoticeOuterClass.NoticeListRequest, NoticeOuterClass.NoticeListResponse>() {
                                    // Invoked once per incoming noticeList call, after the request
                                    // message has been received and parsed.
                                    @Override
                                    public void invoke(
                                            NoticeOuterClass.NoticeListRequest request,
                                            StreamObserver<NoticeOuterClass.NoticeListResponse> responseObserver) {
                                        serviceImpl.noticeList(request, responseObserver);
                                    }
                                }))
                .addMethod(
                        METHOD_CLICK,
                        ServerCalls.asyncUnaryCall(
                                new ServerCalls.UnaryMethod<NoticeOuterClass.NoticeClickRequest, NoticeOuterClass.NoticeClickResponse>() {
                                    @Override
                                    public void invoke(
                                            NoticeOuterClass.NoticeClickRequest request,
                                            StreamObserver<NoticeOuterClass.NoticeClickResponse> responseObserver) {
                                        serviceImpl.click(request, responseObserver);
                                    }
                                })).build();
    }
}
