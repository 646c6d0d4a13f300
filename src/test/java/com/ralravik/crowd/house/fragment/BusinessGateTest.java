/*
 * Checks the gate that stands in front of business actions in the house lists. setUp creates a
 * fresh account, and each test sets its certStatus, node, cardType or restricted fields on the
 * server before HouseTab signs in. The test then taps a row button or a filter bar section and
 * checks the prompt dialog, the toast or the screen routed to. In the verification test, node
 * changes between two clicks without reopening the tab and the second click routes elsewhere, so
 * the route follows the server state at click time.
 */
package com.ralravik.crowd.house.fragment;

import static com.ralravik.crowd.house.fragment.HouseTab.awaitDialog;
import static com.ralravik.crowd.house.fragment.HouseTab.dialog;
import static com.ralravik.crowd.house.fragment.HouseTab.next;
import static com.ralravik.crowd.house.fragment.HouseTab.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.ralravik.crowd.AppHost;
import com.ralravik.crowd.AppTestRunner;
import com.ralravik.crowd.R;
import com.ralravik.crowd.activity.AuthenticActivity;
import com.ralravik.crowd.activity.AuthenticResultActivity;
import com.ralravik.crowd.activity.AuthenticWayActivity;
import com.ralravik.training.ui.TrainingMainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubs.server.StandInServer;
import stubs.server.State;

/** Who may do business from the house lists: real-name check, training, identity; only type "4" filters. */
@RunWith(AppTestRunner.class)
public class BusinessGateTest {
    /**
     * A separate number from the seeded account, so the gate sees only what this class sets.
     */
    private static final String MOBILE = "13800000021";
    private StandInServer server;
    /**
     * The server-side record of the signed-in account; tests edit it directly to change what the
     * app is told.
     */
    private State.Account user;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer();
        user = server.state.createAccount(MOBILE, "0");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void anUnverifiedUserIsSentToRealNameVerification() throws Exception {
        HouseTab tab = new HouseTab(server, MOBILE);
        row(tab.esf.recyclerView, 0).findViewById(R.id.call_button).performClick();       // 立即看房
        // The left button only dismisses the prompt. The right button on the second row leads to
        // AuthenticWayActivity, started from the main screen.
        awaitDialog("你暂未通过实名认证，无法开展业务").findViewById(R.id.tv_left).performClick();   // 取消
        assertNull(dialog());
        row(tab.esf.recyclerView, 1).findViewById(R.id.favorite_button).performClick();   // 推荐给客户
        awaitDialog("你暂未通过实名认证，无法开展业务").findViewById(R.id.tv_right).performClick();  // 去认证
        next(tab.main, AuthenticWayActivity.class);
        // No agent-phone request reaches the server, so the gate stops the action before any
        // lookup.
        assertTrue(server.state.requests().stream().noneMatch(r -> r.contains("/house/workerPh")));
    }

    @Test
    public void theVerificationStepDecidesWhereTheFilterBarLeads() throws Exception {
        // With certStatus "1", node "3" and cardType "1", the route is AuthenticActivity with
        // faceSuccess true and curType 1, taken from cardType.
        user.certStatus = "1";
        user.node = "3";           // face passed: back to the ID form with the card type
        user.cardType = "1";
        HouseTab tab = new HouseTab(server, MOBILE);
        tab.esf.filterTypeView.districtSearchLayout.performClick();
        awaitDialog("你暂未通过实名认证，无法开展业务").findViewById(R.id.tv_right).performClick();
        Intent form = nextRouted(AuthenticActivity.class);
        assertEquals(true, form.getBooleanExtra("faceSuccess", false));
        assertEquals(1, form.getIntExtra("curType", 0));

        // After node becomes "2", the same prompt routes to AuthenticResultActivity with type 1
        // instead.
        user.node = "2";           // information submitted: the result page
        tab.esf.filterTypeView.priceSearchLayout.performClick();
        awaitDialog("你暂未通过实名认证，无法开展业务").findViewById(R.id.tv_right).performClick();
        assertEquals(1, nextRouted(AuthenticResultActivity.class).getIntExtra("type", 0));
        // The gate also keeps the filter panel from opening.
        assertEquals(false, tab.esf.filterTypeView.panelOpen);
    }

    @Test
    public void anUntrainedUserIsSentToTraining() throws Exception {
        // With certStatus "3", the prompt names online training, and its right button routes to
        // TrainingMainActivity.
        user.certStatus = "3";
        HouseTab tab = new HouseTab(server, MOBILE);
        tab.esf.filterTypeView.houseTypeSearchLayout.performClick();
        awaitDialog("你暂未通过线上培训，无法开展业务").findViewById(R.id.tv_right).performClick();   // 去学习
        nextRouted(TrainingMainActivity.class);
        // The rent list's button is gated by the same prompt as the sale list's filter bar.
        row(tab.zf.recyclerView, 0).findViewById(R.id.zf_rent_button).performClick();
        awaitDialog("你暂未通过线上培训，无法开展业务").findViewById(R.id.tv_left).performClick();
        assertNull(dialog());
    }

    @Test
    public void aRestrictedIdentityMayNotDoBusiness() throws Exception {
        // With certStatus "4" and restricted "2", a toast replaces the prompt dialog.
        user.certStatus = "4";
        user.restricted = "2";
        HouseTab tab = new HouseTab(server, MOBILE);
        row(tab.esf.recyclerView, 0).findViewById(R.id.call_button).performClick();
        assertEquals("您的身份暂不能开展业务", ShadowToast.getTextOfLatestToast());
        // Cleared so the next assertion can only pass on the second click's own toast.
        ShadowToast.reset();
        row(tab.esf.recyclerView, 1).findViewById(R.id.favorite_button).performClick();
        assertEquals("您的身份暂不能开展业务", ShadowToast.getTextOfLatestToast());
        // Neither the agent-phone request nor a verifyNote request is sent for either button.
        assertTrue(server.state.requests().stream().noneMatch(r -> r.contains("/house/workerPh") || r.contains("verifyNote")));
    }

    /** The next screen ARouter opened (from the application, in a new task). */
    private static Intent nextRouted(Class<?> cls) {
        // Read from the application's shadow, since routed screens are started from the
        // application rather than from the tapping activity.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(cls.getName(), next.getComponent().getClassName());
        return next;
    }
}
