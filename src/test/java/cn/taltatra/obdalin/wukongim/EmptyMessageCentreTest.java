package cn.taltatra.obdalin.wukongim;

import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.taltatra.obdalin.R;
import cn.taltatra.obdalin.activity.MessageListActivity;

import com.alibaba.wukong.idl.im.models.CreateConversationModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import backend.ImClient;

/**
 * Job 2 from an empty message centre. A class of its own: each test class runs in its own JVM, and
 * the IM SDK's static state outlives a test: a second test's IM server in the same JVM is not heard.
 */
@RunWith(RobolectricTestRunner.class)
public class EmptyMessageCentreTest extends ImTest {
    @Before
    public void logIn() throws Exception {
        signIn();
    }

    @Test
    public void aFirstConversationReachesAnEmptyMessageCentre() throws Exception {
        MessageListActivity centre = Robolectric.buildActivity(MessageListActivity.class).setup().get();
        RecyclerView list = (RecyclerView) centre.findViewById(R.id.conversation_recycler_view);
        assertTrue(await(() -> centre.findViewById(R.id.no_message_ll).getVisibility() == View.VISIBLE));
        ImClient seller = new ImClient(im, 2);
        CreateConversationModel single = new CreateConversationModel();
        single.type = 1;
        single.openIds = Collections.singletonList(1L);
        seller.call("/r/IDLConversation/create", String.class, single, textMessage(null, "在吗"));
        assertTrue(await(() -> list.getChildCount() == 1
                && MessageCentreTest.text(list, 0, R.id.cl_title).equals("李会计")));
        seller.close();
    }
}
