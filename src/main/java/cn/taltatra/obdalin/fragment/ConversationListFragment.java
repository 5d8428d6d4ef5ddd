/*
 * Shows the user's IM conversation list, loaded through a ConversationListManager that also
 * handles system-message entries and unread counts. initData first needs an IM login: when
 * AuthService reports none, it requests login parameters from the server, and onSuccess2 passes
 * them to the manager. Otherwise it loads the conversations at once. The manager reports results
 * through onLoad, onAdd, onRemove and onUpdate, which update the adapter and recount unread
 * messages. One conversations list is shared by the manager, the adapter and both IM listeners.
 * The IM listeners and EventBus are removed in onDestroyView.
 */
package cn.taltatra.obdalin.fragment;

import android.content.Intent;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import cn.taltatra.obdalin.R;
import cn.taltatra.obdalin.ZfwApplication;
import cn.taltatra.obdalin.activity.ChatMainActivity;
import cn.taltatra.obdalin.activity.SystemMsgActivity;
import cn.taltatra.obdalin.adapter.ConversationAdapter;
import cn.taltatra.obdalin.adapter.SimpleRecyclerAdapter;
import cn.taltatra.obdalin.bean.MessageSystemEvent;
import cn.taltatra.obdalin.dbhelp.UserInfo;
import cn.taltatra.obdalin.utils.ImageScrollListener;
import cn.taltatra.obdalin.utils.StatisticsHelper;
import cn.taltatra.obdalin.wukongim.ConversationChangeListener2;
import cn.taltatra.obdalin.wukongim.ConversationItem;
import cn.taltatra.obdalin.wukongim.ConversationListManager;
import cn.taltatra.obdalin.wukongim.ConversationListener;
import cn.taltatra.obdalin.wukongim.ImLoginArgs;
import cn.taltatra.obdalin.request.ApiRequests;
import cn.taltatra.obdalin.request.RequestRegistry;

import com.alibaba.wukong.auth.AuthService;
import com.alibaba.wukong.im.ConversationService;
import com.alibaba.wukong.im.IMEngine;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obdalin.idl.im.ImLoginProto;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 会话列表
 */
public class ConversationListFragment extends BaseFragment implements
        ConversationListManager.ConversationListListener {
    /**
     * This single instance is handed to the manager, the adapter and both IM listeners, so all of
     * them see the same rows.
     */
    private ArrayList<ConversationItem> conversations;
    private ConversationAdapter adapter;
    private ConversationListManager conversationManager;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private UserInfo userInfo;
    private ConversationListener conversationListener;
    private ConversationChangeListener2 conversationChangeListener;
    private LinearLayout loadingLayout;
    private LinearLayout emptyLayout;

    // request id
    private int imLoginRequestId = RequestRegistry.generateId();
    /**
     * Passed to the manager when it loads the unread counts of system messages, including again on
     * each MessageSystemEvent.
     */
    private int conversationRequestId = RequestRegistry.generateId();

    /**
     * Skips the call while a login request with this id is still registered. Otherwise it
     * registers the fragment as callback and sends the request with a new ApiRequests.
     */
    private void requestImLogin() {
        if(!RequestRegistry.getInstance().hasCallback(imLoginRequestId)) {
            String tag = getClass().getSimpleName() + "-ImLoginService/doImLogin";
            RequestRegistry.getInstance().register(this, tag, new int[]{imLoginRequestId});
            ApiRequests imLoginApi = new ApiRequests();
            imLoginApi.doImLogin(imLoginRequestId);
        }
    }

    /**
     * Added once conversations have loaded (see onLoad), even when there are none, and removed in
     * onDestroyView. If onLoad calls this more than once, the same listener objects are passed in
     * again.
     */
    private void addConversationListeners() {
        IMEngine.getIMService(ConversationService.class).addConversationListener(conversationListener);
        IMEngine.getIMService(ConversationService.class).addConversationChangeListener(conversationChangeListener);
    }

    /**
     * Counterpart of addConversationListeners, called from onDestroyView.
     */
    private void removeConversationListeners() {
        IMEngine.getIMService(ConversationService.class).removeConversationListener(conversationListener);
        IMEngine.getIMService(ConversationService.class).removeConversationChangeListener(conversationChangeListener);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_conversation_list;
    }

    /**
     * Only the IM login answer is handled here. Its open id, nonce, timestamp and signature are
     * packed by ImLoginArgs and passed to the manager's login2, and a null answer is ignored.
     */
    @Override
    public void onSuccess2(int requestId, Object response) {
        super.onSuccess2(requestId, response);
        if(requestId == imLoginRequestId){
            ImLoginProto.ImLoginResponse imLoginResponse = (ImLoginProto.ImLoginResponse) response;
            if(imLoginResponse != null){
                long appKey = imLoginResponse.getOpenId();
                String nonce = imLoginResponse.getNonce();
                long timestamp = imLoginResponse.getTimestamp();
                String signature = imLoginResponse.getSignature();
                conversationManager.login2(ImLoginArgs.createLoginParam(appKey, nonce, timestamp, signature));
            }
        }
    }

    @Override
    public void onError(int requestId, String method, int errorCode, String errorMessage) {
        super.onError(requestId, method, errorCode, errorMessage);
    }

    /**
     * Starts with the list hidden and the loading view shown; onLoad swaps them once conversations
     * arrive.
     */
    @Override
    protected void initViews(View view) {
        super.initViews(view);
        recyclerView = (RecyclerView) view.findViewById(R.id.conversation_recycler_view);
        loadingLayout = (LinearLayout) view.findViewById(R.id.loadingLL);
        emptyLayout = (LinearLayout) view.findViewById(R.id.no_message_ll);
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.VISIBLE);
    }

    /**
     * A null or empty result shows the empty view; otherwise the items are appended and the unread
     * count is refreshed. In both cases the IM listeners are added and the list replaces the
     * loading view.
     */
    @Override
    public void onLoad(final ArrayList<ConversationItem> items) {
        if (items != null && items.size() > 0) {
            emptyLayout.setVisibility(View.GONE);
            adapter.appendItems(items);
            conversationManager.updateUnreadCount();
        } else {
            emptyLayout.setVisibility(View.VISIBLE);
        }
        addConversationListeners();
        loadingLayout.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
    }

    /**
     * Needs initViews to have run first, because it uses recyclerView. The manager, adapter and
     * listeners are built before any loading starts, so results have somewhere to go.
     */
    @Override
    protected void initData() {
        super.initData();
        conversations = new ArrayList<>();
        conversationManager = new ConversationListManager(getActivity(), conversations);
        conversationManager.setListener(this);
        adapter = new ConversationAdapter(getActivity(), recyclerView, conversations, conversationManager);
        recyclerView.setAdapter(adapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        conversationListener = new ConversationListener(conversations, this, conversationManager);
        conversationChangeListener = new ConversationChangeListener2(conversations, this);
        userInfo = ZfwApplication.getInstance().getUserInfo();
        // Without an IM session, conversations cannot be loaded yet, so a login is requested
        // first; otherwise loading starts at once.
        if (!AuthService.getInstance().isLogin()) {
            requestImLogin();
        } else {
            conversationManager.loadConversations();
        }
        //系统消息、动态
        conversationManager.loadSystemMessageCache();
        //系统消息、动态未读数
        conversationManager.loadSystemMessageUnread(conversationRequestId);
        // Registered here and unregistered in onDestroyView.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        // Scrolling goes through ImageScrollListener with ImageLoader's shared instance.
        recyclerView.addOnScrollListener(new ImageScrollListener(ImageLoader.getInstance(), true, true));
        adapter.setOnItemClickListener(new SimpleRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Object data, int layoutPosition) {
                if (data != null && data instanceof ConversationItem) {
                    ConversationItem item = (ConversationItem) data;
                    // Type 4 rows open a chat, passing the conversation, its title and icon URL as
                    // extras.
                    if (item.getType() == 4) {
                        Intent intent = new Intent(getActivity(), ChatMainActivity.class);
                        intent.putExtra("conversation", item.getConversation());
                        intent.putExtra("userName", item.getTitle());
                        intent.putExtra("userFace", item.getIconUrl());
                        startActivity(intent);
                        getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                    } else if (item.getType() == 2) {
                        ConversationItem.ConversationListOtherItem currentSystemMsgConversation = item.getOtherItem();
                        Intent intent = new Intent();
                        intent.setClass(getActivity(), SystemMsgActivity.class);
                        intent.putExtra("currentSystemMsgConversation", currentSystemMsgConversation);
                        startActivity(intent);
                        getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                        conversationManager.markSystemMessageRead(item);                    }
                    // Every click on a conversation row is tracked, keyed by the user id, or by an
                    // empty string when no user info is present.
                    Map<String, String> properties = new HashMap<>();
                    properties.put(getString(R.string.hit_im_conversation_detail_key), ZfwApplication.getInstance().getUserInfo() != null ? ZfwApplication.getInstance().getUserInfo().getUserId() + "" : "");
                    StatisticsHelper.trackEvent(getString(R.string.hit_im_conversation_detail), properties);
                }
            }

            @Override
            public boolean onItemLongClick(View view, Object data, int layoutPosition) {
                if (data != null && data instanceof ConversationItem) {
                    ConversationItem item = (ConversationItem) data;
                    //系统消息及动态，不支持弹出列表选项
                    if (item.getType() != 2
                            && item.getType() != 5) {
                        conversationManager.showItemMenu(item);
                    }
                }
                // Returning true consumes the long press, even for rows that show no menu.
                return true;
            }
        });
    }

    /**
     * New conversations go to the top of the list, and each change to the list also recounts
     * unread messages.
     */
    @Override
    public void onAdd(ArrayList<ConversationItem> items) {
        adapter.prependItems(items);
        conversationManager.updateUnreadCount();
    }

    @Override
    public void onRemove(ArrayList<ConversationItem> items) {
        adapter.removeItems(items);
        conversationManager.updateUnreadCount();
    }

    /**
     * An update means at least one conversation exists, so the empty view is hidden.
     */
    @Override
    public void onUpdate(ArrayList<ConversationItem> items) {
        emptyLayout.setVisibility(View.GONE);
        adapter.updateItems(items);
        conversationManager.updateUnreadCount();
    }

    /**
     * Resets the manager's static state before the fragment is destroyed.
     */
    @Override
    public void onDestroy() {
        ConversationListManager.resetState();
        super.onDestroy();
    }

    /**
     * Undoes the registrations made in initData and onLoad, so callbacks stop once the view is
     * gone.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        removeConversationListeners();
    }

    /**
     * Each MessageSystemEvent reloads the system-message unread counts with the same request id.
     */
    public void onEventMainThread(MessageSystemEvent msg) {
        conversationManager.loadSystemMessageUnread(conversationRequestId);
    }

    /**
     * Reports the selection to VdsAgent and consumes every menu item without acting on it.
     */
    @Override
    @Instrumented
    public boolean onOptionsItemSelected(MenuItem item) {
        VdsAgent.onOptionsItemSelected(this, item);
        return true;
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
    }

    /**
     * Passes each visibility change to ConversationListManager.updateBotherState along with the
     * host activity.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        ConversationListManager.updateBotherState(getActivity(), isVisibleToUser);
    }
}
