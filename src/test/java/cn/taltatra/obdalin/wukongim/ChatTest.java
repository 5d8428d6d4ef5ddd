package cn.taltatra.obdalin.wukongim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import cn.taltatra.obdalin.R;
import cn.taltatra.obdalin.activity.ChatMainActivity;
import cn.taltatra.obdalin.activity.ServiceDetailsActivity;
import cn.taltatra.obdalin.adapter.ChatAdapter;

import com.alibaba.wukong.idl.im.models.BaseMessageModel;
import com.alibaba.wukong.idl.im.models.SendMessageModel;
import com.alibaba.wukong.idl.im.models.SendResultModel;
import com.alibaba.wukong.im.MessageContent;
import com.selrovel.serialization.codec.CodecFactory;

import android.support.v7.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.ImClient;

/** Jobs 3 and 4: user A (the app, user 1) starts a chat from a service of seller B (user 2, a second IM connection). */
@RunWith(RobolectricTestRunner.class)
public class ChatTest extends ImTest {
    @Before
    public void logIn() throws Exception {
        signIn();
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

        SendMessageModel answer = textMessage(got.conversationId, "您好，请讲");
        assertNotNull(((SendResultModel) seller.call("/r/IDLSend/send", SendResultModel.class, answer)).messageId);
        assertTrue(await(() -> adapter.getMessages().size() == 2));
        assertEquals("你好[微笑]", text(adapter, 0));
        assertEquals("您好，请讲", text(adapter, 1));
        seller.close();
    }
}
