/*
 * Computes MD5 digests and returns them as lowercase hexadecimal text, 32 characters for the
 * 16-byte digest.
 */
package com.jalvidor.base.common.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * desc   : MD5工具类
 */

public class Md5Util {

    public static String md5(String origin) {
        // Converts with the platform default charset, so non-ASCII text can hash differently under
        // another charset.
        return md5(origin.getBytes());
    }

    public static String md5(byte[] origin) {
        String resultString;
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.reset();
            md.update(origin);
            // md.digest() 该函数返回值为存放哈希值结果的byte数组
            resultString = byteToString(md.digest(), "");
        } catch (NoSuchAlgorithmException ex) {
            ex.printStackTrace();
            // Returns an empty string rather than throwing when MD5 is unavailable.
            resultString = "";
        }
        return resultString;
    }

    // 转换字节数组为16进制字串，每个字节后追加分隔符
    private static String byteToString(byte[] bByte, String separator) {
        StringBuilder sBuilder = new StringBuilder();
        for (byte b : bByte) {
            // Masking with 0xff makes bytes unsigned: byte -1 gives "ff", and byte 10 gives "a",
            // padded below to "0a".
            String hex = Integer.toHexString(b & 0xff);
            if (hex.length() == 1) {
                sBuilder.append('0');
            }
            sBuilder.append(hex).append(separator);
        }
        return sBuilder.toString();
    }
}
