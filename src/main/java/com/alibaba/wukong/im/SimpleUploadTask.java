package com.alibaba.wukong.im;

import com.selrovel.protocol.upload.i;
import com.selrovel.protocol.upload.j;

import java.util.Map;

class SimpleUploadTask extends UploadTaskBase {
	private UploadListener listener = null;
	private UploadHandle handle = null;
	private final i.a callback = new i.a() {
		int progress = 0;

		@Override
		public void onUploadProcess(j request, final int total,
				final int loaded) {
			// Whole percentage, for example 50 of 200 gives 25; total of zero throws
			// ArithmeticException.
			int current = loaded * 100 / total;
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
			// The "up-hd" value is taken first, otherwise "up-uri", which may be null.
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
		public void onFailed(j request, final com.selrovel.protocol.upload.b.a uploadError) {
			if (listener != null) {
				listener.onUploadFailed(key, uploadError == null ? -1 : uploadError.a(),  
						uploadError == null ? "default error, such as parameter, out of size limitation, " +
								"invalid file and so on" : uploadError.b());
			}
		}
	};
	
	public SimpleUploadTask(String key, j uploadInfo) {
		super(key, uploadInfo);
	}
	
	public void setListener(UploadListener listener) {
		this.listener = listener;
	}
	
	/**
	 * Null until start() has run.
	 */
	public UploadHandle getHandle() {
		return handle;
	}

	/**
	 * Unlike UploadTask, this passes true as the third argument and records no breakpoints.
	 */
	public void start() {
		i uploader = i.a("lws://lws.upload.example", 30000L,
				true, uploadInfo, callback);
		handle = new UploadHandle(uploader, callback);
	}
}
