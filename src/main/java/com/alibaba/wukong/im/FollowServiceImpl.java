/*
 * Implements the follow service. Mutations and the full fetch go to the server through FollowRpc
 * inside RpcTask jobs built with the IM executor, while paged lists and status lookups are
 * answered from the follow cache. Successful server results are bulk-merged into the cache in
 * transformResult, and follow and unfollow then also notify FollowNotifier listeners. Every
 * operation except listener registration returns early when ParamChecker.checkLogin rejects it.
 * Each operation's trace closes in finally as soon as the task has been started.
 */
package com.alibaba.wukong.im;

import com.alibaba.wukong.Callback;
import com.alibaba.wukong.CallbackUtils;
import com.alibaba.wukong.im.context.IMModule;
import com.alibaba.wukong.sync.SyncEventListener;

import java.util.ArrayList;
import java.util.List;

public class FollowServiceImpl implements FollowService {
    /**
     * Holder-class singleton: INSTANCE is built when the holder class is first loaded, on the
     * first getInstance call, and the JVM's class initialization makes that happen once across
     * threads.
     */
    static class SingletonHolder{
        public static FollowServiceImpl INSTANCE=new FollowServiceImpl();

        private SingletonHolder(){}
    }

     public static FollowServiceImpl getInstance( ){
        return SingletonHolder.INSTANCE;
    }

    /**
     * Looked up on each call instead of stored, so every task is built with the executor of the
     * ImManager instance returned at that moment.
     */
    private ImManager getIMContext() {
        return ImManager.getInstance();
    }

    /**
     * Private so that getInstance is the only way to obtain the service.
     */
    private FollowServiceImpl(){}

    // Reads one page of follows with the given status from the local cache
    private void loadFollows(final int offset,final Follow.FollowStatus status,final int count,final Callback<List<Follow>> callback){
        // A count of zero or less is rejected with a parameter error before the login check, so no
        // trace or task is created.
        if(count<=0){
            CallbackUtils.onException(callback,"101002","PARAMETER_ERR invalid count");
            return;
        }else if (!ParamChecker.checkLogin(callback)){
            return;
        }

        TraceWrapper trace = null;
        try{
            trace = TraceUtils.startTrace("[TAG] follow list");
            RpcTask<Void,List<FollowEntry>> task=new RpcTask<Void, List<FollowEntry>>(new ParamChecker.ListCallback<Follow>(callback),true,getIMContext().getExecutor()) {
                @Override
                public void onExecuteRpc(Void param, Callback<List<FollowEntry>> rpcCallback) {
                   // No server request is made: the page comes straight from the follow cache,
                   // copied into a List<Follow> to match the caller's element type, and a null
                   // result is passed on as null.
                   List<FollowEntry> follows= IMModule.getInstance().getFollowCache().getFollows(offset,count,status);
                   CallbackUtils.onSuccess(callback, follows==null?null: new ArrayList<Follow>(follows));
                }

            };
            // The trace closes in finally as soon as start returns, so it does not cover the cache
            // read itself.
            task.start();
        }finally {
            TraceUtils.closeTrace(trace);
        }
    }


    @Override
    public void addFollowListener(FollowListener listener) {
        // A null listener is ignored rather than registered.
        if(listener!=null)
        FollowNotifier.addListener(listener);
    }

    @Override
    public void fetchAllFollows(final Callback<List<Follow>> callback) {
        if (!ParamChecker.checkLogin(callback)) {
            return;
        }

        TraceWrapper trace = null;
        try {
            trace = TraceUtils.startTrace("[TAG] fetch all follow ");

            RpcTask<Void, List<FollowEntry>> rpcTask =
                    new RpcTask<Void, List<FollowEntry>>(new ParamChecker.ListCallback<Follow>(callback), true, getIMContext().getExecutor()) {
                @Override
                public void onExecuteRpc(Void param, Callback<List<FollowEntry>> callback) {
                    // Asks for up to 1000 follows in one call; an empty page turns into a null
                    // result through FollowRpc's convertDo, which the check below skips.
                    IMModule.getInstance().getFollowRpc().listAllFollows(1000, callback);
                }

                @Override
                public RpcResult transformResult(RpcResult result) {
                    if (result != null && result.mIsSuccess && result.mRpcResult != null) {
                        // The merge runs before the result is returned unchanged; failed or null
                        // results leave the cache untouched, and no listeners are notified here.
                        IMModule.getInstance().getFollowCache().bulkMerge(result.mRpcResult);
                    }
                    return result;
                }

            };
            rpcTask.start();

        } finally {
            TraceUtils.closeTrace(trace);
        }

    }

        @Override
        public void follow(final long uid, final long openId, final Callback<Follow> callback) {
            if (ParamChecker.checkLogin(callback)) {
                TraceWrapper trace = null;
                try {
                    trace = TraceUtils.startTrace("[TAG] follow start");
                    trace.info("[API] follow openId" + openId);
                    if (!ParamChecker.checkLogin(callback)) {
                        return;
                    }
                    // The caller's callback is handed straight to the task, and FollowRpc.follow
                    // completes the task's callback with the converted server record.
                    new RpcTask<Void, FollowEntry>(callback, true, getIMContext().getExecutor()) {

                        @Override
                        public void onExecuteRpc(Void param, Callback<FollowEntry> callback) {
                            IMModule.getInstance().getFollowRpc().follow(uid,openId,callback);
                        }

                        @Override
                        public RpcResult transformResult(RpcResult result) {
                            // The single returned record is wrapped in a list so the bulk merge
                            // and the notifier can be reused; the cache is merged before listeners
                            // are told, so a listener reading the cache sees the new entry.
                            if (result != null && result.mIsSuccess && result.mRpcResult != null) {
                                final List<FollowEntry> list = new ArrayList<FollowEntry>();
                                list.add(result.mRpcResult);
                                IMModule.getInstance().getFollowCache().bulkMerge(list);

                                // Listeners get their own copy typed as List<Follow>, separate
                                // from the list passed to the cache.
                                FollowNotifier.onChanged(new ArrayList<Follow>(list));
                            }
                            return result;
                        }
                    }.start();
                } finally {
                    TraceUtils.closeTrace(trace);
                }
            }

        }

            @Override
            public void getStatus(final long uid, final long openId, final Callback<Follow> callback) {
                if (ParamChecker.checkLogin(callback)) {
                    TraceWrapper trace = null;
                    try {
                        trace = TraceUtils.startTrace("[TAG] getStatus start");
                        trace.info("[API]get user follow mode" + openId);
                        if (!ParamChecker.checkLogin(callback)) {
                            return;
                        }
                        new RpcTask<Void, FollowEntry>(callback, true, getIMContext().getExecutor()) {
                            @Override
                            public void onExecuteRpc(Void param, Callback<FollowEntry> rpcCallback) {
                                 // Answered from the cache by open id alone; no server request is
                                 // made.
                                 FollowEntry follow= IMModule.getInstance().getFollowCache().getFollowByOpenId(openId);
                                 if(callback!=null)
                                     callback.onSuccess(follow);
                            }
                        }.start();
                    } finally {
                        TraceUtils.closeTrace(trace);
                    }
                }
            }

            @Override
            public void listFollowings(int offset, long uid, int count, Callback<List<Follow>> callback) {
                // FOLLOWING and FOLLOWER pick the two directions of the relation from the same
                // cache, and both share the count and login checks in loadFollows.
                loadFollows(offset, Follow.FollowStatus.FOLLOWING, count, callback);
            }

            @Override
            public void listFollows(int offset, long uid, int count, Callback<List<Follow>> callback) {
                loadFollows(offset, Follow.FollowStatus.FOLLOWER, count, callback);
            }

            @Override
            public void removeFollowListener(FollowListener listener) {
                // As in addFollowListener, a null listener is ignored.
                if(listener!=null)
                FollowNotifier.removeListener(listener);
            }

            @Override
            public void unfollow(final long uid, final long openId, final Callback<Follow> callback) {
                if (ParamChecker.checkLogin(callback)) {
                    TraceWrapper trace = null;
                    try {
                        trace = TraceUtils.startTrace("[TAG] unfollow start");
                        trace.info("[API] unfollow openId" + openId);
                        if (!ParamChecker.checkLogin(callback)) {
                            return;
                        }
                        new RpcTask<Void, FollowEntry>(callback, true, getIMContext().getExecutor()) {

                            @Override
                            public void onExecuteRpc(Void param, Callback<FollowEntry> callback) {
                                // Same task shape as follow; the returned FollowEntry holds the
                                // record after the unfollow.
                                IMModule.getInstance().getFollowRpc().unfollow(uid,openId, callback);
                            }

                            @Override
                            public RpcResult transformResult(RpcResult result) {
                                if (result != null && result.mIsSuccess && result.mRpcResult != null) {
                                    final List<FollowEntry> list = new ArrayList<FollowEntry>();

                                    list.add(result.mRpcResult);
                                    // Same merge-then-notify order as follow, so the cache and
                                    // listeners reflect the unfollow together.
                                    IMModule.getInstance().getFollowCache().bulkMerge(list);

                                    FollowNotifier.onChanged(new ArrayList<Follow>(list));
                                }
                                return result;
                            }
                        }.start();
                    } finally {
                        TraceUtils.closeTrace(trace);
                    }
                }
            }

            // Refetches all follows when the sync gap is too long and notifies listeners
            public static class FollowSyncListener implements SyncEventListener {

                @Override
                public void onTooLong() {
                    // to do nothing
                }

                /**
                 * Goes through IMEngine.getIMService rather than this class directly.
                 * fetchAllFollows merges into the cache but notifies no one, so this callback is
                 * where listeners learn of the refetched follows, and only when the list is
                 * non-empty.
                 */
                @Override
                public void onTooLong2() {
                    IMEngine.getIMService(FollowService.class).fetchAllFollows(new Callback<List<Follow>>() {
                        @Override
                        public void onSuccess(List<Follow> follows) {
                            TraceUtils.logInfo("[PUSH] SyncEvent", "fetch suc follows in too long2");
                            if (follows != null&&follows.size()>0) {
                                FollowNotifier.onChanged(new ArrayList<Follow>(follows));
                            }
                        }

                        @Override
                        public void onProgress(List<Follow> data, int progress) {
                            // to do nothing
                        }

                        @Override
                        public void onException(String code, String reason) {
                            // A failed refetch is only logged; the cache keeps what it held
                            // before.
                            TraceUtils.logInfo("[PUSH] SyncEvent", "fetch fail follows in too long2");
                        }
                    }

                    );
                }
            }
        }
