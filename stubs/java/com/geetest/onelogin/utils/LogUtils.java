// Stand-in for the GeeTest OneLogin SDK's LogUtils (not served): the SDK's log, written to logcat.
package com.geetest.onelogin.utils;

import android.util.Log;

public class LogUtils {

    public static void info(String message) {
        Log.i("OneLogin", message);
    }

    public static void warning(String message) {
        Log.w("OneLogin", message);
    }
}
