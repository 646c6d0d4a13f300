package com.ralravik.training.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.ralravik.crowd.AppHost;
import com.ralravik.crowd.AppTestRunner;
import com.ralravik.training.adapter.TrainingDataPagerAdapter;
import com.ralravik.training.fragment.TrainingDataFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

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
        AppHost.waitFor(() -> a.viewPager.getAdapter() != null);
        assertEquals("1/3", a.right.getText().toString());
        assertEquals(View.GONE, a.tvLast.getVisibility());
        TrainingDataFragment first = (TrainingDataFragment) ((TrainingDataPagerAdapter) a.viewPager.getAdapter()).getItem(0);
        AppHost.waitFor(() -> first.webView != null);
        assertTrue(shadowOf(first.webView).getLastLoadDataWithBaseURL().data.contains("平台连接兼职经纪人"));

        a.tvNext.performClick();
        a.tvNext.performClick();
        assertEquals("3/3", a.right.getText().toString());
        assertEquals("参加考试", a.tvNext.getText().toString());
        a.tvLast.performClick();
        assertEquals("2/3", a.right.getText().toString());
        assertEquals("下一页", a.tvNext.getText().toString());
        a.tvNext.performClick();

        a.tvNext.performClick();
        Intent exam = shadowOf(app).getNextStartedActivity();
        assertEquals(ExamActivity.class.getName(), exam.getComponent().getClassName());
        shadowOf(a).receiveResult(exam, 2, null);   // passed: training closes too
        assertTrue(a.isFinishing());
    }

    @Test
    public void withoutChaptersOnlyThePlaceholderShows() throws Exception {
        synchronized (server.state) {
            server.state.chapters.clear();
        }
        TrainingMainActivity a = Robolectric.buildActivity(TrainingMainActivity.class).setup().get();
        AppHost.waitFor(() -> a.viewPager.getAdapter() != null);
        assertEquals(1, a.viewPager.getAdapter().getCount());
        assertTrue(((TrainingDataPagerAdapter) a.viewPager.getAdapter()).getItem(0)
                instanceof com.ralravik.training.fragment.NoTrainingDataFragment);
    }
}
