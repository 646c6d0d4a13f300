/*
 * Covers AuthenticSyncActivity, which the app opens when a submitted ID number already belongs to
 * another account. setUp first gives the old account the card number, then signs in the new one.
 * Submitting that same number through SFInfoOtherActivityTest's form therefore routes to the sync
 * screen. Syncing moves the number to the signed-in account, and confirming the dialog that
 * follows signs the user out and opens code login. An info extra built by hand instead of by a
 * submit makes the server refuse the sync with a toast.
 */
package com.ralravik.crowd.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.ralravik.crowd.AppHost;
import com.ralravik.crowd.AppTestRunner;
import com.ralravik.crowd.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubs.server.StandInServer;
import stubs.server.State;
import unnamed.UserPrefs;

/** An ID already bound to another phone (998) moves to this account, then the user signs in again. */
@RunWith(AppTestRunner.class)
public class AuthenticSyncActivityTest {
    private static final String MOBILE = "13900004701";
    /**
     * The sync screen's title shows this number masked, with its middle four digits hidden.
     */
    private static final String OLD = "13900004702";
    private final Application app = RuntimeEnvironment.getApplication();
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer();
        State.Account old = server.state.createAccount(OLD, "4");
        // The state object is also written by server threads, so field writes and reads take its
        // lock.
        synchronized (server.state) {
            old.cardNumber = "K7654321";
        }
        AppHost.signedIn(server, MOBILE);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void syncingMovesTheIdentityAndSignsOut() throws Exception {
        // submit returns the intent the other-ID form starts after the server answers, and this
        // intent is what the next line checks.
        Intent sync = SFInfoOtherActivityTest.submit(app, SFInfoOtherActivityTest.form(2, "何文", "K7654321", 1988));
        assertEquals(AuthenticSyncActivity.class.getName(), sync.getComponent().getClassName());
        AuthenticSyncActivity a = Robolectric.buildActivity(AuthenticSyncActivity.class, sync).setup().get();
        assertEquals("该证件已绑定手机号139****4702", ((TextView) a.findViewById(R.id.tip_title)).getText().toString());

        a.findViewById(R.id.tv_sync).performClick();
        // The dialog appears only after the sync request is answered, so the server-side
        // assertions must wait for it.
        AppHost.waitFor(() -> AppHost.dialogWith(R.id.tv_right) != null);
        assertEquals("K7654321", server.state.account(MOBILE).cardNumber);
        // The sync clears the number from the old account as well as setting it on the new one.
        assertNull(server.state.account(OLD).cardNumber);
        AppHost.dialogWith(R.id.tv_right).findViewById(R.id.tv_right).performClick();
        // Sign-out is awaited first, because the login screen is started after the local session
        // is cleared.
        AppHost.waitFor(() -> !UserPrefs.isLoggedIn(app));
        AppHost.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertTrue(shadowOf(app).getNextStartedActivity().getComponent().getClassName().endsWith("VerCodeLoginActivity"));
    }

    @Test
    public void aStaleSyncIsRefused() throws Exception {
        // This info is not produced by a submit, so the server has no pending sync for it and
        // answers with its expired message.
        Intent info = new Intent().putExtra("info", "{\"title\":\"该证件已绑定手机号\",\"content\":\"999999\"}");
        AuthenticSyncActivity a = Robolectric.buildActivity(AuthenticSyncActivity.class, info).setup().get();
        a.findViewById(R.id.tv_sync).performClick();
        AppHost.waitFor(() -> "同步信息已失效".equals(ShadowToast.getTextOfLatestToast()));
    }
}
