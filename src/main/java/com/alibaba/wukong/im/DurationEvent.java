/*
 * Measures how long a named event takes, together with named sub-events that may run inside it,
 * and logs the timings in debug or gray running mode. beginSubEvent opens a sub-event and raises
 * activeCount, endSubEvent stores its elapsed time and lowers it, and endEvent marks the whole
 * event ended. Whichever comes last, endEvent or the endSubEvent that closes the last open
 * sub-event, computes durationMs from the inherited startTime. All three methods share this state
 * under the object's lock.
 */
package com.alibaba.wukong.im;

import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.DoraemonLog;

import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;

public class DurationEvent extends TimedEvent {

	public static class SubEvent {
		public String name;
		public long start = 0;
		public long value = 0;
		public boolean finished = false;
	}

	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
	public HashMap<String, SubEvent> subEvents = new HashMap<String, SubEvent>();
	public int activeCount = 0;
	public boolean ended = false;
	public long durationMs = 0;

	public DurationEvent(String eventName) {
		super("DD", eventName);
	}
	
	public DurationEvent(String ModuleName, String eventName) {
		super(ModuleName, eventName);
	}

	synchronized public void endSubEvent(String name) {
		// An unknown name or an already finished sub-event returns here unchanged, so repeated
		// ends never lower activeCount twice.
		final SubEvent subEvents = this.subEvents.get(name);
		if (subEvents != null && !subEvents.finished) {
			subEvents.value = System.currentTimeMillis() - subEvents.start;
			subEvents.finished = true;
			activeCount--;
		} else {
			return;
		}

		// Example: startTime 1000, endEvent at 1500 with one sub-event open, and that sub-event
		// ends at 1800, so durationMs is 800.
		if (this.ended && activeCount == 0) {
			this.durationMs = System.currentTimeMillis() - this.startTime;

			int MODE = Doraemon.getRunningMode();
			if (MODE == Doraemon.MODE_DEBUG || MODE == Doraemon.MODE_GRAY) {
				printDurations();
			}
		}
	}

	synchronized public void endEvent() {
		this.ended = true;
		if (this.activeCount == 0) {
			this.durationMs = System.currentTimeMillis() - this.startTime;

			int MODE = Doraemon.getRunningMode();
			if (MODE == Doraemon.MODE_DEBUG || MODE == Doraemon.MODE_GRAY) {
				printDurations();
			}
		}
	}
	
	public void printDurations() {
		DoraemonLog.d("DurationEvent", "DurationEvent Start  ======>  "
				+ "module_name: " + this.mModuleName
				+ " event_name: " + this.eventName
				+ " start:" + dateFormat.format(new Date(startTime))
				+ " duration:" + this.durationMs +"\n");

		Collection<SubEvent> values = this.subEvents.values();
		for (SubEvent eventItem : values) {
			DoraemonLog.d("DurationEvent", "subevent: " + eventItem.name
					+ " start:" + dateFormat.format(new Date(eventItem.start))
					+ " duration:" + eventItem.value +"\n");
		}

		DoraemonLog.d("DurationEvent", "DurationEvent end  ======>");
	}

	synchronized public void beginSubEvent(String name) {
		SubEvent subEvent = subEvents.get(name);
		if (subEvent == null) {
			subEvent = new SubEvent();
			subEvent.name = name;
			this.subEvents.put(name, subEvent);
			activeCount++;
		} else if (subEvent.finished) {
			subEvent.finished = false;
			activeCount++;
		}
		subEvent.start = System.currentTimeMillis();
		subEvent.value = 0;
	}
	
}
