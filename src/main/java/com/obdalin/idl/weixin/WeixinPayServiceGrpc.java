/*
 * Client stubs and server binding for a service with a single unary prepay call that takes a
 * PrepayRequest and returns a PrepayResponse. METHOD_PREPAY fixes the call's full name and
 * protobuf marshallers. Every stub and bindService use that descriptor, so both sides encode and
 * route the call the same way. A client creates a stub over a Channel with one of the three
 * factories and calls prepay in callback, blocking or future style. A server passes an
 * implementation of the nested service interface to bindService.
 */
package com.obdalin.idl.weixin;

import com.google.common.util.concurrent.ListenableFuture;

import io.grpc.MethodDescriptor;
import io.grpc.a.ProtoUtils;
import io.grpc.CallOptions;
import io.grpc.stub.AbstractStub;
import io.grpc.stub.ClientCalls;
import io.grpc.stub.ServerCalls;
import io.grpc.stub.StreamObserver;
import io.grpc.Channel;
import io.grpc.ServerServiceDefinition;

public class WeixinPayServiceGrpc {

  private WeixinPayServiceGrpc() {}

  /**
   * Must match the service part of METHOD_PREPAY's full name, which repeats this string as a
   * literal.
   */
  public static final String SERVICE_NAME = "com.obdalin.idl.weixin.WeixinPayService";

  // Static method descriptors that strictly reflect the proto.
  public static final MethodDescriptor<WeixinPay.PrepayRequest,
      WeixinPay.PrepayResponse> METHOD_PREPAY =
      MethodDescriptor.<WeixinPay.PrepayRequest, WeixinPay.PrepayResponse>create(
          MethodDescriptor.MethodType.UNARY,
          MethodDescriptor.generateFullMethodName(
              "com.obdalin.idl.weixin.WeixinPayService", "prepay"),
          ProtoUtils.marshaller(WeixinPay.PrepayRequest.getDefaultInstance()),
          ProtoUtils.marshaller(WeixinPay.PrepayResponse.getDefaultInstance()));

  /**
   * The stub only keeps the Channel and opens no call until prepay is invoked; closing the channel
   * stays with the caller.
   */
  public static WeixinPayServiceStub newStub(Channel channel) {
    return new WeixinPayServiceStub(channel);
  }

  public static WeixinPayServiceBlockingStub newBlockingStub(
      Channel channel) {
    return new WeixinPayServiceBlockingStub(channel);
  }

  public static WeixinPayServiceFutureStub newFutureStub(
      Channel channel) {
    return new WeixinPayServiceFutureStub(channel);
  }

  /**
   * Server-side contract, also implemented by the callback stub. prepay must end the call through
   * responseObserver, either with onNext and onCompleted or with onError.
   */
  public static interface WeixinPayService {

    public void prepay(WeixinPay.PrepayRequest request,
        StreamObserver<WeixinPay.PrepayResponse> responseObserver);
  }

  public static interface WeixinPayServiceBlockingClient {

    public WeixinPay.PrepayResponse prepay(WeixinPay.PrepayRequest request);
  }

  public static interface WeixinPayServiceFutureClient {

    public ListenableFuture<WeixinPay.PrepayResponse> prepay(
        WeixinPay.PrepayRequest request);
  }

  public static class WeixinPayServiceStub extends AbstractStub<WeixinPayServiceStub>
      implements WeixinPayService {
    private WeixinPayServiceStub(Channel channel) {
      super(channel);
    }

    private WeixinPayServiceStub(Channel channel,
        CallOptions callOptions) {
      super(channel, callOptions);
    }

    /**
     * Called by AbstractStub's with-methods to produce a copy of this stub with changed
     * CallOptions while keeping its concrete type.
     */
    @Override
    protected WeixinPayServiceStub build(Channel channel,
        CallOptions callOptions) {
      return new WeixinPayServiceStub(channel, callOptions);
    }

    @Override
    public void prepay(WeixinPay.PrepayRequest request,
        StreamObserver<WeixinPay.PrepayResponse> responseObserver) {
      // Each call opens a new ClientCall with the stub's current options. This method returns
      // before the result, which arrives later on responseObserver as a response or a failure.
      ClientCalls.asyncUnaryCall(
          getChannel().newCall(METHOD_PREPAY, getCallOptions()), request, responseObserver);
    }
  }

  public static class WeixinPayServiceBlockingStub extends AbstractStub<WeixinPayServiceBlockingStub>
      implements WeixinPayServiceBlockingClient {
    private WeixinPayServiceBlockingStub(Channel channel) {
      super(channel);
    }

    private WeixinPayServiceBlockingStub(Channel channel,
        CallOptions callOptions) {
      super(channel, callOptions);
    }

    @Override
    protected WeixinPayServiceBlockingStub build(Channel channel,
        CallOptions callOptions) {
      return new WeixinPayServiceBlockingStub(channel, callOptions);
    }

    @Override
    public WeixinPay.PrepayResponse prepay(WeixinPay.PrepayRequest request) {
      // Waits for the response on the calling thread and throws a StatusRuntimeException if the
      // call fails.
      return ClientCalls.blockingUnaryCall(
          getChannel().newCall(METHOD_PREPAY, getCallOptions()), request);
    }
  }

  public static class WeixinPayServiceFutureStub extends AbstractStub<WeixinPayServiceFutureStub>
      implements WeixinPayServiceFutureClient {
    private WeixinPayServiceFutureStub(Channel channel) {
      super(channel);
    }

    private WeixinPayServiceFutureStub(Channel channel,
        CallOptions callOptions) {
      super(channel, callOptions);
    }

    @Override
    protected WeixinPayServiceFutureStub build(Channel channel,
        CallOptions callOptions) {
      return new WeixinPayServiceFutureStub(channel, callOptions);
    }

    @Override
    public ListenableFuture<WeixinPay.PrepayResponse> prepay(
        WeixinPay.PrepayRequest request) {
      // Returns a future at once; it completes with the response or fails with the call's status.
      return ClientCalls.futureUnaryCall(
          getChannel().newCall(METHOD_PREPAY, getCallOptions()), request);
    }
  }

  /**
   * Registers one handler under SERVICE_NAME that decodes the request with METHOD_PREPAY's
   * marshaller and passes it to serviceImpl.prepay. The call is served only after the returned
   * definition is added to a server.
   */
  public static ServerServiceDefinition bindService(
      final WeixinPayService serviceImpl) {
    return ServerServiceDefinition.builder(SERVICE_NAME)
      .addMethod(
        METHOD_PREPAY,
        ServerCalls.asyncUnaryCall(
          new ServerCalls.UnaryMethod<
              WeixinPay.PrepayRequest,
              WeixinPay.PrepayResponse>() {
            @Override
            public void invoke(
                WeixinPay.PrepayRequest request,
                StreamObserver<WeixinPay.PrepayResponse> responseObserver) {
              // From here the implementation owns the observer and must complete it.
              serviceImpl.prepay(request, responseObserver);
            }
          })).build();
  }
}
