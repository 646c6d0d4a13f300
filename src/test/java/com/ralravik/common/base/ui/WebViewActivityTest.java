package com.ralravik.common.base.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.ralravik.common.R;
import com.ralravik.crowd.AppHost;
import com.ralravik.crowd.AppTestRunner;
import com.ralravik.crowd.activity.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import stubs.server.StandInServer;
import unnamed.AppInfoHelper;

/** J62: the in-app web page opens the caller's URL with its title, and its injs bridge answers the page. */
@RunWith(AppTestRunner.class)
public class WebViewActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private WebViewActivity open(String path, String title) {
        Intent intent = new Intent(app, WebViewActivity.class).putExtra("url", server.baseUrl() + path).putExtra("title", title);
        return Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
    }

    @Test
    public void opensTheUrlAndHandsTheTokenToThePage() throws Exception {
        AppHost.signedIn(server, "13900006201");
        WebViewActivity page = open("/wap/feedback", "交流微信群");
        assertEquals("交流微信群", page.titleText.getText().toString());
        assertEquals(server.baseUrl() + "/wap/feedback", shadowOf(page.webView).getLastLoadedUrl());

        page.setUserInfo();
        ShadowLooper.idleMainLooper();
        String token = AppInfoHelper.getInstance(app).getToken();
        assertEquals("javascript:setUserInfo('{\"token\":\"" + token + "\"}')", shadowOf(page.webView).getLastLoadedUrl());

        page.webAppSettings("1");
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, page.findViewById(R.id.left_btn_close).getVisibility());
        page.findViewById(R.id.left_btn_close).performClick();
        assertTrue(page.isFinishing());

        WebViewActivity invite = open("/wap/invite/1/3", "邀请好友");
        invite.toMainPage();
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void signedOutThePageIsToldToSignIn() {
        WebViewActivity page = open("/wap/successCases", "成功案例");
        page.setUserInfo();
        ShadowLooper.idleMainLooper();
        assertEquals("未登录，请先登录", ShadowToast.getTextOfLatestToast());
        page.webAppSettings("0");
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, page.findViewById(R.id.left_btn_close).getVisibility());
    }
}
