/*
 * Follows a WeChat sign-in from the code-login screen into BindingPhoneActivity, and from there to
 * the main screen or the ID-card check. setUp starts the server, resets and rescans the router,
 * stores the online flavor and initialises third-party services, so that routes resolve to
 * activities. openFromWeChat registers an authorisation code with the server, calls wxLogin and
 * builds BindingPhoneActivity from the intent the route started. nextScreen removes one started
 * intent per call, so each call sees the next screen in order.
 */
package com.ralravik.login.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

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
import org.robolectric.shadows.ShadowToast;

import stubs.server.StandInServer;
import stubs.server.State;
import unnamed.AppInfoHelper;
import unnamed.UserPrefs;

/** A WeChat sign-in without a phone goes to /login1/bindingPhone, which binds one with a code. */
@RunWith(AppTestRunner.class)
public class BindingPhoneActivityTest {
    private StandInServer server;
    private JJSApplication app;

    @Before
    public void setUp() throws Exception {
        app = (JJSApplication) RuntimeEnvironment.getApplication();
        server = AppHost.startServer();
        AppHost.resetRouter();
        AppHost.scanRoutes(app);
        AppInfoHelper.getInstance(app).putString("flavor", "online");
        app.initThirdParty();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void bindsAPhoneToANewWeChatAccountAndSignsIn() throws Exception {
        BindingPhoneActivity bind = openFromWeChat("code-1", "openid-1");
        bind.findViewById(R.id.tv_get_code).performClick();
        // With the phone field empty, the code button only shows a toast.
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());

        ((EditText) bind.findViewById(R.id.edit_phone)).setText("13900000003");
        bind.findViewById(R.id.tv_get_code).performClick();
        AppHost.waitFor(() -> "验证码已发送，请查收".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) bind.findViewById(R.id.edit_code)).setText(server.lastSmsCode("13900000003"));
        bind.findViewById(R.id.tv_login).performClick();

        assertEquals(MainActivity.class.getName(), nextScreen().getComponent().getClassName());
        assertTrue(bind.isFinishing());
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        // The saved token must be one the server accepts, and the newly created account must carry
        // the openid used for the WeChat sign-in.
        assertTrue(server.state.tokenValid(UserPrefs.getToken(app)));
        assertEquals("openid-1", server.state.account("13900000003").openid);
    }

    @Test
    public void aWrongCodeIsRefusedAndAnIdCardOnANewDeviceIsCheckedFirst() throws Exception {
        // An existing account with an ID card on record and a device other than this one makes a
        // correct code lead to the identity check instead of the main screen.
        State.Account carded = server.state.createAccount("13900000004", "4");
        carded.cardNumber = "110101199001011237";
        carded.devices.add("another-phone");
        BindingPhoneActivity bind = openFromWeChat("code-2", "openid-2");
        ((EditText) bind.findViewById(R.id.edit_phone)).setText("13900000004");
        // Login with no code typed is stopped by a toast before anything is sent.
        bind.findViewById(R.id.tv_login).performClick();
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        bind.findViewById(R.id.tv_get_code).performClick();
        AppHost.waitFor(() -> server.lastSmsCode("13900000004") != null);
        ((EditText) bind.findViewById(R.id.edit_code)).setText("000000".equals(server.lastSmsCode("13900000004")) ? "111111" : "000000");
        bind.findViewById(R.id.tv_login).performClick();
        AppHost.waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));

        // Another code is requested after the refusal, and the test waits for the sent toast
        // before typing what the server now holds.
        bind.findViewById(R.id.tv_get_code).performClick();
        AppHost.waitFor(() -> "验证码已发送，请查收".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) bind.findViewById(R.id.edit_code)).setText(server.lastSmsCode("13900000004"));
        bind.findViewById(R.id.tv_login).performClick();
        Intent check = nextScreen();
        assertEquals(BindingPhoneInfoActivity.class.getName(), check.getComponent().getClassName());
        // The check screen receives the matching account's id and the WeChat openid in its extras.
        assertEquals(carded.id, check.getStringExtra("id"));
        assertEquals("openid-2", check.getStringExtra("openid"));
    }

    /** The code-login screen's WeChat sign-in with an authorisation code WeChat gave for this account. */
    private BindingPhoneActivity openFromWeChat(String code, String openid) throws Exception {
        server.state.registerWeChatCode(code, openid);
        Robolectric.buildActivity(VerCodeLoginActivity.class).setup().get().wxLogin(code);
        return Robolectric.buildActivity(BindingPhoneActivity.class, nextScreen()).setup().get();
    }

    private Intent nextScreen() throws InterruptedException {
        // A one-slot array lets the lambda hand back the intent it polled, because a lambda cannot
        // assign a local variable; polling stops at the first non-null intent.
        Intent[] next = new Intent[1];
        AppHost.waitFor(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        return next[0];
    }
}
