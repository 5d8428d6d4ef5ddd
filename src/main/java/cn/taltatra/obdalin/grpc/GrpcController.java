/*
 * Wraps each remote backend call the app makes as one public method that passes sendRequest a
 * taskId and an anonymous ObserverCallback. Each callback's process receives a BaseRequest, a
 * ManagedChannelImpl and a StreamObserver. It creates an asynchronous stub for one service on that
 * channel, builds the request with base plus the method's arguments, and starts the call with the
 * observer. The callers' arguments are captured as final variables and read only when process
 * runs. Results reach the caller only through the observer, since every public method here returns
 * void.
 */
package cn.taltatra.obdalin.grpc;

import android.text.TextUtils;

import cn.taltatra.obdalin.bean.UploadAvatarbean;

import com.obdalin.idl.alipay.Alipay;
import com.obdalin.idl.alipay.AlipayServiceGrpc;
import com.obdalin.idl.base.BaseRequest;
import com.obdalin.idl.classification.ClassificationOuterClass;
import com.obdalin.idl.classification.ClassificationServiceGrpc;
import com.obdalin.idl.event.BannerEventProto;
import com.obdalin.idl.event.BannerEventServiceGrpc;
import com.obdalin.idl.fuwu.Fuwu;
import com.obdalin.idl.fuwu.FuwuDetailProto;
import com.obdalin.idl.fuwu.FuwuDetailServiceGrpc;
import com.obdalin.idl.fuwu.FuwuServiceGrpc;
import com.obdalin.idl.h5.H5UrlMapProto;
import com.obdalin.idl.h5.H5UrlMapServiceGrpc;
import com.obdalin.idl.im.ImLoginProto;
import com.obdalin.idl.im.ImLoginServiceGrpc;
import com.obdalin.idl.init.AppInitProto;
import com.obdalin.idl.init.AppInitServiceGrpc;
import com.obdalin.idl.login.AppLoginProto;
import com.obdalin.idl.login.AppLogoutProto;
import com.obdalin.idl.login.LoginServiceGrpc;
import com.obdalin.idl.login.LogoutServiceGrpc;
import com.obdalin.idl.message.SystemMessageOuterClass;
import com.obdalin.idl.message.SystemMessageServiceGrpc;
import com.obdalin.idl.order.OrderBuyer;
import com.obdalin.idl.order.OrderBuyerServiceGrpc;
import com.obdalin.idl.order.OrderDetail;
import com.obdalin.idl.order.OrderDetailServiceGrpc;
import com.obdalin.idl.order.OrderList;
import com.obdalin.idl.order.OrderListServiceGrpc;
import com.obdalin.idl.order.OrderSeller;
import com.obdalin.idl.order.OrderSellerServiceGrpc;
import com.obdalin.idl.person.PersonAccountInfoProto;
import com.obdalin.idl.person.PersonAccountServiceGrpc;
import com.obdalin.idl.person.PersonInfoProto;
import com.obdalin.idl.person.PersonInfoServiceGrpc;
import com.obdalin.idl.search.FuwuSearchProto;
import com.obdalin.idl.search.FuwuSearchServiceGrpc;
import com.obdalin.idl.sellerinfo.SellerInfoProto;
import com.obdalin.idl.sellerinfo.SellerInfoServiceGrpc;
import com.obdalin.idl.share.ShareProto;
import com.obdalin.idl.share.ShareServiceGrpc;
import com.obdalin.idl.store.StoreProto;
import com.obdalin.idl.store.StoreServiceGrpc;
import com.obdalin.idl.upyun.UpyunFromApiProto;
import com.obdalin.idl.upyun.UpyunServiceGrpc;
import com.obdalin.idl.version.Version;
import com.obdalin.idl.version.VersionServiceGrpc;
import com.obdalin.idl.weixin.WeixinPay;
import com.obdalin.idl.weixin.WeixinPayServiceGrpc;

import io.grpc.internal.ManagedChannelImpl;
import io.grpc.stub.StreamObserver;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * sendRequest is called unqualified, so it comes from BaseGrpcController. This class adds no
 * fields of its own, so every method is stateless apart from the values it captures.
 */
public class GrpcController extends BaseGrpcController {

    /**
     * app初始化
     *
     * @param taskId
     */
    public void initApp(int taskId) {
        // The taskId is passed through untouched. This method contributes only the callback, so
        // the content of the request is decided entirely inside process.
        sendRequest(taskId, new ObserverCallback() {
            @Override
            public void process(BaseRequest base, ManagedChannelImpl channel, StreamObserver observer) {
                // A new stub is made on the channel for every call and nothing is cached between
                // calls. gRPC stubs are light wrappers around the channel, so this costs little.
                AppInitServiceGrpc.AppInitServiceStub sub = AppInitServiceGrpc.newStub(channel);
                // InitRequest carries nothing but base. Whatever identifies the app or user must
                // already be inside base when sendRequest supplies it.
                AppInitProto.InitRequest request = AppInitProto.InitRequest.newBuilder().setBase(base).build();
                // withDeadlineAfter returns a new stub instead of changing this one, so the result
                // must be assigned back. Without the reassignment, the call below would run with
                // no deadline. When the deadline passes, the observer receives onError with status
                // DEADLINE_EXCEEDED.
                sub = sub.withDeadlineAfter(GRPC_TIME_OUT_SECONDS, TimeUnit.SECONDS);
                // This is an asynchronous unary call that returns at once. The response arrives on
                // observer through onNext and onCompleted, or a failure arrives through onError.
                sub.initApp(request, observer);
            }
        });
    }

    /**
     * 赞服务首页banner
     *
     * @param taskId
     */
    public void ZanServiceBanner(int taskId) {
        sendRequest(taskId, new ObserverCallback() {
            @Override
            public void process(BaseRequest base, ManagedChannelImpl channel, StreamObserver observer) {
                BannerEventServiceGrpc.BannerEventServiceStub sub = BannerEventServiceGrpc.newStub(channel);
                // Only base is set, so nothing on the client narrows which banners come back.
                BannerEventProto.BannerEventRequest request = BannerEventProto.BannerEventRequest.newBuilder().setBase(base).build();
                sub = sub.withDeadlineAfter(GRPC_TIME_OUT_SECONDS, TimeUnit.SECONDS);
                // The call shape is the same as initApp, with a different service
                // (BannerEventService) and method (listBannerEvent).
                sub.listBannerEvent(request, observer);
            }
        });
    }

    /**
     * 赞服务首页秒杀
     *
     * @param taskId
     */
    public void ZanServiceSecKillList(int taskId) {
        sendRequest(taskId, new ObserverCallback() {
            @Override
            public void process(BaseRequest base, ManagedChannelImpl channel, StreamObserver observer) {
                FuwuServiceGrpc.FuwuServiceStub sub = FuwuServiceGrpc.newStub(channel);
                // The seckill request takes no paging, unlike the hot list below, even though both
                // go to FuwuService.
                Fuwu.SeckillFuwuRequest request = Fuwu.SeckillFuwuRequest.newBuilder().setBase(base).build();
                sub = sub.withDeadlineAfter(GRPC_TIME_OUT_SECONDS, TimeUnit.SECONDS);
                // seckill, hot and industryFuwu all use the same FuwuService stub type, so a
                // change to that service's channel or deadline affects all three.
                sub.seckill(request, observer);
            }
        });
    }

    /**
     * 赞服务首页-综合
     *
     * @param taskId
     */
    public void ZanServiceHotList(int taskId, final int pageNo, final int pageSize) {
        // pageNo and pageSize are final so the anonymous callback can capture them. They are read
        // only when process builds the request.
        sendRequest(taskId, new ObserverCallback() {
            @Override
            public void process(BaseRequest base, ManagedChannelImpl channel, StreamObserver observer) {
                FuwuServiceGrpc.FuwuServiceStub sub = FuwuServiceGrpc.newStub(channel);
                // Paging values go out exactly as given, with no range check here. For example,
                // pageNo 1 and pageSize 20 are sent as those two ints, and a zero or negative
                // value is left for the server to judge.
                Fuwu.HotFuwuRequest request = Fuwu.HotFuwuRequest.newBuilder().setBase(base).setPageNo(pageNo).setPageSize(pageSize).build();
                sub = sub.withDeadlineAfter(GRPC_TIME_OUT_SECONDS, TimeUnit.SECONDS);
                sub.hot(request, observer);
            }
        });
    }

    /**
     * 请求验证码
     *
     * @param taskId 任务号
     * @param phone  手机号
     */
    public void sendVCode(int taskId, final String phone) {

        sendRequest(taskId, new ObserverCallback() {
            @Override
            public void process(BaseRequest base, ManagedChannelImpl channel, StreamObserver observer) {
                // Sending the code and logging in both use LoginService, so they share one stub
                // type but call different methods.
                LoginServiceGrpc.LoginServiceStub sub = LoginServiceGrpc.newStub(channel);

                // setMobile throws NullPointerException if phone is null, because protobuf string
                // setters reject null. An empty string is accepted and sent as is.
                AppLoginProto.SendCodeRequest request = AppLoginProto.SendCodeRequest.newBuilder().setBase(base).setMobile(phone).build();

                sub = sub.withDeadlineAfter(GRPC_TIME_OUT_SECONDS, TimeUnit.SECONDS);
                // The method does not wait for the code to be sent. Success or failure is known
                // only when the observer is called.
                sub.sendVerfyCode(request, observer);
            }
        });
    }

    /**
     * 请求手机号登陆
     *
     * @param taskId 任务号
     * @param phone  电话号
     * @param vCode  验证码
     */
    public void login(int taskId, final String phone, final String vCode, final String clientId) {

        sendRequest(taskId, new ObserverCallback() {
            @Override
            public void process(BaseRequest base, ManagedChannelImpl channel, StreamObserver observer) {
                LoginServiceGrpc.LoginServiceStub sub = LoginServiceGrpc.newStub(channel);

                // base, phone, vCode and clientId go into one MobileLoginRequest. Each string must
                // be non-null, or its setter throws NullPointerException before any call is
                // started.
                AppLoginProto.MobileLoginRequest request = AppLoginProto.MobileLoginRequest.newBuilder().setBase(base).setMobile(phone).setVerfyCode(vCode).setClientId(clientId).build();

                sub = sub.withDeadlineAfter(GRPC_TIME_OUT_SECONDS, TimeUnit.SECONDS);
                // doMobileLogin is started with the same observer that sendRequest supplied, so
                // the login result is handled wherever that observer leads.
                sub.doMobileLogin(request, observer);
            }
        });
    }

    /**
     * 请求服务详情页 内容
     *
     * @param taskId   任务号
     * @param fuwu_id 服务ID
     */
    public void ServGetDetailsContent(int taskId, final int fuwu_id) {

        sendRequest(taskId, new ObserverCallback() {
            @Override
            public void process(BaseRequest base, ManagedChannelImpl channel, StreamObserver observer) {

                // This variable is named stub here and sub in earlier methods. Both follow the
                // same create, set deadline, call sequence.
                FuwuDetailServiceGrpc.FuwuDetailServiceStub stub = FuwuDetailServiceGrpc.newStub(channel);

                // The service id is the only argument besides base. It is an int, so it cannot be
                // null, and any value including zero is sent without a check.
                FuwuDetailProto.FuwuDetailRequest request = FuwuDetailProto.FuwuDetailRequest.newBuilder().setBase(base).setFuwuId(fuwu_id).build();
                stub = stub.withDeadlineAfter(GRPC_TIME_OUT_SECONDS, TimeUnit.SECONDS);
                stub.getFuwuDetail(request, observer);
            }
        });
    }

    /**
     * 请求商铺详情
     *
     * @param taskId    任务号
     * @param sellerId 卖家ID
     */
    public void ShopDetaislContent(int taskId, final int sellerId) {

        sendRequest(taskId, new ObserverCallback() {
            @Override
            public void process(BaseRequest base, ManagedChannelImpl channel, StreamObserver observer) {

                SellerInfoServiceGrpc.SellerInfoServiceStub stub = SellerInfoServiceGrpc.newStub(channel);

                // sellerId fills the request's seller id field unchanged. No lookup or validation
                // happens on the client.
                SellerInfoProto.ShopInfoRequest request = SellerInfoProto.ShopInfoRequest.newBuilder().setBase(base).setSellerId(sellerId).build();
                stub = stub.withDeadlineAfter(GRPC_TIME_OUT_SECONDS, TimeUnit.SECONDS);
                // getShopInfo runs under the same deadline rule as the other calls, because the
                // stub is reassigned just above.
                stub.getShopInfo(request, observer);
            }
        });
    }

    /**
     * 退出应用
     *
     * @param taskId 任务号
     */
    public void quit(int taskId, final String clientId) {

        sendRequest(taskId, new ObserverCallback() {
            @Override
            public void process(BaseRequest base, ManagedChannelImpl channel, StreamObserver observer) {

                LogoutServiceGrpc.LogoutServiceStub stub = LogoutServiceGrpc.newStub(channel);

                // Both login and quit send a clientId field. clientId must be non-null here, or
                // setClientId throws NullPointerException.
                AppLogoutProto.LogoutRequest request = AppLogoutProto.LogoutRequest.newBuilder().setBase(base).setClientId(clientId).build();
                stub = stub.withDeadlineAfter(GRPC_TIME_OUT_SECONDS, TimeUnit.SECONDS);
                stub.logout(request, observer);
            }
        });
    }

    /**
     * 获取个人详情
     *
     * @param taskId 任务号
     */
    public void getPersonInfo(int taskId) {
        sendRequest(taskId, new ObserverCallback() {
            @Override
            public void process(BaseRequest base, ManagedChannelImpl channel, StreamObserver observer) {
                PersonInfoServiceGrpc.PersonInfoServiceStub stub = PersonInfoServiceGrpc.newStub(channel);
                // The query carries only base, so which person's info comes back depends on what
                // base holds.
                PersonInfoProto.PersonInfoQueryRequest request = PersonInfoProto.PersonInfoQueryRequest.newBuilder().setBase(base).build();
                stub = stub.withDeadlineAfter(GRPC_TIME_OUT_SECONDS, TimeUnit.SECONDS);
                stub.getPersonInfo(request, observer);
            }
        });
    }


    /**
     * 更新个人详情
     *
     * @param taskId 任务号
     * @param personInfoParam 个人详情更新项
     */
    public void updatePersonInfo(int taskId, final PersonInfoProto.PersonInfoParam personInfoParam) {
        sendRequest(taskId, new ObserverCallback() {
            @Override
            public void process(BaseRequest base, ManagedChannelImpl channel, StreamObserver observer) {
                PersonInfoServiceGrpc.PersonInfoServiceStub stub = PersonInfoServiceGrpc.newStub(channel);
                // personInfoParam is attached as a nested message. setPersonInfoParam throws
                // NullPointerException on null, so callers must always pass a built
                // PersonInfoParam.
                PersonInfoProto.PersonInfoUpdateRequest request = PersonInfoProto.PersonInfoUpdateRequest.newBuilder().setBase(base).
                        setPersonInfoParam(personInfoParam).build();
                stub = stub.withDeadlineAfter(GRPC_TIME_OUT_SECONDS, TimeUnit.SECONDS);
                // Reading and updating person info share PersonInfoService and differ only in
                // request type and method.
                stub.updatePersonInfo(request, observer);
            }
        });
    }

    /**
     * 获取头像上传签名
     *
     * @param taskId 任务号
     */
    public void getUpyunInfo(int taskId) {
        sendRequest(taskId, new ObserverCallback() {
            @Override
            public void process(BaseRequest base, ManagedChannelImpl channel, StreamObserver observer) {
                UpyunServiceGrpc.UpyunServiceStub stub = UpyunServiceGrpc.newStub(channel);
                // UpyunService is the same service UpdateAvatar uses, but here only base is sent
                // and getSignature is called.
                UpyunFromApiProto.SignatureRequest request = UpyunFromApiProto.SignatureRequest.newBuilder().setBase(base).build();
                stub = stub.withDeadlineAfter(GRPC_TIME_OUT_SECONDS, TimeUnit.SECONDS);
                // The signature arrives on observer. This method keeps nothing from it.
                stub.getSignature(request, observer);
            }
        });
    }

    /**
     * 发送头像图片上传的回调信息
     *
     * @param taskId 任务号
     */
    public void UpdateAvatar(int taskId, final UploadAvatarbean uploadAvatarbean) {
        sendRequest(taskId, new ObserverCallback() {
            @Override
            public void process(BaseRequest base, ManagedChannelImpl channel, StreamObserver observer) {

                // The bean's getters are read when process runs, not when UpdateAvatar is called.
                // Changes made to the bean in between are therefore what gets sent.
                String extParam = uploadAvatarbean.getExtParam();
                // TextUtils.isEmpty is true for both null and a zero-length string, so a null
                // extParam becomes the empty string. Without this check, setExtParam would throw
                // NullPointerException.
                if(TextUtils.isEmpty(extParam)){
                    extParam = "";
                }
                int code = uploadAvatarbean.getCode();
                String message = uploadAvatarbean.getMessage();
                String url = uploadAvatarbean.getUrl();
                // code and time are read as ints, so they cannot be null and are set unchanged.
                int time = uploadAvatarbean.getTime();
                String sign = uploadAvatarbean.getSign();
                UpyunServiceGrpc.UpyunServiceStub stub = UpyunServiceGrpc.newStub(channel);
                // message, url and sign get no null guard like extParam does. Each must be
                // non-null when process runs, or its builder setter throws NullPointerException
                // and no call is made.
                UpyunFromApiProto.CallbackRequest request = UpyunFromApiProto.CallbackRequest.newBuilder().setBase(base).setCode(code).
                        setMessage(message).setUrl(url).setTime(time).setSign(sign).setExtParam(extParam).build();
                stub = stub.withDeadlineAfter(GRPC_TIME_OUT_SECONDS, TimeUnit.SECONDS);
                // uploadCallback sends the bean's values to the server through the same
                // UpyunService stub type that getUpyunInfo uses.
                stub.uploadCallback(request, observer);
            }
        });
    }

    /**
     * 获取余额信息
     *
     * @param taskId 任务号
     */
    public void getBalanceInfo(int taskId) {
        sendRequest(taskId, new ObserverCallback() {
            @Override
            public void process(BaseRequest base, ManagedChannelImpl channel, StreamObserver observer) {
                PersonAccountServiceGrpc.PersonAccountServiceStub stub = PersonAccountServiceGrpc.newStub(channel);
                // The balance request carries only base. The trade log below uses the same
                // PersonAccountService with a page number added.
                PersonAccountInfoProto.PersonAccountRequest request = PersonAccountInfoProto.PersonAccountRequest.newBuilder().setBase(base).build();
                stub = stub.withDeadlineAfter(GRPC_TIME_OUT_SECONDS, TimeUnit.SECONDS);
                stub.getAccount(request, observer);
            }
        });
    }

    /**
     * 获取收支明细清单
     *
     * @param taskId 任务号
     */
    public void getDetailsList(int taskId,final int page) {
        sendRequest(taskId, new ObserverCallback() {
            @Override
            public void process(BaseRequest base, ManagedChannelImpl channel, StreamObserver observer) {
                PersonAccountServiceGrpc.PersonAccountServiceStub stub = PersonAccountServiceGrpc.newStub(channel);
                // This request is paged by a single page number and sets no page size, unlike the
                // pageNo/pageSize pairs used by the hot list, order list and system message list.
                PersonAccountInfoProto.PersonTradeLogRequest request = PersonAccountInfoProto.PersonTradeLogRequest.newBuilder().setBase(base).setPage(page).build();
                stub = stub.withDeadlineAfter(GRPC_TIME_OUT_SECONDS, TimeUnit.SECONDS);
                stub.getTradeLog(request, observer);
            }
        });
    }

    /**
     * 获取分类列表
     *
     * @param taskId 任务号
     */
    public void getClassificationList(int taskId) {
        sendRequest(taskId, new ObserverCallback() {
            @Override
            public void process(BaseRequest base, ManagedChannelImpl channel, StreamObserver observer) {
                ClassificationServiceGrpc.ClassificationServiceStub stub = ClassificationServiceGrpc.newStub(channel);
                // The classification request has no paging, so the whole list comes back in one
                // response.
                ClassificationOuterClass.ClassificationRequest request = ClassificationOuterClass.ClassificationRequest.newBuilder().setBase(base).build();
                stub = stub.withDeadlineAfter(GRPC_TIME_OUT_SECONDS, TimeUnit.SECONDS);
                stub.getClassification(request, observer);
            }
        });
    }

    /**
     * 获取二级分类及服务内容
     *
     * @param taskId 任务号
     */
    public void getSecondClassification(int taskId, final int pageNo, final int pageSize,
                                        final int orderType,
                                        final int industryId,final int subIndustryId) {
        // Five caller values plus base go into one IndustryFuwuRequest. All five are final so the
        // anonymous callback can read them.
        sendRequest(taskId, new ObserverCallback() {
            @Override
            public void process(BaseRequest base, ManagedChannelImpl channel, StreamObserver observer) {
                FuwuServiceGrpc.FuwuServiceStub stub = FuwuServiceGrpc.newStub(channel);
                // industryId and subIndustryId are set independently, and nothing here checks that
                // one belongs to the other. orderType is passed as a raw int with no mapping on
                // the client.
                Fuwu.IndustryFuwuRequest request = Fuwu.IndustryFuwuRequest.newBuilder().setBase(base).
                        setPageNo(pageNo).setPageSize(pageSize).
                        setOrderType(orderType).setIndustryId(industryId).setSubIndustryId(subIndustryId).
                        build();
                stub = stub.withDeadlineAfter(GRPC_TIME_OUT_SECONDS, TimeUnit.SECONDS);
                // industryFuwu is the third FuwuService method in this class, after seckill and
                // hot.
                stub.industryFuwu(request, observer);
            }
        });
    }

    /**
     * 请求收藏夹服务列表
     *
     * @param taskId 任务号
     */
    public void getCollectionFuwuList(int taskId, final int page) {
        sendRequest(taskId, new ObserverCallback() {
            @Override
            public void process(BaseRequest base, ManagedChannelImpl channel, StreamObserver observer) {
                StoreServiceGrpc.StoreServiceStub stub = StoreServiceGrpc.newStub(channel);
                // Favourite services and favourite shops use two separate StoreService calls with
                // parallel request shapes, each paged by page alone.
                StoreProto.StoreFuwuListRequest request = StoreProto.StoreFuwuListRequest.newBuilder().setBase(base).setPage(page).build();
                stub = stub.withDeadlineAfter(GRPC_TIME_OUT_SECONDS, TimeUnit.SECONDS);
                stub.storeFuwuList(request, observer);
            }
        });
    }

    /**
     * 请求收藏夹商铺列表
     *
     * @param taskId 任务号
     */
    public void getCollectionShopList(int taskId, final int page) {
        sendRequest(taskId, new ObserverCallback() {
            @Override
            public void process(BaseRequest base, ManagedChannelImpl channel, StreamObserver observer) {
                StoreServiceGrpc.StoreServiceStub stub = StoreServiceGrpc.newStub(channel);
                // This is the shop-list counterpart of getCollectionFuwuList. It differs only in
                // request type and in calling storeShopList.
                StoreProto.StoreShopListRequest request = StoreProto.StoreShopListRequest.newBuilder().setBase(base).setPage(page).build();
                stub = stub.withDeadlineAfter(GRPC_TIME_OUT_SECONDS, TimeUnit.SECONDS);
                stub.storeShopList(request, observer);
            }
        });
    }

    /**
     * Requests share info for one url. The url is captured as final and sent as given, and it must
     * be non-null for setUrl.
     */
    public void getShareDetail(int taskId, final String url) {
        sendRequest(taskId, new ObserverCallback() {
            @Override
            public void process(BaseRequest base, ManagedChannelImpl channel, StreamObserver observer) {
                ShareServiceGrpc.ShareServiceStub stub = ShareServiceGrpc.newStub(channel);
                // The url is the only value besides base. Nothing here parses or checks it.
                ShareProto.GetShareInfoRequest request = ShareProto.GetShareInfoRequest.newBuilder().setBase(base).setUrl(url).build();
                stub = stub.withDeadlineAfter(GRPC_TIME_OUT_SECONDS, TimeUnit.SECONDS);
                stub.getShareInfo(request, observer);
            }
        });
    }

    /**
     * 订单列表
     *
     * @param taskId   任务号
     * @param isSeller isSeller 否当前是卖家状态
     * @param status   status 状态
     * @param pageNo   pageNo 请求页号
     * @param pageSize pageSize 页大小
     */
    public void getOrderList(int taskId, final boolean isSeller, final int status,
                             final int pageNo, final int pageSize) {
        sendRequest(taskId, new ObserverCallback() {
            @Override
            public void process(BaseRequest base, ManagedChannelImpl channel, StreamObserver observer) {
                OrderListServiceGrpc.OrderListServiceStub sub = OrderListServiceGrpc.newStub(channel);
                // isSeller, status, pageNo and pageSize are sent exactly as given. For example,
                // isSeller true, status 2, pageNo 1 and pageSize 10 produce a request with those
                // four values beside base.
                OrderList.OrderListRequest request = OrderList.OrderListRequest.newBuilder().setBase(base).
                        setIsSeller(isSeller).setStatus(status).
                        setPageNo(pageNo).setPageSize(pageSize).build();
                sub = sub.withDeadlineAfter(GRPC_TIME_OUT_SECONDS, TimeUnit.SECONDS);
                // listOrder uses OrderListService. The order actions below use OrderSellerService
                // and OrderBuyerService instead.
                sub.listOrder(request, observer);
            }
        });
    }

    /**
     * 订单详情
     *
     * @param taskId  任务号
     * @param orderId orderId 订单号
     */
    public void getOrderDetail(int taskId, final String orderId) {
        sendRequest(taskId, new ObserverCallback() {
            @Override
            public void process(BaseRequest base, ManagedChannelImpl channel, StreamObserver observer) {
                OrderDetailServiceGrpc.OrderDetailServiceStub sub = OrderDetailServiceGrpc.newStub(channel);
                // The parameter is named orderId but fills the orderNo field. The order methods
                // below identify the order the same way, through setOrderNo.
                OrderDetail.OrderDetailRequest request = OrderDetail.OrderDetailRequest.newBuilder().setBase(base)
                        .setOrderNo(orderId).build();
                sub = sub.withDeadlineAfter(GRPC_TIME_OUT_SECONDS, TimeUnit.SECONDS);
                sub.orderDetail(request, observer);
            }
        });
    }

    /**
     * 卖家接单
     *
     * @param taskId           任务号
     * @param orderId          订单号
     * @param price            总价格
     * @param serviceActualList 服务计划
     */
    public void acceptOrderBySeller(int taskId, final String orderId, final String price,
                                    final List<OrderSeller.FuwuPhaseActual> serviceActualList) {
        sendRequest(taskId, new ObserverCallback() {
            @Override
            public void process(BaseRequest base, ManagedChannelImpl channel, StreamObserver observer) {
                OrderSellerServiceGrpc.OrderSellerServiceStub sub = OrderSellerServiceGrpc.newStub(channel);
                // price is a String, not a number, so the client does no parsing or rounding.
                // addAllFuwuPhase throws NullPointerException if the list or any element in it is
                // null. An empty list sends no phases.
                OrderSeller.AcceptOrderRequest request = OrderSeller.AcceptOrderRequest.newBuilder().setBase(base)
                        .setOrderNo(orderId).setPrice(price).addAllFuwuPhase(serviceActualList).build();
                sub = sub.withDeadlineAfter(GRPC_TIME_OUT_SECONDS, TimeUnit.SECONDS);
                // accept, reject, modifyPrice and complete are all on OrderSellerService, so each
                // builds its own stub of that type.
                sub.accept(request, observer);
            }
        });
    }

    /**
     * 卖家拒绝接单
     *
     * @param taskId  任务号
     * @param orderId 订单号
     * @param reason  拒绝理由
     */
    public void sendRefuseOrderBySeller(int taskId, final String orderId, final String reason) {
        sendRequest(taskId, new ObserverCallback() {
            @Override
            public void process(BaseRequest base, ManagedChannelImpl channel, StreamObserver observer) {
                OrderSellerServiceGrpc.OrderSellerServiceStub sub = OrderSellerServiceGrpc.newStub(channel);
                // The reason text must be non-null, or setReason throws NullPointerException. An
                // empty reason is sent as is.
                OrderSeller.RejectOrderRequest request = OrderSeller.RejectOrderRequest.newBuilder().setBase(base)
                        .setOrderNo(orderId).setReason(reason).build();
                sub = sub.withDeadlineAfter(GRPC_TIME_OUT_SECONDS, TimeUnit.SECONDS);
                sub.reject(request, observer);
            }
        });
    }

    /**
     * 卖家修改订单实际价格
     *
     * @param taskId    任务号
     * @param orderId   订单号
     * @param priceList 价格列表
     */
    public void modifyOrderPriceBySeller(int taskId, final String orderId, final List<String> priceList) {
        sendRequest(taskId, new ObserverCallback() {
            @Override
            public void process(BaseRequest base, ManagedChannelImpl channel, StreamObserver observer) {
                OrderSellerServiceGrpc.OrderSellerServiceStub sub = OrderSellerServiceGrpc.newStub(channel);
                // The price strings are added to the repeated prices field in list order. An empty
                // list sends no prices, and a null list or element makes addAllPrices throw
                // NullPointerException.
                OrderSeller.ModifyPriceRequest request = OrderSeller.ModifyPriceRequest.newBuilder().setBase(base)
                        .setOrderNo(orderId).addAllPrices(priceList).build();
                sub = sub.withDeadlineAfter(GRPC_TIME_OUT_SECONDS, TimeUnit.SECONDS);
                sub.modifyPrice(request, observer);
            }
        });
    }

    /**
     * 卖家完成订单
     *
     * @param taskId  任务号
     * @param orderId 订单号
     */
    public void finishOrderBySeller(int taskId, final String orderId) {
        sendRequest(taskId, new ObserverCallback() {
            @Override
            public void process(BaseRequest base, ManagedChannelImpl channel, StreamObserver observer) {
                OrderSellerServiceGrpc.OrderSellerServiceStub sub = OrderSellerServiceGrpc.newStub(channel);
                // Completing an order needs only the order number besides base.
                OrderSeller.CompleteOrderRequest request = OrderSeller.CompleteOrderRequest.newBuilder().setBase(base)
                        .setOrderNo(orderId).build();
                sub = sub.withDeadlineAfter(GRPC_TIME_OUT_SECONDS, TimeUnit.SECONDS);
                sub.complete(request, observer);
            }
        });
    }

    /**
     * 买家确认订单
     *
     * @param taskId  任务号
     * @param orderId 订单号
     */
    public void acceptOrderByBuyer(int taskId, final String orderId) {
        sendRequest(taskId, new ObserverCallback() {
            @Override
            public void process(BaseRequest base, ManagedChannelImpl channel, StreamObserver observer) {
                OrderBuyerServiceGrpc.OrderBuyerServiceStub sub = OrderBuyerServiceGrpc.newStub(channel);
                // The buyer's confirmation goes to OrderBuyerService, not to the seller service
                // used just above.
                OrderBuyer.OrderBuyerConfirmRequest request = OrderBuyer.OrderBuyerConfirmRequest.newBuilder().setBase(base)
                        .setOrderNo(orderId).build();
                sub = sub.withDeadlineAfter(GRPC_TIME_OUT_SECONDS, TimeUnit.SECONDS);
                sub.confirmOrder(request, observer);
            }
        });
    }

    /**
     * 买家评论
     *
     * @param taskId    任务号
     * @param orderId   订单号
     * @param comment   评论内容
     * @param score     评分
     */
    public void commentOrderByBuyer(int taskId, final String orderId, final String comment, final int score) {
        sendRequest(taskId, new ObserverCallback() {
            @Override
            public void process(BaseRequest base, ManagedChannelImpl channel, StreamObserver observer) {
                OrderBuyerServiceGrpc.OrderBuyerServiceStub sub = OrderBuyerServiceGrpc.newStub(channel);
                // score is sent as a raw int with no range check here. comment fills the content
                // field and must be non-null.
                OrderBuyer.OrderBuyerCommentRequest request = OrderBuyer.OrderBuyerCommentRequest.newBuilder().setBase(base)
                        .setOrderNo(orderId).setContent(comment).setScore(score).build();
                sub = sub.withDeadlineAfter(GRPC_TIME_OUT_SECONDS, TimeUnit.SECONDS);
                sub.commentOrder(request, observer);
            }
        });
    }

    /**
     * 买家下单请求后台生成订单号
     *
     * @param taskId            任务号
     * @param fuwuId            服务id
     * @param demand            需求
     */
    public void getOrderNo(int taskId, final int fuwuId, final String demand) {
        sendRequest(taskId, new ObserverCallback() {
            @Override
            public void process(BaseRequest base, ManagedChannelImpl channel, StreamObserver observer) {
                OrderBuyerServiceGrpc.OrderBuyerServiceStub stub = OrderBuyerServiceGrpc.newStub(channel);
                // Unlike the other buyer calls, this one takes no order number. It sends the
                // service id and the demand text, and demand must be non-null.
                OrderBuyer.OrderBuyerGenerateRequest request = OrderBuyer.OrderBuyerGenerateRequest.newBuilder().setBase(base)
                        .setFuwuId(fuwuId)
                        .setDemand(demand)
                        .build();
                stub = stub.withDeadlineAfter(GRPC_TIME_OUT_SECONDS, TimeUnit.SECONDS);
                stub.generateOrder(request, observer);
            }
        });
    }

    /**
     * 买家选择支付方式请求后台得到商品信息
     *
     * @param taskId            任务号
     * @param orderNo           订单号
     * @param isPayAll          是否全额支付
     */
    public void sendPaymentMethod(int taskId, final String orderNo, final boolean isPayAll) {
        sendRequest(taskId, new ObserverCallback() {
            @Override
            public void process(BaseRequest base, ManagedChannelImpl channel, StreamObserver observer) {
                OrderBuyerServiceGrpc.OrderBuyerServiceStub stub = OrderBuyerServiceGrpc.newStub(channel);
                // isPayAll is sent as the allPay boolean, so both true and false reach the server
                // as given.
                OrderBuyer.OrderBuyerPayRequest request = OrderBuyer.OrderBuyerPayRequest.newBuilder().setBase(base)
                        .setOrderNo(orderNo)
                        .setAllPay(isPayAll)
                        .build();
                stub.payOrder(request,observer);
            }
        });
    }

    /**
     * 根据订单号生成支付宝订单信息
     * @param taskId 任务号
     * @param orderNo 订单号
     */
    public void buildAliPayOrder(int taskId,final String orderNo){
        sendRequest(taskId, new ObserverCallback() {
            @Override
            public void process(BaseRequest base, ManagedChannelImpl channel, StreamObserver observer) {
                AlipayServiceGrpc.AlipayServiceStub stub = AlipayServiceGrpc.newStub(channel);
                // Only the order number is sent. This method and buildWeiXinPayOrder have the same
                // shape and differ only in stub and request type.
                Alipay.BuildOrderRequest request = Alipay.BuildOrderRequest.newBuilder().setBase(base)
                        .setOrderNo(orderNo)
                        .build();
                stub = stub.withDeadlineAfter(GRPC_TIME_OUT_SECONDS, TimeUnit.SECONDS);
                // buildOrder runs under the deadline just applied, and its result arrives on
                // observer.
                stub.buildOrder(request,observer);
            }
        });
    }

    /**
     * 获取微信预支付对象信息
     * @param taskId 任务号
     * @param orderNo 订单号
     */
    public void buildWeiXinPayOrder(int taskId,final String orderNo){
        sendRequest(taskId, new ObserverCallback() {
            @Override
            public void process(BaseRequest base, ManagedChannelImpl channel, StreamObserver observer) {
                WeixinPayServiceGrpc.WeixinPayServiceStub stub = WeixinPayServiceGrpc.newStub(channel);
                // The WeChat prepay request carries the same order number field as the Alipay
                // request above.
                WeixinPay.PrepayRequest request = WeixinPay.PrepayRequest.newBuilder().setBase(base)
                        .setOrderNo(orderNo)
                        .build();
                stub = stub.withDeadlineAfter(GRPC_TIME_OUT_SECONDS, TimeUnit.SECONDS);
                // prepay is asynchronous like every other call here, so the prepay data is
                // available only inside the observer.
                stub.prepay(request,observer);
            }
        });
    }

    /**
     * 升级应用
     * @param taskId 任务号
     */
    public void upgradeApp(int taskId){
        sendRequest(taskId, new ObserverCallback() {
            @Override
            public void process(BaseRequest base, ManagedChannelImpl channel, StreamObserver observer) {
                VersionServiceGrpc.VersionServiceStub stub = VersionServiceGrpc.newStub(channel);
                // VersionRequest carries only base. The client sends no version value of its own
                // outside base.
                Version.VersionRequest request = Version.VersionRequest.newBuilder().setBase(base).build();
                stub = stub.withDeadlineAfter(GRPC_TIME_OUT_SECONDS, TimeUnit.SECONDS);
                stub.version(request,observer);
            }
        });
    }

    /**
     * 获取H5页面请求地址
     */
    public void getH5Urls(int taskId){
        sendRequest(taskId, new ObserverCallback() {
            @Override
            public void process(BaseRequest base, ManagedChannelImpl channel, StreamObserver observer) {
                H5UrlMapServiceGrpc.H5UrlMapServiceStub stub = H5UrlMapServiceGrpc.newStub(channel);
                // The H5 url map request takes no arguments besides base.
                H5UrlMapProto.H5UrlMapRequest request = H5UrlMapProto.H5UrlMapRequest.newBuilder().setBase(base).build();
                stub = stub.withDeadlineAfter(GRPC_TIME_OUT_SECONDS, TimeUnit.SECONDS);
                stub.getH5UrlMap(request,observer);
            }
        });
    }

    /**
     * 请求搜索热词
     * @param taskId 任务号
     */
    public void getSearchHotKeyword(int taskId){
        sendRequest(taskId, new ObserverCallback() {
            @Override
            public void process(BaseRequest base, ManagedChannelImpl channel, StreamObserver observer) {
                FuwuSearchServiceGrpc.FuwuSearchServiceStub stub = FuwuSearchServiceGrpc.newStub(channel);
                // The hot keyword request takes no arguments besides base. getSearchResult below
                // uses the same FuwuSearchService.
                FuwuSearchProto.RecommendWordRequest request = FuwuSearchProto.RecommendWordRequest.newBuilder().setBase(base).build();
                stub = stub.withDeadlineAfter(GRPC_TIME_OUT_SECONDS, TimeUnit.SECONDS);
                stub.recommendWord(request, observer);
            }
        });
    }

    /**
     * 请求搜索返回结果
     * @param taskId 任务号
     * @param keyWord 搜索关键词
     * @param pageIndex 服务端页码
     */
    public void getSearchResult(int taskId, final String keyWord, final int pageIndex){
        sendRequest(taskId, new ObserverCallback() {
            @Override
            public void process(BaseRequest base, ManagedChannelImpl channel, StreamObserver observer) {
                FuwuSearchServiceGrpc.FuwuSearchServiceStub stub = FuwuSearchServiceGrpc.newStub(channel);
                // keyWord fills searchParam and pageIndex fills page. A null keyword throws
                // NullPointerException, while an empty one is sent unchanged.
                FuwuSearchProto.FuwuSearchRequest request = FuwuSearchProto.FuwuSearchRequest.newBuilder().setBase(base).
                        setSearchParam(keyWord).setPage(pageIndex).build();
                stub = stub.withDeadlineAfter(GRPC_TIME_OUT_SECONDS, TimeUnit.SECONDS);
                stub.searchFuwu(request, observer);
            }
        });
    }

    /**
     * 获取IM登录所需信息
     *
     * @param taskId 任务号
     */
    public void getIMParams(int taskId) {
        sendRequest(taskId, new ObserverCallback() {
            @Override
            public void process(BaseRequest base, ManagedChannelImpl channel, StreamObserver observer) {
                ImLoginServiceGrpc.ImLoginServiceStub stub = ImLoginServiceGrpc.newStub(channel);
                // The IM login request carries only base, and doImLogin returns its data through
                // observer.
                ImLoginProto.ImLoginRequest request = ImLoginProto.ImLoginRequest.newBuilder().setBase(base).build();
                stub = stub.withDeadlineAfter(GRPC_TIME_OUT_SECONDS, TimeUnit.SECONDS);
                stub.doImLogin(request, observer);
            }
        });
    }

    /**
     * 获取消息未读数
     *
     * @param taskId 任务号
     */
    public void getSystemMessage(int taskId) {
        sendRequest(taskId, new ObserverCallback() {
            @Override
            public void process(BaseRequest base, ManagedChannelImpl channel, StreamObserver observer) {
                SystemMessageServiceGrpc.SystemMessageServiceStub stub = SystemMessageServiceGrpc.newStub(channel);
                // This asks for the unread count only. The messages themselves come from
                // getSystemMessageList on the same service.
                SystemMessageOuterClass.SystemMessageUnreadNumRequest request=SystemMessageOuterClass.SystemMessageUnreadNumRequest.newBuilder().setBase(base).build();
                stub = stub.withDeadlineAfter(GRPC_TIME_OUT_SECONDS, TimeUnit.SECONDS);
                stub.getUnreadNum(request,observer);
            }
        });
    }

    /**
     * 获取买家系统消息列表
     *
     * @param taskId 任务号
     */
    public void getSystemMessageList(int taskId,final int pageNo, final int pageSize) {
        sendRequest(taskId, new ObserverCallback() {
            @Override
            public void process(BaseRequest base, ManagedChannelImpl channel, StreamObserver observer) {
                SystemMessageServiceGrpc.SystemMessageServiceStub stub = SystemMessageServiceGrpc.newStub(channel);
                // This list is paged with pageNo and pageSize like ZanServiceHotList, not by a
                // single page like getDetailsList.
                SystemMessageOuterClass.SystemMessageListRequest request = SystemMessageOuterClass.SystemMessageListRequest.newBuilder().setBase(base).setPageNo(pageNo).setPageSize(pageSize).build();
                stub = stub.withDeadlineAfter(GRPC_TIME_OUT_SECONDS, TimeUnit.SECONDS);
                stub.listSystemMessage(request,observer);
            }
        });
    }
}
