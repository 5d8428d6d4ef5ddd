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
 * Shared image loader option sets. All of them use the same placeholder for the a, b and c image
 * slots and EXACTLY_STRETCHED scaling, and they differ only in the drawable and flags.
 */
public class DisplayOptions {
    //图片默认加载配置
    public static DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
            .a(R.mipmap.image_load_default)
            .b(R.mipmap.image_load_default)
            .c(R.mipmap.image_load_default)
            .a(true)
            .b(true)
            .a(ImageScaleType.EXACTLY_STRETCHED)
            .c(true)
            .a();
    //banner
    public static DisplayImageOptions bannerOptions = new DisplayImageOptions.Builder()
            .a(R.mipmap.image_banner_defult)
            .b(R.mipmap.image_banner_defult)
            .c(R.mipmap.image_banner_defult)
            .a(true)
            .b(true)
            .a(ImageScaleType.EXACTLY_STRETCHED)
            .c(true)
            .a();
    //头像
    public static DisplayImageOptions avatarOptions = new DisplayImageOptions.Builder()
            .a(R.mipmap.icon_me_avatar)
            .b(R.mipmap.icon_me_avatar)
            .c(R.mipmap.icon_me_avatar)
            .a(true)
            .b(true)
            .a(ImageScaleType.EXACTLY_STRETCHED)
            .c(true)
            .a();
    //圆角模式头像
    public static DisplayImageOptions animatedAvatarOptions = new DisplayImageOptions.Builder()
            .a(R.mipmap.icon_me_avatar)
            .b(R.mipmap.icon_me_avatar)
            .c(R.mipmap.icon_me_avatar)
            .a(true)
            .b(true)
            .a(ImageScaleType.EXACTLY_STRETCHED)
            .c(true)
            .a(new RoundedDisplayer())
            .a();

    //shape placeholder image
    public static DisplayImageOptions shapeOptions = new DisplayImageOptions.Builder()
            .a(R.drawable.image_load_default_shape)
            .b(R.drawable.image_load_default_shape)
            .c(R.drawable.image_load_default_shape)
            .a(true)
            .b(true)
            .a(ImageScaleType.EXACTLY_STRETCHED)
            .c(false)
            .a();

    //transparent placeholder image
    public static DisplayImageOptions transparentOptions = new DisplayImageOptions.Builder()
            .a(R.color.transparent)
            .b(R.color.transparent)
            .c(R.color.transparent)
            .a(true)
            .b(true)
            .a(ImageScaleType.EXACTLY_STRETCHED)
            .c(false)
            .a();


    /**
     * One shared listener, so the record of shown URLs covers every view that uses it.
     */
    public static FadeInListener fadeInListener = new FadeInListener();

    /**
     * 图片加载渐现的过程
     */
    public static class FadeInListener extends com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener {
        /**
         * This list is static and synchronized and is never cleared. Each URL is animated only on
         * its first display in the process, and the list grows with each new URL.
         */
        static final List<String> displayedUrls = Collections.synchronizedList(new LinkedList<String>());

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            if (loadedImage != null) {
                // Assumes the target view is an ImageView; any other view type throws
                // ClassCastException.
                ImageView imageView = (ImageView) view;
                // contains on a LinkedList scans the whole list, so each check costs more as the
                // list grows.
                boolean firstDisplay = !displayedUrls.contains(imageUri);
                if (firstDisplay) {
                    // The fade lasts 500 ms.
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
        private ProgressBar progressBar;

        public ProgressHideListener(ProgressBar progressBar) {
            this.progressBar = progressBar;
        }

        @Override
        public void a(String imageUri, View view) {
            super.a(imageUri, view);
        }

        /**
         * The progress bar is hidden on completion, on failure and in callback b, so it does not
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
        public void b(String imageUri, View view) {
            super.b(imageUri, view);
            progressBar.setVisibility(View.GONE);
        }
    }
}
