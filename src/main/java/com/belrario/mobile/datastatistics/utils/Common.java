/*
 * Shared helpers for the SDK: choosing the statistics base URL from the configured environment,
 * checking permissions, adding query parameters to a URL and locating the screenshot folder.
 */
package com.belrario.mobile.datastatistics.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import com.belrario.mobile.datastatistics.AppConfig;
import com.belrario.mobile.datastatistics.DSManager;
import com.qiniu.android.storage.Configuration;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

/**
 * 统计SDK的公共方法
 */
public class Common {
    /**
     * 统计服务地址，下标为 AppConfig.serverType：1 开发，2 测试，3 正式
     */
    /**
     * 圈选截图上传七牛的配置，默认由七牛按 token 查上传域名
     */
    public static Configuration qiniuConfig = new Configuration.Builder().build();

    /**
     * Index 0 is never returned by getBaseApi, which accepts only indexes 1 to length - 1.
     */
    public static String[] baseApis = {"", "https://ds-dev.service.example/", "https://ds-test.service.example/", "https://ds.service.example/"};

    /**
     * 按初始化时的 serverType 取统计服务地址（以 / 结尾），未初始化或超出范围时取正式地址
     */
    public static String getBaseApi() {
        AppConfig config = DSManager.getInstance().getAppConfig();
        // Before init the production address is used; for example serverType 2 gives the test
        // address, while 0, a negative value or 7 fall back to index 3.
        int type = config == null ? 3 : config.serverType;
        return type > 0 && type < baseApis.length ? baseApis[type] : baseApis[3];
    }

    public static boolean checkPermissions(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 参数编码后拼到 url 的查询串上
     */
    public static String createUrlFromParams(String url, Map<String, String> params) {
        StringBuilder sb = new StringBuilder(url);
        // Appends with & when the URL already has a query: ("a?x=1", {b: "c d"}) gives
        // "a?x=1&b=c+d".
        char separator = url.indexOf('?') < 0 ? '?' : '&';
        for (Map.Entry<String, String> entry : params.entrySet()) {
            sb.append(separator).append(entry.getKey()).append('=');
            try {
                // Keys are appended as they are; values are URL-encoded in UTF-8, with null as an
                // empty value. UTF-8 is always supported, so the catch does not fire.
                sb.append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), "UTF-8"));
            } catch (UnsupportedEncodingException ignore) {
            }
            separator = '&';
        }
        return sb.toString();
    }

    /**
     * 圈选截图的保存目录，取不到缓存目录时为 null
     */
    public static String getScreenshotDirectoryRoot(Activity activity) {
        // The folder is not created here; callers such as FileUtil.writeBitmapToDirectory create
        // it when writing.
        File cacheDir = activity.getCacheDir();
        return cacheDir == null ? null : new File(cacheDir, "marquee_screenshot").getAbsolutePath();
    }
}
