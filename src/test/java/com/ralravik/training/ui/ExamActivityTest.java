/*
 * Runs the exam against the server's five-question exam for a signed-in account with certification
 * status "3" and a saved user id. Options are tapped through each ExamView's optionViews, and
 * submit clicks confirm and returns the first activity started after that. ExamResultActivity's
 * result code is handed back with receiveResult in place of the system's return. Result code 2
 * makes the exam screen finish, and the failed result's RESULT_OK makes it load a fresh exam.
 */
package com.ralravik.training.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.ralravik.common.entity.UserInfoEntity;
import com.ralravik.crowd.AppHost;
import com.ralravik.crowd.AppTestRunner;
import com.ralravik.training.R;
import com.ralravik.training.view.ExamView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubs.server.StandInServer;
import unnamed.UserPrefs;

/** The exam the stand-in serves and scores; a failed try offers 重新答题, a passed one completes the training. */
@RunWith(AppTestRunner.class)
public class ExamActivityTest {
    private static final String MOBILE = "13900005001";
    private final Application app = RuntimeEnvironment.getApplication();
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer();
        AppHost.signedIn(server, MOBILE);
        server.state.setCertificationStatus(MOBILE, "3");
        UserInfoEntity me = new UserInfoEntity();   // what MainActivity stores from account/queryLoginUser
        // The saved user info carries the server's id for this account, so requests built from it
        // match that account.
        me.id = server.state.account(MOBILE).id;
        UserPrefs.saveUserInfo(app, me);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Each row index clicks that option's root view, in the order given.
     */
    private static void tap(ExamView v, int... rows) {
        for (int r : rows) {
            v.optionViews.get(r).findViewById(R.id.root).performClick();
        }
    }

    /** Answers the stand-in's five questions; rows per question (q2 multiple choice, q3/q4 true/false). */
    private static void answer(ExamActivity a, int[] q1, int[] q2, int[] q3, int[] q4, int[] q5) {
        // Array i answers examViews i, and an empty array leaves that question unanswered.
        int[][] all = {q1, q2, q3, q4, q5};
        for (int i = 0; i < all.length; i++) {
            tap(a.examViews.get(i), all[i]);
        }
    }

    private Intent submit(ExamActivity a) throws Exception {
        a.confirmButton.performClick();
        // Peeking waits without consuming the intent, so getNextStartedActivity can then return
        // it.
        AppHost.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void failThenRetryThenPass() throws Exception {
        ActivityController<ExamActivity> c = Robolectric.buildActivity(ExamActivity.class).setup();
        ExamActivity a = c.get();
        // The five questions arrive asynchronously, and confirm stays disabled until every one has
        // a choice.
        AppHost.waitFor(() -> a.examViews.size() == 5);
        assertFalse(a.confirmButton.isEnabled());
        answer(a, new int[] {0}, new int[] {0}, new int[] {0}, new int[] {1}, new int[0]);
        assertFalse(a.confirmButton.isEnabled());   // the fifth is still open
        // q2 now holds rows 0 and 2. Row 2 is wrong, so q2 fails as well as q5.
        tap(a.examViews.get(1), 2);                 // q2: a wrong third choice
        tap(a.examViews.get(4), 1);                 // q5: wrong
        assertTrue(a.confirmButton.isEnabled());

        Intent failed = submit(a);
        assertEquals(ExamResultActivity.class.getName(), failed.getComponent().getClassName());
        assertEquals("false", failed.getStringExtra("pass"));
        // Three of five are right (q1, q3, q4), which gives a score of 3 × 20 = 60. The same three
        // show as rightCount.
        assertEquals("60", failed.getStringExtra("score"));
        ExamResultActivity result = Robolectric.buildActivity(ExamResultActivity.class, failed).setup().get();
        assertEquals("重新答题", result.finishButton.getText().toString());
        assertEquals("3", result.rightCountText.getText().toString());
        result.finishButton.performClick();
        // The retry result is handed back to the exam, which must reload five questions with
        // nothing checked.
        shadowOf(a).receiveResult(failed, shadowOf(result).getResultCode(), null);
        AppHost.waitFor(() -> a.examViews.size() == 5 && !a.examViews.get(0).hasCheckedOption());
        assertFalse(a.confirmButton.isEnabled());
        // A failed try leaves the server's examPassed flag false.
        assertFalse(server.state.account(MOBILE).examPassed);

        // q2 needs both rows 0 and 1, and q5 needs row 0.
        answer(a, new int[] {0}, new int[] {0, 1}, new int[] {0}, new int[] {1}, new int[] {0});
        Intent passed = submit(a);
        assertEquals("true", passed.getStringExtra("pass"));
        ExamResultActivity done = Robolectric.buildActivity(ExamResultActivity.class, passed).create().get();
        assertEquals("完成", done.finishButton.getText().toString());
        done.finishButton.performClick();   // before the refreshed user comes back, which is still kept
        // The user role stored locally becomes "4" once the refreshed user comes back, even though
        // the result screen was already closed.
        AppHost.waitFor(() -> "4".equals(UserPrefs.getUserRole(app)));
        assertEquals(2, shadowOf(done).getResultCode());
        shadowOf(a).receiveResult(passed, 2, null);
        assertTrue(a.isFinishing());
        assertEquals(2, shadowOf(a).getResultCode());
        // Passing moves the server's certification status from "3" to "4".
        assertEquals("4", server.state.account(MOBILE).certStatus);
        assertTrue(server.state.account(MOBILE).examPassed);
    }

    @Test
    public void leavingAFailedResultByBackAlsoRetries() throws Exception {
        // The intent is built by hand, so the result screen is checked with no server request.
        // Back on a failed result must return RESULT_OK and finish, which is the same retry signal
        // as the button.
        Intent failed = new Intent().putExtra("pass", "false").putExtra("rightCount", "1").putExtra("errorCount", "4");
        ActivityController<ExamResultActivity> c = Robolectric.buildActivity(ExamResultActivity.class, failed).setup();
        c.get().onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(c.get()).getResultCode());
        assertTrue(c.get().isFinishing());
    }
}
