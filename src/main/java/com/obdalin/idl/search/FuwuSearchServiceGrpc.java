/*
 * Declares a remote search service with two unary calls, searchFuwu and recommendWord, and
 * supplies both the client side and the server side for them. Two MethodDescriptor constants fix
 * each call's full name and its request and response marshallers. The three client stubs
 * (callback, blocking and ListenableFuture) each send a call by opening a new ClientCall on their
 * channel with one of these descriptors and the stub's current CallOptions. On the server,
 * bindService wraps an implementation of FuwuSearchService so that each incoming call under
 * SERVICE_NAME reaches the matching method. Clients can get stubs only through the three static
 * factories, because every stub constructor is private.
 */
package com.obdalin.idl.search;

import io.grpc.MethodDescriptor;
import io.grpc.a.ProtoUtils;
import io.grpc.CallOptions;
import io.grpc.stub.AbstractStub;
import io.grpc.stub.ServerCalls;
import io.grpc.Channel;
import io.grpc.ServerServiceDefinition;

/**
 * Holds only static members and nested types; the private constructor below prevents instances.
 */
public class FuwuSearchServiceGrpc {

  private FuwuSearchServiceGrpc() {}

  /**
   * bindService registers the descriptors under this name, and the descriptors repeat the same
   * literal, so keep those literals identical to this value when renaming the service.
   */
  public static final String SERVICE_NAME = "com.obdalin.idl.search.FuwuSearchService";

  /**
   * A unary call whose full name is the service name joined to "searchFuwu" with a slash; the
   * marshallers are built from the message types' default instances so that received bytes are
   * parsed into the right request and response classes.
   */
  public static final MethodDescriptor<FuwuSearchProto.FuwuSearchRequest,
      FuwuSearchProto.FuwuSearchResponse> METHOD_SEARCH_FUWU =
      MethodDescriptor.create(
          MethodDescriptor.MethodType.UNARY,
          MethodDescriptor.generateFullMethodName(
              "com.obdalin.idl.search.FuwuSearchService", "searchFuwu"),
          ProtoUtils.marshaller(FuwuSearchProto.FuwuSearchRequest.getDefaultInstance()),
          ProtoUtils.marshaller(FuwuSearchProto.FuwuSearchResponse.getDefaultInstance()));
  /**
   * Built the same way for recommendWord; the client stubs and bindService both refer to this one
   * constant, so its name and message types define the wire contract for that call.
   */
  public static final MethodDescriptor<FuwuSearchProto.RecommendWordRequest,
      FuwuSearchProto.RecommendWordResponse> METHOD_RECOMMEND_WORD =
      MethodDescriptor.create(
          MethodDescriptor.MethodType.UNARY,
          MethodDescriptor.generateFullMethodName(
              "com.obdalin.idl.search.FuwuSearchService", "recommendWord"),
          ProtoUtils.marshaller(FuwuSearchProto.RecommendWordRequest.getDefaultInstance()),
          ProtoUtils.marshaller(FuwuSearchProto.RecommendWordResponse.getDefaultInstance()));

  /**
   * Creates a new async stub that supports all call types for the service
   */
  public static FuwuSearchServiceStub newStub(Channel channel) {
    // Stubs from these factories start with default CallOptions; deadlines and other options are
    // added afterwards through AbstractStub's with-methods, which go through build to return a new
    // stub.
    return new FuwuSearchServiceStub(channel);
  }

  /**
   * Creates a new blocking-style stub that supports unary and streaming output calls on the service
   */
  public static FuwuSearchServiceBlockingStub newBlockingStub(
      Channel channel) {
    return new FuwuSearchServiceBlockingStub(channel);
  }

  /**
   * Creates a new ListenableFuture-style stub that supports unary and streaming output calls on the service
   */
  public static FuwuSearchServiceFutureStub newFutureStub(
      Channel channel) {
    return new FuwuSearchServiceFutureStub(channel);
  }

  /**
   * Implemented by server code and handed to bindService; for the client to get a result, each
   * method must finish the observer, either with onNext followed by onCompleted or with onError.
   */
  public static interface FuwuSearchService {

    public void searchFuwu(FuwuSearchProto.FuwuSearchRequest request,
        io.grpc.stub.StreamObserver<FuwuSearchProto.FuwuSearchResponse> responseObserver);

    public void recommendWord(FuwuSearchProto.RecommendWordRequest request,
        io.grpc.stub.StreamObserver<FuwuSearchProto.RecommendWordResponse> responseObserver);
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

  /**
   * Callback-style client: each call returns at once, and the response or the error later arrives
   * on the observer that was passed in.
   */
  public static class FuwuSearchServiceStub extends AbstractStub<FuwuSearchServiceStub>
      implements FuwuSearchService {
    private FuwuSearchServiceStub(Channel channel) {
      super(channel);
    }

    private FuwuSearchServiceStub(Channel channel,
        CallOptions callOptions) {
      super(channel, callOptions);
    }

    /**
     * AbstractStub calls this whenever options change, so the copy keeps this concrete stub type
     * while the original stub keeps its old options.
     */
    @Override
    protected FuwuSearchServiceStub build(Channel channel,
        CallOptions callOptions) {
      return new FuwuSearchServiceStub(channel, callOptions);
    }

    @Override
    public void searchFuwu(FuwuSearchProto.FuwuSearchRequest request,
        io.grpc.stub.StreamObserver<FuwuSearchProto.FuwuSearchResponse> responseObserver) {
      // A fresh ClientCall is opened for every request, so one stub can carry many concurrent
      // calls.
      io.grpc.stub.ClientCalls.asyncUnaryCall(
          getChannel().newCall(METHOD_SEARCH_FUWU, getCallOptions()), request, responseObserver);
    }

    @Override
    public void recommendWord(FuwuSearchProto.RecommendWordRequest request,
        io.grpc.stub.StreamObserver<FuwuSearchProto.RecommendWordResponse> responseObserver) {
      io.grpc.stub.ClientCalls.asyncUnaryCall(
          getChannel().newCall(METHOD_RECOMMEND_WORD, getCallOptions()), request, responseObserver);
    }
  }

  /**
   * Each method waits on the calling thread until the response arrives; a failed call surfaces as
   * an unchecked exception rather than a returned value.
   */
  public static class FuwuSearchServiceBlockingStub extends AbstractStub<FuwuSearchServiceBlockingStub>
      implements FuwuSearchServiceBlockingClient {
    private FuwuSearchServiceBlockingStub(Channel channel) {
      super(channel);
    }

    private FuwuSearchServiceBlockingStub(Channel channel,
        CallOptions callOptions) {
      super(channel, callOptions);
    }

    @Override
    protected FuwuSearchServiceBlockingStub build(Channel channel,
        CallOptions callOptions) {
      return new FuwuSearchServiceBlockingStub(channel, callOptions);
    }

    @Override
    public FuwuSearchProto.FuwuSearchResponse searchFuwu(FuwuSearchProto.FuwuSearchRequest request) {
      return io.grpc.stub.ClientCalls.blockingUnaryCall(
          getChannel().newCall(METHOD_SEARCH_FUWU, getCallOptions()), request);
    }

    @Override
    public FuwuSearchProto.RecommendWordResponse recommendWord(FuwuSearchProto.RecommendWordRequest request) {
      return io.grpc.stub.ClientCalls.blockingUnaryCall(
          getChannel().newCall(METHOD_RECOMMEND_WORD, getCallOptions()), request);
    }
  }

  /**
   * Each method returns immediately with a ListenableFuture that either completes with the
   * response or fails with the call's error.
   */
  public static class FuwuSearchServiceFutureStub extends AbstractStub<FuwuSearchServiceFutureStub>
      implements FuwuSearchServiceFutureClient {
    private FuwuSearchServiceFutureStub(Channel channel) {
      super(channel);
    }

    private FuwuSearchServiceFutureStub(Channel channel,
        CallOptions callOptions) {
      super(channel, callOptions);
    }

    @Override
    protected FuwuSearchServiceFutureStub build(Channel channel,
        CallOptions callOptions) {
      return new FuwuSearchServiceFutureStub(channel, callOptions);
    }

    @Override
    public com.google.common.util.concurrent.ListenableFuture<FuwuSearchProto.FuwuSearchResponse> searchFuwu(
        FuwuSearchProto.FuwuSearchRequest request) {
      return io.grpc.stub.ClientCalls.futureUnaryCall(
          getChannel().newCall(METHOD_SEARCH_FUWU, getCallOptions()), request);
    }

    @Override
    public com.google.common.util.concurrent.ListenableFuture<FuwuSearchProto.RecommendWordResponse> recommendWord(
        FuwuSearchProto.RecommendWordRequest request) {
      return io.grpc.stub.ClientCalls.futureUnaryCall(
          getChannel().newCall(METHOD_RECOMMEND_WORD, getCallOptions()), request);
    }
  }

  /**
   * Pairs each descriptor with a handler that passes the decoded request and the response observer
   * straight to serviceImpl, so the implementation alone decides when and how each call ends.
   */
  public static ServerServiceDefinition bindService(
      final FuwuSearchService serviceImpl) {
    return ServerServiceDefinition.builder(SERVICE_NAME)
      .addMethod(
        METHOD_SEARCH_FUWU,
        ServerCalls.asyncUnaryCall(
          new ServerCalls.UnaryMethod<
              FuwuSearchProto.FuwuSearchRequest,
              FuwuSearchProto.FuwuSearchResponse>() {
            @Override
            public void invoke(
                FuwuSearchProto.FuwuSearchRequest request,
                io.grpc.stub.StreamObserver<FuwuSearchProto.FuwuSearchResponse> responseObserver) {
              serviceImpl.searchFuwu(request, responseObserver);
            }
          }))
      .addMethod(
        METHOD_RECOMMEND_WORD,
        ServerCalls.asyncUnaryCall(
          new ServerCalls.UnaryMethod<
              FuwuSearchProto.RecommendWordRequest,
              FuwuSearchProto.RecommendWordResponse>() {
            @Override
            public void invoke(
                FuwuSearchProto.RecommendWordRequest request,
                io.grpc.stub.StreamObserver<FuwuSearchProto.RecommendWordResponse> responseObserver) {
              serviceImpl.recommendWord(request, responseObserver);
            }
          }))
      .build();
  }
}
