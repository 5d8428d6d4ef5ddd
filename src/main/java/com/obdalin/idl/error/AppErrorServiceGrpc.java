/*
 * Gives client and server code for a remote error-logging service with one unary call, log, which
 * sends an ErrorLogRequest and receives one ErrorLogResponse. The METHOD_LOG descriptor is shared
 * by every stub and by the server binding, so both sides use the same name and message types.
 * Clients choose a callback, blocking or ListenableFuture stub over a Channel, and every log call
 * opens a fresh call with the stub's CallOptions. bindService turns an AppErrorService
 * implementation into a service definition for a gRPC server.
 */
package com.obdalin.idl.error;

public class AppErrorServiceGrpc {

  /**
   * The private constructor keeps this class a holder of static members only.
   */
  private AppErrorServiceGrpc() {}

  /**
   * The service part of the literal in METHOD_LOG must match this value. Clients call
   * "com.obdalin.idl.error.AppErrorService/log", while the server registers the method under this
   * name.
   */
  public static final String SERVICE_NAME = "com.obdalin.idl.error.AppErrorService";

  // Static method descriptors that strictly reflect the proto.
  public static final io.grpc.MethodDescriptor<AppErrorProto.ErrorLogRequest,
      AppErrorProto.ErrorLogResponse> METHOD_LOG =
      io.grpc.MethodDescriptor.create(
          io.grpc.MethodDescriptor.MethodType.UNARY,
          io.grpc.MethodDescriptor.generateFullMethodName(
              "com.obdalin.idl.error.AppErrorService", "log"),
          io.grpc.a.ProtoUtils.marshaller(
              AppErrorProto.ErrorLogRequest.getDefaultInstance()),
          io.grpc.a.ProtoUtils.marshaller(
              AppErrorProto.ErrorLogResponse.getDefaultInstance()));

  /**
   * Creates a new async stub that supports all call types for the service
   */
  public static AppErrorServiceStub newStub(io.grpc.Channel channel) {
    // Options such as a deadline are not set here. They are applied afterwards through the stub's
    // with methods, each of which returns a modified copy.
    return new AppErrorServiceStub(channel);
  }

  /**
   * Creates a new blocking-style stub that supports unary and streaming output calls on the service
   */
  public static AppErrorServiceBlockingStub newBlockingStub(
      io.grpc.Channel channel) {
    return new AppErrorServiceBlockingStub(channel);
  }

  /**
   * Creates a new ListenableFuture-style stub that supports unary and streaming output calls on the service
   */
  public static AppErrorServiceFutureStub newFutureStub(
      io.grpc.Channel channel) {
    return new AppErrorServiceFutureStub(channel);
  }

  /**
   * Implemented both by the server object passed to bindService and by AppErrorServiceStub.
   * Results flow through the observer instead of a return value.
   */
  public static interface AppErrorService {

    public void log(AppErrorProto.ErrorLogRequest request,
        io.grpc.stub.StreamObserver<AppErrorProto.ErrorLogResponse> responseObserver);
  }

  public static interface AppErrorServiceBlockingClient {

    /**
     * The caller's thread waits until the one response arrives or the call fails.
     */
    public AppErrorProto.ErrorLogResponse log(AppErrorProto.ErrorLogRequest request);
  }

  public static interface AppErrorServiceFutureClient {

    public com.google.common.util.concurrent.ListenableFuture<AppErrorProto.ErrorLogResponse> log(
        AppErrorProto.ErrorLogRequest request);
  }

  public static class AppErrorServiceStub extends io.grpc.stub.AbstractStub<AppErrorServiceStub>
      implements AppErrorService {
    private AppErrorServiceStub(io.grpc.Channel channel) {
      super(channel);
    }

    private AppErrorServiceStub(io.grpc.Channel channel,
        io.grpc.CallOptions callOptions) {
      super(channel, callOptions);
    }

    /**
     * AbstractStub uses this to build copies when options change, keeping the AppErrorServiceStub
     * type.
     */
    @Override
    protected AppErrorServiceStub build(io.grpc.Channel channel,
        io.grpc.CallOptions callOptions) {
      return new AppErrorServiceStub(channel, callOptions);
    }

    @Override
    public void log(AppErrorProto.ErrorLogRequest request,
        io.grpc.stub.StreamObserver<AppErrorProto.ErrorLogResponse> responseObserver) {
      // Control returns immediately. The single response or an error status is delivered to
      // responseObserver afterwards.
      io.grpc.stub.ClientCalls.asyncUnaryCall(
          getChannel().newCall(METHOD_LOG, getCallOptions()), request, responseObserver);
    }
  }

  public static class AppErrorServiceBlockingStub extends io.grpc.stub.AbstractStub<AppErrorServiceBlockingStub>
      implements AppErrorServiceBlockingClient {
    private AppErrorServiceBlockingStub(io.grpc.Channel channel) {
      super(channel);
    }

    private AppErrorServiceBlockingStub(io.grpc.Channel channel,
        io.grpc.CallOptions callOptions) {
      super(channel, callOptions);
    }

    @Override
    protected AppErrorServiceBlockingStub build(io.grpc.Channel channel,
        io.grpc.CallOptions callOptions) {
      // This keeps copies made by the with methods typed as the blocking stub.
      return new AppErrorServiceBlockingStub(channel, callOptions);
    }

    @Override
    public AppErrorProto.ErrorLogResponse log(AppErrorProto.ErrorLogRequest request) {
      // An error status from the server is thrown here as a StatusRuntimeException.
      return io.grpc.stub.ClientCalls.blockingUnaryCall(
          getChannel().newCall(METHOD_LOG, getCallOptions()), request);
    }
  }

  public static class AppErrorServiceFutureStub extends io.grpc.stub.AbstractStub<AppErrorServiceFutureStub>
      implements AppErrorServiceFutureClient {
    private AppErrorServiceFutureStub(io.grpc.Channel channel) {
      super(channel);
    }

    private AppErrorServiceFutureStub(io.grpc.Channel channel,
        io.grpc.CallOptions callOptions) {
      super(channel, callOptions);
    }

    @Override
    protected AppErrorServiceFutureStub build(io.grpc.Channel channel,
        io.grpc.CallOptions callOptions) {
      return new AppErrorServiceFutureStub(channel, callOptions);
    }

    @Override
    public com.google.common.util.concurrent.ListenableFuture<AppErrorProto.ErrorLogResponse> log(
        AppErrorProto.ErrorLogRequest request) {
      // The returned future succeeds with the response or fails with the status. Nothing waits
      // unless the caller blocks on it.
      return io.grpc.stub.ClientCalls.futureUnaryCall(
          getChannel().newCall(METHOD_LOG, getCallOptions()), request);
    }
  }

  /**
   * A gRPC server registers the returned definition. Each incoming log call runs the UnaryMethod
   * below.
   */
  public static io.grpc.ServerServiceDefinition bindService(
      final AppErrorService serviceImpl) {
    return io.grpc.ServerServiceDefinition.builder(SERVICE_NAME)
      .addMethod(
        METHOD_LOG,
        io.grpc.stub.ServerCalls.asyncUnaryCall(
          new io.grpc.stub.ServerCalls.UnaryMethod<
              AppErrorProto.ErrorLogRequest,
              AppErrorProto.ErrorLogResponse>() {
            @Override
            public void invoke(
                AppErrorProto.ErrorLogRequest request,
                io.grpc.stub.StreamObserver<AppErrorProto.ErrorLogResponse> responseObserver) {
              // The request goes unchanged to the implementation. For a unary call it should send
              // one onNext followed by onCompleted, or onError.
              serviceImpl.log(request, responseObserver);
            }
          }))
      .build();
  }
}
