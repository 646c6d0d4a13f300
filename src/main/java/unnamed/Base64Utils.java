/*
 * Wraps Android Base64 with the URL-safe alphabet and no line breaks in both directions, so any
 * output of encodeBase64 decodes back with decodeBase64.
 */
package unnamed;

import android.util.Base64;

import java.io.UnsupportedEncodingException;

/**
 * @description Base64工具类
 */

public final class Base64Utils {

    public static byte[] decodeBase64(String base64) {
        return Base64.decode(base64, Base64.NO_WRAP | Base64.URL_SAFE);
    }

    public static String encodeUtf8ToBase64(String context) {
        try {
            // The null return below is reached only if UTF-8 is unsupported, which the Java
            // platform rules out.
            return encodeBase64(context.getBytes("utf-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String encodeBase64(byte[] input) {
        return Base64.encodeToString(input, Base64.NO_WRAP | Base64.URL_SAFE);
    }

}
