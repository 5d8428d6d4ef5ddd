/*
 * Lists the ways an image may be scaled and maps them to and from the short suffix used in size
 * specs; only crop_zoom has one, "xz", so any other string builds zoom and every other value
 * prints as an empty string.
 */
package com.alibaba.doraemon.image;

public enum TFSScaleType {
    /**
     * 按原始宽高比按比例缩放，不会被拉伸，根据指定的宽高缩放。
     */
    zoom,

    /**
     * 固定（高，宽）比例缩放，实际上是通过裁剪和缩放得到自己所定大小的图片。不保证原图意义不被破坏，保证尺寸固定
     */
    fixed_zoom,

    /**
     * 按照原始尺寸不做处理，裁剪所需最大尺寸
     */
    crop_only,

    /**
     * 按原始宽高比按比例缩放，裁剪到指定宽高，不会被拉伸，以保证原图宽高比。
     */
    crop_zoom;

    final static String CROP_ZOOM = "xz";

    final static String CROP_ONLY = "xc";

    /**
     * 根据字符串描述构建图片拉伸方式, "xz"对应{@link #crop_zoom}<br>
     * 其他字符串都对应{@link #zoom}<br>
     */
    public static TFSScaleType buildScaleType(String type) {
        // A null type throws NullPointerException.
        if (type.equals(CROP_ZOOM)) {
            return crop_zoom;
        }

        return zoom;
    }

    /**
     * 将图片变换方式描述成字符串, 该字符串为"xz" 或者 ""<br>
     * 其他值都被描述成空字符串.
     */
    public String toString() {
        String type = "";
        if (this.ordinal() == crop_zoom.ordinal()) {
            type = CROP_ZOOM;
        }

        return type;
    }
}
