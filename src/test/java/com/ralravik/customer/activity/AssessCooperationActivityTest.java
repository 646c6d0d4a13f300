/*
 * Checks the screen that rates a finished cooperation, using cooperations held in the server's
 * state that CoopScreens sets up. The tests check the toasts for a missing score or a short
 * comment, and the score that a touch on the stars produces. They also check what the server
 * stores and refuses, and the read-only view of an already rated row.
 */
package com.ralravik.customer.activity;

import static com.ralravik.customer.CoopScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.ralravik.crowd.AppHost;
import com.ralravik.crowd.AppTestRunner;
import com.ralravik.crowd.R;
import com.ralravik.customer.CoopScreens;
import com.ralravik.customer.entity.MyCooEntity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import stubs.server.StandInServer;
import stubs.server.State;

/** Rating a finished cooperation from the ended list's 写评价. */
@RunWith(AppTestRunner.class)
public class AssessCooperationActivityTest {
    private CoopScreens app;
    private State state;
    private State.Coop withZhang;

    @Before
    public void setUp() throws Exception {
        app = new CoopScreens();
        state = app.server.state;
        // The seed's first cooperation; tests end it with agentCloseDeal when they need it
        // finished.
        withZhang = state.coopsOf(StandInServer.SEED_MOBILE).get(0);   // seed: 刘先生 with 张伟, in progress
    }

    @After
    public void tearDown() {
        app.server.stop();
    }

    @Test
    public void ratesTwoFinishedCooperations() throws Exception {
        // The deal is closed first, because the server refuses to rate a cooperation that is still
        // running.
        state.agentCloseDeal(withZhang.id);
        AssessCooperationActivity a = open(entity(withZhang, "张伟"));
        assertEquals(List.of("写评价", "合作方：张伟", "姓名：刘先生"), List.of(text(a, R.id.top_text), text(a, R.id.tv_coo_name), text(a, R.id.tv_cus_name)));
        a.findViewById(R.id.tv_confirm).performClick();
        assertEquals("请选择评分", ShadowToast.getTextOfLatestToast());
        rate(a, 1.0f);
        ((EditText) a.findViewById(R.id.et_assess)).setText("很好");
        a.findViewById(R.id.tv_confirm).performClick();
        // 很好 has two characters, which is below the five the screen requires.
        assertEquals("至少输入5个字符", ShadowToast.getTextOfLatestToast());
        ((EditText) a.findViewById(R.id.et_assess)).setText("服务专业，沟通及时");
        a.findViewById(R.id.tv_confirm).performClick();
        AppHost.waitFor(a::isFinishing);
        assertEquals("评价成功", ShadowToast.getTextOfLatestToast());
        // withZhang is the server's own row, so it shows the stored rating. A touch at the full
        // width gives score 5, and status 1 marks it as rated.
        assertEquals(List.of("1", "5", "服务专业，沟通及时"), List.of(withZhang.pjStatus, withZhang.pjScore, withZhang.pjContent));
        // The rated agent's comment count is expected to be 13 afterwards.
        assertEquals(13, state.agents.get("10001").commentsCount);

        // A second cooperation with agent 10002 has to be invited, accepted and closed before it
        // can be rated.
        State.Coop withLi = state.invite(StandInServer.SEED_MOBILE, withZhang.ptcId, "10002", 30, "南山看房");
        state.agentAccept(withLi.id);
        state.agentCloseDeal(withLi.id);
        AssessCooperationActivity b = open(entity(withLi, "李娜"));
        rate(b, 0.5f);
        // A touch at half the width is expected to score 3.
        assertEquals("3", text(b, R.id.tv_rating));
        ((EditText) b.findViewById(R.id.et_assess)).setText("回复有些慢，但是很耐心");
        b.findViewById(R.id.tv_confirm).performClick();
        AppHost.waitFor(b::isFinishing);
        assertEquals("3", withLi.pjScore);
    }

    @Test
    public void theServerRatesOnlyEndedCooperationsOnce() throws Exception {
        AssessCooperationActivity a = open(entity(withZhang, "张伟"));   // still in progress
        rate(a, 1.0f);
        ((EditText) a.findViewById(R.id.et_assess)).setText("服务专业，沟通及时");
        a.findViewById(R.id.tv_confirm).performClick();
        // The refusal arrives as a toast after the server replies, so the test waits for the text.
        AppHost.waitFor(() -> "合作结束后才能评价".equals(ShadowToast.getTextOfLatestToast()));
        state.agentCloseDeal(withZhang.id);
        // The row is marked rated directly in the server's state, so the second submit meets the
        // already-rated refusal.
        withZhang.pjStatus = "1";   // rated meanwhile on another phone
        a.findViewById(R.id.tv_confirm).performClick();
        AppHost.waitFor(() -> "您已评价过该合作".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(a.isFinishing());
    }

    @Test
    public void aRatedCooperationOpensReadOnly() throws Exception {
        MyCooEntity rated = entity(withZhang, "张伟");
        // A status of 1 in the handed-over row makes the screen open read-only.
        rated.initiatorPjStatus = "1";
        rated.initiatorPjScore = "4";
        rated.initiatorPjConten = "服务专业，沟通及时";
        AssessCooperationActivity a = open(rated);
        assertEquals("查看评价", text(a, R.id.top_text));
        assertEquals(View.GONE, a.findViewById(R.id.layout).getVisibility());
        assertFalse(a.findViewById(R.id.et_assess).isEnabled());
        rate(a, 0.2f);
        // On a read-only screen, a touch on the stars leaves the score at 0.
        assertEquals(0, a.score);
    }

    /** The row of the ended list, as MyCooperationStatusFragment hands it over. */
    private MyCooEntity entity(State.Coop co, String agent) {
        MyCooEntity e = new MyCooEntity();
        e.id = co.id;
        e.workerName = agent;
        // The customer's name is looked up through the cooperation's ptcId, and the rating status
        // is copied from the cooperation.
        e.userName = state.customers.get(co.ptcId).userName;
        e.initiatorPjStatus = co.pjStatus;
        return e;
    }

    private static AssessCooperationActivity open(MyCooEntity entity) {
        // The intent names the activity under the com.ralravik.crowd package.
        Intent intent = new Intent().putExtra("entity", entity).setClassName("com.ralravik.crowd", AssessCooperationActivity.class.getName());
        return Robolectric.buildActivity(AssessCooperationActivity.class, intent).setup().get();
    }

    /** Touches the stars at this fraction of their width. */
    private static void rate(AssessCooperationActivity a, float at) {
        View bar = a.findViewById(R.id.my_rating_bar);
        long now = SystemClock.uptimeMillis();
        // A down and an up event at the same spot make one tap. Subtracting 1 keeps the fraction
        // 1.0 inside the bar, on its last star.
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent e = MotionEvent.obtain(now, now, action, bar.getWidth() * at - 1, bar.getHeight() / 2f, 0);
            bar.dispatchTouchEvent(e);
            e.recycle();
        }
    }
}
