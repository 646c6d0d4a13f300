/*
 * Application base that keeps a static instance, a sessionKey and appChannel, and opens a greenDAO
 * database named "jjsJobAgent" lazily on first getDaoSession. onCreate only stores the instance.
 * Third-party setup (map SDK, SdkInitializer steps, ServiceManager) runs only when initSdks is
 * called.
 */
package com.ralravik.common.base.ui;

import android.app.Application;
import android.content.Context;

import com.baidu.mapapi.SDKInitializer;
import com.ralravik.common.db.DaoMaster;
import com.ralravik.common.db.DaoSession;

import org.greenrobot.greendao.database.Database;

import com.ralravik.common.utils.AppInfo;
import unnamed.LocationService;
import unnamed.SdkInitializer;
import unnamed.ServiceManager;

public class BaseApplication extends Application {
    public static String sessionKey;
    public static BaseApplication instance;
    public static String appChannel = "";

    /**
     * Returns null until onCreate or initSdks has set the instance.
     */
    public static BaseApplication getInstance() {
        return instance;
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    //====================database=========================
    public DaoSession daoSession;

    public DaoMaster newDaoMaster() {
        // greenDAO's DevOpenHelper drops and recreates all tables when the schema version changes,
        // so stored rows do not survive an upgrade.
        DaoMaster.OpenHelper openHelper = new DaoMaster.DevOpenHelper(this, "jjsJobAgent", null);
        Database db = openHelper.getWritableDb();
        DaoMaster daoMaster = new DaoMaster(db);
        return daoMaster;
    }

    /**
     * Synchronized so concurrent first calls open one database and share one session, which is
     * reused afterwards.
     */
    synchronized public DaoSession getDaoSession() {
        if (daoSession == null) {
            DaoMaster master = newDaoMaster();
            daoSession = master.newSession();
        }
        return daoSession;
    }

    public void setInstance() {
        instance = this;
    }

    public void initSdks() {
        // Fallback for a call to initSdks made before onCreate has stored the instance.
        if (instance == null) instance = this;
        // appChannel takes the app's version name.
        appChannel = AppInfo.getInstance(instance).getVersionName();
        //baidu map
        SDKInitializer.initialize(this);
        LocationService mLocationService = new LocationService(getApplicationContext());

        SdkInitializer.initMain();

        SdkInitializer.initEnv();
        SdkInitializer.initWithContext(this);

        ServiceManager.getInstance().init(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        setInstance();
    }
}
