// Stand-in for the app's gRPC backend: serves the com.obdalin.idl services from in-memory state seeded by seed.json.
package backend;

import com.google.protobuf.Message;
import com.obdalin.idl.alipay.AlipayServiceGrpc;
import com.obdalin.idl.base.BaseRequest;
import com.obdalin.idl.base.BaseResponse;
import com.obdalin.idl.classification.ClassificationServiceGrpc;
import com.obdalin.idl.demand.DemandServiceGrpc;
import com.obdalin.idl.error.AppErrorServiceGrpc;
import com.obdalin.idl.event.BannerEventServiceGrpc;
import com.obdalin.idl.fuwu.FuwuDetailServiceGrpc;
import com.obdalin.idl.fuwu.FuwuServiceGrpc;
import com.obdalin.idl.h5.H5UrlMapServiceGrpc;
import com.obdalin.idl.im.ImLoginServiceGrpc;
import com.obdalin.idl.index.IndexServiceGrpc;
import com.obdalin.idl.login.LoginServiceGrpc;
import com.obdalin.idl.login.LogoutServiceGrpc;
import com.obdalin.idl.message.SystemMessageOuterClass.SystemMessage;
import com.obdalin.idl.message.SystemMessageServiceGrpc;
import com.obdalin.idl.order.OrderBuyerServiceGrpc;
import com.obdalin.idl.order.OrderDetailServiceGrpc;
import com.obdalin.idl.order.OrderListServiceGrpc;
import com.obdalin.idl.order.OrderSellerServiceGrpc;
import com.obdalin.idl.person.PersonAccountInfoProto.TradeLog;
import com.obdalin.idl.person.PersonAccountServiceGrpc;
import com.obdalin.idl.person.PersonInfoServiceGrpc;
import com.obdalin.idl.search.FuwuSearchServiceGrpc;
import com.obdalin.idl.sellerinfo.SellerInfoServiceGrpc;
import com.obdalin.idl.store.StoreServiceGrpc;
import com.obdalin.idl.upyun.UpyunServiceGrpc;
import com.obdalin.idl.version.VersionServiceGrpc;
import com.obdalin.idl.weixin.WeixinPayServiceGrpc;

import io.grpc.Server;
import io.grpc.Status;
import io.grpc.netty.NettyServerBuilder;
import io.grpc.stub.StreamObserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Proxy;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Holds the state (users, sessions, orders, messages) that Accounts, Catalog and Orders work on,
 * binds them through each Grpc file's bindService, and runs the HTTP side (FileServer).
 * Start: java backend.BackendServer [port] (or -Dbackend.port); the HTTP side listens on port+1.
 */
public class BackendServer {

    /** An error answered in the response's base, as the app's error paths expect. */
    public static class Fault extends RuntimeException {
        final int code;

        Fault(int code, String text) {
            super(text);
            this.code = code;
        }
    }

    static class User {
        int id, city, industry, workAge;
        String mobile, password, name = "", avatar = "", title = "", company = "";
        boolean seller;
        JSONObject shop = new JSONObject();
        BigDecimal balance = BigDecimal.ZERO;
        final List<TradeLog> tradeLog = new ArrayList<>();
        final List<Integer> favFuwu = new ArrayList<>(), favShop = new ArrayList<>();
        final List<SystemMessage> messages = new ArrayList<>();
    }

    final JSONObject seed;
    final Map<Integer, JSONObject> fuwu = new LinkedHashMap<>();
    final Map<Integer, User> users = new LinkedHashMap<>();
    final Map<String, User> sessions = new HashMap<>();
    final Map<String, String> tokens = new HashMap<>();
    final Accounts accounts = new Accounts(this);
    final Catalog catalog = new Catalog(this);
    final Orders orders = new Orders(this);
    final FileServer files;
    final Server server;
    int messageSeq;

    public BackendServer(int port, int httpPort, String seedFile) throws Exception {
        seed = new JSONObject(new String(Files.readAllBytes(Paths.get(seedFile)), StandardCharsets.UTF_8));
        JSONArray list = seed.optJSONArray("fuwu");
        for (int i = 0; i < list.length(); i++) {
            fuwu.put(list.optJSONObject(i).optInt("id"), list.optJSONObject(i));
        }
        list = seed.optJSONArray("users");
        for (int i = 0; i < list.length(); i++) {
            JSONObject o = list.optJSONObject(i);
            User u = accounts.newUser(o.optInt("id"), o.optString("mobile"), o.optString("password"));
            u.seller = o.optBoolean("seller");
            u.name = o.optString("name");
            u.title = o.optString("title");
            u.company = o.optString("company");
            u.city = o.optInt("city");
            u.industry = o.optInt("industry");
            u.workAge = o.optInt("work_age");
            u.shop = o;
            addAll(u.favFuwu, o.optJSONArray("fuwu_favourites"));
            addAll(u.favShop, o.optJSONArray("shop_favourites"));
        }
        files = new FileServer(this, httpPort);
        server = NettyServerBuilder.forAddress(new InetSocketAddress(InetAddress.getLoopbackAddress(), port))
                .addService(LoginServiceGrpc.bindService(serve(LoginServiceGrpc.LoginService.class, accounts)))
                .addService(LogoutServiceGrpc.bindService(serve(LogoutServiceGrpc.LogoutService.class, accounts)))
                .addService(PersonInfoServiceGrpc.bindService(serve(PersonInfoServiceGrpc.PersonInfoService.class, accounts)))
                .addService(PersonAccountServiceGrpc.bindService(serve(PersonAccountServiceGrpc.PersonAccountService.class, accounts)))
                .addService(ImLoginServiceGrpc.bindService(serve(ImLoginServiceGrpc.ImLoginService.class, accounts)))
                .addService(UpyunServiceGrpc.bindService(serve(UpyunServiceGrpc.UpyunService.class, accounts)))
                .addService(VersionServiceGrpc.bindService(serve(VersionServiceGrpc.VersionService.class, accounts)))
                .addService(ClassificationServiceGrpc.bindService(serve(ClassificationServiceGrpc.ClassificationService.class, catalog)))
                .addService(FuwuServiceGrpc.bindService(serve(FuwuServiceGrpc.FuwuService.class, catalog)))
                .addService(FuwuDetailServiceGrpc.bindService(serve(FuwuDetailServiceGrpc.FuwuDetailService.class, catalog)))
                .addService(SellerInfoServiceGrpc.bindService(serve(SellerInfoServiceGrpc.SellerInfoService.class, catalog)))
                .addService(BannerEventServiceGrpc.bindService(serve(BannerEventServiceGrpc.BannerEventService.class, catalog)))
                .addService(IndexServiceGrpc.bindService(serve(IndexServiceGrpc.IndexService.class, catalog)))
                .addService(StoreServiceGrpc.bindService(serve(StoreServiceGrpc.StoreService.class, catalog)))
                .addService(FuwuSearchServiceGrpc.bindService(serve(FuwuSearchServiceGrpc.FuwuSearchService.class, catalog)))
                .addService(H5UrlMapServiceGrpc.bindService(serve(H5UrlMapServiceGrpc.H5UrlMapService.class, catalog)))
                .addService(DemandServiceGrpc.bindService(serve(DemandServiceGrpc.DemandService.class, catalog)))
                .addService(AppErrorServiceGrpc.bindService(serve(AppErrorServiceGrpc.AppErrorService.class, catalog)))
                .addService(OrderBuyerServiceGrpc.bindService(serve(OrderBuyerServiceGrpc.OrderBuyerService.class, orders)))
                .addService(OrderSellerServiceGrpc.bindService(serve(OrderSellerServiceGrpc.OrderSellerService.class, orders)))
                .addService(OrderListServiceGrpc.bindService(serve(OrderListServiceGrpc.OrderListService.class, orders)))
                .addService(OrderDetailServiceGrpc.bindService(serve(OrderDetailServiceGrpc.OrderDetailService.class, orders)))
                .addService(AlipayServiceGrpc.bindService(serve(AlipayServiceGrpc.AlipayService.class, orders)))
                .addService(WeixinPayServiceGrpc.bindService(serve(WeixinPayServiceGrpc.WeixinPayService.class, orders)))
                .addService(SystemMessageServiceGrpc.bindService(serve(SystemMessageServiceGrpc.SystemMessageService.class, orders)))
                .build();
    }

    public BackendServer start() throws Exception {
        server.start();
        files.start();
        return this;
    }

    public int port() {
        return server.getPort();
    }

    public void stop() {
        server.shutdownNow();
        files.stop();
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("backend.port", 9090);
        BackendServer s = new BackendServer(port, Integer.getInteger("backend.http.port", port + 1),
                System.getProperty("backend.seed", "stubs/backend/seed.json")).start();
        System.out.println("backend: gRPC on 127.0.0.1:" + s.port() + ", files on " + s.files.base);
        s.server.awaitTermination();
    }

    /**
     * Implements a Grpc file's service interface: each call goes to impl's method of the same name
     * taking the same request type, which returns the response builder; base is set here.
     */
    @SuppressWarnings("unchecked")
    <T> T serve(Class<T> service, Object impl) {
        return (T) Proxy.newProxyInstance(service.getClassLoader(), new Class<?>[]{service}, (proxy, m, args) -> {
            if (m.getDeclaringClass() == Object.class) {
                return m.invoke(impl, args);
            }
            StreamObserver<Object> out = (StreamObserver<Object>) args[1];
            Message.Builder answer;
            int code = 0;
            String text = "";
            try {
                Method handler = impl.getClass().getMethod(m.getName(), m.getParameterTypes()[0]);
                synchronized (this) {
                    answer = (Message.Builder) handler.invoke(impl, args[0]);
                }
            } catch (NoSuchMethodException e) {
                out.onError(Status.UNIMPLEMENTED.asRuntimeException());
                return null;
            } catch (InvocationTargetException e) {
                if (!(e.getCause() instanceof Fault)) {
                    out.onError(Status.INTERNAL.withCause(e.getCause()).asRuntimeException());
                    return null;
                }
                code = ((Fault) e.getCause()).code;
                text = e.getCause().getMessage();
                Class<?> type = (Class<?>) ((ParameterizedType) m.getGenericParameterTypes()[1]).getActualTypeArguments()[0];
                answer = (Message.Builder) type.getMethod("newBuilder").invoke(null);
            }
            answer.getClass().getMethod("setBase", BaseResponse.class)
                    .invoke(answer, BaseResponse.newBuilder().setErrorCode(code).setErrorInfo(text).build());
            out.onNext(answer.build());
            out.onCompleted();
            return null;
        });
    }

    /** The user whose session the request carries in base.sid/base.token. */
    User user(BaseRequest base) {
        User u = sessions.get(base.getSid());
        if (u == null) {
            throw new Fault(40101, "请先登录");
        }
        if (!tokens.get(base.getSid()).equals(base.getToken())) {
            throw new Fault(40102, "登录已失效，请重新登录");
        }
        return u;
    }

    /** Puts a system message in the user's box; type is the push biz type the app routes on. */
    void notify(User to, int type, String ref, String text) {
        long now = System.currentTimeMillis();
        to.messages.add(0, SystemMessage.newBuilder().setMessageId(++messageSeq).setMemberId(to.id).setMessage(text)
                .setRef(ref).setType(type).setTime(now).setTimeStamp(now).build());
    }

    static void addAll(List<Integer> to, JSONArray ids) {
        for (int i = 0; ids != null && i < ids.length(); i++) {
            to.add(ids.optInt(i));
        }
    }

    /** Page pageNo (from 1) of size items. */
    static <E> List<E> page(List<E> all, int pageNo, int size) {
        int from = Math.min(all.size(), Math.max(pageNo, 1) * size - size);
        return all.subList(from, Math.min(all.size(), from + size));
    }

    static String money(BigDecimal v) {
        return v.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    static String token() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    static String hash(String algorithm, String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance(algorithm).digest(text.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
