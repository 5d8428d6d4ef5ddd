package com.obdalin.idl.login;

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
 * This is a static holder for the two logout calls. It cannot be instantiated.
 */
public class LogoutServiceGrpc {

  private LogoutServiceGrpc() {}

  /**
   * The server registers under this name. It must equal the service part of both descriptors' full
   * names, which are written out separately.
   */
  public static final String SERVICE_NAME = "com.obdalin.idl.login.LogoutService";

  // Static method descriptors.
  public static final MethodDescriptor<AppLogoutProto.LogoutRequest,
      AppLogoutProto.LogoutResponse> METHOD_LOGOUT =
      MethodDescriptor.a(
          MethodDescriptor.MethodType.UNARY,
          MethodDescriptor.a(
              "com.obdalin.idl.login.LogoutService", "logout"),
          b.a(AppLogoutProto.LogoutRequest.getDefaultInstance()),
          b.a(AppLogoutProto.LogoutResponse.getDefaultInstance()));
  /**
   * This uses the same request and response types as METHOD_LOGOUT, so only the method name
   * "logoutSeller" tells the two apart. If the descriptors are swapped, the code still compiles
   * but calls the other operation.
   */
  public static final MethodDescriptor<AppLogoutProto.LogoutRequest,
      AppLogoutProto.LogoutResponse> METHOD_LOGOUT_SELLER =
      MethodDescriptor.a(
          MethodDescriptor.MethodType.UNARY,
          MethodDescriptor.a(
              "com.obdalin.idl.login.LogoutService", "logoutSeller"),
          b.a(AppLogoutProto.LogoutRequest.getDefaultInstance()),
          b.a(AppLogoutProto.LogoutResponse.getDefaultInstance()));

  public static LogoutServiceStub newStub(b_2 channel) {
    return new LogoutServiceStub(channel);
  }

  public static LogoutServiceBlockingStub newBlockingStub(
      b_2 channel) {
    return new LogoutServiceBlockingStub(channel);
  }

  public static LogoutServiceFutureStub newFutureStub(
      b_2 channel) {
    return new LogoutServiceFutureStub(channel);
  }

  /**
   * Both methods take LogoutRequest and reply with LogoutResponse. Their behaviour differs only by
   * which server handler the name routes to.
   */
  public static interface LogoutService {

    public void logout(AppLogoutProto.LogoutRequest request,
        d<AppLogoutProto.LogoutResponse> responseObserver);

    public void logoutSeller(AppLogoutProto.LogoutRequest request,
        d<AppLogoutProto.LogoutResponse> responseObserver);
  }

  public static interface LogoutServiceBlockingClient {

    public AppLogoutProto.LogoutResponse logout(AppLogoutProto.LogoutRequest request);

    public AppLogoutProto.LogoutResponse logoutSeller(AppLogoutProto.LogoutRequest request);
  }

  public static interface LogoutServiceFutureClient {

    public ListenableFuture<AppLogoutProto.LogoutResponse> logout(
        AppLogoutProto.LogoutRequest request);

    public ListenableFuture<AppLogoutProto.LogoutResponse> logoutSeller(
        AppLogoutProto.LogoutRequest request);
  }

  public static class LogoutServiceStub extends a<LogoutServiceStub>
      implements LogoutService {
    private LogoutServiceStub(b_2 channel) {
      super(channel);
    }

    private LogoutServiceStub(b_2 channel,
        a_2 callOptions) {
      super(channel, callOptions);
    }

    /**
     * This is used when call options are changed. It must return the same stub type so both
     * methods stay available.
     */
    @Override
    protected LogoutServiceStub build(b_2 channel,
        a_2 callOptions) {
      return new LogoutServiceStub(channel, callOptions);
    }

    @Override
    public void logout(AppLogoutProto.LogoutRequest request,
        d<AppLogoutProto.LogoutResponse> responseObserver) {
      io.grpc.b.b.a(
          getChannel().a(METHOD_LOGOUT, getCallOptions()), request, responseObserver);
    }

    @Override
    public void logoutSeller(AppLogoutProto.LogoutRequest request,
        d<AppLogoutProto.LogoutResponse> responseObserver) {
      // This must use METHOD_LOGOUT_SELLER. Because the types match METHOD_LOGOUT, the compiler
      // cannot catch a mix-up.
      io.grpc.b.b.a(
          getChannel().a(METHOD_LOGOUT_SELLER, getCallOptions()), request, responseObserver);
    }
  }

  public static class LogoutServiceBlockingStub extends a<LogoutServiceBlockingStub>
      implements LogoutServiceBlockingClient {
    private LogoutServiceBlockingStub(b_2 channel) {
      super(channel);
    }

    private LogoutServiceBlockingStub(b_2 channel,
        a_2 callOptions) {
      super(channel, callOptions);
    }

    @Override
    protected LogoutServiceBlockingStub build(b_2 channel,
        a_2 callOptions) {
      return new LogoutServiceBlockingStub(channel, callOptions);
    }

    @Override
    public AppLogoutProto.LogoutResponse logout(AppLogoutProto.LogoutRequest request) {
      return io.grpc.b.b.a(
          getChannel().a(METHOD_LOGOUT, getCallOptions()), request);
    }

    /**
     * This waits for the seller logout response and returns it directly.
     */
    @Override
    public AppLogoutProto.LogoutResponse logoutSeller(AppLogoutProto.LogoutRequest request) {
      return io.grpc.b.b.a(
          getChannel().a(METHOD_LOGOUT_SELLER, getCallOptions()), request);
    }
  }

  public static class LogoutServiceFutureStub extends a<LogoutServiceFutureStub>
      implements LogoutServiceFutureClient {
    private LogoutServiceFutureStub(b_2 channel) {
      super(channel);
    }

    private LogoutServiceFutureStub(b_2 channel,
        a_2 callOptions) {
      super(channel, callOptions);
    }

    @Override
    protected LogoutServiceFutureStub build(b_2 channel,
        a_2 callOptions) {
      return new LogoutServiceFutureStub(channel, callOptions);
    }

    @Override
    public ListenableFuture<AppLogoutProto.LogoutResponse> logout(
        AppLogoutProto.LogoutRequest request) {
      return io.grpc.b.b.b(
          getChannel().a(METHOD_LOGOUT, getCallOptions()), request);
    }

    @Override
    public ListenableFuture<AppLogoutProto.LogoutResponse> logoutSeller(
        AppLogoutProto.LogoutRequest request) {
      // This returns immediately with a future for the seller logout response.
      return io.grpc.b.b.b(
          getChannel().a(METHOD_LOGOUT_SELLER, getCallOptions()), request);
    }
  }

  /**
   * Each descriptor must be paired with its own handler. Crossing them would route logout to
   * logoutSeller without any type error.
   */
  public static q bindService(final LogoutService serviceImpl) {
    return q.a(SERVICE_NAME)
      .a(
        METHOD_LOGOUT,
        c.a(
          new c.a<
              AppLogoutProto.LogoutRequest,
              AppLogoutProto.LogoutResponse>() {
            @Override
            public void invoke(
                AppLogoutProto.LogoutRequest request,
                d<AppLogoutProto.LogoutResponse> responseObserver) {
              serviceImpl.logout(request, responseObserver);
            }
          }))
      .a(
        METHOD_LOGOUT_SELLER,
        c.a(
          new c.a<
              AppLogoutProto.LogoutRequest,
              AppLogoutProto.LogoutResponse>() {
            @Override
            public void invoke(
                AppLogoutProto.LogoutRequest request,
                d<AppLogoutProto.LogoutResponse> responseObserver) {
              // The observer is passed through unchanged. The implementation must finish the call
              // itself.
              serviceImpl.logoutSeller(request, responseObserver);
            }
          })).a();
  }
}
