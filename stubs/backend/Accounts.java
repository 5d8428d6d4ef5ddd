// Stand-in for the backend's account side: sign-up, log-in, SMS codes, profile, IM log-in, upload signatures, balance, version check.
package backend;

import com.obdalin.idl.im.ImLoginProto;
import com.obdalin.idl.login.AppLoginProto;
import com.obdalin.idl.login.AppLogoutProto;
import com.obdalin.idl.person.PersonAccountInfoProto;
import com.obdalin.idl.person.PersonInfoProto;
import com.obdalin.idl.upyun.UpyunFromApiProto;
import com.obdalin.idl.version.Version;

import org.json.JSONArray;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import backend.BackendServer.Fault;
import backend.BackendServer.User;

/** LoginService, LogoutService, PersonInfoService, PersonAccountService, ImLoginService, UpyunService, VersionService. */
public class Accounts {
    static final String SECRET = BackendServer.token();
    static final long CODE_LIFE = 10 * 60 * 1000;
    static final String LATEST_VERSION = "1.0";

    private final BackendServer s;
    final Map<String, String> codes = new HashMap<>();
    private final Map<String, Long> codeTimes = new HashMap<>();
    private final Map<String, Long> checked = new HashMap<>();
    private final Random random = new Random();

    Accounts(BackendServer s) {
        this.s = s;
    }

    User newUser(int id, String mobile, String password) {
        User u = new User();
        u.id = id;
        u.mobile = mobile;
        u.password = password;
        s.users.put(id, u);
        return u;
    }

    private User signUp(String mobile, String password) {
        User u = newUser(s.users.keySet().stream().max(Integer::compare).orElse(0) + 1, mobile, password);
        u.name = "用户" + mobile.substring(7);
        return u;
    }

    private User byMobile(String mobile) {
        for (User u : s.users.values()) {
            if (u.mobile.equals(mobile)) {
                return u;
            }
        }
        return null;
    }

    private static void checkMobile(String mobile) {
        if (!mobile.matches("1\\d{10}")) {
            throw new Fault(40701, "手机号格式不正确");
        }
    }

    /** Uses up the code last sent to mobile. */
    private void useCode(String mobile, String code) {
        Long sent = codeTimes.get(mobile);
        if (sent == null || System.currentTimeMillis() - sent > CODE_LIFE || !code.equals(codes.get(mobile))) {
            throw new Fault(40702, "验证码错误或已过期");
        }
        codes.remove(mobile);
    }

    private static void checkPassword(String password) {
        if (password.length() < 6 || password.length() > 20) {
            throw new Fault(40703, "密码应为6-20位");
        }
    }

    /** Opens a session: later requests carry sid and token in their base. */
    private AppLoginProto.UserInfo session(User u) {
        String sid = BackendServer.token();
        String token = BackendServer.token();
        s.sessions.put(sid, u);
        s.tokens.put(sid, token);
        return AppLoginProto.UserInfo.newBuilder().setId(u.id).setSid(sid).setToken(token).setAvatar(u.avatar)
                .setName(u.name).setTitle(u.title).setCompany(u.company).setIsSeller(u.seller).build();
    }

    public AppLoginProto.SendCodeResponse.Builder sendVerfyCode(AppLoginProto.SendCodeRequest r) {
        checkMobile(r.getMobile());
        String code = String.format("%04d", random.nextInt(10000));
        codes.put(r.getMobile(), code);
        codeTimes.put(r.getMobile(), System.currentTimeMillis());
        System.out.println("backend: SMS code for " + r.getMobile() + ": " + code);
        return AppLoginProto.SendCodeResponse.newBuilder();
    }

    /** type 0: the number must be free (sign-up); type 1: it must be registered (password reset). */
    public AppLoginProto.CheckIsRegisteredResponse.Builder checkIsRegistered(AppLoginProto.CheckIsRegisteredRequest r) {
        checkMobile(r.getMobile());
        boolean registered = byMobile(r.getMobile()) != null;
        if (r.getType() == 0 && registered) {
            throw new Fault(40704, "该手机号已注册");
        }
        if (r.getType() == 1 && !registered) {
            throw new Fault(40705, "该手机号未注册");
        }
        return AppLoginProto.CheckIsRegisteredResponse.newBuilder();
    }

    public AppLoginProto.RegisterResponse.Builder register(AppLoginProto.RegisterRequest r) {
        checkMobile(r.getMobile());
        if (byMobile(r.getMobile()) != null) {
            throw new Fault(40704, "该手机号已注册");
        }
        checkPassword(r.getPassword());
        useCode(r.getMobile(), r.getVerfyCode());
        return AppLoginProto.RegisterResponse.newBuilder().setUserInfo(session(signUp(r.getMobile(), r.getPassword())));
    }

    public AppLoginProto.PasswordLoginResponse.Builder passwordLogin(AppLoginProto.PasswordLoginRequest r) {
        User u = byMobile(r.getMobile());
        if (u == null) {
            throw new Fault(40705, "该手机号未注册");
        }
        if (u.password.isEmpty() || !u.password.equals(r.getPassword())) {
            throw new Fault(40706, "密码错误");
        }
        return AppLoginProto.PasswordLoginResponse.newBuilder().setUserInfo(session(u));
    }

    /** SMS log-in; a new number is signed up on the way. */
    public AppLoginProto.MobileLoginResponse.Builder doMobileLogin(AppLoginProto.MobileLoginRequest r) {
        checkMobile(r.getMobile());
        useCode(r.getMobile(), r.getVerfyCode());
        User u = byMobile(r.getMobile());
        return AppLoginProto.MobileLoginResponse.newBuilder().setUserInfo(session(u != null ? u : signUp(r.getMobile(), "")));
    }

    public AppLoginProto.ForgotPwdCheckResponse.Builder forgotPasswordCheck(AppLoginProto.ForgotPwdCheckRequest r) {
        if (byMobile(r.getMobile()) == null) {
            throw new Fault(40705, "该手机号未注册");
        }
        useCode(r.getMobile(), r.getVerfyCode());
        checked.put(r.getMobile(), System.currentTimeMillis());
        return AppLoginProto.ForgotPwdCheckResponse.newBuilder();
    }

    public AppLoginProto.ForgotPwdSaveResponse.Builder forgotPasswordSave(AppLoginProto.ForgotPwdSaveRequest r) {
        Long at = checked.get(r.getMobile());
        if (at == null || System.currentTimeMillis() - at > CODE_LIFE) {
            throw new Fault(40707, "请先验证手机号");
        }
        checkPassword(r.getPassword());
        checked.remove(r.getMobile());
        User u = byMobile(r.getMobile());
        u.password = r.getPassword();
        s.sessions.values().removeIf(x -> x == u);
        return AppLoginProto.ForgotPwdSaveResponse.newBuilder();
    }

    /** An app older than the latest version must update (40001). */
    public Version.VersionResponse.Builder version(Version.VersionRequest r) {
        if (r.getBase().getAppVersion().compareTo(LATEST_VERSION) < 0) {
            throw new Fault(40001, "发现新版本，请更新");
        }
        return Version.VersionResponse.newBuilder();
    }

    public AppLogoutProto.LogoutResponse.Builder logout(AppLogoutProto.LogoutRequest r) {
        s.user(r.getBase());
        s.sessions.remove(r.getBase().getSid());
        s.tokens.remove(r.getBase().getSid());
        return AppLogoutProto.LogoutResponse.newBuilder();
    }

    public PersonInfoProto.PersonInfoQueryResponse.Builder getPersonInfo(PersonInfoProto.PersonInfoQueryRequest r) {
        User u = s.user(r.getBase());
        return PersonInfoProto.PersonInfoQueryResponse.newBuilder().setPersonInfo(PersonInfoProto.PersonInfo.newBuilder()
                .setAvatar(u.avatar).setName(u.name).setMobile(u.mobile).setAddressId(u.city)
                .setAddress(s.seed.optJSONObject("cities").optString(String.valueOf(u.city)))
                .setIndustryId(u.industry).setIndustry(s.catalog.industryName(u.industry))
                .setWorkAge(u.workAge).setCompany(u.company).setTitle(u.title));
    }

    /** The app sends one field at a time: unset (empty or 0) fields keep their value. */
    public PersonInfoProto.PersonInfoUpdateResponse.Builder updatePersonInfo(PersonInfoProto.PersonInfoUpdateRequest r) {
        User u = s.user(r.getBase());
        PersonInfoProto.PersonInfoParam p = r.getPersonInfoParam();
        if (p.getCity() != 0 && !s.seed.optJSONObject("cities").has(String.valueOf(p.getCity()))) {
            throw new Fault(40801, "城市不存在");
        }
        if (p.getIndustry() != 0 && s.catalog.industryName(p.getIndustry()).isEmpty()) {
            throw new Fault(40802, "行业不存在");
        }
        u.avatar = p.getAvatar().isEmpty() ? u.avatar : p.getAvatar();
        u.name = p.getName().trim().isEmpty() ? u.name : p.getName().trim();
        u.city = p.getCity() == 0 ? u.city : p.getCity();
        u.industry = p.getIndustry() == 0 ? u.industry : p.getIndustry();
        u.workAge = p.getWorkAge() == 0 ? u.workAge : p.getWorkAge();
        u.company = p.getCompany().isEmpty() ? u.company : p.getCompany();
        u.title = p.getTitle().isEmpty() ? u.title : p.getTitle();
        return PersonInfoProto.PersonInfoUpdateResponse.newBuilder();
    }

    public PersonAccountInfoProto.PersonAccountResponse.Builder getAccount(PersonAccountInfoProto.PersonAccountRequest r) {
        User u = s.user(r.getBase());
        return PersonAccountInfoProto.PersonAccountResponse.newBuilder().setAccount(PersonAccountInfoProto.Account.newBuilder()
                .setBalance(BackendServer.money(u.balance)).addAllTradeLog(BackendServer.page(u.tradeLog, 1, 10)));
    }

    public PersonAccountInfoProto.PersonTradeLogResponse.Builder getTradeLog(PersonAccountInfoProto.PersonTradeLogRequest r) {
        User u = s.user(r.getBase());
        return PersonAccountInfoProto.PersonTradeLogResponse.newBuilder().addAllTradeLog(BackendServer.page(u.tradeLog, r.getPage(), 10));
    }

    /** Parameters for the IM SDK's log-in, signed with the secret the IM side shares. */
    public ImLoginProto.ImLoginResponse.Builder doImLogin(ImLoginProto.ImLoginRequest r) {
        User u = s.user(r.getBase());
        String nonce = BackendServer.token().substring(0, 16);
        long timestamp = System.currentTimeMillis();
        return ImLoginProto.ImLoginResponse.newBuilder().setOpenId(u.id).setNonce(nonce).setTimestamp(timestamp)
                .setSignature(BackendServer.hash("SHA-1", SECRET + nonce + timestamp + u.id));
    }

    /** Policy naming where the upload goes and until when, and its signature (checked by FileServer). */
    private String[] policy(String path) {
        String policy = Base64.getEncoder().encodeToString(new JSONArray().put(path)
                .put(System.currentTimeMillis() + CODE_LIFE).toString().getBytes(StandardCharsets.UTF_8));
        return new String[]{policy, BackendServer.hash("MD5", policy + "&" + SECRET)};
    }

    public UpyunFromApiProto.SignatureResponse.Builder getSignature(UpyunFromApiProto.SignatureRequest r) {
        User u = s.user(r.getBase());
        String[] p = policy("/avatar/" + u.id + "/" + System.currentTimeMillis() + ".jpg");
        return UpyunFromApiProto.SignatureResponse.newBuilder().setUrl(s.files.base + "/upload").setPolicy(p[0]).setSignature(p[1]);
    }

    /** type 1 is a voice note (demand); the file goes to path. */
    public UpyunFromApiProto.UploadSignatureResponse.Builder getUploadSignature(UpyunFromApiProto.UploadSignatureRequest r) {
        User u = s.user(r.getBase());
        if (!r.getPostfix().matches("[a-z0-9]{1,5}")) {
            throw new Fault(40803, "文件类型不支持");
        }
        String path = "/" + (r.getType() == 1 ? "voice" : "file") + "/" + u.id + "/" + System.currentTimeMillis() + "." + r.getPostfix();
        String[] p = policy(path);
        return UpyunFromApiProto.UploadSignatureResponse.newBuilder().setUrl(s.files.base + "/upload").setPolicy(p[0])
                .setSignature(p[1]).setPath(path);
    }

    /** The app hands on what the upload answered; a good signature makes the file the avatar. */
    public UpyunFromApiProto.CallbackResponse.Builder uploadCallback(UpyunFromApiProto.CallbackRequest r) {
        User u = s.user(r.getBase());
        if (r.getCode() != 200 || !FileServer.sign(r.getCode(), r.getMessage(), r.getUrl(), r.getTime()).equals(r.getSign())) {
            throw new Fault(40804, "上传校验失败");
        }
        if (!r.getUrl().startsWith("/avatar/" + u.id + "/")) {
            throw new Fault(40805, "不是你的头像");
        }
        u.avatar = s.files.base + r.getUrl();
        return UpyunFromApiProto.CallbackResponse.newBuilder().setImgUrl(u.avatar);
    }
}
