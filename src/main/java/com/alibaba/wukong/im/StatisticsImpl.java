/*
 * Routes statistics calls either to the AppMonitor library through UTTracker or to an in-memory
 * store of offline duration events, and passes results to registered StatisticsListener objects.
 * Online commits, counters, alarms and timings are skipped in debug mode. When UTTracker is not
 * enabled, they either throw (for one host package) or log a warning. Offline durations run only
 * in debug or gray mode: a start call stores a DurationEvent under a key, sub-event calls update
 * it, and an end call reports it to each listener once it is ended with no active sub-events, then
 * drops it. The offline store is guarded by its map's monitor and keeps at most 20 keyed events in
 * start order, while the listener list has its own monitor, taken inside the map lock wherever
 * both are held.
 */
package com.alibaba.wukong.im;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.DoraemonLog;
import com.alibaba.doraemon.statistics.Statistics;
import com.alibaba.doraemon.statistics.StatisticsListener;
import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.mtl.appmonitor.Transaction;
import com.alibaba.mtl.appmonitor.model.DimensionSet;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.Measure;
import com.alibaba.mtl.appmonitor.model.MeasureSet;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;
import com.selrovel.protocol.log.FailureCounter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 统计接口实现
 */
public class StatisticsImpl implements Statistics {
    /**
     * Host context; only its package name is read, to choose between throwing and warning when
     * UTTracker is disabled.
     */
    private Context mContext;

    /**
     * Listeners told of finished offline duration events and of user changes from
     * recordStatistics; every access synchronizes on this list, and notification runs on the
     * caller's thread while the lock is held.
     */
    private final List<StatisticsListener> listeners = new ArrayList<StatisticsListener>();

    /**
     * The context goes to UTTracker before any commit can happen, and the same context is kept for
     * the package-name check.
     */
    public StatisticsImpl(Context context) {
        UTTracker.setContext(context);
        mContext = context;
    }

    /**
     * Records one statistic value. The call is dropped silently if either name is null or empty or
     * the runtime reports debug mode; otherwise it reaches AppMonitor.Stat only while UTTracker is
     * enabled. The other online methods below repeat this same guard chain.
     */
    @Override
    public void commit(String module, String monitorPoint, double value) {
        if (!TextUtils.isEmpty(module) && !TextUtils.isEmpty(monitorPoint)) {
            // Debug mode never sends online statistics, the opposite of the offline methods, which
            // run only in debug or gray mode.
            if (Doraemon.getRunningMode() != Doraemon.MODE_DEBUG) {
                if (UTTracker.enabled) {
                    AppMonitor.Stat.commit(module, monitorPoint, value);
                } else {
                    // Disabled tracking counts as a setup error in the one package named by
                    // UTIgnore, so that host crashes at the first commit; any other package only
                    // logs a warning and the value is lost.
                    if (UTIgnore.MAIN_APP_PACKAGE.equals(mContext.getPackageName())) {
                        throw new RuntimeException(UTIgnore.NO_UT_MODULE_ERROR);
                    } else {
                        DoraemonLog.w(StatisticsImpl.class.getSimpleName(), UTIgnore.NO_UT_MODULE_WARNING);
                    }
                }
            }
        }
    }

    /**
     * Same guard chain as the single-value commit, with a dimension value set attached to the
     * statistic.
     */
    @Override
    public void commit(String module, String monitorPoint, DimensionValueSet dimensionValues, double value) {
        if (!TextUtils.isEmpty(module) && !TextUtils.isEmpty(monitorPoint)) {
            if (Doraemon.getRunningMode() != Doraemon.MODE_DEBUG) {
                if (UTTracker.enabled) {
                    AppMonitor.Stat.commit(module, monitorPoint, dimensionValues, value);
                } else {
                    if (UTIgnore.MAIN_APP_PACKAGE.equals(mContext.getPackageName())) {
                        throw new RuntimeException(UTIgnore.NO_UT_MODULE_ERROR);
                    } else {
                        DoraemonLog.w(StatisticsImpl.class.getSimpleName(), UTIgnore.NO_UT_MODULE_WARNING);
                    }
                }
            }
        }
    }

    /**
     * Commits several measures at once; this class passes the dimension and measure sets to
     * AppMonitor unchanged, and the register overloads below are where the matching sets are
     * declared.
     */
    @Override
    public void commit(String module, String monitorPoint, DimensionValueSet dimensionValues, MeasureValueSet measureValues) {
        if (!TextUtils.isEmpty(module) && !TextUtils.isEmpty(monitorPoint)) {
            if (Doraemon.getRunningMode() != Doraemon.MODE_DEBUG) {
                if (UTTracker.enabled) {
                    AppMonitor.Stat.commit(module, monitorPoint, dimensionValues, measureValues);
                } else {
                    if (UTIgnore.MAIN_APP_PACKAGE.equals(mContext.getPackageName())) {
                        throw new RuntimeException(UTIgnore.NO_UT_MODULE_ERROR);
                    } else {
                        DoraemonLog.w(StatisticsImpl.class.getSimpleName(), UTIgnore.NO_UT_MODULE_WARNING);
                    }
                }
            }
        }
    }

    /**
     * Adds a counter value through AppMonitor.Counter; empty names and debug mode drop the call.
     */
    @Override
    public void commitCountEvent(String module, String monitorPoint, double value) {
        if (!TextUtils.isEmpty(module) && !TextUtils.isEmpty(monitorPoint)) {
            if (Doraemon.getRunningMode() != Doraemon.MODE_DEBUG) {
                if (UTTracker.enabled) {
                    AppMonitor.Counter.commit(module, monitorPoint, value);
                } else {
                    if (UTIgnore.MAIN_APP_PACKAGE.equals(mContext.getPackageName())) {
                        throw new RuntimeException(UTIgnore.NO_UT_MODULE_ERROR);
                    } else {
                        DoraemonLog.w(StatisticsImpl.class.getSimpleName(), UTIgnore.NO_UT_MODULE_WARNING);
                    }
                }
            }
        }
    }

    /**
     * Counter variant with an extra argument string, which may be null or empty because only
     * module and monitor point are checked.
     */
    @Override
    public void commitCountEvent(String module, String monitorPoint, String arg, double value) {
        if (!TextUtils.isEmpty(module) && !TextUtils.isEmpty(monitorPoint)) {
            if (Doraemon.getRunningMode() != Doraemon.MODE_DEBUG) {
                if (UTTracker.enabled) {
                    AppMonitor.Counter.commit(module, monitorPoint, arg, value);
                } else {
                    if (UTIgnore.MAIN_APP_PACKAGE.equals(mContext.getPackageName())) {
                        throw new RuntimeException(UTIgnore.NO_UT_MODULE_ERROR);
                    } else {
                        DoraemonLog.w(StatisticsImpl.class.getSimpleName(), UTIgnore.NO_UT_MODULE_WARNING);
                    }
                }
            }
        }
    }

    /**
     * Faults skip every guard: no name, mode or tracker check is made before FailureCounter is
     * called.
     */
    @Override
    public void commitFaultEvent(int code) {
        FailureCounter.commitFault(code);
    }

    /**
     * Reports a failed outcome to AppMonitor.Alarm; errorCode and errorMsg are forwarded
     * unchecked, only module and monitor point must be non-empty.
     */
    @Override
    public void commitRateFail(String module, String monitorPoint, String errorCode, String errorMsg) {
        if (!TextUtils.isEmpty(module) && !TextUtils.isEmpty(monitorPoint)) {
            if (Doraemon.getRunningMode() != Doraemon.MODE_DEBUG) {
                if (UTTracker.enabled) {
                    AppMonitor.Alarm.commitFail(module, monitorPoint, errorCode, errorMsg);
                } else {
                    if (UTIgnore.MAIN_APP_PACKAGE.equals(mContext.getPackageName())) {
                        throw new RuntimeException(UTIgnore.NO_UT_MODULE_ERROR);
                    } else {
                        DoraemonLog.w(StatisticsImpl.class.getSimpleName(), UTIgnore.NO_UT_MODULE_WARNING);
                    }
                }
            }
        }
    }

    /**
     * Failure report with an extra argument, otherwise the same as the four-argument form.
     */
    @Override
    public void commitRateFail(String module, String monitorPoint, String arg, String errorCode, String errorMsg) {
        if (!TextUtils.isEmpty(module) && !TextUtils.isEmpty(monitorPoint)) {
            if (Doraemon.getRunningMode() != Doraemon.MODE_DEBUG) {
                if (UTTracker.enabled) {
                    AppMonitor.Alarm.commitFail(module, monitorPoint, arg, errorCode, errorMsg);
                } else {
                    if (UTIgnore.MAIN_APP_PACKAGE.equals(mContext.getPackageName())) {
                        throw new RuntimeException(UTIgnore.NO_UT_MODULE_ERROR);
                    } else {
                        DoraemonLog.w(StatisticsImpl.class.getSimpleName(), UTIgnore.NO_UT_MODULE_WARNING);
                    }
                }
            }
        }
    }

    /**
     * Success counterpart of commitRateFail, sent through AppMonitor.Alarm under the same guards.
     */
    @Override
    public void commitRateSuccess(String module, String monitorPoint) {
        if (!TextUtils.isEmpty(module) && !TextUtils.isEmpty(monitorPoint)) {
            if (Doraemon.getRunningMode() != Doraemon.MODE_DEBUG) {
                if (UTTracker.enabled) {
                    AppMonitor.Alarm.commitSuccess(module, monitorPoint);
                } else {
                    if (UTIgnore.MAIN_APP_PACKAGE.equals(mContext.getPackageName())) {
                        throw new RuntimeException(UTIgnore.NO_UT_MODULE_ERROR);
                    } else {
                        DoraemonLog.w(StatisticsImpl.class.getSimpleName(), UTIgnore.NO_UT_MODULE_WARNING);
                    }
                }
            }
        }
    }

    @Override
    public void commitRateSuccess(String module, String monitorPoint, String arg) {
        if (!TextUtils.isEmpty(module) && !TextUtils.isEmpty(monitorPoint)) {
            if (Doraemon.getRunningMode() != Doraemon.MODE_DEBUG) {
                if (UTTracker.enabled) {
                    AppMonitor.Alarm.commitSuccess(module, monitorPoint, arg);
                } else {
                    if (UTIgnore.MAIN_APP_PACKAGE.equals(mContext.getPackageName())) {
                        throw new RuntimeException(UTIgnore.NO_UT_MODULE_ERROR);
                    } else {
                        DoraemonLog.w(StatisticsImpl.class.getSimpleName(), UTIgnore.NO_UT_MODULE_WARNING);
                    }
                }
            }
        }
    }

    /**
     * Warning events bypass AppMonitor and go to UTTracker as page events, with the module as page
     * name, the same fixed event id as the tagged overload, and the value boxed as a Double.
     */
    @Override
    public void commitWarnEvent(String module, String monitorPoint, String arg, double value) {
        if (!TextUtils.isEmpty(module) && !TextUtils.isEmpty(monitorPoint)) {
            if (Doraemon.getRunningMode() != Doraemon.MODE_DEBUG) {
                if (UTTracker.enabled) {
                    UTTracker.commitPageEvent(module,
                            66306, monitorPoint, arg, Double.valueOf(value));
                } else {
                    if (UTIgnore.MAIN_APP_PACKAGE.equals(mContext.getPackageName())) {
                        throw new RuntimeException(UTIgnore.NO_UT_MODULE_ERROR);
                    } else {
                        DoraemonLog.w(StatisticsImpl.class.getSimpleName(), UTIgnore.NO_UT_MODULE_WARNING);
                    }
                }
            }
        }
    }

    /**
     * Tagged variant; this method hands the tags array to UTTracker without checking it for null
     * or length.
     */
    @Override
    public void commitWarnEvent(String module, String monitorPoint, String arg, double value, String[] tags) {
        if (!TextUtils.isEmpty(module) && !TextUtils.isEmpty(monitorPoint)) {
            if (Doraemon.getRunningMode() != Doraemon.MODE_DEBUG) {
                if (UTTracker.enabled) {
                    UTTracker.commitPageEventWithTags(module,
                            66306, monitorPoint, arg, Double.valueOf(value), tags);
                } else {
                    if (UTIgnore.MAIN_APP_PACKAGE.equals(mContext.getPackageName())) {
                        throw new RuntimeException(UTIgnore.NO_UT_MODULE_ERROR);
                    } else {
                        DoraemonLog.w(StatisticsImpl.class.getSimpleName(), UTIgnore.NO_UT_MODULE_WARNING);
                    }
                }
            }
        }
    }

    /**
     * Closes the AppMonitor.Stat timing for this module, monitor point and argument, the same
     * three values that startDurationStatistics passes to begin.
     */
    @Override
    public void endDurationStatistics(String module, String monitorPoint, String arg) {
        if (!TextUtils.isEmpty(module) && !TextUtils.isEmpty(monitorPoint)) {
            if (Doraemon.getRunningMode() != Doraemon.MODE_DEBUG) {
                if (UTTracker.enabled) {
                    AppMonitor.Stat.end(module, monitorPoint, arg);
                } else {
                    if (UTIgnore.MAIN_APP_PACKAGE.equals(mContext.getPackageName())) {
                        throw new RuntimeException(UTIgnore.NO_UT_MODULE_ERROR);
                    } else {
                        DoraemonLog.w(StatisticsImpl.class.getSimpleName(), UTIgnore.NO_UT_MODULE_WARNING);
                    }
                }
            }
        }
    }

    /**
     * Pending offline events by key. A key is either the caller's own string or module + ":" +
     * monitorPoint, so "im" and "send" give "im:send". The map's monitor guards this map and
     * offLineKeys together.
     */
    private final Map<String, DurationEvent> offLineDurations = new HashMap<String, DurationEvent>();
    /**
     * Start order of keys, used to evict the oldest entry once more than 20 are pending; a key
     * started twice appears twice here.
     */
    private final List<String> offLineKeys = new ArrayList<String>();

    /**
     * Ends the top-level offline event stored under key. An empty key, a missing entry or a mode
     * other than debug or gray does nothing. After endEvent, the event is reported only if it is
     * ended and has no active sub-events; otherwise it stays pending, and a later sub-event end
     * reports it.
     */
    @Override
    public void endOffLineDurationStatistics(String key) {
        if (!TextUtils.isEmpty(key)) {
            if (Doraemon.getRunningMode() == Doraemon.MODE_DEBUG
                    || Doraemon.getRunningMode() == Doraemon.MODE_GRAY) {
                DurationEvent durationEvent;
                synchronized (offLineDurations) {
                    durationEvent = offLineDurations.get(key);
                    if (durationEvent != null) {
                        durationEvent.endEvent();
                        // Both conditions are needed, so an event ended while sub-events are still
                        // open is reported by whichever sub-event end brings the count to zero.
                        if (durationEvent.ended && durationEvent.activeCount == 0) {
                            // Listeners run on the caller's thread with both locks held, the map
                            // lock first and then the list lock, so a slow listener blocks every
                            // other offline call.
                            synchronized (listeners) {
                                for (StatisticsListener listener : listeners) {
                                    listener.onDurationEvent(durationEvent);
                                }
                            }
                            // Removal happens only after all listeners have run, so the event is
                            // still in the map while they see it.
                            offLineDurations.remove(key);
                            offLineKeys.remove(key);
                        }
                    }
                }
            }
        }
    }

    /**
     * Same as the key form, with the key built as module + ":" + monitorPoint to match the
     * two-argument start call.
     */
    @Override
    public void endOffLineDurationStatistics(String module, String monitorPoint) {
        if (!TextUtils.isEmpty(module) && !TextUtils.isEmpty(monitorPoint)) {
            if (Doraemon.getRunningMode() == Doraemon.MODE_DEBUG
                    || Doraemon.getRunningMode() == Doraemon.MODE_GRAY) {
                String key = module + ":" + monitorPoint;
                DurationEvent durationEvent;
                synchronized (offLineDurations) {
                    durationEvent = offLineDurations.get(key);
                    if (durationEvent != null) {
                        durationEvent.endEvent();
                        if (durationEvent.ended && durationEvent.activeCount == 0) {
                            synchronized (listeners) {
                                for (StatisticsListener listener : listeners) {
                                    listener.onDurationEvent(durationEvent);
                                }
                            }
                            offLineDurations.remove(key);
                            offLineKeys.remove(key);
                        }
                    }
                }
            }
        }
    }

    /**
     * Ends one named sub-event of a pending event; this call completes and reports the whole event
     * if endOffLineDurationStatistics already ran and no other sub-event is active.
     */
    @Override
    public void endOffLineSubDurationStatistics(String key, String subEvent) {
        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(subEvent)) {
            if (Doraemon.getRunningMode() == Doraemon.MODE_DEBUG
                    || Doraemon.getRunningMode() == Doraemon.MODE_GRAY) {
                DurationEvent durationEvent;
                synchronized (offLineDurations) {
                    durationEvent = offLineDurations.get(key);
                    if (durationEvent != null) {
                        durationEvent.endSubEvent(subEvent);
                        if (durationEvent.ended && durationEvent.activeCount == 0) {
                            synchronized (listeners) {
                                for (StatisticsListener listener : listeners) {
                                    listener.onDurationEvent(durationEvent);
                                }
                            }
                            offLineDurations.remove(key);
                            offLineKeys.remove(key);
                        }
                    }
                }
            }
        }
    }

    /**
     * Module and monitor point form of the sub-event end; the key is built the same way as in the
     * two-argument start.
     */
    @Override
    public void endOffLineSubDurationStatistics(String module, String monitorPoint, String subEvent) {
        if (!TextUtils.isEmpty(module) && !TextUtils.isEmpty(monitorPoint) && !TextUtils.isEmpty(subEvent)) {
            if (Doraemon.getRunningMode() == Doraemon.MODE_DEBUG
                    || Doraemon.getRunningMode() == Doraemon.MODE_GRAY) {
                String key = module + ":" + monitorPoint;
                DurationEvent durationEvent;
                synchronized (offLineDurations) {
                    durationEvent = offLineDurations.get(key);
                    if (durationEvent != null) {
                        durationEvent.endSubEvent(subEvent);
                        if (durationEvent.ended && durationEvent.activeCount == 0) {
                            synchronized (listeners) {
                                for (StatisticsListener listener : listeners) {
                                    listener.onDurationEvent(durationEvent);
                                }
                            }
                            offLineDurations.remove(key);
                            offLineKeys.remove(key);
                        }
                    }
                }
            }
        }
    }

    /**
     * Ends the same sub-event on several pending events under one lock hold. Keys with no pending
     * event are skipped, and each completed event is reported and removed on its own. A null or
     * empty array, or an empty subEvent, does nothing.
     */
    @Override
    public void endOffLineSubDurationStatistics(String[] keys, String subEvent) {
        if (keys != null && keys.length != 0 && !TextUtils.isEmpty(subEvent)) {
            if (Doraemon.getRunningMode() == Doraemon.MODE_DEBUG
                    || Doraemon.getRunningMode() == Doraemon.MODE_GRAY) {
                DurationEvent durationEvent;
                synchronized (offLineDurations) {
                    for (String key : keys) {
                        durationEvent = offLineDurations.get(key);
                        if (durationEvent != null) {
                            durationEvent.endSubEvent(subEvent);
                            if (durationEvent.ended && durationEvent.activeCount == 0) {
                                synchronized (listeners) {
                                    for (StatisticsListener listener : listeners) {
                                        listener.onDurationEvent(durationEvent);
                                    }
                                }
                                offLineDurations.remove(key);
                                offLineKeys.remove(key);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns a new timer object on each call, so each caller holds its own transaction and
     * separate timings do not overwrite each other.
     */
    @Override
    public AtomStatistics getAtomStatistics() {
        return new AtomStatisticsImpl();
    }

    /**
     * Reads the user id held by UTTracker, the value setUid stores.
     */
    @Override
    public String getUid() {
        return UTTracker.getUserId();
    }

    /**
     * Hands all setup values to UTTracker.initialize; uninitTBS is the counterpart through
     * UTTracker.destroy.
     */
    @Override
    public void initTBS(Application app, String key, int secret, String channel, String appVersion) {
        UTTracker.initialize(app, key, secret, channel, appVersion);
    }

    /**
     * Dispatches on a numeric record type, and types not listed match no case and are ignored.
     * None of these cases checks running mode or UTTracker.enabled.
     */
    @Override
    public void recordStatistics(int type, String key, String... args) {
        switch (type) {
            case 2:
                UTTracker.enterPage(key);
                break;
            case 3:
                UTTracker.leavePage(key);
                break;
            case 513:
                UTTracker.controlClicked(key, args);
                break;
            case 514:
                // The optional first argument is parsed as an int: no args gives 0, "3" gives 3,
                // and a non-numeric string throws NumberFormatException out of this method.
                UTTracker.commitButtonClick(key, (args.length > 0 ? Integer.parseInt(args[0]) : 0));
                break;
            case 769:
                // The account goes to UTTracker even when empty, but listeners hear of a user
                // change only for a non-empty key.
                UTTracker.setUserAccount(key);

                if (!TextUtils.isEmpty(key)) {
                    synchronized (listeners) {
                        if (listeners.size() > 0) {
                            for (final StatisticsListener listener : listeners) {
                                listener.onUserChanged(key);
                            }
                        }
                    }
                }
                break;
            case 770:
                UTTracker.registerUser(key);
                break;
            case 771:
                // The optional first argument is forwarded when present; otherwise an explicit
                // null is sent, and the cast fixes which overload receives it.
                if (args.length > 0) {
                    UTTracker.commitEvent(66301, key, args[0]);
                } else {
                    UTTracker.commitEvent(66301, key, (String) null);
                }
                break;
        }
    }

    /**
     * Declares the measures of a monitor point with AppMonitor. Registration checks neither names
     * nor running mode, so it also runs in debug mode; only the UTTracker.enabled check applies.
     */
    @Override
    public void register(String module, String monitorPoint, MeasureSet measureSet) {
        if (UTTracker.enabled) {
            AppMonitor.register(module, monitorPoint, measureSet);
        } else {
            if (UTIgnore.MAIN_APP_PACKAGE.equals(mContext.getPackageName())) {
                throw new RuntimeException(UTIgnore.NO_UT_MODULE_ERROR);
            } else {
                DoraemonLog.w(StatisticsImpl.class.getSimpleName(), UTIgnore.NO_UT_MODULE_WARNING);
            }
        }
    }

    @Override
    public void register(String module, String monitorPoint, MeasureSet measureSet, DimensionSet dimensionSet) {
        if (UTTracker.enabled) {
            AppMonitor.register(module, monitorPoint, measureSet, dimensionSet);
        } else {
            if (UTIgnore.MAIN_APP_PACKAGE.equals(mContext.getPackageName())) {
                throw new RuntimeException(UTIgnore.NO_UT_MODULE_ERROR);
            } else {
                DoraemonLog.w(StatisticsImpl.class.getSimpleName(), UTIgnore.NO_UT_MODULE_WARNING);
            }
        }
    }

    /**
     * Shortcut for a monitor point with one measure: a one-element MeasureSet is built from
     * measureName and registered without dimensions.
     */
    @Override
    public void registerMeasure(String module, String monitorPoint, String measureName) {
        if (UTTracker.enabled) {
            MeasureSet ms = MeasureSet.create();
            ms.addMeasure(new Measure(measureName));
            AppMonitor.register(module, monitorPoint, ms);
        } else {
            if (UTIgnore.MAIN_APP_PACKAGE.equals(mContext.getPackageName())) {
                throw new RuntimeException(UTIgnore.NO_UT_MODULE_ERROR);
            } else {
                DoraemonLog.w(StatisticsImpl.class.getSimpleName(), UTIgnore.NO_UT_MODULE_WARNING);
            }
        }
    }

    /**
     * Listeners are appended in call order and notified in that order; the same listener added
     * twice is notified twice.
     */
    @Override
    public void registerStatisticsListener(StatisticsListener listener) {
        synchronized (listeners) {
            listeners.add(listener);
        }
    }

    /**
     * Drops a pending offline event without notifying listeners, and regardless of running mode.
     */
    @Override
    public void removeOffLineDurationStatistics(String key) {
        if (!TextUtils.isEmpty(key)) {
            synchronized (offLineDurations) {
                offLineDurations.remove(key);
            }
        }
    }

    @Override
    public void setUid(String userId) {
        UTTracker.setUserId(userId);
    }

    /**
     * Begins an AppMonitor.Stat timing keyed by module, monitor point and argument;
     * endDurationStatistics with the same three values closes it.
     */
    @Override
    public void startDurationStatistics(String module, String monitorPoint, String arg) {
        if (!TextUtils.isEmpty(module) && !TextUtils.isEmpty(monitorPoint)) {
            if (Doraemon.getRunningMode() != Doraemon.MODE_DEBUG) {
                if (UTTracker.enabled) {
                    AppMonitor.Stat.begin(module, monitorPoint, arg);
                } else {
                    if (UTIgnore.MAIN_APP_PACKAGE.equals(mContext.getPackageName())) {
                        throw new RuntimeException(UTIgnore.NO_UT_MODULE_ERROR);
                    } else {
                        DoraemonLog.w(StatisticsImpl.class.getSimpleName(), UTIgnore.NO_UT_MODULE_WARNING);
                    }
                }
            }
        }
    }

    /**
     * Creates a new offline event under key, replacing any pending event with the same key. After
     * the key is appended, a list longer than 20 loses its first key and that key's event, so the
     * 21st start evicts the 1st.
     */
    @Override
    public void startOffLineDurationStatistics(String key) {
        if (!TextUtils.isEmpty(key)) {
            if (Doraemon.getRunningMode() == Doraemon.MODE_DEBUG
                    || Doraemon.getRunningMode() == Doraemon.MODE_GRAY) {
                // The event is built before the lock is taken, keeping the locked section to the
                // map and list updates.
                DurationEvent event = new DurationEvent(key);
                synchronized (offLineDurations) {
                    offLineDurations.put(key, event);
                    offLineKeys.add(key);

                    // keep at most 20 pending events, dropping the oldest
                    if (offLineKeys.size() > 20) {
                        String oldKey = offLineKeys.remove(0);
                        offLineDurations.remove(oldKey);
                    }
                }
            }
        }
    }

    /**
     * Two-part form: the event is built from module and monitor point, while the map key is module
     * + ":" + monitorPoint, which the other two-part offline methods rebuild the same way.
     */
    @Override
    public void startOffLineDurationStatistics(String module, String monitorPoint) {
        if (!TextUtils.isEmpty(module) && !TextUtils.isEmpty(monitorPoint)) {
            if (Doraemon.getRunningMode() == Doraemon.MODE_DEBUG
                    || Doraemon.getRunningMode() == Doraemon.MODE_GRAY) {
                DurationEvent event = new DurationEvent(module, monitorPoint);
                String key = module + ":" + monitorPoint;
                synchronized (offLineDurations) {
                    offLineDurations.put(key, event);
                    offLineKeys.add(key);

                    // Same eviction as the key form; the dropped event is never reported to
                    // listeners.
                    if (offLineKeys.size() > 20) {
                        String oldKey = offLineKeys.remove(0);
                        offLineDurations.remove(oldKey);
                    }
                }
            }
        }
    }

    /**
     * Opens a sub-event on a pending event. If the key was never started, or was evicted or
     * completed, the call is silently ignored.
     */
    @Override
    public void startOffLineSubDurationStatistics(String key, String subEvent) {
        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(subEvent)) {
            if (Doraemon.getRunningMode() == Doraemon.MODE_DEBUG
                    || Doraemon.getRunningMode() == Doraemon.MODE_GRAY) {
                DurationEvent durationEvent;
                synchronized (offLineDurations) {
                    durationEvent = offLineDurations.get(key);
                    if (durationEvent != null) {
                        durationEvent.beginSubEvent(subEvent);
                    }
                }
            }
        }
    }

    /**
     * Module and monitor point form of the sub-event start.
     */
    @Override
    public void startOffLineSubDurationStatistics(String module, String monitorPoint, String subEvent) {
        if (!TextUtils.isEmpty(module) && !TextUtils.isEmpty(monitorPoint) && !TextUtils.isEmpty(subEvent)) {
            if (Doraemon.getRunningMode() == Doraemon.MODE_DEBUG
                    || Doraemon.getRunningMode() == Doraemon.MODE_GRAY) {
                String key = module + ":" + monitorPoint;
                DurationEvent durationEvent;
                synchronized (offLineDurations) {
                    durationEvent = offLineDurations.get(key);
                    if (durationEvent != null) {
                        durationEvent.beginSubEvent(subEvent);
                    }
                }
            }
        }
    }

    /**
     * Opens the same sub-event on every listed key that has a pending event, under one lock hold.
     */
    @Override
    public void startOffLineSubDurationStatistics(String[] keys, String subEvent) {
        if (keys != null && keys.length != 0 && !TextUtils.isEmpty(subEvent)) {
            if (Doraemon.getRunningMode() == Doraemon.MODE_DEBUG
                    || Doraemon.getRunningMode() == Doraemon.MODE_GRAY) {
                DurationEvent durationEvent;
                synchronized (offLineDurations) {
                    for (String key : keys) {
                        durationEvent = offLineDurations.get(key);
                        if (durationEvent != null) {
                            durationEvent.beginSubEvent(subEvent);
                        }
                    }
                }
            }
        }
    }

    /**
     * Counterpart of initTBS, delegated to UTTracker.destroy.
     */
    @Override
    public void uninitTBS() {
        UTTracker.destroy();
    }

    /**
     * Removes one occurrence of the listener, so a listener registered twice stays registered
     * once.
     */
    @Override
    public void unregisterStatisticsListener(StatisticsListener listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    /**
     * Asks UTTracker to upload at once; there is no running-mode check, so this also runs in debug
     * mode.
     */
    @Override
    public void uploadStatistics() {
        if (UTTracker.enabled) {
            UTTracker.forceUpload();
        } else {
            if (UTIgnore.MAIN_APP_PACKAGE.equals(mContext.getPackageName())) {
                throw new RuntimeException(UTIgnore.NO_UT_MODULE_ERROR);
            } else {
                DoraemonLog.w(StatisticsImpl.class.getSimpleName(), UTIgnore.NO_UT_MODULE_WARNING);
            }
        }
    }

    /**
     * Timer holding one AppMonitor transaction per instance, created by startDurationStatistics
     * and closed by endDurationStatistics. The field has no locking, and a second start replaces
     * the transaction without calling end on the earlier one.
     */
    class AtomStatisticsImpl implements AtomStatistics {
        Transaction transaction;

        /**
         * Ends the stored transaction with arg. Module and monitor point are only checked for
         * emptiness and are not compared with those given at start. A call before any successful
         * start does nothing.
         */
        @Override
        public void endDurationStatistics(String module, String monitorPoint, String arg) {
            if (!TextUtils.isEmpty(module) && !TextUtils.isEmpty(monitorPoint)) {
                if (Doraemon.getRunningMode() != Doraemon.MODE_DEBUG) {
                    if (UTTracker.enabled) {
                        if (transaction != null) {
                            transaction.end(arg);
                        }
                    } else {
                        if (UTIgnore.MAIN_APP_PACKAGE.equals(mContext.getPackageName())) {
                            throw new RuntimeException(UTIgnore.NO_UT_MODULE_ERROR);
                        } else {
                            DoraemonLog.w(StatisticsImpl.class.getSimpleName(), UTIgnore.NO_UT_MODULE_WARNING);
                        }
                    }
                }
            }
        }

        /**
         * Creates a new transaction for module and monitor point and begins it with arg, replacing
         * any earlier one held by this instance.
         */
        @Override
        public void startDurationStatistics(String module, String monitorPoint, String arg) {
            if (!TextUtils.isEmpty(module) && !TextUtils.isEmpty(monitorPoint)) {
                if (Doraemon.getRunningMode() != Doraemon.MODE_DEBUG) {
                    if (UTTracker.enabled) {
                        transaction = AppMonitor.Stat.createTransaction(module, monitorPoint);
                        transaction.begin(arg);
                    } else {
                        if (UTIgnore.MAIN_APP_PACKAGE.equals(mContext.getPackageName())) {
                            throw new RuntimeException(UTIgnore.NO_UT_MODULE_ERROR);
                        } else {
                            DoraemonLog.w(StatisticsImpl.class.getSimpleName(), UTIgnore.NO_UT_MODULE_WARNING);
                        }
                    }
                }
            }
        }

    }

    // The main app fails fast when the UT module is missing; other hosts only log a warning.
    static class UTIgnore {
        static final String MAIN_APP_PACKAGE = "com.alibaba.android.rimet";

        /**
         * Logged when a host other than the main package runs with tracking disabled.
         */
        static final String NO_UT_MODULE_WARNING = "please add UT module";

        /**
         * Message of the RuntimeException thrown in the main package in that case.
         */
        static final String NO_UT_MODULE_ERROR = "please add UT module !";
    }
}
