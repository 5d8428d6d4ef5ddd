/*
 * Moves logs and diagnostics off the device by three routes. uploadLogFile sends a file through
 * Uploader, then posts its name, version, commit info and stored path to FILE_INFO_PATH over LWP.
 * uploadPerfFile posts a small file whole as the body of a STAT_PATH request. sendUdpMessage wraps
 * code, uid, message, version and vhost in JSON and sends it as one datagram on the executor from
 * setExecutor. For both file routes the UploadCallback learns the outcome only from the LWP
 * response status.
 */
package com.selrovel.protocol.log;

import android.os.SystemClock;

import com.selrovel.protocol.AppConfig;
import com.selrovel.protocol.android.LWP;
import com.selrovel.protocol.android.ResponseHandler;
import com.selrovel.protocol.attribute.AttributeKeys;
import com.selrovel.protocol.build.BuildInfo;
import com.selrovel.protocol.codec.Compressor;
import com.selrovel.protocol.codec.DeviceInfo;
import com.selrovel.protocol.codec.StringUtil;
import com.selrovel.protocol.core.Constants;
import com.selrovel.protocol.core.Request2;
import com.selrovel.protocol.core.Response2;
import com.selrovel.protocol.task.TaskExecutor;
import com.selrovel.protocol.upload.Uploader;
import com.selrovel.protocol.upload.UploadRequest;
import com.selrovel.protocol.upload.error.UploadError;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class LogUploader {

    public interface UploadCallback {
        void onSuccess();

        void onFailure();
    }

    static Logger logger = LoggerRegistry.getSdkLogger();
    /**
     * Time and text of the last UDP send, used to skip a repeat of the same text within two
     * minutes.
     */
    static long lastUdpTime = 0;
    static String lastUdpMessage = null;
    /**
     * Cached after the first successful lookup; a failed lookup leaves it null so the next send
     * tries again.
     */
    static InetAddress hostAddress;
    static final byte[] EMPTY = "".getBytes();
    /**
     * Header line prepended to compressed payloads.
     */
    static final byte[] ZIP_FLAG = "zip:true\n".getBytes();
    /**
     * Executor for UDP sends; until setExecutor supplies one, sendUdpMessage sends nothing.
     */
    private static TaskExecutor sender;

    /**
     * Built once when the class loads and sent as the message field of each file-info request.
     */
    private static String commitInfo = "commit=" +
            BuildInfo.getCommit()
            + " time=" +
            BuildInfo.getBuildTime();
    private static String KEY_UID = "uid";
    private static String KEY_VERSION = "version";
    private static String KEY_FILE_NAME = "fileName";
    private static String KEY_MESSAGE = "message";
    private static String KEY_CODE = "code";
    private static String ENCODING = "utf-8";
    private static String KEY_PATH = "";
    private static String STAT_PATH = "/r/LwpLog/stat";
    private static String FILE_INFO_PATH = "/r/LwpLog/fileInfo";
    public static String UDP_HOST = "log-collector.example";
    public static int UDP_PORT = 5000;

    /**
     * Called from UdpSendTask.run, so the DNS lookup happens on the executor thread, not the
     * caller's.
     */
    static InetAddress resolveHost() {
        if (hostAddress == null) {
            try {
                hostAddress = InetAddress.getByName(UDP_HOST);
            } catch (Throwable e) {
                logger.error("[UDP] InetAddress.getByName error", e);
            }
        }
        return hostAddress;
    }

    public static void setExecutor(TaskExecutor s) {
        sender = s;
    }

    /**
     * isWifi is passed negated as the last argument to Uploader.upload; LogManager passes its
     * force flag here. Resumable is off and overwrite on, so each attempt sends the whole file.
     */
    public static void uploadLogFile(final File file, boolean isWifi, final UploadCallback callback) {

        UploadRequest request = new UploadRequest();
        request.setFilePath(file.getPath());
        request.setResumable(false);
        request.setOverwrite(true);
        Uploader.upload(false, request, new Uploader.UploadListener() {

            @Override
            public void onUploadProcess(UploadRequest uploadRequest, int i, int total) {
            }

            @Override
            public void onSuccess(Map<String, String> pathMap) {
                // The callback is reached only through uploadFileInfo, so when "up-uri" is absent
                // neither onSuccess nor onFailure is called.
                String path = pathMap.get("up-uri");
                if (path != null) {
                    // Keeps the last path segment, e.g. "a/b/c.log" gives "c.log"; a path whose
                    // only slash is leading or trailing, or that has none, is sent whole.
                    int i = path.lastIndexOf("/");
                    if (i > 0 && i + 1 < path.length()) {
                        uploadFileInfo(file, path.substring(i + 1), callback);
                    } else {
                        uploadFileInfo(file, path, callback);
                    }
                    logger.debug("[Log] upload log file result success " + file.getName());
                }
            }

            @Override
            public void onFailed(UploadRequest uploadRequest, UploadError uploadError) {
                logger.debug("[Log] upload log file failed");
                callback.onFailure();
            }
        }, !isWifi);

    }

    public static void sendUdpMessage(String code, String message) {
        if (sender != null && message != null) {
            String uid = DeviceInfo.getUid();
            if (!StringUtil.isEmpty(uid)) {
                // the same message is not resent within two minutes
                if(lastUdpTime > 0
                        && SystemClock.elapsedRealtime() - lastUdpTime < 2 * 60 * 1000
                        && message.equals(lastUdpMessage)){
                    logger.infoFormat("[UDP] cancel send %s %s", code, message);
                }else {
                    // Recorded before queueing, so a send that later fails still blocks the same
                    // text for two minutes.
                    lastUdpMessage = message;
                    lastUdpTime = SystemClock.elapsedRealtime();
                    Map<String, String> map = new HashMap<String, String>();
                    map.put(KEY_CODE, code);
                    map.put(KEY_UID, uid);
                    map.put(KEY_MESSAGE, message);
                    map.put(KEY_VERSION, AppConfig.version);
                    map.put("vhost", AppConfig.vhost);
                    JSONObject json = new JSONObject(map);
                    // The JSON is encoded with the platform default charset.
                    sender.execute(new UdpSendTask(json.toString().getBytes()));
                }
            }
        }
    }

    public static void sendUdpError(String code, Throwable ex) {
        // Falls back to the exception's simple class name when it has no message.
        String reason = ex.getMessage() != null ? ex.getMessage() : ex.getClass().getSimpleName();
        sendUdpMessage(code, reason);
    }

    /**
     * On an OK status the callback gets onSuccess, on any other status onFailure; if building or
     * sending the request throws, the error is only logged and the callback is not called.
     */
    private static void uploadFileInfo(File file, final String path, final UploadCallback callback) {
        try {
            Request2 req = Request2.create(FILE_INFO_PATH);
            Map<String, String> map = new HashMap<String, String>();
            map.put(KEY_FILE_NAME, file.getName());
            map.put(KEY_VERSION, AppConfig.version);
            map.put(KEY_MESSAGE, commitInfo);
            map.put(KEY_PATH, path);
            JSONObject json = new JSONObject(map);
            byte[] info = json.toString().getBytes(ENCODING);
            req.setBody(info);
            LWP.send(req, new ResponseHandler() {
                public void onResponse(Response2 response) {
                    logger.debugFormat("[Log] upload log file info result %s", response.status());
                    if (response.status() == Constants.Status.OK) {
                        callback.onSuccess();
                    } else {
                        callback.onFailure();
                    }
                }

                @Override
                public void on(Object response) {
                    onResponse((Response2) response);
                }
            });
        } catch (Exception e) {
            logger.error("[Log] upload error", e);
        }
    }

    public static void uploadPerfFile(final File file, boolean isWifi, final UploadCallback callback) {
        try {

            Request2 req = Request2.create(STAT_PATH);
            if (!isWifi) {
                // When isWifi is false the request carries the wifiOnly attribute set to true.
                req.attr(AttributeKeys.wifiOnly).set(true);
            }

            long length = file.length();
            // Files over 512000 bytes are refused with onFailure and nothing is sent.
            if (length > 500 * 1024) {
                logger.info("[Log] perf log file too large, " + length + " bytes");
                callback.onFailure();
            } else {
                InputStream in = new FileInputStream(file);
                // The size check keeps the length small enough for the int cast.
                byte[] data = new byte[(int) length];
                in.read(data);
                in.close();

                req.setBody(data);

                LWP.send(req, new ResponseHandler() {
                    public void onResponse(Response2 response) {
                        logger.infoFormat("[Log] upload perf log file info result %s", response.status());
                        if (response.status() == Constants.Status.OK) {
                            callback.onSuccess();
                        } else {
                            callback.onFailure();
                        }
                    }

                    @Override
                    public void on(Object response) {
                        onResponse((Response2) response);
                    }
                });
            }
        } catch (Exception e) {
            // Read or send failures are only logged; the callback is not called.
            logger.error("[Log] upload error", e);
        }
    }

    // payloads over 50 bytes are compressed and marked with the zip flag
    private static byte[] buildPayload(byte[] s) throws IOException {

        // Layout: EMPTY, then the zip flag line if compressed, then "len:N" and two line breaks,
        // then the payload. Example: a 30-byte message gives "len:30" and two line breaks before
        // its 30 bytes, while a 200-byte message is compressed and N is the compressed size.
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        output.write(EMPTY);

        byte[] payload = s;
        if (s.length > 50) {
            byte[] zip = Compressor.compress(s);
            payload = zip;
            output.write(ZIP_FLAG);
        }

        StringBuilder lenBuilder = new StringBuilder();
        // The length counts the bytes actually sent, so it is the compressed size when compression
        // was applied.
        lenBuilder.append("len:").append(payload.length).append("\n").append("\n");
        output.write(lenBuilder.toString().getBytes());
        output.write(payload);

        return output.toByteArray();
    }

    static class UdpSendTask extends TaskExecutor.Task {
        byte[] payload;

        UdpSendTask(byte[] s) {
            super("udp");
            payload = s;
        }

        @Override
        public void run() {

            InetAddress address = resolveHost();
            // With no resolved address the message is dropped without retrying.
            if (address != null) {

                DatagramSocket s = null;
                try {
                    byte[] data = buildPayload(payload);
                    s = new DatagramSocket();
                    s.setSoTimeout(1000);
                    // One datagram per message to UDP_PORT; no reply is read.
                    s.send(new DatagramPacket(data, data.length, address, UDP_PORT));
                } catch (Exception e) {
                    logger.error("[UDP] send error", e);
                } finally {
                    if (s != null) {
                        // Each task opens its own socket and closes it here whether or not the
                        // send succeeded.
                        s.close();
                    }
                }
            }
        }

    }

}
