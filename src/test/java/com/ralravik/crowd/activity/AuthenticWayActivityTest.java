/*
 * Drives AuthenticWayActivity, where the user picks an ID type and confirms the choice. Confirm
 * stays disabled until an option is selected, and clicking the selected option again clears it. On
 * confirm the choice is recorded on the server. The activity then starts SFInfoOtherActivity or
 * AuthenticActivity with curType and faceSuccess extras, depending on the option and the account's
 * verification node. A result delivered from AuthenticActivity finishes the choice screen.
 */
package com.ralravik.crowd.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.ralravik.crowd.AppHost;
import com.ralravik.crowd.AppTestRunner;
import com.ralravik.crowd.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import stubs.server.StandInServer;

/** Choosing the ID type; the stand-in records it and answers the verification node. */
@RunWith(AppTestRunner.class)
public class AuthenticWayActivityTest {
    private static final String MOBILE = "13900004301";
    private final Application app = RuntimeEnvironment.getApplication();
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer();
        AppHost.signedIn(server, MOBILE);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Confirm waits on the server, so this polls until an activity is started and then removes it
     * from the queue, leaving the queue empty for the next confirm.
     */
    private Intent confirm(AuthenticWayActivity a) throws Exception {
        a.tvConfirm.performClick();
        AppHost.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void passportGoesToTheOtherFormAndMainlandIdToTheCardSteps() throws Exception {
        AuthenticWayActivity a = Robolectric.buildActivity(AuthenticWayActivity.class).setup().get();
        assertFalse(a.tvConfirm.isEnabled());
        a.findViewById(R.id.ll_hz).performClick();
        assertTrue(a.tvConfirm.isEnabled());
        // tipHZ is shown only while ll_hz is the selected option.
        assertEquals(View.VISIBLE, a.tipHZ.getVisibility());
        a.findViewById(R.id.ll_hz).performClick();   // unselecting turns confirm off again
        assertFalse(a.tvConfirm.isEnabled());
        a.findViewById(R.id.ll_hz).performClick();
        Intent other = confirm(a);
        assertEquals(SFInfoOtherActivity.class.getName(), other.getComponent().getClassName());
        // ll_hz maps to curType 4 in the extra and to card type "4" on the server record.
        assertEquals(4, other.getIntExtra("curType", 0));
        assertEquals("4", server.state.account(MOBILE).cardType);

        // Selecting another option replaces the current one directly, and confirm stays enabled
        // without a second click.
        a.findViewById(R.id.ll_card).performClick();
        assertEquals(View.GONE, a.tipHZ.getVisibility());
        Intent card = confirm(a);
        assertEquals(AuthenticActivity.class.getName(), card.getComponent().getClassName());
        assertEquals(1, card.getIntExtra("curType", 0));
        // The default passed here is true, so the assertion holds only if the extra was set to
        // false.
        assertFalse(card.getBooleanExtra("faceSuccess", true));
    }

    @Test
    public void aPassedFaceCheckLeadsAnyTypeToTheCardStepsWhichCloseTheChoiceWhenDone() throws Exception {
        synchronized (server.state) {
            // With this node, the test expects any option to lead to AuthenticActivity with
            // faceSuccess true instead of to the other-ID form.
            server.state.account(MOBILE).node = "3";
        }
        // The controller is kept so that the result is delivered to the same instance that started
        // AuthenticActivity.
        org.robolectric.android.controller.ActivityController<AuthenticWayActivity> c = Robolectric.buildActivity(AuthenticWayActivity.class).setup();
        c.get().findViewById(R.id.ll_tb).performClick();
        Intent card = confirm(c.get());
        assertEquals(AuthenticActivity.class.getName(), card.getComponent().getClassName());
        assertTrue(card.getBooleanExtra("faceSuccess", false));
        assertEquals(3, card.getIntExtra("curType", 0));
        // A result code of 2 coming back from the card steps is what finishes the choice screen.
        shadowOf(c.get()).receiveResult(card, 2, null);
        assertTrue(c.get().isFinishing());
    }
}
