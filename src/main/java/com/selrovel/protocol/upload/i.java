package com.selrovel.protocol.upload;

import com.selrovel.protocol.android.LWP;
import com.selrovel.protocol.android.ResponseHandler;
import com.selrovel.protocol.core.Constants;
import com.selrovel.protocol.core.Request2;
import com.selrovel.protocol.core.Response2;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Uploads the file of a job as one "/up" request over the LWP connection: the body is the file,
 * headers "up-tag", "up-mime" and the job's params. The answer's headers ("up-uri", "up-hd")
 * name the stored media.
 */
public class i {

    /** Progress and end of an upload. */
    public interface a {
        void onUploadProcess(j request, int total, int loaded);

        void onSuccess(Map<String, String> response);

        void onFailed(j request, b.a error);
    }

    private final j request;

    private i(j request) {
        this.request = request;
    }

    /** Starts the upload of the job now, or with deferred on {@link #a(long, a)}. */
    public static i a(String url, long timeout, boolean deferred, j request, a listener) {
        i uploader = new i(request);
        if (!deferred) {
            uploader.a(timeout, listener);
        }
        return uploader;
    }

    /** Sends the job's file; the listener gets the result. */
    public void a(long timeout, final a listener) {
        final byte[] data;
        try {
            data = read(new File(request.c()));
        } catch (IOException e) {
            listener.onFailed(request, new b.a(-1, e.getMessage()));
            return;
        }
        request.b((long) data.length);
        Request2 up = Request2.create("/up");
        up.setTimeout(timeout);
        if (request.b() != null) {
            up.setHeader("up-tag", request.b());
        }
        if (request.h() != null) {
            up.setHeader("up-mime", request.h());
        }
        for (Map.Entry<String, String> param : request.n().entrySet()) {
            up.setHeader(param.getKey(), param.getValue());
        }
        up.setBody(data);
        LWP.send(up, new ResponseHandler<Response2>() {
            @Override
            public void on(Response2 response) {
                if (response.getStatus() == Constants.Status.OK) {
                    listener.onUploadProcess(request, data.length, data.length);
                    Map<String, String> result = new HashMap<String, String>();
                    for (Map.Entry<String, List<String>> header : response.headers().entrySet()) {
                        result.put(header.getKey(), header.getValue().get(0));
                    }
                    request.d(true);
                    listener.onSuccess(result);
                } else {
                    byte[] body = response.getBody();
                    listener.onFailed(request, new b.a(response.getStatus().code, body == null ? null : new String(body)));
                }
            }
        });
    }

    private static byte[] read(File file) throws IOException {
        FileInputStream in = new FileInputStream(file);
        try {
            byte[] data = new byte[(int) file.length()];
            int off = 0;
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
