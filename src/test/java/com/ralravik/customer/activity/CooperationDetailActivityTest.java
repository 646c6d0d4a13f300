/*
 * Drives the cooperation detail screen against the server's state from CoopScreens. It covers
 * cancelling an invitation, ending a running cooperation with a reason, and answering the agent's
 * request to end. It also covers how the home screen, from its + menu and from a customer row,
 * opens the detail of a cooperation the form returns. Each test changes the server's state from
 * the agent's side, waits until the status text shows the change, clicks a button, and then checks
 * the stored state code. Because the screen loads its data asynchronously, open and status poll
 * for the status text before any assertion.
 */
package com.ralravik.customer.activity;

import static com.ralravik.customer.CoopScreens.awaitDialog;
import static com.ralravik.customer.CoopScreens.dialog;
import static com.ralravik.customer.CoopScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.ralravik.crowd.AppHost;
import com.ralravik.crowd.AppTestRunner;
import com.ralravik.crowd.R;
import com.ralravik.crowd.activity.MainActivity;
import com.ralravik.customer.CoopScreens;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import stubs.server.StandInServer;
import stubs.server.State;

/** A cooperation's detail and its life: cancel an invitation, end with a reason, answer the agent's request to end. */
@RunWith(AppTestRunner.class)
public class CooperationDetailActivityTest {
    private CoopScreens app;
    private State state;
    private State.Coop running;

    @Before
    public void setUp() throws Exception {
        app = new CoopScreens();
        state = app.server.state;
        // The seed's first cooperation, which is in progress; several tests move it through its
        // states.
        running = state.coopsOf(StandInServer.SEED_MOBILE).get(0);   // seed: 刘先生 with 张伟, in progress
    }

    @After
    public void tearDown() {
        app.server.stop();
    }

    @Test
    public void cancelsAnInvitationAndEndsARunningCooperationWithAReason() throws Exception {
        // The seed's second customer, 赵女士, is invited with agent 10002, shown as 李娜.
        String zhao = state.customersOf(StandInServer.SEED_MOBILE).get(1).id;
        State.Coop invite = state.invite(StandInServer.SEED_MOBILE, zhao, "10002", 30, "客户想看福田的房子");
        CooperationDetailActivity a = open(invite.id, "合作邀请");
        assertEquals(List.of("李娜", "赵女士", "合作期限：30天", "客户想看福田的房子", "取消合作"), List.of(text(a, R.id.tv_coo_name),
                text(a, R.id.tv_coo_cus_name), text(a, R.id.tv_coo_detail_data), text(a, R.id.tv_coo_cus_other), text(a, R.id.tv_confirm)));
        a.findViewById(R.id.tv_confirm).performClick();
        // Cancelling asks first, and the right button confirms.
        awaitDialog("是否确认取消合作").findViewById(R.id.tv_right).performClick();
        status(a, "已取消");
        assertEquals("合作取消成功，您可在合作结束页面查看取消的合作单", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, a.findViewById(R.id.bottom_layout).getVisibility());
        // The server is expected to hold a cancelled invitation as state 7.
        assertEquals("7", invite.state);

        CooperationDetailActivity b = open(running.id, "合作中");
        b.findViewById(R.id.tv_confirm).performClick();   // 结束合作
        Dialog reason = dialog();
        ((EditText) reason.findViewById(R.id.edit)).setText("不合适");
        reason.findViewById(R.id.tv_right).performClick();
        // 不合适 has three characters; it is refused, and the reason dialog stays open.
        assertEquals("至少输入5个字符", ShadowToast.getTextOfLatestToast());
        assertTrue(reason.isShowing());
        ((EditText) reason.findViewById(R.id.edit)).setText("客户已自行购房");
        reason.findViewById(R.id.tv_right).performClick();
        status(b, "结束合作中");
        assertEquals(View.GONE, b.findViewById(R.id.bottom_layout).getVisibility());   // now the agent answers
        // The request to end is stored as state 6 together with its reason, and the buttons are
        // hidden while the agent decides.
        assertEquals(List.of("6", "客户已自行购房"), List.of(running.state, running.cancelReason));
    }

    @Test
    public void answersTheAgentsRequestToEnd() throws Exception {
        state.agentRequestEnd(running.id);
        CooperationDetailActivity a = open(running.id, "结束合作中");
        // On a request from the agent, the two buttons read 暂不结束 and 同意结束.
        assertEquals(List.of("暂不结束", "同意结束"), List.of(text(a, R.id.tv_confirm), text(a, R.id.tv_cancel)));
        a.findViewById(R.id.tv_confirm).performClick();
        // Declining returns the cooperation to 合作中, stored as state 2.
        status(a, "合作中");
        assertEquals("2", running.state);
        state.agentRequestEnd(running.id);
        // The screen reloads only on resume, so a second request from the agent shows up after
        // onResume.
        a.onResume();   // back on the screen
        status(a, "结束合作中");
        a.findViewById(R.id.tv_cancel).performClick();
        status(a, "已结束");
        assertEquals(View.GONE, a.findViewById(R.id.bottom_layout).getVisibility());
        // Agreeing ends the cooperation as state 4.
        assertEquals("4", running.state);
    }

    @Test
    public void theHomeScreenOffersTheNewCooperation() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.home_tab_item_iv_more).performClick();
        dialog().findViewById(R.id.tvCooperation).performClick();   // + menu: 合作
        // The + menu opens the cooperation form with request code 33.
        answer(main, 33, running.id);
        awaitDialog("立即查看").findViewById(R.id.btn_cooperation_view_now).performClick();
        assertOpened(main, running.id);

        main.findViewById(R.id.home_tab_item_tv_cus).performClick();
        // Climbs from the matched text up to the view directly under the RecyclerView, which is
        // the row, to reach its own 合作 button.
        View row = CoopScreens.await(main.getWindow().getDecorView(), "赵女士");
        while (!(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
        row.findViewById(R.id.coo_view).performClick();   // the customer list's 合作
        String invite = state.invite(StandInServer.SEED_MOBILE, running.ptcId, "10002", 30, "看房").id;
        // Starting from a customer row uses request code 34 and a different follow-up dialog.
        answer(main, 34, invite);
        awaitDialog("您可在【合作-邀请中】页面查看合作详情").findViewById(R.id.btn_cooperation_view_now).performClick();
        assertOpened(main, invite);
    }

    /** The cooperation form that the home screen opened for a result returns the new cooperation's id. */
    private static void answer(MainActivity main, int requestCode, String cooId) throws InterruptedException {
        // A one-slot array lets the lambda keep the intent it pulled, because each call to
        // getNextStartedActivityForResult removes one.
        ShadowActivity.IntentForResult[] form = new ShadowActivity.IntentForResult[1];
        AppHost.waitFor(() -> (form[0] = shadowOf(main).getNextStartedActivityForResult()) != null && form[0].requestCode >= 0
                && form[0].intent.getComponent() != null);   // not a permission request or a plain start
        assertEquals(List.of(CooperationWithPeopleActivity.class.getName(), requestCode),
                List.of(form[0].intent.getComponent().getClassName(), form[0].requestCode));
        shadowOf(main).receiveResult(form[0].intent, Activity.RESULT_OK, new Intent().putExtra("cooId", cooId));
        // Lets the home screen handle the result, which is what shows the follow-up dialog.
        ShadowLooper.idleMainLooper();
    }

    private static void assertOpened(MainActivity main, String cooId) {
        // Takes the next started activity and expects the detail screen opened with this
        // cooperation's id.
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(List.of(CooperationDetailActivity.class.getName(), cooId),
                List.of(detail.getComponent().getClassName(), detail.getStringExtra("id")));
    }

    private static CooperationDetailActivity open(String id, String status) throws InterruptedException {
        Intent intent = new Intent().putExtra("id", id).setClassName("com.ralravik.crowd", CooperationDetailActivity.class.getName());
        CooperationDetailActivity a = Robolectric.buildActivity(CooperationDetailActivity.class, intent).setup().get();
        // Returns only once the loaded status shows, so the caller's assertions see loaded data.
        status(a, status);
        return a;
    }

    private static void status(CooperationDetailActivity a, String status) throws InterruptedException {
        AppHost.waitFor(() -> status.equals(text(a, R.id.tv_coo_status)));
    }
}
