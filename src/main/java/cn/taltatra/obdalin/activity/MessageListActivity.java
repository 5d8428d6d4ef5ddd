/*
 * Hosts a ConversationListFragment in the shared fragment container layout under the message list
 * title.
 */
package cn.taltatra.obdalin.activity;

import android.os.Bundle;

import cn.taltatra.obdalin.R;
import cn.taltatra.obdalin.base.BaseActivity;
import cn.taltatra.obdalin.fragment.ConversationListFragment;

/**
 * 消息中心: 系统消息与会话列表
 */
public class MessageListActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bindLayout(R.layout.activity_fragment_container);
        setTitleRes(R.string.message_list);
        // The fragment is added only on first creation. After recreation the fragment manager
        // restores the existing one, and adding again would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_container, new ConversationListFragment()).commit();
        }
    }
}
