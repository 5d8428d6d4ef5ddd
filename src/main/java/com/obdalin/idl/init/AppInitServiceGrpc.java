package com.obdalin.idl.init;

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
 * This is a static holder with one method. It cannot be instantiated.
 */
public class AppInitServiceGrpc {

  private AppInitServiceGrpc() {}

  /**
   * The server binds under this name, and it must match the service part of METHOD_INIT_APP's full
   * name.
   */
  public static final String SERVICE_NAME = "com.obdalin.idl.init.AppInitService";

  // Static method descriptors.
  public static final MethodDescriptor<AppInitProto.InitRequest,
      AppInitProto.InitResponse> METHOD_INIT_APP =
      MethodDescriptor.a(
          MethodDescriptor.MethodType.UNARY,
          MethodDescriptor.a(
              "com.obdalin.idl.init.AppInitService", "initApp"),
          b.a(AppInitProto.InitRequest.getDefaultInstance()),
          b.a(AppInitProto.InitResponse.getDefaultInstance()));

  public static AppInitServiceStub newStub(b_2 channel) {
    return new AppInitServiceStub(channel);
  }

  public static AppInitServiceBlockingStub newBlockingStub(
      b_2 channel) {
    return new AppInitServiceBlockingStub(channel);
  }

  public static AppInitServiceFutureStub newFutureStub(
      b_2 channel) {
    return new AppInitServiceFutureStub(channel);
  }

  /**
   * The server-side contract. The client stub also implements it, so a change here affects both
   * sides.
   */
  public static interface AppInitService {

    public void initApp(AppInitProto.InitRequest request,
        d<AppInitProto.InitResponse> responseObserver);
  }

  public static interface AppInitServiceBlockingClient {

    public AppInitProto.InitResponse initApp(AppInitProto.InitRequest request);
  }

  public static interface AppInitServiceFutureClient {

    public ListenableFuture<AppInitProto.InitResponse> initApp(
        AppInitProto.InitRequest request);
  }

  public static class AppInitServiceStub extends a<AppInitServiceStub>
      implements AppInitService {
    private AppInitServiceStub(b_2 channel) {
      super(channel);
    }

    private AppInitServiceStub(b_2 channel,
        a_2 callOptions) {
      super(channel, callOptions);
    }

    /**
     * Copies of this stub with new call options come from here. The returned type must stay
     * AppInitServiceStub.
     */
    @Override
    protected AppInitServiceStub build(b_2 channel,
        a_2 callOptions) {
      return new AppInitServiceStub(channel, callOptions);
    }

    @Override
    public void initApp(AppInitProto.InitRequest request,
        d<AppInitProto.InitResponse> responseObserver) {
      io.grpc.b.b.a(
          getChannel().a(METHOD_INIT_APP, getCallOptions()), request, responseObserver);
    }
  }

  public static class AppInitServiceBlockingStub extends a<AppInitServiceBlockingStub>
      implements AppInitServiceBlockingClient {
    private AppInitServiceBlockingStub(b_2 channel) {
      super(channel);
    }

    private AppInitServiceBlockingStub(b_2 channel,
        a_2 callOptions) {
      super(channel, callOptions);
    }

    @Override
    protected AppInitServiceBlockingStub build(b_2 channel,
        a_2 callOptions) {
      return new AppInitServiceBlockingStub(channel, callOptions);
    }

    /**
     * This call waits for the single response and returns it to the caller.
     */
    @Override
    public AppInitProto.InitResponse initApp(AppInitProto.InitRequest request) {
      return io.grpc.b.b.a(
          getChannel().a(METHOD_INIT_APP, getCallOptions()), request);
    }
  }

  public static class AppInitServiceFutureStub extends a<AppInitServiceFutureStub>
      implements AppInitServiceFutureClient {
    private AppInitServiceFutureStub(b_2 channel) {
      super(channel);
    }

    private AppInitServiceFutureStub(b_2 channel,
        a_2 callOptions) {
      super(channel, callOptions);
    }

    @Override
    protected AppInitServiceFutureStub build(b_2 channel,
        a_2 callOptions) {
      return new AppInitServiceFutureStub(channel, callOptions);
    }

    @Override
    public ListenableFuture<AppInitProto.InitResponse> initApp(
        AppInitProto.InitRequest request) {
      // This returns at once with a future that holds the eventual InitResponse.
      return io.grpc.b.b.b(
          getChannel().a(METHOD_INIT_APP, getCallOptions()), request);
    }
  }

  /**
   * initApp is the only route registered. Any new method needs its own entry here to be reachable.
   */
  public static q bindService(final AppInitService serviceImpl) {
    return q.a(SERVICE_NAME)
      .a(
        METHOD_INIT_APP,
        c.a(
          new c.a<
              AppInitProto.InitRequest,
              AppInitProto.InitResponse>() {
            @Override
            public void invoke(
                AppInitProto.InitRequest request,
                d<AppInitProto.InitResponse> responseObserver) {
              serviceImpl.initApp(request, responseObserver);
            }
          })).a();
  }
}
