/*
 * Opens LoginActivity through its route with a masked phone extra, then presses its buttons and
 * checks where each one leads. setUp prepares routing and third-party services, sends the route
 * and builds the screen from the intent it started. The controller is kept so that a test can
 * pause and resume the screen. The second test calls verifyOneLogin on the screen's helper itself,
 * passing a token registered on the server.
 */
package com.ralravik.login.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.ralravik.common.utils.ArouteGoActivityUtil;
import com.ralravik.crowd.AppHost;
import com.ralravik.crowd.AppTestRunner;
import com.ralravik.crowd.activity.MainActivity;
import com.ralravik.crowd.base.JJSApplication;
import com.ralravik.login.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.server.StandInServer;
import unnamed.AppInfoHelper;
import unnamed.UserPrefs;

/**
 * One-click carrier login, opened by its route. The carrier SDKs are stand-ins that find no carrier, so the
 * screen runs on to code login; the controller's handling of a carrier token is checked against the stand-in.
 */
@RunWith(AppTestRunner.class)
public class LoginActivityTest {
    private StandInServer server;
    private JJSApplication app;
    private ActivityController<LoginActivity> screen;

    @Before
    public void setUp() throws Exception {
        app = (JJSApplication) RuntimeEnvironment.getApplication();
        server = AppHost.startServer();
        AppHost.resetRouter();
        AppHost.scanRoutes(app);
        AppInfoHelper.getInstance(app).putString("flavor", "online");
        app.initThirdParty();
        Bundle extras = new Bundle();
        extras.putString("phoneNumber", "139****0006");
        ArouteGoActivityUtil.goToActivity("/login1/loginActivity", extras);
        // nextScreen takes the intent the route started, so the activity is built with the route's
        // phoneNumber extra.
        screen = Robolectric.buildActivity(LoginActivity.class, nextScreen()).setup();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void withoutACarrierOneClickLoginTurnsToCodeLogin() throws Exception {
        LoginActivity login = screen.get();
        assertEquals("139****0006", ((TextView) login.findViewById(R.id.tv_phone)).getText().toString());
        login.findViewById(R.id.tv_login).performClick();
        // The latest dialog right after the click is the loading dialog. It is still showing when
        // code login starts, and it closes only once the screen is paused.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        Intent code = nextScreen();
        assertEquals(VerCodeLoginActivity.class.getName(), code.getComponent().getClassName());
        assertFalse(code.getBooleanExtra("showBack", true));
        screen.pause();
        assertFalse(loading.isShowing());

        screen.resume();
        login.findViewById(R.id.tv_ver_code).performClick();
        assertEquals(VerCodeLoginActivity.class.getName(), nextScreen().getComponent().getClassName());
    }

    @Test
    public void aCarrierTokenSignsInAndAnUnconfirmedOneFallsBackToCodeLogin() throws Exception {
        LoginActivity login = screen.get();
        login.findViewById(R.id.tv_login).performClick();
        // This consumes the code-login intent started by the failed carrier attempt, so the later
        // nextScreen calls see only what verifyOneLogin starts.
        nextScreen();
        server.state.registerOneLoginToken("carrier-token", "13900000006");
        // The first verification of a registered token signs in and stores a token the server
        // accepts.
        login.oneLoginUtils.verifyOneLogin("process-1", "carrier-token", "");
        assertEquals(MainActivity.class.getName(), nextScreen().getComponent().getClassName());
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertTrue(server.state.tokenValid(UserPrefs.getToken(app)));

        // A second verification with the same token is not confirmed by the server, so the screen
        // shows a failure toast and falls back to code login.
        login.oneLoginUtils.verifyOneLogin("process-2", "carrier-token", "");
        assertEquals(VerCodeLoginActivity.class.getName(), nextScreen().getComponent().getClassName());
        assertEquals("一键登录检验失败", ShadowToast.getTextOfLatestToast());
    }

    private Intent nextScreen() throws InterruptedException {
        // Waits until the application records a started activity, then returns that intent and
        // clears it from the queue.
        Intent[] next = new Intent[1];
        AppHost.waitFor(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        return next[0];
    }
}
