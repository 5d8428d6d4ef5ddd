/*
 * Signs one more IM user in over its own TCP connection and lets a test make calls and wait for
 * server pushes on it. The constructor sends an AdvancedLoginModel to /r/OAuthI/alogin, then sends
 * /reg carrying the returned access token. Every request goes through send, which writes one
 * encoded frame and reads frames through next until the Response2 with the same id arrives. Any
 * Request2 that arrives in the meantime is kept in pushes, so push can still find it later.
 */
package backend;

import com.alibaba.wukong.idl.auth.models.AdvancedLoginModel;
import com.alibaba.wukong.idl.auth.models.OAuthModel;
import com.selrovel.protocol.connection.FrameCodec;
import com.selrovel.protocol.core.Frame;
import com.selrovel.protocol.core.Request2;
import com.selrovel.protocol.core.Response2;
import com.selrovel.serialization.codec.CodecFactory;

import java.lang.reflect.Type;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/** A second IM user for the tests: a plain LWP connection to the IM stand-in, signed in as doImLogin would sign it. */
public class ImClient {
    private final Socket socket;
    private final FrameCodec codec = new FrameCodec(150, 8192, 1);
    /**
     * Frames decoded from a read but not yet returned by next; a single read can yield several.
     */
    private final LinkedList<Frame> frames = new LinkedList<>();
    /**
     * Server-sent requests in arrival order; push removes the one it returns.
     */
    public final List<Request2> pushes = new ArrayList<>();

    public ImClient(ImServer im, long openId) throws Exception {
        socket = new Socket("127.0.0.1", im.port());
        // A read that gets no bytes for 10 seconds throws, so a missing reply fails the test
        // instead of hanging it.
        socket.setSoTimeout(10000);
        AdvancedLoginModel m = new AdvancedLoginModel();
        m.openId = openId;
        m.nonce = "n" + openId;
        m.timestamp = System.currentTimeMillis();
        // The signature hashes the string concatenation of secret, nonce, timestamp and id; openId
        // 1 gives nonce "n1" and hashes SECRET + "n1" + timestamp + "1".
        m.signature = BackendServer.hash("SHA-1", Accounts.SECRET + m.nonce + m.timestamp + openId);
        m.deviceId = "test-device";
        OAuthModel auth = (OAuthModel) call("/r/OAuthI/alogin", OAuthModel.class, m);
        Request2 reg = Request2.create("/reg");
        reg.setHeader("token", auth.accessToken);
        // The /reg response is read and discarded.
        send(reg);
    }

    private Response2 send(Request2 request) throws Exception {
        ByteBuffer bytes = codec.encode(request);
        socket.getOutputStream().write(bytes.array(), bytes.position(), bytes.remaining());
        for (;;) {
            Frame f = next();
            // A response whose id matches no pending request is dropped.
            if (f instanceof Response2 && f.id().equals(request.id())) {
                return (Response2) f;
            }
            if (f instanceof Request2) {
                pushes.add((Request2) f);
            }
        }
    }

    private Frame next() throws Exception {
        byte[] chunk = new byte[8192];
        while (frames.isEmpty()) {
            int n = socket.getInputStream().read(chunk);
            // A negative count means the server closed the stream.
            if (n < 0) {
                throw new IllegalStateException("closed");
            }
            // When a chunk holds no complete frame, decode adds nothing and the loop reads again.
            frames.addAll(codec.decode(ByteBuffer.wrap(chunk, 0, n)));
        }
        return frames.removeFirst();
    }

    /** Calls topic with args and decodes the answer as type. */
    public Object call(String topic, Type type, Object... args) throws Exception {
        Request2 request = Request2.create(topic);
        request.setHeader("dt", "p");
        request.setBody(CodecFactory.get("p").encode(args, false));
        Response2 response = send(request);
        // A 200 status decodes the body as type; any other status decodes it as a
        // ServiceException, which is returned, not thrown.
        return CodecFactory.get("p").decode(response.getBody(), response.status().code == 200 ? type : com.selrovel.rpc.common.ServiceException.class);
    }

    /** Waits for the next push on path. */
    public Request2 push(String path) throws Exception {
        for (;;) {
            for (Request2 r : pushes) {
                if (r.path().equals(path)) {
                    // Removing inside the for-each is safe only because the method returns at once
                    // and never touches the iterator again.
                    pushes.remove(r);
                    return r;
                }
            }
            // Responses read here belong to no pending call and are dropped.
            Frame f = next();
            if (f instanceof Request2) {
                pushes.add((Request2) f);
            }
        }
    }

    public void close() throws Exception {
        socket.close();
    }
}
