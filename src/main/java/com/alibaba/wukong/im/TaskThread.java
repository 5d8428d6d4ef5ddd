/*
 * Handle for a single task that forwards to the shared TaskRunner: group name and priority are set
 * first, then one start call submits the task. The group and cancel methods act on the recorded
 * group name or callable. The started flag turns every start call after the first into a no-op and
 * freezes the group name.
 */
package com.alibaba.wukong.im;

import android.os.Handler;

import com.alibaba.doraemon.Priority;
import com.alibaba.doraemon.threadpool.ProgressCallable;

import java.util.concurrent.Callable;

public class TaskThread implements com.alibaba.doraemon.threadpool.Thread {
	private Callable<?> callable;
	private boolean started = false;
	private Priority priority = Priority.NORMAL;
	private String groupName = null;
	
	/**
	 * Uses the text after ':' when toString starts with "Trace" and splits into exactly two parts,
	 * e.g. "Trace:upload" gives "upload"; "Trace:a:b" splits into three and falls back to the
	 * class name.
	 */
	private String nameOfRunnable(Runnable runnable) {
		String taskName;
		String name = runnable.toString();
		if (name != null && name.startsWith("Trace")) {
			String[] names = name.split(":");
			if (names != null && names.length == 2)
				taskName = names[1];
			else
				taskName = runnable.getClass().getName();
		} else {
			taskName = runnable.getClass().getName();	
		}
		return taskName;
	}
	
	/**
	 * Same naming rule as nameOfRunnable, applied to a Callable.
	 */
	private String nameOfCallable(Callable<?> callable) {
		String taskName;
		String name = callable.toString();
		if (name != null && name.startsWith("Trace")) {
			String[] names = name.split(":");
			if (names != null && names.length == 2)
				taskName = names[1];
			else
				taskName = callable.getClass().getName();
		} else {
			taskName = callable.getClass().getName();	
		}
		return taskName;
	}
	
	@Override
	public void addThread2Group(String groupName) {
		if (!this.started) {
			this.groupName = groupName;
		}
	}
	
	/**
	 * Before start the callable is null; TaskRunner finds no entry for it, so nothing happens.
	 */
	@Override
	public void cancel(boolean mayInterruptIfRunning) {
		TaskRunner.getInstance().cancel(this.callable, mayInterruptIfRunning);
	}
	
	/**
	 * A null or empty group name is ignored by TaskRunner, so ungrouped tasks can't be cancelled
	 * as a group.
	 */
	@Override
	public void cancelGroupThread(boolean mayInterruptIfRunning) {
		TaskRunner.getInstance().cancelGroup(this.groupName, mayInterruptIfRunning);
	}
	
	@Override
	public String dumpThreadStatus() {
		return TaskRunner.getInstance().dumpStatus();
	}
	
	@Override
	public String getGroupName() {
		return this.groupName;
	}
	
	@Override
	public Priority getPriority() {
		return this.priority;
	}
	
	@Override
	public boolean isCancelled(){
		return TaskRunner.getInstance().isCancelled(this.callable);
	}
	
	@Override
	public void pauseGroupThread() {
		TaskRunner.getInstance().pauseGroup(this.groupName);
	}
	
	@Override
	public void removeThreadFromGroup(String groupName) {
		if (!this.started) {
			this.groupName = null;
		}
	}
	
	@Override
	public void resumeGroupThread() {
		TaskRunner.getInstance().resumeGroup(this.groupName);
	}
	
	@Override
	public void setGroupConcurrents(int concurrents) {
		TaskRunner.getInstance().setConcurrents(this.groupName, concurrents);
	}
	
	@Override
	public void setPriority(Priority priority) {
		this.priority = priority;
	}

	/**
	 * The ProgressCallable serves as both the task and its result callback, and its class name
	 * becomes the task name.
	 */
	@Override
	public void start(ProgressCallable<?> callback) {
		if (!this.started) {
			this.callable = callback;
			TaskRunner.getInstance().submit(callback.getClass().getName(), callback, callback, this.groupName, this.priority);
			this.started = true;
		}
	}	
	
	@Override
	public void start(Runnable runnable) {
		if (!this.started) {
			this.callable = new TaskRunner.RunnableCallable<Object>(runnable, null);
			TaskRunner.getInstance().submit(nameOfRunnable(runnable), this.callable, null, this.groupName, this.priority);
			this.started = true;
		}
	}
	
	@Override
	public void start(String name, Runnable runnable) {
		if (!this.started) {
			this.callable = new TaskRunner.RunnableCallable<Object>(runnable, null);
			TaskRunner.getInstance().submit(name, this.callable, null, this.groupName, this.priority);
			this.started = true;
		}
	}
	
	@Override
	public void start(String name, Callable<?> callable, Handler.Callback callback) {
		if (!this.started) {
			this.callable = callable;
			TaskRunner.getInstance().submit(name, callable, callback, this.groupName, this.priority);
			this.started = true;
		}
	}
	
	@Override
	public void start(Callable<?> callable, Handler.Callback callback) {
		if (!this.started) {
			this.callable = callable;
			TaskRunner.getInstance().submit(nameOfCallable(callable), callable, callback, this.groupName, this.priority);
			this.started = true;
		}
	}

}
