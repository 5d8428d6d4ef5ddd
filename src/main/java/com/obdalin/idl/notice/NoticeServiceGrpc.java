package com.obdalin.idl.notice;

import com.google.common.util.concurrent.ListenableFuture;

import io.grpc.MethodDescriptor;
import io.grpc.a.b;
import io.grpc.a_2;
import io.grpc.b.a;
import io.grpc.b.c;
import io.grpc.b.d;
import io.grpc.b_2;

/**
 * Holds the gRPC client stubs and server binding for the notice service; every member is static,
 * so the class is never instantiated.
 */
public class NoticeServiceGrpc {

    private NoticeServiceGrpc() {}

    /**
     * Must match the service name in the descriptors below, since bindService registers methods
     * under this name and a mismatch would leave calls unrouted.
     */
    static final public String SERVICE_NAME = "com.obdalin.idl.notice.NoticeService";

    /**
     * The full method name is service plus "noticeList"; renaming either side breaks calls between
     * clients and servers built from different copies.
     */
    static final public io.grpc.MethodDescriptor<NoticeOuterClass.NoticeListRequest, NoticeOuterClass.NoticeListResponse> METHOD_NOTICE_LIST =
            MethodDescriptor.a(MethodDescriptor.MethodType.UNARY,
                    MethodDescriptor.a("com.obdalin.idl.notice.NoticeService", "noticeList"),
                    b.a(NoticeOuterClass.NoticeListRequest.getDefaultInstance()),
                    b.a(NoticeOuterClass.NoticeListResponse.getDefaultInstance()));
    /**
     * Unary like noticeList: one request message in, one response message out, each marshalled
     * from its default instance.
     */
    static final public io.grpc.MethodDescriptor<NoticeOuterClass.NoticeClickRequest, NoticeOuterClass.NoticeClickResponse> METHOD_CLICK =
            MethodDescriptor.a(MethodDescriptor.MethodType.UNARY,
                    MethodDescriptor.a("com.obdalin.idl.notice.NoticeService", "click"),
                    b.a(NoticeOuterClass.NoticeClickRequest.getDefaultInstance()),
                    b.a(NoticeOuterClass.NoticeClickResponse.getDefaultInstance()));

    /**
     * Returns an async stub whose results arrive on the observer passed to each call.
     */
    public static NoticeServiceStub newStub(b_2 channel) {
        return new NoticeServiceStub(channel);
    }

    /**
     * Returns a stub whose calls block the calling thread until the response or an error arrives.
     */
    public static NoticeServiceBlockingStub newBlockingStub(
            b_2 channel) {
        return new NoticeServiceBlockingStub(channel);
    }

    /**
     * Returns a stub whose calls return at once with a ListenableFuture for the response.
     */
    public static NoticeServiceFutureStub newFutureStub(
            b_2 channel) {
        return new NoticeServiceFutureStub(channel);
    }

    /**
     * Server-side contract; implementations finish each call through the observer, not by
     * returning a value.
     */
    public static interface NoticeService {

        public void noticeList(NoticeOuterClass.NoticeListRequest request,
                               d<NoticeOuterClass.NoticeListResponse> responseObserver);

        public void click(NoticeOuterClass.NoticeClickRequest request,
                          d<NoticeOuterClass.NoticeClickResponse> responseObserver);
    }

    public static interface NoticeServiceBlockingClient {

        public NoticeOuterClass.NoticeListResponse noticeList(NoticeOuterClass.NoticeListRequest request);

        public NoticeOuterClass.NoticeClickResponse click(NoticeOuterClass.NoticeClickRequest request);
    }

    public static interface NoticeServiceFutureClient {

        public ListenableFuture<NoticeOuterClass.NoticeListResponse> noticeList(
                NoticeOuterClass.NoticeListRequest request);

        public ListenableFuture<NoticeOuterClass.NoticeClickResponse> click(
                NoticeOuterClass.NoticeClickRequest request);
    }

    /**
     * Each copy made through build keeps the channel and swaps only the call options, so per-call
     * settings never alter the original stub.
     */
    public static class NoticeServiceStub extends a<NoticeServiceStub>
            implements NoticeService {
        private NoticeServiceStub(b_2 channel) {
            super(channel);
        }

        private NoticeServiceStub(b_2 channel,
                                         a_2 callOptions) {
            super(channel, callOptions);
        }

        /**
         * Called by the base class to make a configured copy; it must return this same stub type.
         */
        @Override
        protected NoticeServiceStub build(b_2 channel,
                                                 a_2 callOptions) {
            return new NoticeServiceStub(channel, callOptions);
        }

        @Override
        public void noticeList(NoticeOuterClass.NoticeListRequest request,
                               d<NoticeOuterClass.NoticeListResponse> responseObserver) {
            // A new call is opened per invocation with the stub's current call options.
            io.grpc.b.b.a(
                    getChannel().a(METHOD_NOTICE_LIST, getCallOptions()), request, responseObserver);
        }

        @Override
        public void click(NoticeOuterClass.NoticeClickRequest request,
                          d<NoticeOuterClass.NoticeClickResponse> responseObserver) {
            io.grpc.b.b.a(
                    getChannel().a(METHOD_CLICK, getCallOptions()), request, responseObserver);
        }
    }

    public static class NoticeServiceBlockingStub extends a<NoticeServiceBlockingStub>
            implements NoticeServiceBlockingClient {
        private NoticeServiceBlockingStub(b_2 channel) {
            super(channel);
        }

        private NoticeServiceBlockingStub(b_2 channel,
                                                 a_2 callOptions) {
            super(channel, callOptions);
        }

        @Override
        protected NoticeServiceBlockingStub build(b_2 channel,
                                                         a_2 callOptions) {
            return new NoticeServiceBlockingStub(channel, callOptions);
        }

        @Override
        public NoticeOuterClass.NoticeListResponse noticeList(NoticeOuterClass.NoticeListRequest request) {
            // Blocks until the single response arrives; failures are thrown rather than returned.
            return io.grpc.b.b.a(
                    getChannel().a(METHOD_NOTICE_LIST, getCallOptions()), request);
        }

        @Override
        public NoticeOuterClass.NoticeClickResponse click(NoticeOuterClass.NoticeClickRequest request) {
            return io.grpc.b.b.a(
                    getChannel().a(METHOD_CLICK, getCallOptions()), request);
        }
    }

    public static class NoticeServiceFutureStub extends a<NoticeServiceFutureStub>
            implements NoticeServiceFutureClient {
        private NoticeServiceFutureStub(b_2 channel) {
            super(channel);
        }

        private NoticeServiceFutureStub(b_2 channel,
                                               a_2 callOptions) {
            super(channel, callOptions);
        }

        @Override
        protected NoticeServiceFutureStub build(b_2 channel,
                                                       a_2 callOptions) {
            return new NoticeServiceFutureStub(channel, callOptions);
        }

        @Override
        public ListenableFuture<NoticeOuterClass.NoticeListResponse> noticeList(
                NoticeOuterClass.NoticeListRequest request) {
            // Starts the call right away; cancelling the future is how a caller abandons it.
            return io.grpc.b.b.b(
                    getChannel().a(METHOD_NOTICE_LIST, getCallOptions()), request);
        }

        @Override
        public ListenableFuture<NoticeOuterClass.NoticeClickResponse> click(
                NoticeOuterClass.NoticeClickRequest request) {
            return io.grpc.b.b.b(
                    getChannel().a(METHOD_CLICK, getCallOptions()), request);
        }
    }

    /**
     * Both methods must be added before the final build, because a method missing from the
     * definition cannot be served.
     */
    public static io.grpc.q bindService(
            final NoticeService serviceImpl) {
        return io.grpc.q.a(SERVICE_NAME)
                .a(
                        METHOD_NOTICE_LIST,
                        c.a(
                                new c.a<NoticeOuterClass.NoticeListRequest, NoticeOuterClass.NoticeListResponse>() {
                                    @Override
                                    public void invoke(
                                            NoticeOuterClass.NoticeListRequest request,
                                            d<NoticeOuterClass.NoticeListResponse> responseObserver) {
                                        serviceImpl.noticeList(request, responseObserver);
                                    }
                                }))
                .a(
                        METHOD_CLICK,
                        c.a(
                                new c.a<NoticeOuterClass.NoticeClickRequest, NoticeOuterClass.NoticeClickResponse>() {
                                    @Override
                                    public void invoke(
                                            NoticeOuterClass.NoticeClickRequest request,
                                            d<NoticeOuterClass.NoticeClickResponse> responseObserver) {
                                        serviceImpl.click(request, responseObserver);
                                    }
                                })).a();
    }
}
