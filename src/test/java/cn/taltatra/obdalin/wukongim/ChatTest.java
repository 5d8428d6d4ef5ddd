package cn.taltatra.obdalin.wukongim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import cn.taltatra.obdalin.BackendRule;
import cn.taltatra.obdalin.R;
import cn.taltatra.obdalin.activity.ChatMainActivity;
import cn.taltatra.obdalin.activity.LoginActivity;
import cn.taltatra.obdalin.activity.ServiceDetailsActivity;
import cn.taltatra.obdalin.adapter.ChatAdapter;
import cn.taltatra.obdalin.bean.ChatItemBean;

import com.alibaba.wukong.auth.AuthService;
import com.alibaba.wukong.idl.im.models.BaseMessageModel;
import com.alibaba.wukong.idl.im.models.ContentModel;
import com.alibaba.wukong.idl.im.models.SendMessageModel;
import com.alibaba.wukong.idl.im.models.SendResultModel;
import com.alibaba.wukong.idl.im.models.TextContentModel;
import com.alibaba.wukong.im.MessageContent;
import com.selrovel.protocol.LWPManager;
import com.selrovel.serialization.codec.CodecFactory;

import android.support.v7.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;

import backend.ImClient;
import backend.ImServer;

/** Jobs 3 and 4: user A (the app, user 1) starts a chat from a service of seller B (user 2, a second IM connection). */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {
    @Rule
    public BackendRule backend = new BackendRule();
    ImServer im;

    @Before
    public void signIn() throws Exception {
        im = ImServer.start(backend.server, 0);
        System.setProperty("lwp.server", im.uri());
        LWPManager.getInstance().heartbeat();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.login_mobile_Edt)).setText("13900000001");
        ((EditText) login.findViewById(R.id.login_password_Edt)).setText("123456");
        login.findViewById(R.id.login_Btn).performClick();
        assertTrue(await(() -> AuthService.getInstance().isLogin()));
    }

    @After
    public void stopIm() throws Exception {
        im.stop();
    }

    static boolean await(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 200 && !done.call(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        return done.call();
    }

    static String text(ChatAdapter adapter, int i) {
        return ((MessageContent.TextContent) adapter.getMessages().get(i).getMessage().messageContent()).text();
    }

    @Test
    public void aChatFromAServiceCarriesTextBothWays() throws Exception {
        ImClient seller = new ImClient(im, 2);
        ServiceDetailsActivity details = Robolectric.buildActivity(ServiceDetailsActivity.class,
                new Intent().putExtra("id", 101)).setup().get();
        assertTrue(await(() -> ((TextView) details.findViewById(R.id.tv_title_detail)).length() > 0));
        details.findViewById(R.id.rv_item_detail_consult).performClick();
        assertTrue(await(() -> shadowOf(details).peekNextStartedActivity() != null));
        Intent chat = shadowOf(details).getNextStartedActivity();
        assertEquals(ChatMainActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("李会计", chat.getStringExtra("userName"));

        ChatMainActivity screen = Robolectric.buildActivity(ChatMainActivity.class, chat).setup().get();
        ChatAdapter adapter = (ChatAdapter) ((RecyclerView) screen.findViewById(R.id.chat_recycler_view)).getAdapter();
        ((EditText) screen.findViewById(R.id.chat_input_edt)).setText("你好[微笑]");
        screen.findViewById(R.id.chat_send_btn).performClick();

        BaseMessageModel got = (BaseMessageModel) CodecFactory.get("p").decode(seller.push("/s/msg").getBody(), BaseMessageModel.class);
        assertEquals("1:2", got.conversationId);
        assertEquals("你好[微笑]", got.content.textContent.text);
        assertEquals(Long.valueOf(1), got.openIdEx.openId);

        SendMessageModel answer = new SendMessageModel();
        answer.uuid = "b1";
        answer.conversationId = got.conversationId;
        answer.type = got.type;
        answer.creatorType = got.creatorType;
        answer.content = new ContentModel();
        answer.content.contentType = got.content.contentType;
        answer.content.textContent = new TextContentModel();
        answer.content.textContent.text = "您好，请讲";
        assertNotNull(((SendResultModel) seller.call("/r/IDLSend/send", SendResultModel.class, answer)).messageId);
        assertTrue(await(() -> adapter.getMessages().size() == 2));
        assertEquals("你好[微笑]", text(adapter, 0));
        assertEquals("您好，请讲", text(adapter, 1));
        seller.close();
    }
}
