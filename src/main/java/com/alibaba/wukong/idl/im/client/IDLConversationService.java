package com.alibaba.wukong.idl.im.client;

import com.alibaba.wukong.idl.im.models.CodeModel;
import com.alibaba.wukong.idl.im.models.CommonConversationModel;
import com.alibaba.wukong.idl.im.models.ConversationCardModel;
import com.alibaba.wukong.idl.im.models.ConversationInfoModel;
import com.alibaba.wukong.idl.im.models.ConversationModel;
import com.alibaba.wukong.idl.im.models.CreateConversationModel;
import com.alibaba.wukong.idl.im.models.MemberRoleModel;
import com.alibaba.wukong.idl.im.models.SendMessageModel;
import com.selrovel.msgpack.Ignore;
import com.selrovel.msgpack.service.RpcService;
import com.selrovel.rpc.proxy.ResponseCallback;

import java.util.List;
import java.util.Map;

public interface IDLConversationService extends RpcService {

    /**
     * 更新会话置顶
     *
     * @param cid
     * @param top
     */
    void setTop(String cid, Boolean top, ResponseCallback<Long> callback);

    /**
     * 更新会话状态
     *
     * @param cid
     */
    void updateStatus(List<String> cid, Integer status, ResponseCallback<Void> callback);

    /**
     * 更新会话权限
     *
     * @param cid
     */
    void updateAuthority(String cid, Integer authority, ResponseCallback<Void> callback);

    /**
     * 批量退群
     *
     * @param cid
     */
    void quits(List<String> cid, ResponseCallback<Void> callback);

    /**
     * 退群接口
     *
     * @param cid
     * @param unsetAssist
     * @param message
     */
    void quit(String cid, Boolean unsetAssist, SendMessageModel message, ResponseCallback<Void> callback);

    /**
     * 静默退群接口
     *
     * @param cid
     * @param unsetAssist
     * @param message
     */
    void quitSilent(String cid, Boolean unsetAssist, SendMessageModel message, ResponseCallback<Void> callback);

    /**
     * 批量隐藏会话
     *
     * @param cids
     */
    void hides(List<String> cids, ResponseCallback<Void> callback);

    /**
     * 隐藏会话
     *
     * @param cid
     */
    void hide(String cid, ResponseCallback<Void> callback);

    /**
     * 清空存储
     *
     * @param cid
     */
    void clear(String cid, ResponseCallback<Void> callback);

    /**
     * 隐藏并清空会话
     *
     * @param cid
     */
    void hideAndClear(String cid, ResponseCallback<Void> callback);

    /**
     * 修改群类型：微群or超级群
     *
     * @param cid
     * @param role
     */
    void updateSuperGroup(String cid, Integer role, ResponseCallback<Void> callback);

    /**
     * 更新会话免打扰
     *
     * @param cid
     * @param notificationOff
     */
    void updateNotificationOff(String cid, Integer notificationOff, ResponseCallback<Void> callback);

    /**
     * 更新会话提示音
     *
     * @param cid
     * @param notificationSound
     */
    void updateNotificationSound(String cid, String notificationSound, ResponseCallback<Void> callback);

    /**
     * 查询会话列表
     *
     * @param timeMark
     * @param pageSize
     */
    @Ignore
    void listConversations(Long timeMark, Integer pageSize, ResponseCallback<List<ConversationModel>> callback);

    /**
     * 查询群组列表
     *
     * @param timeMark
     * @param pageSize
     */
    @Ignore
    void listGroup(Long timeMark, Integer pageSize, ResponseCallback<List<ConversationModel>> callback);

    /**
     * 查询群组列表
     *
     * @param tags
     */
    void listGroupByTags(List<Long> tags, ResponseCallback<List<ConversationModel>> callback);

    /**
     * 查询最新会话列表
     *
     * @param pageSize
     */
    @Ignore
    void listNewest(Integer pageSize, ResponseCallback<List<ConversationModel>> callback);

    /**
     * 解散群组
     *
     * @param cid
     */
    void disband(String cid, ResponseCallback<Void> callback);

    /**
     * 更新群主
     *
     * @param cid
     * @param managerId
     */
    void updateOwner(String cid, Long managerId, SendMessageModel message, ResponseCallback<Void> callback);

    /**
     * 更新扩展字段
     *
     * @param cid
     * @param extension
     */
    void updateExtension(String cid, Map<String, String> extension, ResponseCallback<Void> callback);

    /**
     * 更新群成员扩展字段
     *
     * @param cid
     * @param members
     * @param extension
     */
    void updateMemberExtension(String cid, List<Long> members, Map<String, String> extension, ResponseCallback<Void> callback);

    /**
     * 创建会话
     *
     * @param args
     * @param message
     */
    void create(CreateConversationModel args, SendMessageModel message, ResponseCallback<String> callback);

    /**
     * 更新群成员上限
     *
     * @param cid
     * @param maxCount
     */
    void updateMemberLimit(String cid, Integer maxCount, ResponseCallback<Void> callback);

    /**
     * 添加群成员
     *
     * @param cid
     * @param members
     * @param message
     */
    void addMembers(String cid, List<Long> members, SendMessageModel message, ResponseCallback<List<Long>> callback);

    /**
     * 移除群成员
     *
     * @param cid
     * @param members
     * @param deleteFromCache
     * @param message
     */
    void removeMembers(String cid, List<Long> members, Boolean deleteFromCache, SendMessageModel message, ResponseCallback<List<Long>> callback);

    /**
     * 更新群标签
     *
     * @param cid
     * @param tag
     */
    void updateTag(String cid, Long tag, ResponseCallback<Void> callback);

    /**
     * 更新群名称
     *
     * @param cid
     * @param title
     * @param message
     */
    void updateTitle(String cid, String title, SendMessageModel message, ResponseCallback<Void> callback);

    /**
     * 更新群头像
     *
     * @param cid
     * @param icon
     * @param message
     */
    void updateIcon(String cid, String icon, SendMessageModel message, ResponseCallback<Void> callback);

    /**
     * @param cid
     */
    void verifyCode(String cid, ResponseCallback<ConversationCardModel> callback);

    /**
     * @param cid
     */
    void getCode(String cid, ResponseCallback<CodeModel> callback);

    /**
     * @param cid
     * @param role
     */
    @Ignore
    void listMembers(String cid, Integer role, Integer pageSize, ResponseCallback<List<MemberRoleModel>> callback);

    /**
     * 获取会话详情
     *
     * @param cid
     */
    @Ignore
    void getById(String cid, ResponseCallback<ConversationModel> callback);

    /**
     * 获取会话详情，不限制群成员数量
     *
     * @param cid
     */
    @Ignore
    void getByIdUnlimited(String cid, ResponseCallback<ConversationModel> callback);

    /**
     * 获取多个会话信息
     *
     * @param cids
     */
    @Ignore
    void getByIds(List<String> cids, ResponseCallback<List<ConversationModel>> callback);

    /**
     * 更新会话信息
     *
     * @param conversationInfo
     */
    void updateInfo(ConversationInfoModel conversationInfo, ResponseCallback<Void> callback);

    /**
     * 查询用户群角色
     *
     * @param cid
     * @param userIds
     */
    void listRoles(String cid, List<Long> userIds, ResponseCallback<List<MemberRoleModel>> callback);

    /**
     * 根据会话ID批量获取会话详情
     *
     * @param cids
     */
    void getCommonByIds(List<String> cids, ResponseCallback<List<CommonConversationModel>> callback);
}
