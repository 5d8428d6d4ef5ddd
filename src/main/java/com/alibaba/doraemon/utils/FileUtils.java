package com.alibaba.doraemon.utils;

import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;

import com.alibaba.doraemon.DoraemonLog;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.SecureRandom;
import java.util.zip.GZIPOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.PBEParameterSpec;

/**
 * 文件相关的常用方法。
 *
 */
public class FileUtils {

    /**
     * Used by encrypt both for the key factory and for the cipher.
     */
    private static final String ALGORITHM = "PBEWithMD5AndDES";
	/**
	 * Prefix that isLocalFile strips before checking the path on disk.
	 */
	public static final String FILE_SCHEME = "file://";

    /**
     * Overwrites t instead of appending to it.
     */
    public static boolean copyFile(File s, File t) {
        return copyFile(s, t, false);
    }

    /**
     * 单个文件的复制 内部采用BufferedInputStream、BufferedOutputStream类型来实现
     *
     * @param s    : 源文件
     * @param t    : 生成的文件
     * @param over : true: 追加到已有文件末尾 false: 覆盖已有文件
     * @return : 成功与否的标志
     */
    public static boolean copyFile(File s, File t, boolean over) {
        FileInputStream fi = null;
        BufferedInputStream bis = null;
        FileOutputStream fo = null;
        BufferedOutputStream bos = null;
        // Counts write calls, not bytes; it only drives the periodic flush below.
        int total = 0;
        byte[] buf = null;

        try {

            // 打开源文件
            fi = new FileInputStream(s);
            bis = new BufferedInputStream(fi);

            // 定义生成字节文件
            fo = new FileOutputStream(t, over);
            bos = new BufferedOutputStream(fo);

            // 进行单个文件的复制
            buf = ByteArrayPool.getBuf(5120);
            for (int len; (len = bis.read(buf)) != -1; ) {
                bos.write(buf, 0, len);
                total ++;
                // With the 5120-byte buffer this flushes after every fifth read, so at most 25600
                // bytes are buffered between flushes, plus the final flush after the loop.
                if(total % 5 == 0) {
                    bos.flush();
                }
            }
            bos.flush();
            return true;
        } catch (Exception e) {
            DoraemonLog.e("FileUtils", "Exception e::" + e.getMessage());
        } catch (Throwable e) {
            DoraemonLog.e("FileUtils", "copyFile ::" + e);
        } finally {
            // Runs on success and failure alike: the pooled buffer goes back first, then the
            // buffered wrappers are closed before the raw streams beneath them.
            ByteArrayPool.returnBuf(buf);
            if (bis != null) {
                try {
                    bis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (bos != null) {
                try {
                    bos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (fo != null) {
                try {
                    fo.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (fi != null) {
                try {
                    fi.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // Reached only when the try block threw.
        return false;
    }

    public static boolean deleteDir(File fileOrDirectory) {
        // Depth-first: children are removed before their directory, because File.delete only
        // removes an empty directory. The first failing child stops the walk and returns false,
        // leaving the rest in place.
        if (fileOrDirectory.isDirectory()) {
            for (String child : fileOrDirectory.list()) {
                if (!deleteDir(new File(fileOrDirectory, child))) {
                    return false;
                }
            }
        }
        // Deletes a plain file directly, or a directory once all its children are gone.
        return fileOrDirectory.delete();
    }

    /**
     * 使用pbewithmd5anddes算法加密
     *
     * @param info
     * @param pwd
     * @return
     */
    public static byte[] encrypt(byte[] info, String pwd) {
        // 加密后
        ByteArrayOutputStream byteouts = new ByteArrayOutputStream();
        ByteArrayInputStream inStream = new ByteArrayInputStream(info);
        try {
            // A null pwd throws inside the try and so yields null rather than an exception.
            PBEKeySpec pbeKeySpec = new PBEKeySpec(pwd.toCharArray());
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance(ALGORITHM);
            SecretKey secretKey = keyFactory.generateSecret(pbeKeySpec);
            byte[] salt = new byte[8];
            SecureRandom random = new SecureRandom();
            random.nextBytes(salt);
            // The key is derived from the password and salt with 100 MD5 iterations.
            PBEParameterSpec pbeParSpec = new PBEParameterSpec(salt, 100);

            Cipher pbeCipher = Cipher.getInstance(ALGORITHM);
            pbeCipher.init(Cipher.ENCRYPT_MODE, secretKey, pbeParSpec);

            // Output layout is the 8 salt bytes followed by the ciphertext; decryption must read
            // the first 8 bytes as the salt and use the same password and iteration count of 100.
            byteouts.write(salt);
            byte[] cipherArray = null;
            // Input is fed in 64-byte chunks. update may return null while it holds an incomplete
            // 8-byte block; doFinal pads and emits the remainder. For example, 20 input bytes pad
            // to 24 bytes of ciphertext, giving 32 bytes of output with the salt.
            byte[] text = new byte[64];
            for (int len = 0; (len = inStream.read(text)) != -1; ) {
                cipherArray = pbeCipher.update(text, 0, len);
                if (cipherArray != null) {
                    byteouts.write(cipherArray);
                }
            }
            cipherArray = pbeCipher.doFinal();
            if (cipherArray != null) {
                byteouts.write(cipherArray);
            }
            byteouts.flush();
        } catch (Exception e) {
            // Any failure, from key derivation through encryption, returns null.
            return null;
        } finally {
            try {
                inStream.close();
                byteouts.close();
            } catch (IOException e) {
            }
        }
        // Closing a ByteArrayOutputStream has no effect, so its contents are still readable here.
        return byteouts.toByteArray();
    }

    public static long getFileSize(File file) {
        // A null or missing file counts as 0 bytes.
        if (file == null || !file.exists()) {
            return 0L;// no file
        }

        if (file.isFile()) {
            return file.length();
        }

        // Sums the descendants recursively; a directory holding a 100-byte and a 50-byte file
        // gives 150. Directory entries themselves add nothing.
        File[] childs = file.listFiles();
        long ret = 0L;
        for (File f : childs) {
            ret += getFileSize(f);
        }
        return ret;
    }

    /**
     * 获取手机可用空间大小
     *
     * @param path
     * @return 返回手机空间大小
     */
    public static long getUsableSpace(String path) {
        StatFs stat = new StatFs(path);
        // API 18 added the long getters. Older devices cast the int values to long before
        // multiplying so the product cannot overflow int: 4096 × 1000000 = 4096000000 exceeds
        // 2147483647.
        return Build.VERSION.SDK_INT >= 18 ? stat.getBlockSizeLong() * stat.getAvailableBlocksLong()
                : (long) stat.getBlockSize() * (long) stat.getAvailableBlocks();
    }

    public static boolean isCanUseSDCard() {
        // Only the fully mounted state counts; a read-only mount returns false.
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * 判断文件本地是否存在
     *
     * @return
     */
    public static boolean isExist(String filePath) {
        // A null or empty path returns false without touching the disk.
        if (TextUtils.isEmpty(filePath)) {
            return false;
        }

        File file = new File(filePath);
        return file.exists();
    }

    /**
     * 判断是否是本地文件并且存在
     *
     * @return
     */
    public static boolean isLocalFile(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return false;
        }

        if (filePath.startsWith(FILE_SCHEME)) {
            filePath = filePath.replace(FILE_SCHEME, "");
        }

        return isExist(filePath);
    }

    /**
     * 从本地文件获取byte[]
     *
     * @param file
     * @return
     */
    public static byte[] readFile(File file) {
        // Stays null on any failure, such as a missing file; an empty file yields an empty array.
        byte[] result = null;
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        BufferedInputStream in = null;
        FileInputStream inputStream = null;
        byte[] buf = null;
        try {
            inputStream = new FileInputStream(file);
            in = new BufferedInputStream(inputStream);
            buf = ByteArrayPool.getBuf(5120);
            for (int len; (len = in.read(buf)) != -1; ) {
                outputStream.write(buf, 0, len);
            }
            result = outputStream.toByteArray();
        } catch (Throwable e) {
        } finally {
            ByteArrayPool.returnBuf(buf);
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            try {
                outputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }

            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    /**
     * 压缩数据
     *
     * @param idata
     * @return
     */
    @Deprecated
    public static byte[] zip(byte[] idata) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            GZIPOutputStream gzip = new GZIPOutputStream(out);
            gzip.write(idata);
            // close must come before toByteArray because it writes the gzip trailer.
            gzip.close();

            return out.toByteArray();
        } catch (IOException ex) {
            // On failure the input is returned uncompressed.
            return idata;
        }
    }

    /**
     * 压缩文件
     *
     * @param file
     * @return
     */
    @Deprecated
    public static File zipFile(File file) {
        try {
            // The result is a ZIP archive with one entry named after the source, stored beside it
            // with ".gz" appended.
            File retFile = new File(file.getAbsolutePath() + ".gz");
            // A stale output is removed so createNewFile can succeed; if creation still fails, the
            // source file is returned.
            if (retFile.exists()) {
                retFile.delete();
            }

            if (retFile.createNewFile() == false) {
                return file;
            }

            FileOutputStream dest = new FileOutputStream(retFile);
            ZipOutputStream out = new ZipOutputStream(new BufferedOutputStream(dest));
            byte data[] = new byte[2048];
            FileInputStream fi = new FileInputStream(file);
            BufferedInputStream origin = new BufferedInputStream(fi, 2048);
            ZipEntry entry = new ZipEntry(file.getName());
            out.putNextEntry(entry);
            int count;
            while ((count = origin.read(data, 0, 2048)) != -1) {
                out.write(data, 0, count);
            }
            origin.close();
            // Closing the zip stream finishes the entry and writes the archive directory.
            out.close();
            dest.close();
            return retFile;
        } catch (Exception e) {
            // Any exception returns the original file.
            return file;
        }
    }
}
