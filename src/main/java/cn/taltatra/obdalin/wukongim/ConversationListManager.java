/*
 * Builds the rows of the conversation list and keeps them in step with the IM SDK and the app's
 * system-message API. After login2 succeeds, it loads conversations and turns each normal one into
 * a type-4 ConversationItem. One-to-one chats take the peer's name and avatar from the extension
 * map, or fetch and save them. The rows go to the ConversationListListener, and blocked peers are
 * then removed. A single type-2 system-message row is built from the unread-count request or from
 * values cached in user preferences, and unread totals are posted over EventBus. setListener must
 * be called before any load, and the static appContext and messagePrefs are set by whichever
 * instance was constructed last.
 */
package cn.taltatra.obdalin.wukongim;

import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.View;

import cn.taltatra.obdalin.AppConstants;
import cn.taltatra.obdalin.R;
import cn.taltatra.obdalin.ZfwApplication;
import cn.taltatra.obdalin.bean.IndexBean;
import cn.taltatra.obdalin.dbhelp.UserInfo;
import cn.taltatra.obdalin.request.ApiRequests;
import cn.taltatra.obdalin.request.RequestCallback;
import cn.taltatra.obdalin.request.RequestRegistry;
import cn.taltatra.obdalin.utils.DialogHelper;
import cn.taltatra.obdalin.utils.RequestErrorReporter;
import cn.taltatra.obdalin.utils.SharedPrefUtils;
import cn.taltatra.obdalin.utils.ToastHelper;
import cn.taltatra.obdalin.wukongim.ConversationItem.ConversationListOtherItem;

import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.auth.ALoginParam;
import com.alibaba.wukong.auth.AuthInfo;
import com.alibaba.wukong.auth.AuthService;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.ConversationService;
import com.alibaba.wukong.im.IMEngine;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.User;
import com.alibaba.wukong.im.UserService;
import com.orhanobut.logger.Logger;
import com.obdalin.idl.message.SystemMessageOuterClass.SystemMessage;
import com.obdalin.idl.message.SystemMessageOuterClass.SystemMessageUnreadNumResponse;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <br> 类描述:会话列表管理器
 * <br> 功能详细描述:实现对会话列表的即时数据以及历史数据加载功能
 */

public class ConversationListManager {
    /**
     * 上下文环境
     */

    private static Context appContext;
    /**
     * 当前登录的用户
     */
    private UserInfo currentUser;

    /**
     * Receives every loaded and updated batch. It is not null-checked, so setListener must run
     * before any load, update or mark-read method.
     */
    private ConversationListListener listener;

    /**
     * Private preferences file whose boolean entries, keyed by a peer id as text, mark blocked
     * contacts; removeConversation reads it.
     */
    private SharedPreferences blockedContactsPrefs;

    /**
     * 缓存文件
     */
    private static SharedPreferences messagePrefs;

    // 登陆尝试次数
    private int loginAttempts = 0;


    /**
     * The list supplied by the caller. findItemByType, removeConversation and updateUnreadCount
     * work on it, while the load methods build separate lists for the listener.
     */
    private ArrayList<ConversationItem> conversationItems;

    /**
     * Overwrites the static appContext and messagePrefs, so the static helpers that use them only
     * work once an instance has been constructed.
     */
    public ConversationListManager(Context context, ArrayList<ConversationItem> conversationItems) {
        appContext = context;
        currentUser = ZfwApplication.getInstance().getUserInfo();
        messagePrefs = ZfwApplication.getInstance().getUserPrefs();
        blockedContactsPrefs = context.getSharedPreferences(
                "blockedContactsSp", 0);
        this.conversationItems = conversationItems;
    }

    public static void resetState() {
    }

    public static void updateBotherState(Context context, boolean isNot) {

    }


    /**
     * 设置或更新拓展字段
     * @param conversation 当前会话对象
     */
    public static void saveConversationExtension(Conversation conversation, String userName, String userFace) {
        // Uses the same key scheme as ConversationCreator.saveConversationExtension: the peer id
        // or own id followed by "name" or "userface". Nothing is written when no user is logged
        // in.
        if(ZfwApplication.getInstance().getUserInfo()!=null){
            Map<String, String> map = new HashMap<String, String>();
            String str = "name";
            map.put(conversation.getPeerId() + str, userName);//对方用户名称
            String str2 = "userface";
            map.put(conversation.getPeerId() + str2, userFace);//对方用户头像
            map.put(ZfwApplication.getInstance().getUserInfo().getUserId()+str,ZfwApplication.getInstance().getUserInfo().getName());//本人用户名称
            map.put(ZfwApplication.getInstance().getUserInfo().getUserId()+str2,ZfwApplication.getInstance().getUserInfo().getAvatar());//本人用户头像
            conversation.updateExtension(map);
        }

    }


    public static void onMessageExtension(final Message message,
                                          final String userName,
                                          final String userFace){

    }


    /**
     * Returns the first row of the given type in the caller's list, or null. It lets the
     * system-message row (type 2) be reused instead of duplicated.
     */
    private ConversationItem findItemByType(int type) {
        for(ConversationItem item: conversationItems) {
            if (item.getType() == type) {
                return item;
            }
        }
        return null;
    }

    /**
     * 判断当前这条数据是否免打扰
     * @return true:免打扰
     */
    public static boolean isNotDisturb(String myid) {
        // Reads the flag stored under the id followed by "msg_void_bother", which defaults to
        // false when it was never set.
        return messagePrefs.getBoolean(myid+"msg_void_bother",false)?true:false;
    }
    /**
     * Results arrive asynchronously and the final list goes to handleConversations. A failure only
     * shows a toast and logs, and the listener is not called.
     */
    public void loadConversations() {
        //加载会话列表
        IMEngine.getIMService(ConversationService.class).listConversations(
                new Callback<List<Conversation>>() {
                    @Override
                    public void onProgress(final List<Conversation> result,
                                           final int progress) {
                        handleConversationsProgress(result, progress);
                    }

                    @Override
                    public void onSuccess(final List<Conversation> result) {
                        handleConversations(result);
                    }

                    @Override
                    public void onException(final String code,
                                            final String message) {
                        ToastHelper.showToast(appContext,R.string.load_conversation_list_fail_tip);
                        Logger.d("加载会话列表失败."  + "code:" + code
                                + " reason:" + message);
                    }

                }, Integer.MAX_VALUE, 3);
    }


    /**
     * Keyed by requestId: if a callback for that id is already registered, the call returns at
     * once, so a second request cannot start while one is registered.
     */
    public void loadSystemMessageUnread(final int requestId) {
        if (RequestRegistry.getInstance().hasCallback(requestId)) {
            return;
        }
        final String tag = getClass().getSimpleName() + "-SystemMessageService/getUnreadNum";
        // The callback is registered before the request is sent, so the response can be routed to
        // it by id.
        RequestRegistry.getInstance().register(new RequestCallback() {
            @Override
            public void onSuccess2(int requestCode, Object response) {
                if (requestCode == requestId) {
                    SystemMessageUnreadNumResponse unreadNumResponse = (SystemMessageUnreadNumResponse) response;
                    if (unreadNumResponse == null) {
                        return;
                    }
                    ArrayList<ConversationItem> conversationItems = new ArrayList<ConversationItem>();
                    int unreadNum = unreadNumResponse.getNum();
                    SystemMessage systemMessage = unreadNumResponse.getSystemMessage();
                    // An unread count of 0 with no system message means there is nothing to show,
                    // so no update is sent.
                    if (unreadNum > 0 || systemMessage != null) {
                        // The current system-message row and its detail object are reused when
                        // present, so the listener gets the same instance back; otherwise both are
                        // created.
                        ConversationItem conversationItem = findItemByType(2);
                        ConversationListOtherItem item;
                        if (conversationItem != null) {
                            item = conversationItem.getOtherItem();
                            if (item == null) {
                                item = new ConversationListOtherItem();
                            }

                        } else {
                            conversationItem = new ConversationItem();
                            item = new ConversationListOtherItem();
                        }

                        // A message with empty text and timestamp 0 counts as no message, and the
                        // callback ends before anything is stored or sent.
                        if (TextUtils.isEmpty(systemMessage.getMessage()) && systemMessage.getTimeStamp() == 0) {
                            return;
                        }
                        conversationItem.setAvatar("drawable://2130903162");
                        conversationItem.setTitle(appContext.getString(R.string.im_system_message));
                        conversationItem.setType(2);
                        item.setUnreadCount(unreadNum);
                        item.setLastMessage(systemMessage.getMessage());
                        item.setCreateTime(systemMessage.getTimeStamp());
                        conversationItem.setOtherItem(item);
                        // The three values are cached per user so that loadSystemMessageCache can
                        // rebuild the row from them.
                        SharedPrefUtils.putUserInt(appContext,
                                "im_conversation_system_message_unread_count",
                                item.getUnreadCount());
                        SharedPrefUtils.putUserString(appContext,
                                "im_conversation_system_message_last_msg",
                                item.getLastMessage());
                        SharedPrefUtils.putUserLong(appContext,
                                "im_conversation_system_message_create_time",
                                item.getCreateTime());

                        conversationItems.add(conversationItem);
                    }

                    if (!conversationItems.isEmpty()) {
                        listener.onUpdate(conversationItems);
                    }
                }
            }

            @Override
            public void onError(int requestCode, String tag, int errorCode, final String errorMessage) {
                RequestErrorReporter requestErrorReporter = new RequestErrorReporter();
                requestErrorReporter.reportException(tag, errorCode, false);
            }
        }, tag, new int[]{requestId});

        ApiRequests apiRequests = new ApiRequests();
        apiRequests.getUnreadNum(requestId);
    }

    public void markSystemMessageRead(ConversationItem conversationItem) {
        // Sets the row's count to zero both in memory and in the cache that loadSystemMessageCache
        // reads. It then clears the notification posted under AppConstants.upperBoundAlt and sends
        // the row to onUpdate. The row must carry a detail object, as the system-message rows
        // built here do.
        ConversationListOtherItem otherItem = conversationItem.getOtherItem();
        otherItem.setUnreadCount(0);
        SharedPrefUtils.putUserInt(appContext,
                "im_conversation_system_message_unread_count",
                0);
        NotificationManager notificationManager = (NotificationManager) appContext.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(AppConstants.upperBoundAlt);
        ArrayList<ConversationItem> conversationItems = new ArrayList<ConversationItem>();
        conversationItems.add(conversationItem);
        listener.onUpdate(conversationItems);
    }

    /**
     * Only conversations with NORMAL status become rows. A null or empty list sends onLoad(null)
     * rather than an empty list.
     */
    private void handleConversations(final List<Conversation> conversationList) {
        if(conversationList != null && !conversationList.isEmpty()) {

            // 将Conversation转为convsationItem
            ArrayList<ConversationItem> conversationItems = new ArrayList<ConversationItem>();
            for(Conversation conversation: conversationList) {
                if (conversation.status() != Conversation.ConversationStatus.NORMAL) {
                    continue;
                }

                ConversationItem item = createConversationItem(conversation);
                conversationItems.add(item);

                if(messagePrefs.getBoolean(item.getConversation().conversationId()+"msg_void_bother",false)?true:false) {
                }
            }

            //大功告成，只需要把这些数据扔到列表中
            listener.onLoad(conversationItems);
            // Passing null removes each one-to-one conversation whose peer is blocked. It walks
            // the field list given to the constructor, not the rows just built.
            removeConversation(null);

        } else {
            listener.onLoad(null);
        }
    }

    /**
     * 将Conversation转为会话列表项, 单聊的名称头像取自会话拓展字段, 没有时获取好友信息
     */
    public ConversationItem createConversationItem(Conversation conversation) {
        // Type 4 marks an SDK conversation row, and showItemMenu and updateUnreadCount both branch
        // on it.
        ConversationItem item = new ConversationItem();
        item.setType(4);
        // Type 1 is treated as a one-to-one chat whose name and avatar live in the extension;
        // other types use the conversation's own title and icon.
        if(conversation.type() == 1) {
            Map<String, String> map = conversation.extension();
            if(map != null){
                String myUser = "name";
                String userName = map.get(conversation.getPeerId()+myUser);//用户名称
                String usetFace = "userface";
                String userFace = map.get(conversation.getPeerId()+usetFace);//用户头像
                // The cache is used only if both values are present. If either is missing,
                // fillPeerInfo fetches them, and the row is returned without a title and filled in
                // later when the lookup answers.
                if(!TextUtils.isEmpty(userName) && !TextUtils.isEmpty(userFace)){
                    item.setTitle(userName);
                    item.setAvatar(userFace);
                } else{
                    //获取好友信息(会话扩展字段为空)
                    fillPeerInfo(conversation, conversation.getPeerId(), item);
                }
            } else{
                //获取好友信息(会话拓展字段为空)
                fillPeerInfo(conversation, conversation.getPeerId(), item);
            }
        } else {
            //会话为多人不做处理
            item.setTitle(conversation.title());
            item.setAvatar(conversation.icon());
        }

        item.setConversation(conversation);
        return item;
    }

    public void setListener(final ConversationListListener listener) {
        this.listener = listener;
    }

    private void handleConversationsProgress(final List<Conversation> conversations, final int progress) {

    }

    /**
     * 登录ImEngine，失败时重试
     *
     * @param loginParam
     */
    public void login2(final ALoginParam loginParam) {
        // The counter rises before each attempt, and handleAuthException retries while it is at
        // most 10. The first call makes it 1, so 11 failures in a row end in the toast.
        loginAttempts++;
        IMEngine.getIMService(AuthService.class).login(loginParam,
                new Callback<AuthInfo>() {

                    @Override
                    public void onProgress(AuthInfo result, int progress) {
                        handleAuthProgress(result, progress);
                    }

                    @Override
                    public void onSuccess(AuthInfo result) {
                        handleAuthSuccess(result);
                    }

                    @Override
                    public void onException(String code, String message) {
                        handleAuthException(code, message, loginParam);
                    }

                });
    }

    /**
     * 登录成功后回调此方法
     *
     * @param authInfo
     */
    private void handleAuthSuccess(AuthInfo authInfo) {
        // Conversations are loaded only after a successful login.
        loadConversations();
    }

    private void handleAuthProgress(AuthInfo authInfo, int progress) {

    }

    /**
     * 登陆失败
     *
     * @param code
     * @param message
     * @param loginParam
     */
    private void handleAuthException(String code, String message, ALoginParam loginParam) {
        if(loginAttempts <= 10) {
            login2(loginParam);
        } else {
            ToastHelper.showToast(appContext, R.string.login_im_fail_tip);
            Logger.d("登录失败，请重新登录"
                    + code + " " + message);
        }
    }


    /**
     * 填充信息：用户姓名、用户头像url
     *
     * @param conversation 会话信息
     * @param peerId 对方id
     * @param item 声明的会话列表对象
     */
    public void fillPeerInfo(final Conversation conversation, final long peerId, final ConversationItem item) {
        // Runs asynchronously. On success it saves the name and avatar into the extension so later
        // loads find them, then sets them on the row, which may already be in the listener's list.
        // A failure leaves the row unchanged.
        IMEngine.getIMService(UserService.class).getUser(
                new com.alibaba.wukong.Callback<User>() {
                    @Override
                    public void onSuccess(User user) {
                        String userName = user.nickname();
                        String userFace = user.avatar();

                        //保存会话对象拓展信息
                        saveConversationExtension(conversation, userName, userFace);

                        item.setTitle(userName);
                        item.setAvatar(userFace);
                    }

                    @Override
                    public void onProgress(User user, int progress) {

                    }

                    @Override
                    public void onException(String code, String message) {

                    }

                },
                peerId);
    }






    /**
     * With a non-empty uid, it removes the one-to-one conversation whose peer id as text equals
     * uid (for example "42") and stops at that match. With null or empty, it removes each
     * one-to-one conversation whose peer is flagged in blockedContactsSp. Only the SDK
     * conversation is removed; the row itself stays in conversationItems.
     */
    public void removeConversation(String uid){
        if(conversationItems != null){
            Conversation conversation;
            for(ConversationItem conversationItem: conversationItems){
                conversation = conversationItem.getConversation();
                if(conversation != null && conversation.type() == 1) {
                    if (!TextUtils.isEmpty(uid)) {
                        if( (""+conversation.getPeerId()).equals(uid)){
                            conversation.remove();
                            break;
                        }
                    } else {
                        //把已经加入到黑名单中的好友从会话列表中删除
                        if(blockedContactsPrefs.getBoolean(""+conversation.getPeerId(), false)){
                            conversation.remove();
                        }
                    }

                }
            }
        }


    }

    /**
     * Rebuilds the system-message row from the values cached by loadSystemMessageUnread, with
     * defaults of 0, empty text and 0. The row is added only if it has a last message or an unread
     * count. onLoad is always called, with an empty list rather than null when there is nothing to
     * show.
     */
    public void loadSystemMessageCache() {
        ArrayList<ConversationItem> conversationItems = new ArrayList<ConversationItem>();
        ConversationItem item = new ConversationItem();
        item.setAvatar("drawable://2130903162");
        item.setTitle("系统消息");
        item.setType(2);

        ConversationListOtherItem otherItem = new ConversationListOtherItem();
        otherItem.setCreateTime(SharedPrefUtils.getUserLong(appContext,
                "im_conversation_system_message_create_time", 0L));
        otherItem.setLastMessage(SharedPrefUtils.getUserString(appContext,
                "im_conversation_system_message_last_msg", ""));
        otherItem.setUnreadCount(SharedPrefUtils.getUserInt(appContext,
                "im_conversation_system_message_unread_count", 0));
        item.setOtherItem(otherItem);

        if (!TextUtils.isEmpty(otherItem.getLastMessage()) || otherItem.getUnreadCount() > 0) {
            conversationItems.add(item);
        }
        listener.onLoad(conversationItems);
    }

    /**
     * Option 0 deletes the chat, but only for SDK conversation rows (type 4). The system-message
     * row ignores it, and the other options do nothing.
     */
    public void showItemMenu(final ConversationItem item){
        DialogHelper dialogHelper = new DialogHelper(appContext);

        dialogHelper.buildMessageDialog(R.array.conversation_choice_items).itemsCallback(new MaterialDialog.ListCallback() {
            @Override
            public void onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                switch (which) {
                    case 0: //删除该聊天
                        if (item.getType() == 4) {
                            item.getConversation().remove();
                        }
                        break;
                    default:
                        break;
                }
            }
        });
        dialogHelper.showDialog();

    }

    /**
     * Sums unread counts over the caller's list: SDK rows add the SDK's unread count unless muted
     * by the "msg_void_bother" flag for their conversation id, and other rows add their cached
     * count. For example, chats with 3 and 5 unread with the 5 muted, plus a system row with 2,
     * give 5. The total is stored on the application and posted as an IndexBean.
     */
    public void updateUnreadCount() {
        int unread = 0;
        for (int i = 0; i < conversationItems.size(); i++) {
            ConversationItem conversationItem = conversationItems.get(i);
            if (conversationItem.getType() == 4) {
                if (!messagePrefs.getBoolean(conversationItem.getConversation().conversationId()+"msg_void_bother",false)?true:false) {
                    unread += conversationItem.getConversation().unreadMessageCount();
                }
            } else {
                unread+= conversationItem.getOtherItem().getUnreadCount();
            }
        }
        ZfwApplication.getInstance().setCurrentState(unread);
        IndexBean indexBean = new IndexBean();
        indexBean.setIndex(unread);
        EventBus.getDefault().post(indexBean);

    }




    /**
     * onLoad receives full sets, which are null from handleConversations when there are none and
     * an empty list from loadSystemMessageCache. onUpdate receives only the changed rows.
     */
    public interface ConversationListListener {
        void onLoad(final ArrayList<ConversationItem> conversationItems);

        void onUpdate(final ArrayList<ConversationItem> conversationItems);

        void onAdd(final ArrayList<ConversationItem> conversationItems);

        void onRemove(final ArrayList<ConversationItem> conversationItems);
    }

}
