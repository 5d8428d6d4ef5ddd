/*
 * Rewrites image URLs on the configured image host into sized, quality and WebP variants by adding
 * a suffix after the ".jpg" name. get checks the URL, then asks getValidTFSWidthAndHeight for a
 * spec: an exact match in the shared configMap, or for fixed_zoom the nearest listed size chosen
 * by calcuateAdapterSize. The host and configMap are static, so setHost changes which URLs match
 * for every later call.
 */
package com.alibaba.doraemon.image;

import com.alibaba.doraemon.DoraemonLog;

import java.util.Collection;
import java.util.Iterator;

/**
 * TFS的URL生产器
 */
public class TFSImageUrlStrategy {

    /** 图片图库域名 */
    private static final String SELROVEL_IMAGE_HOST = "img.host.example";

    /** 图片图库域名 */
    private static String host              = SELROVEL_IMAGE_HOST;

    private static String TAG               = "TFSImageUrlStrategy";

    private static String JPG_EXTENSION     = ".jpg";
    private static String WEBP_EXTENSION    = ".webp";
    private static String CHAR_DOT          = ".";

    /**
     * Holds the listed size specs; get checks it by the string TFSImageRect.toString builds, and
     * calcuateAdapterSize walks its values.
     */
    private static TFSImageConfigMap configMap = new TFSImageConfigMap();

    private static final String TAG_HTTPS = "https:";
    private static final String TAG_HTTP = "http:";
    private static final String TAG_QUALITY = "q";

    private static final String CHAR_LINE = "_";
    private static final String LOWER_X = "x";

    /**
     * Picks a listed spec near the requested size, skipping crop_zoom entries. It returns at once
     * any spec that matches one side exactly and is at least as large on the other; otherwise it
     * keeps four candidates: the widest not wider than requested, the narrowest wider, and the
     * same pair for height, with ties going to the larger other side. Returns null when no spec is
     * listed.
     */
    private static TFSImageRect calcuateAdapterSize(long width, long height) {

        // 放弃所有其他缓存规格
        /*
         * 查找原则：
         * 
         * （1）规格里存在相同的 原始图尺寸一致：w*h : 直接用原图 宽或高一致：w|h : 直接用原图
         * 
         * （2）规格里不存在相同的 原始图尺寸一致：w*h : O(n),求最小的:w<w1,h<h1,w/h,w1/h1ratio1,则用w1*h1 宽或高一致：w|h :
         * O(n),需要求最小的:w/w1,h/h1,max(w/w1,h/h1)(w/w1,h/h1是大于1的比例),则用w1*h1
         * 
         * O(n) = O(n/w1) + O(n/h1) = O(n/w1h1)
         */
        TFSImageRect smallestW = null;
        TFSImageRect largestW = null;
        TFSImageRect smallestH = null;
        TFSImageRect largestH = null;

        Collection<TFSImageRect> images = configMap.getValues();
        Iterator<TFSImageRect> it = images.iterator();
        while (it.hasNext()) {
            TFSImageRect image = it.next();
            if(image.getScaleType() == TFSScaleType.crop_zoom) {
                continue;
            }

            long innerWidth = image.getWidth();
            long innerHeight = image.getHeight();

            if ((innerWidth == width && innerHeight >= height)
                    || (innerWidth >= width && innerHeight == height)) {
                return image;
            }

            // 宽
            if (innerWidth <= width) { // 求最大的
                if (smallestW == null) {
                    smallestW = image;
                } else if (innerWidth > smallestW.getWidth()) {
                    smallestW = image;
                } else if (innerWidth == smallestW.getWidth() && innerHeight > smallestW.getHeight()) {
                    smallestW = image;
                }
            } else { // 求最小的
                if (largestW == null) {
                    largestW = image;
                } else if (innerWidth < largestW.getWidth()) {
                    largestW = image;
                } else if (innerWidth == largestW.getWidth() && innerHeight > largestW.getHeight()) {
                    largestW = image;
                }
            }

            // 高
            if (innerHeight <= height) { // 求最大的
                if (smallestH == null) {
                    smallestH = image;
                } else if (innerHeight > smallestH.getHeight()) {
                    smallestH = image;
                } else if (innerHeight == smallestH.getHeight() && innerWidth > smallestH.getWidth()) {
                    smallestH = image;
                }
            } else { // 求最小的
                if (largestH == null) {
                    largestH = image;
                } else if (innerHeight < largestH.getHeight()) {
                    largestH = image;
                } else if (innerHeight == largestH.getHeight() && innerWidth > largestH.getWidth()) {
                    largestH = image;
                }
            }
        }

        // 求最小的 ratio
        double ratio = 10000, tmp;
        TFSImageRect result = null;
        TFSImageRect[] images2 = { smallestW, largestW, smallestH, largestH };

        for (TFSImageRect image : images2) {
            if (image == null) {
                continue;
            }
            // A ratio above 1 means the candidate is smaller than the request on some side.
            // Covering candidates (ratio at most 1) always beat smaller ones, the largest covering
            // ratio, the tightest fit, winning; among smaller ones the lowest ratio wins. Example:
            // request 300x200 with specs 250x250 and 400x300 gives 1.2 and 0.75, so 400x300 is
            // chosen.
            tmp = Math.max((double) width / (double) image.getWidth(), (double) height
                    / (double) image.getHeight());
            if (tmp > 1) {
                if (tmp < ratio) {
                    ratio = tmp;
                    result = image;
                }
            } else {
                // A best ratio above 1 is either a smaller-than-request candidate or the starting
                // 10000, so the first covering candidate always replaces it.
                if (ratio > 1 || tmp > ratio) {
                    ratio = tmp;
                    result = image;
                }
            }
        }

        return result;
    }

    /**
     * 默认返回图库域名下的URL地址
     * 
     * @param fileId
     * @param quality
     * @param width
     * @param height
     * @param isWebP
     * @param q1
     * @param type
     * @return
     */
    public static String get(String fileId, long quality, long width, long height, boolean isWebP, boolean q1,
            TFSScaleType type) {
        String result = fileId;
        if (fileId != null) {
            String[] hostArray = fileId.split("/");
            if (hostArray.length >= 3 && (hostArray[0].equals(TAG_HTTP) || hostArray[0].equals(TAG_HTTPS))
                    && hostArray[2].equals(host)) {
                String url = hostArray[hostArray.length - 1];
                // Only a last segment whose final extension is exactly ".jpg" is rewritten; ".JPG"
                // or ".png" stay as they are.
                int dotIndex = url.lastIndexOf(CHAR_DOT);
                if (dotIndex >= 0) {
                    String extensionDot = url.substring(dotIndex);
                    if (extensionDot.equals(JPG_EXTENSION)) {

                        if (isWebP) {
                            extensionDot = WEBP_EXTENSION;
                        }

                        Boolean getCdnUrl = false;
                        // A returned spec may differ from the request in size and scale type, so
                        // all three are taken from it.
                        TFSImageRect params = getValidTFSWidthAndHeight(width, height, type);
                        if (params != null) {
                            getCdnUrl = true;
                            height = params.getHeight();
                            width = params.getWidth();
                            type = params.getScaleType();
                        }

                        StringBuilder sb = new StringBuilder(fileId);
                        if (getCdnUrl || isWebP || quality != 0) {
                            sb.append(CHAR_LINE);

                            if (getCdnUrl) {
                                sb.append(width).append(LOWER_X).append(height);
                                sb.append(type.toString());
                            }

                            if (quality != 0) {
                                sb.append(TAG_QUALITY).append(quality);
                            }

                            if (q1) {
                                if (!isWebP) {
                                    sb.append("s150");
                                }
                            }

                            // With WebP plus a size or quality, ".jpg_" goes before ".webp"; WebP
                            // alone gives just "_.webp" after the name.
                            if (isWebP && (getCdnUrl || quality != 0)) {
                                sb.append(JPG_EXTENSION);
                                sb.append(CHAR_LINE);
                                sb.append(extensionDot);
                            } else {
                                sb.append(extensionDot);
                            }
                        }

                        DoraemonLog.v(TAG, "get(), [NEW]=" + sb + "\n[OLD]=" + fileId);
                        result = sb.toString();
                    }
                }
            }
        }

        return result;
    }

    /**
     * Needs at least one non-zero side, and type must be non-null because the key string and the
     * ordinal check read it. Only fixed_zoom falls back to the nearest size; other types without
     * an exact key give null, so get adds no size.
     */
    private static TFSImageRect getValidTFSWidthAndHeight(long width, long height, TFSScaleType type) {
        TFSImageRect result = null;

        if (width != 0 || height != 0) {
            TFSImageRect params = new TFSImageRect(width, height, type);
            String key = params.toString();
            if (configMap.containsKey(key)) {
                return params;
            } else if (type.ordinal() == TFSScaleType.fixed_zoom.ordinal()) {
                result = calcuateAdapterSize(width, height);
            }
        }

        return result;
    }

    /**
     * 设置新的TFS服务器Host
     * @param newHost 新的TFS Host
     */
    public static void setHost(String newHost) {
        // Applies to every later get call; a null argument throws NullPointerException.
        host = new String(newHost);
    }
}
