/*
 * Covers BindingPhoneInfoActivity, reached by code login with an account that has an ID card on
 * record and another device in its device list. setUp prepares routing and third-party services in
 * the same way as the other login tests, then seeds that account. openFromCodeLogin types the
 * phone, ticks the agreement, requests a code, enters the code the server recorded and builds the
 * screen from the route's intent. The tests then press confirm, re-certify or back, and check the
 * toasts, the dialog and the next started intent.
 */
package com.ralravik.login.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.server.StandInServer;
import stubs.server.State;
import unnamed.AppInfoHelper;
import unnamed.UserPrefs;

/** A code login on a device the account's ID card has not been used on goes to /login1/bindingInfo. */
@RunWith(AppTestRunner.class)
public class BindingPhoneInfoActivityTest {
    private static final String MOBILE = "13900000005";
    /**
     * The number ends in X, so typing it in lower case below checks that the comparison ignores
     * letter case.
     */
    private static final String CARD = "11010119900101123X";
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
        State.Account a = server.state.createAccount(MOBILE, "4");
        a.cardNumber = CARD;
        // A device other than this one is what turns the code login into a redirect to this
        // screen.
        a.devices.add("another-phone");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void theIdNumberOfTheAccountSignsInOnTheNewDevice() throws Exception {
        BindingPhoneInfoActivity info = openFromCodeLogin();
        // The bound-account line shows the phone masked down to its last digit, which is 5 for
        // this mobile.
        assertEquals("您的账号已绑定**5", ((TextView) info.findViewById(R.id.tv_binding_info)).getText().toString());
        info.findViewById(R.id.tv_confirm).performClick();
        // Confirming with an empty field only shows a toast.
        assertEquals("请输入身份证号", ShadowToast.getTextOfLatestToast());

        EditText number = info.findViewById(R.id.edit_code);
        // A number other than the account's card is refused by the server with a toast, and the
        // screen stays open.
        number.setText("110101199001011237");
        info.findViewById(R.id.tv_confirm).performClick();
        AppHost.waitFor(() -> "身份证号码与账号实名信息不一致".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(info.isFinishing());

        // The lower-cased card is accepted, leading to the main screen, the success toast, a
        // finished screen and a token the server accepts.
        number.setText(CARD.toLowerCase());
        info.findViewById(R.id.tv_confirm).performClick();
        assertEquals(MainActivity.class.getName(), nextScreen().getComponent().getClassName());
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertTrue(info.isFinishing());
        assertTrue(server.state.tokenValid(UserPrefs.getToken(app)));
    }

    @Test
    public void backReturnsToCodeLoginAndReCertifyingOnlyPointsToStaff() throws Exception {
        BindingPhoneInfoActivity info = openFromCodeLogin();
        info.findViewById(R.id.tv_recertification).performClick();
        // Re-certification only shows a dialog telling the user to contact staff, and the dialog's
        // right button closes it.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("请联系相关工作人员处理", ((TextView) dialog.findViewById(com.ralravik.crowd.R.id.dialog_msg)).getText().toString());
        dialog.findViewById(com.ralravik.crowd.R.id.tv_right).performClick();
        assertFalse(dialog.isShowing());

        info.findViewById(R.id.im_back).performClick();
        // Back starts code login with showBack false and finishes this screen.
        Intent back = nextScreen();
        assertEquals(VerCodeLoginActivity.class.getName(), back.getComponent().getClassName());
        assertFalse(back.getBooleanExtra("showBack", true));
        assertTrue(info.isFinishing());
    }

    /** Code login with the account's phone, as the user would do it on this (new) device. */
    private BindingPhoneInfoActivity openFromCodeLogin() throws Exception {
        VerCodeLoginActivity login = Robolectric.buildActivity(VerCodeLoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.edit_phone)).setText(MOBILE);
        ((CheckBox) login.findViewById(R.id.tv_protocol)).setChecked(true);
        login.findViewById(R.id.tv_get_code).performClick();
        AppHost.waitFor(() -> server.lastSmsCode(MOBILE) != null);
        ((EditText) login.findViewById(R.id.edit_code)).setText(server.lastSmsCode(MOBILE));
        login.findViewById(R.id.tv_login).performClick();
        Intent route = nextScreen();
        // The route's id extra must name the seeded account before the info screen is built from
        // that intent.
        assertEquals(server.state.account(MOBILE).id, route.getStringExtra("id"));
        return Robolectric.buildActivity(BindingPhoneInfoActivity.class, route).setup().get();
    }

    private Intent nextScreen() throws InterruptedException {
        // Polls the application until an activity has been started, then returns that intent and
        // takes it off the queue.
        Intent[] next = new Intent[1];
        AppHost.waitFor(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        return next[0];
    }
}
