/*
 * Covers MainActivity as reached through the /app/main route after sign-in. On every resume the
 * screen asks the server for the certification status and lays a matching overlay over its root,
 * or none, then stores the status locally. A fresh start also shows an update dialog and then a
 * maintenance notice, one after the other. Its four tabs switch the ViewPager pages 0 to 3. An
 * account whose accontStatus is "0" is sent to the application page in WebViewActivity, and the
 * main screen finishes.
 */
package com.ralravik.crowd.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.ralravik.common.base.ui.WebViewActivity;
import com.ralravik.common.utils.ArouteGoActivityUtil;
import com.ralravik.crowd.AppHost;
import com.ralravik.crowd.AppTestRunner;
import com.ralravik.crowd.R;
import com.ralravik.crowd.tab.fragment.MsgFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import stubs.server.StandInServer;
import stubs.server.State;
import unnamed.UserPrefs;

/** The main screen, reached by the route /app/main after sign-in, its four tabs and its checks on every resume. */
@RunWith(AppTestRunner.class)
public class MainActivityTest {
    private static final String MOBILE = "13900003333";
    private StandInServer server;
    private Application app;
    private State.Account account;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        MainActivity.hasDialog = false;
        server = AppHost.startServer();
        // The router keeps state across tests, so it is reset before the route is used.
        AppHost.resetRouter();
        AppHost.signedIn(server, MOBILE);
        account = server.state.account(MOBILE);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private ActivityController<MainActivity> open() {
        // The route only queues an intent, which is captured and then built into an activity so
        // the routed extras reach the tested instance.
        ArouteGoActivityUtil.goToActivity("/app/main");
        Intent route = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), route.getComponent().getClassName());
        return Robolectric.buildActivity(MainActivity.class, route).setup();
    }

    private static boolean overlaid(MainActivity main) {
        // The overlay counts as shown only while main.view is attached directly to main.root, and
        // a resume can detach it again.
        return main.view != null && main.view.getParent() == main.root;
    }

    @Test
    public void opensOnTheHouseTabWithTheResumeChecksAndSwitchesTabs() throws Exception {
        // The release and the maintenance message are set before the screen opens, so one start
        // shows both prompts in order.
        server.state.releaseVersion("1.2.0", false, "修复已知问题");
        synchronized (server.state) {
            server.state.maintainMsg = "系统将于今晚22:00至23:00维护";
        }
        MainActivity main = open().get();
        AppHost.waitFor(() -> overlaid(main));
        // This title is the overlay for the account's default status, before any status is set.
        assertEquals("实名认证", main.view.titleText.getText().toString());
        assertEquals(0, main.viewPager.getCurrentItem());
        // The user id is saved locally only after the account request is answered.
        AppHost.waitFor(() -> account.id.equals(UserPrefs.getUserId(app)));

        AppHost.waitFor(() -> AppHost.dialogWith(R.id.tv_update) != null);
        AppHost.dialogWith(R.id.tv_update).findViewById(R.id.close).performClick();
        // The maintenance notice appears only after the update dialog is closed, which shows the
        // two are chained.
        AppHost.waitFor(() -> AppHost.dialogWith(R.id.content) != null);
        Dialog notice = AppHost.dialogWith(R.id.content);
        assertEquals(server.state.maintainMsg, ((TextView) notice.findViewById(R.id.content)).getText().toString());
        notice.findViewById(R.id.close).performClick();
        // Running the main looper lets the dismiss callbacks run before the static flag is
        // checked.
        ShadowLooper.idleMainLooper();
        assertFalse(MainActivity.hasDialog);

        // tabCus selects page 1, tabMsg page 2, tabUser page 3 and tabHouse page 0, and only the
        // tapped tab stays selected.
        main.tabCus.performClick();
        assertEquals(1, main.viewPager.getCurrentItem());
        assertTrue(main.tabCus.isSelected() && !main.tabHouse.isSelected());
        main.tabMsg.performClick();
        assertEquals(2, main.viewPager.getCurrentItem());
        // The message page's fragment has a view once its tab is shown.
        assertTrue(main.fragmentList.get(2) instanceof MsgFragment && main.fragmentList.get(2).getView() != null);
        main.tabUser.performClick();
        assertEquals(3, main.viewPager.getCurrentItem());
        main.tabHouse.performClick();
        assertEquals(0, main.viewPager.getCurrentItem());
        assertTrue(main.tabHouse.isSelected() && !main.tabUser.isSelected());
    }

    @Test
    public void theCertificationStatusPicksTheOverlayOnEachResume() throws Exception {
        server.state.setCertificationStatus(MOBILE, "3");
        ActivityController<MainActivity> controller = open();
        MainActivity main = controller.get();
        AppHost.waitFor(() -> overlaid(main));
        // Status "3" lays the overlay with the training title, and the status is stored as given.
        assertEquals("新手培训", main.view.titleText.getText().toString());
        assertEquals("3", UserPrefs.getAuthStatus(app));

        server.state.setCertificationStatus(MOBILE, "4");
        // pause().resume() repeats the resume checks without recreating the activity.
        controller.pause().resume();
        // With status "4" the overlay is taken away, which is why the poll waits for it to detach.
        AppHost.waitFor(() -> !overlaid(main));
        assertEquals("4", UserPrefs.getAuthStatus(app));

        server.state.setCertificationStatus(MOBILE, "1");
        controller.pause().resume();
        AppHost.waitFor(() -> overlaid(main));
        // Status "1" brings the overlay back with curType 3.
        assertEquals(3, main.view.curType);
    }

    @Test
    public void anAccountNotYetAdmittedIsSentToTheApplicationPage() throws Exception {
        synchronized (server.state) {
            account.accontStatus = "0";
        }
        MainActivity main = open().get();
        // For a not yet admitted account the screen finishes itself after the server's answer.
        AppHost.waitFor(main::isFinishing);
        Intent page = shadowOf(app).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        // The page URL is the server's base URL, the apply path and the account id, and closeOther
        // is set true.
        assertEquals(server.baseUrl() + "/crowd-sourcing-api/wap/applyapp/" + account.id, page.getStringExtra("url"));
        assertTrue(page.getBooleanExtra("closeOther", false));
    }
}
