/*
 * Reports a click as too fast when it comes within 500 ms of the previous call, using one static
 * timestamp shared by all callers.
 */
package com.ralravik.common.utils;

/**
 * description:禁止快速点击
 */
public class NoFastClickUtils {
    private static long lastClickTime;
    private static int spaceTime = 500;

    public static boolean isFastClick() {
        boolean flag = false;
        long curClickTime = System.currentTimeMillis();
        // Calls at 1000 and 1400 ms give 400, which is at most 500, so the second is fast. The
        // very first call compares against 0 and passes. The timestamp updates even on fast
        // clicks, so taps every 300 ms stay blocked.
        if ((curClickTime - lastClickTime) <= spaceTime) {
            flag = true;
        }
        lastClickTime = curClickTime;
        return flag;
    }
}
