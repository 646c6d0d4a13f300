/*
 * Opens the User tab of MainActivity as the seeded broker and checks the profile fields, the
 * screens its rows start and the agreement re-sign row. openTab waits for the profile name, so
 * later reads see loaded data. It then clears both start queues, so tap returns only the screen
 * the tapped view opened.
 */
package com.ralravik.crowd.tab.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.ralravik.common.base.ui.WebViewActivity;
import com.ralravik.crowd.AppHost;
import com.ralravik.crowd.AppTestRunner;
import com.ralravik.crowd.R;
import com.ralravik.crowd.activity.FocusActivity;
import com.ralravik.crowd.activity.MainActivity;
import com.ralravik.customer.CusTests;
import com.ralravik.usercenter.activity.UCCJActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import stubs.server.StandInServer;
import stubs.server.State;

/** The User tab shows the profile from /personInfo/empMain, opens its pages and offers re-signing new entry agreements. */
@RunWith(AppTestRunner.class)
public class UserFragmentTest {
    private StandInServer server;
    private MainActivity main;
    private UserFragment user;
    private Application app;

    @Before
    public void setUp() throws Exception {
        // hasDialog is static and survives between tests, so it is reset before the activity is
        // built.
        MainActivity.hasDialog = false;
        server = CusTests.signIn();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void openTab() throws Exception {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.tabUser.performClick();
        user = main.userFragment;
        AppHost.waitFor(() -> "王小明".equals(user.nameText.getText().toString()));
        // A start can be recorded on the activity or on the application, so both queues are
        // cleared here and tap checks both.
        shadowOf(main).clearNextStartedActivities();
        shadowOf(app).clearNextStartedActivities();
    }

    private Intent tap(View v) throws Exception {
        v.performClick();
        // The one-slot array lets the lambda hand back the intent it found. The || short-circuits,
        // so the application queue is read only when the activity queue is empty.
        Intent[] next = new Intent[1];
        AppHost.waitFor(() -> (next[0] = shadowOf(main).getNextStartedActivity()) != null
                || (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        return next[0];
    }

    @Test
    public void showsTheProfileAndOpensItsPages() throws Exception {
        openTab();
        assertEquals("PT000001", user.empNoText.getText().toString());
        assertEquals("2", user.bargainSumText.getText().toString());
        assertEquals("已认证", user.certificationStatusText.getText().toString());
        // With no new agreement published, the re-sign row stays hidden.
        assertEquals(View.GONE, user.protocolLayout.getVisibility());

        Intent invite = tap(user.inviteFriendsText);
        assertEquals(WebViewActivity.class.getName(), invite.getComponent().getClassName());
        assertTrue(invite.getStringExtra("url").startsWith(server.baseUrl() + "/crowd-sourcing-api/wap/invite/"));
        assertTrue(invite.getStringExtra("url").endsWith("/3"));
        Intent group = tap(user.joinWechatGroupText);
        assertEquals(WebViewActivity.class.getName(), group.getComponent().getClassName());
        assertEquals(server.baseUrl() + "/crowd-sourcing-api/wap/feedback", group.getStringExtra("url"));
        assertEquals("交流微信群", group.getStringExtra("title"));
        assertEquals(UCCJActivity.class.getName(), tap(user.bargainSumText).getComponent().getClassName());
        assertEquals(FocusActivity.class.getName(), tap(user.focusText).getComponent().getClassName());

        // Without a new agreement, tapping re-sign opens a CommonDialog saying the user does not
        // qualify to sign again.
        user.getView().findViewById(R.id.tv_resign_protocol).performClick();
        AppHost.waitFor(() -> CusTests.commonDialog() != null);
        assertTrue(CusTests.text(CusTests.commonDialog().getWindow().getDecorView(), "您不符合重新签署协议") != null);
    }

    @Test
    public void aNewEntryAgreementShowsTheRowAndIsSignedFromIt() throws Exception {
        State.Agreement ag = server.state.publishAgreement("3", "兼职经纪人合作协议", "2.0", "<p>2.0</p>");
        openTab();
        AppHost.waitFor(() -> user.protocolLayout.getVisibility() == View.VISIBLE);
        user.getView().findViewById(R.id.tv_resign_protocol).performClick();
        AppHost.waitFor(() -> AppHost.dialogWith(R.id.protocol_btn) != null);
        AppHost.dialogWith(R.id.protocol_btn).findViewById(R.id.protocol_btn).performClick();
        AppHost.waitFor(() -> user.protocolLayout.getVisibility() == View.GONE);
        synchronized (server.state) {
            assertTrue(server.state.account(StandInServer.SEED_MOBILE).signed.contains(ag.id + "@2.0"));
        }
    }
}
