/*
 * Reads and updates user profiles, aliases, remark data and profile extensions, all through one
 * process-wide instance. Each public call first checks its arguments and the login state,
 * reporting bad input straight to the caller's callback with code 101002. It then starts an
 * RpcTask on the IM manager's executor. Inside the task, onExecuteRpc either answers from the user
 * cache without a network call or issues a user RPC through rpcCallback. transformResult writes
 * successful RPC data back into the same cache and often re-reads the record, so callers see the
 * cache's merged state. The nested sync listener reuses fetchUsersRemark to refresh aliases.
 */
package com.alibaba.wukong.im;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.wukong.Callback;
import com.alibaba.wukong.CallbackUtils;
import com.alibaba.wukong.auth.AuthService;
import com.alibaba.wukong.idl.user.models.AliasModel;
import com.alibaba.wukong.idl.user.models.ProfileModel;
import com.alibaba.wukong.im.context.IMModule;
import com.alibaba.wukong.im.utils.Utils;
import com.alibaba.wukong.sync.SyncEventListener;
import com.selrovel.protocol.media.MediaIdEncodingException;
import com.selrovel.protocol.media.MediaIds;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Every public method returns void: results, cache hits and errors all arrive through the supplied
 * Callback.
 */
public class UserServiceImpl implements UserService {
    /**
     * Holder idiom: the JVM initializes this nested class, and so builds the single instance, only
     * when getInstance first reads the field. Class initialization is thread-safe, so no locking
     * is needed.
     */
    static class SingletonHolder {
        public static UserServiceImpl instance = new UserServiceImpl();
    }

    /**
     * Sync event hook. onTooLong does nothing, while onTooLong2 refetches all aliases through the
     * registered UserService.
     */
    public static class UserSyncListener implements SyncEventListener {
        @Override
        public void onTooLong() {
        }

        @Override
        public void onTooLong2() {
            // Looks the service up through IMEngine rather than calling this class directly. The
            // outcome is only traced, because merging the aliases into the user cache already
            // happens inside fetchUsersRemark's transformResult.
            IMEngine.getIMService(UserService.class).fetchUsersRemark(new Callback<List<User>>() {
                @Override
                public void onSuccess(List<User> users) {
                    TraceUtils.logInfo("[PUSH] SyncEvent", "fetch suc in too long2");
                }

                @Override
                public void onProgress(List<User> users, int progress) {
                }

                @Override
                public void onException(String code, String message) {
                    TraceUtils.logError("[PUSH] SyncEvent", "fetch fail in too long2");
                }
            });
        }
    }

    /**
     * Private so the only instance is the one SingletonHolder builds.
     */
    private UserServiceImpl() {
    }

    public static UserService getInstance() {
        return SingletonHolder.instance;
    }

    @Override
    public void addUserListener(UserListener listener) {
        // Delegates to UserNotifier; this class keeps no listener state of its own.
        UserNotifier.addListener(listener);
    }

    @Override
    public void removeUserListener(UserListener listener) {
        UserNotifier.removeListener(listener);
    }

    @Override
    public void updateUsers(Map<Long, Long> openIdMap) {
        // Passes the map to MemberFetcher unchanged, without the argument or login checks the
        // other methods perform.
        MemberFetcher.updateUsers(openIdMap);
    }

    @Override
    public void fetchUsersRemark(final Callback<List<User>> callback) {
        // The outer trace covers only the synchronous setup. The finally block closes it even when
        // the login check returns early, while the task's two callbacks open and close their own
        // traces.
        TraceWrapper trace = null;
        try {
            trace = TraceUtils.startTrace("[TAG] fetch Alias start");
            trace.info("[API] fetch Alias start");
            // Stops before any task is created when the login check fails.
            if (!ParamChecker.checkLogin(callback)) {
                return;
            }

            // The task gets the caller's callback, the flag true and the shared IM executor. The
            // RPC below answers through the separate rpcCallback that the task supplies, not
            // through the caller's callback.
            new RpcTask<Void, List<User>>(callback, true, ImManager.getInstance().getExecutor()) {
                @Override
                public void onExecuteRpc(Void params, Callback<List<User>> rpcCallback) {
                    TraceWrapper trace = null;
                    try {
                        trace = TraceUtils.startTrace("[TAG] fetch Alias onExecuteRpc");
                        trace.info("[API] fetch Alias onExecuteRpc");
                        // Requests every alias in one call, with no per-user cache check
                        // beforehand.
                        IMModule.getInstance().getUserRpc().getAllAliases(rpcCallback);
                    } finally {
                        TraceUtils.closeTrace(trace);
                    }
                }

                @Override
                public RpcTask<Void, List<User>>.RpcResult transformResult(RpcTask<Void, List<User>>.RpcResult result) {
                    TraceWrapper trace = null;
                    try {
                        trace = TraceUtils.startTrace("[TAG] fetch Alias onAfterRpc");
                        // Only a successful result touches the cache. The list returned by
                        // mergeUsers replaces the raw RPC list, so the caller receives the cache's
                        // merged view; a null list is traced as size 0.
                        if (result.mIsSuccess) {
                            //cache user
                            result.mRpcResult = IMModule.getInstance().getUserCache().mergeUsers(result.mRpcResult);
                            trace.info("[API] fetch Alias result:" +
                                    (result.mRpcResult == null ? 0 : result.mRpcResult.size()));
                        }
                    } finally {
                        TraceUtils.closeTrace(trace);
                    }
                    return result;
                }
            }.start();
        } finally {
            // Closes the setup trace; the task keeps running on the executor after this method
            // returns.
            TraceUtils.closeTrace(trace);
        }
    }

    @Override
    public void getUser(final Callback<User> callback, final Long openId) {
        // Null, zero and negative ids are rejected with code 101002 before the login check. For
        // example, openId 0 fails here and never reaches the cache.
        if (openId == null || openId <= 0) {
            CallbackUtils.onException(callback,
                    "101002", "PARAMETER_ERR invalid openId");

            return;
        }

        if (!ParamChecker.checkLogin(callback)) {
            return;
        }

        new RpcTask<Void, UserImpl>(callback, true, ImManager.getInstance().getExecutor()) {
            @Override
            public void onExecuteRpc(Void nouse, Callback<UserImpl> rpcCallback) {
                TraceWrapper trace = null;
                try {
                    trace = TraceUtils.startTrace("[TAG] getUser onExecuteRpc");
                    // 1. try to load from cache
                    UserImpl user = IMModule.getInstance().getUserCache().queryUserById(openId);
                    // When IMConstants.USER_AVAILABLE is false, the cached record is returned as
                    // is, even if it is null, and no RPC is made.
                    if (!IMConstants.USER_AVAILABLE) {
                        trace.info("[API] return from local without profile");
                        // The caller's callback is answered directly, so rpcCallback is not used
                        // on this path.
                        CallbackUtils.onSuccess(callback, user);
                    } else if (user == null || user.version() <= 0) { // 2. rpc
                        trace.info("[API] rpc get");
                        IMModule.getInstance().getUserRpc().getProfileByOpenId(openId, rpcCallback);
                    } else { // cached
                        trace.info("[API] return from local with profile");
                        CallbackUtils.onSuccess(callback, user);
                    }
                } finally {
                    TraceUtils.closeTrace(trace);
                }
            }

            @Override
            public RpcTask<Void, UserImpl>.RpcResult transformResult(RpcTask<Void, UserImpl>.RpcResult result) {
                TraceWrapper trace = null;
                try {
                    trace = TraceUtils.startTrace("[TAG] getUser onAfterRpc");
                    // Merges the fetched profile and then re-reads it by id, so the caller gets
                    // the cache's merged record instead of the raw RPC object. A failed or null
                    // result passes through untouched.
                    if (result.mIsSuccess && result.mRpcResult != null) {
                        // 2.1 update cache
                        IMModule.getInstance().getUserCache().mergeUserRecord(result.mRpcResult);
                        // 2.2 load from cache
                        result.mRpcResult = IMModule.getInstance().getUserCache().queryUserById(openId);
                        trace.info("[API] rpc result:"
                                + result.mRpcResult.alias());
                    }
                } finally {
                    TraceUtils.closeTrace(trace);
                }
                return result;
            }
        }.start();
    }

    @Override
    public void getUser(final Callback<User> callback, final String mobile) {
        // TextUtils.isEmpty rejects both null and empty mobiles with 101002.
        if (TextUtils.isEmpty(mobile)) {
            CallbackUtils.onException(callback,
                    "101002", "PARAMETER_ERR invalid mobile");
            return;
        }

        if (!ParamChecker.checkLogin(callback)) {
            return;
        }

        new RpcTask<Void, UserImpl>(callback, true, ImManager.getInstance().getExecutor()) {
            @Override
            public void onExecuteRpc(Void nouse, Callback<UserImpl> rpcCallback) {
                // 1. try to load from cache
                UserImpl user = IMModule.getInstance().getUserCache().queryUserByMobile(mobile);
                // Any cached record counts as a hit here, with no version check unlike the id
                // lookup. A hit is answered on the caller's callback.
                if (user != null) {
                    CallbackUtils.onSuccess(callback, user);
                } else {
                    // 2. rpc
                    IMModule.getInstance().getUserRpc().getProfileByMobile(mobile, rpcCallback);
                }
            }

            @Override
            public RpcTask<Void, UserImpl>.RpcResult transformResult(RpcTask<Void, UserImpl>.RpcResult result) {
                // Only merges the fetched record. Unlike the id lookup, the RPC object itself is
                // returned rather than a re-read cache copy.
                if (result.mIsSuccess && result.mRpcResult != null) {
                    // 2.1 update cache
                    IMModule.getInstance().getUserCache().mergeUserRecord(result.mRpcResult);
                }
                return result;
            }
        }.start();
    }

    @Override
    public void listUsers(Callback<List<User>> callback, final List<Long> openIds) {
        // Null or empty id lists fail with 101002 before the login check.
        if (openIds == null || openIds.isEmpty()) {
            CallbackUtils.onException(callback,
                    "101002", "PARAMETER_ERR openIds is empty");
            return;
        }

        if (!ParamChecker.checkLogin(callback)) {
            return;
        }

        // Copied so the caller's list is never changed. onExecuteRpc removes the ids the cache
        // already satisfies, leaving only those still to fetch.
        final List<Long> pendingOpenIds = new ArrayList<Long>(openIds);

        // Holds complete cached users. It is shared with transformResult, which falls back to it
        // when the RPC fails.
        final List<UserImpl> localUsers = new ArrayList<UserImpl>();

        // ListCallback wraps the caller's Callback<List<User>> so it fits the task's
        // List<UserImpl> result type.
        new RpcTask<Void, List<UserImpl>>(
                new ParamChecker.ListCallback<>(callback), true, ImManager.getInstance().getExecutor()) {
            @Override
            public void onExecuteRpc(Void nouse, Callback<List<UserImpl>> rpcCallback) {
                TraceWrapper trace = null;
                try {
                    trace = TraceUtils.startTrace("[TAG] listUsers onExecuteRpc");
                    // 1. try to load from cache
                    List<UserImpl> originList = IMModule.getInstance().getUserCache().queryUsersById(
                            pendingOpenIds);
                    List<User> returnList = new ArrayList<User>();
                    // Captured before any removal, so it still equals the number of requested ids
                    // when compared below.
                    int requestSize = pendingOpenIds.size();
                    // Without user availability, whatever the cache returned is sent back as the
                    // full answer, with no version filtering and no RPC.
                    if (!IMConstants.USER_AVAILABLE) {
                        returnList.addAll(originList);
                        CallbackUtils.onSuccess(callback, returnList);
                        trace.info("[API] return local data without profile:"
                                + "openid size=" + requestSize + " data size="
                                + returnList.size());
                    } else {
                        // Keeps only records with a version above 0, and each kept user's id
                        // leaves pendingOpenIds. For example, with ids [1,2,3], where the cache
                        // holds 1 at version 2 and 2 at version 0, localUsers becomes [1] and
                        // pending becomes [2,3], so the RPC asks for two ids.
                        for (UserImpl entry : originList) {
                            if (entry != null && entry.version() > 0) {
                                localUsers.add(entry);
                                pendingOpenIds.remove(entry.openId());
                            }
                        }
                        // The cache answers alone only when every requested id had a complete
                        // record. Otherwise only the ids still pending are sent.
                        if (localUsers.size() == requestSize) {
                            returnList.addAll(localUsers);
                            // all data from cache
                            CallbackUtils.onSuccess(callback, returnList);
                            trace.info("[API] return local data with profile:"
                                    + "openid size=" + requestSize + " data size="
                                    + returnList.size());
                        } else { // 2. rpc
                            trace.info("[API] rpc get");
                            IMModule.getInstance().getUserRpc().getProfilesByOpenIds(pendingOpenIds, rpcCallback);
                        }
                    }
                } finally {
                    TraceUtils.closeTrace(trace);
                }
            }

            @Override
            public RpcTask<Void, List<UserImpl>>.RpcResult transformResult(RpcTask<Void, List<UserImpl>>.RpcResult result) {
                TraceWrapper trace = null;
                try {
                    trace = TraceUtils.startTrace("[TAG] listUsers onAfterRpc");
                    // On success the fetched records are merged, then the full original openIds
                    // list, not the pending one, is re-read from the cache. The result therefore
                    // combines previously cached and newly fetched users.
                    if (result.mIsSuccess) {
                        // 如果全部走rpc，则这里更新缓存
                        IMModule.getInstance().getUserCache().mergeUserRecords(result.mRpcResult);

                        result.mRpcResult = IMModule.getInstance().getUserCache().queryUsersById(openIds);
                        trace.info("[API] rpc suc:" +
                                result.mRpcResult.size());
                    } else {
                        // rpc fail, return local cache result
                        trace.error("[API] rpc err."
                                + "local size:" + localUsers.size());
                        // A failed RPC becomes a partial success when some complete users were
                        // found locally; with none, the failure reaches the caller unchanged. For
                        // example, with ids [1,2,3], only 1 cached and a failed RPC, the caller
                        // gets success with [1].
                        if (!localUsers.isEmpty()) {
                            result.mIsSuccess = true;

                            result.mRpcResult = localUsers;
                        }
                    }
                } finally {
                    TraceUtils.closeTrace(trace);
                }

                return result;
            }
        }.start();
    }

    @Override
    public void listUsers(Callback<List<User>> callback, List<String> mobiles,
                          boolean isSynMobile) {
        // Null or empty mobile lists fail with 101002 before the login check.
        if (mobiles == null || mobiles.isEmpty()) {
            CallbackUtils.onException(callback,
                    "101002", "PARAMETER_ERR mobiles is empty");
            return;
        }

        if (!ParamChecker.checkLogin(callback)) {
            return;
        }

        // Both lists are captured by the task: pendingMobiles shrinks to the mobiles still
        // unknown, and localUsers keeps cache hits for transformResult.
        final List<String> pendingMobiles = new ArrayList<String>(mobiles);
        final List<UserImpl> localUsers = new ArrayList<UserImpl>();
        new RpcTask<Void, List<UserImpl>>(
                new ParamChecker.ListCallback<>(callback), true, ImManager.getInstance().getExecutor()) {
            @Override
            public void onExecuteRpc(Void nouse, Callback<List<UserImpl>> rpcCallback) {
                // 1. try to load from cache
                List<UserImpl> originList = IMModule.getInstance().getUserCache().queryUsersByMobiles(
                        pendingMobiles);
                // Served from the cache only when it returned one record per pending mobile. For
                // example, 3 mobiles and 3 cached records return at once with no RPC.
                if (originList != null && originList.size() == pendingMobiles.size()) {
                    List<User> returnList = new ArrayList<User>();
                    returnList.addAll(originList);
                    CallbackUtils.onSuccess(callback, returnList);
                } else {
                    // On a partial hit, the cached users are kept and their mobiles are removed.
                    // For example, mobiles [a,b,c] with a and c cached leave [b] for the RPC.
                    // isSynMobile is passed through unchanged.
                    if (originList != null) {
                        localUsers.addAll(originList);
                        for (User user : originList) {
                            pendingMobiles.remove(user.mobile());
                        }
                    }

                    // 2. rpc
                    IMModule.getInstance().getUserRpc().getProfilesByMobiles(pendingMobiles, isSynMobile, rpcCallback);
                }

            }

            @Override
            public RpcTask<Void, List<UserImpl>>.RpcResult transformResult(RpcTask<Void, List<UserImpl>>.RpcResult result) {
                // Merges the fetched users into the cache and appends the locally found ones to
                // the RPC list. The caller gets RPC records first, then cached ones.
                if (result.mIsSuccess) {
                    // 如果全部走rpc，则这里更新缓存
                    IMModule.getInstance().getUserCache().mergeUserRecords(result.mRpcResult);
                    result.mRpcResult.addAll(localUsers);
                } else {
                    // rpc fail, return local cache result
                    if (!localUsers.isEmpty()) {
                        // A failed RPC is turned into a success carrying only the cached users,
                        // when there are any.
                        result.mIsSuccess = true;
                        result.mRpcResult = localUsers;
                    }
                }

                return result;
            }
        }.start();
    }

    @Override
    public void updateAlias(final Callback<User> callback, final long openId, final String alias) {
        TraceWrapper trace = null;
        try {
            trace = TraceUtils.startTrace("[TAG] uptAlias start");
            // Ids of zero or below fail with 101002 and are traced; the finally block still closes
            // the trace.
            if (openId <= 0) {
                CallbackUtils.onException(callback, "101002",
                        "PARAMETER_ERR unavailable openId");
                trace.error("[API] openId=" + openId);
                return;
            }
            // A null alias passes this check and is sent as is. Only lengths above 256 are
            // rejected: 257 characters fail and 256 pass.
            if (alias != null && alias.length() > 256) {
                CallbackUtils.onException(callback, "101002",
                        "PARAMETER_ERR alias too long");
                trace.error("[API] alias len=" + alias.length());
                return;
            }

            if (!ParamChecker.checkLogin(callback)) {
                return;
            }

            new RpcTask<Void, User>(callback, true, ImManager.getInstance().getExecutor()) {
                @Override
                public void onExecuteRpc(Void nouse, Callback<User> rpcCallback) {
                    TraceWrapper trace = null;
                    try {
                        trace = TraceUtils.startTrace("[TAG] uptAlias onExecuteRpc");
                        final User user =
                                IMModule.getInstance().getUserCache().queryUserById(openId);
                        // Sends the RPC when no user is cached or the alias differs from the
                        // cached one, with two nulls counting as equal. For example, "a" vs cached
                        // "b" sends; "a" vs "a" returns the local user; null vs "x" sends; null vs
                        // null returns the local user.
                        if (user == null ||
                                ((alias == null || !alias.equals(user.alias()))
                                        &&
                                        (alias != null || user.alias() != null))
                                ) {

                            // Only openId and alias are set on the model; its other fields keep
                            // their defaults.
                            final AliasModel aliasModel = new AliasModel();
                            aliasModel.openId = openId;
                            aliasModel.alias = alias;

                            trace.info("[API] rpc upd");
                            IMModule.getInstance().getUserRpc().updateAlias(1, aliasModel, rpcCallback);
                        } else {
                            trace.info("[API] return from local");
                            // An unchanged alias answers the caller with the cached user directly,
                            // without calling rpcCallback.
                            CallbackUtils.onSuccess(callback, user);
                        }
                    } finally {
                        TraceUtils.closeTrace(trace);
                    }
                }

                @Override
                public RpcTask<Void, User>.RpcResult transformResult(RpcTask<Void, User>.RpcResult result) {
                    TraceWrapper trace = null;
                    try {
                        trace = TraceUtils.startTrace("[TAG] uptAlias onAfterRpc");
                        // On success the cached alias is updated with the pinyin taken from the
                        // RPC's user. Only when that cache update reports true is the result
                        // replaced by a fresh cache read; otherwise the RPC's user is returned.
                        if (result.mIsSuccess) {
                            User user = result.mRpcResult;
                            // update cache
                            if (IMModule.getInstance().getUserCache().updateAlias(
                                    openId, alias, user.aliasPinyin())) {
                                // get from cache
                                result.mRpcResult = IMModule.getInstance().getUserCache().queryUserById(
                                        openId);
                                trace.info("[API] cache upd ok:"
                                        + result.mRpcResult.alias());
                            }
                        }
                    } finally {
                        TraceUtils.closeTrace(trace);
                    }

                    return result;
                }
            }.start();
        } finally {
            TraceUtils.closeTrace(trace);
        }
    }

    @Override
    public void updateAvatar(Callback<Void> callback, final String avatar) {
        // Null or empty avatars fail with 101002.
        if (TextUtils.isEmpty(avatar)) {
            CallbackUtils.onException(callback,
                    "101002", "PARAMETER_ERR invalid avatar");
            return;
        }

        if (!ParamChecker.checkLogin(callback)) {
            return;
        }

        // Built outside the task and shared by both callbacks. onExecuteRpc fills in avatar, and
        // transformResult reads the same fields for the cache, so after an upload the cache
        // receives the resolved value rather than the local path.
        final ProfileModel profile = new ProfileModel();
        profile.openId = ImManager.getInstance().getUid();

        new RpcTask<Void, Void>(callback, true, ImManager.getInstance().getExecutor()) {
            @Override
            public void onExecuteRpc(Void nouse, final Callback<Void> rpcCallback) {
                // Local paths are uploaded first, and the media id is resolved into the value that
                // is stored. Other strings are sent as the avatar directly.
                if (Utils.isLocalUrl(avatar)) {
                    // 1. upload avatar
                    UploadManager.getInstance().uploadPath(avatar, new UploadListener() {
                        @Override
                        public void onUploadSuccess(String groupId, String mediaId) {
                            try {
                                // The profile RPC starts only after the upload succeeds and the
                                // media id resolves.
                                profile.avatar = MediaIds.resolve(mediaId);
                                IMModule.getInstance().getUserRpc().updateProfile(profile, rpcCallback);
                            } catch (MediaIdEncodingException e) {
                                Log.e("UserService", "Transfer mediaid to url failed");
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onUploadFailed(String groupId, int errorCode, String errorMessage) {
                            // Upload failures reach the caller with code 101005 and the uploader's
                            // message, without going through transformResult.
                            CallbackUtils.onException(callback,
                                    "101005", errorMessage);
                        }

                        @Override
                        public void onUploadProgress(String s, int i, int i1, final int i2) {
                            // Progress is forwarded on the UI thread with a null value, using the
                            // last int argument as the progress figure.
                            if (callback != null) {
                                CallbackUtils.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        callback.onProgress(null, i2);
                                    }
                                });
                            }
                        }
                    });
                } else {
                    profile.avatar = avatar;
                    IMModule.getInstance().getUserRpc().updateProfile(profile, rpcCallback);
                }
            }

            @Override
            public RpcTask<Void, Void>.RpcResult transformResult(RpcTask<Void, Void>.RpcResult result) {
                // Stores the avatar that was actually sent, under the openId captured when the
                // call was made.
                if (result.mIsSuccess) {
                    // update cache
                    IMModule.getInstance().getUserCache().updateAvatar(
                            profile.openId, profile.avatar);
                }
                return result;
            }
        }.start();
    }

    @Override
    public void updateExtension(Callback<Void> callback, final String key, final String value) {
        // Both key and value must be non-empty; either one missing fails with 101002.
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
            CallbackUtils.onException(callback,
                    "101002", "PARAMETER_ERR param is null");
            return;
        }

        if (!ParamChecker.checkLogin(callback)) {
            return;
        }

        new RpcTask<Void, Void>(callback, true, ImManager.getInstance().getExecutor()) {
            @Override
            public void onExecuteRpc(Void nouse, final Callback<Void> rpcCallback) {

                // Starts from the current user's cached extension map, so the upload carries every
                // known key and not only the new one.
                final Map<String, String> extensionMap = new HashMap<String, String>();

                final UserImpl user =
                        IMModule.getInstance().getUserCache().queryUserById(ImManager.getInstance().getUid());
                if (user != null && user.mExtension != null) {
                    extensionMap.putAll(user.mExtension);
                }

                // the new value replaces any cached one
                extensionMap.put(key, value);

                ProfileModel profileModel = new ProfileModel();
                profileModel.openId = ImManager.getInstance().getUid();
                profileModel.extension = Utils.toJson(extensionMap);

                // Limits the serialized JSON length. For example, a merged map that encodes to
                // 5000 characters fails with 101002 and sends nothing, while 4098 characters still
                // pass.
                if (profileModel.extension.length() > 4098) {
                    callback.onException("101002",
                            "PARAMETER_ERR extension out of size!");
                } else {
                    IMModule.getInstance().getUserRpc().updateProfile(profileModel, rpcCallback);
                }
            }

            @Override
            public RpcTask<Void, Void>.RpcResult transformResult(RpcTask<Void, Void>.RpcResult result) {
                // Only the one key is written to the cache; the other cached entries are kept.
                if (result.mIsSuccess) {
                    // update cache

                    IMModule.getInstance().getUserCache().updateExtension(ImManager.getInstance().getUid(),
                            key, value);
                }
                return result;
            }
        }.start();
    }

    @Override
    public void updateExtension(Callback<Void> callback, final Map<String, String> extensionMap) {
        // Null or empty maps fail with 101002.
        if (extensionMap == null || extensionMap.isEmpty()) {
            CallbackUtils.onException(callback,
                    "101002", "PARAMETER_ERR invalid param");
            return;
        }

        if (!ParamChecker.checkLogin(callback)) {
            return;
        }

        new RpcTask<Void, Void>(callback, true, ImManager.getInstance().getExecutor()) {
            @Override
            public void onExecuteRpc(Void nouse, final Callback<Void> rpcCallback) {

                // Cached entries first, then the caller's entries, so on a clash the caller's
                // value wins. For example, cached {a:1,b:2} plus {b:3} sends {a:1,b:3}.
                final Map<String, String> rpcMap = new HashMap<String, String>();

                final UserImpl user =
                        IMModule.getInstance().getUserCache().queryUserById(ImManager.getInstance().getUid());
                if (user != null && user.mExtension != null) {
                    rpcMap.putAll(user.mExtension);
                }

                // the new values replace any cached ones
                rpcMap.putAll(extensionMap);

                ProfileModel profileModel = new ProfileModel();
                profileModel.openId = ImManager.getInstance().getUid();
                profileModel.extension = Utils.toJson(rpcMap);

                // Same 4098-character limit on the merged JSON as the single-key version.
                if (profileModel.extension.length() > 4098) {
                    callback.onException("101002",
                            "PARAMETER_ERR extension out of size!");
                } else {
                    IMModule.getInstance().getUserRpc().updateProfile(profileModel, rpcCallback);
                }
            }

            @Override
            public RpcTask<Void, Void>.RpcResult transformResult(RpcTask<Void, Void>.RpcResult result) {
                // The cache receives only the caller's entries; the merge with existing keys is
                // left to the cache's updateExtensions.
                if (result.mIsSuccess) {
                    // update cache
                    IMModule.getInstance().getUserCache().updateExtensions(
                            ImManager.getInstance().getUid(), extensionMap);
                }
                return result;
            }
        }.start();
    }

    @Override
    public void updateNickAndAvatar(Callback<Void> callback, final String nick,
                                    final String avatar) {
        // Fails only when both nick and avatar are empty, so one of them may be empty.
        if (TextUtils.isEmpty(nick) && TextUtils.isEmpty(avatar)) {
            CallbackUtils.onException(callback,
                    "101002", "PARAMETER_ERR params are null");
            return;
        }

        if (!ParamChecker.checkLogin(callback)) {
            return;
        }

        new RpcTask<Void, Void>(callback, true, ImManager.getInstance().getExecutor()) {
            @Override
            public void onExecuteRpc(Void nouse, final Callback<Void> rpcCallback) {
                ProfileModel profileModel = new ProfileModel();
                profileModel.openId = ImManager.getInstance().getUid();
                // Both values are sent even when one is null or empty. transformResult writes both
                // to the cache the same way.
                profileModel.nick = nick;
                profileModel.avatar = avatar;
                IMModule.getInstance().getUserRpc().updateProfile(profileModel, rpcCallback);
            }

            @Override
            public RpcTask<Void, Void>.RpcResult transformResult(RpcTask<Void, Void>.RpcResult result) {
                if (result.mIsSuccess) {
                    // update cache
                    IMModule.getInstance().getUserCache().updateNickname(
                            ImManager.getInstance().getUid(), nick);
                    IMModule.getInstance().getUserCache().updateAvatar(ImManager.getInstance().getUid(),
                            avatar);
                }
                return result;
            }
        }.start();
    }

    @Override
    public void updateNickname(Callback<Void> callback, final String nickname) {
        // Null or empty nicknames fail with 101002.
        if (TextUtils.isEmpty(nickname)) {
            CallbackUtils.onException(callback,
                    "101002", "PARAMETER_ERR invalid nickname");
            return;
        }

        if (!ParamChecker.checkLogin(callback)) {
            return;
        }

        new RpcTask<Void, Void>(callback, true, ImManager.getInstance().getExecutor()) {
            @Override
            public void onExecuteRpc(Void nouse, final Callback<Void> rpcCallback) {
                ProfileModel profileModel = new ProfileModel();
                profileModel.openId = ImManager.getInstance().getUid();
                profileModel.nick = nickname;
                IMModule.getInstance().getUserRpc().updateProfile(profileModel, rpcCallback);
            }

            @Override
            public RpcTask<Void, Void>.RpcResult transformResult(RpcTask<Void, Void>.RpcResult result) {
                if (result.mIsSuccess) {
                    // update cache
                    IMModule.getInstance().getUserCache().updateNickname(
                            ImManager.getInstance().getUid(), nickname);
                    // Besides the cache, the nickname held by AuthService is updated on success.
                    AuthService.getInstance().setNickname(nickname);
                }
                return result;
            }
        }.start();
    }

    @Override
    public void updateProfile(Callback<Void> callback, final User.Gender gender, final Long dob,
                              final String nick, final String remark, final String city) {
        // There are no argument checks: any mix of nulls is accepted, and only the non-null fields
        // are set on the model below.
        if (!ParamChecker.checkLogin(callback)) {
            return;
        }

        new RpcTask<Void, Void>(callback, true, ImManager.getInstance().getExecutor()) {
            @Override
            public void onExecuteRpc(Void nouse, final Callback<Void> rpcCallback) {
                ProfileModel profileModel = new ProfileModel();
                profileModel.openId = ImManager.getInstance().getUid();
                if (gender != null) {
                    // The enum is sent as its typeValue, not as the enum itself.
                    profileModel.gender = gender.typeValue();
                }
                if (dob != null) {
                    profileModel.dob = dob;
                }
                if (nick != null) {
                    profileModel.nick = nick;
                }

                if (remark != null) {
                    profileModel.remark = remark;
                }

                if (city != null) {
                    profileModel.city = city;
                }

                IMModule.getInstance().getUserRpc().updateProfile(profileModel, rpcCallback);
            }

            @Override
            public RpcTask<Void, Void>.RpcResult transformResult(RpcTask<Void, Void>.RpcResult result) {
                // The cache gets all five arguments, nulls included; how nulls are treated there
                // depends on the cache's updateProfile.
                if (result.mIsSuccess) {
                    // update cache
                    IMModule.getInstance().getUserCache().updateProfile(
                            ImManager.getInstance().getUid(), gender, dob, nick, remark, city);
                }
                return result;
            }
        }.start();
    }

    @Override
    public void updateRemark(Callback<Void> callback, final String remark) {
        // Null or empty remarks fail with 101002.
        if (TextUtils.isEmpty(remark)) {
            CallbackUtils.onException(callback,
                    "101002", "PARAMETER_ERR invalid remark");
            return;
        }

        if (!ParamChecker.checkLogin(callback)) {
            return;
        }

        new RpcTask<Void, Void>(callback, true, ImManager.getInstance().getExecutor()) {
            @Override
            public void onExecuteRpc(Void nouse, final Callback<Void> rpcCallback) {
                ProfileModel profileModel = new ProfileModel();
                profileModel.openId = ImManager.getInstance().getUid();
                profileModel.remark = remark;
                IMModule.getInstance().getUserRpc().updateProfile(profileModel, rpcCallback);
            }

            @Override
            public RpcTask<Void, Void>.RpcResult transformResult(RpcTask<Void, Void>.RpcResult result) {
                if (result.mIsSuccess) {
                    // update cache
                    IMModule.getInstance().getUserCache().updateRemark(
                            ImManager.getInstance().getUid(), remark);
                }
                return result;
            }
        }.start();
    }

    @Override
    public void updateRemarkExtension(Callback<User> callback, final long openId,
                                      final String key, final String value) {
        TraceWrapper trace = null;
        try {
            trace = TraceUtils.startTrace("[TAG] uptRemarkExtension start");
            // Ids of zero or below and empty keys fail with 101002. The value is not checked and
            // may be null or empty.
            if (openId <= 0 || TextUtils.isEmpty(key)) {
                CallbackUtils.onException(callback, "101002",
                        "PARAMETER_ERR unavailable openId or key");
                trace.error("[API] openId=" + openId + " key=" + key);
                return;
            }
            if (!ParamChecker.checkLogin(callback)) {
                return;
            }

            new RpcTask<Void, User>(callback, true, ImManager.getInstance().getExecutor()) {
                @Override
                public void onExecuteRpc(Void nouse, Callback<User> rpcCallback) {
                    TraceWrapper trace = null;
                    try {
                        trace = TraceUtils.startTrace("[TAG] uptRemarkExtension onExecuteRpc");
                        final User user =
                                IMModule.getInstance().getUserCache().queryUserById(openId);
                        // The RPC is skipped only when the cached remark extension already maps
                        // key to an equal value. For example, cached {k:"v"} with value "v"
                        // returns the cached user, while value "w", a missing key, or a null value
                        // sends the RPC.
                        if (user == null || user.remarkExtension() == null
                                || user.remarkExtension().get(key) == null
                                || !user.remarkExtension().get(key).equals(value)) {
                            final AliasModel aliasModel = new AliasModel();
                            aliasModel.openId = openId;
                            // If the model's extension starts unset, a new map is created, so the
                            // request carries just this one entry.
                            if (aliasModel.extension == null) {
                                aliasModel.extension = new HashMap<>();
                            }
                            aliasModel.extension.put(key, value);
                            trace.info("[API] rpc upd");
                            IMModule.getInstance().getUserRpc().updateAlias(
                                    256,
                                    aliasModel,
                                    rpcCallback);
                        } else {
                            trace.info("[API] return from local");
                            CallbackUtils.onSuccess(callback, user);
                        }
                    } finally {
                        TraceUtils.closeTrace(trace);
                    }
                }

                @Override
                public RpcTask<Void, User>.RpcResult transformResult(RpcTask<Void, User>.RpcResult result) {
                    TraceWrapper trace = null;
                    try {
                        trace = TraceUtils.startTrace("[TAG] uptRemarkExtension onAfterRpc");
                        if (result.mIsSuccess) {
                            // update cache
                            if (IMModule.getInstance().getUserCache().updateRemarkExtension(openId, key, value)) {
                                result.mRpcResult = IMModule.getInstance().getUserCache().queryUserById(
                                        openId);
                                trace.info("[API] cache upd ok:");
                            }
                        }
                    } finally {
                        TraceUtils.closeTrace(trace);
                    }

                    return result;
                }
            }.start();
        } finally {
            TraceUtils.closeTrace(trace);
        }
    }

    @Override
    public void updateRemarkExtension(Callback<User> callback, final long openId,
                                      final Map<String, String> extension) {
        TraceWrapper trace = null;
        try {
            trace = TraceUtils.startTrace("[TAG] uptRemarkExtension start");
            // A bad id or a null map fails with 101002. An empty map passes and is sent as an
            // empty update.
            if (openId <= 0 || extension == null) {
                CallbackUtils.onException(callback, "101002",
                        "PARAMETER_ERR unavailable openId or extension");
                trace.error("[API] openId=" + openId + " extension=" + extension);
                return;
            }
            if (!ParamChecker.checkLogin(callback)) {
                return;
            }

            new RpcTask<Void, User>(callback, true, ImManager.getInstance().getExecutor()) {
                @Override
                public void onExecuteRpc(Void nouse, Callback<User> rpcCallback) {
                    TraceWrapper trace = null;
                    try {
                        trace = TraceUtils.startTrace("[TAG] uptRemarkExtension onExecuteRpc");
                        // Unlike the single-key version, there is no cache comparison, so the RPC
                        // is always sent.
                        final AliasModel aliasModel = new AliasModel();
                        aliasModel.openId = openId;
                        if (aliasModel.extension == null) {
                            aliasModel.extension = new HashMap<>();
                        }
                        aliasModel.extension.putAll(extension);
                        trace.info("[API] rpc upd");
                        IMModule.getInstance().getUserRpc().updateAlias(
                                256,
                                aliasModel,
                                rpcCallback);
                    } finally {
                        TraceUtils.closeTrace(trace);
                    }

                }

                @Override
                public RpcTask<Void, User>.RpcResult transformResult(RpcTask<Void, User>.RpcResult result) {
                    TraceWrapper trace = null;
                    try {
                        trace = TraceUtils.startTrace("[TAG] uptRemarkExtension onAfterRpc");
                        if (result.mIsSuccess) {
                            // update cache
                            if (IMModule.getInstance().getUserCache().updateRemarkExtensions(openId, extension)) {
                                result.mRpcResult = IMModule.getInstance().getUserCache().queryUserById(
                                        openId);
                                trace.info("[API] cache upd ok:");
                            }
                        }
                    } finally {
                        TraceUtils.closeTrace(trace);
                    }

                    return result;
                }
            }.start();
        } finally {
            TraceUtils.closeTrace(trace);
        }
    }

    @Override
    public void updateRemarkSound(Callback<User> callback, final long openId,
                                  final String remarkSound) {
        TraceWrapper trace = null;
        try {
            trace = TraceUtils.startTrace("[TAG] updateRemarkSound start");
            // Ids of zero or below fail with 101002 and are traced.
            if (openId <= 0) {
                CallbackUtils.onException(callback, "101002",
                        "PARAMETER_ERR unavailable openId");
                trace.error("[API] openId=" + openId);
                return;
            }
            // A null sound passes and is sent as is. Only lengths above 256 are rejected, as with
            // the alias.
            if (remarkSound != null && remarkSound.length() > 256) {
                CallbackUtils.onException(callback, "101002",
                        "PARAMETER_ERR remarkSound too long");
                trace.error("[API] remarkSound len=" + remarkSound.length());
                return;
            }

            if (!ParamChecker.checkLogin(callback)) {
                return;
            }

            new RpcTask<Void, User>(callback, true, ImManager.getInstance().getExecutor()) {
                @Override
                public void onExecuteRpc(Void nouse, Callback<User> rpcCallback) {
                    TraceWrapper trace = null;
                    try {
                        trace = TraceUtils.startTrace("[TAG] uptRemarkSound onExecuteRpc");
                        final User user =
                                IMModule.getInstance().getUserCache().queryUserById(openId);
                        // The same comparison as updateAlias, applied to remarkSound. For example,
                        // a new value "s" over cached null sends the RPC, while null over null
                        // returns the cached user.
                        if (user == null ||
                                ((remarkSound == null || !remarkSound.equals(user.remarkSound()))
                                        &&
                                        (remarkSound != null || user.remarkSound() != null))
                                ) {

                            final AliasModel aliasModel = new AliasModel();
                            aliasModel.openId = openId;
                            // The sound value goes in the model's audio field, with only openId
                            // also set.
                            aliasModel.audio = remarkSound;
                            trace.info("[API] rpc upd");
                            IMModule.getInstance().getUserRpc().updateAlias(
                                    16,
                                    aliasModel,
                                    rpcCallback);
                        } else {
                            trace.info("[API] return from local");
                            CallbackUtils.onSuccess(callback, user);
                        }
                    } finally {
                        TraceUtils.closeTrace(trace);
                    }
                }

                @Override
                public RpcTask<Void, User>.RpcResult transformResult(RpcTask<Void, User>.RpcResult result) {
                    TraceWrapper trace = null;
                    try {
                        trace = TraceUtils.startTrace("[TAG] uptRemarkSound onAfterRpc");
                        // A true cache update replaces the result with the re-read user, whose
                        // remarkSound is traced; otherwise the RPC's user is returned.
                        if (result.mIsSuccess) {
                            // update cache
                            if (IMModule.getInstance().getUserCache().updateRemarkSound(openId,
                                    remarkSound)) {
                                // get from cache
                                result.mRpcResult = IMModule.getInstance().getUserCache().queryUserById(
                                        openId);
                                trace.info("[API] cache upd ok:"
                                        + result.mRpcResult.remarkSound());
                            }
                        }
                    } finally {
                        TraceUtils.closeTrace(trace);
                    }

                    return result;
                }
            }.start();
        } finally {
            TraceUtils.closeTrace(trace);
        }
    }
}
