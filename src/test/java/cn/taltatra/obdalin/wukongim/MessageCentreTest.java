package cn.taltatra.obdalin.wukongim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.taltatra.obdalin.R;
import cn.taltatra.obdalin.activity.ChatMainActivity;
import cn.taltatra.obdalin.activity.MessageListActivity;
import cn.taltatra.obdalin.adapter.ChatAdapter;

import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.wukong.idl.im.client.IDLMessageService;
import com.alibaba.wukong.idl.im.models.CreateConversationModel;
import com.alibaba.wukong.idl.im.models.MessageModel;

import android.support.v7.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Collections;
import java.util.List;

import backend.ImClient;

/** Jobs 2 and 5: the message centre and the notice of a message that arrives outside the chat screen. */
@RunWith(RobolectricTestRunner.class)
public class MessageCentreTest extends ImTest {
    @Before
    public void logIn() throws Exception {
        signIn();
    }

    static TextView badge(RecyclerView list) {
        return (TextView) list.getChildAt(0).findViewById(R.id.message_mention);
    }

    /** Jobs 2 and 5: a seller's first message is notified outside the chat, shows in the message centre with its unread count, reading it clears the count on both sides, and a long press removes it. */
    @Test
    public void aPeerMessageShowsInTheMessageCentreUntilRead() throws Exception {
        ImClient seller = new ImClient(im, 2);
        CreateConversationModel single = new CreateConversationModel();
        single.type = 1;
        single.openIds = Collections.singletonList(1L);
        seller.call("/r/IDLConversation/create", String.class, single, textMessage(null, "在吗"));
        NotificationManager notifications = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        assertTrue(await(() -> shadowOf(notifications).size() == 1));

        MessageListActivity centre = Robolectric.buildActivity(MessageListActivity.class).setup().get();
        RecyclerView list = (RecyclerView) centre.findViewById(R.id.conversation_recycler_view);
        assertTrue(await(() -> list.getChildCount() == 1 && "1".equals(badge(list).getText().toString())));
        assertEquals("在吗", ((TextView) list.getChildAt(0).findViewById(R.id.cl_lastmsg)).getText().toString());

        list.getChildAt(0).performClick();
        ChatMainActivity chat = Robolectric.buildActivity(ChatMainActivity.class, shadowOf(centre).getNextStartedActivity()).setup().get();
        ChatAdapter adapter = (ChatAdapter) ((RecyclerView) chat.findViewById(R.id.chat_recycler_view)).getAdapter();
        assertTrue(await(() -> adapter.getMessages().size() == 1));
        assertTrue(await(() -> badge(list).getVisibility() == View.GONE));
        Type messages = null;
        for (Method m : IDLMessageService.class.getMethods()) {
            if (m.getName().equals("listMessages")) {
                messages = ((ParameterizedType) m.getGenericParameterTypes()[4]).getActualTypeArguments()[0];
            }
        }
        Type listed = messages;
        assertTrue(await(() -> ((List<MessageModel>) seller.call("/r/IDLMessage/listMessages", listed, "1:2", false, null, 10))
                .get(0).senderMessageStatus.unReadCount == 0));

        chat.finish();
        list.getChildAt(0).performLongClick();
        ListView menu = ((MaterialDialog) ShadowDialog.getLatestDialog()).getListView();
        menu.performItemClick(menu.getAdapter().getView(0, null, menu), 0, 0);
        assertTrue(await(() -> list.getChildCount() == 0));
        seller.close();
    }

}
