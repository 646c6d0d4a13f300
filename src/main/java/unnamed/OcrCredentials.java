/*
 * Reads an API key and a secret from the application's manifest meta-data on first use and caches
 * them in a static map, under the keys named by appKeyName and secretKeyName.
 */
package unnamed;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.ralravik.common.base.ui.BaseApplication;

import java.util.HashMap;

/**
 * OCR识别文字Credentials
 */
public class OcrCredentials {
    public static HashMap<String, Object> credentials = null;

    public static String appKeyName = "appkey";
    public static String secretKeyName = "secret";

    /**
     * 读取 credential, appkey, secret
     */
    public static HashMap<String, Object> loadCredentials(Context context) {
        // A failure resets credentials to null, so the next call retries the lookup instead of
        // returning a partly filled map.
        if (null == credentials) {
            // 通过 API_KEY, SECRET_KEY 读取
            try {
                credentials = new HashMap<>(2);
                ApplicationInfo info = context.getPackageManager()
                        .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                // getString returns null for a missing entry, so an absent key is stored as a null
                // value rather than causing a failure.
                String appKey = info.metaData.getString("com.baidu.ORC.API_KEY");
                String secret = info.metaData.getString("com.baidu.ORC.SECRET_KEY");

                credentials.put(appKeyName, appKey);
                credentials.put(secretKeyName, secret);
            } catch (Exception e) {
                e.printStackTrace();
                credentials = null;
                AppUtils.showToast(BaseApplication.getInstance(), "请在AndroidManifest.xml中配置APP_ID, API_KEY 和 SECRET_KEY", 2);
                return null;
            }
        }
        return credentials;
    }
}
