/*
 * Shares a web link with a thumbnail through the WeChat SDK, either to a chat or to the timeline.
 * The constructor stores title, description, image and link. share2Tencent checks that the app is
 * installed and the API level, builds the webpage message, and sends it only if getUserPic
 * produces a thumbnail.
 */
package cn.taltatra.obdalin.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.widget.Toast;

import cn.taltatra.obdalin.R;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.File;

/**
 * 微信分享
 */
public class ShareUtil {
    private Context ct;
    private String title;
    private String desc;
    private String picUrl;
    private String url;
    private String titleString = "";
    private String contentString = "";

    /***
     * 构造方法
     *
     * @param ct
     * @param title  标题
     * @param desc   描述
     * @param picUrl 图片URL
     * @param url    链接URL
     */
    public ShareUtil(Context ct, String title, String desc, String picUrl, String url) {
        this.ct = ct;
        this.title = title;
        this.desc = desc;
        this.picUrl = picUrl;
        this.url = url;

        // The description actually sent is contentString, copied from desc here.
        contentString = this.desc;
    }

    /**
     * 分享到微信
     *
     * @param is2TimeLine true:发送到朋友圈，否则发给好友
     */
    public void share2Tencent(boolean is2TimeLine) {
        // With the package absent only a toast is shown and no API object is created.
        if (checkApkExist(ct, "com.tencent.mm")) {
            IWXAPI api = WXAPIFactory.createWXAPI(ct, "YOUR_WEIXIN_APP_ID", true);
            api.registerApp("YOUR_WEIXIN_APP_ID");
            // The API level check applies only to timeline sharing; chat sharing skips it.
            if (is2TimeLine && api.getWXAppSupportAPI() < 0x21020001) {//微信版本不支持分享朋友圈
                Toast.makeText(ct, "抱歉，您的微信版本暂不支持分享到朋友圈", Toast.LENGTH_LONG).show();
            } else {
                WXWebpageObject webpage = new WXWebpageObject();
                WXMediaMessage msg = new WXMediaMessage(webpage);
                msg.title = title;
                msg.description = contentString;
                webpage.webpageUrl = url;
                // A null thumbnail stops the share with a failure toast, for example when
                // getUserPic falls back to ImageSDCardCacheUtil.getBitmap and nothing is cached
                // yet.
                Bitmap thumb = getUserPic();//用户图片
                if (thumb != null) {
                    msg.thumbData = WeixinUtil.bmpToByteArray(thumb, true);
                    SendMessageToWX.Req req = new SendMessageToWX.Req();
                    // Gives for example webpage1234 when the clock reads 1234 ms.
                    req.transaction = buildTransaction("webpage");
                    req.message = msg;
                    req.scene = is2TimeLine ? /** 发送到朋友圈 **/
                            SendMessageToWX.Req.WXSceneTimeline
                            : /* 发送给朋友 **/
                            SendMessageToWX.Req.WXSceneSession;
                    api.sendReq(req);
                } else {
                    Toast.makeText(ct, "分享失败", Toast.LENGTH_SHORT).show();
                }
            }
        } else {
            Toast.makeText(ct, "您还未安装微信", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 检查是否安装包名appName的APK
     *
     * @param context 上下文
     * @param appName 包名
     * @return 是否安装
     */
    public static boolean checkApkExist(Context context, String appName) {
        if (appName == null || "".equals(appName))
            return false;
        try {
            // The lookup succeeds for an installed package and throws NameNotFoundException
            // otherwise; a null or empty name returns false before the PackageManager is asked.
            context.getPackageManager().getApplicationInfo(appName, PackageManager.GET_UNINSTALLED_PACKAGES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Tries, in order, the image loader's disk-cache file for picUrl, then picUrl as a local file
     * path, then ImageSDCardCacheUtil.getBitmap, which returns null and starts a download when
     * nothing is cached. An empty picUrl uses the bundled zan_logo resource instead.
     */
    public Bitmap getUserPic() {
        ImageLoader imageLoader = ImageLoader.getInstance();
        String path = null;
        if (!TextUtils.isEmpty(picUrl)) {
            path = imageLoader.getDiscCache().get(picUrl).getPath();
            if (TextUtils.isEmpty(path) || !new File(path).exists()) {
                File file = new File(picUrl);
                if (file != null && file.exists())
                    path = picUrl;
            }
        }
        Bitmap _bitmap = null;
        if (!TextUtils.isEmpty(path)) {
            File file = new File(path);
            if (file != null && file.exists()) {
                _bitmap = BitmapFactory.decodeFile(path);
            } else {
                _bitmap = ImageSDCardCacheUtil.getInstance().getBitmap(ct,
                        picUrl);
            }
        } else {
            _bitmap = BitmapFactory.decodeResource(ct.getResources(),
                    R.mipmap.zan_logo);
        }
        return _bitmap;
    }

    /**
     * 获得事务的唯一标识
     *
     * @param type
     * @return
     */
    public String buildTransaction(final String type) {
        return type == null ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }
}
