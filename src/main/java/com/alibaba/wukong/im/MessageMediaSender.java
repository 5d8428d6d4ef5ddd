/*
 * Sends a message entity to the server, first uploading its attachment when the attachment's url
 * is a local path. execute checks the content and chooses between a direct send and an upload.
 * uploadOne and uploadStream follow the same pattern. Each registers an UploadListener and
 * forwards progress below 100 to the callback. On success each replaces the part's url with the
 * one resolved from the returned media id, reports 100, then calls MessageRpc.send2 with the same
 * callback. uploadStream also consults an AudioStreamControllerImpl whose state can stop the send.
 */
package com.alibaba.wukong.im;

import android.util.Log;

import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.context.IMModule;
import com.alibaba.wukong.im.utils.Utils;
import com.selrovel.protocol.media.MediaIdEncodingException;
import com.selrovel.protocol.media.MediaIds;

public class MessageMediaSender {

    /**
     * Precondition: part is msg's own content, so rewriting part.url on success changes what send2
     * sends. An upload error ends with 101005 and no send.
     */
    private static void uploadOne(final ContentPayload.AttachmentPayload part, final MessageEntity msg, final Callback<MessageEntity> callback) {
        //if content is not local path, send message directly
        if (Utils.isLocalUrl(part.url)) {
            UploadListener listener = new UploadListener() {
                @Override
                public void onUploadProgress(String migrateId, int fileSize, int length, int percent) {
                    // Stored for every step including 100, but the callback only hears values
                    // below 100. The final 100 is reported from onUploadSuccess just before the
                    // send, so callers see 100 once.
                    msg.mSendProgress = percent;
                    if (percent < 100 && callback != null) {
                        callback.onProgress(msg, percent);
                    }
                }

                @Override
                public void onUploadFailed(String migrateId, int errorCode, String msg) {
                    TraceUtils.logError("[TAG] MsgSender uploadOne fail", "Upload err " + errorCode + " " + msg);
                    if (callback != null) {
                        callback.onException("101005", "UPLOAD_ERR");
                    }
                }

                @Override
                public void onUploadSuccess(String transactionId, String mediaId) {
                    TraceUtils.logInfo("[TAG] MsgSender uploadOne finish", "Upload suc");
                    try {
                        part.url = MediaIds.resolve(mediaId);
                    } catch (MediaIdEncodingException e) {
                        Log.e("MessageMediaSender", "transfer mediaid to url failed");
                    }
                    if (callback != null) {
                        callback.onProgress(msg, 100);
                    }
                    // The same callback then receives the send result, so one callback sees upload
                    // progress followed by the send outcome.
                    IMModule.getInstance().getMessageRpc().send2(msg, callback);
                }
            };
            UploadManager.getInstance().uploadPath(part.url, listener);
        } else {
            // A url that is not local is sent as is, with no upload and no progress calls.
            IMModule.getInstance().getMessageRpc().send2(msg, callback);
        }
    }

    /**
     * Missing content fails with 101002 before anything is sent. Only AttachmentPayload content
     * goes through uploadOne; any other content type is sent directly.
     */
    public static void execute(final MessageEntity msg, final Callback<MessageEntity> callback) {
        if (msg.mMessageContent == null) {
            if (callback != null) {
                callback.onException("101002", "PARAMETER_ERR messageContent is null");
            }
            return;
        }

        if (msg.mMessageContent instanceof ContentPayload.AttachmentPayload) {
            ContentPayload.AttachmentPayload part = (ContentPayload.AttachmentPayload) msg.mMessageContent;
            uploadOne(part, msg, callback);
        } else {
            IMModule.getInstance().getMessageRpc().send2(msg, callback);
        }
        // Runs once dispatch has started. For attachments the upload continues asynchronously, so
        // this log does not mean the upload has finished.
        TraceUtils.logInfo("[TAG] MsgSender execute", "start upload type=" + msg.mMessageContent.type());
    }

    /**
     * Returns without calling the callback when the content is not an attachment or msg has no
     * controller.
     */
    public static void uploadStream(final MessageEntity msg, final Callback<MessageEntity> callback) {
        TraceUtils.logInfo("[TAG] MsgSender uploadStream", "start uploadStream");

        final AudioStreamControllerImpl controller = msg.mController;
        if (!(msg.mMessageContent instanceof ContentPayload.AttachmentPayload) || controller == null) {
            return;
        }
        final ContentPayload.AttachmentPayload part = (ContentPayload.AttachmentPayload) msg.mMessageContent;
        if (Utils.isLocalUrl(part.url)) {
            UploadListener listener = new UploadListener() {
                @Override
                public void onUploadProgress(String migrateId, int fileSize, int length, int percent) {
                    msg.mSendProgress = percent;
                    if (percent < 100 && callback != null) {
                        callback.onProgress(msg, percent);
                    }
                }

                @Override
                public void onUploadSuccess(String transactionId, String mediaId) {
                    TraceUtils.logInfo("[TAG] MsgSender uploadStream finish", "Upload suc");
                    try {
                        part.url = MediaIds.resolve(mediaId);
                    } catch (MediaIdEncodingException e) {
                        Log.e("MessageMediaSender", "transfer mediaid to url failed");
                    }
                    // state 2: the stream was canceled
                    if (controller.getState() == 2) {
                        if (callback != null) {
                            callback.onException("101008", "CANCELED_ERR");
                        }
                    } else {
                        if (callback != null) {
                            callback.onProgress(msg, 100);
                        }
                        IMModule.getInstance().getMessageRpc().send2(msg, callback);
                    }
                }

                @Override
                public void onUploadFailed(String migrateId, int errorCode, String msg) {
                    TraceUtils.logError("[TAG] MsgSender uploadStream fail", "Upload err " + errorCode + " " + msg);
                    if (callback != null) {
                        // A failure on a canceled stream is reported as 101008 rather than 101005,
                        // so callers can tell a cancel from an upload error.
                        if (controller.getState() == 2) {
                            callback.onException("101008", "CANCELED_ERR");
                        } else {
                            callback.onException("101005", "UPLOAD_ERR");
                        }
                    }
                }
            };
            // The handle returned by uploadFilePath is stored on the controller, whose getState is
            // what the listener consults.
            controller.setUploader(UploadManager.getInstance().uploadFilePath(part.url, listener));
        } else {
            IMModule.getInstance().getMessageRpc().send2(msg, callback);
        }
    }
}
