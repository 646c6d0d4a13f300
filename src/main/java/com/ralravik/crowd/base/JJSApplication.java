/*
 * Application subclass that stores itself in a static field on creation and, only when the saved
 * launch flag is "1", starts the third-party SDKs. Share/OAuth settings come from string resources
 * and manifest metadata. An analytics SDK is keyed from metadata, and the data-statistics agent
 * gets the device id and stored user id. Activity lifecycle tracking and push setup follow.
 * setInstance2 must run before initThirdParty, because initThirdParty builds its configs from
 * getInstance2().
 */
package com.ralravik.crowd.base;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import cn.jpush.android.api.JPushInterface;

import com.belrario.mobile.datastatistics.AppConfig;
import com.belrario.mobile.datastatistics.DSAgent;
import com.belrario.mobile.datastatistics.ExtraConfig;
import com.belrario.mobile.datastatistics.entity.AppID;
import com.belrario.mobile.datastatistics.marquee.Navigator;
import com.ralravik.common.base.ui.BaseApplication;
import com.ralravik.common.db.DaoMaster;
import com.ralravik.crowd.R;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import unnamed.AppConfig2;
import unnamed.AppInfoHelper;
import unnamed.DefaultImplHolder;
import unnamed.DeviceInfo;
import unnamed.OAuthConfig;
import unnamed.PrivacyPrefs;
import unnamed.ShareManager;
import unnamed.UserPrefs;

public class JJSApplication extends BaseApplication {

    /**
     * Static handle assigned in onCreate; it stays null until then.
     */
    public static JJSApplication instance;

    public static JJSApplication getInstance2() {
        return instance;
    }

    @Override
    public DaoMaster newDaoMaster() {
        return super.newDaoMaster();
    }

    public void setInstance2() {
        instance = this;
    }

    public void initThirdParty() {
        try {
            initSdks();
            // When the manifest has metadata, WX_SHARE_KEY is read into sessionKey; if it is
            // absent or null, the scope string resource is used instead.
            ApplicationInfo appInfo = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            if (appInfo.metaData != null) {
                sessionKey = appInfo.metaData.getString("WX_SHARE_KEY");
            }
            String appId = getString(R.string.APP_ID);
            AppInfoHelper.getInstance(this).setAppId(appId);
            String appKey = getString(R.string.app_key);
            String packageName = getString(R.string.app_package_name);
            String scope = getString(R.string.app_scope);
            String appRedirectUrl = getString(R.string.app_redirect_url);
            ShareManager.getInstance().init(new OAuthConfig.Builder(getInstance2()).setAppKey(appKey).setPackageName(packageName)
                    .setScope(sessionKey != null ? sessionKey : scope).setRedirectUrl(appRedirectUrl).build());
        } catch (PackageManager.NameNotFoundException e) {
            // If the package lookup fails, the rest of the share setup is skipped, but the SDK
            // setup below still runs.
            e.printStackTrace();
        }
        DefaultImplHolder.getInstance().init();
        PrivacyPrefs.setJyLoginType(this, 1);
        String umKey = "";
        String channel = "";
        // Any failure here, including a null metadata bundle, is ignored and leaves the key and
        // channel as empty strings.
        try {
            ApplicationInfo appInfo = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            umKey = appInfo.metaData.getString("UMENG_APPKEY");
            channel = appInfo.metaData.getString("UMENG_CHANNEL");
        } catch (Exception ignore) {
        }
        // Pre-initialised with the metadata key and channel; the full init call comes after the
        // statistics setup below.
        UMConfigure.preInit(this, umKey, channel);
        //埋点
        DSAgent.initConfig(new AppConfig
                .Builder(getInstance2())
                .appId(AppID.APP006)
                .serverType(3)
                .dtoken(DeviceInfo.getDeviceId(getInstance2()))
                .build());
        AppConfig2.imgCloudUrl = "https://imgcloud.company.example";
        AppConfig2.wapUrl = "https://wap.company.example";
        AppConfig2.env = "online";
        ExtraConfig config = new ExtraConfig();
        // The statistics agent's extra config carries the stored user id.
        config.setUid(UserPrefs.getUid(this));
        DSAgent.setExtraConfig(config);
        getInstance2().registerActivityLifecycleCallbacks(Navigator.getInstance());
        UMConfigure.init(getInstance2(), UMConfigure.DEVICE_TYPE_PHONE, null);
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.LEGACY_AUTO);
        //极光推送集成
        try {
            // Any exception or error thrown during push setup is swallowed, so startup carries on
            // without push.
            JPushInterface.setDebugMode(false);     // 是否开启debug模式
            JPushInterface.init(this);              // 极光推送集成
        } catch (Exception | Error ignore) {
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        setInstance2();
        // Third-party SDKs start only when the stored launch flag equals "1"; with any other value
        // the app runs without them.
        if ("1".equals(AppInfoHelper.getInstance(this).getLaunchFlag()))
            initThirdParty();
    }
}
