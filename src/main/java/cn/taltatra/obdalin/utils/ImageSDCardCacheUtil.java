/*
 * Caches downloaded images as files in the app's external cache directory and serves them to
 * ImageViews and callers. loadImage and getBitmap first look there for a file named after the last
 * URL segment. On a miss they try the image loader's disk cache through getPic, or display through
 * the loader, and start a MyAsyncTask that fetches the URL over HTTP and saves the decoded bitmap
 * through SDCardHelper. getPic leaves its decoded bitmap in the shared tipBitmap field, which
 * loadImage reads right after calling it, so that order must be kept.
 */
package cn.taltatra.obdalin.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Environment;
import android.text.TextUtils;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * SD卡图片缓存工具类
 */
public class ImageSDCardCacheUtil {


    /**
     * Lazily created singleton: getInstance creates it on the first call and returns the same
     * object afterwards.
     */
    public static ImageSDCardCacheUtil sdCardCacheHelper;
    /**
     * Last bitmap decoded by getPic; it is replaced only when getPic finds an existing file.
     */
    private Bitmap tipBitmap;

    public static ImageSDCardCacheUtil getInstance() {
        if (sdCardCacheHelper == null) {
            sdCardCacheHelper = new ImageSDCardCacheUtil();
        }
        return sdCardCacheHelper;
    }

    //加载图片 imageView:图片控件  imageUrl：图片Url  imageLoader：imageLoader
    public void loadImage(Context context, ImageView imageView, String imageUrl, ImageLoader imageLoader) {
        // This local shadows the field, which is reached below as this.tipBitmap.
        Bitmap tipBitmap = null;
        if (imageUrl != null) {//先本地查找缓存
            String imageName = getImageName(imageUrl);
            if (SDCardHelper.isSDCardMounted()) {
                String path = SDCardHelper.getSDCardPrivateCacheDir(context);
                tipBitmap = SDCardHelper.loadBitmapFromSDCard(path + File.separator + imageName);
                if (tipBitmap != null) {//如果本地缓存中找到则加载本地缓存
                    imageView.setImageBitmap(tipBitmap);
                } else {//如果本地缓存中没有则显示提示背景图片
                    // When getPic returns true it has just replaced this.tipBitmap with its decode
                    // result, which is null if decoding failed; that case falls back to the
                    // loader.
                    if (getPic(imageUrl)) {
                        if (this.tipBitmap != null) {
                            imageView.setImageBitmap(this.tipBitmap);
                        } else {
                            imageLoader.displayImage(imageUrl, imageView);
                            // Besides showing the image now, the download saves it to the external
                            // cache so the next call finds it in the first lookup.
                            new MyAsyncTask(context).execute(imageUrl);
                        }
                    } else {
                        imageLoader.displayImage(imageUrl, imageView);
                        new MyAsyncTask(context).execute(imageUrl);
                    }
                }
            } else {
                // Without mounted external storage nothing is written to the app cache, so no
                // download task is started here.
                if (getPic(imageUrl)) {
                    if (this.tipBitmap != null) {
                        imageView.setImageBitmap(this.tipBitmap);
                    } else {
                        imageLoader.displayImage(imageUrl, imageView);
                    }
                } else {
                    imageLoader.displayImage(imageUrl, imageView);
                }
            }
        }
    }

    /**
     * Returns true when a file exists at the loader's disk-cache path for the URL, or at the URL
     * read as a local path, and decodes that file into this.tipBitmap; the flag does not tell
     * whether decoding succeeded.
     */
    public boolean getPic(String imageUrl) {
        Bitmap tipBitmap = null;
        boolean flag = false;
        ImageLoader imageLoader = ImageLoader.getInstance();
        String path = null;
        if (!TextUtils.isEmpty(imageUrl)) {
            path = imageLoader.getDiscCache().get(imageUrl).getPath();
            if (TextUtils.isEmpty(path)) {
                File file = new File(imageUrl);
                if (file != null && file.exists())
                    path = imageUrl;
            }
        }
        if (!TextUtils.isEmpty(path)) {
            File file = new File(path);
            if (file != null && file.exists()) {
                tipBitmap = BitmapFactory.decodeFile(path);
                this.tipBitmap = tipBitmap;
                flag = true;
            }
        }
        return flag;
    }


    /**
     * Returns the bitmap only if it is already in the external cache; otherwise it returns null at
     * once and starts a background download, so a later call with the same URL can succeed. A null
     * URL returns null with no download.
     */
    public Bitmap getBitmap(Context context, String imageUrl) {
        Bitmap tipBitmap = null;
        if (imageUrl != null) {//先本地查找缓存
            String imageName = getImageName(imageUrl);
            if (SDCardHelper.isSDCardMounted()) {
                String path = SDCardHelper.getSDCardPrivateCacheDir(context);
                tipBitmap = SDCardHelper.loadBitmapFromSDCard(path + File.separator + imageName);
                if (tipBitmap != null) {
                    return tipBitmap;
                } else {
                    new MyAsyncTask(context).execute(imageUrl);
                    return null;
                }
            } else {
                new MyAsyncTask(context).execute(imageUrl);
                return null;
            }
        }
        return null;
    }

    /**
     * Downloads one URL off the main thread and saves the decoded bitmap under getImageName;
     * callers see the result only through that cache file.
     */
    class MyAsyncTask extends AsyncTask<String, Void, Bitmap> {
        public Context context;

        public MyAsyncTask(Context context) {
            this.context = context;
        }

        @Override
        protected Bitmap doInBackground(String... params) {
            Bitmap bm = null;
            try {
                String urlString = params[0];
                URL url = new URL(urlString);
                HttpURLConnection conn = (HttpURLConnection)
                        url.openConnection();
                conn.setDoInput(true);
                conn.setRequestMethod("GET");
                // Both connect and read use the same timeout.
                conn.setConnectTimeout(5000);
                conn.setReadTimeout(5000);
                conn.connect();
                // Any status other than 200 leaves bm null, so nothing is saved; timeouts or a
                // malformed URL are printed and also return null.
                if (conn.getResponseCode() == 200) {
                    InputStream is = conn.getInputStream();
                    bm = BitmapFactory.decodeStream(is);
                }
                if (bm != null) {//保存到本地缓存
                    String openUrl = urlString;
                    String fileImgName = getImageName(openUrl);
                    SDCardHelper.saveFileToSDCardPrivateCacheDir(bm, fileImgName, context);
                    return bm;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return null;
        }
    }

    //图片缓存在本地的完整路径
    public String getCachePath(Context context, String url) {
        // Builds the same path that loadImage and getBitmap read, so a file saved by MyAsyncTask
        // is found here.
        return SDCardHelper.getSDCardPrivateCacheDir(context) + File.separator + getImageName(url);
    }

    //根据http地址获取存储在本地的图片名
    public String getImageName(String url) {
        // Takes everything after the last slash: a URL without a slash is returned whole, because
        // lastIndexOf gives -1 and the substring starts at 0; a trailing slash yields an empty
        // name; a null URL yields an empty string.
        String imageName = "";
        if (url != null)
            imageName = url.substring(url.lastIndexOf("/") + 1);
        return imageName;
    }


    static class SDCardHelper {

        public static boolean isSDCardMounted() {
            // True only when the state is exactly MEDIA_MOUNTED, so read-only media counts as not
            // mounted.
            return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        }

        /**
         * 将Bitmap写入到SD卡私有缓存目录中
         */
        public static boolean saveFileToSDCardPrivateCacheDir(Bitmap bitmap,
                                                              String name, Context context) {
            boolean isSuccess = false;
            if (isSDCardMounted()) {
                BufferedOutputStream bos = null;
                File file = context.getExternalCacheDir();
                try {
                    bos = new BufferedOutputStream(new FileOutputStream(new File(
                            file, name)));
                    // A name containing .png or .PNG is written as PNG; any other name, such as
                    // photo.jpg, is written as JPEG at quality 100.
                    if (name != null
                            && (name.contains(".png") || name.contains(".PNG"))) {
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
                    } else {
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
                    }
                    bos.flush();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (bos != null) {
                        try {
                            bos.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                    }

                }
                // Set once storage is mounted, even if opening or compressing threw above, so true
                // means only that a write was attempted.
                isSuccess = true;
            }
            return isSuccess;
        }

        /**
         * 根据文件的绝对路径获取文件内容
         */
        public static byte[] loadFileFromSDCard(String filePath) {
            BufferedInputStream bis = null;
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // Reads in 8192-byte chunks into memory; a missing or unreadable file prints the
            // exception and returns null.
            byte[] buffer = new byte[1024 * 8];
            int c = 0;
            byte[] data = null;
            try {
                bis = new BufferedInputStream(new FileInputStream(new File(
                        filePath)));
                while ((c = bis.read(buffer)) != -1) {
                    baos.write(buffer, 0, c);
                    baos.flush();
                }
                data = baos.toByteArray();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    if (baos != null) {
                        baos.close();
                    }
                    if (bis != null) {
                        bis.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }
            return data;
        }

        /**
         * 从SDCard中寻找指定目录下的文件，返回Bitmap
         */
        public static Bitmap loadBitmapFromSDCard(String filePath) {
            // Null both when the file cannot be read and when its bytes are not a decodable image.
            byte[] data = loadFileFromSDCard(filePath);
            if (data != null) {
                Bitmap bm = BitmapFactory.decodeByteArray(data, 0, data.length);
                if (bm != null) {
                    return bm;
                }
            }
            return null;
        }

        /**
         * 获取SD卡缓存目录
         */
        public static String getSDCardPrivateCacheDir(Context context) {
            return context.getExternalCacheDir().getAbsolutePath();
        }

        /**
         * 获取SD卡私有Files目录
         */
        public static String getSDCardPrivateFilesDir(Context mContext,
                                                      String type) {
            return mContext.getExternalFilesDir(type).getAbsolutePath();
        }


        /**
         * 判断SD卡上某个目录的文件是否存在
         */
        public static boolean isFileExist(String filePath) {
            File file = new File(filePath);
            // isFile is false for directories as well as for missing paths.
            return file.isFile();
        }

        /**
         * 从SD卡上删除某个文件
         */
        public static boolean removeFileFromSDCard(String filePath) {
            // True whenever the file existed, whatever delete reports.
            boolean isSuccess = false;
            File file = new File(filePath);
            if (file.exists()) {
                try {
                    file.delete();
                    isSuccess = true;
                } catch (Exception e) {
                }
            }
            return isSuccess;
        }

    }
}
