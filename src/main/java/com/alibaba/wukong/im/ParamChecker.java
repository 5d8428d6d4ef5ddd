/*
 * Static guards that check a precondition, report a failure to the caller's Callback with a fixed
 * error code, and return whether the caller may go on. It also makes client-side ids and a
 * ListCallback adapter that turns raw Callback results into typed lists.
 */
package com.alibaba.wukong.im;

import com.alibaba.wukong.Callback;
import com.alibaba.wukong.CallbackUtils;
import com.alibaba.wukong.auth.AuthService;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.atomic.AtomicInteger;

public class ParamChecker {
    private static final Random random = new Random(System.currentTimeMillis());

    private static AtomicInteger idCounter = new AtomicInteger();

    public static boolean isNonPositive(long number) {
        return number <= 0;
    }

    /**
     * Reports code 101004 to the callback when not logged in. The caller must still check the
     * return value and stop.
     */
    public static boolean checkLogin(Callback<?> cb) {
        boolean res = AuthService.getInstance().isLogin();
        if (!res) {
            TraceUtils.logError("[TAG] Check login", "not login");
            CallbackUtils.onException(cb, "101004", "NOT_LOGIN_ERR");
        }
        return res;
    }

    /**
     * A null message passes. Only a message that is not a MessageEntity fails, with code 101002.
     */
    public static boolean checkMessage(Callback<?> cb, Message message) {
        boolean res = true;
        if (message != null && !(message instanceof MessageEntity)) {
            res = false;
            CallbackUtils.onException(cb, "101002", "PARAMETER_ERR message must build from Conversation");
        }
        return res;
    }
    
    public static boolean checkNotEmpty(Callback<?> cb, List<Long> openIds) {
        boolean res = true;
        if (openIds == null || openIds.isEmpty()) {
            res = false;
            CallbackUtils.onException(cb, "101002", "PARAMETER_ERR openid is empty");
        }
        return res;
    }

    /**
     * The counter goes back to 0 when it reaches 238328, so the next suffix starts again from 1.
     * The id is the Base62 current time followed by the Base62 counter. The method is synchronized
     * so the reset check and the increment are not interleaved between threads.
     */
    public synchronized static String nextId() {
        idCounter.compareAndSet(238328, 0);
        return Base62.encode(System.currentTimeMillis()) + Base62.encode(idCounter.incrementAndGet());
    }

    /**
     * Always negative. For example, a time of 5 ms with a random value of 42 gives -(5000 + 42) =
     * -5042. Real ids from the server are positive, so isNonPositive can tell temporary ids apart.
     */
    public static long generateTempId() {
        return -(System.currentTimeMillis() * 1000 + random.nextInt(1000));
    }

    /**
     * Adapts an untyped Callback to a typed list callback. Every delivery hands on the same list
     * instance, cleared and refilled each time, so a receiver that keeps it sees it replaced by
     * the next delivery. A null data list arrives as an empty list.
     */
    public static class ListCallback<T> implements Callback {
        private Callback<List<T>> mCallback;
        private List<T> results;

        public ListCallback(Callback<List<T>> callback) {
            mCallback = callback;
        }

        public void deliverSuccess(List<T> data) {
            if (mCallback != null) {
                if (results == null) {
                    results = new ArrayList<>();
                }
                results.clear();
                if (data != null) {
                    results.addAll(data);
                }
                mCallback.onSuccess(results);
            }
        }

        public void deliverProgress(List<T> data, int progress) {
            if (mCallback != null) {
                if (results == null) {
                    results = new ArrayList<>();
                }
                results.clear();
                if (data != null) {
                    results.addAll(data);
                }
                mCallback.onProgress(results, progress);
            }
        }

        @Override
        public void onException(String code, String reason) {
            if (mCallback != null) {
                mCallback.onException(code, reason);
            }
        }

        @Override
        public void onProgress(Object result, int progress) {
            deliverProgress((List) result, progress);
        }

        @Override
        public void onSuccess(Object result) {
            deliverSuccess((List) result);
        }
    }
}
