/*
 * Wraps each remote call of the app's gRPC services in one public method that hands an anonymous
 * RequestSender to the inherited sendRequest, together with a caller-chosen request code. When
 * sendRequest runs that sender, invoke receives a BaseRequest, a ManagedChannelImpl and a
 * StreamObserver. It builds an asynchronous stub on the channel, fills a protobuf request whose
 * base field is the supplied BaseRequest, and starts a call whose replies go to the observer.
 * Every call except payOrder2 sets a deadline of defaultTimeout seconds. The class declares no
 * fields, so the channel, base request, observer and timeout all come from GrpcTask.
 */
package cn.taltatra.obdalin.request;

import android.text.TextUtils;

import cn.taltatra.obdalin.bean.UploadAvatarbean;

import com.obdalin.idl.alipay.Alipay;
import com.obdalin.idl.alipay.AlipayServiceGrpc;
import com.obdalin.idl.base.BaseRequest;
import com.obdalin.idl.classification.ClassificationOuterClass;
import com.obdalin.idl.classification.ClassificationServiceGrpc;
import com.obdalin.idl.demand.DemandProto;
import com.obdalin.idl.demand.DemandServiceGrpc;
import com.obdalin.idl.error.AppErrorProto;
import com.obdalin.idl.error.AppErrorServiceGrpc;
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
import com.obdalin.idl.index.IndexProto;
import com.obdalin.idl.index.IndexServiceGrpc;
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
 * Each public method follows the same shape, so a new endpoint means copying it with a new stub,
 * request builder and RPC name. Parameters read inside invoke are declared final because the
 * anonymous RequestSender captures them.
 */
public class ApiRequests extends GrpcTask {

    /**
     * Requests the items of one hot group, chosen by hotFuwuGroupId, from FuwuService's
     * hotFuwuGroupItem RPC. Nothing is returned: the reply reaches the caller only through the
     * observer that sendRequest supplies.
     */
    public void loadHotFuwuGroupItem(int requestCode, final int hotFuwuGroupId) {
        // requestCode is passed to sendRequest unchanged and is never read in this class, so
        // matching a reply to its caller depends entirely on what sendRequest does with it.
        sendRequest(requestCode, new RequestSender() {
            // invoke is the hook through which sendRequest supplies the base request, the channel
            // to call on and the observer that receives the reply. Each method's override uses all
            // three exactly once.
            @Override
            public void invoke(BaseRequest baseRequest, ManagedChannelImpl channel, StreamObserver RequestObserver) {
                // newStub returns an asynchronous stub, so the RPC call below returns at once and
                // results arrive later on the observer's onNext, onError and onCompleted.
                FuwuServiceGrpc.FuwuServiceStub stub = FuwuServiceGrpc.newStub(channel);
                Fuwu.HotFuwuGroupItemRequest request = Fuwu.HotFuwuGroupItemRequest.newBuilder().setBase(baseRequest).setHotFuwuGroupId(hotFuwuGroupId).build();
                // withDeadlineAfter measures from the moment it is called, so the defaultTimeout
                // seconds start when invoke runs, not when loadHotFuwuGroupItem was called. An
                // expired deadline reaches the observer's onError as DEADLINE_EXCEEDED.
                stub.withDeadlineAfter(defaultTimeout, TimeUnit.SECONDS).hotFuwuGroupItem(request, RequestObserver);
            }

        });
    }

    /**
     * Pages through FuwuService's hot list. pageNo and pageSize are copied into the request with
     * no range check on this side, so 0 or a negative value is sent as given.
     */
    public void loadHotFuwu(int requestCode, final int pageNo, final int pageSize) {
        sendRequest(requestCode, new RequestSender() {
            @Override
            public void invoke(BaseRequest baseRequest, ManagedChannelImpl channel, StreamObserver RequestObserver) {
                FuwuServiceGrpc.FuwuServiceStub stub = FuwuServiceGrpc.newStub(channel);
                Fuwu.HotFuwuRequest request = Fuwu.HotFuwuRequest.newBuilder().setBase(baseRequest).setPageNo(pageNo).setPageSize(pageSize).build();
                // hot is the RPC name on the same FuwuService stub type used by loadHotFuwuGroup,
                // loadHotFuwuGroupItem, interestingFuwu and industryFuwuPre.
                stub.withDeadlineAfter(defaultTimeout, TimeUnit.SECONDS).hot(request, RequestObserver);
            }

        });
    }

    /**
     * Lists services for an industry and sub-industry with a sort mode and a page window. All five
     * ints travel positionally, so swapping two of them at the call site compiles without
     * complaint and sends wrong fields.
     */
    public void loadIndustryFuwu(int requestCode, final int pageNo, final int pageSize, final int orderType, final int industryId, final int subIndustryId) {
        sendRequest(requestCode, new RequestSender() {
            @Override
            public void invoke(BaseRequest baseRequest, ManagedChannelImpl channel, StreamObserver RequestObserver) {
                FuwuServiceGrpc.FuwuServiceStub stub = FuwuServiceGrpc.newStub(channel);
                // Each int maps to the field of the same name, in the order pageNo, pageSize,
                // orderType, industryId, subIndustryId.
                Fuwu.IndustryFuwuRequest request = Fuwu.IndustryFuwuRequest.newBuilder().setBase(baseRequest).setPageNo(pageNo).setPageSize(pageSize).setOrderType(orderType).setIndustryId(industryId).setSubIndustryId(subIndustryId).build();
                stub.withDeadlineAfter(defaultTimeout, TimeUnit.SECONDS).industryFuwu(request, RequestObserver);
            }

        });
    }

    /**
     * Asks UpyunService for an upload signature for a given type and file postfix. It differs from
     * getSignature, which sends only the base request to a separate getSignature RPC on the same
     * service.
     */
    public void getUploadSignature(int requestCode, final int type, final String postfix) {
        sendRequest(requestCode, new RequestSender() {
            @Override
            public void invoke(BaseRequest baseRequest, ManagedChannelImpl channel, StreamObserver RequestObserver) {
                UpyunServiceGrpc.UpyunServiceStub stub = UpyunServiceGrpc.newStub(channel);
                // setPostfix throws NullPointerException for a null postfix, as protobuf-java
                // string setters reject null. That exception is raised from invoke, before the
                // call starts.
                UpyunFromApiProto.UploadSignatureRequest request = UpyunFromApiProto.UploadSignatureRequest.newBuilder().setBase(baseRequest)
                        .setType(type)
                        .setPostfix(postfix)
                        .build();
                stub.withDeadlineAfter(defaultTimeout, TimeUnit.SECONDS).getUploadSignature(request, RequestObserver);
            }

        });
    }

    /**
     * Reports an upload result back to UpyunService by copying the bean's code, message, url,
     * time, sign and extParam into a CallbackRequest.
     */
    public void uploadCallback(int requestCode, final UploadAvatarbean uploadAvatarbean) {
        sendRequest(requestCode, new RequestSender() {
            @Override
            public void invoke(BaseRequest baseRequest, ManagedChannelImpl channel, StreamObserver RequestObserver) {
                // The bean's getters run only here, inside invoke. Its values are therefore
                // whatever it holds when the sender runs, not necessarily when uploadCallback was
                // called.
                String extParam = uploadAvatarbean.getExtParam();
                String appId;
                // TextUtils.isEmpty is true for both null and a zero-length string, so a missing
                // extParam becomes an empty string. This keeps setExtParam, which rejects null,
                // from throwing.
                if (TextUtils.isEmpty(extParam)) {
                    appId = "";
                } else {
                    appId = extParam;
                }
                // Only extParam gets this treatment. A null message, url or sign makes the builder
                // throw NullPointerException before the call starts. code and time are ints and
                // cannot be null.
                int code = uploadAvatarbean.getCode();
                String message = uploadAvatarbean.getMessage();
                String url = uploadAvatarbean.getUrl();
                int time = uploadAvatarbean.getTime();
                String sign = uploadAvatarbean.getSign();
                UpyunServiceGrpc.UpyunServiceStub stub = UpyunServiceGrpc.newStub(channel);
                // The normalised appId, not the raw extParam, goes into the extParam field, so
                // null and empty input both arrive as an empty string.
                UpyunFromApiProto.CallbackRequest request = UpyunFromApiProto.CallbackRequest.newBuilder().setBase(baseRequest)
                        .setCode(code)
                        .setMessage(message)
                        .setUrl(url)
                        .setTime(time)
                        .setSign(sign)
                        .setExtParam(appId)
                        .build();
                stub.withDeadlineAfter(defaultTimeout, TimeUnit.SECONDS).uploadCallback(request, RequestObserver);
            }

        });
    }

    /**
     * Sends a PersonInfoParam the caller has already built. This method only pairs it with the
     * base request, so which profile fields are set is decided entirely by the caller.
     */
    public void updatePersonInfo(int requestCode, final PersonInfoProto.PersonInfoParam personInfoParam) {
        sendRequest(requestCode, new RequestSender() {
            @Override
            public void invoke(BaseRequest baseRequest, ManagedChannelImpl channel, StreamObserver RequestObserver) {
                PersonInfoServiceGrpc.PersonInfoServiceStub stub = PersonInfoServiceGrpc.newStub(channel);
                // setPersonInfoParam throws NullPointerException for a null message, so a caller
                // must pass at least an empty PersonInfoParam.
                PersonInfoProto.PersonInfoUpdateRequest request = PersonInfoProto.PersonInfoUpdateRequest.newBuilder().setBase(baseRequest).setPersonInfoParam(personInfoParam).build();
                stub.withDeadlineAfter(defaultTimeout, TimeUnit.SECONDS).updatePersonInfo(request, RequestObserver);
            }

        });
    }

    /**
     * Fetches hot groups for a source string. source is the only filter sent, and a null source
     * throws in setSource.
     */
    public void loadHotFuwuGroup(int requestCode, final String source) {
        sendRequest(requestCode, new RequestSender() {
            @Override
            public void invoke(BaseRequest baseRequest, ManagedChannelImpl channel, StreamObserver RequestObserver) {
                FuwuServiceGrpc.FuwuServiceStub stub = FuwuServiceGrpc.newStub(channel);
                Fuwu.HotFuwuGroupRequest hotFuwuGroupRequest = Fuwu.HotFuwuGroupRequest.newBuilder().setBase(baseRequest).setSource(source).build();
                stub.withDeadlineAfter(defaultTimeout, TimeUnit.SECONDS).hotFuwuGroup(hotFuwuGroupRequest, RequestObserver);
            }

        });
    }

    /**
     * Asks LoginService whether a mobile number is registered. type is sent with it unchanged, and
     * the answer comes only through the observer.
     */
    public void checkIsRegistered(int requestCode, final String mobile, final int type) {
        sendRequest(requestCode, new RequestSender() {
            @Override
            public void invoke(BaseRequest baseRequest, ManagedChannelImpl channel, StreamObserver RequestObserver) {
                LoginServiceGrpc.LoginServiceStub stub = LoginServiceGrpc.newStub(channel);
                AppLoginProto.CheckIsRegisteredRequest registerRequest = AppLoginProto.CheckIsRegisteredRequest.newBuilder().setBase(baseRequest).setMobile(mobile).setType(type).build();
                stub.withDeadlineAfter(defaultTimeout, TimeUnit.SECONDS).checkIsRegistered(registerRequest, RequestObserver);
            }

        });
    }

    /**
     * Verifies a mobile and verification code for the password-reset flow. forgotPasswordSave
     * later sends only the mobile and new password, so that step carries no code; on this side the
     * two requests share only the mobile and base request.
     */
    public void forgotPasswordCheck(int requestCode, final String mobile, final String verfyCode) {
        sendRequest(requestCode, new RequestSender() {
            @Override
            public void invoke(BaseRequest baseRequest, ManagedChannelImpl channel, StreamObserver RequestObserver) {
                LoginServiceGrpc.LoginServiceStub stub = LoginServiceGrpc.newStub(channel);
                // The code goes into the field spelled setVerfyCode, as named by the generated
                // builder.
                AppLoginProto.ForgotPwdCheckRequest forgotPwdCheckRequest = AppLoginProto.ForgotPwdCheckRequest.newBuilder().setBase(baseRequest).setMobile(mobile).setVerfyCode(verfyCode).build();
                stub.withDeadlineAfter(defaultTimeout, TimeUnit.SECONDS).forgotPasswordCheck(forgotPwdCheckRequest, RequestObserver);
            }

        });
    }

    /**
     * Posts a buyer's text and score for one order through OrderBuyerService. score is forwarded
     * as an int with no range check here.
     */
    public void commentOrder(int requestCode, final String orderNo, final String content, final int score) {
        sendRequest(requestCode, new RequestSender() {
            @Override
            public void invoke(BaseRequest baseRequest, ManagedChannelImpl channel, StreamObserver RequestObserver) {
                OrderBuyerServiceGrpc.OrderBuyerServiceStub stub = OrderBuyerServiceGrpc.newStub(channel);
                OrderBuyer.OrderBuyerCommentRequest commentRequest = OrderBuyer.OrderBuyerCommentRequest.newBuilder().setBase(baseRequest).setOrderNo(orderNo).setContent(content).setScore(score).build();
                stub.withDeadlineAfter(defaultTimeout, TimeUnit.SECONDS).commentOrder(commentRequest, RequestObserver);
            }

        });
    }

    /**
     * Logs in with mobile, password and clientId. clientId is also the only field besides the base
     * request that logout sends.
     */
    public void passwordLogin(int requestCode, final String mobile, final String password, final String clientId) {
        sendRequest(requestCode, new RequestSender() {
            @Override
            public void invoke(BaseRequest baseRequest, ManagedChannelImpl channel, StreamObserver RequestObserver) {
                LoginServiceGrpc.LoginServiceStub stub = LoginServiceGrpc.newStub(channel);
                AppLoginProto.PasswordLoginRequest passwordLoginRequest = AppLoginProto.PasswordLoginRequest.newBuilder().setBase(baseRequest).setMobile(mobile).setPassword(password).setClientId(clientId).build();
                stub.withDeadlineAfter(defaultTimeout, TimeUnit.SECONDS).passwordLogin(passwordLoginRequest, RequestObserver);
            }

        });
    }

    /**
     * Registers a mobile with code, password and clientId. The parameter order (mobile,
     * verifyCode, clientId, password) differs from the order the builder sets them, so the four
     * Strings must be matched by position with care.
     */
    public void register(int requestCode, final String mobile, final String verifyCode, final String clientId, final String password) {
        sendRequest(requestCode, new RequestSender() {
            @Override
            public void invoke(BaseRequest baseRequest, ManagedChannelImpl channel, StreamObserver RequestObserver) {
                LoginServiceGrpc.LoginServiceStub stub = LoginServiceGrpc.newStub(channel);
                // The local is named passwordLoginRequest but holds a RegisterRequest. verifyCode
                // is stored through setVerfyCode.
                AppLoginProto.RegisterRequest passwordLoginRequest = AppLoginProto.RegisterRequest.newBuilder().setBase(baseRequest).setMobile(mobile).setVerfyCode(verifyCode).setPassword(password).setClientId(clientId).build();
                stub.withDeadlineAfter(defaultTimeout, TimeUnit.SECONDS).register(passwordLoginRequest, RequestObserver);
            }

        });
    }

    /**
     * Seller-side accept through OrderSellerService, sending the order number, a price as a String
     * and the actual phases.
     */
    public void acceptOrder(int requestCode, final String orderNo, final String price, final List<OrderSeller.FuwuPhaseActual> fuwuPhaseActualList) {
        sendRequest(requestCode, new RequestSender() {
            @Override
            public void invoke(BaseRequest baseRequest, ManagedChannelImpl channel, StreamObserver RequestObserver) {
                OrderSellerServiceGrpc.OrderSellerServiceStub stub = OrderSellerServiceGrpc.newStub(channel);
                // addAllFuwuPhase keeps the list order and throws NullPointerException for a null
                // list or a null element. An empty list sends no phases at all.
                OrderSeller.AcceptOrderRequest passwordLoginRequest = OrderSeller.AcceptOrderRequest.newBuilder().setBase(baseRequest).setOrderNo(orderNo).setPrice(price).addAllFuwuPhase(fuwuPhaseActualList).build();
                stub.withDeadlineAfter(defaultTimeout, TimeUnit.SECONDS).accept(passwordLoginRequest, RequestObserver);
            }

        });
    }

    /**
     * Sends new prices for an order as Strings. addAllPrices keeps list order, so ["100", "50"]
     * arrives as two entries in that order, and a null list or element throws.
     */
    public void modifyPrice(int requestCode, final String orderNo, final List<String> priceList) {
        sendRequest(requestCode, new RequestSender() {
            @Override
            public void invoke(BaseRequest baseRequest, ManagedChannelImpl channel, StreamObserver RequestObserver) {
                OrderSellerServiceGrpc.OrderSellerServiceStub stub = OrderSellerServiceGrpc.newStub(channel);
                OrderSeller.ModifyPriceRequest modifyPriceRequest = OrderSeller.ModifyPriceRequest.newBuilder().setBase(baseRequest).setOrderNo(orderNo).addAllPrices(priceList).build();
                stub.withDeadlineAfter(defaultTimeout, TimeUnit.SECONDS).modifyPrice(modifyPriceRequest, RequestObserver);
            }

        });
    }

    /**
     * Buyer payment request through OrderBuyerService. isAllPhase is stored in the allPay field.
     */
    public void payOrder2(int requestCode, final String orderNo, final boolean isAllPhase) {
        sendRequest(requestCode, new RequestSender() {
            @Override
            public void invoke(BaseRequest baseRequest, ManagedChannelImpl channel, StreamObserver RequestObserver) {
                OrderBuyerServiceGrpc.OrderBuyerServiceStub stub = OrderBuyerServiceGrpc.newStub(channel);
                OrderBuyer.OrderBuyerPayRequest payRequest = OrderBuyer.OrderBuyerPayRequest.newBuilder().setBase(baseRequest).setOrderNo(orderNo).setAllPay(isAllPhase).build();
                // The stub is used here without withDeadlineAfter, so the defaultTimeout deadline
                // that bounds every other call in this class does not apply to payOrder2.
                stub.payOrder(payRequest, RequestObserver);
            }

        });
    }

    /**
     * Lists orders for either the seller or the buyer view, chosen by isSeller.
     */
    public void listOrder(int requestCode, final boolean isSeller, final int orderType, final int pageNo, final int pageSize) {
        sendRequest(requestCode, new RequestSender() {
            @Override
            public void invoke(BaseRequest baseRequest, ManagedChannelImpl channel, StreamObserver RequestObserver) {
                OrderListServiceGrpc.OrderListServiceStub stub = OrderListServiceGrpc.newStub(channel);
                // orderType is written into the status field, not into a field named type,
                // followed by the page window.
                OrderList.OrderListRequest orderListRequest = OrderList.OrderListRequest.newBuilder().setBase(baseRequest).setIsSeller(isSeller).setStatus(orderType).setPageNo(pageNo).setPageSize(pageSize).build();
                stub.withDeadlineAfter(defaultTimeout, TimeUnit.SECONDS).listOrder(orderListRequest, RequestObserver);
            }

        });
    }

    /**
     * Starts the app-init RPC with nothing but the base request.
     */
    public void initApp(int requestCode) {
        sendRequest(requestCode, new RequestSender() {
            @Override
            public void invoke(BaseRequest baseRequest, ManagedChannelImpl channel, StreamObserver RequestObserver) {
                AppInitServiceGrpc.AppInitServiceStub stub = AppInitServiceGrpc.newStub(channel);
                // The local is named orderListRequest but holds an InitRequest, built with only
                // the base field set.
                AppInitProto.InitRequest orderListRequest = AppInitProto.InitRequest.newBuilder().setBase(baseRequest).build();
                stub.withDeadlineAfter(defaultTimeout, TimeUnit.SECONDS).initApp(orderListRequest, RequestObserver);
            }

        });
    }

    /**
     * Requests one service's detail by fuwuId from FuwuDetailService, a separate service stub from
     * FuwuService.
     */
    public void getFuwuDetail(int requestCode, final int fuwuId) {
        sendRequest(requestCode, new RequestSender() {
            @Override
            public void invoke(BaseRequest baseRequest, ManagedChannelImpl channel, StreamObserver RequestObserver) {
                FuwuDetailServiceGrpc.FuwuDetailServiceStub stub = FuwuDetailServiceGrpc.newStub(channel);
                FuwuDetailProto.FuwuDetailRequest fuwuDetailRequest = FuwuDetailProto.FuwuDetailRequest.newBuilder().setBase(baseRequest).setFuwuId(fuwuId).build();
                stub.withDeadlineAfter(defaultTimeout, TimeUnit.SECONDS).getFuwuDetail(fuwuDetailRequest, RequestObserver);
            }

        });
    }

    /**
     * Pages through system messages. getUnreadNum calls the same SystemMessageService stub type
     * but sends only the base request.
     */
    public void listSystemMessage(int requestCode, final int pageNo, final int pageSize) {
        sendRequest(requestCode, new RequestSender() {
            @Override
            public void invoke(BaseRequest baseRequest, ManagedChannelImpl channel, StreamObserver RequestObserver) {
                SystemMessageServiceGrpc.SystemMessageServiceStub stub = SystemMessageServiceGrpc.newStub(channel);
                SystemMessageOuterClass.SystemMessageListRequest systemMessageListRequest = SystemMessageOuterClass.SystemMessageListRequest.newBuilder().setBase(baseRequest).setPageNo(pageNo).setPageSize(pageSize).build();
                stub.withDeadlineAfter(defaultTimeout, TimeUnit.SECONDS).listSystemMessage(systemMessageListRequest, RequestObserver);
            }

        });
    }

    /**
     * Buyer-side order creation: sends the chosen fuwuId and the demand text. A null demand throws
     * in setDemand.
     */
    public void generateOrder(int requestCode, final int fuwuId, final String demand) {
        sendRequest(requestCode, new RequestSender() {
            @Override
            public void invoke(BaseRequest baseRequest, ManagedChannelImpl channel, StreamObserver RequestObserver) {
                OrderBuyerServiceGrpc.OrderBuyerServiceStub stub = OrderBuyerServiceGrpc.newStub(channel);
                OrderBuyer.OrderBuyerGenerateRequest generateRequest = OrderBuyer.OrderBuyerGenerateRequest.newBuilder().setBase(baseRequest).setFuwuId(fuwuId).setDemand(demand).build();
                stub.withDeadlineAfter(defaultTimeout, TimeUnit.SECONDS).generateOrder(generateRequest, RequestObserver);
            }

        });
    }

    /**
     * Asks FuwuService's interesting RPC for services tied to a source string, built the same way
     * as loadHotFuwuGroup's request.
     */
    public void interestingFuwu(int requestCode, final String source) {
        sendRequest(requestCode, new RequestSender() {
            @Override
            public void invoke(BaseRequest baseRequest, ManagedChannelImpl channel, StreamObserver RequestObserver) {
                FuwuServiceGrpc.FuwuServiceStub stub = FuwuServiceGrpc.newStub(channel);
                Fuwu.InterestingFuwuRequest interestingFuwuRequest = Fuwu.InterestingFuwuRequest.newBuilder().setBase(baseRequest).setSource(source).build();
                stub.withDeadlineAfter(defaultTimeout, TimeUnit.SECONDS).interesting(interestingFuwuRequest, RequestObserver);
            }

        });
    }

    /**
     * Searches services through FuwuSearchService. Only a page number is sent, with no page size,
     * unlike loadHotFuwu.
     */
    public void searchFuwu(int requestCode, final String keyword, final int page) {
        sendRequest(requestCode, new RequestSender() {
            @Override
            public void invoke(BaseRequest baseRequest, ManagedChannelImpl channel, StreamObserver RequestObserver) {
                FuwuSearchServiceGrpc.FuwuSearchServiceStub stub = FuwuSearchServiceGrpc.newStub(channel);
                // The keyword goes into the searchParam field, not a field named keyword.
                FuwuSearchProto.FuwuSearchRequest fuwuSearchRequest = FuwuSearchProto.FuwuSearchRequest.newBuilder().setBase(baseRequest).setSearchParam(keyword).setPage(page).build();
                stub.withDeadlineAfter(defaultTimeout, TimeUnit.SECONDS).searchFuwu(fuwuSearchRequest, RequestObserver);
            }

        });
    }

    /**
     * Final step of the reset flow started by forgotPasswordCheck. It sends only mobile and new
     * password, so it carries nothing from the earlier check but the shared base request.
     */
    public void forgotPasswordSave(int requestCode, final String mobile, final String password) {
        sendRequest(requestCode, new RequestSender() {
            @Override
            public void invoke(BaseRequest baseRequest, ManagedChannelImpl channel, StreamObserver RequestObserver) {
                LoginServiceGrpc.LoginServiceStub stub = LoginServiceGrpc.newStub(channel);
                AppLoginProto.ForgotPwdSaveRequest forgotPwdSaveRequest = AppLoginProto.ForgotPwdSaveRequest.newBuilder().setBase(baseRequest).setMobile(mobile).setPassword(password).build();
                stub.withDeadlineAfter(defaultTimeout, TimeUnit.SECONDS).forgotPasswordSave(forgotPwdSaveRequest, RequestObserver);
            }

        });
    }

    /**
     * Publishes a demand with contact mobile, name, description and voice as four Strings. Each
     * setter rejects null, so every argument needs at least an empty string.
     */
    public void publishDemand(int requestCode, final String mobile, final String name, final String description, final String voice) {
        sendRequest(requestCode, new RequestSender() {
            @Override
            public void invoke(BaseRequest baseRequest, ManagedChannelImpl channel, StreamObserver RequestObserver) {
                DemandServiceGrpc.DemandServiceStub stub = DemandServiceGrpc.newStub(channel);
                DemandProto.DemandPublishRequest demandPublishRequest = DemandProto.DemandPublishRequest.newBuilder().setBase(baseRequest).setMobile(mobile).setName(name).setDescription(description).setVoice(voice).build();
                stub.withDeadlineAfter(defaultTimeout, TimeUnit.SECONDS).publish(demandPublishRequest, RequestObserver);
            }

        });
    }

    /**
     * Requests a trade-volume figure from IndexService with only the base request.
     */
    public void tradeVolume(int requestCode) {
        sendRequest(requestCode, new RequestSender() {
            @Override
            public void invoke(BaseRequest baseRequest, ManagedChannelImpl channel, StreamObserver RequestObserver) {
                IndexServiceGrpc.IndexServiceStub stub = IndexServiceGrpc.newStub(channel);
                IndexProto.TradeVolumeRequest tradeVolumeRequest = IndexProto.TradeVolumeRequest.newBuilder().setBase(baseRequest).build();
                stub.withDeadlineAfter(defaultTimeout, TimeUnit.SECONDS).tradeVolume(tradeVolumeRequest, RequestObserver);
            }

        });
    }

    /**
     * Loads a seller's shop info by sellerId. The first parameter is named requestId here but
     * plays the same role as requestCode elsewhere.
     */
    public void getShopInfo(int requestId, final int sellerId) {

        sendRequest(requestId, new RequestSender() {
            @Override
            public void invoke(BaseRequest baseRequest, ManagedChannelImpl channel, StreamObserver RequestObserver) {
                SellerInfoServiceGrpc.SellerInfoServiceStub stub = SellerInfoServiceGrpc.newStub(channel);
                SellerInfoProto.ShopInfoRequest requestBuilder = SellerInfoProto.ShopInfoRequest.newBuilder().setBase(baseRequest).setSellerId(sellerId).build();
                stub.withDeadlineAfter(defaultTimeout, TimeUnit.SECONDS).getShopInfo(requestBuilder, RequestObserver);
            }

        });
    }

    /**
     * Asks LoginService to send a verification code to a mobile. The code returned to the user
     * feeds the verifyCode argument of register and forgotPasswordCheck.
     */
    public void sendVerfyCode(int requestCode, final String mobile) {
        sendRequest(requestCode, new RequestSender() {
            @Override
            public void invoke(BaseRequest baseRequest, ManagedChannelImpl channel, StreamObserver RequestObserver) {
                LoginServiceGrpc.LoginServiceStub stub = LoginServiceGrpc.newStub(channel);
                AppLoginProto.SendCodeRequest sendCodeRequest = AppLoginProto.SendCodeRequest.newBuilder().setBase(baseRequest).setMobile(mobile).build();
                stub.withDeadlineAfter(defaultTimeout, TimeUnit.SECONDS).sendVerfyCode(sendCodeRequest, RequestObserver);
            }

        });
    }

    /**
     * Seller-side rejection with a reason text.
     */
    public void rejectOrder(int requestCode, final String orderId, final String reason) {
        sendRequest(requestCode, new RequestSender() {
            @Override
            public void invoke(BaseRequest baseRequest, ManagedChannelImpl channel, StreamObserver RequestObserver) {
                OrderSellerServiceGrpc.OrderSellerServiceStub stub = OrderSellerServiceGrpc.newStub(channel);
                // The orderId argument is stored in the orderNo field, as in the other order
                // calls.
                OrderSeller.RejectOrderRequest rejectOrderRequest = OrderSeller.RejectOrderRequest.newBuilder().setBase(baseRequest).setOrderNo(orderId).setReason(reason).build();
                stub.withDeadlineAfter(defaultTimeout, TimeUnit.SECONDS).reject(rejectOrderRequest, RequestObserver);
            }

        });
    }

    /**
     * Lists banner events from BannerEventService with only the base request.
     */
    public void listBannerEvent(int requestCode) {
        sendRequest(requestCode, new RequestSender() {
            @Override
            public void invoke(BaseRequest baseRequest, ManagedChannelImpl channel, StreamObserver RequestObserver) {
                BannerEventServiceGrpc.BannerEventServiceStub stub = BannerEventServiceGrpc.newStub(channel);
                BannerEventProto.BannerEventRequest bannerEventRequest = BannerEventProto.BannerEventRequest.newBuilder().setBase(baseRequest).build();
                stub.withDeadlineAfter(defaultTimeout, TimeUnit.SECONDS).listBannerEvent(bannerEventRequest, RequestObserver);
            }

        });
    }

    /**
     * Pages through StoreService's service list. Only a page number is sent, as with storeShopList
     * on the same stub type.
     */
    public void storeFuwuList(int requestCode, final int page) {
        sendRequest(requestCode, new RequestSender() {
            @Override
            public void invoke(BaseRequest baseRequest, ManagedChannelImpl channel, StreamObserver RequestObserver) {
                StoreServiceGrpc.StoreServiceStub stub = StoreServiceGrpc.newStub(channel);
                StoreProto.StoreFuwuListRequest listRequest = StoreProto.StoreFuwuListRequest.newBuilder().setBase(baseRequest).setPage(page).build();
                stub.withDeadlineAfter(defaultTimeout, TimeUnit.SECONDS).storeFuwuList(listRequest, RequestObserver);
            }

        });
    }

    /**
     * Logs out through LogoutService, a separate stub from LoginService, sending clientId along
     * with the base request.
     */
    public void logout(int requestCode, final String clientId) {
        sendRequest(requestCode, new RequestSender() {
            @Override
            public void invoke(BaseRequest baseRequest, ManagedChannelImpl channel, StreamObserver RequestObserver) {
                LogoutServiceGrpc.LogoutServiceStub stub = LogoutServiceGrpc.newStub(channel);
                AppLogoutProto.LogoutRequest logoutRequest = AppLogoutProto.LogoutRequest.newBuilder().setBase(baseRequest).setClientId(clientId).build();
                stub.withDeadlineAfter(defaultTimeout, TimeUnit.SECONDS).logout(logoutRequest, RequestObserver);
            }

        });
    }

    /**
     * Reads the current profile with only the base request. The caller's identity can only come
     * from the BaseRequest, since no other field is set.
     */
    public void getPersonInfo(int requestCode) {
        sendRequest(requestCode, new RequestSender() {
            @Override
            public void invoke(BaseRequest baseRequest, ManagedChannelImpl channel, StreamObserver RequestObserver) {
                PersonInfoServiceGrpc.PersonInfoServiceStub stub = PersonInfoServiceGrpc.newStub(channel);
                PersonInfoProto.PersonInfoQueryRequest personInfoQueryRequest = PersonInfoProto.PersonInfoQueryRequest.newBuilder().setBase(baseRequest).build();
                stub.withDeadlineAfter(defaultTimeout, TimeUnit.SECONDS).getPersonInfo(personInfoQueryRequest, RequestObserver);
            }

        });
    }

    /**
     * Pages through StoreService's shop list with a page number only, parallel to storeFuwuList.
     */
    public void storeShopList(int requestCode, final int page) {
        sendRequest(requestCode, new RequestSender() {
            @Override
            public void invoke(BaseRequest baseRequest, ManagedChannelImpl channel, StreamObserver RequestObserver) {
                StoreServiceGrpc.StoreServiceStub stub = StoreServiceGrpc.newStub(channel);
                StoreProto.StoreShopListRequest shopListRequest = StoreProto.StoreShopListRequest.newBuilder().setBase(baseRequest).setPage(page).build();
                stub.withDeadlineAfter(defaultTimeout, TimeUnit.SECONDS).storeShopList(shopListRequest, RequestObserver);
            }

        });
    }

    /**
     * Requests share info for a url through ShareService. A null url throws in setUrl.
     */
    public void getShareInfo(int requestCode, final String url) {
        sendRequest(requestCode, new RequestSender() {
            @Override
            public void invoke(BaseRequest baseRequest, ManagedChannelImpl channel, StreamObserver RequestObserver) {
                ShareServiceGrpc.ShareServiceStub stub = ShareServiceGrpc.newStub(channel);
                ShareProto.GetShareInfoRequest getShareInfoRequest = ShareProto.GetShareInfoRequest.newBuilder().setBase(baseRequest).setUrl(url).build();
                stub.withDeadlineAfter(defaultTimeout, TimeUnit.SECONDS).getShareInfo(getShareInfoRequest, RequestObserver);
            }

        });
    }

    /**
     * Requests a signature from UpyunService with only the base request, unlike
     * getUploadSignature, which also sends type and postfix.
     */
    public void getSignature(int requestCode) {
        sendRequest(requestCode, new RequestSender() {
            @Override
            public void invoke(BaseRequest baseRequest, ManagedChannelImpl channel, StreamObserver RequestObserver) {
                UpyunServiceGrpc.UpyunServiceStub stub = UpyunServiceGrpc.newStub(channel);
                UpyunFromApiProto.SignatureRequest signatureRequest = UpyunFromApiProto.SignatureRequest.newBuilder().setBase(baseRequest).build();
                stub.withDeadlineAfter(defaultTimeout, TimeUnit.SECONDS).getSignature(signatureRequest, RequestObserver);
            }

        });
    }

    /**
     * Loads one order's detail by orderNo through OrderDetailService, separate from the buyer and
     * seller stubs.
     */
    public void orderDetail(int requestCode, final String orderNo) {
        sendRequest(requestCode, new RequestSender() {
            @Override
            public void invoke(BaseRequest baseRequest, ManagedChannelImpl channel, StreamObserver RequestObserver) {
                OrderDetailServiceGrpc.OrderDetailServiceStub stub = OrderDetailServiceGrpc.newStub(channel);
                OrderDetail.OrderDetailRequest orderDetailRequest = OrderDetail.OrderDetailRequest.newBuilder().setBase(baseRequest).setOrderNo(orderNo).build();
                stub.withDeadlineAfter(defaultTimeout, TimeUnit.SECONDS).orderDetail(orderDetailRequest, RequestObserver);
            }

        });
    }

    /**
     * Fetches the classification tree from ClassificationService with only the base request.
     */
    public void getClassification(int requestCode) {
        sendRequest(requestCode, new RequestSender() {
            @Override
            public void invoke(BaseRequest baseRequest, ManagedChannelImpl channel, StreamObserver RequestObserver) {
                ClassificationServiceGrpc.ClassificationServiceStub stub = ClassificationServiceGrpc.newStub(channel);
                ClassificationOuterClass.ClassificationRequest classificationRequest = ClassificationOuterClass.ClassificationRequest.newBuilder().setBase(baseRequest).build();
                stub.withDeadlineAfter(defaultTimeout, TimeUnit.SECONDS).getClassification(classificationRequest, RequestObserver);
            }

        });

    }

    /**
     * Seller-side completion of an order through OrderSellerService's complete RPC. The buyer's
     * confirmOrder goes through OrderBuyerService instead.
     */
    public void completeOrder(int requestCode, final String orderNo) {
        sendRequest(requestCode, new RequestSender() {
            @Override
            public void invoke(BaseRequest baseRequest, ManagedChannelImpl channel, StreamObserver RequestObserver) {
                OrderSellerServiceGrpc.OrderSellerServiceStub stub = OrderSellerServiceGrpc.newStub(channel);
                OrderSeller.CompleteOrderRequest completeOrderRequest = OrderSeller.CompleteOrderRequest.newBuilder().setBase(baseRequest).setOrderNo(orderNo).build();
                stub.withDeadlineAfter(defaultTimeout, TimeUnit.SECONDS).complete(completeOrderRequest, RequestObserver);
            }

        });
    }

    /**
     * Calls FuwuService's industryFuwuPre RPC with no parameters, a separate RPC from industryFuwu
     * with its five filters.
     */
    public void industryFuwuPre(int requestCode) {
        sendRequest(requestCode, new RequestSender() {
            @Override
            public void invoke(BaseRequest baseRequest, ManagedChannelImpl channel, StreamObserver RequestObserver) {
                FuwuServiceGrpc.FuwuServiceStub stub = FuwuServiceGrpc.newStub(channel);
                Fuwu.IndustryFuwuPreRequest industryFuwuPreRequest = Fuwu.IndustryFuwuPreRequest.newBuilder().setBase(baseRequest).build();
                stub.withDeadlineAfter(defaultTimeout, TimeUnit.SECONDS).industryFuwuPre(industryFuwuPreRequest, RequestObserver);
            }

        });
    }

    /**
     * Buyer-side confirmation of an order through OrderBuyerService, sending only the order
     * number.
     */
    public void confirmOrder(int requestCode, final String orderNo) {
        sendRequest(requestCode, new RequestSender() {
            @Override
            public void invoke(BaseRequest baseRequest, ManagedChannelImpl channel, StreamObserver RequestObserver) {
                OrderBuyerServiceGrpc.OrderBuyerServiceStub stub = OrderBuyerServiceGrpc.newStub(channel);
                OrderBuyer.OrderBuyerConfirmRequest orderBuyerConfirmRequest = OrderBuyer.OrderBuyerConfirmRequest.newBuilder().setBase(baseRequest).setOrderNo(orderNo).build();
                stub.withDeadlineAfter(defaultTimeout, TimeUnit.SECONDS).confirmOrder(orderBuyerConfirmRequest, RequestObserver);
            }

        });
    }

    /**
     * Asks VersionService for version data. Only the base request is sent, so any client version
     * the server compares against must travel inside BaseRequest.
     */
    public void getVersion(int requestCode) {
        sendRequest(requestCode, new RequestSender() {
            @Override
            public void invoke(BaseRequest baseRequest, ManagedChannelImpl channel, StreamObserver RequestObserver) {
                VersionServiceGrpc.VersionServiceStub stub = VersionServiceGrpc.newStub(channel);
                Version.VersionRequest versionRequest = Version.VersionRequest.newBuilder().setBase(baseRequest).build();
                stub.withDeadlineAfter(defaultTimeout, TimeUnit.SECONDS).version(versionRequest, RequestObserver);
            }

        });
    }

    /**
     * Builds a payment order on AlipayService for an orderNo. prepay does the same on
     * WeixinPayService, and both take only the order number.
     */
    public void buildOrder(int requestCode, final String orderNo) {
        sendRequest(requestCode, new RequestSender() {
            @Override
            public void invoke(BaseRequest baseRequest, ManagedChannelImpl channel, StreamObserver RequestObserver) {
                AlipayServiceGrpc.AlipayServiceStub stub = AlipayServiceGrpc.newStub(channel);
                Alipay.BuildOrderRequest buildOrderRequest = Alipay.BuildOrderRequest.newBuilder().setBase(baseRequest).setOrderNo(orderNo).build();
                stub.withDeadlineAfter(defaultTimeout, TimeUnit.SECONDS).buildOrder(buildOrderRequest, RequestObserver);
            }

        });
    }

    /**
     * Fetches a map of H5 URLs from H5UrlMapService with only the base request.
     */
    public void getH5UrlMap(int requestCode) {
        sendRequest(requestCode, new RequestSender() {
            @Override
            public void invoke(BaseRequest baseRequest, ManagedChannelImpl channel, StreamObserver RequestObserver) {
                H5UrlMapServiceGrpc.H5UrlMapServiceStub stub = H5UrlMapServiceGrpc.newStub(channel);
                H5UrlMapProto.H5UrlMapRequest h5UrlMapRequest = H5UrlMapProto.H5UrlMapRequest.newBuilder().setBase(baseRequest).build();
                stub.withDeadlineAfter(defaultTimeout, TimeUnit.SECONDS).getH5UrlMap(h5UrlMapRequest, RequestObserver);
            }

        });
    }

    /**
     * Requests a prepay order from WeixinPayService for an orderNo, the counterpart of buildOrder
     * on AlipayService.
     */
    public void prepay(int requestCode, final String orderNo) {
        sendRequest(requestCode, new RequestSender() {
            @Override
            public void invoke(BaseRequest baseRequest, ManagedChannelImpl channel, StreamObserver RequestObserver) {
                WeixinPayServiceGrpc.WeixinPayServiceStub stub = WeixinPayServiceGrpc.newStub(channel);
                WeixinPay.PrepayRequest prepayRequest = WeixinPay.PrepayRequest.newBuilder().setBase(baseRequest).setOrderNo(orderNo).build();
                stub.withDeadlineAfter(defaultTimeout, TimeUnit.SECONDS).prepay(prepayRequest, RequestObserver);
            }

        });
    }

    /**
     * Fetches recommended search words from FuwuSearchService, the same stub type searchFuwu uses.
     */
    public void recommendWord(int requestCode) {
        sendRequest(requestCode, new RequestSender() {
            @Override
            public void invoke(BaseRequest baseRequest, ManagedChannelImpl channel, StreamObserver RequestObserver) {
                FuwuSearchServiceGrpc.FuwuSearchServiceStub stub = FuwuSearchServiceGrpc.newStub(channel);
                FuwuSearchProto.RecommendWordRequest recommendWordRequest = FuwuSearchProto.RecommendWordRequest.newBuilder().setBase(baseRequest).build();
                stub.withDeadlineAfter(defaultTimeout, TimeUnit.SECONDS).recommendWord(recommendWordRequest, RequestObserver);
            }

        });
    }

    /**
     * Sends a log text to AppErrorService. It travels through the same sendRequest path, channel
     * and defaultTimeout as the calls it may describe, so it can fail for the same reasons.
     */
    public void logError(int requestCode, final String logContent) {
        sendRequest(requestCode, new RequestSender() {
            @Override
            public void invoke(BaseRequest baseRequest, ManagedChannelImpl channel, StreamObserver RequestObserver) {
                AppErrorServiceGrpc.AppErrorServiceStub stub = AppErrorServiceGrpc.newStub(channel);
                // setLogContent rejects null, so a caller holding no text must pass an empty
                // string rather than null.
                AppErrorProto.ErrorLogRequest errorLogRequest = AppErrorProto.ErrorLogRequest.newBuilder().setBase(baseRequest).setLogContent(logContent).build();
                stub.withDeadlineAfter(defaultTimeout, TimeUnit.SECONDS).log(errorLogRequest, RequestObserver);
            }

        });
    }

    /**
     * Requests IM login data from ImLoginService with only the base request. Whatever the reply
     * holds reaches the caller only through the observer.
     */
    public void doImLogin(int requestCode) {
        sendRequest(requestCode, new RequestSender() {
            @Override
            public void invoke(BaseRequest baseRequest, ManagedChannelImpl channel, StreamObserver RequestObserver) {
                ImLoginServiceGrpc.ImLoginServiceStub stub = ImLoginServiceGrpc.newStub(channel);
                ImLoginProto.ImLoginRequest imLoginRequest = ImLoginProto.ImLoginRequest.newBuilder().setBase(baseRequest).build();
                stub.withDeadlineAfter(defaultTimeout, TimeUnit.SECONDS).doImLogin(imLoginRequest, RequestObserver);
            }

        });
    }

    /**
     * Requests the unread system-message count with only the base request, through the same
     * SystemMessageService as listSystemMessage.
     */
    public void getUnreadNum(int requestCode) {
        sendRequest(requestCode, new RequestSender() {
            @Override
            public void invoke(BaseRequest baseRequest, ManagedChannelImpl channel, StreamObserver RequestObserver) {
                SystemMessageServiceGrpc.SystemMessageServiceStub stub = SystemMessageServiceGrpc.newStub(channel);
                SystemMessageOuterClass.SystemMessageUnreadNumRequest systemMessageUnreadNumRequest = SystemMessageOuterClass.SystemMessageUnreadNumRequest.newBuilder().setBase(baseRequest).build();
                // Like every other call except payOrder2, the deadline here is defaultTimeout
                // seconds from when invoke runs.
                stub.withDeadlineAfter(defaultTimeout, TimeUnit.SECONDS).getUnreadNum(systemMessageUnreadNumRequest, RequestObserver);
            }

        });
    }
}
