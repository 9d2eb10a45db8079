/*
 * Three ways to turn a string into the lowercase hex of its MD5 digest, each padding one-digit
 * bytes with a leading zero, so a successful result has 32 characters. Each returns "" if MD5 is
 * unavailable. The first two hash the platform default charset and getMD5 hashes UTF-8, so results
 * can differ for non-ASCII text where the default is not UTF-8.
 */
package com.rennevex.knxmember.utils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Utils {


    /**
     * md5加密
     */
    public static String getMd5Value(String psw) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(psw.getBytes());
            StringBuffer buffer = new StringBuffer();
            byte[] bs = digest.digest();
            for (int i = 0; i < bs.length; i++) {
                // Java bytes are signed; adding 256 maps, for example, -1 to 255, giving "ff",
                // while 10 stays below 16 and is written as "0a".
                int c = bs[i];
                if (c < 0) {
                    c += 256;
                }
                if (c < 16) {
                    buffer.append("0");
                }
                String hexString = Integer.toHexString(c);
                buffer.append(hexString);
            }
            return buffer.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String md5(String text) {
        //加密後的字符串
        String encodeStr = "";
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            byte[] bytes = messageDigest.digest(text.getBytes());
            for (byte b : bytes) {//拿到每一個byte字節
                // b & 0xff makes the same unsigned mapping: -16 becomes 240, giving "f0", and 5
                // gives "5", which is padded to "05".
                String hex = Integer.toHexString(b & 0xff);
                if (hex.length() == 1) {
                    hex = "0" + hex;
                }
                encodeStr += hex;
            }
            return encodeStr;//是一個32位的16進制數字
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String getMD5(String text) {
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.update(text.getBytes("UTF-8"));
            byte[] bytes = messageDigest.digest();
            StringBuffer digest = new StringBuffer();
            for (int i = 0; i < bytes.length; i++) {
                if (Integer.toHexString(0xFF & bytes[i]).length() == 1) {
                    digest.append("0");
                    digest.append(Integer.toHexString(0xFF & bytes[i]));
                } else {
                    digest.append(Integer.toHexString(0xFF & bytes[i]));
                }

            }
            return digest.toString();//是一個32位的16進制數字
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
           return "";
        }

    }
}
