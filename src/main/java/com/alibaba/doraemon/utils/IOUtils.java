/*
 * Stream helpers: null-tolerant closing, pooled-buffer copying, reading a whole stream into a
 * string in a chosen charset, and MD5 hex hashing of text. The string helpers log failures and
 * return a fallback value instead of throwing, while copy passes IOException on to its caller.
 */
package com.alibaba.doraemon.utils;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.doraemon.DoraemonLog;

import java.io.BufferedInputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.apache.http.util.ByteArrayBuffer;
import org.apache.http.util.EncodingUtils;

public class IOUtils {

    /**
     * Size of the buffer copy borrows from ByteArrayPool.
     */
    private static final int BUFFER_SIZE = 4 * 1024;

    /**
     * A null argument is ignored, and close failures are logged rather than thrown.
     */
    public static void close(Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (IOException e) {
            Log.e("IOUtils", "Could not close stream", e);
        }
    }

    /**
     * Neither stream is closed or flushed here; the caller owns both. The pooled buffer is
     * returned even if read or write throws.
     */
    public static void copy(InputStream is, OutputStream os) throws IOException {
        byte[] buffer = null;
        try {
            buffer = ByteArrayPool.getBuf(BUFFER_SIZE);
            int count = -1;
            while ((count = is.read(buffer)) != -1) {
                os.write(buffer, 0, count);
            }
        } finally {
            ByteArrayPool.returnBuf(buffer);
        }
    }

    public static String inputStreamToString(InputStream inputStream) {
        return inputStreamToString(inputStream, "UTF-8");
    }

    /**
     * Reads one byte at a time into a growable buffer that starts at 50 bytes, decodes it with
     * coder, and closes the input through its wrapper. Any exception is logged and leaves the
     * result as "".
     */
    public static String inputStreamToString(InputStream inputStream, String coder) {
        BufferedInputStream bufferedInputStream = null;
        String resultStr = "";
        try {
            bufferedInputStream = new BufferedInputStream(inputStream);
            ByteArrayBuffer bab = new ByteArrayBuffer(50);
            int current = 0;
            while ((current = bufferedInputStream.read()) != -1) {
                bab.append((byte) current);
            }
            resultStr = EncodingUtils.getString(bab.toByteArray(), coder);
        } catch (Exception e) {
            Log.e("IOUtils", "inputStreamToString Exception: " + e.getMessage(), e);
        }finally {
            close(bufferedInputStream);
        }

        return resultStr;
    }

    public static String md5(final String text){
        // Null or empty text is returned unchanged, as is the text when hashing throws.
        if(!TextUtils.isEmpty(text)) {
            byte[] digest = null;
            try {
                digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            } catch (NoSuchAlgorithmException e) {
                DoraemonLog.d("IOUtils", "MD5 should be supported");
                return text;
            } catch (UnsupportedEncodingException e) {
                DoraemonLog.d("IOUtils", "UTF-8 should be supported");
                return text;
            } catch(Exception e) {
                DoraemonLog.d("IOUtils", "" + e.getMessage());
                return text;
            }

            StringBuilder hash = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                // toHexString drops leading zeros, so bytes below 0x10 get a "0" first: 0x0A
                // becomes "0a" and 0xFF becomes "ff". The 16-byte digest gives 32 lowercase hex
                // characters.
                if ((b & 0xFF) < 0x10) {
                    hash.append("0");
                }
                hash.append(Integer.toHexString(b & 0xFF));
            }

            return hash.toString();
        }

        return text;
    }
}
