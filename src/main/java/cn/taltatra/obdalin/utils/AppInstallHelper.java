/*
 * Checks whether a package is installed, downloads the seller APK through the system
 * DownloadManager, and tracks that download's state. The id of the last enqueued download is
 * static, so every instance in the process sees the same download.
 */
package cn.taltatra.obdalin.utils;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;

import cn.taltatra.obdalin.AppConstants;
import cn.taltatra.obdalin.view.SellerPopupWindow;

import java.io.File;

/**
 * Checks for the seller app and downloads its APK to AppConstants.FilePaths.sellerApkPath.
 */
public class AppInstallHelper {

    /**
     * -1 means no download has been started in this process.
     */
    private static long downloadId = -1;
    private Context context;

    public AppInstallHelper(Context context) {
        this.context = context;
    }

    public boolean isAppInstalled(String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * True while the last download started here is pending or running.
     */
    public boolean isDownloading() {
        if (downloadId < 0) {
            return false;
        }
        DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        // Filtering by id yields at most one row. A missing row, such as a download the user
        // removed, counts as not downloading.
        Cursor cursor = manager.query(new DownloadManager.Query().setFilterById(downloadId));
        try {
            if (cursor != null && cursor.moveToFirst()) {
                int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
                return status == DownloadManager.STATUS_PENDING || status == DownloadManager.STATUS_RUNNING;
            }
            return false;
        } finally {
            // Closing in finally releases the cursor on every return path.
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    public void download(String url) {
        File apk = new File(AppConstants.FilePaths.sellerApkPath);
        // The destination folder is created first, since the download needs its parent directory
        // to exist.
        apk.getParentFile().mkdirs();
        DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setDestinationUri(Uri.fromFile(apk));
        // Replaces the stored id, so isDownloading then tracks only this newest download.
        downloadId = manager.enqueue(request);
    }

    public void openDownloadPage(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // NEW_TASK lets the start succeed from a non-Activity context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * A seller without the seller app gets the install guide popup. from tells which tab asks.
     */
    public void showInstallGuide(int from, boolean isSeller, SellerPopupWindow popup) {
        // The popup appears only for a seller without that package, and only when it is not
        // already showing, so repeated calls do not show it again.
        if (isSeller && !isAppInstalled("cn.taltatra.zanfuwuseller") && !popup.isShowing()) {
            popup.showSeller();
        }
    }
}
