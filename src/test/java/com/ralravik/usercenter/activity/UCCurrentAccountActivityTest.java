/*
 * Covers moving the login phone from the seeded number to a new one. UCSettingAccountActivity
 * starts UCCurrentAccountActivity. A correct code for the old phone there starts
 * UCNewAccountActivity with a checkKey, and a correct code for the new phone finishes that screen.
 * Its result code is passed back, and the current-account screen then finishes too. SMS codes are
 * read back from the server with lastSmsCode once the get-code tap has been served.
 */
package com.ralravik.usercenter.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.ralravik.crowd.AppHost;
import com.ralravik.crowd.AppTestRunner;
import com.ralravik.crowd.R;
import com.ralravik.customer.CusTests;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubs.server.StandInServer;
import unnamed.UserPrefs;

/** Changing the login phone: the old phone's code gives a checkKey, the new phone's code moves the account. */
@RunWith(AppTestRunner.class)
public class UCCurrentAccountActivityTest {
    /**
     * OLD is the server's seed mobile; NEW is not created by the tests before the move.
     */
    private static final String OLD = StandInServer.SEED_MOBILE, NEW = "13977778888";
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = CusTests.signIn();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void movesTheAccountToTheNewPhone() throws Exception {
        UCSettingAccountActivity account = Robolectric.buildActivity(UCSettingAccountActivity.class).setup().get();
        account.findViewById(R.id.tv_confirm).performClick();
        Intent intent = shadowOf(account).getNextStartedActivity();
        UCCurrentAccountActivity current = Robolectric.buildActivity(UCCurrentAccountActivity.class, intent).setup().get();
        ((EditText) current.findViewById(R.id.edit_phone)).setText(OLD);
        current.findViewById(R.id.tv_login).performClick();
        // With the code field empty, tapping login only yields the code prompt toast.
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        current.findViewById(R.id.tv_get_code).performClick();
        // The code exists only once the server has served the request, so the test waits before
        // reading it.
        AppHost.waitFor(() -> server.lastSmsCode(OLD) != null);
        ((EditText) current.findViewById(R.id.edit_code)).setText(server.lastSmsCode(OLD));
        current.findViewById(R.id.tv_login).performClick();
        Intent[] next = new Intent[1];
        // The started screen is taken from the current-account activity and must carry the
        // checkKey from the old-phone step.
        AppHost.waitFor(() -> (next[0] = shadowOf(current).getNextStartedActivity()) != null);
        assertNotNull(next[0].getStringExtra("checkKey"));

        UCNewAccountActivity fresh = Robolectric.buildActivity(UCNewAccountActivity.class, next[0]).setup().get();
        ((EditText) fresh.findViewById(R.id.edit_phone)).setText(NEW);
        fresh.findViewById(R.id.tv_get_code).performClick();
        AppHost.waitFor(() -> server.lastSmsCode(NEW) != null);
        ((EditText) fresh.findViewById(R.id.edit_code)).setText(server.lastSmsCode(NEW));
        fresh.findViewById(R.id.tv_login).performClick();
        AppHost.waitFor(fresh::isFinishing);
        // The new-phone screen's result code is handed back, in place of the system's return, and
        // it must finish the current-account screen.
        shadowOf(current).receiveResult(next[0], shadowOf(fresh).getResultCode(), null);
        assertTrue(current.isFinishing());
        // The account is now found only under NEW, and the phone stored locally follows it.
        assertNull(server.state.account(OLD));
        assertNotNull(server.state.account(NEW));
        assertEquals(NEW, UserPrefs.getPhone(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void aWrongOldCodeStaysWithTheServersMessage() throws Exception {
        // Built with no intent, the screen is checked without going through the settings page.
        UCCurrentAccountActivity current = Robolectric.buildActivity(UCCurrentAccountActivity.class).setup().get();
        ((EditText) current.findViewById(R.id.edit_phone)).setText("13900009999");
        ((EditText) current.findViewById(R.id.edit_code)).setText("000000");
        current.findViewById(R.id.tv_login).performClick();
        AppHost.waitFor(() -> "请输入当前账号绑定的手机号".equals(ShadowToast.getTextOfLatestToast()));
        // After the server's rejection the screen stays and starts nothing.
        assertNull(shadowOf(current).getNextStartedActivity());
    }
}
