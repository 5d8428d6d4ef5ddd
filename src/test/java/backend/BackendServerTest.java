/*
 * Starts a BackendServer before each test, opens a gRPC channel to it, and drives accounts,
 * orders, payments, messages and uploads through the generated blocking stubs. The tests check the
 * error codes and states each rule produces. A new server is built from the same seed file for
 * every test, so tests do not share a server object. The helpers login, base, status and pay wrap
 * repeated calls, and base carries the sid and token that every call after login sends. Some steps
 * bypass gRPC: sms codes are read from the server's accounts field, and the payment notice and
 * upload go over plain HTTP to URLs the server returns.
 */
package backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.obdalin.idl.alipay.Alipay;
import com.obdalin.idl.alipay.AlipayServiceGrpc;
import com.obdalin.idl.base.BaseRequest;
import com.obdalin.idl.fuwu.FuwuDetailProto;
import com.obdalin.idl.fuwu.FuwuDetailServiceGrpc;
import com.obdalin.idl.login.AppLoginProto;
import com.obdalin.idl.login.LoginServiceGrpc;
import com.obdalin.idl.message.SystemMessageOuterClass;
import com.obdalin.idl.message.SystemMessageServiceGrpc;
import com.obdalin.idl.order.OrderBuyer;
import com.obdalin.idl.order.OrderBuyerServiceGrpc;
import com.obdalin.idl.order.OrderDetail;
import com.obdalin.idl.order.OrderDetailServiceGrpc;
import com.obdalin.idl.order.OrderSeller;
import com.obdalin.idl.order.OrderSellerServiceGrpc;
import com.obdalin.idl.person.PersonAccountInfoProto;
import com.obdalin.idl.person.PersonAccountServiceGrpc;
import com.obdalin.idl.person.PersonInfoProto;
import com.obdalin.idl.person.PersonInfoServiceGrpc;
import com.obdalin.idl.upyun.UpyunFromApiProto;
import com.obdalin.idl.upyun.UpyunServiceGrpc;

import io.grpc.ManagedChannel;
import io.grpc.okhttp.NegotiationType;
import io.grpc.okhttp.OkHttpChannelBuilder;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

/** The stand-in backend's rules, through the idl's own blocking stubs on a loopback port. */
public class BackendServerTest {
    private BackendServer server;
    private ManagedChannel channel;

    @Before
    public void start() throws Exception {
        server = new BackendServer(0, 0, "stubs/backend/seed.json").start();
        // port() is read after start, so the channel reaches whatever port the server bound; the
        // channel uses plaintext, so the server must accept unencrypted HTTP/2.
        channel = OkHttpChannelBuilder.forAddress("127.0.0.1", server.port()).negotiationType(NegotiationType.PLAINTEXT).build();
    }

    @After
    public void stop() {
        channel.shutdownNow();
        server.stop();
    }

    /**
     * Builds the credentials every authenticated call carries; tests change the token to check
     * rejection.
     */
    private BaseRequest base(AppLoginProto.UserInfo u) {
        return BaseRequest.newBuilder().setSid(u.getSid()).setToken(u.getToken()).build();
    }

    /**
     * A failed login still returns a UserInfo whose sid is empty, and
     * passwordResetNeedsACheckedCode relies on that.
     */
    private AppLoginProto.UserInfo login(String mobile, String password) {
        return LoginServiceGrpc.newBlockingStub(channel).passwordLogin(AppLoginProto.PasswordLoginRequest.newBuilder()
                .setMobile(mobile).setPassword(password).build()).getUserInfo();
    }

    @Test
    public void signUpNeedsTheSmsCodeAndLogInNeedsThePassword() {
        LoginServiceGrpc.LoginServiceBlockingStub login = LoginServiceGrpc.newBlockingStub(channel);
        login.sendVerfyCode(AppLoginProto.SendCodeRequest.newBuilder().setMobile("13712345678").build());
        // The code is read directly from the server's map, and wrong is chosen to differ from it
        // whatever was sent: a code of 0000 gives 1111, any other gives 0000.
        String code = server.accounts.codes.get("13712345678");
        String wrong = code.equals("0000") ? "1111" : "0000";
        // A wrong code is refused with 40702, and the later register with the right code shows
        // that no account was created.
        assertEquals(40702, login.register(AppLoginProto.RegisterRequest.newBuilder().setMobile("13712345678")
                .setVerfyCode(wrong).setPassword("secret1").build()).getBase().getErrorCode());
        AppLoginProto.RegisterResponse registered = login.register(AppLoginProto.RegisterRequest.newBuilder()
                .setMobile("13712345678").setVerfyCode(code).setPassword("secret1").build());
        assertEquals(0, registered.getBase().getErrorCode());
        // Once the number is registered, checking it reports 40704.
        assertEquals(40704, login.checkIsRegistered(AppLoginProto.CheckIsRegisteredRequest.newBuilder()
                .setMobile("13712345678").setType(0).build()).getBase().getErrorCode());

        // A wrong password is not a gRPC error: the call returns normally, and the code 40706 with
        // a fixed message sits in the response's base.
        AppLoginProto.PasswordLoginResponse refused = login.passwordLogin(AppLoginProto.PasswordLoginRequest.newBuilder()
                .setMobile("13712345678").setPassword("secret2").build());
        assertEquals(40706, refused.getBase().getErrorCode());
        assertEquals("密码错误", refused.getBase().getErrorInfo());

        AppLoginProto.UserInfo user = login("13712345678", "secret1");
        PersonInfoServiceGrpc.PersonInfoServiceBlockingStub person = PersonInfoServiceGrpc.newBlockingStub(channel);
        // Only the city id is set; the expected address below shows that the server turns the id
        // into a name.
        person.updatePersonInfo(PersonInfoProto.PersonInfoUpdateRequest.newBuilder().setBase(base(user))
                .setPersonInfoParam(PersonInfoProto.PersonInfoParam.newBuilder().setCity(588)).build());
        PersonInfoProto.PersonInfo info = person.getPersonInfo(PersonInfoProto.PersonInfoQueryRequest.newBuilder()
                .setBase(base(user)).build()).getPersonInfo();
        assertEquals("13712345678", info.getMobile());
        assertEquals("上海", info.getAddress());
        // A missing base gives 40101 and a known sid with a changed token gives 40102, so the two
        // failures can be told apart.
        assertEquals(40101, person.getPersonInfo(PersonInfoProto.PersonInfoQueryRequest.newBuilder().build()).getBase().getErrorCode());
        assertEquals(40102, person.getPersonInfo(PersonInfoProto.PersonInfoQueryRequest.newBuilder()
                .setBase(base(user).toBuilder().setToken("stale")).build()).getBase().getErrorCode());
    }

    @Test
    public void passwordResetNeedsACheckedCode() {
        LoginServiceGrpc.LoginServiceBlockingStub login = LoginServiceGrpc.newBlockingStub(channel);
        // Saving a new password before any code has been checked is refused with 40707.
        assertEquals(40707, login.forgotPasswordSave(AppLoginProto.ForgotPwdSaveRequest.newBuilder()
                .setMobile("13900000001").setPassword("newpass").build()).getBase().getErrorCode());
        login.sendVerfyCode(AppLoginProto.SendCodeRequest.newBuilder().setMobile("13900000001").build());
        // The check must use the code just sent; only after it does forgotPasswordSave return 0.
        login.forgotPasswordCheck(AppLoginProto.ForgotPwdCheckRequest.newBuilder().setMobile("13900000001")
                .setVerfyCode(server.accounts.codes.get("13900000001")).build());
        assertEquals(0, login.forgotPasswordSave(AppLoginProto.ForgotPwdSaveRequest.newBuilder()
                .setMobile("13900000001").setPassword("newpass").build()).getBase().getErrorCode());
        // After the reset, the old password gives an empty sid and the new one a non-empty sid.
        assertTrue(login("13900000001", "123456").getSid().isEmpty());
        assertTrue(!login("13900000001", "newpass").getSid().isEmpty());
    }

    private OrderDetail.OrderDetailStatus status(AppLoginProto.UserInfo u, String orderNo) {
        return OrderDetailServiceGrpc.newBlockingStub(channel).orderDetail(OrderDetail.OrderDetailRequest.newBuilder()
                .setBase(base(u)).setOrderNo(orderNo).build()).getStatus();
    }

    /** Asks to pay, then plays the payment provider's notice, which only a test makes. */
    private void pay(AppLoginProto.UserInfo buyer, String orderNo, boolean all, String expectedFee) throws Exception {
        // payOrder records the choice, all remaining phases or just the next one, and buildOrder
        // then reports the fee due for that choice.
        OrderBuyerServiceGrpc.newBlockingStub(channel).payOrder(OrderBuyer.OrderBuyerPayRequest.newBuilder()
                .setBase(base(buyer)).setOrderNo(orderNo).setAllPay(all).build());
        Alipay.BuildOrderResponse bill = AlipayServiceGrpc.newBlockingStub(channel).buildOrder(Alipay.BuildOrderRequest
                .newBuilder().setBase(base(buyer)).setOrderNo(orderNo).build());
        assertEquals(expectedFee, bill.getTotalFee());
        // The notice is a POST to the notify URL with the trade number as query, and it must get
        // 200; the tests rely on this call to mark the order paid.
        HttpURLConnection http = (HttpURLConnection) new URL(bill.getNotifyUrl() + "?out_trade_no=" + bill.getOutTradeNo()).openConnection();
        http.setRequestMethod("POST");
        assertEquals(200, http.getResponseCode());
    }

    @Test
    public void phasedOrderRunsFromGenerateToComment() throws Exception {
        AppLoginProto.UserInfo buyer = login("13900000001", "123456");
        AppLoginProto.UserInfo seller = login("13800000002", "123456");
        OrderBuyerServiceGrpc.OrderBuyerServiceBlockingStub buyerStub = OrderBuyerServiceGrpc.newBlockingStub(channel);
        OrderSellerServiceGrpc.OrderSellerServiceBlockingStub sellerStub = OrderSellerServiceGrpc.newBlockingStub(channel);
        // The same request is sent twice, so the second call hits the duplicate rule.
        OrderBuyer.OrderBuyerGenerateRequest generate = OrderBuyer.OrderBuyerGenerateRequest.newBuilder().setBase(base(buyer))
                .setFuwuId(102).setDemand("两个季度的代理记账，需要按月报税并提供报表").build();
        String no = buyerStub.generateOrder(generate).getOrderNo();
        OrderBuyer.OrderBuyerGenerateResponse again = buyerStub.generateOrder(generate);
        // A duplicate is answered with -100099, and errorInfo holds the existing order number
        // instead of a new order being made.
        assertEquals(-100099, again.getBase().getErrorCode());
        assertEquals(no, again.getBase().getErrorInfo());
        assertEquals(0, status(buyer, no).getOrderStatus());
        // complete sent with the buyer's credentials fails with 41002, so seller actions check who
        // is calling.
        assertEquals(41002, sellerStub.complete(OrderSeller.CompleteOrderRequest.newBuilder().setBase(base(buyer))
                .setOrderNo(no).build()).getBase().getErrorCode());

        sellerStub.accept(OrderSeller.AcceptOrderRequest.newBuilder().setBase(base(seller)).setOrderNo(no).build());
        // For service 102, accepting without a price works and sets the fee to 2400.00; for
        // service 401 the same call fails with 41003.
        assertEquals("2400.00", status(buyer, no).getFee());
        // Paying one phase of two: 2400.00 over two phases makes 1200.00 due now.
        pay(buyer, no, false, "1200.00");
        OrderDetail.OrderDetailStatus inService = status(buyer, no);
        // After the notice, the order is at phase index 1 with order status 1 and phase status 1.
        assertEquals(1, inService.getOrderStatus());
        assertEquals(1, inService.getPhaseStatus());
        assertEquals(1, inService.getIndex());

        sellerStub.complete(OrderSeller.CompleteOrderRequest.newBuilder().setBase(base(seller)).setOrderNo(no).build());
        // complete moves the phase status from 1 to 2; confirm then opens index 2 at phase status
        // 0 with 1200.00 due.
        assertEquals(2, status(buyer, no).getPhaseStatus());
        buyerStub.confirmOrder(OrderBuyer.OrderBuyerConfirmRequest.newBuilder().setBase(base(buyer)).setOrderNo(no).build());
        OrderDetail.OrderDetailStatus second = status(buyer, no);
        assertEquals(2, second.getIndex());
        assertEquals(0, second.getPhaseStatus());
        assertEquals("1200.00", second.getFee());
        // Confirming phase 1 pays the seller, giving a balance of 1200.00 and one trade log entry.
        PersonAccountInfoProto.Account account = PersonAccountServiceGrpc.newBlockingStub(channel).getAccount(
                PersonAccountInfoProto.PersonAccountRequest.newBuilder().setBase(base(seller)).build()).getAccount();
        assertEquals("1200.00", account.getBalance());
        assertEquals(1, account.getTradeLogCount());

        // Paying all costs the remaining 1200.00; completing and confirming the last phase gives
        // order status 3, and commenting then gives 4.
        pay(buyer, no, true, "1200.00");
        sellerStub.complete(OrderSeller.CompleteOrderRequest.newBuilder().setBase(base(seller)).setOrderNo(no).build());
        buyerStub.confirmOrder(OrderBuyer.OrderBuyerConfirmRequest.newBuilder().setBase(base(buyer)).setOrderNo(no).build());
        assertEquals(3, status(seller, no).getOrderStatus());
        buyerStub.commentOrder(OrderBuyer.OrderBuyerCommentRequest.newBuilder().setBase(base(buyer)).setOrderNo(no)
                .setContent("专业高效").setScore(5).build());
        assertEquals(4, status(buyer, no).getOrderStatus());
        // The comment appears on the service detail, and the buy count is 1 on this fresh server.
        FuwuDetailProto.FuwuDetail detail = FuwuDetailServiceGrpc.newBlockingStub(channel).getFuwuDetail(
                FuwuDetailProto.FuwuDetailRequest.newBuilder().setFuwuId(102).build()).getFuwuDetail();
        assertEquals("专业高效", detail.getFuwuComment(0).getContent());
        assertEquals(1, detail.getBuyNum());
    }

    @Test
    public void orderStaysUnpaidUntilTheProviderNotifiesAndRejectCloses() {
        AppLoginProto.UserInfo buyer = login("13900000001", "123456");
        AppLoginProto.UserInfo seller = login("13800000003", "123456");
        String no = OrderBuyerServiceGrpc.newBlockingStub(channel).generateOrder(OrderBuyer.OrderBuyerGenerateRequest.newBuilder()
                .setBase(base(buyer)).setFuwuId(401).setDemand("一份二十页的采购合同需要审核风险条款").build()).getOrderNo();
        OrderSellerServiceGrpc.OrderSellerServiceBlockingStub sellerStub = OrderSellerServiceGrpc.newBlockingStub(channel);
        // For this service, accept needs a price; without one it fails with 41003.
        assertEquals(41003, sellerStub.accept(OrderSeller.AcceptOrderRequest.newBuilder().setBase(base(seller))
                .setOrderNo(no).build()).getBase().getErrorCode());
        sellerStub.accept(OrderSeller.AcceptOrderRequest.newBuilder().setBase(base(seller)).setOrderNo(no).setPrice("500").build());
        // No notice is sent after payOrder, so the order stays at status 2 with the accepted price
        // 500 shown as 500.00.
        OrderBuyerServiceGrpc.newBlockingStub(channel).payOrder(OrderBuyer.OrderBuyerPayRequest.newBuilder()
                .setBase(base(buyer)).setOrderNo(no).setAllPay(true).build());
        assertEquals(2, status(buyer, no).getOrderStatus());
        assertEquals("500.00", status(buyer, no).getFee());

        String other = OrderBuyerServiceGrpc.newBlockingStub(channel).generateOrder(OrderBuyer.OrderBuyerGenerateRequest.newBuilder()
                .setBase(base(buyer)).setFuwuId(201).setDemand("注册一个第九类和第四十二类的商标").build()).getOrderNo();
        // Rejecting the second order with a reason sets its status to -1.
        sellerStub.reject(OrderSeller.RejectOrderRequest.newBuilder().setBase(base(seller)).setOrderNo(other).setReason("档期已满").build());
        assertEquals(-1, status(buyer, other).getOrderStatus());
    }

    @Test
    public void unreadCountFollowsOrderEventsAndIsClearedOnRead() {
        AppLoginProto.UserInfo buyer = login("13900000001", "123456");
        AppLoginProto.UserInfo seller = login("13800000004", "123456");
        // Generating an order gives the seller account one unread message with a positive
        // timestamp.
        OrderBuyerServiceGrpc.newBlockingStub(channel).generateOrder(OrderBuyer.OrderBuyerGenerateRequest.newBuilder()
                .setBase(base(buyer)).setFuwuId(301).setDemand("为新茶饮品牌设计一个简洁现代的标志").build());
        SystemMessageServiceGrpc.SystemMessageServiceBlockingStub messages = SystemMessageServiceGrpc.newBlockingStub(channel);
        SystemMessageOuterClass.SystemMessageUnreadNumResponse unread = messages.getUnreadNum(
                SystemMessageOuterClass.SystemMessageUnreadNumRequest.newBuilder().setBase(base(seller)).build());
        assertEquals(1, unread.getNum());
        assertTrue(unread.getSystemMessage().getTimeStamp() > 0);
        // Listing page 1 returns that one message, and afterwards the unread count is 0.
        assertEquals(1, messages.listSystemMessage(SystemMessageOuterClass.SystemMessageListRequest.newBuilder()
                .setBase(base(seller)).setPageNo(1).setPageSize(15).build()).getSystemMessageCount());
        assertEquals(0, messages.getUnreadNum(SystemMessageOuterClass.SystemMessageUnreadNumRequest.newBuilder()
                .setBase(base(seller)).build()).getNum());
    }

    @Test
    public void signedUploadBecomesTheAvatar() throws Exception {
        AppLoginProto.UserInfo user = login("13900000001", "123456");
        UpyunServiceGrpc.UpyunServiceBlockingStub upyun = UpyunServiceGrpc.newBlockingStub(channel);
        // The signature call returns a policy, a signature and the URL that the form post goes to.
        UpyunFromApiProto.SignatureResponse signature = upyun.getSignature(UpyunFromApiProto.SignatureRequest.newBuilder()
                .setBase(base(user)).build());
        String boundary = "b0undary";
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        // Builds the multipart body by hand: policy, signature and a file part whose content is
        // the text PNG, each part framed by --boundary and CRLFs, with --boundary-- closing it.
        for (String[] part : new String[][]{{"policy", signature.getPolicy()}, {"signature", signature.getSignature()}, {"file", "PNG"}}) {
            body.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + part[0] + "\"\r\n\r\n" + part[1] + "\r\n")
                    .getBytes(StandardCharsets.UTF_8));
        }
        body.write(("--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
        HttpURLConnection http = (HttpURLConnection) new URL(signature.getUrl()).openConnection();
        http.setDoOutput(true);
        http.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        // Closing the stream finishes the request body before the response is read.
        try (OutputStream out = http.getOutputStream()) {
            body.writeTo(out);
        }
        // The \A delimiter makes Scanner return the whole response as one token.
        JSONObject uploaded = new JSONObject(new Scanner(http.getInputStream(), "UTF-8").useDelimiter("\\A").next());
        // The upload answer's fields are copied into the callback, and the server checks the
        // signature against them.
        UpyunFromApiProto.CallbackRequest.Builder callback = UpyunFromApiProto.CallbackRequest.newBuilder().setBase(base(user))
                .setCode(uploaded.getInt("code")).setMessage(uploaded.getString("message")).setUrl(uploaded.getString("url"))
                .setTime(uploaded.getInt("time")).setSign(uploaded.getString("sign"));
        // Changing the url by one character breaks the signature check with 40804; clone leaves
        // the good builder unchanged for the next call.
        assertEquals(40804, upyun.uploadCallback(callback.clone().setUrl(uploaded.getString("url") + "x").build()).getBase().getErrorCode());
        String imgUrl = upyun.uploadCallback(callback.build()).getImgUrl();
        // The stored file is served back at imgUrl and reads PNG, and that same URL becomes the
        // profile avatar.
        assertEquals("PNG", new Scanner(new URL(imgUrl).openStream(), "UTF-8").next());
        assertEquals(imgUrl, PersonInfoServiceGrpc.newBlockingStub(channel).getPersonInfo(PersonInfoProto.PersonInfoQueryRequest
                .newBuilder().setBase(base(user)).build()).getPersonInfo().getAvatar());
    }
}
