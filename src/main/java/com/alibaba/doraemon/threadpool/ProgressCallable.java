/*
 * Lets a Callable report progress and a result to the main thread. publishProgress posts a Message
 * whose arg1 and obj reach onProgress through the inner callback, while handleMessage, the class's
 * own Handler.Callback, passes msg.obj to onResult.
 */
package com.alibaba.doraemon.threadpool;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.concurrent.Callable;

public abstract class ProgressCallable<V> implements Handler.Callback, Callable<V>{
	
	private Handler.Callback mProgressCallback = new Handler.Callback() {
		
		@Override
		public boolean handleMessage(Message msg) {
			onProgress(msg.arg1, msg.obj);
			return true;
		}
	};

	@Override
	public boolean handleMessage(Message msg) {
		onResult(msg.obj);
		return true;
	}
	
	public abstract void onProgress(int progress, Object data);
	public abstract void onResult(Object result);
	
	/**
	 * Builds a main-looper Handler on each call. A null data skips the post, so progress without a
	 * payload never reaches onProgress.
	 */
	protected final void publishProgress(int progress, Object data) {
		if (data != null && mProgressCallback != null) {
			Handler handler = new Handler(Looper.getMainLooper(), mProgressCallback);
			Message msg = Message.obtain();
			msg.obj = data;
			msg.arg1 = progress;
			handler.sendMessage(msg);
		}
	}
}
