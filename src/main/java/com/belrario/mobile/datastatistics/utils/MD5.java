/*
 * Returns the MD5 digest of the string's default-charset bytes as 32 lowercase hex characters, or
 * an empty string if hashing throws, as with null input.
 */
package com.belrario.mobile.datastatistics.utils;

import java.security.MessageDigest;

/**
 * Description: MD5加密
 */
public class MD5 {
    public static String encode32(String str) {
        StringBuffer buf=new StringBuffer("");
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.update(str.getBytes());
            byte[] digest = messageDigest.digest();
            for (int i = 0; i < digest.length; i++) {
                int tempVal=digest[i];
                // Bytes are signed, so -1 becomes 255 and prints as ff. Values below 16, such as
                // 10, get a leading zero and print as 0a, keeping two digits per byte.
                if (tempVal < 0) {
                    tempVal += 256;
                }
                if (tempVal < 16) {
                    buf.append("0");
                }
                buf.append(Integer.toHexString(tempVal));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return buf.toString();
    }
}
