/*
 * Creates a chat with one other user through the IM SDK's ConversationService and shows a progress
 * dialog while it works. After creation, openChat looks up the peer's nickname and avatar through
 * UserService. saveConversationExtension then writes those, plus the logged-in user's own name and
 * avatar, into the conversation's extension map. Only after that is ChatMainActivity started with
 * the conversation and both strings as extras. Each failure path closes the dialog and shows a
 * short toast, and the context must be an Activity because it is cast to one to set the slide
 * transition.
 */
package cn.taltatra.obdalin.wukongim;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import cn.taltatra.obdalin.R;
import cn.taltatra.obdalin.ZfwApplication;
import cn.taltatra.obdalin.activity.ChatMainActivity;

import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.ConversationService;
import com.alibaba.wukong.im.IMEngine;
import com.alibaba.wukong.im.User;
import com.alibaba.wukong.im.UserService;
import com.growingio.android.sdk.agent.VdsAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * <br> 类描述:新建会话管理器
 * <br> 功能详细描述:会话新建的基础
 * 1.单聊会话须有公共扩展字段(对方的用户名和头像URL)<br>
 * 2.新建会话完成后打开该会话 <br>
 */

public class ConversationCreator {

	private Context context;

	public ConversationCreator(Context context){
		this.context = context;
	}

	/**
	 * 新建会话
	 * @param userId
	 */
	public void createConversation2(final int userId) {

        // The dialog stays open until the flow ends: onException below closes it, and so do the
        // success and failure callbacks inside openChat.
        ImLoginArgs.showProgressDialog(context, R.string.conversation_creating);
        // The arguments after the callback are two empty strings, null, 1 and the peer id as a
        // Long. 1 is the same type value that ConversationListManager treats as a one-to-one chat.
        IMEngine.getIMService(ConversationService.class).createConversation(
                new Callback<Conversation>() {

                    @Override
                    public void onProgress(Conversation conversation, int index) {
                    }

                    @Override
                    public void onSuccess(Conversation conversation) {
                        // Both strings start empty, so the check below passes and openChat fetches
                        // the name and avatar instead.
                        String userName = "";
                        String userFace = "";
                        if(TextUtils.isEmpty(userName) && TextUtils.isEmpty(userFace)){
                            //获取用户信息(会话扩展字段为空)
                            openChat(conversation, userId);
                        } else {
                            //保存会话对象拓展信息
                            saveConversationExtension(conversation, userName, userFace);
                            ImLoginArgs.dismissProgressDialog();
                            Intent i = new Intent(context, ChatMainActivity.class);
                            i.putExtra("conversation", conversation);
                            i.putExtra("userName", userName);
                            i.putExtra("userFace", userFace);
                            // If a ChatMainActivity is already in the task, the activities above
                            // it are closed before it is shown.
                            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            context.startActivity(i);
                            ((Activity) context).overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                        }
                    }

                    @Override
                    public void onException(String code, String message) {
                        ImLoginArgs.dismissProgressDialog();
                        VdsAgent.showToast(Toast.makeText(context, "创建会话失败",
                                Toast.LENGTH_SHORT));
                    }

                },
                "",
                "",
                null,
                1,
                Long.valueOf(userId)
        );

	}

	private void openChat(Conversation conversation,final long userId) {

        // A final alias is needed because the anonymous callback captures it and the parameter is
        // not final.
        final Conversation conUtil = conversation;

        IMEngine.getIMService(UserService.class).getUser(
                new com.alibaba.wukong.Callback<User>() {
                    @Override
                    public void onSuccess(User user) {
                        String userName = user.nickname();
                        String userFace = user.avatar();
                        //保存会话对象拓展信息
                        saveConversationExtension(conUtil, userName, userFace);
                        ImLoginArgs.dismissProgressDialog();
                        Intent i = new Intent(context, ChatMainActivity.class);
                        i.putExtra("conversation", conUtil);
                        i.putExtra("userName", userName);
                        i.putExtra("userFace", userFace);
                        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        context.startActivity(i);
                        ((Activity) context).overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                    }

                    @Override
                    public void onProgress(User user, int progress) {

                    }

                    @Override
                    public void onException(String code, String message) {
                        ImLoginArgs.dismissProgressDialog();
                        VdsAgent.showToast(Toast.makeText(context, "创建会话失败",
                                Toast.LENGTH_SHORT));
                    }

                },
                userId);
	}



    /**
     * 设置或更新拓展字段，作为填充用户名和头像URL的方法
     * @param conversation 当前会话对象
     */
    public static void saveConversationExtension(Conversation conversation, String userName, String userFace) {
        // With no logged-in user the extension is left untouched, since two of the keys need the
        // user's own id, name and avatar.
        if(ZfwApplication.getInstance().getUserInfo()!=null){
            Map<String, String> map = new HashMap<String, String>();
            String str = "name";
            // Each key is an id followed by a suffix, so for peer 42 this writes "42name" and
            // "42userface". ConversationListManager.createConversationItem reads the same keys
            // back.
            map.put(conversation.getPeerId() + str, userName);//对方用户名称
            String str2 = "userface";
            map.put(conversation.getPeerId() + str2, userFace);//对方用户头像
            // The own user's entries use the same scheme with the logged-in id, so the map holds
            // both sides of the chat.
            map.put(ZfwApplication.getInstance().getUserInfo().getUserId()+str,ZfwApplication.getInstance().getUserInfo().getName());//本人用户名称
            map.put(ZfwApplication.getInstance().getUserInfo().getUserId()+str2,ZfwApplication.getInstance().getUserInfo().getAvatar());//本人用户头像
            conversation.updateExtension(map);
        }

    }




}
