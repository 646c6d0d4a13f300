/*
 * Chooses the server base URL: the online flavor uses the fixed online address, and any other
 * flavor uses the base URL from AppInfoHelper.
 */
package unnamed;

import com.qiniu.android.storage.Configuration;
import com.ralravik.common.base.ui.BaseApplication;

/**
 * 服务器域名配置
 */
public class UrlConfig {
    public static UrlConfig instance;
    /**
     * Read once when the class loads, so the application instance must already exist by then.
     */
    public static String defaultUrl = AppInfoHelper.getInstance(BaseApplication.getInstance()).getBaseUrl();
    public static String onlineUrl = "https://i.service.example";
    /**
     * 七牛上传配置，默认由七牛按 token 查上传域名
     */
    public static Configuration qiniuConfig = new Configuration.Builder().build();

    public static UrlConfig getInstance() {
        if (instance == null) {
            instance = new UrlConfig();
        }
        return instance;
    }

    public String getUrl() {
        return isOnline() ? onlineUrl : defaultUrl;
    }

    /**
     * 判断当前版本是否为线上版
     */
    public boolean isOnline() {
        // The flavor is read again on every call and compared without regard to case.
        return "online".equalsIgnoreCase(AppInfoHelper.getInstance(BaseApplication.getInstance()).getValue("flavor"));
    }
}
