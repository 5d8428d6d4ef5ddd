/*
 * Client and server bindings for one unary RPC, buildOrder, which takes a BuildOrderRequest and
 * returns a BuildOrderResponse. METHOD_BUILD_ORDER is the shared description of that call: its
 * full name plus protobuf marshallers for both messages. The three client stubs (callback,
 * blocking and ListenableFuture style) each open a fresh call on their channel with their current
 * CallOptions for every request. On the server side, bindService registers the same descriptor and
 * routes each incoming call to the given callback-style implementation.
 */
package com.obdalin.idl.alipay;

import com.google.common.util.concurrent.ListenableFuture;

import io.grpc.CallOptions;
import io.grpc.Channel;
import io.grpc.MethodDescriptor;
import io.grpc.ServerServiceDefinition;
import io.grpc.protobuf.ProtoUtils;
import io.grpc.stub.AbstractStub;
import io.grpc.stub.ClientCalls;
import io.grpc.stub.ServerCalls;
import io.grpc.stub.StreamObserver;

public class AlipayServiceGrpc {

  private AlipayServiceGrpc() {}

  /**
   * bindService registers the server definition under this name. The descriptor below spells the
   * same service name out literally rather than using this constant, so the two must be changed
   * together.
   */
  public static final String SERVICE_NAME = "com.obdalin.idl.alipay.AlipayService";

  // Static method descriptors that strictly reflect the proto.
  public static final MethodDescriptor<Alipay.BuildOrderRequest,
      Alipay.BuildOrderResponse> METHOD_BUILD_ORDER =
      MethodDescriptor.create(
          MethodDescriptor.MethodType.UNARY,
          MethodDescriptor.generateFullMethodName(
              "com.obdalin.idl.alipay.AlipayService", "buildOrder"),
          ProtoUtils.marshaller(Alipay.BuildOrderRequest.getDefaultInstance()),
          ProtoUtils.marshaller(Alipay.BuildOrderResponse.getDefaultInstance()));

  /**
   * Creates a new async stub that supports all call types for the service
   */
  public static AlipayServiceStub newStub(Channel channel) {
    // The new stub starts with default CallOptions; AbstractStub's with-methods, such as
    // withDeadline, produce new stubs through build().
    return new AlipayServiceStub(channel);
  }

  /**
   * Creates a new blocking-style stub that supports unary and streaming output calls on the service
   */
  public static AlipayServiceBlockingStub newBlockingStub(
      Channel channel) {
    return new AlipayServiceBlockingStub(channel);
  }

  /**
   * Creates a new ListenableFuture-style stub that supports unary and streaming output calls on the service
   */
  public static AlipayServiceFutureStub newFutureStub(
      Channel channel) {
    return new AlipayServiceFutureStub(channel);
  }

  /**
   * The async client stub implements this interface, and so does any server implementation passed
   * to bindService. Results go back through responseObserver, as onNext then onCompleted, or as
   * onError.
   */
  public static interface AlipayService {

    /**
     * <pre>
     *创建订单
     * </pre>
     */
    public void buildOrder(Alipay.BuildOrderRequest request,
        StreamObserver<Alipay.BuildOrderResponse> responseObserver);
  }

  public static interface AlipayServiceBlockingClient {

    /**
     * <pre>
     *创建订单
     * </pre>
     */
    public Alipay.BuildOrderResponse buildOrder(Alipay.BuildOrderRequest request);
  }

  public static interface AlipayServiceFutureClient {

    /**
     * <pre>
     *创建订单
     * </pre>
     */
    public ListenableFuture<Alipay.BuildOrderResponse> buildOrder(
        Alipay.BuildOrderRequest request);
  }

  public static class AlipayServiceStub extends AbstractStub<AlipayServiceStub>
      implements AlipayService {
    /**
     * The constructors are private, so stubs can be created only through newStub and through
     * build() when options change.
     */
    private AlipayServiceStub(Channel channel) {
      super(channel);
    }

    private AlipayServiceStub(Channel channel,
        CallOptions callOptions) {
      super(channel, callOptions);
    }

    /**
     * AbstractStub calls this each time call options change, so the new stub keeps the same
     * concrete type and the same channel.
     */
    @Override
    protected AlipayServiceStub build(Channel channel,
        CallOptions callOptions) {
      return new AlipayServiceStub(channel, callOptions);
    }

    @Override
    public void buildOrder(Alipay.BuildOrderRequest request,
        StreamObserver<Alipay.BuildOrderResponse> responseObserver) {
      // Returns at once; the response or the failure reaches responseObserver later, when the call
      // completes.
      ClientCalls.asyncUnaryCall(
          getChannel().newCall(METHOD_BUILD_ORDER, getCallOptions()), request, responseObserver);
    }
  }

  public static class AlipayServiceBlockingStub extends AbstractStub<AlipayServiceBlockingStub>
      implements AlipayServiceBlockingClient {
    private AlipayServiceBlockingStub(Channel channel) {
      super(channel);
    }

    private AlipayServiceBlockingStub(Channel channel,
        CallOptions callOptions) {
      super(channel, callOptions);
    }

    @Override
    protected AlipayServiceBlockingStub build(Channel channel,
        CallOptions callOptions) {
      return new AlipayServiceBlockingStub(channel, callOptions);
    }

    @Override
    public Alipay.BuildOrderResponse buildOrder(Alipay.BuildOrderRequest request) {
      // Blocks the calling thread until the single response arrives; a failed call surfaces as a
      // StatusRuntimeException.
      return ClientCalls.blockingUnaryCall(
          getChannel().newCall(METHOD_BUILD_ORDER, getCallOptions()), request);
    }
  }

  public static class AlipayServiceFutureStub extends AbstractStub<AlipayServiceFutureStub>
      implements AlipayServiceFutureClient {
    private AlipayServiceFutureStub(Channel channel) {
      super(channel);
    }

    private AlipayServiceFutureStub(Channel channel,
        CallOptions callOptions) {
      super(channel, callOptions);
    }

    @Override
    protected AlipayServiceFutureStub build(Channel channel,
        CallOptions callOptions) {
      return new AlipayServiceFutureStub(channel, callOptions);
    }

    @Override
    public ListenableFuture<Alipay.BuildOrderResponse> buildOrder(
        Alipay.BuildOrderRequest request) {
      // The returned future completes with the response, or fails with the call's error status.
      return ClientCalls.futureUnaryCall(
          getChannel().newCall(METHOD_BUILD_ORDER, getCallOptions()), request);
    }
  }

  /**
   * Every buildOrder call that arrives at the server is handed to serviceImpl, which must finish
   * the observer itself, either with onNext and onCompleted or with onError.
   */
  public static ServerServiceDefinition bindService(
      final AlipayService serviceImpl) {
    return ServerServiceDefinition.builder(SERVICE_NAME)
      .addMethod(
        METHOD_BUILD_ORDER,
        ServerCalls.asyncUnaryCall(
          new ServerCalls.UnaryMethod<
              Alipay.BuildOrderRequest,
              Alipay.BuildOrderResponse>() {
            @Override
            public void invoke(
                Alipay.BuildOrderRequest request,
                StreamObserver<Alipay.BuildOrderResponse> responseObserver) {
              // Delegates directly, with no validation or error wrapping of its own.
              serviceImpl.buildOrder(request, responseObserver);
            }
          })).build();
  }
}
