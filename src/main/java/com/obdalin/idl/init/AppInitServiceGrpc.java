/*
 * Binds the single unary initApp call, which takes one InitRequest and returns one InitResponse,
 * for both clients and servers. One static descriptor fixes the call's full wire name and the
 * protobuf serialization of its two messages, and every stub and the server binding refer to it.
 * Clients choose a callback, blocking or future stub from the factory methods, and each of these
 * starts a new call on the channel per request. bindService adapts a callback-style implementation
 * into a definition that a gRPC server can register.
 */
package com.obdalin.idl.init;

import com.google.common.util.concurrent.ListenableFuture;

import io.grpc.MethodDescriptor;
import io.grpc.a.ProtoUtils;
import io.grpc.CallOptions;
import io.grpc.stub.AbstractStub;
import io.grpc.stub.ServerCalls;
import io.grpc.stub.StreamObserver;
import io.grpc.Channel;
import io.grpc.ServerServiceDefinition;

public class AppInitServiceGrpc {

  /**
   * Private so the class serves only as a holder of static members.
   */
  private AppInitServiceGrpc() {}

  /**
   * Repeated as a literal inside METHOD_INIT_APP; the two must stay identical so the registered
   * service and its method share one name.
   */
  public static final String SERVICE_NAME = "com.obdalin.idl.init.AppInitService";

  // Static method descriptors.
  public static final MethodDescriptor<AppInitProto.InitRequest,
      AppInitProto.InitResponse> METHOD_INIT_APP =
      MethodDescriptor.create(
          MethodDescriptor.MethodType.UNARY,
          MethodDescriptor.generateFullMethodName(
              "com.obdalin.idl.init.AppInitService", "initApp"),
          ProtoUtils.marshaller(AppInitProto.InitRequest.getDefaultInstance()),
          ProtoUtils.marshaller(AppInitProto.InitResponse.getDefaultInstance()));

  /**
   * Factories wrap the channel with default options. Per-call settings such as deadlines come from
   * the inherited with-methods, which rebuild the stub through build.
   */
  public static AppInitServiceStub newStub(Channel channel) {
    return new AppInitServiceStub(channel);
  }

  public static AppInitServiceBlockingStub newBlockingStub(
      Channel channel) {
    return new AppInitServiceBlockingStub(channel);
  }

  public static AppInitServiceFutureStub newFutureStub(
      Channel channel) {
    return new AppInitServiceFutureStub(channel);
  }

  /**
   * Implemented by servers and by the callback stub. A server answers by calling onNext once
   * followed by onCompleted, or by calling onError alone.
   */
  public static interface AppInitService {

    public void initApp(AppInitProto.InitRequest request,
        StreamObserver<AppInitProto.InitResponse> responseObserver);
  }

  public static interface AppInitServiceBlockingClient {

    public AppInitProto.InitResponse initApp(AppInitProto.InitRequest request);
  }

  public static interface AppInitServiceFutureClient {

    public ListenableFuture<AppInitProto.InitResponse> initApp(
        AppInitProto.InitRequest request);
  }

  public static class AppInitServiceStub extends AbstractStub<AppInitServiceStub>
      implements AppInitService {
    private AppInitServiceStub(Channel channel) {
      super(channel);
    }

    private AppInitServiceStub(Channel channel,
        CallOptions callOptions) {
      super(channel, callOptions);
    }

    /**
     * Lets AbstractStub create option-changed copies that keep the concrete stub type.
     */
    @Override
    protected AppInitServiceStub build(Channel channel,
        CallOptions callOptions) {
      return new AppInitServiceStub(channel, callOptions);
    }

    @Override
    public void initApp(AppInitProto.InitRequest request,
        StreamObserver<AppInitProto.InitResponse> responseObserver) {
      // Returns immediately; the response or the failure is delivered later to responseObserver.
      io.grpc.stub.ClientCalls.asyncUnaryCall(
          getChannel().newCall(METHOD_INIT_APP, getCallOptions()), request, responseObserver);
    }
  }

  public static class AppInitServiceBlockingStub extends AbstractStub<AppInitServiceBlockingStub>
      implements AppInitServiceBlockingClient {
    private AppInitServiceBlockingStub(Channel channel) {
      super(channel);
    }

    private AppInitServiceBlockingStub(Channel channel,
        CallOptions callOptions) {
      super(channel, callOptions);
    }

    @Override
    protected AppInitServiceBlockingStub build(Channel channel,
        CallOptions callOptions) {
      return new AppInitServiceBlockingStub(channel, callOptions);
    }

    @Override
    public AppInitProto.InitResponse initApp(AppInitProto.InitRequest request) {
      // Blocks until the response arrives, and throws a runtime exception carrying the gRPC status
      // if the call fails.
      return io.grpc.stub.ClientCalls.blockingUnaryCall(
          getChannel().newCall(METHOD_INIT_APP, getCallOptions()), request);
    }
  }

  public static class AppInitServiceFutureStub extends AbstractStub<AppInitServiceFutureStub>
      implements AppInitServiceFutureClient {
    private AppInitServiceFutureStub(Channel channel) {
      super(channel);
    }

    private AppInitServiceFutureStub(Channel channel,
        CallOptions callOptions) {
      super(channel, callOptions);
    }

    @Override
    protected AppInitServiceFutureStub build(Channel channel,
        CallOptions callOptions) {
      return new AppInitServiceFutureStub(channel, callOptions);
    }

    @Override
    public ListenableFuture<AppInitProto.InitResponse> initApp(
        AppInitProto.InitRequest request) {
      // The future completes with the response or with the failure status; cancelling it cancels
      // the call.
      return io.grpc.stub.ClientCalls.futureUnaryCall(
          getChannel().newCall(METHOD_INIT_APP, getCallOptions()), request);
    }
  }

  /**
   * The handler receives the already parsed request and passes it, with the response observer,
   * straight to serviceImpl.initApp. No checks happen in between.
   */
  public static ServerServiceDefinition bindService(final AppInitService serviceImpl) {
    return ServerServiceDefinition.builder(SERVICE_NAME)
      .addMethod(
        METHOD_INIT_APP,
        ServerCalls.asyncUnaryCall(
          new ServerCalls.UnaryMethod<
              AppInitProto.InitRequest,
              AppInitProto.InitResponse>() {
            @Override
            public void invoke(
                AppInitProto.InitRequest request,
                StreamObserver<AppInitProto.InitResponse> responseObserver) {
              // Completing the call is up to serviceImpl. If it never calls onCompleted or
              // onError, the client waits until its deadline or until it cancels.
              serviceImpl.initApp(request, responseObserver);
            }
          })).build();
  }
}
