/*
 * Shares one item, built from the title, text, image path and link given to the constructor, to
 * Weibo, QQ or WeChat through their SDKs, or hands it to another installed app by intent. Images
 * come from two helpers that both check the image loader's disk cache first. resolveImagePath
 * returns a file path, which QQ uses, and loadThumbnail returns a Bitmap, which Weibo and WeChat
 * use. QQ and WeChat truncate title and description in place, so later shares from the same
 * instance use the shortened text. share() starts only the Weibo path.
 */
package cn.taltatra.obdalin.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import cn.taltatra.obdalin.AppConstants;
import cn.taltatra.obdalin.R;

import com.growingio.android.sdk.agent.VdsAgent;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;
import com.tencent.connect.auth.QQAuth;
import com.tencent.connect.share.QQShare;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class ShareHelper {
    private Context context;
    private String title;
    private String content;
    private String imagePath;
    private String linkUrl;
    private String qqAppId = "";

    private QQAuth qqAuth;
    private String extraText = "";


    /**
     * Starts as a copy of content and is the text actually shared; QQ and WeChat may shorten it.
     */
    private String description = "";

    /**
     * Created and registered in the constructor, so every instance registers with the Weibo SDK
     * even if Weibo is never used.
     */
    private IWeiboShareAPI weiboApi = null;

    public ShareHelper(Context context, String title, String content, String imagePath, String linkUrl) {
        this.context = context;
        this.title = title;
        this.content = content;
        this.imagePath = imagePath;
        this.linkUrl = linkUrl;
        description = this.content;
        weiboApi = WeiboShareSDK.createWeiboAPI(context, "YOUR_WEIBO_APP_KEY");
        weiboApi.registerApp();
    }

    /**
     * 判断app是否安装
     *
     * @param packageName 要判断app的包名
     */
    public static boolean isAppInstalled(Context context, String packageName) {
        // Null or empty names return false. Otherwise the result is true only if the package
        // manager finds the application info; the flag also matches apps uninstalled with their
        // data kept.
        boolean installed = false;
        if (packageName == null || "".equals(packageName))
            return installed;
        try {
            context.getPackageManager().getApplicationInfo(
                    packageName, PackageManager.GET_UNINSTALLED_PACKAGES);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }
        return installed;
    }

    /**
     * Sends text plus image in one Weibo request, using the current time in milliseconds as the
     * transaction id.
     */
    @SuppressWarnings("static-access")
    private void shareToWeibo() {
        WeiboMultiMessage weiboMessage = new WeiboMultiMessage();// 初始化微博的分享消息
        weiboMessage.textObject = buildTextObject();
        weiboMessage.imageObject = buildImageObject();

        SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
        request.transaction = String.valueOf(System.currentTimeMillis());
        request.multiMessage = weiboMessage;

        AuthInfo authInfo = new AuthInfo(context, "YOUR_WEIBO_APP_KEY", "https://api.weibo.com/oauth2/default.html",
                "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
        // A stored token is passed if there is one; otherwise an empty token is sent.
        Oauth2AccessToken accessToken = AccessTokenKeeper.readAccessToken(context);
        String token = "";
        if (accessToken != null) {
            token = accessToken.getToken();
        }
        weiboApi.sendRequest((Activity) context, request, authInfo, token, new WeiboAuthListener() {

            @Override
            public void onWeiboException(WeiboException arg0) {
            }

            @Override
            public void onComplete(Bundle bundle) {
                // A valid token from the auth result is stored for the next share; otherwise the
                // bundle's "code" value is shown. Exceptions and cancellation are ignored.
                Oauth2AccessToken newToken = Oauth2AccessToken.parseAccessToken(bundle);
                if (newToken.isSessionValid()) {
                    AccessTokenKeeper.writeAccessToken(context, newToken);
                } else {
                    String code = bundle.getString("code", "");
                    ToastHelper.showToast(context, code);
                }
            }

            @Override
            public void onCancel() {
            }
        });
    }


    /**
     * 创建文本消息对象。
     *
     * @return 文本消息对象。
     */
    private TextObject buildTextObject() {
        TextObject textObject = new TextObject();
        String text = this.linkUrl + " " + this.description;
        // The text is the link, a space, then the description, cut to 140 characters. For example,
        // a 30-character link and a 200-character description make 231 characters; trimming to 140
        // loses the end of the description but keeps the link whole.
        textObject.text = (text.length() > 140) ? text.substring(0, 140) : text;
        return textObject;
    }

    //创建多媒体分享类
    private ImageObject buildImageObject() {
        ImageObject imageObject = new ImageObject();
        // loadThumbnail may return null, and that null is passed straight through.
        imageObject.setImageObject(loadThumbnail());
        return imageObject;
    }

    /**
     * 获取分享的唯一标识,用serialisable区分不同的分享
     *
     * @param serialisable
     */
    public String uniqueTransaction(String serialisable) {
        // Null gives just the current milliseconds. Otherwise the prefix is joined directly to
        // them, as "webpage" followed by the digits.
        return serialisable == null ? String.valueOf(System.currentTimeMillis()) : serialisable + System.currentTimeMillis();
    }

    public void shareToQQ() {
        // Sharing proceeds only when the QQ package is installed; otherwise a toast says it is
        // missing.
        if (isAppInstalled(context, "com.tencent.mobileqq")) {
            qqAppId = "YOUR_QQ_APP_ID";
            qqAuth = QQAuth.createInstance(qqAppId, context);

            final Bundle params = new Bundle();
            // Title is cut to 50 characters and description to 1000, overwriting the fields
            // themselves.
            if (!TextUtils.isEmpty(title) && title.length() > 50) {
                title = title.substring(0, 50);
            }
            if (!TextUtils.isEmpty(description) && description.length() > 1000) {
                description = description.substring(0, 1000);
            }
            params.putString("title", title);
            params.putString("targetUrl", linkUrl);
            params.putString("summary", description);
            // The image is a local file path and is left out when empty.
            String path = resolveImagePath();
            if (!TextUtils.isEmpty(path)) {
                params.putString("imageUrl", path);
            }
            params.putString("appName", context.getString(R.string.app_name));
            params.putInt("req_type", 1);
            params.putInt("cflag", 0);
            doQQShare(params);
        } else {
            VdsAgent.showToast(Toast.makeText(context, "您还未安装QQ", Toast.LENGTH_SHORT));
        }
    }

    /**
     * Copies the asset in 5 KB chunks, and only when nothing exists at publicPath yet. An existing
     * file is kept even if its contents differ.
     */
    public void copyAssetToFile(Context context, String assetFileName, String publicPath) throws IOException {
        File file = new File(publicPath);
        if (file == null || !file.exists()) {
            FileOutputStream fos = new FileOutputStream(publicPath);

            InputStream in = context.getResources().getAssets().open(assetFileName);
            int readlen; // 读出的字节数
            byte[] buffer = new byte[5 * 1024];
            while ((readlen = in.read(buffer)) > 0) {
                fos.write(buffer, 0, readlen);
            }

            fos.close();
            in.close();
        }
    }

    /**
     * context must be an Activity, and qqAuth must already be set by shareToQQ. The SDK call is
     * made from a new thread.
     */
    public void doQQShare(final Bundle params) {
        final QQShare share = new QQShare(context, qqAuth.getQQToken());
        final Activity activity = (Activity) context;
        new Thread(new Runnable() {

            @Override
            public void run() {
                share.shareToQQ(activity, params, new IUiListener() {

                    @Override
                    public void onError(UiError error) {
                        Looper.prepare();
                        // A QQ error is reported with AppConstants.defaultText as the url and
                        // isShare true, so the report is labelled as a share.
                        new RequestErrorReporter().reportException(AppConstants.defaultText, error.errorCode, true);
                        Looper.loop();
                    }

                    @Override
                    public void onComplete(Object response) {
                    }

                    @Override
                    public void onCancel() {
                    }
                });
            }
        }).start();
    }

    /**
     * true posts to the WeChat timeline, false to a chat session.
     */
    public void shareToWeChat(boolean isTimeLineCb) {
        if (isAppInstalled(context, "com.tencent.mm")) {
            IWXAPI wxapi = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID", true);
            wxapi.registerApp("YOUR_WECHAT_APP_ID");

            // A timeline share needs the installed WeChat to report an API level of at least
            // 0x21020001; below that only a toast is shown.
            if (isTimeLineCb && wxapi.getWXAppSupportAPI() < 0x21020001) {
                VdsAgent.showToast(Toast.makeText(context, "抱歉，您的微信版本暂不支持分享到朋友圈", Toast.LENGTH_LONG));
            } else {
                WXWebpageObject webpage = new WXWebpageObject();

                WXMediaMessage msg = new WXMediaMessage(webpage);
                if (!TextUtils.isEmpty(title) && title.length() > 50) {
                    title = title.substring(0, 50);
                }
                if (!TextUtils.isEmpty(description) && description.length() > 1000) {
                    description = description.substring(0, 1000);
                }
                msg.title = title;
                msg.description = description;
                webpage.webpageUrl = linkUrl;
                // Nothing is sent without a thumbnail: a null bitmap ends the share with a failure
                // toast.
                Bitmap bitmap = loadThumbnail();
                if (bitmap != null) {
                    msg.thumbData = WeixinUtil.bmpToByteArray(bitmap, true);
                } else {
                    VdsAgent.showToast(Toast.makeText(context, "分享失败", Toast.LENGTH_SHORT));
                    return;
                }

                SendMessageToWX.Req req = new SendMessageToWX.Req();
                // The transaction is "webpage" followed by the current milliseconds.
                req.transaction = uniqueTransaction("webpage");
                req.message = msg;
                req.scene = isTimeLineCb ? SendMessageToWX.Req.WXSceneTimeline
                        : SendMessageToWX.Req.WXSceneSession;
                wxapi.sendReq(req);
            }

        } else {
            VdsAgent.showToast(Toast.makeText(context, "您还未安装微信", Toast.LENGTH_SHORT));
        }
    }


    /**
     * Returns a local file for the share image: the image loader's disk cache first, then
     * ImageSDCardCacheUtil; with no imagePath, the bundled logo copied out of assets.
     */
    public String resolveImagePath() {
        String path = "";
        ImageLoader imageLoader = ImageLoader.getInstance();
        File cacheFile;
        if (!TextUtils.isEmpty(imagePath)) {
            cacheFile = imageLoader.getDiskCache().get(imagePath);
            path = cacheFile.getPath();
            // An empty or missing disk-cache path is replaced by the path that
            // ImageSDCardCacheUtil gives for imagePath.
            if (TextUtils.isEmpty(path) || !new File(path).exists()) {
                path = ImageSDCardCacheUtil.getInstance().getCachePath(context, imagePath);
            } else {
                File checkFile = new File(path);
                if (checkFile == null || !checkFile.exists()) {
                    path = ImageSDCardCacheUtil.getInstance().getCachePath(context, imagePath);
                }
            }
        } else {
            // With no imagePath, the logo is copied from assets into IMAGE_DIR once and reused
            // after that. A failed copy still returns the path.
            path = AppConstants.FilePaths.IMAGE_DIR + "zan_logo.png";
            File logoFile = new File(path);
            if (logoFile == null || !logoFile.exists()) {
                try {
                    copyAssetToFile(context, "zan_logo.png", path);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return path;
    }

    /**
     * The target app is found by package name. Versions above 50501 get a custom action intent,
     * older versions are simply launched, and a missing app opens a web page in the browser.
     */
    public void shareToRenmai(boolean isRenmaiFriend) {
        PackageManager packageManager = context.getPackageManager();
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo("com.itcalf.taltatra", 0);
            if (packageInfo != null) {
                if (packageInfo.versionCode > 50501) {
                    Intent intent = new Intent();
                    // The flag picks the friend action, which carries title and type extras, or
                    // the other action, which carries shareType and webUrl. Both carry content and
                    // the raw imagePath.
                    if (isRenmaiFriend) {
                        intent.setAction("heliao.android.intent.action.friend");
                        intent.putExtra("toForwardContent", content);
                        intent.putExtra("toForwardPic", imagePath);
                        intent.putExtra("type", 2);
                        intent.putExtra("title", title);
                        intent.putExtra("toForwardUrl", linkUrl);
                    } else {
                        intent.setAction("heliao.android.intent.action.renmaiquan");
                        intent.putExtra("toForwardContent", content);
                        intent.putExtra("toForwardPic", imagePath);
                        intent.putExtra("shareType", 2); // 分享类型
                        intent.putExtra("webUrl", linkUrl); // 网站地址
                    }
                    context.startActivity(intent);
                } else {
                    Intent intent = packageManager.getLaunchIntentForPackage("com.itcalf.taltatra");
                    context.startActivity(intent);
                }
            } else {
                Uri uri = Uri.parse("http://www.social-app.example");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                context.startActivity(intent);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            Uri uri = Uri.parse("http://www.social-app.example");
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            Intent intent = packageManager.getLaunchIntentForPackage("com.itcalf.taltatra");
            context.startActivity(intent);
        }

    }

    /**
     * Tries the disk cache, then imagePath as a local file, then ImageSDCardCacheUtil, and uses the
     * bundled logo only when imagePath is empty. May return null if decoding fails.
     */
    public Bitmap loadThumbnail() {
        String path = null;
        ImageLoader imageLoader = ImageLoader.getInstance();
        File cacheFile;
        if (!TextUtils.isEmpty(imagePath)) {
            cacheFile = imageLoader.getDiskCache().get(imagePath);
            path = cacheFile.getPath();
            // When the disk cache has no file, imagePath itself is used if it names an existing
            // local file.
            if (TextUtils.isEmpty(path) || !new File(path).exists()) {
                File checkFile = new File(imagePath);
                if (checkFile != null && checkFile.exists()) {
                    path = imagePath;
                }
            }
        }
        Bitmap bitmap;
        if (!TextUtils.isEmpty(path)) {
            File pathFile = new File(path);
            // A chosen path that does not exist falls through to ImageSDCardCacheUtil, which looks
            // the bitmap up by imagePath.
            if (pathFile != null && pathFile.exists()) {
                bitmap = BitmapFactory.decodeFile(path);
            } else {
                bitmap = ImageSDCardCacheUtil.getInstance().getBitmap(context, imagePath);
            }
        } else {
            // With no imagePath, the bundled logo resource is decoded, so this branch does not
            // return null for a missing image.
            bitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.zan_logo);
        }
        return bitmap;
    }

    /**
     * Only the Weibo path is triggered here; QQ, WeChat and the other app are called directly.
     */
    public void share() {
        shareToWeibo();
    }

}
