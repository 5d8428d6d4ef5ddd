/*
 * Records timestamps for each Activity class as the platform's lifecycle callbacks arrive, and
 * logs page-switch time and page enter and leave events. A record is created in onActivityCreated,
 * stamped by the started, resumed and paused callbacks, and dropped in onActivityDestroyed.
 * Records live in a static insertion-ordered map keyed by simple class name, shared by every
 * instance of this observer. Each resume moves its record to the end of the map, so the entry
 * before it is the page shown just before. Each callback catches every Throwable and logs it, so a
 * failure here never reaches the Activity.
 */
package com.alibaba.wukong.im;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.doraemon.DoraemonLog;
import com.alibaba.doraemon.lifecycle.ActivityLifecycleCallbacksCompat;
import com.alibaba.doraemon.statistics.AutoStatistics;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Only onActivityCreated adds records, so the paused, resumed and started callbacks act only on
 * activities created while the observer was enabled and not filtered out.
 */
public class ActivityLifecycleObserver extends ActivityLifecycleCallbacksCompat {

    /**
     * Checked only in onActivityCreated; while false no records are created, so the other
     * callbacks find nothing to update.
     */
    private static boolean enabled = false;
    /**
     * When set and doFilter returns true for a simple class name, that activity is left out of all
     * timing.
     */
    private static AutoStatistics.Filter filter;

    // LinkedHashMap为了按照插入顺序的，FIFO
    static LinkedHashMap<String, ActivityRecord> activityRecords = new LinkedHashMap<String, ActivityRecord>();

    static ConcurrentHashMap<String, Long> activityTimestamps = new ConcurrentHashMap<String, Long>();

    private static ConcurrentHashMap<String, Object> attributes = new ConcurrentHashMap<String, Object>(
            10);

    /**
     * One record per simple class name, so two live instances of the same Activity class share,
     * and overwrite, one record. Times are wall-clock milliseconds, and 0 means not yet seen.
     */
    class ActivityRecord {
        public String name = "";

        public long createdTime = 0;
        public long start = 0;
        public long resumedTime = 0;
        public long pausedTime = 0;

        public String toString() {
            return name + " create:" + createdTime + " start:" + start
                    + " resume:" + resumedTime + " pause:"
                    + pausedTime;
        }
    }

    /**
     * False when no filter is set, so by default every activity is tracked.
     */
    private boolean isFiltered(String activity) {
        return filter != null && filter.doFilter(activity);
    }

    @Override
    public void onActivityCreated(Activity activity,
                                  Bundle savedInstanceState) {
        if (!enabled) { return; }
        try {
            long time = System.currentTimeMillis();
            String activityName = activity.getClass().getSimpleName();
            if (!isFiltered(activityName)) {
                ActivityRecord r = new ActivityRecord();
                r.name = activity.getClass().getSimpleName();
                r.createdTime = time;

                // The old entry is removed before put because re-putting an existing key keeps its
                // old position in a LinkedHashMap. Removing it places the new record at the end.
                if (activityRecords.containsKey(activityName)) {
                    activityRecords.remove(activityName);
                }
                activityRecords.put(activityName, r);
            }
        } catch (Throwable ex) {
            DoraemonLog.e("PerfActivityLifecycleCallbacks", "onActivityCreated failed", ex);
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        try {
            String activityName = activity.getClass().getSimpleName();
            // Runs even when disabled or filtered; removing a missing key does nothing.
            activityRecords.remove(activityName);
        } catch (Throwable ex) {
            DoraemonLog.d("PerfActivityLifecycleCallbacks", "onActivityDestroyed failed", ex);
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        try {
            long time = System.currentTimeMillis();
            String activityName = activity.getClass().getSimpleName();
            if (!isFiltered(activityName)) {
                // A missing record means the activity was created while disabled or before this
                // observer was registered, so its pause is not tracked.
                ActivityRecord r = activityRecords.get(activityName);
                if (r != null) {
                    r.pausedTime = time;

                    UTTracker.leavePage(activityName);
                }
            }
        } catch (Throwable ex) {
            DoraemonLog.d("PerfActivityLifecycleCallbacks", "onActivityPaused failed", ex);
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        try {
            long time = System.currentTimeMillis();
            ActivityRecord previousR = null;
            String activityName = activity.getClass().getSimpleName();
            if (!isFiltered(activityName)) {
                // An activity with no record is skipped entirely, including the enterPage call
                // below.
                if (activityRecords.containsKey(activityName)) {
                    // Remove then put moves the record to the end of the insertion order, marking
                    // it as the most recently shown page.
                    ActivityRecord r = activityRecords.remove(activityName);
                    r.resumedTime = time;
                    activityRecords.put(activityName, r);

                    // 取最后一个不是当前Activity的记录作为上一个页面
                    Iterator<String> iterator = activityRecords.keySet().iterator();
                    // Walks the whole map and keeps the last record with a different name. Since
                    // the current record is now last, this is the page created or resumed just
                    // before it.
                    while (iterator.hasNext()) {
                        String previousKey = iterator.next();
                        ActivityRecord value = activityRecords.get(previousKey);
                        if (!TextUtils.equals(value.name, r.name)) {
                            previousR = value;
                        }
                    }

                    // 记录页面切换耗时: 从上一个页面pause到当前页面resume
                    if (null != previousR && r.pausedTime <= previousR.pausedTime) {
                        // "true" when the previous page paused before this one was created, as in
                        // a new launch (1000 < 1010). On returning to an existing page, for
                        // example B pausing at 2000 and A resuming at 2200, A was created earlier,
                        // so 200 ms is logged with "false".
                        if (previousR.pausedTime < r.createdTime) {
                            PerformanceMonitor.logPageSwitch(previousR.name,
                                    r.name, (r.resumedTime - previousR.pausedTime),
                                    "true");
                        } else {
                            PerformanceMonitor.logPageSwitch(previousR.name,
                                    r.name, (r.resumedTime - previousR.pausedTime),
                                    "false");
                        }
                    }

                    UTTracker.enterPage(activityName);
                }
            }
        } catch (Throwable ex) {
            DoraemonLog.e("PerfActivityLifecycleCallbacks", "onActivityResumed failed", ex);
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity,
                                            Bundle outState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        try {
            long time = System.currentTimeMillis();
            String activityName = activity.getClass().getSimpleName();
            if (!isFiltered(activityName)) {
                // Only updates an existing record; start never creates one.
                if (activityRecords.get(activityName) != null) {
                    ActivityRecord r = activityRecords.get(activityName);
                    r.start = time;
                }
            }
        } catch (Throwable ex) {
            DoraemonLog.e("PerfActivityLifecycleCallbacks", "onActivityStarted failed", ex);
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }
}
