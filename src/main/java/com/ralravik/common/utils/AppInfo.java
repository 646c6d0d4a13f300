/*
 * Singleton over the application context that answers questions about the running app: its process
 * name, whether it is in the foreground, its package name, version name and code, and granted
 * permissions. getInstance builds the instance from the first non-null context it receives; if it
 * is called with null before any instance exists, it returns null. The version getters catch
 * PackageManager failures, log them through DataLog and return fallback strings.
 * isAppRunningForeground is static and uses the context passed to it rather than the stored one.
 */
package com.ralravik.common.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;

import com.belrario.mobile.datastatistics.utils.DataLog;

import java.util.List;

public class AppInfo {
    private Context mContext;

    private static AppInfo instance;

    private AppInfo(Context context) {
        // Storing the application context rather than the caller's context keeps the singleton
        // from holding on to an activity.
        mContext = context.getApplicationContext();
    }

    public static AppInfo getInstance(Context context) {
        if (instance == null && context != null) {
            instance = new AppInfo(context);
        }
        return instance;
    }

    public String getAppName() {
        int pid = android.os.Process.myPid();
        ActivityManager manager = (ActivityManager) mContext
                .getSystemService(Context.ACTIVITY_SERVICE);
        final PackageManager mPackageManager = mContext
                .getPackageManager();
        for (ActivityManager.RunningAppProcessInfo appProcess : manager
                .getRunningAppProcesses()) {
            // Only the process whose pid equals this process's own pid is examined.
            if (appProcess.pid == pid) {
                try {
                    // The process name is looked up as a package name. A process name that is not
                    // an installed package makes this throw, which is logged, and the loop moves
                    // on. The label itself is discarded; the call serves only as a check. With no
                    // match, the method returns null.
                    mPackageManager.getApplicationLabel(mPackageManager
                            .getApplicationInfo(appProcess.processName,
                                    PackageManager.GET_META_DATA));
                    return appProcess.processName;
                } catch (Exception e) {
                    DataLog.logExc(e);
                }
            }
        }
        return null;
    }

    /**
     * 判断当前应用程序处于前台
     */
    public static boolean isAppRunningForeground(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcessInfoList = activityManager.getRunningAppProcesses();

        for (ActivityManager.RunningAppProcessInfo appProcessInfo : appProcessInfoList) {
            // Only the process named after the package decides the answer, and the loop breaks on
            // it, so a foreground secondary process with a different name does not count.
            if (appProcessInfo.processName.equals(context.getPackageName())) {
                if (appProcessInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    return true;
                }
                break;
            }
        }
        return false;
    }

    /**
     * 「获取应用包名」
     *
     * @return 包名
     */
    public String getPackageName() {
        return mContext.getPackageName();
    }

    /**
     * 「获取应用版本名字」
     *
     * @return 版本名称
     */
    public String getVersionName() {
        String versionName = "";
        try {
            if (mContext == null) {
                DataLog.e("getVersionName", "context is null");
                return "";
            }
            versionName = mContext.getPackageManager().getPackageInfo(
                    mContext.getPackageName(), 0).versionName;
            // A null or empty version name becomes "".
            if (versionName == null || versionName.length() <= 0) {
                return "";
            }
        } catch (Exception e) {
            DataLog.logExc(e);
        }
        return versionName;
    }

    /**
     * 「获取应用版本代码」
     *
     * @return 版本代码
     */
    public String getVersionCode() {
        try {
            if (mContext == null) {
                DataLog.e("getVersionCode", "context is null");
                // A null context yields "" here, but a failed lookup falls through and yields "0".
                return "";
            }
            return String.valueOf(mContext.getPackageManager().getPackageInfo(
                    mContext.getPackageName(), 0).versionCode);
        } catch (Exception e) {
            DataLog.logExc(e);
        }
        return "0";
    }

    /**
     * 是否有权限
     *
     * @param permission 权限字符串
     * @return 是否拥有权限
     */
    public boolean checkPermissions(String permission) {
        // The permission is checked against this app's own package name.
        return mContext.getPackageManager().checkPermission(permission, mContext.getPackageName()) == PackageManager.PERMISSION_GRANTED;
    }

}
