package com.obdalin.idl.search;

import io.grpc.MethodDescriptor;
import io.grpc.a.b;
import io.grpc.a_2;
import io.grpc.b.a;
import io.grpc.b.c;
import io.grpc.b_2;
import io.grpc.q;

public class FuwuSearchServiceGrpc {

  /**
   * This class only holds static descriptors, factories and nested types, and is never
   * instantiated.
   */
  private FuwuSearchServiceGrpc() {}

  /**
   * Clients and servers must agree on this fully qualified name, so renaming it breaks calls
   * between builds that use different names. The two descriptors below repeat the same literal,
   * and any rename has to change all three together.
   */
  public static final String SERVICE_NAME = "com.obdalin.idl.search.FuwuSearchService";

  /**
   * A unary call sends one request and gets one response. The pair
   * "FuwuSearchService"/"searchFuwu" is what identifies this call between client and server. The
   * default instances pin the message type used for each direction.
   */
  public static final MethodDescriptor<FuwuSearchProto.FuwuSearchRequest,
      FuwuSearchProto.FuwuSearchResponse> METHOD_SEARCH_FUWU =
      MethodDescriptor.a(
          MethodDescriptor.MethodType.UNARY,
          MethodDescriptor.a(
              "com.obdalin.idl.search.FuwuSearchService", "searchFuwu"),
          b.a(FuwuSearchProto.FuwuSearchRequest.getDefaultInstance()),
          b.a(FuwuSearchProto.FuwuSearchResponse.getDefaultInstance()));
  /**
   * This follows the same pattern as searchFuwu. Changing the method name string breaks peers
   * still using "recommendWord".
   */
  public static final MethodDescriptor<FuwuSearchProto.RecommendWordRequest,
      FuwuSearchProto.RecommendWordResponse> METHOD_RECOMMEND_WORD =
      MethodDescriptor.a(
          MethodDescriptor.MethodType.UNARY,
          MethodDescriptor.a(
              "com.obdalin.idl.search.FuwuSearchService", "recommendWord"),
          b.a(FuwuSearchProto.RecommendWordRequest.getDefaultInstance()),
          b.a(FuwuSearchProto.RecommendWordResponse.getDefaultInstance()));

  /**
   * Creates a new async stub that supports all call types for the service
   */
  public static FuwuSearchServiceStub newStub(b_2 channel) {
    return new FuwuSearchServiceStub(channel);
  }

  /**
   * Creates a new blocking-style stub that supports unary and streaming output calls on the service
   */
  public static FuwuSearchServiceBlockingStub newBlockingStub(
      b_2 channel) {
    return new FuwuSearchServiceBlockingStub(channel);
  }

  /**
   * Creates a new ListenableFuture-style stub that supports unary and streaming output calls on the service
   */
  public static FuwuSearchServiceFutureStub newFutureStub(
      b_2 channel) {
    return new FuwuSearchServiceFutureStub(channel);
  }

  /**
   * The server implementation and the async stub both implement this interface. Code written
   * against it can therefore take either a local implementation or a remote stub.
   */
  public static interface FuwuSearchService {

    public void searchFuwu(FuwuSearchProto.FuwuSearchRequest request,
        io.grpc.b.d<FuwuSearchProto.FuwuSearchResponse> responseObserver);

    public void recommendWord(FuwuSearchProto.RecommendWordRequest request,
        io.grpc.b.d<FuwuSearchProto.RecommendWordResponse> responseObserver);
  }

  public static interface FuwuSearchServiceBlockingClient {

    public FuwuSearchProto.FuwuSearchResponse searchFuwu(FuwuSearchProto.FuwuSearchRequest request);

    public FuwuSearchProto.RecommendWordResponse recommendWord(FuwuSearchProto.RecommendWordRequest request);
  }

  public static interface FuwuSearchServiceFutureClient {

    public com.google.common.util.concurrent.ListenableFuture<FuwuSearchProto.FuwuSearchResponse> searchFuwu(
        FuwuSearchProto.FuwuSearchRequest request);

    public com.google.common.util.concurrent.ListenableFuture<FuwuSearchProto.RecommendWordResponse> recommendWord(
        FuwuSearchProto.RecommendWordRequest request);
  }

  public static class FuwuSearchServiceStub extends a<FuwuSearchServiceStub>
      implements FuwuSearchService {
    /**
     * The constructors are private, so stubs are made only through the newStub, newBlockingStub
     * and newFutureStub factories and through build.
     */
    private FuwuSearchServiceStub(b_2 channel) {
      super(channel);
    }

    private FuwuSearchServiceStub(b_2 channel,
        a_2 callOptions) {
      super(channel, callOptions);
    }

    /**
     * Derived copies of this stub come from here, so they keep the concrete stub type. Those
     * copies carry the new call options and the same channel.
     */
    @Override
    protected FuwuSearchServiceStub build(b_2 channel,
        a_2 callOptions) {
      return new FuwuSearchServiceStub(channel, callOptions);
    }

    @Override
    public void searchFuwu(FuwuSearchProto.FuwuSearchRequest request,
        io.grpc.b.d<FuwuSearchProto.FuwuSearchResponse> responseObserver) {
      // This returns nothing. The response or failure reaches the caller only through
      // responseObserver.
      io.grpc.b.b.a(
          getChannel().a(METHOD_SEARCH_FUWU, getCallOptions()), request, responseObserver);
    }

    @Override
    public void recommendWord(FuwuSearchProto.RecommendWordRequest request,
        io.grpc.b.d<FuwuSearchProto.RecommendWordResponse> responseObserver) {
      io.grpc.b.b.a(
          getChannel().a(METHOD_RECOMMEND_WORD, getCallOptions()), request, responseObserver);
    }
  }

  public static class FuwuSearchServiceBlockingStub extends a<FuwuSearchServiceBlockingStub>
      implements FuwuSearchServiceBlockingClient {
    private FuwuSearchServiceBlockingStub(b_2 channel) {
      super(channel);
    }

    private FuwuSearchServiceBlockingStub(b_2 channel,
        a_2 callOptions) {
      super(channel, callOptions);
    }

    @Override
    protected FuwuSearchServiceBlockingStub build(b_2 channel,
        a_2 callOptions) {
      return new FuwuSearchServiceBlockingStub(channel, callOptions);
    }

    @Override
    public FuwuSearchProto.FuwuSearchResponse searchFuwu(FuwuSearchProto.FuwuSearchRequest request) {
      // The caller receives the response directly as the return value of this call.
      return io.grpc.b.b.a(
          getChannel().a(METHOD_SEARCH_FUWU, getCallOptions()), request);
    }

    @Override
    public FuwuSearchProto.RecommendWordResponse recommendWord(FuwuSearchProto.RecommendWordRequest request) {
      return io.grpc.b.b.a(
          getChannel().a(METHOD_RECOMMEND_WORD, getCallOptions()), request);
    }
  }

  public static class FuwuSearchServiceFutureStub extends a<FuwuSearchServiceFutureStub>
      implements FuwuSearchServiceFutureClient {
    private FuwuSearchServiceFutureStub(b_2 channel) {
      super(channel);
    }

    private FuwuSearchServiceFutureStub(b_2 channel,
        a_2 callOptions) {
      super(channel, callOptions);
    }

    @Override
    protected FuwuSearchServiceFutureStub build(b_2 channel,
        a_2 callOptions) {
      return new FuwuSearchServiceFutureStub(channel, callOptions);
    }

    @Override
    public com.google.common.util.concurrent.ListenableFuture<FuwuSearchProto.FuwuSearchResponse> searchFuwu(
        FuwuSearchProto.FuwuSearchRequest request) {
      // The result is delivered through a Guava ListenableFuture, so callers can attach listeners
      // or wait on it.
      return io.grpc.b.b.b(
          getChannel().a(METHOD_SEARCH_FUWU, getCallOptions()), request);
    }

    @Override
    public com.google.common.util.concurrent.ListenableFuture<FuwuSearchProto.RecommendWordResponse> recommendWord(
        FuwuSearchProto.RecommendWordRequest request) {
      return io.grpc.b.b.b(
          getChannel().a(METHOD_RECOMMEND_WORD, getCallOptions()), request);
    }
  }

  public static q bindService(
      final FuwuSearchService serviceImpl) {
    // Only methods registered here can be reached on the server. A method added to
    // FuwuSearchService also needs a matching descriptor and registration, or callers cannot reach
    // it.
    return q.a(SERVICE_NAME)
      .a(
        METHOD_SEARCH_FUWU,
        c.a(
          new c.a<
              FuwuSearchProto.FuwuSearchRequest,
              FuwuSearchProto.FuwuSearchResponse>() {
            @Override
            public void invoke(
                FuwuSearchProto.FuwuSearchRequest request,
                io.grpc.b.d<FuwuSearchProto.FuwuSearchResponse> responseObserver) {
              // The request and observer are passed through unchanged. The implementation alone
              // decides when and how the observer gets a response.
              serviceImpl.searchFuwu(request, responseObserver);
            }
          }))
      .a(
        METHOD_RECOMMEND_WORD,
        c.a(
          new c.a<
              FuwuSearchProto.RecommendWordRequest,
              FuwuSearchProto.RecommendWordResponse>() {
            @Override
            public void invoke(
                FuwuSearchProto.RecommendWordRequest request,
                io.grpc.b.d<FuwuSearchProto.RecommendWordResponse> responseObserver) {
              serviceImpl.recommendWord(request, responseObserver);
            }
          }))
      .a();
  }
}
