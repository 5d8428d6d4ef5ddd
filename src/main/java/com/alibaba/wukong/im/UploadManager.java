/*
 * Starts file uploads and avoids repeating them. uploadFileWithId and uploadPathWithId hash the
 * file content together with the id into a key. If a URL is cached under that key, they report
 * success at once; otherwise all listeners share one UploadTask per key, which resumes from a
 * stored breakpoint when one exists. uploadFile and uploadFilePath instead run a one-off
 * SimpleUploadTask and return its handle. pendingTasks holds the running keyed tasks under its own
 * lock, and a task leaves it when it calls post.
 */
package com.alibaba.wukong.im;

import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.selrovel.protocol.media.MediaIds;
import com.selrovel.protocol.upload.UploadRequest;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class UploadManager implements UploadTask.KeyedDispatcher {
    private final static String defaultTag = null;

	static class UploadManagerHolder {
		public static UploadManager INSTANCE = new UploadManager();

		private UploadManagerHolder() {
		}
	}
	
	private final Map<String, UploadTask> pendingTasks = new HashMap<String, UploadTask>();
	
	private UploadManager() {
		
	}

	/**
	 * Builds a fresh request. The MIME type comes from the path's extension and is null when
	 * MimeTypeMap doesn't know it. The image flag is set when MediaIds reports an image, and
	 * overwrite is always enabled.
	 */
	private UploadRequest buildUploadJob(String path) {
		UploadRequest uploadRequest = new UploadRequest();
		uploadRequest.setFilePath(path);
		uploadRequest.setTag(defaultTag);
        uploadRequest.setMimeType(MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(path)));

        if(MediaIds.isImageFile(path)) {
        	uploadRequest.setImage(true);
        }

        uploadRequest.setOverwrite(true);

		return uploadRequest;
	}
	
	private UploadTask createUploadTask(String key, String id, String path) {
        // A stored breakpoint means an earlier attempt left state behind, so the job is parsed
        // from it instead of being rebuilt from the path.
        String queryJob = CacheStore.getInstance().getBreakpoint(key);
        UploadRequest uploadJob;
        if(TextUtils.isEmpty(queryJob)) {
        	uploadJob = buildUploadJob(path);
        } else {
        	uploadJob = UploadTask.parseJob(queryJob);
        }
        return new UploadTask(id, key, uploadJob, this);
	}
	
	public static UploadManager getInstance() {
		return UploadManagerHolder.INSTANCE;
	}
	
	/**
	 * With a null listener nothing happens and null is returned. A null file gets the generic
	 * failure callback.
	 */
	public UploadHandle uploadFile(File file, UploadListener listener) {
		if(listener != null) {
			if(file == null) {
				listener.onUploadFailed("000000", -1, "default error, such as parameter, out of size limitation, invalid file and so on");
				return null;
			}
			UploadRequest uploadJob = buildUploadJob(file.getAbsolutePath());

			SimpleUploadTask simpleUploadTask = new SimpleUploadTask("000000", uploadJob);
			simpleUploadTask.setListener(listener);
			simpleUploadTask.start();

			return simpleUploadTask.getHandle();
		}

		return null;
	}

	public void uploadPath(String path, UploadListener listener) {
		uploadPathWithId("000000", path, listener);
	}

	public UploadHandle uploadFilePath(String path, UploadListener listener) {
		if(path == null) {
            if(listener != null) {
                listener.onUploadFailed("000000", -1, "default error, such as parameter, out of size limitation, invalid file and so on");
            }
		} else {
            return uploadFile(new File(path), listener);
        }
		return null;
	}
	
	public void uploadFileWithId(String id, File file, UploadListener listener) {
		if(listener != null) {
			// Unlike uploadFile, this path checks that the file exists and can be read before
			// hashing it.
			if(file == null || !file.exists() || !file.canRead()) {
				listener.onUploadFailed("000000", -1, "default error, such as parameter, out of size limitation, invalid file and so on");
			} else {
				UploadTask uploadTask = null;
		        String key = CacheStore.getInstance().computeLocalMatchKey(file, id);
		        if(TextUtils.isEmpty(key)) {
					listener.onUploadFailed("000000", -1, "default error, such as parameter, out of size limitation, invalid file and so on");
				} else {
                    String fileUrl = CacheStore.getInstance().getCache(key);
                    if (!TextUtils.isEmpty(fileUrl)) {
                        // On a cache hit the listener gets one full-progress callback (length of
                        // length, at 100) and then success with the cached URL, and nothing is
                        // uploaded.
                        final int len = (int) file.length();
                        listener.onUploadProgress(id, len, len, 100);
                        listener.onUploadSuccess(id, fileUrl);
                    } else {
						// The lookup, create and put happen under one lock so two callers cannot
						// start duplicate tasks for the same key. The listener is added under the
						// same lock.
						synchronized(pendingTasks) {
							uploadTask = pendingTasks.get(key);
							if(uploadTask == null) {
								uploadTask = createUploadTask(key, id, file.getAbsolutePath());
								pendingTasks.put(key, uploadTask);
								uploadTask.addListener(listener);
								uploadTask.start();
							} else {
								uploadTask.addListener(listener);
							}
					    }
		            }
				}
			}
		}
	}
	
    public void uploadPathWithId(String id, String path, UploadListener listener) {
		if(path == null) {
			if(listener != null) {
				listener.onUploadFailed("000000", -1, "default error, such as parameter, out of size limitation, invalid file and so on");
			}
		} else {
    		uploadFileWithId(id, new File(path), listener);
		}
    }
	
	@Override
	public void post(String key, Runnable r) {
		// Removing the key before handing off the runnable means a later request for the same key
		// starts a new task instead of joining the finished one.
		synchronized(pendingTasks) {
			pendingTasks.remove(key);
		}
		ImManager.getInstance().getExecutor().execute(r);
	}
	
}
