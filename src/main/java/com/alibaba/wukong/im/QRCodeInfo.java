/*
 * Plain holder for a QR code and its expiry value, with getCode kept as a deprecated alias for
 * getQRCode.
 */
package com.alibaba.wukong.im;

public class QRCodeInfo implements CodeInfo {

    public long expiresAt;
    public String qrCode;

    @Override
    @Deprecated
    public String getCode() {
        return getQRCode();
    }

    @Override
    public long getExpires() {
        return expiresAt;
    }

    @Override
    public String getQRCode() {
        return qrCode;
    }

}
