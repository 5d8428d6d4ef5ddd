/*
 * Turns member and receipt models into Member and MessageReceiver objects with user profiles, and
 * keeps the user cache in step with openId and tag pairs. When IMConstants.USER_AVAILABLE is
 * false, every path skips lookups and builds stub users that hold only openId and tag. When it is
 * true, each path first reads the user cache and sends one getProfilesByOpenIds request for the
 * ids that are missing or stale. Results go to the caller's Callback, and fetched profiles are
 * merged back into the cache. The refresh, prefetch and update methods share the class lock but
 * only dispatch requests, so their merges happen later in the RPC callback.
 */
package com.alibaba.wukong.im;

import android.util.Log;

import com.alibaba.wukong.Callback;
import com.alibaba.wukong.idl.im.models.MemberMessageStatusModel;
import com.alibaba.wukong.idl.im.models.MemberRoleModel;
import com.alibaba.wukong.idl.im.models.OpenIdExModel;
import com.alibaba.wukong.idl.im.models.UnReadMemberModel;
import com.alibaba.wukong.im.context.IMModule;
import com.alibaba.wukong.im.utils.Utils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MemberFetcher {

    /**
     * Builds Member objects for memberDatas and hands them to callback, either directly or from
     * the profile request's callback. Null or empty input yields onSuccess(null), not an empty
     * list. With refreshWhenTagUpdated false, a cached user is reused whatever its tag; with it
     * true, a member whose mTag differs from the cached version is refetched. Members served from
     * cache come first and fetched ones are appended after them, so the result does not keep input
     * order.
     */
    public static void getMembers(List<MemberImpl> memberDatas,
                                  final boolean refreshWhenTagUpdated, final Callback<List<Member>> callback) {
        if (memberDatas == null || memberDatas.size() == 0) {
            if (callback != null) {
                callback.onSuccess(null);
            }
            return;
        }
        // Without user profiles each entry becomes a stub through toMember; a null entry becomes a
        // null element here, while the other branch skips it.
        if (!IMConstants.USER_AVAILABLE) {
            List<Member> members = new ArrayList<>();
            for (MemberImpl memberData : memberDatas) {
                members.add(toMember(memberData));
            }
            if (callback != null) {
                callback.onSuccess(members);
            }
        } else {
            final List<Member> members = new ArrayList<>();
            final List<Long> unknownMembers = new ArrayList<>();
            // Holds the role of each member that must be fetched, keyed by openId, so the role can
            // be reattached when the profile arrives; a duplicate openId keeps the role of its
            // later entry and is listed twice in unknownMembers.
            final Map<Long, Integer> roleByOpenId = new HashMap<>();
            for (MemberImpl memberData : memberDatas) {
                if (memberData == null) {
                    continue;
                }

                UserImpl user = IMModule.getInstance().getUserCache().queryUserById(memberData.mOpenId);
                // Example: with cached version 3, mTag 4 and refreshWhenTagUpdated true, the id
                // goes into the request; with the flag false, the cached user is used as is.
                if (user == null || (refreshWhenTagUpdated && memberData.mTag != user.version())) {
                    unknownMembers.add(memberData.mOpenId);
                    roleByOpenId.put(memberData.mOpenId, memberData.mRole);
                } else {
                    GroupMemberImpl member = new GroupMemberImpl();
                    member.mUser = user;
                    member.mRoleType = Member.RoleType.fromValue(memberData.mRole);
                    members.add(member);
                }
            }

            // Every member was found in cache, so no request is made.
            if (unknownMembers.isEmpty()) {
                if (callback != null) {
                    callback.onSuccess(members);
                }
                return;
            }

            // members, roleByOpenId and callback are final because the anonymous callback may read
            // them after this method has returned.
            IMModule.getInstance().getUserRpc().getProfilesByOpenIds(unknownMembers, new Callback<List<UserImpl>>() {
                @Override
                public void onProgress(final List<UserImpl> data, int progress) {
                }

                @Override
                public void onSuccess(final List<UserImpl> data) {
                    for (UserImpl user : data) {
                        if (user != null) {
                            GroupMemberImpl member = new GroupMemberImpl();
                            member.mUser = user;
                            // The role is found by the openId the server returned, not by its
                            // position in the request.
                            member.mRoleType = Member.RoleType.fromValue(roleByOpenId.get(user.openId()));
                            members.add(member);
                        }
                    }
                    // The callback fires before the cache merge is queued, so code run from it
                    // cannot count on the cache already holding these users.
                    if (callback != null) {
                        callback.onSuccess(members);
                    }
                    // store the fetched users on the executor
                    ImManager.getInstance().getExecutor().execute(new Runnable() {
                        @Override
                        public void run() {
                            IMModule.getInstance().getUserCache().mergeUserRecords(data);
                        }
                    });
                }

                @Override
                public void onException(String code, String reason) {
                    // On failure the members already resolved from cache are dropped, and the
                    // caller gets only the code and reason.
                    Log.e("MemberFetcher", "get user profile error. " + code + " " + reason);
                    if (callback != null) {
                        callback.onException(code, reason);
                    }
                }
            });
        }
    }

    /**
     * Follows the same flow as getMembers for message receipts. Entries without openIdEx, or whose
     * openId reads as 0, are skipped, and the tag is always checked: any difference from the
     * cached version, higher or lower, triggers a fetch. Null or empty input yields
     * onSuccess(null).
     */
    public static void getMessageReceivers(List<MemberMessageStatusModel> memberDatas,
                                           final Callback<List<MessageReceiver>> callback) {
        if (memberDatas == null || memberDatas.size() == 0) {
            if (callback != null) {
                callback.onSuccess(null);
            }
            return;
        }

        if (!IMConstants.USER_AVAILABLE) {
            List<MessageReceiver> members = new ArrayList<>();
            for (MemberMessageStatusModel memberData : memberDatas) {
                members.add(toMessageReceiver(memberData));
            }
            if (callback != null) {
                callback.onSuccess(members);
            }
        } else {
            final List<MessageReceiver> receivers = new ArrayList<>();
            final List<Long> unknownReceivers = new ArrayList<>();
            // Read status is stored as its int typeValue and rebuilt with fromValue once the
            // profile arrives.
            final Map<Long, Integer> statusByOpenId = new HashMap<>();
            for (MemberMessageStatusModel memberData : memberDatas) {
                if (memberData.openIdEx != null) {
                    long openId = Utils.longValue(memberData.openIdEx.openId);
                    if (openId == 0) {
                        continue;
                    }
                    UserImpl user = IMModule.getInstance().getUserCache().queryUserById(openId);
                    if (user == null || Utils.longValue(memberData.openIdEx.tag) != user.version()) {
                        unknownReceivers.add(openId);
                        statusByOpenId.put(openId, readStatusOf(memberData).typeValue());
                    } else {
                        MessageReceiverImpl receiver = new MessageReceiverImpl();
                        receiver.mUser = user;
                        receiver.mReadStatus = readStatusOf(memberData);
                        receivers.add(receiver);
                    }
                }
            }

            if (unknownReceivers.isEmpty()) {
                if (callback != null) {
                    callback.onSuccess(receivers);
                }
                return;
            }

            IMModule.getInstance().getUserRpc().getProfilesByOpenIds(unknownReceivers, new Callback<List<UserImpl>>() {
                @Override
                public void onProgress(final List<UserImpl> data, int progress) {
                }

                @Override
                public void onSuccess(final List<UserImpl> data) {
                    for (UserImpl user : data) {
                        if (user != null) {
                            MessageReceiverImpl receiver = new MessageReceiverImpl();
                            receiver.mUser = user;
                            receiver.mReadStatus = Message.ReadStatus.fromValue(statusByOpenId.get(user.openId()));
                            receivers.add(receiver);
                        }
                    }

                    if (callback != null) {
                        callback.onSuccess(receivers);
                    }
                    // store the fetched users on the executor
                    ImManager.getInstance().getExecutor().execute(new Runnable() {
                        @Override
                        public void run() {
                            IMModule.getInstance().getUserCache().mergeUserRecords(data);
                        }
                    });
                }

                @Override
                public void onException(String code, String reason) {
                    Log.w("MemberFetcher", "get user profile error. " + code + " " + reason);
                    if (callback != null) {
                        callback.onException(code, reason);
                    }
                }
            });
        }
    }

    /**
     * Works like getMessageReceivers but for UnReadMemberModel, whose status is used directly as
     * the read status value instead of being combined with a reach status through readStatusOf.
     * Both branches fill the receivers list created before the branch.
     */
    public static void getUnreadReceivers(List<UnReadMemberModel> memberDatas,
                                          final Callback<List<MessageReceiver>> callback) {
        if (memberDatas == null || memberDatas.size() == 0) {
            if (callback != null) {
                callback.onSuccess(null);
            }
            return;
        }

        final List<MessageReceiver> receivers = new ArrayList<>();

        if (!IMConstants.USER_AVAILABLE) {
            for (UnReadMemberModel memberData : memberDatas) {
                receivers.add(toUnreadReceiver(memberData));
            }
            if (callback != null) {
                callback.onSuccess(receivers);
            }
        } else {
            final List<Long> unknownReceivers = new ArrayList<>();
            final Map<Long, Integer> statusByOpenId = new HashMap<>();
            for (UnReadMemberModel memberData : memberDatas) {
                if (memberData.openIdEx != null) {
                    long openId = Utils.longValue(memberData.openIdEx.openId);
                    if (openId == 0) {
                        continue;
                    }
                    UserImpl user = IMModule.getInstance().getUserCache().queryUserById(openId);
                    if (user == null || Utils.longValue(memberData.openIdEx.tag) != user.version()) {
                        unknownReceivers.add(openId);
                        statusByOpenId.put(openId, Utils.intValue(memberData.status));
                    } else {
                        MessageReceiverImpl receiver = new MessageReceiverImpl();
                        receiver.mUser = user;
                        receiver.mReadStatus = Message.ReadStatus.fromValue(Utils.intValue(memberData.status));
                        receivers.add(receiver);
                    }
                }
            }

            if (unknownReceivers.isEmpty()) {
                if (callback != null) {
                    callback.onSuccess(receivers);
                }
                return;
            }

            IMModule.getInstance().getUserRpc().getProfilesByOpenIds(unknownReceivers, new Callback<List<UserImpl>>() {
                @Override
                public void onProgress(final List<UserImpl> data, int progress) {
                }

                @Override
                public void onSuccess(final List<UserImpl> data) {
                    for (UserImpl user : data) {
                        if (user != null) {
                            MessageReceiverImpl receiver = new MessageReceiverImpl();
                            receiver.mUser = user;
                            receiver.mReadStatus = Message.ReadStatus.fromValue(statusByOpenId.get(user.openId()));
                            receivers.add(receiver);
                        }
                    }
                    if (callback != null) {
                        callback.onSuccess(receivers);
                    }
                    // store the fetched users on the executor
                    ImManager.getInstance().getExecutor().execute(new Runnable() {
                        @Override
                        public void run() {
                            IMModule.getInstance().getUserCache().mergeUserRecords(data);
                        }
                    });
                }

                @Override
                public void onException(String code, String reason) {
                    Log.e("MemberFetcher", "get user profile error. " + code + " " + reason);
                    if (callback != null) {
                        callback.onException(code, reason);
                    }
                }
            });
        }
    }

    /**
     * Builds a stub member whose UserImpl holds only openId and tag, so the other profile fields
     * stay at their defaults; null input gives null.
     */
    public static Member toMember(MemberImpl memberData) {
        GroupMemberImpl member = null;
        if (memberData == null) {
            return null;
        }
        member = new GroupMemberImpl();

        // set user
        UserImpl user = new UserImpl();
        user.mOpenId = memberData.mOpenId;
        user.mTag = memberData.mTag;
        member.mUser = user;

        // set role
        member.mRoleType = Member.RoleType.fromValue(memberData.mRole);

        return member;
    }

    /**
     * Builds a stub receiver from openIdEx, with the read status from readStatusOf; a null model
     * or null openIdEx gives null.
     */
    public static MessageReceiver toMessageReceiver(MemberMessageStatusModel memberData) {
        if (memberData == null || memberData.openIdEx == null) {
            return null;
        }

        MessageReceiverImpl receiver = new MessageReceiverImpl();

        // set user
        receiver.mUser = toUserProfile(memberData.openIdEx);

        // set read status
        receiver.mReadStatus = readStatusOf(memberData);

        return receiver;
    }

    /**
     * Same as toMessageReceiver for unread models, but status is taken directly as the read status
     * value.
     */
    public static MessageReceiver toUnreadReceiver(UnReadMemberModel memberData) {
        if (memberData == null || memberData.openIdEx == null) {
            return null;
        }

        MessageReceiverImpl receiver = new MessageReceiverImpl();

        // set user
        receiver.mUser = toUserProfile(memberData.openIdEx);

        // set read status
        receiver.mReadStatus = Message.ReadStatus.fromValue(Utils.intValue(memberData.status));

        return receiver;
    }

    /**
     * Reads openId, tag and role through the Utils helpers; returns null when member or its
     * openIdEx is null.
     */
    public static MemberImpl toMemberData(MemberRoleModel member) {
        MemberImpl memberData = null;
        if (member == null) {
            return null;
        }

        if (member.openIdEx != null) {
            memberData = new MemberImpl();
            memberData.mOpenId = Utils.longValue(member.openIdEx.openId);
            memberData.mTag = Utils.longValue(member.openIdEx.tag);
            memberData.mRole = Utils.intValue(member.role);
        }

        return memberData;
    }

    /**
     * Checks the two fields in order: a status equal to READ's typeValue wins, otherwise a
     * reachStatus of 2 gives UNREAD, and everything else, including a null receiver, stays
     * UNDELIVERED. Example: status READ with reachStatus 1 gives READ; another status with
     * reachStatus 2 gives UNREAD; with reachStatus 1 it gives UNDELIVERED.
     */
    private static Message.ReadStatus readStatusOf(MemberMessageStatusModel receiver) {
        Message.ReadStatus status = Message.ReadStatus.UNDELIVERED;
        if (receiver == null) {
            return status;
        }

        int readStatus = Utils.intValue(receiver.status);
        int reachStatus = Utils.intValue(receiver.reachStatus);
        if (readStatus == Message.ReadStatus.READ.typeValue()) {
            status = Message.ReadStatus.READ;
        } else if (reachStatus == 2) {
            status = Message.ReadStatus.UNREAD;
        }

        return status;
    }

    /**
     * Fire-and-forget request: results are merged into the cache directly in the RPC callback, not
     * through the executor, and failures are only logged, so callers never learn the outcome.
     */
    private static void fetchUsers(List<Long> openIds) {
        IMModule.getInstance().getUserRpc().getProfilesByOpenIds(openIds, new Callback<List<UserImpl>>() {
            @Override
            public void onProgress(List<UserImpl> data, int progress) {
            }

            @Override
            public void onException(String code, String reason) {
                Log.e("MemberFetcher", "get user profile err. " + code + " " + reason);
            }

            @Override
            public void onSuccess(final List<UserImpl> data) {
                IMModule.getInstance().getUserCache().mergeUserRecords(data);
            }
        });
    }

    /**
     * Stub UserImpl carrying just openId and tag.
     */
    private static UserImpl toUserProfile(OpenIdExModel openIdExModel) {
        UserImpl user = null;
        if (openIdExModel == null) {
            return null;
        }
        user = new UserImpl();
        user.mOpenId = Utils.longValue(openIdExModel.openId);
        user.mTag = Utils.longValue(openIdExModel.tag);
        return user;
    }

    /**
     * openId 0 is ignored. Without user profiles the given tag is written straight into the cache
     * as a stub record. With them, a fetch is sent only when the user is uncached or tag is
     * strictly newer: with cached version 5, tag 5 or 4 does nothing and tag 6 fetches. The class
     * lock covers only the check and the dispatch, not the later merge.
     */
    public static synchronized void refreshUser(long openId, long tag) {
        if (openId != 0) {
            if (!IMConstants.USER_AVAILABLE) {
                UserImpl user = new UserImpl();
                user.mOpenId = openId;
                user.mTag = tag;
                IMModule.getInstance().getUserCache().mergeUserRecord(user);
            } else {
                UserImpl userImpl = IMModule.getInstance().getUserCache().queryUserById(openId);
                if (userImpl == null || tag > userImpl.version()) {
                    List<Long> openIds = new ArrayList<>();
                    openIds.add(openId);
                    fetchUsers(openIds);
                }
            }
        }
    }

    /**
     * Gathers every openId that is uncached or carries a newer tag into one request. Without user
     * profiles, stub records for models with a non-null openId are merged in one call, and that
     * call runs even if the filtered list ends up empty.
     */
    public static synchronized void prefetchUsers(Collection<OpenIdExModel> openIdExModels) {
        if (openIdExModels == null || openIdExModels.isEmpty()) {
            return;
        }

        if (!IMConstants.USER_AVAILABLE) {
            List<UserImpl> users = new ArrayList<>();
            for (OpenIdExModel openIdExModel : openIdExModels) {
                if (openIdExModel != null && openIdExModel.openId != null) {
                    UserImpl user = new UserImpl();
                    user.mOpenId = openIdExModel.openId;
                    user.mTag = Utils.longValue(openIdExModel.tag);
                    users.add(user);
                }
            }
            IMModule.getInstance().getUserCache().mergeUserRecords(users);
        } else {
            List<Long> openIds = new ArrayList<>();
            for (OpenIdExModel openIdExModel : openIdExModels) {
                if (openIdExModel.openId != null && openIdExModel.openId != 0) {
                    UserImpl user = IMModule.getInstance().getUserCache().queryUserById(openIdExModel.openId);
                    // The tag is read through Utils.longValue, so a null tag is tolerated. Unlike the
                    // other branch, this loop also does not skip null models.
                    if (user == null || Utils.longValue(openIdExModel.tag) > user.version()) {
                        openIds.add(openIdExModel.openId);
                    }
                }
            }

            if (!openIds.isEmpty()) {
                fetchUsers(openIds);
            }
        }
    }

    /**
     * tagMap maps openId to tag. Entries with key 0 are skipped; the rest follow the prefetchUsers
     * rule: stub merges without profiles, or one fetch for ids that are uncached or whose tag
     * exceeds the cached version.
     */
    public static synchronized void updateUsers(Map<Long, Long> tagMap) {
        if (tagMap == null || tagMap.isEmpty()) {
            return;
        }

        Set<Map.Entry<Long, Long>> entrySet = tagMap.entrySet();

        if (!IMConstants.USER_AVAILABLE) {
            List<UserImpl> users = new ArrayList<>();
            for (Map.Entry<Long, Long> ut : entrySet) {
                if (ut != null && ut.getKey() != 0) {
                    UserImpl u = new UserImpl();
                    u.mOpenId = ut.getKey();
                    u.mTag = Utils.longValue(ut.getValue());
                    users.add(u);
                }
            }
            IMModule.getInstance().getUserCache().mergeUserRecords(users);
        } else {
            List<Long> openIds = new ArrayList<>();
            for (Map.Entry<Long, Long> ut : entrySet) {
                if (ut != null && ut.getKey() != 0) {
                    UserImpl u = IMModule.getInstance().getUserCache().queryUserById(ut.getKey());
                    if (u == null || ut.getValue() > u.version()) {
                        openIds.add(ut.getKey());
                    }
                }
            }
            if (!openIds.isEmpty()) {
                fetchUsers(openIds);
            }
        }
    }
}
