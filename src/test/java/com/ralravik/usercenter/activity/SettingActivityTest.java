/*
 * Checks SettingActivity for a session made by CusTests.signIn. The rules and about rows open
 * WebViewActivity on server URLs. Logout and account deletion each wait on the common dialog: the
 * right button acts and the left one dismisses with the session left valid. The token is read in
 * setUp, so the server's view of that session can be checked after each choice.
 */
package com.ralravik.usercenter.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.ralravik.common.base.ui.WebViewActivity;
import com.ralravik.crowd.AppHost;
import com.ralravik.crowd.AppTestRunner;
import com.ralravik.crowd.R;
import com.ralravik.customer.CusTests;
import com.ralravik.login.ui.VerCodeLoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubs.server.StandInServer;
import unnamed.UserPrefs;

/** Settings' pages, logging out and deleting the account, each behind a confirm dialog. */
@RunWith(AppTestRunner.class)
public class SettingActivityTest {
    private StandInServer server;
    private Application app;
    private String token;

    @Before
    public void setUp() throws Exception {
        server = CusTests.signIn();
        app = RuntimeEnvironment.getApplication();
        token = UserPrefs.getToken(app);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * A one-element array keeps the intent the lambda consumed, and the wait ends on the first
     * started activity.
     */
    private Intent loginScreen() throws Exception {
        Intent[] next = new Intent[1];
        AppHost.waitFor(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        return next[0];
    }

    @Test
    public void opensItsPagesAndLogsOutOnlyAfterConfirming() throws Exception {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.cl_protocol).performClick();
        Intent rules = shadowOf(settings).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), rules.getComponent().getClassName());
        // The rules page URL is built on the server's base URL, so the WebView talks to the same
        // server.
        assertTrue(rules.getStringExtra("url").startsWith(server.baseUrl() + "/crowd-sourcing-api/wap/rulesList/"));
        settings.findViewById(R.id.cl_about).performClick();
        assertEquals(server.baseUrl() + "/crowd-sourcing-api/wap/aboutZb/1.1.3", shadowOf(settings).getNextStartedActivity().getStringExtra("url"));

        settings.findViewById(R.id.tv_logout).performClick();
        // The left button dismisses the dialog and must leave the session valid on the server.
        CusTests.commonDialog().findViewById(R.id.tv_left).performClick();
        assertNull(CusTests.commonDialog());
        assertTrue(server.state.tokenValid(token));

        settings.findViewById(R.id.tv_logout).performClick();
        // The right button logs out: the server invalidates the token and the local token becomes
        // an empty string.
        CusTests.commonDialog().findViewById(R.id.tv_right).performClick();
        assertEquals(VerCodeLoginActivity.class.getName(), loginScreen().getComponent().getClassName());
        assertFalse(server.state.tokenValid(token));
        assertEquals("", UserPrefs.getToken(app));
    }

    @Test
    public void deletesTheAccountAfterConfirming() throws Exception {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // Deletion is confirmed on a separate LogoffActivity, built from the intent the row
        // started.
        settings.findViewById(R.id.ll_cancellation).performClick();
        Intent intent = shadowOf(settings).getNextStartedActivity();
        LogoffActivity logoff = Robolectric.buildActivity(LogoffActivity.class, intent).setup().get();
        logoff.findViewById(R.id.tv_confirm).performClick();
        CusTests.commonDialog().findViewById(R.id.tv_left).performClick();
        assertTrue(server.state.tokenValid(token));

        logoff.findViewById(R.id.tv_confirm).performClick();
        CusTests.commonDialog().findViewById(R.id.tv_right).performClick();
        // The server refuses to delete the signed-in account, and the test waits for the refusal
        // toast.
        AppHost.waitFor(() -> "您有进行中的合作，暂不能注销账号".equals(ShadowToast.getTextOfLatestToast()));

        // A fresh account's token is saved locally, so the same LogoffActivity now sends that
        // token. The server then deletes this account and invalidates its token.
        server.state.createAccount("13900001111", "4");
        token = server.loginAs("13900001111");
        UserPrefs.saveToken(app, token);
        logoff.findViewById(R.id.tv_confirm).performClick();
        CusTests.commonDialog().findViewById(R.id.tv_right).performClick();
        assertEquals(VerCodeLoginActivity.class.getName(), loginScreen().getComponent().getClassName());
        assertNull(server.state.account("13900001111"));
        assertFalse(server.state.tokenValid(token));
    }
}
