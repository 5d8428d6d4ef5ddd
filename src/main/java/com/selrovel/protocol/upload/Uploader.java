package com.selrovel.protocol.upload;

import com.selrovel.protocol.android.LWP;
import com.selrovel.protocol.android.ResponseHandler;
import com.selrovel.protocol.core.Constants;
import com.selrovel.protocol.core.Request2;
import com.selrovel.protocol.core.Response2;
import com.selrovel.protocol.upload.error.UploadError;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Uploads the file of a job as one "/up" request over the LWP connection: the body is the file,
 * headers "up-tag", "up-mime", "up-overwrite" and the job's params. The answer's headers
 * ("up-uri", "up-hd") name the stored media.
 */
public class Uploader {

    /** Default answer timeout of an upload, milliseconds. */
    private static final long TIMEOUT = 30 * 1000;

    /** Progress and end of an upload. */
    public interface UploadListener {
        void onUploadProcess(UploadRequest request, int total, int loaded);

        void onSuccess(Map<String, String> response);

        void onFailed(UploadRequest request, UploadError error);
    }

    private final UploadRequest request;

    private Uploader(UploadRequest request) {
        this.request = request;
    }

    /** Starts the upload of the job now, or with deferred on {@link #start}. */
    public static Uploader upload(String url, long timeout, boolean deferred, UploadRequest request,
                                  UploadListener listener) {
        Uploader uploader = new Uploader(request);
        // With deferred, nothing is sent until the caller calls start.
        if (!deferred) {
            uploader.start(timeout, listener);
        }
        return uploader;
    }

    /** Starts the upload of the job now, or with deferred on {@link #start}; mobile is informational. */
    public static Uploader upload(boolean deferred, UploadRequest request, UploadListener listener, boolean mobile) {
        // Uses the 30-second default timeout.
        return upload(null, TIMEOUT, deferred, request, listener);
    }

    /** Sends the job's file; the listener gets the result. */
    public void start(long timeout, final UploadListener listener) {
        final byte[] data;
        try {
            // The whole file is read into memory and sent as one body.
            data = read(new File(request.getFilePath()));
        } catch (IOException e) {
            // A read failure reports code -1 with the exception's message; no request is sent.
            listener.onFailed(request, new UploadError(-1, e.getMessage()));
            return;
        }
        request.setFileSize(data.length);
        Request2 up = Request2.create("/up");
        up.setTimeout(timeout);
        if (request.getTag() != null) {
            up.setHeader("up-tag", request.getTag());
        }
        if (request.getMimeType() != null) {
            up.setHeader("up-mime", request.getMimeType());
        }
        // Always sent, as "true" or "false".
        up.setHeader("up-overwrite", String.valueOf(request.isOverwrite()));
        for (Map.Entry<String, String> param : request.getParams().entrySet()) {
            up.setHeader(param.getKey(), param.getValue());
        }
        up.setBody(data);
        LWP.send(up, new ResponseHandler<Response2>() {
            @Override
            public void on(Response2 response) {
                if (response.status() == Constants.Status.OK) {
                    // Progress is reported once, at success, with loaded equal to total.
                    listener.onUploadProcess(request, data.length, data.length);
                    Map<String, String> result = new HashMap<String, String>();
                    for (Map.Entry<String, List<String>> header : response.headers().entrySet()) {
                        // Only the first value of each response header is kept.
                        result.put(header.getKey(), header.getValue().get(0));
                    }
                    // Marked done before the listener runs, so onSuccess already sees it done.
                    request.setDone(true);
                    listener.onSuccess(result);
                } else {
                    byte[] body = response.getBody();
                    // The body text is decoded with the platform default charset.
                    listener.onFailed(request, new UploadError(response.status().code,
                            body == null ? null : new String(body)));
                }
            }
        });
    }

    private static byte[] read(File file) throws IOException {
        FileInputStream in = new FileInputStream(file);
        try {
            byte[] data = new byte[(int) file.length()];
            int off = 0;
            // Loops because read may return fewer bytes than asked for.
            while (off < data.length) {
                int n = in.read(data, off, data.length - off);
                if (n < 0) {
                    break;
                }
                off += n;
            }
            return data;
        } finally {
            in.close();
        }
    }
}
