/*
 * Runs one upload that can serve several listeners, keeping resumable state in CacheStore under
 * mKey. Progress is reported on the uploader's thread each time the whole percentage rises, and a
 * serialized breakpoint is saved while the upload is partial. Success stores the returned URL in
 * the cache and removes the breakpoint. Failure saves a breakpoint when the request still has a
 * file path. Success and failure notices go through dispatcher.post keyed by mKey, and the
 * listener set is then cleared so each listener hears one outcome.
 */
package com.alibaba.wukong.im;

import com.selrovel.protocol.upload.UploadRequest;
import com.selrovel.protocol.upload.Uploader;
import com.selrovel.protocol.upload.error.UploadError;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

class UploadTask extends UploadTaskBase {
	/**
	 * Receives the notification runnables; the thread and order they run in are up to the
	 * implementation.
	 */
	public static interface KeyedDispatcher{
		public void post(String key, Runnable r);
	}
	
	private final String mKey;
	/**
	 * Copy-on-write set: adding a listener twice has no effect, and each loop walks a snapshot, so
	 * adding listeners during a dispatch does not disturb it.
	 */
	private final Set<UploadListener> listeners = new CopyOnWriteArraySet<UploadListener>();
	private final KeyedDispatcher dispatcher;

	public UploadTask(String key, String mKey, UploadRequest uploadInfo, KeyedDispatcher dispatcher) {
		super(key, uploadInfo);
		this.mKey = mKey;
		this.dispatcher = dispatcher;
	}

	public void addListener(UploadListener listener) {
		listeners.add(listener);
	}

	public void start() {
		Uploader.upload("lws://lws.upload.example", 30000L,
				false, uploadInfo, new Uploader.UploadListener() {
					int progress = 0;

					@Override
					public void onUploadProcess(UploadRequest request, final int total,
							final int loaded) {
						// Integer percentage, for example 37 of 120 bytes gives 3700 / 120 = 30;
						// total of zero throws ArithmeticException; loaded * 100 is computed in long
						// so large files do not overflow.
						int current = (int) ((long) loaded * 100 / total);
						if (current > progress) {
							progress = current;
							/**
							 * 可上传,并且进度为非完成状态,记断点
							 */
							if (loaded < total && isUploadable(request)) {
								String value = serialize(request);
								CacheStore.getInstance().putBreakpoint(mKey, value);
							}
							final int finalProgress = progress;
							for (final UploadListener listener : listeners) {
								if (listener != null) {
									listener.onUploadProgress(key, total, loaded, finalProgress);
								}
							}
						}
					}

					@Override
					public void onSuccess(Map<String, String> response) {
						//缓存服务返回的路径
						String url = null;
						if (response.containsKey("up-hd")) {
							url = response.get("up-hd");
						} else {
							url = response.get("up-uri");
						}
						// The cache entry is written at once on the uploader's thread, before any
						// listener runs through the dispatcher.
						CacheStore.getInstance().putCache(mKey, url);
						CacheStore.getInstance().removeBreakpoint(mKey);
						
						final String value = url;
						dispatcher.post(mKey, new Runnable(){
							@Override
							public void run() {
								for (final UploadListener listener : listeners) {
									if (listener != null) {
										listener.onUploadSuccess(key, value);
									}
								}
								listeners.clear();
							}
						});
					}

					@Override
					public void onFailed(UploadRequest request, final UploadError uploadError) {
						dispatcher.post(mKey, new Runnable(){
							@Override
							public void run() {
								for (final UploadListener listener : listeners) {
									if (listener != null) {
										listener.onUploadFailed(key, uploadError == null ? -1 : uploadError.getCode(),
												uploadError == null ? "default error, such as parameter, out of size limitation, " +
														"invalid file and so on" : uploadError.getMessage());
									}
								}
								listeners.clear();
							}
						});
						/**
						 * 上传错误,如果错误发生后只上传了一部分,记录
						 */
						if (isUploadable(request)) {
							if (uploadInfo != null) {
								request.setImage(uploadInfo.isImage());
							}
							String value = serialize(request);
							CacheStore.getInstance().putBreakpoint(mKey, value);
						}
					}
				});
	}
}
