/*
 * Holds shared Universal Image Loader option sets plus two loading listeners that callers attach
 * alongside them. The avatar and rounded avatar sets share one placeholder and differ only by the
 * RoundedDisplayer. The shape and transparent sets turn off EXIF handling. FadeInListener fades an
 * image in only the first time its URI completes, tracked in a static list shared by all
 * instances. ProgressHideListener hides a progress bar once loading ends in any way.
 */
package cn.taltatra.obdalin.utils;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import cn.taltatra.obdalin.R;
import cn.taltatra.obdalin.circleimage.RoundedDisplayer;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * Shared image loader option sets. All of them use the same placeholder for the loading,
 * empty-URI and failure image slots and EXACTLY_STRETCHED scaling, and they differ only in the
 * drawable and flags.
 */
public class DisplayOptions {
    //图片默认加载配置
    public static DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.mipmap.image_load_default)
            .showImageForEmptyUri(R.mipmap.image_load_default)
            .showImageOnFail(R.mipmap.image_load_default)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
            .considerExifParams(true)
            .build();
    //banner
    public static DisplayImageOptions bannerOptions = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.mipmap.image_banner_defult)
            .showImageForEmptyUri(R.mipmap.image_banner_defult)
            .showImageOnFail(R.mipmap.image_banner_defult)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
            .considerExifParams(true)
            .build();
    //头像
    public static DisplayImageOptions avatarOptions = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.mipmap.icon_me_avatar)
            .showImageForEmptyUri(R.mipmap.icon_me_avatar)
            .showImageOnFail(R.mipmap.icon_me_avatar)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
            .considerExifParams(true)
            .build();
    //圆角模式头像
    public static DisplayImageOptions animatedAvatarOptions = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.mipmap.icon_me_avatar)
            .showImageForEmptyUri(R.mipmap.icon_me_avatar)
            .showImageOnFail(R.mipmap.icon_me_avatar)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
            .considerExifParams(true)
            .displayer(new RoundedDisplayer())
            .build();

    //shape placeholder image
    public static DisplayImageOptions shapeOptions = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.image_load_default_shape)
            .showImageForEmptyUri(R.drawable.image_load_default_shape)
            .showImageOnFail(R.drawable.image_load_default_shape)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
            .considerExifParams(false)
            .build();

    //transparent placeholder image
    public static DisplayImageOptions transparentOptions = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.color.transparent)
            .showImageForEmptyUri(R.color.transparent)
            .showImageOnFail(R.color.transparent)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
            .considerExifParams(false)
            .build();


    /**
     * One shared instance is enough because the listener keeps no per-instance state, and its
     * record of shown URIs is static.
     */
    public static FadeInListener fadeInListener = new FadeInListener();

    /**
     * 图片加载渐现的过程
     */
    public static class FadeInListener extends com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener {
        /**
         * Wrapped with Collections.synchronizedList so each single contains or add call is atomic.
         * Entries are added and never removed, so a URI seen once is never faded again while the
         * process lives. contains scans the list linearly.
         */
        static final List<String> displayedUrls = Collections.synchronizedList(new LinkedList<String>());

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            // A null bitmap leaves the view untouched and the URI unrecorded, so a later
            // successful load of that URI can still fade in.
            if (loadedImage != null) {
                // The cast requires the listener to be used only with ImageView targets, and any
                // other view type throws ClassCastException.
                ImageView imageView = (ImageView) view;
                boolean firstDisplay = !displayedUrls.contains(imageUri);
                if (firstDisplay) {
                    // Fades over 500 milliseconds. The URI is recorded afterwards, so the next
                    // completion of the same URI, such as a later cache hit, shows without
                    // animation.
                    FadeInBitmapDisplayer.animate(imageView, 500);
                    displayedUrls.add(imageUri);
                }
            }
        }
    }

    /**
     * 图片加载进度条隐藏.
     */
    public static class ProgressHideListener extends com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener {
        /**
         * The bar is held from construction, so one listener instance serves one bar. Callers make
         * the bar visible themselves, since nothing here shows it.
         */
        private ProgressBar progressBar;

        public ProgressHideListener(ProgressBar progressBar) {
            this.progressBar = progressBar;
        }

        @Override
        public void onLoadingStarted(String imageUri, View view) {
            // Only defers to the superclass, and the bar's visibility is left as the caller set
            // it.
            super.onLoadingStarted(imageUri, view);
        }

        /**
         * The progress bar is hidden on completion, on failure and on cancel, so it does not
         * stay visible after loading ends.
         */
        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            progressBar.setVisibility(View.GONE);
        }

        @Override
        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
            super.onLoadingFailed(imageUri, view, failReason);
            progressBar.setVisibility(View.GONE);
        }

        @Override
        public void onLoadingCancelled(String imageUri, View view) {
            super.onLoadingCancelled(imageUri, view);
            progressBar.setVisibility(View.GONE);
        }
    }
}
