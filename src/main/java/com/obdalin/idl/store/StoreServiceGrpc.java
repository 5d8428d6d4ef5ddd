package com.obdalin.idl.store;

import com.google.common.util.concurrent.ListenableFuture;

import io.grpc.a.b;
import io.grpc.a_2;
import io.grpc.b.a;
import io.grpc.b.c;
import io.grpc.b.d;
import io.grpc.b_2;
import io.grpc.q;

/**
 * This holder cannot be created. It only groups the descriptors, the three client stub kinds, the
 * server interface and bindService for one service.
 */
public class StoreServiceGrpc {

  /**
   * The constructor is private so only the static members are used.
   */
  private StoreServiceGrpc() {}

  /**
   * This string must stay identical to the service part of every descriptor name below and to the
   * name passed in bindService. The literals are repeated rather than read from here, so a rename
   * has to change every copy at once, or lookup of the calls will fail.
   */
  public static final String SERVICE_NAME = "com.obdalin.idl.store.StoreService";

  // Static method descriptors that strictly reflect the proto.
  public static final io.grpc.MethodDescriptor<StoreProto.StoreFuwuRequest,
      StoreProto.StoreFuwuResponse> METHOD_STORE_FUWU =
      io.grpc.MethodDescriptor.a(
          io.grpc.MethodDescriptor.MethodType.UNARY,
          io.grpc.MethodDescriptor.a(
              "com.obdalin.idl.store.StoreService", "storeFuwu"),
          b.a(StoreProto.StoreFuwuRequest.getDefaultInstance()),
          b.a(StoreProto.StoreFuwuResponse.getDefaultInstance()));
  public static final io.grpc.MethodDescriptor<StoreProto.StoreShopRequest,
      StoreProto.StoreShopResponse> METHOD_STORE_SHOP =
      io.grpc.MethodDescriptor.a(
          io.grpc.MethodDescriptor.MethodType.UNARY,
          io.grpc.MethodDescriptor.a(
              "com.obdalin.idl.store.StoreService", "storeShop"),
          b.a(StoreProto.StoreShopRequest.getDefaultInstance()),
          b.a(StoreProto.StoreShopResponse.getDefaultInstance()));
  public static final io.grpc.MethodDescriptor<StoreProto.StoreFuwuListRequest,
      StoreProto.StoreFuwuListResponse> METHOD_STORE_FUWU_LIST =
      io.grpc.MethodDescriptor.a(
          io.grpc.MethodDescriptor.MethodType.UNARY,
          io.grpc.MethodDescriptor.a(
              "com.obdalin.idl.store.StoreService", "storeFuwuList"),
          b.a(StoreProto.StoreFuwuListRequest.getDefaultInstance()),
          b.a(StoreProto.StoreFuwuListResponse.getDefaultInstance()));
  public static final io.grpc.MethodDescriptor<StoreProto.StoreShopListRequest,
      StoreProto.StoreShopListResponse> METHOD_STORE_SHOP_LIST =
      io.grpc.MethodDescriptor.a(
          io.grpc.MethodDescriptor.MethodType.UNARY,
          io.grpc.MethodDescriptor.a(
              "com.obdalin.idl.store.StoreService", "storeShopList"),
          b.a(StoreProto.StoreShopListRequest.getDefaultInstance()),
          b.a(StoreProto.StoreShopListResponse.getDefaultInstance()));
  public static final io.grpc.MethodDescriptor<StoreProto.StoreRequest,
      StoreProto.StoreResponse> METHOD_STORE =
      io.grpc.MethodDescriptor.a(
          io.grpc.MethodDescriptor.MethodType.UNARY,
          io.grpc.MethodDescriptor.a(
              "com.obdalin.idl.store.StoreService", "store"),
          b.a(StoreProto.StoreRequest.getDefaultInstance()),
          b.a(StoreProto.StoreResponse.getDefaultInstance()));
  public static final io.grpc.MethodDescriptor<StoreProto.GetStoreCaseRequest,
      StoreProto.GetStoreCaseResponse> METHOD_GET_STORE_CASE =
      io.grpc.MethodDescriptor.a(
          io.grpc.MethodDescriptor.MethodType.UNARY,
          io.grpc.MethodDescriptor.a(
              "com.obdalin.idl.store.StoreService", "getStoreCase"),
          b.a(StoreProto.GetStoreCaseRequest.getDefaultInstance()),
          b.a(StoreProto.GetStoreCaseResponse.getDefaultInstance()));
  public static final io.grpc.MethodDescriptor<StoreProto.SaveStoreInfoRequest,
      StoreProto.SaveStoreInfoResponse> METHOD_SAVE_STORE_INFO =
      io.grpc.MethodDescriptor.a(
          io.grpc.MethodDescriptor.MethodType.UNARY,
          io.grpc.MethodDescriptor.a(
              "com.obdalin.idl.store.StoreService", "saveStoreInfo"),
          b.a(StoreProto.SaveStoreInfoRequest.getDefaultInstance()),
          b.a(StoreProto.SaveStoreInfoResponse.getDefaultInstance()));
  /**
   * The Java constant says GET_BACK_GROUND_IMG while the message types say StoreBackGroundImg. The
   * wire name is "getBackGroundImg", and that string is what must match.
   */
  public static final io.grpc.MethodDescriptor<StoreProto.StoreBackGroundImgRequest,
      StoreProto.StoreBackGroundImgResponse> METHOD_GET_BACK_GROUND_IMG =
      io.grpc.MethodDescriptor.a(
          io.grpc.MethodDescriptor.MethodType.UNARY,
          io.grpc.MethodDescriptor.a(
              "com.obdalin.idl.store.StoreService", "getBackGroundImg"),
          b.a(StoreProto.StoreBackGroundImgRequest.getDefaultInstance()),
          b.a(StoreProto.StoreBackGroundImgResponse.getDefaultInstance()));
  /**
   * Every descriptor is static and final, so all stubs and the server binding share the same
   * instances for the life of the class.
   */
  public static final io.grpc.MethodDescriptor<StoreProto.MemberCardListRequest,
      StoreProto.MemberCardListResponse> METHOD_GET_MEMBER_CARD_LIST =
      io.grpc.MethodDescriptor.a(
          io.grpc.MethodDescriptor.MethodType.UNARY,
          io.grpc.MethodDescriptor.a(
              "com.obdalin.idl.store.StoreService", "getMemberCardList"),
          b.a(StoreProto.MemberCardListRequest.getDefaultInstance()),
          b.a(StoreProto.MemberCardListResponse.getDefaultInstance()));

  /**
   * Creates a new async stub that supports all call types for the service
   */
  public static StoreServiceStub newStub(b_2 channel) {
    // The new stub has no call options of its own. Derived copies with options are made through
    // build.
    return new StoreServiceStub(channel);
  }

  /**
   * Creates a new blocking-style stub that supports unary and streaming output calls on the service
   */
  public static StoreServiceBlockingStub newBlockingStub(
      b_2 channel) {
    // Calls on this stub return only after the response arrives. A failure shows up as a thrown
    // exception, not as a return value.
    return new StoreServiceBlockingStub(channel);
  }

  /**
   * Creates a new ListenableFuture-style stub that supports unary calls on the service
   */
  public static StoreServiceFutureStub newFutureStub(
      b_2 channel) {
    // Each call on this stub returns at once with a ListenableFuture. The future finishes with the
    // response or with the call's failure.
    return new StoreServiceFutureStub(channel);
  }

  /**
   * This is the server-side contract, and StoreServiceStub also implements it. Each method gets
   * the request and a responseObserver, and replies only through that observer, not through a
   * return value.
   */
  public static interface StoreService {

    public void storeFuwu(StoreProto.StoreFuwuRequest request,
        d<StoreProto.StoreFuwuResponse> responseObserver);

    public void storeShop(StoreProto.StoreShopRequest request,
        d<StoreProto.StoreShopResponse> responseObserver);

    public void storeFuwuList(StoreProto.StoreFuwuListRequest request,
        d<StoreProto.StoreFuwuListResponse> responseObserver);

    public void storeShopList(StoreProto.StoreShopListRequest request,
        d<StoreProto.StoreShopListResponse> responseObserver);

    public void store(StoreProto.StoreRequest request,
        d<StoreProto.StoreResponse> responseObserver);

    public void getStoreCase(StoreProto.GetStoreCaseRequest request,
        d<StoreProto.GetStoreCaseResponse> responseObserver);

    public void saveStoreInfo(StoreProto.SaveStoreInfoRequest request,
        d<StoreProto.SaveStoreInfoResponse> responseObserver);

    public void getBackGroundImg(StoreProto.StoreBackGroundImgRequest request,
        d<StoreProto.StoreBackGroundImgResponse> responseObserver);

    public void getMemberCardList(StoreProto.MemberCardListRequest request,
        d<StoreProto.MemberCardListResponse> responseObserver);
  }

  /**
   * This is the blocking client contract: one request in, one response out.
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
   * This is the future-based client contract. It has the same methods as the blocking one, each
   * wrapped in ListenableFuture.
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
   * The async stub. Each call starts right away and reports to the given responseObserver, so the
   * calling thread does not wait.
   */
  public static class StoreServiceStub extends a<StoreServiceStub>
      implements StoreService {
    /**
     * The constructor is private. Instances come from newStub or from build.
     */
    private StoreServiceStub(b_2 channel) {
      super(channel);
    }

    private StoreServiceStub(b_2 channel,
        a_2 callOptions) {
      super(channel, callOptions);
    }

    /**
     * build must return this same subclass carrying the given callOptions, so that copies made
     * with new options keep the StoreService methods.
     */
    @java.lang.Override
    protected StoreServiceStub build(b_2 channel,
        a_2 callOptions) {
      return new StoreServiceStub(channel, callOptions);
    }

    @java.lang.Override
    public void storeFuwu(StoreProto.StoreFuwuRequest request,
        d<StoreProto.StoreFuwuResponse> responseObserver) {
      // A new call is made on the channel for every invocation, using this stub's current call
      // options. No call object is reused between requests.
      io.grpc.b.b.a(
          getChannel().a(METHOD_STORE_FUWU, getCallOptions()), request, responseObserver);
    }

    @java.lang.Override
    public void storeShop(StoreProto.StoreShopRequest request,
        d<StoreProto.StoreShopResponse> responseObserver) {
      io.grpc.b.b.a(
          getChannel().a(METHOD_STORE_SHOP, getCallOptions()), request, responseObserver);
    }

    @java.lang.Override
    public void storeFuwuList(StoreProto.StoreFuwuListRequest request,
        d<StoreProto.StoreFuwuListResponse> responseObserver) {
      io.grpc.b.b.a(
          getChannel().a(METHOD_STORE_FUWU_LIST, getCallOptions()), request, responseObserver);
    }

    @java.lang.Override
    public void storeShopList(StoreProto.StoreShopListRequest request,
        d<StoreProto.StoreShopListResponse> responseObserver) {
      io.grpc.b.b.a(
          getChannel().a(METHOD_STORE_SHOP_LIST, getCallOptions()), request, responseObserver);
    }

    @java.lang.Override
    public void store(StoreProto.StoreRequest request,
        d<StoreProto.StoreResponse> responseObserver) {
      io.grpc.b.b.a(
          getChannel().a(METHOD_STORE, getCallOptions()), request, responseObserver);
    }

    @java.lang.Override
    public void getStoreCase(StoreProto.GetStoreCaseRequest request,
        d<StoreProto.GetStoreCaseResponse> responseObserver) {
      io.grpc.b.b.a(
          getChannel().a(METHOD_GET_STORE_CASE, getCallOptions()), request, responseObserver);
    }

    @java.lang.Override
    public void saveStoreInfo(StoreProto.SaveStoreInfoRequest request,
        d<StoreProto.SaveStoreInfoResponse> responseObserver) {
      io.grpc.b.b.a(
          getChannel().a(METHOD_SAVE_STORE_INFO, getCallOptions()), request, responseObserver);
    }

    @java.lang.Override
    public void getBackGroundImg(StoreProto.StoreBackGroundImgRequest request,
        d<StoreProto.StoreBackGroundImgResponse> responseObserver) {
      io.grpc.b.b.a(
          getChannel().a(METHOD_GET_BACK_GROUND_IMG, getCallOptions()), request, responseObserver);
    }

    @java.lang.Override
    public void getMemberCardList(StoreProto.MemberCardListRequest request,
        d<StoreProto.MemberCardListResponse> responseObserver) {
      io.grpc.b.b.a(
          getChannel().a(METHOD_GET_MEMBER_CARD_LIST, getCallOptions()), request, responseObserver);
    }
  }

  /**
   * The blocking stub. Each method holds the calling thread until the single response arrives.
   */
  public static class StoreServiceBlockingStub extends a<StoreServiceBlockingStub>
      implements StoreServiceBlockingClient {
    private StoreServiceBlockingStub(b_2 channel) {
      super(channel);
    }

    private StoreServiceBlockingStub(b_2 channel,
        a_2 callOptions) {
      super(channel, callOptions);
    }

    /**
     * build keeps the blocking type when options are changed, the same as in the async stub.
     */
    @java.lang.Override
    protected StoreServiceBlockingStub build(b_2 channel,
        a_2 callOptions) {
      return new StoreServiceBlockingStub(channel, callOptions);
    }

    @java.lang.Override
    public StoreProto.StoreFuwuResponse storeFuwu(StoreProto.StoreFuwuRequest request) {
      // The response is returned as is. An error status is thrown, not returned as null.
      return io.grpc.b.b.a(
          getChannel().a(METHOD_STORE_FUWU, getCallOptions()), request);
    }

    @java.lang.Override
    public StoreProto.StoreShopResponse storeShop(StoreProto.StoreShopRequest request) {
      return io.grpc.b.b.a(
          getChannel().a(METHOD_STORE_SHOP, getCallOptions()), request);
    }

    @java.lang.Override
    public StoreProto.StoreFuwuListResponse storeFuwuList(StoreProto.StoreFuwuListRequest request) {
      return io.grpc.b.b.a(
          getChannel().a(METHOD_STORE_FUWU_LIST, getCallOptions()), request);
    }

    @java.lang.Override
    public StoreProto.StoreShopListResponse storeShopList(StoreProto.StoreShopListRequest request) {
      return io.grpc.b.b.a(
          getChannel().a(METHOD_STORE_SHOP_LIST, getCallOptions()), request);
    }

    @java.lang.Override
    public StoreProto.StoreResponse store(StoreProto.StoreRequest request) {
      return io.grpc.b.b.a(
          getChannel().a(METHOD_STORE, getCallOptions()), request);
    }

    @java.lang.Override
    public StoreProto.GetStoreCaseResponse getStoreCase(StoreProto.GetStoreCaseRequest request) {
      return io.grpc.b.b.a(
          getChannel().a(METHOD_GET_STORE_CASE, getCallOptions()), request);
    }

    @java.lang.Override
    public StoreProto.SaveStoreInfoResponse saveStoreInfo(StoreProto.SaveStoreInfoRequest request) {
      return io.grpc.b.b.a(
          getChannel().a(METHOD_SAVE_STORE_INFO, getCallOptions()), request);
    }

    @java.lang.Override
    public StoreProto.StoreBackGroundImgResponse getBackGroundImg(StoreProto.StoreBackGroundImgRequest request) {
      return io.grpc.b.b.a(
          getChannel().a(METHOD_GET_BACK_GROUND_IMG, getCallOptions()), request);
    }

    @java.lang.Override
    public StoreProto.MemberCardListResponse getMemberCardList(StoreProto.MemberCardListRequest request) {
      return io.grpc.b.b.a(
          getChannel().a(METHOD_GET_MEMBER_CARD_LIST, getCallOptions()), request);
    }
  }

  /**
   * The future stub. It wraps each unary call in a ListenableFuture instead of an observer.
   */
  public static class StoreServiceFutureStub extends a<StoreServiceFutureStub>
      implements StoreServiceFutureClient {
    private StoreServiceFutureStub(b_2 channel) {
      super(channel);
    }

    private StoreServiceFutureStub(b_2 channel,
        a_2 callOptions) {
      super(channel, callOptions);
    }

    /**
     * build keeps the future stub type across option changes.
     */
    @java.lang.Override
    protected StoreServiceFutureStub build(b_2 channel,
        a_2 callOptions) {
      return new StoreServiceFutureStub(channel, callOptions);
    }

    @java.lang.Override
    public ListenableFuture<StoreProto.StoreFuwuResponse> storeFuwu(
        StoreProto.StoreFuwuRequest request) {
      // The future returned here is the only handle on the result. Dropping it loses the response
      // and any error.
      return io.grpc.b.b.b(
          getChannel().a(METHOD_STORE_FUWU, getCallOptions()), request);
    }

    @java.lang.Override
    public ListenableFuture<StoreProto.StoreShopResponse> storeShop(
        StoreProto.StoreShopRequest request) {
      return io.grpc.b.b.b(
          getChannel().a(METHOD_STORE_SHOP, getCallOptions()), request);
    }

    @java.lang.Override
    public ListenableFuture<StoreProto.StoreFuwuListResponse> storeFuwuList(
        StoreProto.StoreFuwuListRequest request) {
      return io.grpc.b.b.b(
          getChannel().a(METHOD_STORE_FUWU_LIST, getCallOptions()), request);
    }

    @java.lang.Override
    public ListenableFuture<StoreProto.StoreShopListResponse> storeShopList(
        StoreProto.StoreShopListRequest request) {
      return io.grpc.b.b.b(
          getChannel().a(METHOD_STORE_SHOP_LIST, getCallOptions()), request);
    }

    @java.lang.Override
    public ListenableFuture<StoreProto.StoreResponse> store(
        StoreProto.StoreRequest request) {
      return io.grpc.b.b.b(
          getChannel().a(METHOD_STORE, getCallOptions()), request);
    }

    @java.lang.Override
    public ListenableFuture<StoreProto.GetStoreCaseResponse> getStoreCase(
        StoreProto.GetStoreCaseRequest request) {
      return io.grpc.b.b.b(
          getChannel().a(METHOD_GET_STORE_CASE, getCallOptions()), request);
    }

    @java.lang.Override
    public ListenableFuture<StoreProto.SaveStoreInfoResponse> saveStoreInfo(
        StoreProto.SaveStoreInfoRequest request) {
      return io.grpc.b.b.b(
          getChannel().a(METHOD_SAVE_STORE_INFO, getCallOptions()), request);
    }

    @java.lang.Override
    public ListenableFuture<StoreProto.StoreBackGroundImgResponse> getBackGroundImg(
        StoreProto.StoreBackGroundImgRequest request) {
      return io.grpc.b.b.b(
          getChannel().a(METHOD_GET_BACK_GROUND_IMG, getCallOptions()), request);
    }

    @java.lang.Override
    public ListenableFuture<StoreProto.MemberCardListResponse> getMemberCardList(
        StoreProto.MemberCardListRequest request) {
      return io.grpc.b.b.b(
          getChannel().a(METHOD_GET_MEMBER_CARD_LIST, getCallOptions()), request);
    }
  }

  /**
   * Each descriptor is paired with an invoke that forwards to the StoreService method of the same
   * name. A wrong pairing still compiles only if the request and response types match, so check
   * the method name as well as the types when editing.
   */
  public static q bindService(
      final StoreService serviceImpl) {
    // The descriptor constants are passed here, not new ones, so server and client share one
    // definition of each method's name, type and message classes.
    return q.a(SERVICE_NAME)
        .a(
          METHOD_STORE_FUWU,
          c.a(
            new c.a<
                StoreProto.StoreFuwuRequest,
                StoreProto.StoreFuwuResponse>() {
              @java.lang.Override
              public void invoke(
                  StoreProto.StoreFuwuRequest request,
                  d<StoreProto.StoreFuwuResponse> responseObserver) {
                // Every handler forwards without changes. Any validation or error reporting is
                // left to serviceImpl through responseObserver.
                serviceImpl.storeFuwu(request, responseObserver);
              }
            })).a(
          METHOD_STORE_SHOP,
          c.a(
            new c.a<
                StoreProto.StoreShopRequest,
                StoreProto.StoreShopResponse>() {
              @java.lang.Override
              public void invoke(
                  StoreProto.StoreShopRequest request,
                  d<StoreProto.StoreShopResponse> responseObserver) {
                serviceImpl.storeShop(request, responseObserver);
              }
            })).a(
          METHOD_STORE_FUWU_LIST,
          c.a(
            new c.a<
                StoreProto.StoreFuwuListRequest,
                StoreProto.StoreFuwuListResponse>() {
              @java.lang.Override
              public void invoke(
                  StoreProto.StoreFuwuListRequest request,
                  d<StoreProto.StoreFuwuListResponse> responseObserver) {
                serviceImpl.storeFuwuList(request, responseObserver);
              }
            })).a(
          METHOD_STORE_SHOP_LIST,
          c.a(
            new c.a<
                StoreProto.StoreShopListRequest,
                StoreProto.StoreShopListResponse>() {
              @java.lang.Override
              public void invoke(
                  StoreProto.StoreShopListRequest request,
                  d<StoreProto.StoreShopListResponse> responseObserver) {
                serviceImpl.storeShopList(request, responseObserver);
              }
            })).a(
          METHOD_STORE,
          c.a(
            new c.a<
                StoreProto.StoreRequest,
                StoreProto.StoreResponse>() {
              @java.lang.Override
              public void invoke(
                  StoreProto.StoreRequest request,
                  d<StoreProto.StoreResponse> responseObserver) {
                serviceImpl.store(request, responseObserver);
              }
            })).a(
          METHOD_GET_STORE_CASE,
          c.a(
            new c.a<
                StoreProto.GetStoreCaseRequest,
                StoreProto.GetStoreCaseResponse>() {
              @java.lang.Override
              public void invoke(
                  StoreProto.GetStoreCaseRequest request,
                  d<StoreProto.GetStoreCaseResponse> responseObserver) {
                serviceImpl.getStoreCase(request, responseObserver);
              }
            })).a(
          METHOD_SAVE_STORE_INFO,
          c.a(
            new c.a<
                StoreProto.SaveStoreInfoRequest,
                StoreProto.SaveStoreInfoResponse>() {
              @java.lang.Override
              public void invoke(
                  StoreProto.SaveStoreInfoRequest request,
                  d<StoreProto.SaveStoreInfoResponse> responseObserver) {
                serviceImpl.saveStoreInfo(request, responseObserver);
              }
            })).a(
          METHOD_GET_BACK_GROUND_IMG,
          c.a(
            new c.a<
                StoreProto.StoreBackGroundImgRequest,
                StoreProto.StoreBackGroundImgResponse>() {
              @java.lang.Override
              public void invoke(
                  StoreProto.StoreBackGroundImgRequest request,
                  d<StoreProto.StoreBackGroundImgResponse> responseObserver) {
                serviceImpl.getBackGroundImg(request, responseObserver);
              }
            })).a(
          METHOD_GET_MEMBER_CARD_LIST,
          c.a(
            new c.a<
                StoreProto.MemberCardListRequest,
                StoreProto.MemberCardListResponse>() {
              @java.lang.Override
              public void invoke(
                  StoreProto.MemberCardListRequest request,
                  d<StoreProto.MemberCardListResponse> responseObserver) {
                // getMemberCardList is the last call registered. A method added to StoreService
                // needs its own entry in this chain, or calls to it will have no handler.
                serviceImpl.getMemberCardList(request, responseObserver);
              }
            })).a();
  }
}
