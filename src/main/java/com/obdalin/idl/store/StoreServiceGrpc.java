/*
 * Declares the client and server bindings for a unary remote service with nine calls, each taking
 * one request message and answering with one response message. The static method descriptors are
 * the single shared definition of each call. The three client stubs hand them to the channel.
 * bindService hands them to the server. On the client side a call goes stub method, then
 * Channel.newCall with the descriptor and the stub's CallOptions, then a ClientCalls helper that
 * sends the request and delivers the reply. On the server side the built ServerServiceDefinition
 * routes each incoming call by its full name to the matching method of the supplied StoreService.
 * All shared state is static final and set once at class load, so no call order is needed beyond
 * creating a stub or binding an implementation before use.
 */
package com.obdalin.idl.store;

import com.google.common.util.concurrent.ListenableFuture;

import io.grpc.a.ProtoUtils;
import io.grpc.CallOptions;
import io.grpc.stub.AbstractStub;
import io.grpc.stub.ServerCalls;
import io.grpc.stub.StreamObserver;
import io.grpc.Channel;
import io.grpc.ServerServiceDefinition;

/**
 * Holder for the descriptors, stub factories and binder; it carries no per-instance state.
 */
public class StoreServiceGrpc {

  /**
   * The private constructor stops instantiation, so every member is reached statically.
   */
  private StoreServiceGrpc() {}

  /**
   * bindService names the service definition with this constant. The descriptors repeat the same
   * text as a literal rather than referencing it, so a rename must update every occurrence to keep
   * the two consistent.
   */
  public static final String SERVICE_NAME = "com.obdalin.idl.store.StoreService";

  // Static method descriptors that strictly reflect the proto.
  public static final io.grpc.MethodDescriptor<StoreProto.StoreFuwuRequest,
      StoreProto.StoreFuwuResponse> METHOD_STORE_FUWU =
      io.grpc.MethodDescriptor.create(
          io.grpc.MethodDescriptor.MethodType.UNARY,
          io.grpc.MethodDescriptor.generateFullMethodName(
              "com.obdalin.idl.store.StoreService", "storeFuwu"),
          ProtoUtils.marshaller(StoreProto.StoreFuwuRequest.getDefaultInstance()),
          ProtoUtils.marshaller(StoreProto.StoreFuwuResponse.getDefaultInstance()));
  /**
   * Each descriptor pairs a call type, a full method name and one marshaller for each direction,
   * built from that message's default instance. For example, generateFullMethodName with
   * "com.obdalin.idl.store.StoreService" and "storeShop" joins them with a slash into
   * "com.obdalin.idl.store.StoreService/storeShop", the name client and server must agree on. The
   * descriptor above this one follows the same pattern for "storeFuwu".
   */
  public static final io.grpc.MethodDescriptor<StoreProto.StoreShopRequest,
      StoreProto.StoreShopResponse> METHOD_STORE_SHOP =
      io.grpc.MethodDescriptor.create(
          io.grpc.MethodDescriptor.MethodType.UNARY,
          io.grpc.MethodDescriptor.generateFullMethodName(
              "com.obdalin.idl.store.StoreService", "storeShop"),
          ProtoUtils.marshaller(StoreProto.StoreShopRequest.getDefaultInstance()),
          ProtoUtils.marshaller(StoreProto.StoreShopResponse.getDefaultInstance()));
  /**
   * List variant of the storeFuwu call: the request and response are separate list message types,
   * so it is a different call on the wire, not a flag on storeFuwu.
   */
  public static final io.grpc.MethodDescriptor<StoreProto.StoreFuwuListRequest,
      StoreProto.StoreFuwuListResponse> METHOD_STORE_FUWU_LIST =
      io.grpc.MethodDescriptor.create(
          io.grpc.MethodDescriptor.MethodType.UNARY,
          io.grpc.MethodDescriptor.generateFullMethodName(
              "com.obdalin.idl.store.StoreService", "storeFuwuList"),
          ProtoUtils.marshaller(StoreProto.StoreFuwuListRequest.getDefaultInstance()),
          ProtoUtils.marshaller(StoreProto.StoreFuwuListResponse.getDefaultInstance()));
  /**
   * List variant of storeShop, registered under "storeShopList".
   */
  public static final io.grpc.MethodDescriptor<StoreProto.StoreShopListRequest,
      StoreProto.StoreShopListResponse> METHOD_STORE_SHOP_LIST =
      io.grpc.MethodDescriptor.create(
          io.grpc.MethodDescriptor.MethodType.UNARY,
          io.grpc.MethodDescriptor.generateFullMethodName(
              "com.obdalin.idl.store.StoreService", "storeShopList"),
          ProtoUtils.marshaller(StoreProto.StoreShopListRequest.getDefaultInstance()),
          ProtoUtils.marshaller(StoreProto.StoreShopListResponse.getDefaultInstance()));
  /**
   * The wire method name here is just "store", the shortest in the service; the Java constant is
   * METHOD_STORE.
   */
  public static final io.grpc.MethodDescriptor<StoreProto.StoreRequest,
      StoreProto.StoreResponse> METHOD_STORE =
      io.grpc.MethodDescriptor.create(
          io.grpc.MethodDescriptor.MethodType.UNARY,
          io.grpc.MethodDescriptor.generateFullMethodName(
              "com.obdalin.idl.store.StoreService", "store"),
          ProtoUtils.marshaller(StoreProto.StoreRequest.getDefaultInstance()),
          ProtoUtils.marshaller(StoreProto.StoreResponse.getDefaultInstance()));
  /**
   * The constant name, the wire name "getStoreCase" and the message types all carry the
   * GetStoreCase prefix.
   */
  public static final io.grpc.MethodDescriptor<StoreProto.GetStoreCaseRequest,
      StoreProto.GetStoreCaseResponse> METHOD_GET_STORE_CASE =
      io.grpc.MethodDescriptor.create(
          io.grpc.MethodDescriptor.MethodType.UNARY,
          io.grpc.MethodDescriptor.generateFullMethodName(
              "com.obdalin.idl.store.StoreService", "getStoreCase"),
          ProtoUtils.marshaller(StoreProto.GetStoreCaseRequest.getDefaultInstance()),
          ProtoUtils.marshaller(StoreProto.GetStoreCaseResponse.getDefaultInstance()));
  /**
   * Descriptor for "saveStoreInfo"; like every call here it is UNARY, so exactly one response or
   * an error ends it.
   */
  public static final io.grpc.MethodDescriptor<StoreProto.SaveStoreInfoRequest,
      StoreProto.SaveStoreInfoResponse> METHOD_SAVE_STORE_INFO =
      io.grpc.MethodDescriptor.create(
          io.grpc.MethodDescriptor.MethodType.UNARY,
          io.grpc.MethodDescriptor.generateFullMethodName(
              "com.obdalin.idl.store.StoreService", "saveStoreInfo"),
          ProtoUtils.marshaller(StoreProto.SaveStoreInfoRequest.getDefaultInstance()),
          ProtoUtils.marshaller(StoreProto.SaveStoreInfoResponse.getDefaultInstance()));
  /**
   * The Java constant and wire name say getBackGroundImg, but the message types are named
   * StoreBackGroundImg without the Get prefix. Only the wire name has to match the server.
   */
  public static final io.grpc.MethodDescriptor<StoreProto.StoreBackGroundImgRequest,
      StoreProto.StoreBackGroundImgResponse> METHOD_GET_BACK_GROUND_IMG =
      io.grpc.MethodDescriptor.create(
          io.grpc.MethodDescriptor.MethodType.UNARY,
          io.grpc.MethodDescriptor.generateFullMethodName(
              "com.obdalin.idl.store.StoreService", "getBackGroundImg"),
          ProtoUtils.marshaller(StoreProto.StoreBackGroundImgRequest.getDefaultInstance()),
          ProtoUtils.marshaller(StoreProto.StoreBackGroundImgResponse.getDefaultInstance()));
  /**
   * Ninth and last descriptor. bindService registers each of the nine, and each stub has a method
   * for each of them.
   */
  public static final io.grpc.MethodDescriptor<StoreProto.MemberCardListRequest,
      StoreProto.MemberCardListResponse> METHOD_GET_MEMBER_CARD_LIST =
      io.grpc.MethodDescriptor.create(
          io.grpc.MethodDescriptor.MethodType.UNARY,
          io.grpc.MethodDescriptor.generateFullMethodName(
              "com.obdalin.idl.store.StoreService", "getMemberCardList"),
          ProtoUtils.marshaller(StoreProto.MemberCardListRequest.getDefaultInstance()),
          ProtoUtils.marshaller(StoreProto.MemberCardListResponse.getDefaultInstance()));

  /**
   * Creates a new async stub that supports all call types for the service
   */
  public static StoreServiceStub newStub(Channel channel) {
    // Returns a fresh asynchronous stub over the given channel with default CallOptions. Replies
    // arrive on the StreamObserver passed to each call.
    return new StoreServiceStub(channel);
  }

  /**
   * Creates a new blocking-style stub that supports unary and streaming output calls on the service
   */
  public static StoreServiceBlockingStub newBlockingStub(
      Channel channel) {
    // Blocking stub over the same channel. Each call holds the calling thread until its single
    // reply or error arrives.
    return new StoreServiceBlockingStub(channel);
  }

  /**
   * Creates a new ListenableFuture-style stub that supports unary calls on the service
   */
  public static StoreServiceFutureStub newFutureStub(
      Channel channel) {
    // Future stub. Each call returns at once with a ListenableFuture that completes with the reply
    // or fails with the call's error.
    return new StoreServiceFutureStub(channel);
  }

  /**
   * Contract shared by the server implementation passed to bindService and by the asynchronous
   * client stub. Each method receives one request and must end the exchange through
   * responseObserver, normally with one onNext then onCompleted, or with onError.
   */
  public static interface StoreService {

    public void storeFuwu(StoreProto.StoreFuwuRequest request,
        StreamObserver<StoreProto.StoreFuwuResponse> responseObserver);

    public void storeShop(StoreProto.StoreShopRequest request,
        StreamObserver<StoreProto.StoreShopResponse> responseObserver);

    public void storeFuwuList(StoreProto.StoreFuwuListRequest request,
        StreamObserver<StoreProto.StoreFuwuListResponse> responseObserver);

    public void storeShopList(StoreProto.StoreShopListRequest request,
        StreamObserver<StoreProto.StoreShopListResponse> responseObserver);

    /**
     * The shortest-named operation. Its request and response use the plain StoreRequest and
     * StoreResponse types.
     */
    public void store(StoreProto.StoreRequest request,
        StreamObserver<StoreProto.StoreResponse> responseObserver);

    public void getStoreCase(StoreProto.GetStoreCaseRequest request,
        StreamObserver<StoreProto.GetStoreCaseResponse> responseObserver);

    public void saveStoreInfo(StoreProto.SaveStoreInfoRequest request,
        StreamObserver<StoreProto.SaveStoreInfoResponse> responseObserver);

    public void getBackGroundImg(StoreProto.StoreBackGroundImgRequest request,
        StreamObserver<StoreProto.StoreBackGroundImgResponse> responseObserver);

    public void getMemberCardList(StoreProto.MemberCardListRequest request,
        StreamObserver<StoreProto.MemberCardListResponse> responseObserver);
  }

  /**
   * Blocking form of the same nine calls. Each returns the response directly instead of taking an
   * observer.
   */
  public static interface StoreServiceBlockingClient {

    public StoreProto.StoreFuwuResponse storeFuwu(StoreProto.StoreFuwuRequest request);

    public StoreProto.StoreShopResponse storeShop(StoreProto.StoreShopRequest request);

    public StoreProto.StoreFuwuListResponse storeFuwuList(StoreProto.StoreFuwuListRequest request);

    public StoreProto.StoreShopListResponse storeShopList(StoreProto.StoreShopListRequest request);

    public StoreProto.StoreResponse store(StoreProto.StoreRequest request);

    public StoreProto.GetStoreCaseResponse getStoreCase(StoreProto.GetStoreCaseRequest request);

    public StoreProto.SaveStoreInfoResponse saveStoreInfo(StoreProto.SaveStoreInfoRequest request);

    public StoreProto.StoreBackGroundImgResponse getBackGroundImg(StoreProto.StoreBackGroundImgRequest request);

    public StoreProto.MemberCardListResponse getMemberCardList(StoreProto.MemberCardListRequest request);
  }

  /**
   * Future form of the nine calls. Each returns a ListenableFuture of the response type.
   */
  public static interface StoreServiceFutureClient {

    public ListenableFuture<StoreProto.StoreFuwuResponse> storeFuwu(
        StoreProto.StoreFuwuRequest request);

    public ListenableFuture<StoreProto.StoreShopResponse> storeShop(
        StoreProto.StoreShopRequest request);

    public ListenableFuture<StoreProto.StoreFuwuListResponse> storeFuwuList(
        StoreProto.StoreFuwuListRequest request);

    public ListenableFuture<StoreProto.StoreShopListResponse> storeShopList(
        StoreProto.StoreShopListRequest request);

    public ListenableFuture<StoreProto.StoreResponse> store(
        StoreProto.StoreRequest request);

    public ListenableFuture<StoreProto.GetStoreCaseResponse> getStoreCase(
        StoreProto.GetStoreCaseRequest request);

    public ListenableFuture<StoreProto.SaveStoreInfoResponse> saveStoreInfo(
        StoreProto.SaveStoreInfoRequest request);

    public ListenableFuture<StoreProto.StoreBackGroundImgResponse> getBackGroundImg(
        StoreProto.StoreBackGroundImgRequest request);

    public ListenableFuture<StoreProto.MemberCardListResponse> getMemberCardList(
        StoreProto.MemberCardListRequest request);
  }

  /**
   * Asynchronous client. AbstractStub keeps the channel and CallOptions that every call below
   * reads through getChannel and getCallOptions.
   */
  public static class StoreServiceStub extends AbstractStub<StoreServiceStub>
      implements StoreService {
    private StoreServiceStub(Channel channel) {
      super(channel);
    }

    /**
     * Used by build so that copies made with new options keep the same channel.
     */
    private StoreServiceStub(Channel channel,
        CallOptions callOptions) {
      super(channel, callOptions);
    }

    /**
     * AbstractStub calls this from its with* methods, such as withDeadline, to return a new stub
     * with changed options. It must return this same class so those methods keep the concrete
     * type.
     */
    @java.lang.Override
    protected StoreServiceStub build(Channel channel,
        CallOptions callOptions) {
      return new StoreServiceStub(channel, callOptions);
    }

    @java.lang.Override
    public void storeFuwu(StoreProto.StoreFuwuRequest request,
        StreamObserver<StoreProto.StoreFuwuResponse> responseObserver) {
      // Each invocation creates a new ClientCall from the descriptor and the current options,
      // sends the single request and returns without waiting. The reply or failure is later
      // delivered to responseObserver.
      io.grpc.stub.ClientCalls.asyncUnaryCall(
          getChannel().newCall(METHOD_STORE_FUWU, getCallOptions()), request, responseObserver);
    }

    @java.lang.Override
    public void storeShop(StoreProto.StoreShopRequest request,
        StreamObserver<StoreProto.StoreShopResponse> responseObserver) {
      // Same pattern as above. Only the descriptor and message types change, so a new call is
      // added by copying one of these methods with its own descriptor.
      io.grpc.stub.ClientCalls.asyncUnaryCall(
          getChannel().newCall(METHOD_STORE_SHOP, getCallOptions()), request, responseObserver);
    }

    @java.lang.Override
    public void storeFuwuList(StoreProto.StoreFuwuListRequest request,
        StreamObserver<StoreProto.StoreFuwuListResponse> responseObserver) {
      io.grpc.stub.ClientCalls.asyncUnaryCall(
          getChannel().newCall(METHOD_STORE_FUWU_LIST, getCallOptions()), request, responseObserver);
    }

    @java.lang.Override
    public void storeShopList(StoreProto.StoreShopListRequest request,
        StreamObserver<StoreProto.StoreShopListResponse> responseObserver) {
      io.grpc.stub.ClientCalls.asyncUnaryCall(
          getChannel().newCall(METHOD_STORE_SHOP_LIST, getCallOptions()), request, responseObserver);
    }

    @java.lang.Override
    public void store(StoreProto.StoreRequest request,
        StreamObserver<StoreProto.StoreResponse> responseObserver) {
      io.grpc.stub.ClientCalls.asyncUnaryCall(
          getChannel().newCall(METHOD_STORE, getCallOptions()), request, responseObserver);
    }

    @java.lang.Override
    public void getStoreCase(StoreProto.GetStoreCaseRequest request,
        StreamObserver<StoreProto.GetStoreCaseResponse> responseObserver) {
      io.grpc.stub.ClientCalls.asyncUnaryCall(
          getChannel().newCall(METHOD_GET_STORE_CASE, getCallOptions()), request, responseObserver);
    }

    @java.lang.Override
    public void saveStoreInfo(StoreProto.SaveStoreInfoRequest request,
        StreamObserver<StoreProto.SaveStoreInfoResponse> responseObserver) {
      io.grpc.stub.ClientCalls.asyncUnaryCall(
          getChannel().newCall(METHOD_SAVE_STORE_INFO, getCallOptions()), request, responseObserver);
    }

    @java.lang.Override
    public void getBackGroundImg(StoreProto.StoreBackGroundImgRequest request,
        StreamObserver<StoreProto.StoreBackGroundImgResponse> responseObserver) {
      io.grpc.stub.ClientCalls.asyncUnaryCall(
          getChannel().newCall(METHOD_GET_BACK_GROUND_IMG, getCallOptions()), request, responseObserver);
    }

    @java.lang.Override
    public void getMemberCardList(StoreProto.MemberCardListRequest request,
        StreamObserver<StoreProto.MemberCardListResponse> responseObserver) {
      // Last asynchronous call. The observer receives either one response then completion, or a
      // single error.
      io.grpc.stub.ClientCalls.asyncUnaryCall(
          getChannel().newCall(METHOD_GET_MEMBER_CARD_LIST, getCallOptions()), request, responseObserver);
    }
  }

  /**
   * Blocking client. It shares the same descriptors and option handling as the asynchronous stub.
   */
  public static class StoreServiceBlockingStub extends AbstractStub<StoreServiceBlockingStub>
      implements StoreServiceBlockingClient {
    private StoreServiceBlockingStub(Channel channel) {
      super(channel);
    }

    private StoreServiceBlockingStub(Channel channel,
        CallOptions callOptions) {
      super(channel, callOptions);
    }

    @java.lang.Override
    protected StoreServiceBlockingStub build(Channel channel,
        CallOptions callOptions) {
      // Keeps the with* copies blocking, so options such as deadlines carry over to the blocking
      // calls.
      return new StoreServiceBlockingStub(channel, callOptions);
    }

    @java.lang.Override
    public StoreProto.StoreFuwuResponse storeFuwu(StoreProto.StoreFuwuRequest request) {
      // blockingUnaryCall waits on the calling thread for the one reply. A failed call surfaces as
      // a StatusRuntimeException instead of a returned value.
      return io.grpc.stub.ClientCalls.blockingUnaryCall(
          getChannel().newCall(METHOD_STORE_FUWU, getCallOptions()), request);
    }

    @java.lang.Override
    public StoreProto.StoreShopResponse storeShop(StoreProto.StoreShopRequest request) {
      return io.grpc.stub.ClientCalls.blockingUnaryCall(
          getChannel().newCall(METHOD_STORE_SHOP, getCallOptions()), request);
    }

    @java.lang.Override
    public StoreProto.StoreFuwuListResponse storeFuwuList(StoreProto.StoreFuwuListRequest request) {
      return io.grpc.stub.ClientCalls.blockingUnaryCall(
          getChannel().newCall(METHOD_STORE_FUWU_LIST, getCallOptions()), request);
    }

    @java.lang.Override
    public StoreProto.StoreShopListResponse storeShopList(StoreProto.StoreShopListRequest request) {
      return io.grpc.stub.ClientCalls.blockingUnaryCall(
          getChannel().newCall(METHOD_STORE_SHOP_LIST, getCallOptions()), request);
    }

    @java.lang.Override
    public StoreProto.StoreResponse store(StoreProto.StoreRequest request) {
      // The returned StoreResponse is the server's single reply. No null is returned for a failed
      // call; the exception path above applies instead.
      return io.grpc.stub.ClientCalls.blockingUnaryCall(
          getChannel().newCall(METHOD_STORE, getCallOptions()), request);
    }

    @java.lang.Override
    public StoreProto.GetStoreCaseResponse getStoreCase(StoreProto.GetStoreCaseRequest request) {
      return io.grpc.stub.ClientCalls.blockingUnaryCall(
          getChannel().newCall(METHOD_GET_STORE_CASE, getCallOptions()), request);
    }

    @java.lang.Override
    public StoreProto.SaveStoreInfoResponse saveStoreInfo(StoreProto.SaveStoreInfoRequest request) {
      return io.grpc.stub.ClientCalls.blockingUnaryCall(
          getChannel().newCall(METHOD_SAVE_STORE_INFO, getCallOptions()), request);
    }

    @java.lang.Override
    public StoreProto.StoreBackGroundImgResponse getBackGroundImg(StoreProto.StoreBackGroundImgRequest request) {
      return io.grpc.stub.ClientCalls.blockingUnaryCall(
          getChannel().newCall(METHOD_GET_BACK_GROUND_IMG, getCallOptions()), request);
    }

    @java.lang.Override
    public StoreProto.MemberCardListResponse getMemberCardList(StoreProto.MemberCardListRequest request) {
      // Last blocking call, with the same waiting and exception behaviour as the others.
      return io.grpc.stub.ClientCalls.blockingUnaryCall(
          getChannel().newCall(METHOD_GET_MEMBER_CARD_LIST, getCallOptions()), request);
    }
  }

  /**
   * Future-based client for callers that compose results with Guava future utilities.
   */
  public static class StoreServiceFutureStub extends AbstractStub<StoreServiceFutureStub>
      implements StoreServiceFutureClient {
    private StoreServiceFutureStub(Channel channel) {
      super(channel);
    }

    private StoreServiceFutureStub(Channel channel,
        CallOptions callOptions) {
      super(channel, callOptions);
    }

    @java.lang.Override
    protected StoreServiceFutureStub build(Channel channel,
        CallOptions callOptions) {
      // Returns a copy bound to the new CallOptions while keeping the future-returning methods.
      return new StoreServiceFutureStub(channel, callOptions);
    }

    @java.lang.Override
    public ListenableFuture<StoreProto.StoreFuwuResponse> storeFuwu(
        StoreProto.StoreFuwuRequest request) {
      // futureUnaryCall starts the call and returns immediately. Cancelling the returned future
      // cancels the underlying call.
      return io.grpc.stub.ClientCalls.futureUnaryCall(
          getChannel().newCall(METHOD_STORE_FUWU, getCallOptions()), request);
    }

    @java.lang.Override
    public ListenableFuture<StoreProto.StoreShopResponse> storeShop(
        StoreProto.StoreShopRequest request) {
      return io.grpc.stub.ClientCalls.futureUnaryCall(
          getChannel().newCall(METHOD_STORE_SHOP, getCallOptions()), request);
    }

    @java.lang.Override
    public ListenableFuture<StoreProto.StoreFuwuListResponse> storeFuwuList(
        StoreProto.StoreFuwuListRequest request) {
      return io.grpc.stub.ClientCalls.futureUnaryCall(
          getChannel().newCall(METHOD_STORE_FUWU_LIST, getCallOptions()), request);
    }

    @java.lang.Override
    public ListenableFuture<StoreProto.StoreShopListResponse> storeShopList(
        StoreProto.StoreShopListRequest request) {
      return io.grpc.stub.ClientCalls.futureUnaryCall(
          getChannel().newCall(METHOD_STORE_SHOP_LIST, getCallOptions()), request);
    }

    @java.lang.Override
    public ListenableFuture<StoreProto.StoreResponse> store(
        StoreProto.StoreRequest request) {
      // Same future pattern for the plain store call.
      return io.grpc.stub.ClientCalls.futureUnaryCall(
          getChannel().newCall(METHOD_STORE, getCallOptions()), request);
    }

    @java.lang.Override
    public ListenableFuture<StoreProto.GetStoreCaseResponse> getStoreCase(
        StoreProto.GetStoreCaseRequest request) {
      return io.grpc.stub.ClientCalls.futureUnaryCall(
          getChannel().newCall(METHOD_GET_STORE_CASE, getCallOptions()), request);
    }

    @java.lang.Override
    public ListenableFuture<StoreProto.SaveStoreInfoResponse> saveStoreInfo(
        StoreProto.SaveStoreInfoRequest request) {
      return io.grpc.stub.ClientCalls.futureUnaryCall(
          getChannel().newCall(METHOD_SAVE_STORE_INFO, getCallOptions()), request);
    }

    @java.lang.Override
    public ListenableFuture<StoreProto.StoreBackGroundImgResponse> getBackGroundImg(
        StoreProto.StoreBackGroundImgRequest request) {
      return io.grpc.stub.ClientCalls.futureUnaryCall(
          getChannel().newCall(METHOD_GET_BACK_GROUND_IMG, getCallOptions()), request);
    }

    @java.lang.Override
    public ListenableFuture<StoreProto.MemberCardListResponse> getMemberCardList(
        StoreProto.MemberCardListRequest request) {
      // Last future call. A failed call completes the future exceptionally instead of with a
      // response.
      return io.grpc.stub.ClientCalls.futureUnaryCall(
          getChannel().newCall(METHOD_GET_MEMBER_CARD_LIST, getCallOptions()), request);
    }
  }

  /**
   * Adapts a StoreService implementation into a definition a gRPC server can register. The result
   * holds serviceImpl, so one implementation instance serves every incoming call of all nine
   * methods.
   */
  public static ServerServiceDefinition bindService(
      final StoreService serviceImpl) {
    // The builder is keyed by SERVICE_NAME. Each addMethod pairs a descriptor with a unary
    // handler, and incoming calls are matched by full method name, so the order of the additions
    // does not affect routing.
    return ServerServiceDefinition.builder(SERVICE_NAME)
        .addMethod(
          METHOD_STORE_FUWU,
          ServerCalls.asyncUnaryCall(
            new ServerCalls.UnaryMethod<
                StoreProto.StoreFuwuRequest,
                StoreProto.StoreFuwuResponse>() {
              // ServerCalls.asyncUnaryCall invokes this once the single request has been received
              // and unmarshalled.
              @java.lang.Override
              public void invoke(
                  StoreProto.StoreFuwuRequest request,
                  StreamObserver<StoreProto.StoreFuwuResponse> responseObserver) {
                // Forwards straight to the implementation. Completing or failing the call is
                // entirely up to serviceImpl through the observer.
                serviceImpl.storeFuwu(request, responseObserver);
              }
            })).addMethod(
          METHOD_STORE_SHOP,
          ServerCalls.asyncUnaryCall(
            new ServerCalls.UnaryMethod<
                StoreProto.StoreShopRequest,
                StoreProto.StoreShopResponse>() {
              @java.lang.Override
              public void invoke(
                  StoreProto.StoreShopRequest request,
                  StreamObserver<StoreProto.StoreShopResponse> responseObserver) {
                // Each handler forwards to the implementation method whose request type matches
                // its descriptor. Pairing a descriptor with the wrong method would not compile,
                // because the generic types differ.
                serviceImpl.storeShop(request, responseObserver);
              }
            })).addMethod(
          METHOD_STORE_FUWU_LIST,
          ServerCalls.asyncUnaryCall(
            new ServerCalls.UnaryMethod<
                StoreProto.StoreFuwuListRequest,
                StoreProto.StoreFuwuListResponse>() {
              @java.lang.Override
              public void invoke(
                  StoreProto.StoreFuwuListRequest request,
                  StreamObserver<StoreProto.StoreFuwuListResponse> responseObserver) {
                serviceImpl.storeFuwuList(request, responseObserver);
              }
            })).addMethod(
          METHOD_STORE_SHOP_LIST,
          ServerCalls.asyncUnaryCall(
            new ServerCalls.UnaryMethod<
                StoreProto.StoreShopListRequest,
                StoreProto.StoreShopListResponse>() {
              @java.lang.Override
              public void invoke(
                  StoreProto.StoreShopListRequest request,
                  StreamObserver<StoreProto.StoreShopListResponse> responseObserver) {
                serviceImpl.storeShopList(request, responseObserver);
              }
            })).addMethod(
          METHOD_STORE,
          ServerCalls.asyncUnaryCall(
            new ServerCalls.UnaryMethod<
                StoreProto.StoreRequest,
                StoreProto.StoreResponse>() {
              @java.lang.Override
              public void invoke(
                  StoreProto.StoreRequest request,
                  StreamObserver<StoreProto.StoreResponse> responseObserver) {
                // The plain "store" call is routed like every other unary handler.
                serviceImpl.store(request, responseObserver);
              }
            })).addMethod(
          METHOD_GET_STORE_CASE,
          ServerCalls.asyncUnaryCall(
            new ServerCalls.UnaryMethod<
                StoreProto.GetStoreCaseRequest,
                StoreProto.GetStoreCaseResponse>() {
              @java.lang.Override
              public void invoke(
                  StoreProto.GetStoreCaseRequest request,
                  StreamObserver<StoreProto.GetStoreCaseResponse> responseObserver) {
                serviceImpl.getStoreCase(request, responseObserver);
              }
            })).addMethod(
          METHOD_SAVE_STORE_INFO,
          ServerCalls.asyncUnaryCall(
            new ServerCalls.UnaryMethod<
                StoreProto.SaveStoreInfoRequest,
                StoreProto.SaveStoreInfoResponse>() {
              @java.lang.Override
              public void invoke(
                  StoreProto.SaveStoreInfoRequest request,
                  StreamObserver<StoreProto.SaveStoreInfoResponse> responseObserver) {
                // saveStoreInfo is registered with its own descriptor and handler, the same as the
                // read calls.
                serviceImpl.saveStoreInfo(request, responseObserver);
              }
            })).addMethod(
          METHOD_GET_BACK_GROUND_IMG,
          ServerCalls.asyncUnaryCall(
            new ServerCalls.UnaryMethod<
                StoreProto.StoreBackGroundImgRequest,
                StoreProto.StoreBackGroundImgResponse>() {
              @java.lang.Override
              public void invoke(
                  StoreProto.StoreBackGroundImgRequest request,
                  StreamObserver<StoreProto.StoreBackGroundImgResponse> responseObserver) {
                serviceImpl.getBackGroundImg(request, responseObserver);
              }
            })).addMethod(
          METHOD_GET_MEMBER_CARD_LIST,
          ServerCalls.asyncUnaryCall(
            new ServerCalls.UnaryMethod<
                StoreProto.MemberCardListRequest,
                StoreProto.MemberCardListResponse>() {
              @java.lang.Override
              public void invoke(
                  StoreProto.MemberCardListRequest request,
                  StreamObserver<StoreProto.MemberCardListResponse> responseObserver) {
                // Last handler. build() then freezes the definition with all nine methods.
                serviceImpl.getMemberCardList(request, responseObserver);
              }
            })).build();
  }
}
