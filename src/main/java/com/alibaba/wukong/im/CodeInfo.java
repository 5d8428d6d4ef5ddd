package com.alibaba.wukong.im;

/**
 * An invite code of a conversation; implemented by {@link QRCodeInfo}.
 */
public interface CodeInfo {

    String getCode();

    long getExpires();

    String getQRCode();
}
