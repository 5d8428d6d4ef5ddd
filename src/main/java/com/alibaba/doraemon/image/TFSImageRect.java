/*
 * Describes an image size spec as width, height and scale type, built from numbers or parsed from
 * a "w,h" or "w,h,type" string, and turned back into that string form, which TFSImageUrlStrategy
 * uses as its lookup key; without a type the spec uses zoom.
 */
package com.alibaba.doraemon.image;

import java.security.InvalidParameterException;

/**
 * 通过宽高以及图片变换方式来描述一个图片的规格
 */
public class TFSImageRect {

    private long width;
    private long height;
    private TFSScaleType type;

    /**
     * 根据宽高以及图片变换算法来定义一个图片规格
     * 
     * @param width
     * @param height
     * @param type
     */
    public TFSImageRect(long width, long height, TFSScaleType type) {
        this.width = width;
        this.height = height;
        this.type = type;
    }

    /**
     * 根据宽高描述一个图片规格, 变换方式默认为{@link TFSScaleType#zoom}
     * 
     * @param width
     * @param height
     */
    public TFSImageRect(long width, long height) {
        this.width = width;
        this.height = height;
        this.type = TFSScaleType.zoom;
    }

    /**
     * 根据字符串构造一个TFSImageRect. 字符串格式形如:<br>
     * 100,200<br>
     * 100,200,xz
     * 
     * @param value 字符串
     */
    public TFSImageRect(String value) {
        if (value == null) {
            throw new InvalidParameterException();
        }
        // Input with no comma throws ArrayIndexOutOfBoundsException on params[1], and a
        // non-numeric part throws NumberFormatException; for example "100,200,xz" gives 100, 200
        // and crop_zoom.
        String[] params = value.split(",");
        width = Long.valueOf(params[0]);
        height = Long.valueOf(params[1]);

        // A string with four or more parts also falls to zoom, the same as a two-part string.
        if (params.length == 3) {
            TFSScaleType buildType = TFSScaleType.buildScaleType(params[2]);
            type = buildType;
        }
        else {
            type = TFSScaleType.zoom;
        }
    }

    public long getHeight() {
        return height;
    }

    public TFSScaleType getScaleType() {
        return type;
    }

    public long getWidth() {
        return width;
    }

    public void setHeight(long height) {
        this.height = height;
    }

    public void setScaleType(TFSScaleType type) {
        this.type = type;
    }

    public void setWidth(long width) {
        this.width = width;
    }

    /**
     * 将TFSImageRect成员构造为一个字符串, 该字符串形如:<br>
     * 100,200<br>
     * 100,200,attribute
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();

        builder.append(width).append(",").append(height);
        // Only crop_zoom prints as "xz", so zoom, fixed_zoom and crop_only specs of the same size
        // all print as "100,200"; a null type throws NullPointerException here.
        if (!type.toString().equals("")) {
            builder.append(",").append(type.toString());
        }

        return builder.toString();
    }
}
