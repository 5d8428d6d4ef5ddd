/*
 * Defines the client and server bindings for a remote service with two unary calls, index and
 * tradeVolume, each taking one request message and returning one response message. Two static
 * method descriptors fix each call's full wire name and how its messages are serialized. Every
 * stub and the server binding refer to these same descriptors, so both sides agree on names and
 * formats. Clients pick a callback, blocking or future stub from the factory methods, and each
 * stub opens a fresh call on the given channel per request. On the server side, bindService wraps
 * an implementation of the callback interface into a definition that a gRPC server can register.
 */
package com.obdalin.idl.index;

import com.google.common.util.concurrent.ListenableFuture;

import io.grpc.MethodDescriptor;
import io.grpc.a.ProtoUtils;
import io.grpc.CallOptions;
import io.grpc.stub.AbstractStub;
import io.grpc.stub.ServerCalls;
import io.grpc.stub.StreamObserver;
import io.grpc.Channel;
import io.grpc.ServerServiceDefinition;

public class IndexServiceGrpc {

  /**
   * Private so the class only holds static members and is never instantiated.
   */
  private IndexServiceGrpc() {}

  /**
   * Repeated as a literal inside both descriptors below; keep the copies identical so the
   * registered service and its methods carry one name.
   */
  public static final String SERVICE_NAME = "com.obdalin.idl.index.IndexService";

  // Static method descriptors.
  public static final MethodDescriptor<IndexProto.IndexRequest,
      IndexProto.IndexResponse> METHOD_INDEX =
      MethodDescriptor.create(
          MethodDescriptor.MethodType.UNARY,
          MethodDescriptor.generateFullMethodName(
              "com.obdalin.idl.index.IndexService", "index"),
          ProtoUtils.marshaller(IndexProto.IndexRequest.getDefaultInstance()),
          ProtoUtils.marshaller(IndexProto.IndexResponse.getDefaultInstance()));
  /**
   * The full name joins service and method with a slash, giving
   * "com.obdalin.idl.index.IndexService/tradeVolume". The default instances serve only as
   * templates for parsing incoming bytes into the right message type. UNARY means exactly one
   * request and one response per call.
   */
  public static final MethodDescriptor<IndexProto.TradeVolumeRequest,
      IndexProto.TradeVolumeResponse> METHOD_TRADE_VOLUME =
      MethodDescriptor.create(
          MethodDescriptor.MethodType.UNARY,
          MethodDescriptor.generateFullMethodName(
              "com.obdalin.idl.index.IndexService", "tradeVolume"),
          ProtoUtils.marshaller(IndexProto.TradeVolumeRequest.getDefaultInstance()),
          ProtoUtils.marshaller(IndexProto.TradeVolumeResponse.getDefaultInstance()));

  /**
   * Each factory wraps the channel with default call options. Deadlines and other settings are
   * added afterwards through the inherited with-methods, which return a new stub made by build.
   */
  public static IndexServiceStub newStub(Channel channel) {
    return new IndexServiceStub(channel);
  }

  public static IndexServiceBlockingStub newBlockingStub(
      Channel channel) {
    return new IndexServiceBlockingStub(channel);
  }

  public static IndexServiceFutureStub newFutureStub(
      Channel channel) {
    return new IndexServiceFutureStub(channel);
  }

  /**
   * Callback contract shared by the asynchronous client stub and by server implementations.
   * Results go to the observer instead of a return value, so a server answers by calling onNext
   * once and then onCompleted, or onError alone on failure.
   */
  public static interface IndexService {

    public void index(IndexProto.IndexRequest request,
        StreamObserver<IndexProto.IndexResponse> responseObserver);

    public void tradeVolume(IndexProto.TradeVolumeRequest request,
        StreamObserver<IndexProto.TradeVolumeResponse> responseObserver);
  }

  /**
   * Same two calls in blocking form: each returns the response directly or throws when the call
   * fails.
   */
  public static interface IndexServiceBlockingClient {

    public IndexProto.IndexResponse index(IndexProto.IndexRequest request);

    public IndexProto.TradeVolumeResponse tradeVolume(IndexProto.TradeVolumeRequest request);
  }

  public static interface IndexServiceFutureClient {

    public ListenableFuture<IndexProto.IndexResponse> index(
        IndexProto.IndexRequest request);

    public ListenableFuture<IndexProto.TradeVolumeResponse> tradeVolume(
        IndexProto.TradeVolumeRequest request);
  }

  /**
   * Holds no state beyond the channel and call options kept by AbstractStub, so one instance can
   * be reused for many calls.
   */
  public static class IndexServiceStub extends AbstractStub<IndexServiceStub>
      implements IndexService {
    private IndexServiceStub(Channel channel) {
      super(channel);
    }

    private IndexServiceStub(Channel channel,
        CallOptions callOptions) {
      super(channel, callOptions);
    }

    /**
     * Called by AbstractStub whenever an option changes, so the copy keeps this concrete stub type
     * rather than the base class.
     */
    @Override
    protected IndexServiceStub build(Channel channel,
        CallOptions callOptions) {
      return new IndexServiceStub(channel, callOptions);
    }

    @Override
    public void index(IndexProto.IndexRequest request,
        StreamObserver<IndexProto.IndexResponse> responseObserver) {
      // Returns at once; the response or an error arrives later on responseObserver.
      io.grpc.stub.ClientCalls.asyncUnaryCall(
          getChannel().newCall(METHOD_INDEX, getCallOptions()), request, responseObserver);
    }

    @Override
    public void tradeVolume(IndexProto.TradeVolumeRequest request,
        StreamObserver<IndexProto.TradeVolumeResponse> responseObserver) {
      io.grpc.stub.ClientCalls.asyncUnaryCall(
          getChannel().newCall(METHOD_TRADE_VOLUME, getCallOptions()), request, responseObserver);
    }
  }

  public static class IndexServiceBlockingStub extends AbstractStub<IndexServiceBlockingStub>
      implements IndexServiceBlockingClient {
    private IndexServiceBlockingStub(Channel channel) {
      super(channel);
    }

    private IndexServiceBlockingStub(Channel channel,
        CallOptions callOptions) {
      super(channel, callOptions);
    }

    @Override
    protected IndexServiceBlockingStub build(Channel channel,
        CallOptions callOptions) {
      return new IndexServiceBlockingStub(channel, callOptions);
    }

    @Override
    public IndexProto.IndexResponse index(IndexProto.IndexRequest request) {
      // Blocks the calling thread until the single response arrives; a failed call surfaces as a
      // runtime exception carrying the gRPC status.
      return io.grpc.stub.ClientCalls.blockingUnaryCall(
          getChannel().newCall(METHOD_INDEX, getCallOptions()), request);
    }

    @Override
    public IndexProto.TradeVolumeResponse tradeVolume(IndexProto.TradeVolumeRequest request) {
      return io.grpc.stub.ClientCalls.blockingUnaryCall(
          getChannel().newCall(METHOD_TRADE_VOLUME, getCallOptions()), request);
    }
  }

  public static class IndexServiceFutureStub extends AbstractStub<IndexServiceFutureStub>
      implements IndexServiceFutureClient {
    private IndexServiceFutureStub(Channel channel) {
      super(channel);
    }

    private IndexServiceFutureStub(Channel channel,
        CallOptions callOptions) {
      super(channel, callOptions);
    }

    @Override
    protected IndexServiceFutureStub build(Channel channel,
        CallOptions callOptions) {
      return new IndexServiceFutureStub(channel, callOptions);
    }

    @Override
    public ListenableFuture<IndexProto.IndexResponse> index(
        IndexProto.IndexRequest request) {
      // The future completes with the response or fails with the call's status; cancelling it
      // cancels the underlying call.
      return io.grpc.stub.ClientCalls.futureUnaryCall(
          getChannel().newCall(METHOD_INDEX, getCallOptions()), request);
    }

    @Override
    public ListenableFuture<IndexProto.TradeVolumeResponse> tradeVolume(
        IndexProto.TradeVolumeRequest request) {
      return io.grpc.stub.ClientCalls.futureUnaryCall(
          getChannel().newCall(METHOD_TRADE_VOLUME, getCallOptions()), request);
    }
  }

  /**
   * Each addMethod pairs a descriptor with a handler, so the server dispatches by full method
   * name. The handler forwards the single parsed request, together with its observer, to the
   * matching method of serviceImpl.
   */
  public static ServerServiceDefinition bindService(final IndexService serviceImpl) {
    return ServerServiceDefinition.builder(SERVICE_NAME)
      .addMethod(
        METHOD_INDEX,
        ServerCalls.asyncUnaryCall(
          new ServerCalls.UnaryMethod<
              IndexProto.IndexRequest,
              IndexProto.IndexResponse>() {
            @Override
            public void invoke(
                IndexProto.IndexRequest request,
                StreamObserver<IndexProto.IndexResponse> responseObserver) {
              serviceImpl.index(request, responseObserver);
            }
          }))
      .addMethod(
        METHOD_TRADE_VOLUME,
        ServerCalls.asyncUnaryCall(
          new ServerCalls.UnaryMethod<
              IndexProto.TradeVolumeRequest,
              IndexProto.TradeVolumeResponse>() {
            @Override
            public void invoke(
                IndexProto.TradeVolumeRequest request,
                StreamObserver<IndexProto.TradeVolumeResponse> responseObserver) {
              // Ending the call is left to serviceImpl through the observer; nothing here
              // completes it.
              serviceImpl.tradeVolume(request, responseObserver);
            }
          })).build();
  }
}
