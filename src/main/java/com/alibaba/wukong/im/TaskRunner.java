/*
 * Runs submitted tasks on one shared scheduled thread pool, grouping them so each named group can
 * be paused, resumed, cancelled or capped at a number of concurrent tasks; ungrouped tasks are
 * pooled under "NonGroup" and start at once. submit wraps the caller's callable in a
 * CallableWrapper and records a TaskEntry keyed by that callable. The wrapper runs on a worker
 * thread and then posts a message to the main-thread handler. handleMessage then delivers the
 * result to the entry's callback, drops the entry and starts waiting tasks that now fit. The maps
 * and queues are guarded by the instance lock, and registered ThreadMonitorTasks are told when a
 * task is added, starts, ends or is cancelled.
 */
package com.alibaba.wukong.im;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Trace;
import android.text.TextUtils;

import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.DoraemonLog;
import com.alibaba.doraemon.Priority;
import com.alibaba.doraemon.threadpool.ThreadMonitorTask;
import com.alibaba.doraemon.utils.CPUUtil;
import com.alibaba.doraemon.utils.LruCache;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Map.Entry;
import java.util.PriorityQueue;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

public class TaskRunner implements Handler.Callback {
	private static TaskRunner instance;
	/**
	 * Groups are created lazily by submit, pauseGroup and setConcurrents, and removed explicitly
	 * only by cancelGroup, so a paused or capped group keeps its settings until cancelled.
	 */
	private LruCache<String, TaskGroup> groups = new LruCache<String, TaskGroup>(1000);
	private ScheduledExecutorService executor;
	/**
	 * Keyed by the caller's own callable, not the wrapper, so cancel and isCancelled work with the
	 * object the caller holds. Submitting the same callable again replaces its earlier entry.
	 */
	private Map<Callable<?>, TaskEntry> tasksByCallable = new HashMap<Callable<?>, TaskEntry>();
	/**
	 * Set to true only by the delayed message from setBackground(true).
	 */
	private boolean backgroundMode = false;
	/**
	 * What codes for the control messages; completion messages from CallableWrapper leave what at
	 * 0, so they fall into the else branch of handleMessage.
	 */
	private final int backgroundMessage = 2097510; 
	private Handler mMainHandler;
	private final int crashMessage = 2101555;
	/**
	 * Copy-on-write so notifyMonitors can walk it on worker threads while submit adds monitors.
	 */
	private List<ThreadMonitorTask> monitorTasks = new CopyOnWriteArrayList<ThreadMonitorTask>();
	
	private boolean isAllowedInBackground(String taskName) {
		return true;
	}
	
	/**
	 * Appends one record per call: timestamp, tab, task name, newline, then every frame of the
	 * current stack joined with no separator, then a newline. Synchronized so records from
	 * concurrent callers don't interleave; IO errors are printed and swallowed.
	 */
	private synchronized void writeCrashLog(String taskName) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
		FileChannel channel = null;
		FileOutputStream fos = null;
		
		String appCacheRoot = "";
		if (Environment.getExternalStorageState() != null
    			&& Environment.getExternalStorageState().equals(
    					Environment.MEDIA_MOUNTED)) {
			appCacheRoot = Environment.getExternalStorageDirectory()
    					.getAbsolutePath();
    	}
		File file = new File(appCacheRoot, "/files/doraemon/crash.log");
		try {
			fos = new FileOutputStream(file, true);
			channel = fos.getChannel();
			StringBuilder sb = new StringBuilder(sdf.format(new Date()));
			sb.append("\t").append(taskName).append("\n");
			StackTraceElement[] ts = Thread.currentThread().getStackTrace();
			for (StackTraceElement t: ts) {
				sb.append(t.toString());
			}
			sb.append("\n");
			byte[] bytes = sb.toString().getBytes();
			ByteBuffer buffer = ByteBuffer.allocate(bytes.length);
			// After put, flip sets position 0 and limit to the byte count; a channel write may
			// take several calls, hence the loop.
			buffer.clear();
			buffer.put(bytes);
			buffer.flip();
			while (buffer.hasRemaining()) {
				channel.write(buffer);
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (fos != null)
					fos.close();
				if (channel != null)
					channel.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * PriorityQueue polls its smallest element and the compareTo result is negated, so the entry
	 * whose priority compares greater comes out first; a null priority sorts ahead of any set one.
	 * Example: if x.priority.compareTo(y.priority) is 1, compare returns -1 and x is polled first.
	 */
	class TaskComparator implements Comparator {

        public int comparePriority(TaskEntry x, TaskEntry y)
        {
                // Assume x (and therefore y) can't be null
                return x.priority == null && y.priority == null ? 0 : (x.priority == null ? -1 : (y.priority == null ? 1 : (-1 * x.priority.compareTo(y.priority))));
        }

		@Override
		public int compare(Object left, Object right) {
			return comparePriority((TaskEntry)left, (TaskEntry)right);
		}
	}

	class CallbackWrapper implements Handler.Callback {
		private Handler.Callback callback;
		
		public CallbackWrapper(Handler.Callback callback) {
			this.callback = callback;
		}

		@Override
		public boolean handleMessage(Message message) {
			return this.callback.handleMessage(message);
		}
	}
	
	class CallableWrapper implements Callable<Object> {

		private Callable<?> callable;

		public CallableWrapper(Callable<?> callable) {
			this.callable = callable;
		}
		
		/**
		 * Runs on a worker thread. The entry is looked up under the runner's lock; if it is gone
		 * because the task was cancelled before it began, nothing runs and null is returned.
		 * Throwables from the task are caught so the worker thread survives; in debug or gray mode
		 * they are also forwarded to the main thread as a crash message.
		 */
		@Override
		public Object call() {
			Object result = null;
			if (callable != null) {
				TaskEntry entry;
				synchronized (TaskRunner.this) {
					entry = TaskRunner.this.tasksByCallable.get(callable);
				}
				if (entry != null) {
					try {
						TaskRunner.this.notifyMonitors(callable, entry.groupName, 2);
						// Trace sections need API 18; the finally keeps begin and end paired even
						// when the task throws.
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
							try {
								Trace.beginSection(entry.mName);
								result = callable.call();
							} finally {
								Trace.endSection();
							}
						} else {
							result = callable.call();
						}
					} catch (Throwable e) {
						int mode = Doraemon.getRunningMode();
            			if ((Doraemon.MODE_DEBUG == mode) || (Doraemon.MODE_GRAY==mode)) {
            				Message msg = Message.obtain();
            				msg.what = TaskRunner.this.crashMessage;
            				msg.obj = e;
            				TaskRunner.this.mMainHandler.sendMessage(msg);
            			}
					} finally {
						TaskRunner.this.notifyMonitors(callable, entry.groupName, 3);
					}
							
					// Sent whether the task succeeded or threw, so handleMessage can clear the
					// entry and start waiting tasks.
					Message msg = Message.obtain();
					msg.obj = this;
					TaskRunner.this.mMainHandler.sendMessage(msg);
				}				
			}
			return result;
		}
		
	}
	
	/**
	 * future stays null until the wrapper is handed to the executor, which is how cancel tells a
	 * running entry from a waiting one; cancelled suppresses the callback in handleMessage.
	 */
	class TaskEntry {
		public String mName;
		private Future<?> future; 
		private CallableWrapper callable;
		private Handler.Callback callback;
		private String groupName;
		private Priority priority;
		private boolean cancelled;
	}
	
	/**
	 * concurrents defaults to Integer.MAX_VALUE, meaning no cap until setConcurrents; paused
	 * blocks new starts but leaves running tasks alone. An entry sits in at most one of the two
	 * collections.
	 */
	class TaskGroup {
		public int concurrents = Integer.MAX_VALUE;
		public boolean paused = false;
		public Queue<TaskEntry> waitingTasks;
		public List<TaskEntry> runningTasks;
		
		public TaskGroup() {
			waitingTasks = new PriorityQueue<TaskEntry>(5, new TaskComparator());
			runningTasks = new ArrayList<TaskEntry>();
		}
	}
	
	/**
	 * notifyMonitors unwraps this with getTask, so monitors see the caller's Runnable rather than
	 * the adapter.
	 */
	public static final class RunnableCallable<T> implements Callable<T> {
		final Runnable task;
		final T result;

		RunnableCallable(Runnable task, T result) {
			this.task = task;
			this.result = result;
		}
		
		public Runnable getTask() {
			return this.task;
		}
		
		public T call() {
			this.task.run();
			return this.result;
		}
		
	}
	
	/**
	 * Three threads per core, assuming 2 cores when the count is not positive: 4 cores give 12
	 * threads, an unknown count gives 6. The handler is bound to the main looper with this as
	 * callback, so handleMessage runs on the main thread.
	 */
	protected TaskRunner() {
		int processors = CPUUtil.getNumCores();
		if (processors <= 0) {
			processors = 2;
		}
		int concurrents = 3 * processors;
		this.executor = Executors.newScheduledThreadPool(concurrents, new ThreadFactory() {
			private AtomicInteger threadNumber = new AtomicInteger(1);

			@Override
			public Thread newThread(Runnable runnable) {
				Thread t = new Thread(runnable);
				t.setName("Doraemon-Thread-"+threadNumber.getAndIncrement());
				return t;
			}
			
		});
		mMainHandler = new Handler(Looper.getMainLooper(), this);
	}
	
	/**
	 * Walks from the end so removing a cancelled monitor at index i doesn't shift monitors not yet
	 * visited; a state outside 1 to 4 notifies nobody but still prunes cancelled monitors.
	 */
	private void notifyMonitors(Callable callable, String groupName, int state) {
		for (int i = monitorTasks.size() - 1; i >= 0; i--) {
			ThreadMonitorTask task = monitorTasks.get(i);
			if (task.isCancel()) {
				monitorTasks.remove(i);
			} else {
				if (state == 2){
					//on the worker thread, before the task runs
					if (callable instanceof RunnableCallable) {
						task.onBeforeThreadExecute(((RunnableCallable)callable).getTask(), groupName);
					} else {
						task.onBeforeThreadExecute(callable, groupName);
					}
				} else if (state == 3) {
					//on the worker thread, after the task has run
					if (callable instanceof RunnableCallable) {
						task.onAfterThreadExecute(((RunnableCallable)callable).getTask(), groupName);
					} else {
						task.onAfterThreadExecute(callable, groupName);
					}
				} else if (state == 1) {
					//on adding the task to the thread pool
					if (callable instanceof RunnableCallable) {
						task.onThreadStart(((RunnableCallable) callable).getTask(), groupName);
					} else {
						task.onThreadStart(callable, groupName);
					}
				} else if (state == 4) {
					//on canceling the task
					if (callable instanceof RunnableCallable) {
						task.onThreadCanceled(((RunnableCallable) callable).getTask(), groupName);
					} else {
						task.onThreadCanceled(callable, groupName);
					}
				}
			}
		}
	}
	
	/**
	 * Synchronized on the class so concurrent first calls build only one runner.
	 */
	public synchronized static TaskRunner getInstance() {
		if (instance == null) {
			instance = new TaskRunner();
		}
		return instance;
	}
	
	/**
	 * When the group doesn't exist yet it is created already paused, so tasks submitted later to
	 * that name wait in the queue. Empty names are ignored.
	 */
	public synchronized void pauseGroup(String groupName) {
		if (!TextUtils.isEmpty(groupName)) {
			TaskGroup group = this.groups.get(groupName);
			if (group != null) {
				group.paused = true;
			} else {
				group = new TaskGroup();
				group.paused = true;
				this.groups.put(groupName, group);
			}
		}
	}
	
	/**
	 * Starts waiting tasks through poll, so highest priority first, until the running count
	 * reaches the cap or the queue empties.
	 */
	public synchronized void resumeGroup(String groupName) {
		if (!TextUtils.isEmpty(groupName)) {
			TaskGroup group = this.groups.get(groupName);
			if (group != null) {
				group.paused = false;
				Iterator<TaskEntry> it = group.waitingTasks.iterator();
				while (it.hasNext() && group.runningTasks.size() < group.concurrents) {
					if (group.waitingTasks.size() > 0) {
						// poll() already removes the entry from the waiting queue
						TaskEntry entry = group.waitingTasks.poll();
						if (backgroundMode && !isAllowedInBackground(entry.mName)) {
							continue;
						} else {
							entry.future = this.executor.submit(entry.callable);
							group.runningTasks.add(entry);
						}
					} 
				}
			}
		}
	}
	
	/**
	 * A ThreadMonitorTask passed as the callable is registered as a monitor, not run. Otherwise
	 * ungrouped tasks go to NonGroup and start at once, ignoring pause and cap, while a named
	 * group starts the task only when unpaused and below its cap, else queues it by priority.
	 * Example: with concurrents 2 and two tasks running, a third waits until one finishes.
	 */
	public synchronized void submit(String name, Callable<?> callable, Handler.Callback callback, String groupName, Priority priority) {
		if (callable instanceof ThreadMonitorTask) {
			ThreadMonitorTask task = (ThreadMonitorTask) callable;
			if (!task.isCancel()) {
				monitorTasks.add(task);
			}
		} else if (callable != null) {
			notifyMonitors(callable, groupName, 1);
			TaskEntry entry = new TaskEntry();
			entry.mName = name;
			entry.callable = new CallableWrapper(callable);
			entry.callback = callback;
			entry.groupName = groupName;
			entry.priority = priority;
			entry.cancelled = false;
			this.tasksByCallable.put(callable, entry);
			if (TextUtils.isEmpty(entry.groupName)) {
				TaskGroup group = this.groups.get("NonGroup");
				if (group == null) {
					group = new TaskGroup();
					this.groups.put("NonGroup", group);
				}
				if (backgroundMode && !isAllowedInBackground(name)) {
					if (Doraemon.getDebugMode()) {
						writeCrashLog(name);
						throw new RuntimeException("add task " + name + " to doraemon thread pool in background!");
					}
					group.waitingTasks.add(entry);
					return;
				}
				entry.future = this.executor.submit(entry.callable);
				group.runningTasks.add(entry);
			} else {
				TaskGroup group = this.groups.get(entry.groupName);
				if (group == null) {
					group = new TaskGroup();
					this.groups.put(entry.groupName, group);
				}
				if (backgroundMode && !isAllowedInBackground(name)) {
					if (Doraemon.getDebugMode()) {
						writeCrashLog(name);
						throw new RuntimeException("add task " + name + " to doraemon thread pool in background!");
					}
					group.waitingTasks.add(entry);
					return;
				}
				if (group.runningTasks.size() < group.concurrents && !group.paused) {
					entry.future = this.executor.submit(entry.callable);
					group.runningTasks.add(entry);
				} else {
					group.waitingTasks.add(entry);
				}
			}
		}
	}
	
	/**
	 * A non-null future means the entry was handed to the executor and sits in runningTasks;
	 * otherwise it is in waitingTasks. Dropping the mapping makes a task that has not begun skip
	 * its body, and makes a finished one's completion skip the callback.
	 */
	public synchronized void cancel(Callable<?> callable, boolean interrupt) {
		TaskEntry entry = this.tasksByCallable.get(callable);
		if (entry != null) {
			notifyMonitors(callable, entry.groupName, 4);
			entry.cancelled = true;
			if (entry.future != null) {
				entry.future.cancel(interrupt);
			}
			if (!TextUtils.isEmpty(entry.groupName)) {
				TaskGroup group = this.groups.get(entry.groupName);
				if (group != null) {
					if (entry.future != null) {
						group.runningTasks.remove(entry);
					} else {
						group.waitingTasks.remove(entry);
					}
				}
			} else {
				TaskGroup group = this.groups.get("NonGroup");
				if (group != null) {
					if (entry.future != null) {
						group.runningTasks.remove(entry);
					} else {
						group.waitingTasks.remove(entry);
					}
				}
			}
			this.tasksByCallable.remove(callable);
		}
	}
	
	/**
	 * Not synchronized; false for any callable with no mapped entry.
	 */
	public boolean isCancelled(Callable<?> callable) {
		TaskEntry entry = this.tasksByCallable.get(callable);
		return entry != null ? entry.cancelled : false;
	}

	/**
	 * Each task list is built as names each followed by ':', so running tasks a and b give a:b:;
	 * the JSON text is logged and returned.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
	public String dumpStatus() {
		Set<Entry<String, TaskGroup>> entries = this.groups.snapshot().entrySet();
		JSONObject info = new JSONObject();
		if (entries != null && entries.size() > 0) {
			for (Entry<String,TaskGroup> entry: entries) {
				String groupName = entry.getKey();
				TaskGroup group = entry.getValue();
				try {
					info.put("groupname", groupName);
					info.put("concurrents", group.concurrents);
					
					StringBuilder sb = new StringBuilder();
					if (group != null && group.runningTasks.size() > 0) {
						for (TaskEntry task: group.runningTasks) {
							sb.append(task.mName).append(':');
						}
					}
					info.put("runningTasks", sb);
					sb.setLength(0);
					if (group != null && group.waitingTasks.size() > 0) {
						for (TaskEntry task: group.waitingTasks) {
							sb.append(task.mName).append(':');
						}
					}
					info.put("waitingTasks", sb);
				} catch (JSONException e) {
					e.printStackTrace();
				}	
			}
		} 
		
		DoraemonLog.d("TaskRunner", info.toString());
		return info.toString();
	}
	
	/**
	 * Neither lowering nor raising the cap touches tasks here: running ones keep running, and
	 * queued ones start at the next handleMessage scan.
	 */
	public synchronized void setConcurrents(String groupName, int concurrents) {
		if (!TextUtils.isEmpty(groupName)) {
			TaskGroup group = this.groups.get(groupName);
			if (group != null) {
				group.concurrents = concurrents;
			} else {
				group = new TaskGroup();
				group.concurrents = concurrents;
				this.groups.put(groupName, group);
			}
		}
	}
	
	/**
	 * Drains the waiting queue, then cancels running tasks from the end of the list, dropping each
	 * mapping through the wrapped original callable, and removes the group so a later submit to
	 * that name gets a fresh, unpaused, uncapped group.
	 */
	public synchronized void cancelGroup(String groupName, boolean interrupt) {
		if (!TextUtils.isEmpty(groupName)) {
			TaskGroup group = this.groups.get(groupName);
			if (group != null) {
				while (group.waitingTasks.size() > 0) {
					TaskEntry entry = group.waitingTasks.poll();
					entry.cancelled = true;
					this.tasksByCallable.remove(entry.callable.callable);
				}
				while (group.runningTasks.size() > 0) {
					TaskEntry entry = group.runningTasks.get(group.runningTasks.size() - 1);
					entry.cancelled = true;
					if (entry.future != null) {
						entry.future.cancel(interrupt);
					}
					this.tasksByCallable.remove(entry.callable.callable);
					group.runningTasks.remove(group.runningTasks.size() - 1);
				}
				this.groups.remove(groupName);
			}
		}
	}

	/**
	 * Entering background is deferred by 60000 ms through a delayed message, and calling again
	 * restarts that delay. Leaving cancels any pending switch, clears the flag at once and posts
	 * an empty message (what 0, obj null), so handleMessage skips the completion part and just
	 * rescans waiting tasks.
	 */
	public synchronized void setBackground(boolean background) {
		if (background) {
			Message msg = Message.obtain();
			msg.what = this.backgroundMessage;
			this.mMainHandler.removeMessages(this.backgroundMessage);
			this.mMainHandler.sendMessageDelayed(msg, 60000);
		} else {
			this.mMainHandler.removeMessages(this.backgroundMessage);
			Message msg = Message.obtain();
			this.mMainHandler.sendMessage(msg);
			this.backgroundMode = false;
		}
	}
	
	/**
	 * Completion messages carry a CallableWrapper. If the entry was not cancelled, its callback
	 * gets the result in msg.obj via a new main-looper Handler, or null when the result is a
	 * Throwable. The entry is then dropped, and every group is scanned to start what fits.
	 */
	@Override
	public boolean handleMessage(Message message) {
		synchronized (this) {
			if (message.what == this.backgroundMessage) {
				this.backgroundMode = true;
			} else {
				if (message.what == this.crashMessage) {
					int mode = Doraemon.getRunningMode();
					if ((Doraemon.MODE_DEBUG==mode) || (Doraemon.MODE_GRAY==mode)) {
						throw new RuntimeException("Doraemon Thread Crash !!!", (Throwable)message.obj);
					}
				}
				CallableWrapper wrapper = (CallableWrapper)message.obj;
				if (wrapper != null) {
					TaskEntry entry = this.tasksByCallable.get(wrapper.callable);
					if (entry != null) {
						//don't notify UIThread result if task has been canceled !
						if (!entry.cancelled) {
							if (entry.callback != null) {
								Handler h = new Handler(Looper.getMainLooper(), new CallbackWrapper(entry.callback));
								Message msg = Message.obtain();
								try {
									// The completion message is sent from inside call() before the
									// worker returns, so get() can wait briefly for the future to
									// finish.
									msg.obj = entry.future.get();
									if (msg.obj instanceof Throwable) {
										msg.obj = null;
									}
								} catch (InterruptedException e) {
									DoraemonLog.w("TaskRunner", "future get result failed:" + e.getMessage());
								} catch (ExecutionException e) {
									DoraemonLog.w("TaskRunner", "future get result failed:" + e.getMessage());
								}
								h.sendMessage(msg);
							}					
						}
						this.tasksByCallable.remove(wrapper.callable);
						
						//remove entry from running tasks
						if (!TextUtils.isEmpty(entry.groupName)) {
							TaskGroup group = this.groups.get(entry.groupName);
							if (group != null) {
								group.runningTasks.remove(entry);
							}
						} else {
							TaskGroup group = this.groups.get("NonGroup");
							if (group != null) {
								group.runningTasks.remove(entry);
							}
						}
					} else {
						DoraemonLog.i("TaskRunner", "An removed task has finished !");
					}
				}
				
				//start new tasks
				Collection<Entry<String, TaskGroup>> entries = this.groups.snapshot().entrySet();
				TaskEntry entry;
				if (entries != null && entries.size() > 0) {
					for (Entry<String,TaskGroup> tmpEntry: entries) {
						String groupName = tmpEntry.getKey();
						TaskGroup group = tmpEntry.getValue();
						Iterator<TaskEntry> it = group.waitingTasks.iterator();
						if ("NonGroup".equals(groupName)) {
							while (it.hasNext()) {
								entry = it.next();
								if (backgroundMode && !isAllowedInBackground(entry.mName)) {
									continue;
								} else {
									entry.future = this.executor.submit(entry.callable);
									it.remove();
									group.waitingTasks.remove(entry);
									group.runningTasks.add(entry);
								}
							}
						} else {
							while (it.hasNext() && group.runningTasks.size() < group.concurrents && !group.paused) {
								entry = it.next();
								if (backgroundMode && !isAllowedInBackground(entry.mName)) {
									continue;
								} else {
									entry.future = this.executor.submit(entry.callable);
									it.remove();
									group.waitingTasks.remove(entry);
									group.runningTasks.add(entry);
								}
							}
						}
					}
				}
			}
			return true;
		}
	}
	
}
