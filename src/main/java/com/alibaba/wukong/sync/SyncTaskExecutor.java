/*
 * Sends persisted offline requests one at a time. enqueue stores a task in the database and in the
 * memory queue; start or resume dispatches the first on the connector's executor, and each
 * response handler dispatches the next. When the memory queue is empty, a dispatch reloads up to
 * 100 pending rows and stops the executor if none remain. Results go to the listener registered
 * under the task's operation, and the row is deleted on success or final failure. Status changes
 * run in blocks synchronized on the singleton, while status, awaitingResponse and stops are also
 * read from executor and response threads.
 */
package com.alibaba.wukong.sync;

import android.text.TextUtils;
import android.util.Log;

import com.selrovel.serialization.codec.Codec;
import com.selrovel.serialization.codec.CodecFactory;
import com.selrovel.msgpack.model.ErrorResult;
import com.selrovel.protocol.android.LWP;
import com.selrovel.protocol.android.ResponseHandler;
import com.selrovel.protocol.core.Constants;
import com.selrovel.protocol.core.Request2;
import com.selrovel.protocol.core.RequestContext;
import com.selrovel.protocol.core.Response2;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.LinkedBlockingQueue;

public class SyncTaskExecutor {
    
	/**
	 * Keyed by the string given to registerListener but looked up with a task's operation, so a
	 * listener only gets results when registered under that exact operation.
	 */
	private static final ConcurrentMap<String, SyncListener<Object>> listeners = new ConcurrentHashMap<String, SyncListener<Object>>();
	/**
	 * Holds tasks not yet sent; each one also has a database row, so clearing this queue on stop
	 * loses nothing that queryPending cannot reload.
	 */
	static final BlockingQueue<SyncTask> taskQueue = new LinkedBlockingQueue<SyncTask>();

	public enum State {
		/**
		 * 停止
		 */
		STOPPED,
		/**
		 * 运行中
		 */
		RUNNING,
		/**
		 * 暂停
		 */
		PAUSED
	}
	
	 static class SingletonHolder {
		 static SyncTaskExecutor instance = new SyncTaskExecutor();
	 }

	 private SyncTaskExecutor() {
	 }

	 public static SyncTaskExecutor getInstance() {
		 return SingletonHolder.instance;
	 }
	 
	 /**
	  * 当前状态
	  **/
	 static volatile State status = State.STOPPED;

	 /**
	  * True from a task's send until its response is handled; that response dispatches the next
	  * task, so resume and start send nothing meanwhile.
	  */
	 static volatile boolean awaitingResponse = false;

	 /**
	  * Counts stops. A stop ends the wait (on logout the connection drops its pending requests
	  * unanswered), and a response to a request sent before it dispatches nothing, so it cannot
	  * run beside the chain that the next start begins.
	  */
	 static volatile int stops = 0;
	 
	 /**
	  * The status and awaitingResponse check runs before the runnable is queued; the runnable
	  * itself does not check them again.
	  */
	 private void dispatchNext() {
		 Log.v("SyncTaskExecutor", "next task");
		 if (status != State.RUNNING || awaitingResponse) {
			 Log.i("SyncTaskExecutor", "task not running & quit");
			 return;
		 }
		 
		 SyncConnector.getInstance().getExecutor().execute(new Runnable() {
			 @Override
			 public void run() {
				 SyncTask task = taskQueue.poll();
				 if (null == task) {
					 // The database is read only when the memory queue is empty, and at most 100
					 // rows are loaded per refill.
					 List<SyncInfo> pendings = SyncDao.queryPending(100);
					 if (null == pendings || pendings.isEmpty()) {
						 Log.i("SyncTaskExecutor", "no more task");
						 stop();
					 } else {
						 for (SyncInfo i : pendings) {
							 if (null == i)
								 continue;
							 taskQueue.offer(new SyncTask(i));
						 }
						 // Only one refilled task runs now; the rest wait for later dispatches
						 // from response handlers.
						 SyncTask throttleTask = taskQueue.poll();
						 if (null == throttleTask) {
							 Log.i("SyncTaskExecutor", "no more task");
							 stop();
						 } else {
							 throttleTask.run();
						 }
					 }
				 } else {
					 task.run();
				 }
			 }
		 });
	 }

	 public void registerListener(String path, SyncListener<Object> listener) {
		 if (TextUtils.isEmpty(path) || null == listener)
			 return;
		 listeners.put(path, listener);
	 }
	 
	 /**
	  * Returns true only when the insert gives a positive row id; the task is then queued but not
	  * dispatched, so sending needs start, resume or a running chain.
	  */
	 public boolean enqueue(SyncTask task) {
		 Log.v("SyncTaskExecutor", "enqueue task");
		 boolean result = false;
		 // Tasks already at two or more retries are rejected before anything is stored.
		 if (null == task || task.isRetryExhausted()) {
			 Log.w("SyncTaskExecutor", "task is invalid");
			 return result;
		 }
		 
		 long id = SyncDao.insert(task.info);
		 if (id > 0) {
			 taskQueue.offer(task);
			 result = true;
		 } else {
			 Log.v("SyncTaskExecutor", "enqueue task failed");
		 }
		 return result;
	 }
	 
	 /**
	  * Pausing only blocks the next dispatch; a request already sent still completes, and its
	  * response dispatches the next task if the executor is running again by then.
	  */
	 public void pause() {
		 Log.v("SyncTaskExecutor", "pause task");
		 synchronized (this) {
			 if (status == State.RUNNING) {
				 status = State.PAUSED;
			 }
		 }
	 }

	 public void resume() {
		 Log.v("SyncTaskExecutor", "resume task");
		 synchronized (this) {
			 // Only a paused executor resumes; from STOPPED nothing happens, and start must be
			 // used instead.
			 if (status == State.PAUSED) {
				 status = State.RUNNING;
				 dispatchNext();
			 }
		 }
	 }

	 public void start() {
		 Log.v("SyncTaskExecutor", "start task");
		 synchronized (this) {
			 if (status == State.STOPPED) {
				 status = State.RUNNING;
				 dispatchNext();
			 } else {
				 Log.d("SyncTaskExecutor", "task status " + status.name());
			 }
		 }
	 }

	 /**
	  * Database rows stay in place, so the first dispatch after the next start finds the cleared
	  * memory queue empty and reloads them.
	  */
	 public void stop() {
		 Log.v("SyncTaskExecutor", "stop task");
		 synchronized (this) {
			 status = State.STOPPED;
			 taskQueue.clear();
			 stops++;
			 awaitingResponse = false;
		 }
	 }
	 
	 /**
	  * Wraps one SyncInfo; run sends it, and the response handler settles it through onSuccess or
	  * onFailure.
	  */
	 public static class SyncTask {
		 
		private SyncInfo info;
		
		public SyncTask(SyncInfo info) {
			if (null == info) {
				throw new IllegalArgumentException("SyncInfo can not be null");
			}
			this.info = info;
		}
		
		/**
		 * Deletes the row before notifying, so this request is not sent again; with no listener
		 * for the operation the result is dropped. args is null when the payload cannot be decoded
		 * into the listener's parameter types.
		 */
		protected void onFailure(String status, String message) {
			Log.v("SyncTaskExecutor", "task failed " + status + " " + message);
			// 离线数据丢失
			SyncDao.delete2(info);
			SyncListener<Object> listener = listeners.get(info.getOperation());
			if (null == listener) {
				return;
			}
			Object[] args = SyncUtils.deserializeArgs(info.getPayload(), listener.getParamsType());
			SyncResult<Object> resultWrapper = new SyncResult<Object>();
			resultWrapper.mSuccess = false;
			resultWrapper.args = args;
			resultWrapper.mErrorCode = status;
			resultWrapper.mErrorDesc = message;
			resultWrapper.mExtras = info.mExtras;
			listener.onResult(resultWrapper);
		}
		
		/**
		 * Deletes the row first; the body is decoded only when it is non-null and the listener's
		 * result type is not Void, otherwise mData stays unset. Any exception here, including one
		 * from the listener, reaches the response handler's catch, which calls onFailure for the
		 * same operation and tag.
		 */
		protected void onSuccess(byte[] data) throws IOException, IllegalAccessException, InstantiationException,
			NoSuchMethodException, InvocationTargetException {
			SyncDao.delete2(info);
			SyncListener<Object> listener = listeners.get(info.getOperation());
			if (null == listener) {
				return;
			}
			Object[] args = SyncUtils.deserializeArgs(info.getPayload(), listener.getParamsType());
			Object result = null;
			Codec packer = CodecFactory.get("p");
			SyncResult<Object> resultWrapper = new SyncResult<Object>();
			resultWrapper.mSuccess = true;
			resultWrapper.args = args;
			if (null != data && listener.getResultType() != Void.class) {
				result = packer.decode(data, listener.getResultType());
				resultWrapper.mData = result;
			}
			resultWrapper.mExtras = info.mExtras;
			listener.onResult(resultWrapper);
		}
		
		/**
		 * Two attempts are the limit: retry 0 and 1 may send, and 2 or more counts as exhausted.
		 */
		public boolean isRetryExhausted() {
			return info.getRetry() >= 2;
		}
		
		public void run() {
			if (isRetryExhausted()) {
				onFailure("" + Constants.Status.UNKNOWN.code, "unknown error");
				return;
			}
			
			Request2.Builder requestBuilder = Request2.newBuilder(info.getOperation());
			requestBuilder.header("dt", "p");
			requestBuilder.payload(info.getPayload());
			final Request2 request = requestBuilder.build();
			request.setHeaders(info.getHeaders());
			request.setTimeout(info.getTimeout());
			final RequestContext context = RequestContext.create();
			request.setContext(context);
			Log.v("SyncTaskExecutor", "run task " + context.getId());
			// Captures the stop count so the handler can tell whether stop ran while the request
			// was out.
			final int stopsAtSend = stops;
			awaitingResponse = true;
			LWP.send(request, new ResponseHandler<Response2>() {
				@Override
				public void on(Response2 response) {
					// Error bodies are decoded with the codec named by the response's own dt
					// header.
					Codec packer = CodecFactory.get(response.getHeader("dt"));
					try {
						Constants.Status status = response.status();
						byte[] data = response.getBody();
						Log.v("SyncTaskExecutor", "task response " + context.getId() + " " + status.code);
						if (Constants.Status.OK == status) {
							onSuccess(data);
						} else if (Constants.Status.INTERNAL_SERVER_ERROR == status) {
							ErrorResult error = (ErrorResult) packer.decode(data, ErrorResult.class);
							if (null != error) {
								onFailure(error.code, error.reason);
							} else {
								onFailure("" + Constants.Status.UNKNOWN.code, "unknown error");
							}
						} else if (Constants.Status.REQUEST_TIMEOUT == status || Constants.Status.NETWORK_BROKEN == status) {
							// 请求超时 尝试重试
							if (info.incrementRetry() < 2) {
								// Worked case: a first timeout takes retry from 0 to 1, which is
								// persisted; the task is not put back in memory and returns when a
								// later refill reads its row. A second timeout makes it 2 and
								// fails it.
								Log.w("SyncTaskExecutor", "task timeout " + info.getRetry());
								SyncDao.updateRetry(info);
							} else {
								onFailure("" + status.code, data != null ? new String(data, "utf-8") : "");
							}
						} else {
							onFailure("" + status.code, data != null ? new String(data, "utf-8") : "");
						}
					} catch (Exception e) {
						onFailure("" + Constants.Status.UNKNOWN.code, "unknown error");
					} finally {
						// Dispatches the next task whatever the outcome, including exceptions, so
						// the queue keeps moving; after a stop the next start does that instead.
						if (stopsAtSend == stops) {
							awaitingResponse = false;
							SyncTaskExecutor.getInstance().dispatchNext();
						}
					}
				}
			});
		}
		
	}

}
