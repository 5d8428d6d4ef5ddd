package com.alibaba.wukong.idl.im.client;

import com.alibaba.wukong.idl.im.models.MemberMessageStatusModel;
import com.alibaba.wukong.idl.im.models.MessageModel;
import com.alibaba.wukong.idl.im.models.UnReadMemberModel;
import com.selrovel.msgpack.Ignore;
import com.selrovel.msgpack.service.RpcService;
import com.selrovel.rpc.proxy.ResponseCallback;

import java.util.List;
import java.util.Map;

/**
 * Message RPC calls. Only listMessages and listUnreadMembers carry Ignore, and each result is
 * delivered through the callback. Message ids are Long values, and the batch forms take a List of
 * ids. The member-level updates apply one tag or extension map to every uid listed for the single
 * message mid. remove handles a single message and removes takes a list. listTopUsers pages by
 * pageId and pageSize within one tag.
 */
public interface IDLMessageService extends RpcService {

    /**
     * 更新消息扩展字段
     *
     * @param mid
     * @param ext
     */
    void updateExtension(Long mid, Map<String, String> ext, ResponseCallback<Void> callback);

    /**
     * @param cid
     * @param clear
     * @param until
     * @param count
     */
    @Ignore
    void listMessages(String cid, Boolean clear, Long until, Integer count, ResponseCallback<List<MessageModel>> callback);

    /**
     * 根据Id查询消息
     *
     * @param mid
     */
    void getMessageById(Long mid, ResponseCallback<MessageModel> callback);

    /**
     * 根据消息Id查询群成员消息状态
     *
     * @param uids
     * @param mid
     */
    void listMemberStatusByMessageId(List<Long> uids, Long mid, ResponseCallback<List<MemberMessageStatusModel>> callback);

    /**
     * 查询未读成员
     *
     * @param mid
     */
    @Ignore
    void listUnreadMembers(Long mid, ResponseCallback<List<UnReadMemberModel>> callback);

    /**
     * 分页查询用户ID列表
     *
     * @param tag
     * @param pageId
     * @param pageSize
     */
    void listTopUsers(Long tag, Long pageId, Integer pageSize, ResponseCallback<List<Long>> callback);

    /**
     * 更新消息标签
     *
     * @param uids
     * @param mid
     * @param tag
     */
    void updateMemberTag(List<Long> uids, Long mid, Long tag, ResponseCallback<Void> callback);

    /**
     * 更新消息标签和扩展
     *
     * @param uids
     * @param mid
     * @param tag
     * @param ext
     */
    void updateMemberTagAndExt(List<Long> uids, Long mid, Long tag, Map<String, String> ext, ResponseCallback<Void> callback);

    /**
     * 更新成员消息扩展字段
     *
     * @param uids
     * @param mid
     * @param ext
     */
    void updateMemberExtension(List<Long> uids, Long mid, Map<String, String> ext, ResponseCallback<Void> callback);

    /**
     * 删除消息
     *
     * @param mid
     */
    void remove(Long mid, ResponseCallback<Void> callback);

    /**
     * 删除消息
     *
     * @param mids
     */
    void removes(List<Long> mids, ResponseCallback<Void> callback);

    /**
     * 撤回消息
     *
     * @param mid
     */
    void recallMessage(Long mid, ResponseCallback<Void> callback);
}
