/*
 * Drives WeChat sign-in on the verification-code login screen under Robolectric, with the test
 * playing WeChat's side. It plays that side in two ways: it installs a package carrying the
 * OpenSDK's own signature, and it sends an auth response through MMessageActV2 to WXEntryActivity.
 * tapWeChat must come before weChatAnswers. The response is handled while the
 * WxLoginAssistActivity opened by the tap is alive, and weChatAnswers asserts that this helper
 * finishes and then destroys it. Results are read from the next started activity, the latest toast
 * and the requests logged in server.state.
 */
package com.ralravik.login.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;
import android.widget.CheckBox;

import com.belrario.mobile.share.ui.WxLoginAssistActivity;
import com.ralravik.crowd.AppHost;
import com.ralravik.crowd.AppTestRunner;
import com.ralravik.crowd.activity.MainActivity;
import com.ralravik.crowd.base.JJSApplication;
import com.ralravik.crowd.wxapi.WXEntryActivity;
import com.ralravik.login.R;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import stubs.server.StandInServer;
import stubs.server.State;
import unnamed.AppInfoHelper;
import unnamed.UserPrefs;

/** WeChat sign-in from the code-login screen, WeChat's part played by the test through its OpenSDK. */
@RunWith(AppTestRunner.class)
public class WeChatLoginTest {
    /**
     * server and login are built again in setUp for every test, and server is stopped in tearDown,
     * so no account or registered code outlives a test.
     */
    private StandInServer server;
    private JJSApplication app;
    private VerCodeLoginActivity login;

    @Before
    public void setUp() throws Exception {
        app = (JJSApplication) RuntimeEnvironment.getApplication();
        server = AppHost.startServer();
        // The router is reset before scanning this application's routes, so the routes come only
        // from the scan.
        AppHost.resetRouter();
        AppHost.scanRoutes(app);
        // The flavor is stored before initThirdParty runs and before the login activity is built.
        AppInfoHelper.getInstance(app).putString("flavor", "online");
        app.initThirdParty();
        // setup() drives the activity through create, start and resume, so its views exist and
        // accept clicks at once.
        login = Robolectric.buildActivity(VerCodeLoginActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void weChatAuthOfANewAccountLeadsToBindingAPhone() throws Exception {
        installWeChat();
        server.state.registerWeChatCode("code-1", "openid-1");
        // With the protocol box unticked, the tap must give the prompt toast and start nothing.
        login.findViewById(R.id.im_wx_login).performClick();
        assertEquals("请阅读并勾选协议", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());

        ((CheckBox) login.findViewById(R.id.tv_protocol)).setChecked(true);
        // tapWeChat consumes the intent for the helper screen, so the next started activity is the
        // request the helper sent toward WeChat's package.
        ActivityController<WxLoginAssistActivity> assist = tapWeChat();
        Intent toWeChat = shadowOf(app).getNextStartedActivity();
        assertEquals("com.tencent.mm", toWeChat.getComponent().getPackageName());
        assertEquals("snsapi_userinfo", toWeChat.getStringExtra("_wxapi_sendauth_req_scope"));

        // code-1 maps to openid-1, which no account holds, so the server's answer sends the user
        // to bind a phone with that openid and a checkKey.
        weChatAnswers(assist, BaseResp.ErrCode.ERR_OK, "code-1");
        Intent next = nextScreen();
        assertEquals(BindingPhoneActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("openid-1", next.getStringExtra("openid"));
        assertFalse(next.getStringExtra("checkKey").isEmpty());
        // The request log keeps method, path and JSON body as one string, so the body must match
        // exactly.
        assertTrue(server.state.requests().contains("POST /crowd-sourcing-api/login/weChatLogin {\"code\":\"code-1\"}"));
    }

    @Test
    public void boundAccountGoesToMainUnlessTheDeviceIsNewToItsIdCard() throws Exception {
        // Calling wxLogin directly skips the WeChat round trip and posts the code straight to the
        // server.
        State.Account bound = server.state.createAccount("13900000001", "4");
        bound.openid = "openid-2";
        server.state.registerWeChatCode("code-2", "openid-2");
        login.wxLogin("code-2");
        assertEquals(MainActivity.class.getName(), nextScreen().getComponent().getClassName());
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        // The token saved after sign-in is checked against the server's own list of valid tokens.
        assertTrue(server.state.tokenValid(UserPrefs.getToken(app)));

        // The second account has a card number and a device list that holds only another phone.
        // This device is therefore new to it, and the user must confirm on
        // BindingPhoneInfoActivity, which receives the account id.
        State.Account carded = server.state.createAccount("13900000002", "4");
        carded.openid = "openid-3";
        carded.cardNumber = "110101199001011237";
        carded.devices.add("another-phone");
        server.state.registerWeChatCode("code-3", "openid-3");
        login.wxLogin("code-3");
        Intent check = nextScreen();
        assertEquals(BindingPhoneInfoActivity.class.getName(), check.getComponent().getClassName());
        assertEquals(carded.id, check.getStringExtra("id"));
    }

    @Test
    public void failedAuthorisationsSayWhy() throws Exception {
        // WeChat is not installed yet, so the helper finishes at once and tapWeChat tears it down.
        // Only the not-installed toast remains.
        tapWeChat();
        assertEquals("尚未安装微信或当前微信版本不支持登录", ShadowToast.getTextOfLatestToast());

        installWeChat();
        ((CheckBox) login.findViewById(R.id.tv_protocol)).setChecked(true);
        weChatAnswers(tapWeChat(), BaseResp.ErrCode.ERR_AUTH_DENIED, null);
        assertEquals("微信授权登录失败:", ShadowToast.getTextOfLatestToast());

        // Resetting toasts makes sure the next check reads a toast raised by the cancel response
        // and not the one left by the denial.
        ShadowToast.reset();
        weChatAnswers(tapWeChat(), BaseResp.ErrCode.ERR_USER_CANCEL, null);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("微信授权登录失败"));
        // Neither denied nor cancelled authorisation may reach the server's weChatLogin endpoint.
        assertTrue(server.state.requests().stream().noneMatch(r -> r.contains("weChatLogin")));

        // An OK response with a code the server never registered fails on the server. The test
        // waits for the retry toast, and the login screen must stay open.
        weChatAnswers(tapWeChat(), BaseResp.ErrCode.ERR_OK, "code-unknown");
        AppHost.waitFor(() -> "微信授权失败，请重试".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
    }

    /** WeChat installed, with the signature the OpenSDK checks it by. */
    private void installWeChat() throws Exception {
        // The signature is read by reflection from the OpenSDK's own constant, so the fake package
        // passes the SDK's signature check.
        Field f = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
        f.setAccessible(true);
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        weChat.signatures = new Signature[] {new Signature((String) f.get(null))};
        // Installing through the shadow package manager is what makes the SDK see WeChat as
        // present.
        shadowOf(app.getPackageManager()).installPackage(weChat);
    }

    /** Taps the WeChat icon and opens the helper screen it starts. */
    private ActivityController<WxLoginAssistActivity> tapWeChat() {
        ((CheckBox) login.findViewById(R.id.tv_protocol)).setChecked(true);
        // The click makes the login screen start the helper, and that intent is taken from the
        // shadow application to build the helper.
        login.findViewById(R.id.im_wx_login).performClick();
        ActivityController<WxLoginAssistActivity> assist =
                Robolectric.buildActivity(WxLoginAssistActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        // Idling the main looper runs work the helper posted during setup, such as sending the
        // request or finishing itself.
        ShadowLooper.idleMainLooper();
        // The helper finishes by itself when it cannot reach WeChat. It is destroyed here so no
        // open screen is left behind.
        if (assist.get().isFinishing()) {
            assist.pause().stop().destroy();
        }
        return assist;
    }

    /** What WeChat does when the user has decided: it answers the app's WXEntryActivity. */
    private void weChatAnswers(ActivityController<WxLoginAssistActivity> assist, int errCode, String code) {
        // Clearing recorded starts makes sure the next intent read is the one MMessageActV2.send
        // starts.
        shadowOf(app).clearNextStartedActivities();
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = errCode;
        resp.code = code;
        Bundle extras = new Bundle();
        // toBundle writes the errCode and code fields into the extras, in the form
        // WXEntryActivity's handler reads back.
        resp.toBundle(extras);
        extras.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        // This content is the URI scheme the SDK uses for responses, and together with the token
        // key the message is accepted as coming from WeChat.
        args.content = "weixin://sendresp";
        args.bundle = extras;
        MMessageActV2.send(app, args);
        // WXEntryActivity is built from the intent send recorded, since Robolectric records the
        // start but does not launch the activity.
        Robolectric.buildActivity(WXEntryActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        ShadowLooper.idleMainLooper();
        // The helper must have finished once the response was handled. The controller then
        // destroys it so the next tap starts clean.
        assertTrue(assist.get().isFinishing());
        assist.pause().stop().destroy();
    }

    private Intent nextScreen() throws InterruptedException {
        // A one-element array lets the lambda keep the intent it consumed. The wait ends on the
        // first started activity, which is then returned.
        Intent[] next = new Intent[1];
        AppHost.waitFor(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        return next[0];
    }
}
