/*
 * Carries the requesting Fragment and the maximum image count to FragmentImageSelector, which
 * starts the picker from that Fragment so the result returns to it. Instances come only from
 * Builder.build.
 */
package cn.taltatra.obdalin.imageselect;

import android.support.v4.app.Fragment;

import java.util.ArrayList;

/**
 * 图片选择配置(由Fragment打开, 结果返回该Fragment)
 */
public class FragmentImageConfig {

    final Fragment fragment;
    /**
     * Only whether this exceeds 1 reaches the picker intent, as a multiple-selection flag.
     */
    final int maxSize;

    private FragmentImageConfig(Builder builder) {
        fragment = builder.fragment;
        maxSize = builder.maxSize;
    }

    /**
     * 选图使用系统图库, 标题栏颜色、预选路径、拍照及保存目录不起作用
     */
    public static class Builder {
        private final Fragment fragment;
        /**
         * The default of 9 allows multiple selection unless mutiSelectMaxSize sets 1 or less.
         */
        private int maxSize = 9;

        public Builder(Fragment fragment, UILoader loader) {
            this.fragment = fragment;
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

        public FragmentImageConfig build() {
            // The built config copies only the fragment and maxSize from the builder.
            return new FragmentImageConfig(this);
        }
    }
}
