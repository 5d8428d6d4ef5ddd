/*
 * Central registry for the IM layer: a single lazily created instance hands out shared cache and
 * RPC helper objects, plus service singletons looked up by interface class. Each helper getter is
 * synchronized on the instance and builds its object on the first call, then returns that same
 * object afterwards. init must run before getService is useful, because until then the service map
 * is empty and every lookup returns null. init stores the context and maps each service key to its
 * getInstance result.
 */
package com.alibaba.wukong.im.context;

import android.content.Context;

import com.alibaba.bee.DBManager;
import com.alibaba.wukong.auth.AuthService;
import com.alibaba.wukong.im.ConversationCache;
import com.alibaba.wukong.im.ConversationManager;
import com.alibaba.wukong.im.ConversationService;
import com.alibaba.wukong.im.ConversationServiceImpl;
import com.alibaba.wukong.im.DefaultMessageBuilder;
import com.alibaba.wukong.im.FollowCache;
import com.alibaba.wukong.im.FollowRpc;
import com.alibaba.wukong.im.FollowService;
import com.alibaba.wukong.im.FollowServiceImpl;
import com.alibaba.wukong.im.MessageBuilder;
import com.alibaba.wukong.im.MessageRpc;
import com.alibaba.wukong.im.MessageService;
import com.alibaba.wukong.im.MessageServiceImpl;
import com.alibaba.wukong.im.MsgCache;
import com.alibaba.wukong.im.UserApi;
import com.alibaba.wukong.im.UserCache;
import com.alibaba.wukong.im.UserService;
import com.alibaba.wukong.im.UserServiceImpl;
import com.alibaba.wukong.settings.CloudSettingService;
import com.alibaba.wukong.settings.CloudSettingServiceImpl;
import com.alibaba.wukong.sync.SyncService;
import com.alibaba.wukong.utils.PrefsTools;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

/**
 * The main IMM objects registry
 */
public class IMModule {

    /**
     * The holder class is initialized, and the instance created, only on the first getInstance
     * call, and JVM class initialization makes that creation happen once across threads.
     */
    static class InstanceHolder {

        /**
         * Only one instance of {@link IMModule}
         */
        public static IMModule instance = new IMModule();

        private InstanceHolder() {}
    }

    public static IMModule getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Static and concurrent, so getService can read it without taking the instance lock that init
     * holds while writing.
     */
    private static final ConcurrentMap<Class<?>, Object> mServiceCache =
    new ConcurrentHashMap<Class<?>, Object>();

    private ConversationCache mConversationCache;

    private ConversationManager mConversationRpc;

    private Context mContext;

    private FollowCache mFollowCache;

    private FollowRpc mFollowRpc;

    private MsgCache mMessageCache;

    private MessageRpc mMessageRpc;

    private PrefsTools mPrefsTools;

    private UserCache mUserCache;

    private UserApi mUserRpc;

    /**
     * This getter and the similar ones below share one lock, the instance, so concurrent first
     * calls create only one object per field, at the cost of serializing all of these getters.
     */
    public synchronized ConversationCache getConversationCache() {
        if (mConversationCache == null) {
            mConversationCache = new ConversationCache();
        }

        return mConversationCache;
    }

    public synchronized ConversationManager getConversationRpc() {
        if (mConversationRpc == null) {
            mConversationRpc = new ConversationManager();
        }

        return mConversationRpc;
    }

    public synchronized FollowCache getFollowCache() {
        if (mFollowCache == null) {
            mFollowCache = new FollowCache();
        }

        return mFollowCache;
    }

    public synchronized FollowRpc getFollowRpc() {
        if (mFollowRpc == null) {
            mFollowRpc = new FollowRpc();
        }

        return mFollowRpc;
    }

    public synchronized MsgCache getMessageCache() {
        if (mMessageCache == null) {
            mMessageCache = new MsgCache();
        }

        return mMessageCache;
    }

    public synchronized MessageRpc getMessageRpc() {
        if (mMessageRpc == null) {
            mMessageRpc = new MessageRpc();
        }

        return mMessageRpc;
    }

    /**
     * Unlike the other getters, this one only remembers whatever PrefsTools.getInstance returns
     * instead of constructing an object.
     */
    public synchronized PrefsTools getPrefsTools() {
        if (mPrefsTools == null) {
            mPrefsTools = PrefsTools.getInstance();
        }

        return mPrefsTools;
    }

    /**
     * The cast is unchecked, so if a key were ever mapped to an object of another type, the
     * ClassCastException would show up in the caller where the result is used, not here. An
     * unregistered class or a call before init yields null.
     */
    @SuppressWarnings("unchecked")
    public <T> T getService(Class<T> serviceClz) {
        Object service = mServiceCache.get(serviceClz);
        return service == null ? null : (T)service;
    }

    public synchronized UserCache getUserCache() {
        if (mUserCache == null) {
            mUserCache = new UserCache();
        }

        return mUserCache;
    }

    public synchronized UserApi getUserRpc() {
        if (mUserRpc == null) {
            mUserRpc = new UserApi();
        }

        return mUserRpc;
    }

    /**
     * Calling init again replaces the stored context and overwrites each key with a fresh
     * getInstance result; keys are never removed.
     */
    public synchronized void init(Context context) {
        mContext = context;

        // register services
        mServiceCache.put(AuthService.class, AuthService.getInstance());
        mServiceCache.put(DBManager.class, DBManager.getInstance());
        mServiceCache.put(ConversationService.class, ConversationServiceImpl.getInstance());
        mServiceCache.put(MessageBuilder.class, DefaultMessageBuilder.getInstance());
        mServiceCache.put(MessageService.class, MessageServiceImpl.getInstance());
        mServiceCache.put(UserService.class, UserServiceImpl.getInstance());
        mServiceCache.put(CloudSettingService.class, CloudSettingServiceImpl.getInstance());
        mServiceCache.put(SyncService.class, SyncService.getInstance());
        mServiceCache.put(FollowService.class, FollowServiceImpl.getInstance());
    }
}
