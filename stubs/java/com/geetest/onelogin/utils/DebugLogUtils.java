// Stand-in for the GeeTest OneLogin SDK's DebugLogUtils (not served): the SDK's debug log, written to logcat.
package com.geetest.onelogin.utils;

import android.util.Log;

public class DebugLogUtils {

    public static void log(String message) {
        Log.d("OneLogin", message);
    }
}
