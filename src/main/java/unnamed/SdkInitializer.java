package unnamed;

import android.app.Application;

import com.alibaba.android.arouter.launcher.ARouter;
import com.ralravik.crowd.BuildConfig;

/**
 * Start-up of the page router (ARouter): log and debug mode only in debug builds, then the route
 * tables.
 */
public class SdkInitializer {

    public static void initMain() {
        if (BuildConfig.DEBUG) {
            ARouter.openLog();
        }
    }

    public static void initEnv() {
        if (BuildConfig.DEBUG) {
            ARouter.openDebug();
        }
    }

    public static void initWithContext(Application application) {
        ARouter.init(application);
    }
}
