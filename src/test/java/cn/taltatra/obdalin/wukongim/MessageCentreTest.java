/*
 * Checks the message centre and notifications with two peers talking to the app's user 1 over the
 * IM server of ImTest: an ImClient for user 2 and one for user 3. User 3 opens a conversation
 * while no chat screen is shown, which raises a notification. User 2 then opens one and sends more
 * texts, and MessageListActivity must list both peers, with the unread count on the newest row.
 * Opening that row's chat reads the messages; this clears the badge and, as the seller sees
 * through listMessages, the unread count. A long press then deletes the row.
 */
package cn.taltatra.obdalin.wukongim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Intent;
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
import com.alibaba.wukong.idl.im.models.SendResultModel;
import com.alibaba.wukong.im.Conversation;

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

    /**
     * Unread badge of the top row, which holds the conversation with the newest message.
     */
    static TextView badge(RecyclerView list) {
        return (TextView) list.getChildAt(0).findViewById(R.id.message_mention);
    }

    /** Jobs 2 and 5: two sellers' first messages are notified outside the chat and show in the message centre under their names, every unread text counted; the latest notice opens its own chat; reading clears the count on both sides, and a long press removes the row. */
    @Test
    public void aPeerMessageShowsInTheMessageCentreUntilRead() throws Exception {
        // Two peers give the list two rows, so both their order and their titles can be checked.
        ImClient seller = new ImClient(im, 2), lawyer = new ImClient(im, 3);
        CreateConversationModel single = new CreateConversationModel();
        single.type = 1;
        single.openIds = Collections.singletonList(1L);
        lawyer.call("/r/IDLConversation/create", String.class, single, textMessage(null, "您好"));
        NotificationManager notifications = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        // Waits for the lawyer's notification, so it comes before anything from user 2.
        assertTrue(await(() -> shadowOf(notifications).size() == 1));
        seller.call("/r/IDLConversation/create", String.class, single, textMessage(null, "在吗"));
        // The conversation user 2 created is "1:2", so this text becomes its second message.
        seller.call("/r/IDLSend/send", SendResultModel.class, textMessage("1:2", "想注册公司"));

        MessageListActivity centre = Robolectric.buildActivity(MessageListActivity.class).setup().get();
        RecyclerView list = (RecyclerView) centre.findViewById(R.id.conversation_recycler_view);
        // Row 0 must be user 2's conversation and row 1 user 3's, told apart by the peers' names.
        assertTrue(await(() -> list.getChildCount() == 2 && text(list, 0, R.id.cl_title).equals("李会计") && text(list, 1, R.id.cl_title).equals("张律师")));
        seller.call("/r/IDLSend/send", SendResultModel.class, textMessage("1:2", "费用多少"));
        // The badge 3 counts 在吗, 想注册公司 and 费用多少, all unread, and the row's last message is the
        // newest of them.
        assertTrue(await(() -> text(list, 0, R.id.cl_lastmsg).equals("费用多少") && "3".equals(badge(list).getText().toString())));
        assertTrue(await(() -> "李会计".equals(shadowOf(shadowOf(notifications).getAllNotifications().get(0)).getContentTitle())));
        // The notice's PendingIntent carries the Conversation it opens, which must be user 2's
        // "1:2".
        Intent opens = shadowOf(shadowOf(notifications).getAllNotifications().get(0).contentIntent).getSavedIntent();
        assertEquals("1:2", ((Conversation) opens.getSerializableExtra("conversation")).conversationId());

        list.getChildAt(0).performClick();
        ChatMainActivity chat = Robolectric.buildActivity(ChatMainActivity.class, shadowOf(centre).getNextStartedActivity()).setup().get();
        ChatAdapter adapter = (ChatAdapter) ((RecyclerView) chat.findViewById(R.id.chat_recycler_view)).getAdapter();
        // The chat shows all three texts from user 2.
        assertTrue(await(() -> adapter.getMessages().size() == 3));
        assertTrue(await(() -> badge(list).getVisibility() == View.GONE));
        // Reads by reflection the type argument of listMessages' fifth parameter and passes it to
        // seller.call as the type to decode the reply into. If several methods share that name,
        // the last one found wins.
        Type messages = null;
        for (Method m : IDLMessageService.class.getMethods()) {
            if (m.getName().equals("listMessages")) {
                messages = ((ParameterizedType) m.getGenericParameterTypes()[4]).getActualTypeArguments()[0];
            }
        }
        // Copied into an effectively final local so the lambda can use it.
        Type listed = messages;
        // The newest message, as the seller lists it, must report no unread readers once the app
        // has read it. await keeps the clock moving so the SDK's delayed read marks go out.
        assertTrue(await(() -> ((List<MessageModel>) seller.call("/r/IDLMessage/listMessages", listed, "1:2", false, null, 10))
                .get(0).senderMessageStatus.unReadCount == 0));

        chat.finish();
        // The long press opens a MaterialDialog menu. Its first item removes the conversation,
        // leaving only user 3's row.
        list.getChildAt(0).performLongClick();
        ListView menu = ((MaterialDialog) ShadowDialog.getLatestDialog()).getListView();
        menu.performItemClick(menu.getAdapter().getView(0, null, menu), 0, 0);
        assertTrue(await(() -> list.getChildCount() == 1));
        seller.close();
        lawyer.close();
    }

    /**
     * Text of view id inside the list's child at index row. Only laid-out children are reachable
     * this way.
     */
    static String text(RecyclerView list, int row, int id) {
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }
}
