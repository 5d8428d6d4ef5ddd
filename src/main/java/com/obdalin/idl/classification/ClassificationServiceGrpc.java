/*
 * Provides the client and server bindings for one unary RPC, getClassification, which takes a
 * ClassificationRequest and answers with one ClassificationResponse. A single shared method
 * descriptor holds the call's full name and its protobuf marshallers, and every stub and the
 * server binding refer to it, so both ends agree on the path and the wire format. Clients get an
 * async, blocking or future stub from a factory method on a Channel, and each call opens a new
 * call on that channel with the stub's current options. On the server side, bindService routes
 * incoming calls for that path to a ClassificationService implementation.
 */
package com.obdalin.idl.classification;

import io.grpc.MethodDescriptor;
import io.grpc.a.ProtoUtils;
import io.grpc.CallOptions;
import io.grpc.stub.ServerCalls;
import io.grpc.Channel;
import io.grpc.ServerServiceDefinition;

public class ClassificationServiceGrpc {

  /**
   * The private constructor blocks instantiation, so everything here is reached through static
   * members.
   */
  private ClassificationServiceGrpc() {}

  /**
   * The fully qualified service name prefixes every method path, so changing it stops this code
   * from matching peers that still use the old name.
   */
  public static final String SERVICE_NAME = "com.obdalin.idl.classification.ClassificationService";

  /**
   * The full name is SERVICE_NAME + "/" + "getClassification", that is
   * "com.obdalin.idl.classification.ClassificationService/getClassification". Each marshaller uses
   * the default message instance as a prototype to parse incoming bytes.
   */
  public static final MethodDescriptor<ClassificationOuterClass.ClassificationRequest,
      ClassificationOuterClass.ClassificationResponse> METHOD_GET_CLASSIFICATION =
      MethodDescriptor.create(
          MethodDescriptor.MethodType.UNARY,
          MethodDescriptor.generateFullMethodName(SERVICE_NAME, "getClassification"),
          ProtoUtils.marshaller(ClassificationOuterClass.ClassificationRequest.getDefaultInstance()),
          ProtoUtils.marshaller(ClassificationOuterClass.ClassificationResponse.getDefaultInstance()));

  /**
   * This is the server-side contract. An implementation answers through responseObserver, calling
   * onNext once with the response and then onCompleted, or calling onError on failure. The async
   * client stub below implements the same interface.
   */
  public static interface ClassificationService {

    void getClassification(ClassificationOuterClass.ClassificationRequest request,
        io.grpc.stub.StreamObserver<ClassificationOuterClass.ClassificationResponse> responseObserver);
  }

  /**
   * A stub to allow clients to do limited synchronous rpc calls to service ClassificationService.
   */
  public static interface ClassificationServiceBlockingClient {

    ClassificationOuterClass.ClassificationResponse getClassification(ClassificationOuterClass.ClassificationRequest request);
  }

  /**
   * A client for future-based rpc calls to service ClassificationService.
   */
  public static interface ClassificationServiceFutureClient {

    com.google.common.util.concurrent.ListenableFuture<ClassificationOuterClass.ClassificationResponse> getClassification(
        ClassificationOuterClass.ClassificationRequest request);
  }

  public static class ClassificationServiceStub extends io.grpc.stub.AbstractStub<ClassificationServiceStub>
      implements ClassificationService {
    /**
     * The constructors are private, so stubs come only from newStub or from build.
     */
    private ClassificationServiceStub(Channel channel) {
      super(channel);
    }

    private ClassificationServiceStub(Channel channel,
        CallOptions callOptions) {
      super(channel, callOptions);
    }

    /**
     * AbstractStub calls build from its with... methods, such as withDeadlineAfter, to make a copy
     * on the same channel with new CallOptions. The original stub keeps its options.
     */
    @Override
    protected ClassificationServiceStub build(Channel channel,
        CallOptions callOptions) {
      return new ClassificationServiceStub(channel, callOptions);
    }

    @java.lang.Override
    public void getClassification(ClassificationOuterClass.ClassificationRequest request,
        io.grpc.stub.StreamObserver<ClassificationOuterClass.ClassificationResponse> responseObserver) {
      // This returns at once. The response or error arrives later through responseObserver.
      io.grpc.stub.ClientCalls.asyncUnaryCall(
          getChannel().newCall(METHOD_GET_CLASSIFICATION, getCallOptions()), request, responseObserver);
    }
  }

  public static class ClassificationServiceBlockingStub extends io.grpc.stub.AbstractStub<ClassificationServiceBlockingStub>
      implements ClassificationServiceBlockingClient {
    private ClassificationServiceBlockingStub(Channel channel) {
      super(channel);
    }

    private ClassificationServiceBlockingStub(Channel channel,
        CallOptions callOptions) {
      super(channel, callOptions);
    }

    @Override
    protected ClassificationServiceBlockingStub build(Channel channel,
        CallOptions callOptions) {
      return new ClassificationServiceBlockingStub(channel, callOptions);
    }

    @java.lang.Override
    public ClassificationOuterClass.ClassificationResponse getClassification(ClassificationOuterClass.ClassificationRequest request) {
      // This blocks the calling thread until the server answers. A failed call is thrown as a
      // StatusRuntimeException instead of being returned.
      return io.grpc.stub.ClientCalls.blockingUnaryCall(
          getChannel().newCall(METHOD_GET_CLASSIFICATION, getCallOptions()), request);
    }
  }

  public static class ClassificationServiceFutureStub extends io.grpc.stub.AbstractStub<ClassificationServiceFutureStub>
      implements ClassificationServiceFutureClient {
    private ClassificationServiceFutureStub(Channel channel) {
      super(channel);
    }

    private ClassificationServiceFutureStub(Channel channel,
        CallOptions callOptions) {
      super(channel, callOptions);
    }

    @Override
    protected ClassificationServiceFutureStub build(Channel channel,
        CallOptions callOptions) {
      return new ClassificationServiceFutureStub(channel, callOptions);
    }

    @java.lang.Override
    public com.google.common.util.concurrent.ListenableFuture<ClassificationOuterClass.ClassificationResponse> getClassification(
        ClassificationOuterClass.ClassificationRequest request) {
      // This returns at once with a future that completes with the response or fails with the
      // call's status.
      return io.grpc.stub.ClientCalls.futureUnaryCall(
          getChannel().newCall(METHOD_GET_CLASSIFICATION, getCallOptions()), request);
    }
  }

  /**
   * Builds a definition with a single entry keyed by METHOD_GET_CLASSIFICATION. Its handler passes
   * each incoming request and its response observer straight to serviceImpl.
   */
  public static ServerServiceDefinition bindService(
      final ClassificationService serviceImpl) {
    return ServerServiceDefinition.builder(SERVICE_NAME)
        .addMethod(
            METHOD_GET_CLASSIFICATION,
            io.grpc.stub.ServerCalls.asyncUnaryCall(
                new ServerCalls.UnaryMethod<
                    ClassificationOuterClass.ClassificationRequest,
                    ClassificationOuterClass.ClassificationResponse>() {
                  @java.lang.Override
                  public void invoke(
                      ClassificationOuterClass.ClassificationRequest request,
                      io.grpc.stub.StreamObserver<ClassificationOuterClass.ClassificationResponse> responseObserver) {
                    serviceImpl.getClassification(request, responseObserver);
                  }
                })).build();
  }

  /**
   * Each factory wraps the channel with default CallOptions. The stub does not shut the channel
   * down, so the caller manages its lifetime.
   */
  public static ClassificationServiceStub newStub(Channel channel) {
    return new ClassificationServiceStub(channel);
  }

  public static ClassificationServiceBlockingStub newBlockingStub(
      Channel channel) {
    return new ClassificationServiceBlockingStub(channel);
  }

  public static ClassificationServiceFutureStub newFutureStub(
      Channel channel) {
    return new ClassificationServiceFutureStub(channel);
  }

}
