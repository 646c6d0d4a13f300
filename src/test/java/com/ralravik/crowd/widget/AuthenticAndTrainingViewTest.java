/*
 * Checks the overlay MainActivity attaches according to the account's certification status on the
 * test server. A fresh account gets the 实名认证 gate, which leads to AuthenticWayActivity. After
 * status 3 it gets 新手培训, which leads to training. At status 4 the overlay is removed and the
 * status is stored locally. Each status change is picked up on pause and resume, and the node and
 * card type recorded on the server choose which authentication screen the action opens.
 */
package com.ralravik.crowd.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.ralravik.common.base.ui.WebViewActivity;
import com.ralravik.crowd.AppHost;
import com.ralravik.crowd.AppTestRunner;
import com.ralravik.crowd.activity.AuthenticActivity;
import com.ralravik.crowd.activity.AuthenticResultActivity;
import com.ralravik.crowd.activity.AuthenticWayActivity;
import com.ralravik.crowd.activity.MainActivity;
import com.ralravik.training.ui.TrainingMainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubs.server.StandInServer;
import stubs.server.State;
import unnamed.UserPrefs;

/** The real-name / training overlay MainActivity puts over the main screen from account/certificationStatus. */
@RunWith(AppTestRunner.class)
public class AuthenticAndTrainingViewTest {
    private static final String MOBILE = "13900002222";
    private final Application app = RuntimeEnvironment.getApplication();
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        MainActivity.hasDialog = false;
        server = AppHost.startServer();
        AppHost.signedIn(server, MOBILE);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private AuthenticAndTrainingView overlayFor(ActivityController<MainActivity> main, String title) throws Exception {
        // The overlay view can exist before the status answer lands, so this waits for it to be
        // attached and to show the expected title.
        AppHost.waitFor(() -> main.get().view != null && main.get().view.getParent() != null
                && title.equals(main.get().view.titleText.getText().toString()));
        shadowOf(app).clearNextStartedActivities();   // the location permission request
        return main.get().view;
    }

    /** Taps the overlay's action and returns the screen it opened, once the answer it waits for arrived. */
    private Intent tap(View button) throws Exception {
        button.performClick();
        // The wait only peeks, so the intent is consumed once, by the get on the next line.
        AppHost.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        return shadowOf(app).getNextStartedActivity();
    }

    private static String screen(Intent intent) {
        return intent.getComponent().getClassName();
    }

    @Test
    public void certifyThenLearnThenTheOverlayGoes() throws Exception {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        AuthenticAndTrainingView overlay = overlayFor(main, "实名认证");
        assertEquals("立即认证", overlay.actionButton.getText().toString());
        assertEquals(AuthenticWayActivity.class.getName(), screen(tap(overlay.actionButton)));

        Intent cases = tap(overlay.successCasesButton);
        assertEquals(WebViewActivity.class.getName(), screen(cases));
        assertEquals("成功案例", cases.getStringExtra("title"));
        assertTrue(cases.getStringExtra("url").endsWith("/crowd-sourcing-api/wap/successCases"));

        server.state.setCertificationStatus(MOBILE, "3");
        // Pause then resume makes MainActivity ask for the status again. The same overlay instance
        // is reused, which is why its button text is read after the new title appears.
        main.pause().resume();
        overlayFor(main, "新手培训");
        assertEquals("立即学习", overlay.actionButton.getText().toString());
        assertEquals(TrainingMainActivity.class.getName(), screen(tap(overlay.actionButton)));

        server.state.setCertificationStatus(MOBILE, "4");
        main.pause().resume();
        // At status 4 the overlay is detached from its parent.
        AppHost.waitFor(() -> overlay.getParent() == null);
        assertEquals("4", UserPrefs.getAuthStatus(app));
    }

    @Test
    public void certifyingResumesAtTheStepTheServerRecorded() throws Exception {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        AuthenticAndTrainingView overlay = overlayFor(main, "实名认证");
        State.Account account = server.state.account(MOBILE);
        // The node is changed after the overlay is already showing, and the tap still follows it,
        // so the action asks the server at tap time. Node "3" with card type "1" opens
        // AuthenticActivity with faceSuccess true and curType 1.
        synchronized (server.state) {
            account.node = "3";
            account.cardType = "1";
        }
        Intent face = tap(overlay.actionButton);
        assertEquals(AuthenticActivity.class.getName(), screen(face));
        assertTrue(face.getBooleanExtra("faceSuccess", false));
        assertEquals(1, face.getIntExtra("curType", 0));

        synchronized (server.state) {
            // Node "2" sends the same button to AuthenticResultActivity with type 1.
            account.node = "2";
        }
        Intent result = tap(overlay.actionButton);
        assertEquals(AuthenticResultActivity.class.getName(), screen(result));
        assertEquals(1, result.getIntExtra("type", 0));
    }

    @Test
    public void aCertificationUnderReviewStillLeadsToTheRealNameGate() throws Exception {
        server.state.setCertificationStatus(MOBILE, "1");
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        AuthenticAndTrainingView overlay = overlayFor(main, "实名认证");
        // Status "1" gives curType 3, yet the title and action still lead to the real-name gate.
        assertEquals(3, overlay.curType);
        assertEquals(AuthenticWayActivity.class.getName(), screen(tap(overlay.actionButton)));
    }
}
