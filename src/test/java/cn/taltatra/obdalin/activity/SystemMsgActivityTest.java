/*
 * Robolectric test of system messages against the BackendRule server. It logs in through the real
 * log-in screen, then seeds messages by reflectively calling the server's private notify method.
 * It checks the unread summary a ConversationListManager reports, then the pages SystemMsgActivity
 * lists. waitFor pumps the main looper between polls so queued work and callbacks can run before
 * each check.
 */
package cn.taltatra.obdalin.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import cn.taltatra.obdalin.BackendRule;
import cn.taltatra.obdalin.R;
import cn.taltatra.obdalin.ZfwApplication;
import cn.taltatra.obdalin.request.RequestRegistry;
import cn.taltatra.obdalin.wukongim.ConversationItem;
import cn.taltatra.obdalin.wukongim.ConversationListManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class SystemMsgActivityTest {
    @Rule
    public BackendRule backend = new BackendRule();

    /**
     * Polls at most 200 times, each time idling the main looper for 50 ms of virtual time and
     * sleeping 20 ms of real time. That caps the real sleep at about 4 s. The final assertTrue
     * fails the test if the condition never held.
     */
    private static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 200 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        assertTrue(done.call());
    }

    /** Logs in as the seeded buyer through the log-in screen and gives them count system messages. */
    private void logInWithMessages(int count) throws Exception {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.login_mobile_Edt)).setText("13900000001");
        ((EditText) login.findViewById(R.id.login_password_Edt)).setText("123456");
        login.findViewById(R.id.login_Btn).performClick();
        // Non-null user info shows the log-in finished before the server's users are read.
        waitFor(() -> ZfwApplication.getInstance().getUserInfo() != null);
        Field users = backend.server.getClass().getDeclaredField("users");
        users.setAccessible(true);
        // The server's users map is private; the entry under key 1 is taken as the buyer just
        // logged in.
        Object me = ((Map<?, ?>) users.get(backend.server)).get(1);
        // notify is looked up by exact parameter types: the user's runtime class, an int and two
        // strings. Each call below adds one message with text "message i", so with count 16 the
        // newest reads "message 16".
        Method notify = backend.server.getClass().getDeclaredMethod("notify", me.getClass(), int.class, String.class, String.class);
        notify.setAccessible(true);
        for (int i = 1; i <= count; i++) {
            notify.invoke(backend.server, me, 807, "", "message " + i);
        }
    }

    /** The message texts of the list's rows, each row bound as the list binds it. */
    private static Set<String> shownTexts(RecyclerView list) {
        RecyclerView.Adapter adapter = list.getAdapter();
        Set<String> texts = new HashSet<>();
        for (int p = 0; p < adapter.getItemCount(); p++) {
            // Rows are created and bound by hand instead of read from laid-out children, so rows
            // out of view still count. A row without tv_chatcontent adds nothing, and the set
            // drops repeated texts.
            RecyclerView.ViewHolder row = adapter.createViewHolder(list, adapter.getItemViewType(p));
            adapter.bindViewHolder(row, p);
            TextView content = (TextView) row.itemView.findViewById(R.id.tv_chatcontent);
            if (content != null) {
                texts.add(content.getText().toString());
            }
        }
        return texts;
    }

    @Test
    public void systemEntryShowsUnreadAndListReadsPagesOfFifteen() throws Exception {
        logInWithMessages(16);
        final ArrayList<ConversationItem> shown = new ArrayList<>();
        // Only onUpdate collects items, so shown fills once loadSystemMessageUnread reports its
        // summary.
        ConversationListManager manager = new ConversationListManager(ZfwApplication.getInstance(), new ArrayList<ConversationItem>());
        manager.setListener(new ConversationListManager.ConversationListListener() {
            public void onLoad(ArrayList<ConversationItem> items) { }
            public void onUpdate(ArrayList<ConversationItem> items) { shown.addAll(items); }
            public void onAdd(ArrayList<ConversationItem> items) { }
            public void onRemove(ArrayList<ConversationItem> items) { }
        });
        manager.loadSystemMessageUnread(RequestRegistry.generateId());
        waitFor(() -> !shown.isEmpty());
        assertEquals(16, shown.get(0).getOtherItem().getUnreadCount());
        assertEquals("message 16", shown.get(0).getOtherItem().getLastMessage());

        // The read mark is checked at once with no wait, so it must zero the count on this same
        // item synchronously.
        manager.markSystemMessageRead(shown.get(0));
        assertEquals(0, shown.get(0).getOtherItem().getUnreadCount());
        RecyclerView list = (RecyclerView) Robolectric.buildActivity(SystemMsgActivity.class).setup().get()
                .findViewById(R.id.chat_recycler_view);
        waitFor(() -> list.getAdapter().getItemCount() > 1);
        // The count is 15 messages plus one row without message text. Of the 16 messages, one is
        // left for the older page.
        assertEquals(15 + 1, list.getAdapter().getItemCount());
        assertEquals(15, shownTexts(list).size()); // the oldest of the page shows below the header
        shown.clear();
        manager.loadSystemMessageUnread(RequestRegistry.generateId());
        waitFor(() -> !shown.isEmpty());
        // Once the list has shown 15 messages, the summary reports 1 unread: the one message not
        // yet shown.
        assertEquals(1, shown.get(0).getOtherItem().getUnreadCount());
        list.smoothScrollToPosition(0); // the older page, then the first message's time: today, not 1970
        // 17 items means all 16 messages plus the extra row, so scrolling to the top loaded the
        // older page.
        waitFor(() -> list.getAdapter().getItemCount() == 16 + 1);
        assertEquals(16, shownTexts(list).size());
        list.scrollToPosition(0);
        // The pattern accepts only two digits, a colon and two digits, so a time shown with a date
        // fails.
        waitFor(() -> ((TextView) list.getChildAt(0).findViewById(R.id.tv_sendtime)).getText().toString().matches("\\d\\d:\\d\\d"));
    }
}
