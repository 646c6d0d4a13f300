/*
 * Covers the agreement update dialog that MainActivity shows when the server has agreement
 * versions the signed-in account has not signed. setUp publishes version 2.0 of two agreements
 * after signing in. Tapping a link in the dialog opens that agreement in WebViewActivity.
 * Accepting signs both, after which the screen goes on to the version check, and a later resume
 * does not ask again. If an agreement is removed first, the server's error is toasted and the
 * dialog stays open. Declining finishes the main screen unsigned.
 */
package com.ralravik.crowd.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.ralravik.common.base.ui.WebViewActivity;
import com.ralravik.crowd.AppHost;
import com.ralravik.crowd.AppTestRunner;
import com.ralravik.crowd.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stubs.server.StandInServer;
import stubs.server.State;

/** Agreements updated after the login are shown on the main screen and signed there. */
@RunWith(AppTestRunner.class)
public class MainActivityAgreementTest {
    private static final String MOBILE = StandInServer.SEED_MOBILE;
    private StandInServer server;
    /**
     * Kept so the tests can build the "id@version" entries the server records when an agreement is
     * signed.
     */
    private State.Agreement terms, privacy;

    @Before
    public void setUp() throws Exception {
        MainActivity.hasDialog = false;   // a static of the process, as a fresh start has it
        server = AppHost.startServer();
        AppHost.signedIn(server, MOBILE);
        // The version given here must match the "@2.0" in the signed-entry assertions.
        terms = server.state.publishAgreement("1", "用户协议", "2.0", "<p>用户协议 2.0</p>");
        privacy = server.state.publishAgreement("2", "隐私政策", "2.0", "<p>隐私政策 2.0</p>");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private Dialog protocolDialog() throws InterruptedException {
        // The dialog is found by its tv_right button, and it appears only after the server's
        // answer, so the test polls for it.
        AppHost.waitFor(() -> AppHost.dialogWith(R.id.tv_right) != null);
        return AppHost.dialogWith(R.id.tv_right);
    }

    @Test
    public void readsOneAgreementThenSignsBothAndIsNotAskedAgain() throws Exception {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        Dialog dialog = protocolDialog();
        TextView msg = dialog.findViewById(R.id.tv_msg);
        assertEquals("协议更新提示", ((TextView) dialog.findViewById(R.id.title)).getText().toString());
        assertTrue(msg.getText().toString().contains("《用户协议》和《隐私政策》"));

        // The message carries one ClickableSpan per agreement, in the order the message names
        // them, so links[1] is the privacy policy, as the URL check confirms.
        ClickableSpan[] links = ((Spanned) msg.getText()).getSpans(0, msg.length(), ClickableSpan.class);
        assertEquals(2, links.length);
        links[1].onClick(msg);
        // The link starts the page through the main activity, so the page intent is read from that
        // activity's shadow.
        Intent page = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertTrue(page.getStringExtra("url").endsWith("/wap/rulesDetailById/" + privacy.id));

        dialog.findViewById(R.id.tv_right).performClick();
        // The dialog closes only after the sign request succeeds, so the server records are
        // checked after it is hidden.
        AppHost.waitFor(() -> !dialog.isShowing());
        State.Account account = server.state.account(MOBILE);
        synchronized (server.state) {
            // Both entries must be present, because a single accept signs every listed agreement.
            assertTrue(account.signed.contains(terms.id + "@2.0") && account.signed.contains(privacy.id + "@2.0"));
        }
        // After signing, the main screen goes on to the version check request.
        AppHost.waitFor(() -> server.state.requests().stream().anyMatch(r -> r.contains("/jjsapp/getVersion.json")));

        // A resume runs the checks again; a second getVersion request shows that round ran, and
        // with both agreements signed no dialog appears.
        main.pause().resume();
        AppHost.waitFor(() -> server.state.requests().stream().filter(r -> r.contains("/getVersion.json")).count() == 2);
        assertNull(AppHost.dialogWith(R.id.tv_right));
        assertFalse(main.get().isFinishing());
    }

    @Test
    public void aWithdrawnAgreementKeepsTheDialogWithTheServersMessage() throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup();
        Dialog dialog = protocolDialog();
        synchronized (server.state) {
            // Removed after the dialog is shown, so the accept click sends an agreement the server
            // no longer has.
            server.state.agreements.remove(privacy);
        }
        dialog.findViewById(R.id.tv_right).performClick();
        // String.valueOf turns a missing toast into "null", so the poll keeps waiting instead of
        // throwing.
        AppHost.waitFor(() -> "协议不存在".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertTrue(dialog.isShowing());
    }

    @Test
    public void decliningClosesTheMainScreenUnsigned() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        protocolDialog().findViewById(R.id.tv_left).performClick();
        assertTrue(main.isFinishing());
        // Declining also clears the static flag, so a later start of the main screen can show a
        // dialog again.
        assertFalse(MainActivity.hasDialog);
        synchronized (server.state) {
            assertFalse(server.state.account(MOBILE).signed.contains(terms.id + "@2.0"));
        }
    }
}
