/*
 * Derives the database password from android.os.Build fields. Five device values are joined with
 * slashes, hashed with MD5 and turned into 32 lowercase hex characters, so the same Build values
 * always give the same password.
 */
package com.alibaba.bee;

import android.annotation.TargetApi;
import android.os.Build;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * The default cipher for encrypting the database, derived from the device info.
 * <p/>
 * The cipher generator is very simple, just MD5 of the device information.
 */
public class DeviceCipherGenerator implements CipherGenerator {
    /**
     * Masks each byte to 0-255 and pads it to two digits: byte -1 gives "ff" and byte 10 gives
     * "0a". Null or empty input gives an empty string.
     */
    private static String toHex(byte[] bytes) {
        if (bytes == null || bytes.length <= 0) {
            return "";
        }

        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte byteValue : bytes) {
            int value = byteValue & 0xFF;
            if (value < 0x10) {
                sb.append("0");
            }
            sb.append(Integer.toHexString(value));
        }
        return sb.toString();
    }

    private static String computeDeviceDigest() {
        String infoStr = describeDevice();
        // Stays empty if MD5 is unavailable, so the password is then the empty string.
        String pwd = "";
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            // getBytes uses the platform default charset.
            digest.update(infoStr.getBytes());
            byte[] digestByte = digest.digest();
            pwd = toHex(digestByte);
        } catch (NoSuchAlgorithmException e) {
            // do nothing, just return a default value
        }

        return pwd;
    }

    @TargetApi(Build.VERSION_CODES.FROYO)
    private static String describeDevice() {
        StringBuilder sb = new StringBuilder();
        sb.append(Build.MODEL).append("/");
        sb.append(Build.CPU_ABI).append("/");
        sb.append(Build.BOARD).append("/");
        sb.append(Build.HARDWARE).append("/");
        sb.append(Build.DEVICE);
        return sb.toString();
    }

    @Override
    public String generate() {
        return computeDeviceDigest();
    }
}
