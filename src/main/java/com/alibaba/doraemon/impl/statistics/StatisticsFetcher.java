/*
 * Supplies a statistics object as an artifact. init registers an activity lifecycle observer with
 * the LIFECYCLE artifact and builds the StatisticsImpl that getArtifact returns, so getArtifact
 * returns null until init has run.
 */
package com.alibaba.doraemon.impl.statistics;

import android.content.Context;

import com.alibaba.doraemon.ArtifactFetcher;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.lifecycle.LifecycleMonitor;
import com.alibaba.wukong.im.ActivityLifecycleObserver;
import com.alibaba.wukong.im.StatisticsImpl;

public class StatisticsFetcher implements ArtifactFetcher {

	private StatisticsImpl mStatistics;
	
	@Override
	public Object getArtifact() {
		return mStatistics;
	}

	@Override
	public void init(Context context) {
		((LifecycleMonitor)(Doraemon.getArtifact("LIFECYCLE"))).registerActivityLifecycleCallbacks(new ActivityLifecycleObserver()); 	
		mStatistics = new StatisticsImpl(context);
	}

}
