/*
 * Runs one upload with at most one listener. start passes uploadInfo and a callback to
 * Uploader.upload, then keeps the returned uploader and the callback in an UploadHandle. The
 * callback turns byte counts into whole percentages and reports only when the percentage rises. On
 * success it picks a URL out of the response map.
 */
package com.alibaba.wukong.im;

import com.selrovel.protocol.upload.UploadRequest;
import com.selrovel.protocol.upload.Uploader;
import com.selrovel.protocol.upload.error.UploadError;

import java.util.Map;

class SimpleUploadTask extends UploadTaskBase {
	private UploadListener listener = null;
	private UploadHandle handle = null;
	private final Uploader.UploadListener callback = new Uploader.UploadListener() {
		// Highest percentage reported so far. The callback is built once per task, so this is not
		// reset if start runs again.
		int progress = 0;

		@Override
		public void onUploadProcess(UploadRequest request, final int total,
				final int loaded) {
			// Whole percentage, for example 50 of 200 gives 25; total of zero throws
			// ArithmeticException; loaded * 100 is computed in long so large files do not overflow.
			int current = (int) ((long) loaded * 100 / total);
			if (current > progress) {
				progress = current;
				if (listener != null) {
					listener.onUploadProgress(key, total, loaded, progress);
				}
			}
		}

		@Override
		public void onSuccess(Map<String, String> response) {
			String url = null;
			// "up-hd" wins over "up-uri"; with neither key present, url stays null.
			if (response.containsKey("up-hd")) {
				url = response.get("up-hd");
			} else {
				url = response.get("up-uri");
			}
			if (listener != null) {
				listener.onUploadSuccess(key, url);
			}
		}

		@Override
		public void onFailed(UploadRequest request, final UploadError uploadError) {
			if (listener != null) {
				listener.onUploadFailed(key, uploadError == null ? -1 : uploadError.getCode(),  
						uploadError == null ? "default error, such as parameter, out of size limitation, " +
								"invalid file and so on" : uploadError.getMessage());
			}
		}
	};
	
	public SimpleUploadTask(String key, UploadRequest uploadInfo) {
		super(key, uploadInfo);
	}
	
	public void setListener(UploadListener listener) {
		this.listener = listener;
	}
	
	/**
	 * Null until start has run.
	 */
	public UploadHandle getHandle() {
		return handle;
	}

	public void start() {
		Uploader uploader = Uploader.upload("lws://lws.upload.example", 30000L,
				true, uploadInfo, callback);
		handle = new UploadHandle(uploader, callback);
	}
}
