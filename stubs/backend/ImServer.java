// Stand-in for the IM server: LWP over tcp with the SDK's own frame and "p" codecs and IDL models; state in memory.
package backend;

import com.alibaba.wukong.idl.auth.client.OAuthIService;
import com.alibaba.wukong.idl.auth.models.AdvancedLoginModel;
import com.alibaba.wukong.idl.auth.models.OAuthModel;
import com.alibaba.wukong.idl.im.client.IDLConversationService;
import com.alibaba.wukong.idl.im.client.IDLMessageService;
import com.alibaba.wukong.idl.im.client.IDLMessageStatusService;
import com.alibaba.wukong.idl.im.client.IDLSendService;
import com.alibaba.wukong.idl.im.models.BaseConversationModel;
import com.alibaba.wukong.idl.im.models.BaseMessageModel;
import com.alibaba.wukong.idl.im.models.ConversationModel;
import com.alibaba.wukong.idl.im.models.CreateConversationModel;
import com.alibaba.wukong.idl.im.models.MessageModel;
import com.alibaba.wukong.idl.im.models.OpenIdExModel;
import com.alibaba.wukong.idl.im.models.ReceiverMessageStatusModel;
import com.alibaba.wukong.idl.im.models.SendMessageModel;
import com.alibaba.wukong.idl.im.models.SendResultModel;
import com.alibaba.wukong.idl.im.models.SenderMessageStatusModel;
import com.alibaba.wukong.idl.sync.client.SyncService;
import com.alibaba.wukong.idl.sync.models.SyncInfoModel;
import com.alibaba.wukong.idl.sync.models.SyncPushPackageModel;
import com.alibaba.wukong.idl.trace.client.AppStatusService;
import com.alibaba.wukong.idl.user.client.UserIService;
import com.alibaba.wukong.idl.user.models.ProfileModel;
import com.selrovel.msgpack.NoEncode;
import com.selrovel.protocol.connection.FrameCodec;
import com.selrovel.protocol.core.Constants.Status;
import com.selrovel.protocol.core.Frame;
import com.selrovel.protocol.core.Request2;
import com.selrovel.protocol.core.Response2;
import com.selrovel.rpc.common.ServiceException;
import com.selrovel.rpc.common.TopicUtils;
import com.selrovel.serialization.codec.Codec;
import com.selrovel.serialization.codec.CodecFactory;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

/**
 * Log-in of the open ids the backend's doImLogin signed, the connection's "/reg", heartbeat, sync,
 * profiles of the backend's users, conversations, messages with their push "/s/msg" to the other
 * members' connections, read marks, removal from a member's list, "/push/kickout" when an account signs in on another device,
 * and "/up": the body is kept as a file of the backend's HTTP side, whose URL the answer names (up-uri; up-hd for an image).
 * Each "/r/&lt;service&gt;/&lt;method&gt;" is decoded with the argument types of the IDL interface.
 * Start: ImServer.start(backend, port), or java backend.ImServer [port] (-Dim.port, default 7001)
 * beside a backend on -Dbackend.port.
 */
public class ImServer {
    private static final Codec P = CodecFactory.get("p");
    private static final Map<String, Class<?>> SERVICES = new HashMap<>();

    static {
        for (Class<?> c : Arrays.asList(OAuthIService.class, SyncService.class, AppStatusService.class, UserIService.class,
                IDLConversationService.class, IDLSendService.class, IDLMessageService.class, IDLMessageStatusService.class)) {
            SERVICES.put(TopicUtils.toTopicName(c.getSimpleName()), c);
        }
    }

    /** One client connection; openId is set once "/reg" took its token. */
    class Session {
        final Socket socket;
        final FrameCodec codec = new FrameCodec(150, 8192, 1);
        String deviceId;
        long openId;

        Session(Socket socket) {
            this.socket = socket;
        }

        synchronized void send(Frame frame) {
            try {
                ByteBuffer bytes = codec.encode(frame);
                OutputStream out = socket.getOutputStream();
                out.write(bytes.array(), bytes.position(), bytes.remaining());
                out.flush();
            } catch (Exception e) {
                close();
            }
        }

        void close() {
            try {
                socket.close();
            } catch (Exception ignored) {
            }
        }
    }

    static class Conversation {
        BaseConversationModel base = new BaseConversationModel();
        List<Long> members = new ArrayList<>();
        List<BaseMessageModel> messages = new ArrayList<>();
    }

    final BackendServer backend;
    final ServerSocket server;
    final Map<String, Long> tokens = new HashMap<>();
    final Map<Long, String> devices = new HashMap<>();
    final Map<Long, Session> online = new HashMap<>();
    final Map<String, Conversation> conversations = new LinkedHashMap<>();
    final Map<Long, TreeSet<Long>> readers = new HashMap<>();
    /** Conversations each member removed from its list, until a new message comes. */
    final Map<Long, List<String>> hidden = new HashMap<>();
    long messageSeq;
    long uploadSeq;

    public ImServer(BackendServer backend, int port) throws Exception {
        this.backend = backend;
        server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
    }

    /** Starts the server for the backend's users on port (0: a free one). */
    public static ImServer start(BackendServer backend, int port) throws Exception {
        final ImServer im = new ImServer(backend, port);
        Thread accept = new Thread(() -> {
            while (!im.server.isClosed()) {
                try {
                    im.serve(im.new Session(im.server.accept()));
                } catch (Exception ignored) {
                }
            }
        }, "im-accept");
        accept.setDaemon(true);
        accept.start();
        return im;
    }

    public int port() {
        return server.getLocalPort();
    }

    /** The "lwp.server" setting that points the app here. */
    public String uri() {
        return "tcp://127.0.0.1:" + port();
    }

    public void stop() throws Exception {
        server.close();
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("im.port", 7001);
        int backendPort = Integer.getInteger("backend.port", 9090);
        BackendServer backend = new BackendServer(backendPort, Integer.getInteger("backend.http.port", backendPort + 1),
                System.getProperty("backend.seed", "stubs/backend/seed.json")).start();
        ImServer im = start(backend, port);
        System.out.println("backend: gRPC on 127.0.0.1:" + backend.port() + "; IM on " + im.uri());
        backend.server.awaitTermination();
    }

    private void serve(final Session s) {
        Thread reader = new Thread(() -> {
            try {
                InputStream in = s.socket.getInputStream();
                byte[] chunk = new byte[8192];
                int n;
                while ((n = in.read(chunk)) > 0) {
                    for (Frame frame : s.codec.decode(ByteBuffer.wrap(chunk, 0, n))) {
                        if (frame instanceof Request2) {
                            s.send(answer(s, (Request2) frame));
                        }
                    }
                }
            } catch (Exception ignored) {
            } finally {
                synchronized (this) {
                    online.remove(s.openId, s);
                }
                s.close();
            }
        }, "im-session");
        reader.setDaemon(true);
        reader.start();
    }

    synchronized Response2 answer(Session s, Request2 request) {
        String path = request.path();
        if ("/!".equals(path)) {
            return Response2.builder(request, Status.OK).build();
        }
        if ("/reg".equals(path)) {
            Long openId = tokens.get(request.getHeader("token"));
            if (openId == null) {
                return Response2.builder(request, Status.UNAUTHORIZED).build();
            }
            s.openId = openId;
            if (!"false".equals(request.getHeader("subscribe"))) {
                online.put(openId, s);
            }
            return Response2.builder(request, Status.OK).header("reg-uid", String.valueOf(openId)).build();
        }
        if ("/up".equals(path)) {
            return s.openId == 0 ? Response2.builder(request, Status.UNAUTHORIZED).build() : upload(request);
        }
        String[] topic = path.split("/");
        Class<?> service = topic.length == 4 && "r".equals(topic[1]) ? SERVICES.get(topic[2]) : null;
        Method method = null;
        for (Method m : service == null ? new Method[0] : service.getMethods()) {
            if (m.getName().equals(topic[3])) {
                method = m;
            }
        }
        if (method == null) {
            return Response2.builder(request, Status.BAD_REQUEST).build();
        }
        if (s.openId == 0 && !method.isAnnotationPresent(NoEncode.class)) {
            return Response2.builder(request, Status.UNAUTHORIZED).build();
        }
        try {
            Type[] types = method.getGenericParameterTypes();
            Object[] args = types.length == 1 ? new Object[0]
                    : P.decode(request.getBody(), Arrays.copyOf(types, types.length - 1));
            Object result = call(s, topic[2] + "/" + topic[3], Arrays.copyOf(args, types.length - 1));
            return Response2.builder(request, Status.OK).header("dt", "p")
                    .payload(result == null ? null : P.encode(result, false)).build();
        } catch (ServiceException e) {
            return error(request, e);
        } catch (Exception e) {
            return error(request, new ServiceException("500", String.valueOf(e)));
        }
    }

    /** Stores the body under im/ of the backend's files; the stored file is the original, so an image's up-hd names it too. */
    private Response2 upload(Request2 request) {
        try {
            String name = "im/" + (++uploadSeq);
            backend.files.store(name, request.getBody() == null ? new byte[0] : request.getBody());
            String url = backend.files.base + "/" + name;
            String mime = request.getHeader("up-mime");
            Response2.Builder answer = Response2.builder(request, Status.OK).header("up-uri", url);
            return (mime != null && mime.startsWith("image/") ? answer.header("up-hd", url) : answer).build();
        } catch (IOException e) {
            return Response2.builder(request, Status.INTERNAL_SERVER_ERROR).build();
        }
    }

    private static Response2 error(Request2 request, ServiceException e) {
        try {
            return Response2.builder(request, Status.INTERNAL_SERVER_ERROR).header("dt", "p").payload(P.encode(e, false)).build();
        } catch (Exception encode) {
            return Response2.builder(request, Status.INTERNAL_SERVER_ERROR).build();
        }
    }

    @SuppressWarnings("unchecked")
    private Object call(Session s, String name, Object[] a) throws ServiceException {
        switch (name) {
            case "OAuthI/alogin":
                return login(s, (AdvancedLoginModel) a[0]);
            case "Sync/getState":
                // Sync state is echoed back unchanged here, or an empty model when none is sent;
                // no server-side sync position is kept.
                return a[0] != null ? a[0] : new SyncInfoModel();
            case "Sync/getDiff":
                SyncPushPackageModel diff = new SyncPushPackageModel();
                SyncInfoModel at = (SyncInfoModel) a[0];
                // The diff always comes back empty with hasMore false, so a client asking this
                // stub never gets pending changes through sync; messages reach it only by the
                // "/s/msg" push or by listing.
                diff.startSeq = diff.endSeq = at == null ? null : at.seq;
                diff.maxPts = at == null ? null : at.pts;
                diff.timestamp = System.currentTimeMillis();
                diff.hasMore = false;
                diff.data = new ArrayList<>();
                return diff;
            case "Sync/ackDiff":
            // Both calls are answered with no body and their arguments are ignored.
            case "AppStatus/switchTo":
                return null;
            case "UserI/getUserProfileByOpenId":
                return profile((Long) a[0]);
            case "UserI/getUserProfilesByOpenIds":
                List<ProfileModel> profiles = new ArrayList<>();
                for (Long id : (List<Long>) a[0]) {
                    profiles.add(profile(id));
                }
                return profiles;
            case "IDLConversation/create":
                return create(s.openId, (CreateConversationModel) a[0], (SendMessageModel) a[1]);
            case "IDLConversation/getById":
            case "IDLConversation/getByIdUnlimited":
                return model(member(s.openId, (String) a[0]), s.openId);
            case "IDLConversation/getByIds":
                List<ConversationModel> found = new ArrayList<>();
                for (String cid : (List<String>) a[0]) {
                    Conversation c = conversations.get(cid);
                    if (c != null && c.members.contains(s.openId)) {
                        found.add(model(c, s.openId));
                    }
                }
                return found;
            case "IDLConversation/listNewest":
                return newest(s.openId, a[0] == null ? 20 : (Integer) a[0]);
            case "IDLConversation/updateExtension":
                Conversation c = member(s.openId, (String) a[0]);
                if (c.base.extension == null) {
                    c.base.extension = new HashMap<>();
                }
                c.base.extension.putAll((Map<String, String>) a[1]);
                return null;
            case "IDLConversation/hides":
                hidden.computeIfAbsent(s.openId, k -> new ArrayList<>()).addAll((List<String>) a[0]);
                return null;
            case "IDLSend/send":
                return send(s.openId, (SendMessageModel) a[0]);
            case "IDLMessage/listMessages":
                return list(s.openId, (String) a[0], Boolean.TRUE.equals(a[1]), (Long) a[2], (Integer) a[3]);
            case "IDLMessageStatus/updateToRead":
                for (Long mid : (List<Long>) a[0]) {
                    if (readers.containsKey(mid)) {
                        readers.get(mid).add(s.openId);
                    }
                }
                return null;
            default:
                throw new ServiceException("404", name + " is not served");
        }
    }

    /** The backend's doImLogin signed SHA-1(secret + nonce + timestamp + openId); a new device signs the old one out. */
    private OAuthModel login(Session s, AdvancedLoginModel m) throws ServiceException {
        if (m.openId == null || m.signature == null
                || !BackendServer.hash("SHA-1", Accounts.SECRET + m.nonce + m.timestamp + m.openId).equals(m.signature)) {
            throw new ServiceException("401", "signature invalid");
        }
        String device = devices.put(m.openId, m.deviceId);
        Session old = online.get(m.openId);
        if (old != null && old != s && device != null && !device.equals(m.deviceId)) {
            tokens.values().removeAll(Collections.singleton(m.openId));
            online.remove(m.openId);
            Request2 kick = Request2.create("/push/kickout");
            kick.setBody("signed in on another device".getBytes());
            old.send(kick);
        }
        OAuthModel auth = new OAuthModel();
        auth.openId = m.openId;
        auth.accessToken = BackendServer.token();
        auth.refreshToken = BackendServer.token();
        // The token lifetime is a fixed seven days, and the refresh token that is handed out is
        // never stored or checked by this stub.
        auth.expertIn = 7 * 24 * 3600 * 1000L;
        tokens.put(auth.accessToken, m.openId);
        return auth;
    }

    private ProfileModel profile(Long openId) throws ServiceException {
        BackendServer.User u = openId == null ? null : backend.users.get(openId.intValue());
        if (u == null) {
            throw new ServiceException("404", "no user " + openId);
        }
        ProfileModel p = new ProfileModel();
        p.openId = openId;
        p.nick = u.name;
        p.avatar = u.avatar;
        p.mobile = u.mobile;
        p.ver = 1L;
        p.isActive = true;
        return p;
    }

    private Conversation member(long openId, String cid) throws ServiceException {
        Conversation c = conversations.get(cid);
        if (c == null || !c.members.contains(openId)) {
            throw new ServiceException("404", "no conversation " + cid);
        }
        return c;
    }

    /** A single chat (type 1) of two members is "min:max" of their open ids and made once. */
    private String create(long me, CreateConversationModel m, SendMessageModel first) throws ServiceException {
        TreeSet<Long> members = new TreeSet<>(m.openIds);
        members.add(me);
        for (Long id : members) {
            profile(id);
        }
        boolean single = m.type != null && m.type == 1;
        if (single && members.size() != 2) {
            throw new ServiceException("101002", "a single chat has two members");
        }
        String cid = single ? members.first() + ":" + members.last() : "g" + (conversations.size() + 1);
        Conversation c = conversations.get(cid);
        if (c == null) {
            c = new Conversation();
            c.members.addAll(members);
            c.base.conversationId = cid;
            c.base.type = single ? 1 : 2;
            c.base.title = m.title;
            c.base.icon = m.icon;
            c.base.extension = m.extension == null ? new HashMap<>() : new HashMap<>(m.extension);
            c.base.memberCount = members.size();
            c.base.ownerId = me;
            c.base.status = 1;
            c.base.notificationOff = 0;
            c.base.createAt = c.base.sort = System.currentTimeMillis();
            conversations.put(cid, c);
        }
        if (first != null) {
            first.conversationId = cid;
            send(me, first);
        }
        return cid;
    }

    private SendResultModel send(long me, SendMessageModel m) throws ServiceException {
        Conversation c = member(me, m.conversationId);
        BaseMessageModel msg = new BaseMessageModel();
        msg.messageId = ++messageSeq;
        msg.conversationId = c.base.conversationId;
        msg.openIdEx = new OpenIdExModel();
        msg.openIdEx.openId = me;
        msg.type = m.type;
        msg.creatorType = m.creatorType;
        msg.content = m.content;
        msg.tag = m.tag;
        msg.extension = m.extension;
        msg.createdAt = c.base.sort = System.currentTimeMillis();
        c.messages.add(msg);
        readers.put(msg.messageId, new TreeSet<>(Collections.singleton(me)));
        for (Long id : c.members) {
            hidden.getOrDefault(id, new ArrayList<>()).remove(c.base.conversationId);
            Session peer = online.get(id);
            if (id != me && peer != null) {
                try {
                    Request2 push = Request2.create("/s/msg");
                    push.setHeader("dt", "p");
                    push.setBody(P.encode(msg, false));
                    peer.send(push);
                } catch (Exception ignored) {
                }
            }
        }
        SendResultModel result = new SendResultModel();
        result.messageId = msg.messageId;
        result.createdAt = msg.createdAt;
        result.model = status(c, msg);
        return result;
    }

    private SenderMessageStatusModel status(Conversation c, BaseMessageModel msg) {
        SenderMessageStatusModel status = new SenderMessageStatusModel();
        status.totalCount = c.members.size() - 1;
        status.unReadCount = c.members.size() - readers.get(msg.messageId).size();
        return status;
    }

    private MessageModel message(Conversation c, BaseMessageModel msg, long me) {
        MessageModel m = new MessageModel();
        m.baseMessage = msg;
        if (msg.openIdEx.openId == me) {
            m.senderMessageStatus = status(c, msg);
        } else {
            m.receiverMessageStatus = new ReceiverMessageStatusModel();
            m.receiverMessageStatus.readStatus = readers.get(msg.messageId).contains(me) ? 1 : 0;
        }
        return m;
    }

    private ConversationModel model(Conversation c, long me) {
        ConversationModel m = new ConversationModel();
        m.baseConversation = c.base;
        m.lastMessages = new ArrayList<>();
        if (!c.messages.isEmpty()) {
            m.lastMessages.add(message(c, c.messages.get(c.messages.size() - 1), me));
        }
        return m;
    }

    private List<ConversationModel> newest(long me, int count) {
        List<Conversation> mine = new ArrayList<>();
        for (Conversation c : conversations.values()) {
            if (c.members.contains(me) && !hidden.getOrDefault(me, new ArrayList<>()).contains(c.base.conversationId)) {
                mine.add(c);
            }
        }
        mine.sort((x, y) -> Long.compare(y.base.sort, x.base.sort));
        List<ConversationModel> list = new ArrayList<>();
        for (Conversation c : mine.subList(0, Math.min(count, mine.size()))) {
            list.add(model(c, me));
        }
        return list;
    }

    /** Up to count messages after until (up) or before it, oldest first. */
    private List<MessageModel> list(long me, String cid, boolean up, Long until, Integer count) throws ServiceException {
        Conversation c = member(me, cid);
        List<BaseMessageModel> page = new ArrayList<>();
        for (BaseMessageModel msg : c.messages) {
            if (until == null || (up ? msg.createdAt > until : msg.createdAt < until)) {
                page.add(msg);
            }
        }
        int n = count == null ? page.size() : Math.min(count, page.size());
        List<MessageModel> list = new ArrayList<>();
        for (BaseMessageModel msg : up ? page.subList(0, n) : page.subList(page.size() - n, page.size())) {
            list.add(message(c, msg, me));
        }
        return list;
    }
}
