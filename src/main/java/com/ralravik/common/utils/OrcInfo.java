/*
 * Reads the OCR API key and secret from the app's manifest meta-data once and caches them in a
 * static map that later calls return directly. On any exception it clears the cache, shows a toast
 * asking for the keys to be configured, and returns null, so the next call tries again.
 */
package com.ralravik.common.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.ralravik.common.base.ui.BaseApplication;

import java.util.HashMap;

/**
 * function:get the access information of OCR account number
 */
public class OrcInfo {
    private static HashMap<String, Object> orcInfo;
    public static String APPID = "appid";
    public static String APPKEY = "appkey";
    public static String SECRET = "secret";
    private static final String TAG = "orcInfo";

    /**
     * get access key
     *
     * @param activity activity object
     * @return access key
     */
    public static HashMap<String, Object> getOrcParams(Context activity) {
        if (orcInfo == null) {
            try {
                // Capacity 2 matches the two entries put below.
                orcInfo = new HashMap<>(2);
                ApplicationInfo appInfo = activity.getPackageManager()
                        .getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA);
                // A missing key makes getString return null, which is cached without error. An app
                // with no meta-data at all throws here and ends in the catch.
                String apiKey = appInfo.metaData.getString("com.baidu.ORC.API_KEY");
                String secretKey = appInfo.metaData.getString("com.baidu.ORC.SECRET_KEY");
                orcInfo.put(APPKEY, apiKey);
                orcInfo.put(SECRET, secretKey);
            } catch (Exception e) {
                e.printStackTrace();
                // Cleared so the next call retries instead of returning an empty map.
                orcInfo = null;
                CommonUtil.toast(BaseApplication.getInstance(), "请在AndroidManifest.xml中配置APP_ID, API_KEY 和 SECRET_KEY", 2);
                return null;
            }
        }
        return orcInfo;
    }
}
