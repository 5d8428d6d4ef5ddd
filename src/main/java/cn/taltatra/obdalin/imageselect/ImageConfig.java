/*
 * Carries the requesting Activity and the maximum image count to ImageSelector.open, which starts
 * the system picker from that Activity. Instances come only from Builder.build.
 */
package cn.taltatra.obdalin.imageselect;

import android.app.Activity;

import java.util.ArrayList;

/**
 * 图片选择配置(由Activity打开)
 */
public class ImageConfig {

    final Activity activity;
    /**
     * Reaches the picker only as a yes/no flag: values above 1 allow several images, and 1 or less
     * allows a single one.
     */
    final int maxSize;

    private ImageConfig(Builder builder) {
        activity = builder.activity;
        maxSize = builder.maxSize;
    }

    /**
     * 选图使用系统图库, 标题栏颜色、预选路径、拍照及保存目录不起作用
     */
    public static class Builder {
        private final Activity activity;
        /**
         * The default of 9 means multiple selection unless mutiSelectMaxSize lowers it to 1 or
         * below.
         */
        private int maxSize = 9;

        public Builder(Activity activity, UILoader loader) {
            this.activity = activity;
        }

        public Builder steepToolBarColor(int color) {
            return this;
        }

        public Builder titleBgColor(int color) {
            return this;
        }

        public Builder titleSubmitTextColor(int color) {
            return this;
        }

        public Builder titleTextColor(int color) {
            return this;
        }

        public Builder mutiSelectMaxSize(int maxSize) {
            this.maxSize = maxSize;
            return this;
        }

        public Builder pathList(ArrayList<String> pathList) {
            return this;
        }

        public Builder filePath(String filePath) {
            return this;
        }

        public Builder showCamera() {
            return this;
        }

        public ImageConfig build() {
            // Only the activity and maxSize are copied into the built config.
            return new ImageConfig(this);
        }
    }
}
