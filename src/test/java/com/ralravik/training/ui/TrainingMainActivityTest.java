/*
 * Exercises TrainingMainActivity's pager over the chapters the server holds, for an account signed
 * in with certification status "3". The page shows in the "n/total" counter, in tvLast's
 * visibility and in tvNext's label. On the last page, tvNext starts ExamActivity, and result code
 * 2 fed back finishes the training screen. Two more cases cover an emptied chapter list, which
 * shows only the placeholder page, and pages restored after the activity is recreated.
 */
package com.ralravik.training.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.ralravik.crowd.AppHost;
import com.ralravik.crowd.AppTestRunner;
import com.ralravik.training.adapter.TrainingDataPagerAdapter;
import com.ralravik.training.fragment.NoTrainingDataFragment;
import com.ralravik.training.fragment.TrainingDataFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubs.server.StandInServer;

/** The training chapters the stand-in serves, page by page, up to the exam. */
@RunWith(AppTestRunner.class)
public class TrainingMainActivityTest {
    private static final String MOBILE = "13900004901";
    private final Application app = RuntimeEnvironment.getApplication();
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer();
        AppHost.signedIn(server, MOBILE);
        server.state.setCertificationStatus(MOBILE, "3");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void pagingThroughTheChaptersLeadsToTheExam() throws Exception {
        TrainingMainActivity a = Robolectric.buildActivity(TrainingMainActivity.class).setup().get();
        // The adapter is set only after the chapters arrive, so every assertion waits for it.
        AppHost.waitFor(() -> a.viewPager.getAdapter() != null);
        assertEquals("1/3", a.right.getText().toString());
        // On the first page of three, the back button is hidden.
        assertEquals(View.GONE, a.tvLast.getVisibility());
        TrainingDataFragment first = (TrainingDataFragment) ((TrainingDataPagerAdapter) a.viewPager.getAdapter()).getItem(0);
        // The page's WebView exists only once the fragment has created its view.
        AppHost.waitFor(() -> first.webView != null);
        // The chapter HTML is loaded with loadDataWithBaseURL, so its text is checked in the last
        // data given to it.
        assertTrue(shadowOf(first.webView).getLastLoadDataWithBaseURL().data.contains("平台连接兼职经纪人"));

        a.tvNext.performClick();
        a.tvNext.performClick();
        // Two taps move from 1/3 to 3/3, and the last page's tvNext offers the exam instead of the
        // next page.
        assertEquals("3/3", a.right.getText().toString());
        assertEquals("参加考试", a.tvNext.getText().toString());
        a.tvLast.performClick();
        assertEquals("2/3", a.right.getText().toString());
        assertEquals("下一页", a.tvNext.getText().toString());
        // This returns to 3/3, so the following tap starts the exam.
        a.tvNext.performClick();

        a.tvNext.performClick();
        Intent exam = shadowOf(app).getNextStartedActivity();
        assertEquals(ExamActivity.class.getName(), exam.getComponent().getClassName());
        shadowOf(a).receiveResult(exam, 2, null);   // passed: training closes too
        assertTrue(a.isFinishing());
    }

    @Test
    public void withoutChaptersOnlyThePlaceholderShows() throws Exception {
        // The list is cleared while holding server.state's monitor, the same lock any code
        // synchronizing on that state uses.
        synchronized (server.state) {
            server.state.chapters.clear();
        }
        TrainingMainActivity a = Robolectric.buildActivity(TrainingMainActivity.class).setup().get();
        AppHost.waitFor(() -> a.viewPager.getAdapter() != null);
        // An empty chapter list yields one placeholder page.
        assertEquals(1, a.viewPager.getAdapter().getCount());
        assertTrue(((TrainingDataPagerAdapter) a.viewPager.getAdapter()).getItem(0)
                instanceof com.ralravik.training.fragment.NoTrainingDataFragment);
    }

    /** A rotation: the system makes each page again through its empty constructor and hands it its arguments. */
    @Test
    public void aRecreatedScreenKeepsEachPagesText() throws Exception {
        ActivityController<TrainingMainActivity> c = Robolectric.buildActivity(TrainingMainActivity.class).setup();
        AppHost.waitFor(() -> c.get().viewPager.getAdapter() != null);
        c.recreate();
        // After recreate the adapter's page is not reused. Page 0 is looked up by the tag it was
        // added under, built from the pager's id and position 0.
        TrainingDataFragment first = (TrainingDataFragment) c.get().getSupportFragmentManager().findFragmentByTag("android:switcher:" + c.get().viewPager.getId() + ":0");
        assertTrue(shadowOf(first.webView).getLastLoadDataWithBaseURL().data.contains("平台连接兼职经纪人"));

        NoTrainingDataFragment none = new NoTrainingDataFragment("暂无数据");
        // The factory builds the fragment through its empty constructor, as the system does on
        // restore, so the text must come from the arguments alone.
        Fragment restored = c.get().getSupportFragmentManager().getFragmentFactory().instantiate(app.getClassLoader(), NoTrainingDataFragment.class.getName());
        restored.setArguments(none.getArguments());
        // commitNow runs the fragment's lifecycle at once, so text is set before the assertion.
        c.get().getSupportFragmentManager().beginTransaction().add(restored, "none").commitNow();
        assertEquals("暂无数据", ((NoTrainingDataFragment) restored).text);
    }
}
