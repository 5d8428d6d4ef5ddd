/*
 * Saves either the user's avatar or one profile field to the server and mirrors the result into
 * the stored user info, reporting the outcome through SaveCallback with the caller's position. An
 * avatar save has three steps. uploadAvatar requests an upload signature. onSuccess2 then posts
 * the file to the returned URL on a background task. A successful upload is confirmed with a
 * callback request, and the image URL it returns becomes the new avatar. A field save sends one
 * update request, and onSuccess2 then copies pendingValue into the matching field. Each step
 * registers this object in RequestRegistry under its own id, and setCallback must be called before
 * any response arrives.
 */
package cn.taltatra.obdalin.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.widget.ImageView;

import cn.taltatra.obdalin.R;
import cn.taltatra.obdalin.ZfwApplication;
import cn.taltatra.obdalin.activity.LoginActivity;
import cn.taltatra.obdalin.activity.UserInfoActivity;
import cn.taltatra.obdalin.bean.UploadAvatarbean;
import cn.taltatra.obdalin.dbhelp.UserInfo;
import cn.taltatra.obdalin.request.ApiRequests;
import cn.taltatra.obdalin.request.RequestCallback;
import cn.taltatra.obdalin.request.RequestRegistry;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.obdalin.idl.person.PersonInfoProto;
import com.obdalin.idl.upyun.UpyunFromApiProto;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

public class AvatarAndProfileUploader implements RequestCallback {

    /**
     * Every outcome calls this without a null check, so setCallback has to come before starting a
     * save.
     */
    private SaveCallback callback;
    /**
     * The three ids are fixed at construction and tell onSuccess2 and onError which step a
     * response belongs to. A step is not resent while its earlier request is still registered.
     */
    private int signatureRequestId;
    private int callbackRequestId;
    private int updateRequestId;
    private File avatarFile;
    private String avatarPath;
    private ImageView avatarView;
    private Context context;
    /**
     * The position is handed back on every callback and chooses which profile field pendingValue
     * updates. A new call overwrites it, so overlapping saves report the later position.
     */
    private int position;
    private ImageLoader imageLoader;
    private PersonInfoProto.PersonInfoParam.Builder infoBuilder;
    private RequestErrorReporter errorReporter;
    /**
     * This value is stored locally only after the server accepts the update.
     */
    private String pendingValue;
    /**
     * Fetched from the application at the start of each save and written back through
     * saveUserInfo.
     */
    private UserInfo userInfo;
    private ZfwApplication application;

    public AvatarAndProfileUploader(Context context) {
        this.signatureRequestId = RequestRegistry.generateId();
        this.callbackRequestId = RequestRegistry.generateId();
        this.updateRequestId = RequestRegistry.generateId();
        this.context = context;
        errorReporter = new RequestErrorReporter();
    }

    /**
     * Persists the record first, then hands it to the application, so later reads from the
     * application see the change.
     */
    private void saveUserInfo() {
        userInfo.save();
        application.setUserInfo(userInfo);
    }

    public interface SaveCallback {
        void onSaveSuccess(int position);

        void onSaveFailure(int position);
    }

    /**
     * Builds from the builder passed to updatePersonInfo, so infoBuilder must already be set.
     * While the update id is still registered, this call sends nothing and triggers no callback.
     */
    public void sendPersonInfoUpdate() {
        PersonInfoProto.PersonInfoParam stUserInfo = infoBuilder.build();
        if (!RequestRegistry.getInstance().hasCallback(updateRequestId)) {
            String tag = getClass().getSimpleName() + "-PersonInfoService/updatePersonInfo";
            RequestRegistry.getInstance().register(this, tag, updateRequestId);
            ApiRequests apiRequest = new ApiRequests();
            apiRequest.updatePersonInfo(updateRequestId, stUserInfo);
        }

    }

    /**
     * @param position   要上传的头像类型
     * @param avatarView 要把图片设置到哪里去
     */
    public void uploadAvatar(int position, ImageView avatarView, String imagePath, File avatarFile, ImageLoader imageLoader) {
        // Everything needed later is kept on this object, because the file upload and the view
        // update run in later callbacks.
        this.position = position;
        this.avatarFile = avatarFile;
        avatarPath = imagePath;
        this.imageLoader = imageLoader;
        this.avatarView = avatarView;
        application = ZfwApplication.getInstance();
        userInfo = application.getUserInfo();
        // Only the signature request goes out here; the upload itself starts when its response
        // reaches onSuccess2.
        if (!RequestRegistry.getInstance().hasCallback(signatureRequestId)) {
            String tag = getClass().getSimpleName() + "-UpyunService/getSignature";
            RequestRegistry.getInstance().register(this, tag, signatureRequestId);
            ApiRequests apiRequest = new ApiRequests();
            apiRequest.getSignature(signatureRequestId);
        }
    }


    @Override
    public void onSuccess2(int requestId, Object responseContent) {
        // Unregistering first frees the id, so the next step or a retry can register with it
        // again.
        if (RequestRegistry.getInstance().hasCallback(requestId)) {
            RequestRegistry.getInstance().unregister(requestId);
        }
        // Signature step: the response supplies the upload URL plus the signature and policy form
        // fields that are sent with the file.
        if (requestId == signatureRequestId) {
            UpyunFromApiProto.SignatureResponse stResponse = (UpyunFromApiProto.SignatureResponse) responseContent;
            if (stResponse != null) {
                String url = stResponse.getUrl();
                String signature = stResponse.getSignature();
                String policy = stResponse.getPolicy();
                Map<String, String> params = new HashMap<>();
                params.put("signature", signature);
                params.put("policy", policy);
                // With no file to send, the chain stops here and reports failure.
                if (avatarFile != null) {
                    uploadFile(url, params, avatarFile);
                } else {
                    ToastHelper.showToast(context, "保存失败");
                    callback.onSaveFailure(position);
                }
            } else {
                ToastHelper.showToast(context, "保存失败");
                callback.onSaveFailure(position);
            }
        } else if (requestId == callbackRequestId) {
            UpyunFromApiProto.CallbackResponse stResponse = (UpyunFromApiProto.CallbackResponse) responseContent;
            if (stResponse != null) {
                String imgUrl = stResponse.getImgUrl();
                if (!TextUtils.isEmpty(imgUrl)) {
                    // With a local path the image loader is not used, even if the local file can't be shown
                    boolean hasLocalPath = false;
                    if (!TextUtils.isEmpty(avatarPath)) {
                        hasLocalPath = true;
                        File checkFile = new File(avatarPath);
                        if (checkFile != null && checkFile.exists()) {
                            Uri fileUri = Uri.fromFile(avatarFile);
                            try {
                                Bitmap uploadBitmap = MediaStore.Images.Media.getBitmap(context.getContentResolver(), fileUri);
                                avatarView.setImageBitmap(uploadBitmap);
                                // The local copy is deleted only after it has been shown. A decode
                                // error is swallowed, which leaves the view and the file as they
                                // were while the save still goes on.
                                StorageDir.deleteFile(avatarPath);
                            } catch (FileNotFoundException e) {
                            } catch (IOException e) {
                            }
                        }
                    }
                    if (!hasLocalPath) {
                        try {
                            imageLoader.displayImage(imgUrl, avatarView, DisplayOptions.avatarOptions);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // The URL is saved and success is reported however the view was updated.
                    userInfo.setAvatar(imgUrl);
                    saveUserInfo();
                    callback.onSaveSuccess(position);
                } else {
                    ToastHelper.showToast(context, "保存失败");
                    callback.onSaveFailure(position);
                }
            } else {
                // Unlike the other failure paths, a null confirmation response fails without a
                // toast.
                callback.onSaveFailure(position);
            }
        } else if (requestId == updateRequestId) {
            PersonInfoProto.PersonInfoUpdateResponse stUserInfoResponse;
            stUserInfoResponse = (PersonInfoProto.PersonInfoUpdateResponse) responseContent;
            if (stUserInfoResponse != null) {
                // Only positions 2, 7 and 8 map to name, company and title. Any other position,
                // for example 5, reports success without changing the local record.
                switch (position) {
                    case 2:
                        userInfo.setName(pendingValue);
                        saveUserInfo();
                        break;
                    case 7:
                        userInfo.setCompany(pendingValue);
                        saveUserInfo();
                        break;
                    case 8:
                        userInfo.setTitle(pendingValue);
                        saveUserInfo();
                        break;
                    default:
                        break;
                }
                callback.onSaveSuccess(position);
            } else {
                ToastHelper.showToast(context, "保存失败");
                callback.onSaveFailure(position);
            }
        }
    }

    @Override
    public void onError(int requestId, String tag, int code, String msg) {
        // Every error first reports failure for the current position, then frees the id for a
        // retry.
        callback.onSaveFailure(position);
        if (RequestRegistry.getInstance().hasCallback(requestId)) {
            RequestRegistry.getInstance().unregister(requestId);
        }
        // Codes 40101 and 40102 open the login screen and 40001 shows the re-login dialog. Any
        // other code shows the server message and is logged with the request's tag.
        if (code == 40102 || code == 40101) {
            context.startActivity(new Intent(context, LoginActivity.class));
            ((UserInfoActivity) context).overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
        } else if (code == 40001) {
            new ReLoginDialog(context).show(false, true, true);
        } else {
            // Appending "" turns a null msg into the text "null" rather than passing null.
            ToastHelper.showToast(context, msg + "");
            if (errorReporter == null) {
                errorReporter = new RequestErrorReporter();
            }
            errorReporter.reportException(tag, code, false);
        }
    }

    /**
     * The builder must already carry the new value for the server; value is what gets stored
     * locally on success.
     */
    public void updatePersonInfo(int position, String value, PersonInfoProto.PersonInfoParam.Builder builder) {
        this.position = position;
        pendingValue = value;
        infoBuilder = builder;
        application = ZfwApplication.getInstance();
        userInfo = application.getUserInfo();
        sendPersonInfoUpdate();
    }

    public void setCallback(SaveCallback cb) {
        callback = cb;
    }

    /**
     * Posts the file as the "file" form part with the given params and parses the reply into
     * UploadAvatarbean.
     */
    public void uploadFile(final String url, final Map params,
                           final File file) {
        // Each call runs on a newly created cached thread pool instead of AsyncTask's shared
        // serial executor.
        new AsyncTask() {
            @Override
            protected Object doInBackground(Object[] args) {
                // Any exception is printed and becomes a null result, which onUploaded treats as
                // failure.
                UploadAvatarbean bean = null;
                try {
                    bean = (UploadAvatarbean) HttpUploader.upload(url, file, "file", params, UploadAvatarbean.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return bean;
            }

            // Runs on the main thread through onPostExecute. Only result code 200 moves on, and
            // the whole upload result is sent in the confirmation request.
            protected void onUploaded(UploadAvatarbean result) {
                super.onPostExecute(result);
                if (result != null && result.getCode() == 200) {
                    if (!RequestRegistry.getInstance().hasCallback(callbackRequestId)) {
                        String tag = getClass().getSimpleName() + "-UpyunService/uploadCallback";
                        // The outer object is registered, so the confirmation response reaches
                        // onSuccess2 rather than this task.
                        RequestRegistry.getInstance().register(AvatarAndProfileUploader.this, tag, callbackRequestId);
                        ApiRequests apiRequest = new ApiRequests();
                        apiRequest.uploadCallback(callbackRequestId, result);
                    }
                } else {
                    // This failure path shows no toast.
                    callback.onSaveFailure(position);
                }
            }

            @Override
            protected void onPostExecute(Object o) {
                onUploaded((UploadAvatarbean) o);
            }

        }.executeOnExecutor(Executors.newCachedThreadPool());
    }
}
