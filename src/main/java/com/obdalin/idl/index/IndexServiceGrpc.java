package com.obdalin.idl.index;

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
 * This holder only has static members. The private constructor stops it from being instantiated.
 */
public class IndexServiceGrpc {

  private IndexServiceGrpc() {}

  /**
   * The server registers its handlers under this name in bindService, so clients and server must
   * agree on it exactly.
   */
  public static final String SERVICE_NAME = "com.obdalin.idl.index.IndexService";

  // Static method descriptors.
  public static final MethodDescriptor<IndexProto.IndexRequest,
      IndexProto.IndexResponse> METHOD_INDEX =
      MethodDescriptor.a(
          MethodDescriptor.MethodType.UNARY,
          MethodDescriptor.a(
              "com.obdalin.idl.index.IndexService", "index"),
          b.a(IndexProto.IndexRequest.getDefaultInstance()),
          b.a(IndexProto.IndexResponse.getDefaultInstance()));
  /**
   * This is a unary call: one TradeVolumeRequest in, one TradeVolumeResponse out. The default
   * instances only give the message types used to read and write each side.
   */
  public static final MethodDescriptor<IndexProto.TradeVolumeRequest,
      IndexProto.TradeVolumeResponse> METHOD_TRADE_VOLUME =
      MethodDescriptor.a(
          MethodDescriptor.MethodType.UNARY,
          MethodDescriptor.a(
              "com.obdalin.idl.index.IndexService", "tradeVolume"),
          b.a(IndexProto.TradeVolumeRequest.getDefaultInstance()),
          b.a(IndexProto.TradeVolumeResponse.getDefaultInstance()));

  /**
   * This stub takes a response observer, and each call returns without handing back a result.
   */
  public static IndexServiceStub newStub(b_2 channel) {
    return new IndexServiceStub(channel);
  }

  /**
   * This stub returns the response directly from each call.
   */
  public static IndexServiceBlockingStub newBlockingStub(
      b_2 channel) {
    return new IndexServiceBlockingStub(channel);
  }

  /**
   * This stub returns a ListenableFuture that completes with the response.
   */
  public static IndexServiceFutureStub newFutureStub(
      b_2 channel) {
    return new IndexServiceFutureStub(channel);
  }

  /**
   * The server implements this interface. The client stub implements it too, so both sides share
   * the same method signatures.
   */
  public static interface IndexService {

    public void index(IndexProto.IndexRequest request,
        d<IndexProto.IndexResponse> responseObserver);

    public void tradeVolume(IndexProto.TradeVolumeRequest request,
        d<IndexProto.TradeVolumeResponse> responseObserver);
  }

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

  public static class IndexServiceStub extends a<IndexServiceStub>
      implements IndexService {
    private IndexServiceStub(b_2 channel) {
      super(channel);
    }

    private IndexServiceStub(b_2 channel,
        a_2 callOptions) {
      super(channel, callOptions);
    }

    /**
     * The base class calls this to make a copy with changed call options. Every subclass must
     * return its own type, or the copies lose their methods.
     */
    @Override
    protected IndexServiceStub build(b_2 channel,
        a_2 callOptions) {
      return new IndexServiceStub(channel, callOptions);
    }

    @Override
    public void index(IndexProto.IndexRequest request,
        d<IndexProto.IndexResponse> responseObserver) {
      // Each call opens a new call from the channel with this stub's current options. Calls do not
      // share state.
      io.grpc.b.b.a(
          getChannel().a(METHOD_INDEX, getCallOptions()), request, responseObserver);
    }

    @Override
    public void tradeVolume(IndexProto.TradeVolumeRequest request,
        d<IndexProto.TradeVolumeResponse> responseObserver) {
      io.grpc.b.b.a(
          getChannel().a(METHOD_TRADE_VOLUME, getCallOptions()), request, responseObserver);
    }
  }

  public static class IndexServiceBlockingStub extends a<IndexServiceBlockingStub>
      implements IndexServiceBlockingClient {
    private IndexServiceBlockingStub(b_2 channel) {
      super(channel);
    }

    private IndexServiceBlockingStub(b_2 channel,
        a_2 callOptions) {
      super(channel, callOptions);
    }

    @Override
    protected IndexServiceBlockingStub build(b_2 channel,
        a_2 callOptions) {
      return new IndexServiceBlockingStub(channel, callOptions);
    }

    @Override
    public IndexProto.IndexResponse index(IndexProto.IndexRequest request) {
      return io.grpc.b.b.a(
          getChannel().a(METHOD_INDEX, getCallOptions()), request);
    }

    @Override
    public IndexProto.TradeVolumeResponse tradeVolume(IndexProto.TradeVolumeRequest request) {
      return io.grpc.b.b.a(
          getChannel().a(METHOD_TRADE_VOLUME, getCallOptions()), request);
    }
  }

  public static class IndexServiceFutureStub extends a<IndexServiceFutureStub>
      implements IndexServiceFutureClient {
    private IndexServiceFutureStub(b_2 channel) {
      super(channel);
    }

    private IndexServiceFutureStub(b_2 channel,
        a_2 callOptions) {
      super(channel, callOptions);
    }

    @Override
    protected IndexServiceFutureStub build(b_2 channel,
        a_2 callOptions) {
      return new IndexServiceFutureStub(channel, callOptions);
    }

    @Override
    public ListenableFuture<IndexProto.IndexResponse> index(
        IndexProto.IndexRequest request) {
      return io.grpc.b.b.b(
          getChannel().a(METHOD_INDEX, getCallOptions()), request);
    }

    @Override
    public ListenableFuture<IndexProto.TradeVolumeResponse> tradeVolume(
        IndexProto.TradeVolumeRequest request) {
      return io.grpc.b.b.b(
          getChannel().a(METHOD_TRADE_VOLUME, getCallOptions()), request);
    }
  }

  /**
   * This maps each descriptor to the matching method on serviceImpl. A method missing here is
   * never dispatched, even if it is declared in the interface.
   */
  public static q bindService(final IndexService serviceImpl) {
    return q.a(SERVICE_NAME)
      .a(
        METHOD_INDEX,
        c.a(
          new c.a<
              IndexProto.IndexRequest,
              IndexProto.IndexResponse>() {
            @Override
            public void invoke(
                IndexProto.IndexRequest request,
                d<IndexProto.IndexResponse> responseObserver) {
              // The observer is passed through unchanged, so serviceImpl is responsible for
              // completing the call.
              serviceImpl.index(request, responseObserver);
            }
          }))
      .a(
        METHOD_TRADE_VOLUME,
        c.a(
          new c.a<
              IndexProto.TradeVolumeRequest,
              IndexProto.TradeVolumeResponse>() {
            @Override
            public void invoke(
                IndexProto.TradeVolumeRequest request,
                d<IndexProto.TradeVolumeResponse> responseObserver) {
              serviceImpl.tradeVolume(request, responseObserver);
            }
          })).a();
  }
}
