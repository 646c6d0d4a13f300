/*
 * Robolectric tests of the application object. Built from the manifest, it is returned by
 * getInstance2 and has no data-statistics config. Once the third-party launch flag "1" is stored,
 * a second onCreate sets up the SDKs, the share key from app_key, the "online" environment and a
 * working database.
 */
package com.ralravik.crowd.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.belrario.mobile.datastatistics.DSManager;
import com.ralravik.common.db.DaoSession;
import com.ralravik.common.entity.CityBean;
import com.ralravik.crowd.AppHost;
import com.ralravik.crowd.AppTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import unnamed.AppConfig2;
import unnamed.AppInfoHelper;
import unnamed.ShareManager;

@RunWith(AppTestRunner.class)
public class JJSApplicationTest {

    @Test
    public void startsFromTheManifestWithoutSdksBeforeConsent() {
        JJSApplication app = (JJSApplication) RuntimeEnvironment.getApplication();
        assertEquals(app, JJSApplication.getInstance2());
        assertNull(DSManager.getInstance().getAppConfig());
    }

    @Test
    public void setsUpSdksAndDatabaseOnceTheLaunchFlagIsStored() throws Exception {
        JJSApplication app = (JJSApplication) RuntimeEnvironment.getApplication();
        // The flag is stored and the routes scanned before onCreate is called again, so this run
        // takes the set-up branch.
        AppInfoHelper.getInstance(app).setThirdPartyInitFlag("1");
        AppHost.scanRoutes(app);
        app.onCreate();

        assertNotNull(DSManager.getInstance().getAppConfig());
        assertEquals(app.getString(com.ralravik.crowd.R.string.app_key), ShareManager.getConfig().getAppKey());
        assertEquals("online", AppConfig2.env);
        // A city written through the DAO session reads back by name, which shows the database can
        // be used.
        DaoSession session = app.getDaoSession();
        CityBean city = new CityBean();
        city.setName("上海");
        session.getCityBeanDao().insert(city);
        assertTrue(session.getCityBeanDao().loadAll().stream().anyMatch(c -> "上海".equals(c.getName())));
    }
}
