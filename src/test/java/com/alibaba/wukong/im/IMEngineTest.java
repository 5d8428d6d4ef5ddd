/*
 * Starts the IM SDK on a plain Application with a saved sign-in and no server, checks its services
 * and its offline storage, then brings up a server socket and checks the first frame the
 * connection sends. The wk_auth preferences hold an earlier sign-in; IMEngine.launch reads them
 * and autoLogin marks the account logged in. The conversation and message caches are written,
 * cleared and read again, so the second read comes from the database. Finally lwp.server is
 * pointed at a loopback socket and a heartbeat makes the SDK connect. The frame it sends is parsed
 * with FrameParser and must be a /reg request carrying the saved token.
 */
package com.alibaba.wukong.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.alibaba.wukong.auth.AuthService;
import com.alibaba.wukong.im.context.IMModule;
import com.selrovel.protocol.LWPManager;
import com.selrovel.protocol.core.BufferReader;
import com.selrovel.protocol.core.Frame;
import com.selrovel.protocol.core.FrameParser;
import com.selrovel.protocol.core.Request2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/** The SDK start as ZfwApplication does it (on a plain Application): offline first, then an IM server comes up on loopback. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, instrumentedPackages = "com.alibaba.bee")
public class IMEngineTest {

    @Test
    public void launchRegistersTheServicesAndStoresConversationsOffline() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // an account that signed in on an earlier run
        app.getSharedPreferences("wk_auth", Context.MODE_PRIVATE).edit()
                .putLong("openId", 7).putString("domain", "obdalin").putString("accessToken", "t7")
                .putInt("version", 1).commit();
        IMEngine.setUserAvailable(true);
        IMEngine.launch(app);

        // Launch restores the saved openId 7 but does not log in by itself; autoLogin with the
        // same id, followed by idling the looper, does.
        assertFalse(AuthService.getInstance().isLogin());
        assertEquals(7, AuthService.getInstance().latestAuthInfo().getOpenId());
        AuthService.getInstance().autoLogin(7);
        ShadowLooper.idleMainLooper();
        assertTrue(AuthService.getInstance().isLogin());
        // The message and conversation services must be the singletons of their implementations.
        assertSame(MessageServiceImpl.getInstance(), IMEngine.getIMService(MessageService.class));
        assertSame(ConversationServiceImpl.getInstance(), IMEngine.getIMService(ConversationService.class));
        assertNotNull(IMEngine.getIMService(UserService.class));

        final List<Message> added = new ArrayList<Message>();
        IMEngine.getIMService(MessageService.class).addMessageListener(new MessageListener() {
            @Override
            public void onAdded(List<Message> messages, DataType type) {
                added.addAll(messages);
            }

            @Override
            public void onRemoved(List<Message> messages) {
            }

            @Override
            public void onChanged(List<Message> messages) {
            }
        });

        // a pushed conversation and its message go through the caches into the database and back
        ConversationEntity conversation = new ConversationEntity();
        conversation.conversationId = "7:8";
        conversation.convType = 1;
        conversation.title = "seller";
        ConversationCache cache = IMModule.getInstance().getConversationCache();
        // A new conversation merges as ADDED. Clearing the cache makes getConversation load it
        // again instead of answering from memory.
        assertEquals(ConversationCache.ADDED, cache.mergeConversation(conversation));
        cache.clear();
        ConversationEntity stored = cache.getConversation("7:8");
        assertEquals("seller", stored.title);

        MessageEntity message = (MessageEntity) IMEngine.getIMService(MessageBuilder.class).buildTextMessage("hi");
        message.mConversation = stored;
        message.mMid = 42;
        message.mMessageStatus = Message.MessageStatus.SENT;
        // Passing true reports the message to listeners; onAdded runs only once the main looper is
        // idled, hence the check of one added message after the idle.
        IMModule.getInstance().getMessageCache().insertMsgWithNotify("7:8", message, true);
        ShadowLooper.idleMainLooper();
        assertEquals(1, added.size());
        // With the message cache cleared, findMsg must locate mid 42 in conversation "7:8" without
        // the in-memory copy.
        IMModule.getInstance().getMessageCache().clear();
        MessageEntity read = IMModule.getInstance().getMessageCache().findMsg("7:8", 42);
        assertEquals("hi", ((MessageContent.TextContent) read.messageContent()).text());

        // once an IM server is there, the connection comes up and registers with the kept token
        ServerSocket server = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        // Port 0 on the socket took a free port with a backlog of 1; lwp.server names that port
        // and the heartbeat makes the engine connect now.
        System.setProperty("lwp.server", "tcp://127.0.0.1:" + server.getLocalPort());
        LWPManager.getInstance().heartbeat();
        // Ten-second timeouts on accept and on reads make the test fail instead of hanging if the
        // engine never connects or never writes.
        server.setSoTimeout(10000);
        Socket socket = server.accept();
        socket.setSoTimeout(10000);
        // The first frame must be the /reg request, sent with token t7 from the saved preferences.
        Request2 reg = (Request2) readFrame(socket.getInputStream());
        assertEquals("/reg", reg.path());
        assertEquals("t7", reg.getHeader("token"));
        socket.close();
        server.close();
    }

    /**
     * Collects reads into an 8192-byte buffer until FrameParser yields at least one frame, and
     * returns the first frame.
     */
    private static Frame readFrame(InputStream in) throws Exception {
        ByteBuffer buffer = ByteBuffer.allocate(8192);
        List<Frame> frames = new ArrayList<Frame>();
        byte[] chunk = new byte[1024];
        while (frames.isEmpty()) {
            // An end of stream (-1) fails the assertion instead of looping forever.
            int n = in.read(chunk);
            assertTrue(n > 0);
            // flip makes the bytes read so far readable to the parser, from the start of the
            // buffer.
            buffer.put(chunk, 0, n).flip();
            try {
                FrameParser.create().parse(new BufferReader(buffer), frames);
            } catch (FrameParser.IncompleteFrameException more) {
                // On an incomplete frame, position moves past the bytes kept and limit goes back
                // to capacity, so the next read appends after them.
                buffer.position(buffer.limit()).limit(buffer.capacity());
            }
        }
        return frames.get(0);
    }
}
