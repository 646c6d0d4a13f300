package com.ralravik.common.h5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.ralravik.crowd.AppHost;
import com.ralravik.crowd.AppTestRunner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import stubs.server.StandInServer;
import unnamed.JsBridge;
import unnamed.UserPrefs;

/** J63: a ?url= data URI opens the H5 container; the page's injs bridge answers, opens another page and closes. */
@RunWith(AppTestRunner.class)
public class CommonH5ActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer();
        AppHost.signedIn(server, "13900006301");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void aDataUriOpensThePageAndTheBridgeRuns() {
        String page = server.baseUrl() + "/wap/activity/1";
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("crowd://h5?url=" + Uri.encode(page)));
        CommonH5Activity h5 = Robolectric.buildActivity(CommonH5Activity.class, link).setup().get();
        ShadowLooper.idleMainLooper();
        assertEquals(page, shadowOf(h5.fragment.webView).getLastLoadedUrl());

        JsBridge bridge = new JsBridge(h5);
        assertTrue(bridge.getAppUserInfo().contains("\"" + UserPrefs.getUserId(app) + "\""));

        bridge.runNativePhoneCall("not json");
        assertEquals("经纪人暂无法联系", ShadowToast.getTextOfLatestToast());

        bridge.runWebViewPage("{\"url\":\"" + server.baseUrl() + "/wap/activity/2\"}");
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(CommonH5Activity.class.getName(), next.getComponent().getClassName());
        assertEquals(server.baseUrl() + "/wap/activity/2", next.getStringExtra("url"));

        bridge.runNativeClose();
        assertTrue(h5.isFinishing());
    }
}
