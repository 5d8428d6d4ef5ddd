/*
 * Binds two unary logout calls, logout and logoutSeller, for clients and servers. Both take the
 * same LogoutRequest and return the same LogoutResponse, so only their full method names tell them
 * apart on the wire and in server dispatch. Two static descriptors fix those names and the
 * protobuf serialization, and every stub and the server binding refer to them. Clients choose a
 * callback, blocking or future stub from the factory methods, and each stub opens a new call per
 * request. bindService adapts a callback-style implementation for registration on a gRPC server.
 */
package com.obdalin.idl.login;

import com.google.common.util.concurrent.ListenableFuture;

import io.grpc.MethodDescriptor;
import io.grpc.a.ProtoUtils;
import io.grpc.CallOptions;
import io.grpc.stub.AbstractStub;
import io.grpc.stub.ServerCalls;
import io.grpc.stub.StreamObserver;
import io.grpc.Channel;
import io.grpc.ServerServiceDefinition;

public class LogoutServiceGrpc {

  /**
   * Private so the class is never instantiated and only holds static members.
   */
  private LogoutServiceGrpc() {}

  /**
   * Repeated as a literal in both descriptors below; keep all copies identical so the service and
   * its methods are registered under one name.
   */
  public static final String SERVICE_NAME = "com.obdalin.idl.login.LogoutService";

  // Static method descriptors.
  public static final MethodDescriptor<AppLogoutProto.LogoutRequest,
      AppLogoutProto.LogoutResponse> METHOD_LOGOUT =
      MethodDescriptor.create(
          MethodDescriptor.MethodType.UNARY,
          MethodDescriptor.generateFullMethodName(
              "com.obdalin.idl.login.LogoutService", "logout"),
          ProtoUtils.marshaller(AppLogoutProto.LogoutRequest.getDefaultInstance()),
          ProtoUtils.marshaller(AppLogoutProto.LogoutResponse.getDefaultInstance()));
  /**
   * Differs from METHOD_LOGOUT only in the method name "logoutSeller". Because the message types
   * match, swapping the two descriptors in a stub would still compile but would route calls to the
   * other server method.
   */
  public static final MethodDescriptor<AppLogoutProto.LogoutRequest,
      AppLogoutProto.LogoutResponse> METHOD_LOGOUT_SELLER =
      MethodDescriptor.create(
          MethodDescriptor.MethodType.UNARY,
          MethodDescriptor.generateFullMethodName(
              "com.obdalin.idl.login.LogoutService", "logoutSeller"),
          ProtoUtils.marshaller(AppLogoutProto.LogoutRequest.getDefaultInstance()),
          ProtoUtils.marshaller(AppLogoutProto.LogoutResponse.getDefaultInstance()));

  /**
   * Factories wrap the channel with default call options. Deadlines and similar settings come
   * later from the inherited with-methods, which produce new stubs through build.
   */
  public static LogoutServiceStub newStub(Channel channel) {
    return new LogoutServiceStub(channel);
  }

  public static LogoutServiceBlockingStub newBlockingStub(
      Channel channel) {
    return new LogoutServiceBlockingStub(channel);
  }

  public static LogoutServiceFutureStub newFutureStub(
      Channel channel) {
    return new LogoutServiceFutureStub(channel);
  }

  /**
   * Contract for server implementations and the callback stub. A server must finish each call by
   * calling onNext once and then onCompleted, or by calling onError.
   */
  public static interface LogoutService {

    public void logout(AppLogoutProto.LogoutRequest request,
        StreamObserver<AppLogoutProto.LogoutResponse> responseObserver);

    public void logoutSeller(AppLogoutProto.LogoutRequest request,
        StreamObserver<AppLogoutProto.LogoutResponse> responseObserver);
  }

  /**
   * Blocking form of both calls: each returns the response or throws when the call fails.
   */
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

  /**
   * Keeps only the channel and call options held by AbstractStub, so a single instance can serve
   * repeated calls.
   */
  public static class LogoutServiceStub extends AbstractStub<LogoutServiceStub>
      implements LogoutService {
    private LogoutServiceStub(Channel channel) {
      super(channel);
    }

    private LogoutServiceStub(Channel channel,
        CallOptions callOptions) {
      super(channel, callOptions);
    }

    /**
     * Used by AbstractStub to build option-changed copies of the same concrete type.
     */
    @Override
    protected LogoutServiceStub build(Channel channel,
        CallOptions callOptions) {
      return new LogoutServiceStub(channel, callOptions);
    }

    @Override
    public void logout(AppLogoutProto.LogoutRequest request,
        StreamObserver<AppLogoutProto.LogoutResponse> responseObserver) {
      // Returns at once; the response or the error is delivered later on responseObserver.
      io.grpc.stub.ClientCalls.asyncUnaryCall(
          getChannel().newCall(METHOD_LOGOUT, getCallOptions()), request, responseObserver);
    }

    @Override
    public void logoutSeller(AppLogoutProto.LogoutRequest request,
        StreamObserver<AppLogoutProto.LogoutResponse> responseObserver) {
      // Uses METHOD_LOGOUT_SELLER so the server routes this call to logoutSeller, even though the
      // request type is the same as logout's.
      io.grpc.stub.ClientCalls.asyncUnaryCall(
          getChannel().newCall(METHOD_LOGOUT_SELLER, getCallOptions()), request, responseObserver);
    }
  }

  public static class LogoutServiceBlockingStub extends AbstractStub<LogoutServiceBlockingStub>
      implements LogoutServiceBlockingClient {
    private LogoutServiceBlockingStub(Channel channel) {
      super(channel);
    }

    private LogoutServiceBlockingStub(Channel channel,
        CallOptions callOptions) {
      super(channel, callOptions);
    }

    @Override
    protected LogoutServiceBlockingStub build(Channel channel,
        CallOptions callOptions) {
      return new LogoutServiceBlockingStub(channel, callOptions);
    }

    @Override
    public AppLogoutProto.LogoutResponse logout(AppLogoutProto.LogoutRequest request) {
      // Blocks the caller until the response arrives; a failure is thrown as a runtime exception
      // carrying the gRPC status.
      return io.grpc.stub.ClientCalls.blockingUnaryCall(
          getChannel().newCall(METHOD_LOGOUT, getCallOptions()), request);
    }

    @Override
    public AppLogoutProto.LogoutResponse logoutSeller(AppLogoutProto.LogoutRequest request) {
      return io.grpc.stub.ClientCalls.blockingUnaryCall(
          getChannel().newCall(METHOD_LOGOUT_SELLER, getCallOptions()), request);
    }
  }

  public static class LogoutServiceFutureStub extends AbstractStub<LogoutServiceFutureStub>
      implements LogoutServiceFutureClient {
    private LogoutServiceFutureStub(Channel channel) {
      super(channel);
    }

    private LogoutServiceFutureStub(Channel channel,
        CallOptions callOptions) {
      super(channel, callOptions);
    }

    @Override
    protected LogoutServiceFutureStub build(Channel channel,
        CallOptions callOptions) {
      return new LogoutServiceFutureStub(channel, callOptions);
    }

    @Override
    public ListenableFuture<AppLogoutProto.LogoutResponse> logout(
        AppLogoutProto.LogoutRequest request) {
      // The future completes with the response or with the failure status, and cancelling it
      // cancels the underlying call.
      return io.grpc.stub.ClientCalls.futureUnaryCall(
          getChannel().newCall(METHOD_LOGOUT, getCallOptions()), request);
    }

    @Override
    public ListenableFuture<AppLogoutProto.LogoutResponse> logoutSeller(
        AppLogoutProto.LogoutRequest request) {
      return io.grpc.stub.ClientCalls.futureUnaryCall(
          getChannel().newCall(METHOD_LOGOUT_SELLER, getCallOptions()), request);
    }
  }

  /**
   * Registers both methods under SERVICE_NAME, with each handler forwarding the parsed request and
   * its observer to the implementation method of the same name. This descriptor-to-method pairing
   * decides which server code a client's call reaches.
   */
  public static ServerServiceDefinition bindService(final LogoutService serviceImpl) {
    return ServerServiceDefinition.builder(SERVICE_NAME)
      .addMethod(
        METHOD_LOGOUT,
        ServerCalls.asyncUnaryCall(
          new ServerCalls.UnaryMethod<
              AppLogoutProto.LogoutRequest,
              AppLogoutProto.LogoutResponse>() {
            @Override
            public void invoke(
                AppLogoutProto.LogoutRequest request,
                StreamObserver<AppLogoutProto.LogoutResponse> responseObserver) {
              serviceImpl.logout(request, responseObserver);
            }
          }))
      .addMethod(
        METHOD_LOGOUT_SELLER,
        ServerCalls.asyncUnaryCall(
          new ServerCalls.UnaryMethod<
              AppLogoutProto.LogoutRequest,
              AppLogoutProto.LogoutResponse>() {
            @Override
            public void invoke(
                AppLogoutProto.LogoutRequest request,
                StreamObserver<AppLogoutProto.LogoutResponse> responseObserver) {
              // Completing the call is up to serviceImpl.logoutSeller through the observer. If it
              // never calls onCompleted or onError, the client waits until its deadline or until
              // it cancels.
              serviceImpl.logoutSeller(request, responseObserver);
            }
          })).build();
  }
}
