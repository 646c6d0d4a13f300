/*
 * Exercises VerCodeLoginActivity as reached on a first launch. setUp builds WelcomeActivity,
 * agrees in its consent dialog and advances the main looper so that the app routes on to code
 * login. screen() takes the intent that route started, checks its target and builds the activity
 * from it, so each started route serves exactly one screen() call. The tests type into fields,
 * tick the agreement box and request codes from the server, then read back the code it recorded.
 * signIn completes a login and returns the activity the login started.
 */
package com.ralravik.login.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.ralravik.common.base.ui.WebViewActivity;
import com.ralravik.common.utils.ArouteGoActivityUtil;
import com.ralravik.crowd.AppHost;
import com.ralravik.crowd.AppTestRunner;
import com.ralravik.crowd.activity.MainActivity;
import com.ralravik.crowd.activity.WelcomeActivity;
import com.ralravik.login.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import stubs.server.StandInServer;
import stubs.server.State;
import unnamed.UserPrefs;

/** Sign-in with an SMS or voice code, reached by the route /login1/vercodeLogin. */
@RunWith(AppTestRunner.class)
public class VerCodeLoginActivityTest {
    private StandInServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = AppHost.startServer();
        AppHost.scanRoutes(app);
        AppHost.resetRouter();
        // A first launch: consent given, the app moves on by the route to this screen.
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        AppHost.dialogWith(com.ralravik.crowd.R.id.tvAgree).findViewById(com.ralravik.crowd.R.id.tvAgree).performClick();
        // Advancing the looper 1100 ms lets the welcome screen's move to the login route run,
        // which leaves that route's intent queued for screen().
        ShadowLooper.idleMainLooper(1100, TimeUnit.MILLISECONDS);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The login screen the last route started. */
    private VerCodeLoginActivity screen() {
        Intent route = shadowOf(app).getNextStartedActivity();
        assertEquals(VerCodeLoginActivity.class.getName(), route.getComponent().getClassName());
        // The activity is built from the route's own intent, so any extras the route carries reach
        // the screen.
        return Robolectric.buildActivity(VerCodeLoginActivity.class, route).setup().get();
    }

    private static void type(VerCodeLoginActivity login, int id, String text) {
        ((EditText) login.findViewById(id)).setText(text);
    }

    private Intent signIn(VerCodeLoginActivity login, String mobile) throws Exception {
        type(login, R.id.edit_code, server.lastSmsCode(mobile));
        login.findViewById(R.id.tv_login).performClick();
        // Finishing the screen marks a successful login; only after that are the toast, the stored
        // token and the next started activity checked.
        AppHost.waitFor(login::isFinishing);
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertTrue(server.state.tokenValid(UserPrefs.getToken(app)));
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void signsInTwoPhonesBySmsAndByVoiceCode() throws Exception {
        VerCodeLoginActivity login = screen();
        type(login, R.id.edit_phone, "13900001111");
        ((CheckBox) login.findViewById(R.id.tv_protocol)).setChecked(true);
        login.findViewById(R.id.tv_get_code).performClick();
        AppHost.waitFor(() -> "验证码已发送，请查收".equals(ShadowToast.getTextOfLatestToast()));
        // Login with the code field still empty only shows a toast, before signIn types in the
        // real code.
        login.findViewById(R.id.tv_login).performClick();
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        Intent main = signIn(login, "13900001111");
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("13900001111", UserPrefs.getPhone(app));

        // A second visit through the route comes up with the phone field already filled in by the
        // first login.
        ArouteGoActivityUtil.goToActivity("/login1/vercodeLogin");
        VerCodeLoginActivity second = screen();
        assertEquals("13900001111", ((EditText) second.findViewById(R.id.edit_phone)).getText().toString());
        second.findViewById(R.id.tv_phone_code).performClick();
        ShadowLooper.idleMainLooper();
        // The area-code picker is a bottom-sheet fragment found by its tag. Clicking list item 1
        // picks +852, which the code button then shows.
        DialogFragment sheet = (DialogFragment) second.getSupportFragmentManager().findFragmentByTag("BottomSheetBaseFragment");
        ListView areas = sheet.getDialog().findViewById(R.id.apply_expand_view_list);
        areas.performItemClick(areas.getAdapter().getView(1, null, areas), 1, 1);
        assertEquals("+852", ((TextView) second.findViewById(R.id.tv_phone_code)).getText().toString());
        type(second, R.id.edit_phone, "61234567");
        ((CheckBox) second.findViewById(R.id.tv_protocol)).setChecked(true);
        // The voice-code button first asks for confirmation in a dialog, and only its right button
        // sends the request. The server records that request under area 852 with smsType 2.
        second.findViewById(R.id.tv_get_video_code).performClick();
        Dialog voice = AppHost.dialogWith(R.id.dialog_msg);
        assertEquals("验证码将以电话的形式通知到您，请注意接收电话", ((TextView) voice.findViewById(R.id.dialog_msg)).getText().toString());
        voice.findViewById(R.id.tv_right).performClick();
        AppHost.waitFor(() -> server.state.smsCode("852", "61234567") != null);
        assertEquals("2", server.state.sentSms().get(server.state.sentSms().size() - 1).smsType);
        assertEquals(MainActivity.class.getName(), signIn(second, "61234567").getComponent().getClassName());
        // The account this login created keeps the area code picked in the sheet.
        assertEquals("852", server.state.account("61234567").areaCode);
    }

    @Test
    public void nothingIsSentUntilTheAgreementBoxIsTickedAndItsLinksOpenThePages() {
        VerCodeLoginActivity login = screen();
        type(login, R.id.edit_phone, "13900001111");
        type(login, R.id.edit_code, "123456");
        login.findViewById(R.id.tv_get_code).performClick();
        // With the agreement unticked, both the code request and the login stop at the same toast,
        // and the server records no SMS and no request under /login/.
        assertEquals("请阅读并勾选协议", ShadowToast.getTextOfLatestToast());
        login.findViewById(R.id.tv_login).performClick();
        assertEquals("请阅读并勾选协议", ShadowToast.getTextOfLatestToast());
        assertTrue(server.state.sentSms().isEmpty());
        assertTrue(server.state.requests().stream().noneMatch(r -> r.contains("/login/")));

        TextView box = login.findViewById(R.id.tv_protocol);
        ((Spanned) box.getText()).getSpans(12, 18, ClickableSpan.class)[0].onClick(box);
        Intent page = shadowOf(app).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(server.baseUrl() + "/crowd-sourcing-api/wap/rulesDetailByType/1", page.getStringExtra("url"));
    }

    @Test
    public void aWrongCodeKeepsTheScreenAndAnEmptyPhoneIsAskedFor() throws Exception {
        VerCodeLoginActivity login = screen();
        ((CheckBox) login.findViewById(R.id.tv_protocol)).setChecked(true);
        login.findViewById(R.id.tv_get_code).performClick();
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());

        type(login, R.id.edit_phone, "13900001111");
        login.findViewById(R.id.tv_get_code).performClick();
        AppHost.waitFor(() -> server.lastSmsCode("13900001111") != null);
        // Typing whichever of the two fixed codes differs from the one sent guarantees a wrong
        // code.
        type(login, R.id.edit_code, server.lastSmsCode("13900001111").equals("000000") ? "111111" : "000000");
        login.findViewById(R.id.tv_login).performClick();
        AppHost.waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
        // After the refusal the screen stays open and the stored token is still the empty string.
        assertEquals("", UserPrefs.getToken(app));
    }

    @Test
    public void aKnownAccountOnANewDeviceIsSentToTheIdentityCheck() throws Exception {
        State.Account account = server.state.createAccount("13900002222", "4");
        // Both edits are made while holding the state's lock, as the test does wherever it changes
        // server state after the server has started.
        synchronized (server.state) {
            account.cardNumber = State.withIdChecksum("44030519900101123");
            account.devices.add("another-phone");
        }
        VerCodeLoginActivity login = screen();
        type(login, R.id.edit_phone, "13900002222");
        ((CheckBox) login.findViewById(R.id.tv_protocol)).setChecked(true);
        login.findViewById(R.id.tv_get_code).performClick();
        AppHost.waitFor(() -> server.lastSmsCode("13900002222") != null);
        type(login, R.id.edit_code, server.lastSmsCode("13900002222"));
        login.findViewById(R.id.tv_login).performClick();
        // The wait ends on the first started activity after the login press, which must be the
        // identity check instead of the main screen.
        AppHost.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent check = shadowOf(app).getNextStartedActivity();
        assertEquals(BindingPhoneInfoActivity.class.getName(), check.getComponent().getClassName());
        assertEquals(account.id, check.getStringExtra("id"));
        // The identity-check route carries the account's id and a non-empty checkKey.
        assertFalse(check.getStringExtra("checkKey").isEmpty());
    }
}
