/*
 * Mutable holder for what a media id carries: a type fixed at construction, plus a duration,
 * width, height, an extra int and an hd flag. Numbers default to 0 and hd to false, and the
 * encoder treats a zero width, height or extra as absent.
 */
package com.selrovel.protocol.media;

public class MediaInfo {

    private MediaType type;
    private int width;
    private int height;
    private long duration;
    private int extra;
    private boolean hd = false;

    public MediaInfo(MediaType type) {
        this.type = type;
    }

    public MediaType getType() {
        return type;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setHd(boolean hd) {
        this.hd = hd;
    }

    public void setHeight(int height) {
        this.height= height;
    }

    public boolean isHd() {
        return hd;
    }

    public int getWidth() {
        return width;
    }

    public void setExtra(int extra) {
        this.extra = extra;
    }

    public int getHeight() {
        return height;
    }

    public long getDuration() {
        return duration;
    }

    public int getExtra() {
        return extra;
    }
}
