package com.belrario.mobile.datastatistics.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONObject;
import com.belrario.mobile.datastatistics.marquee.ViewInfoEntity;
import com.belrario.mobile.datastatistics.utils.Common;
import com.belrario.mobile.datastatistics.utils.ViewInfoData;
import com.ralravik.crowd.AppHost;
import com.ralravik.crowd.AppTestRunner;
import com.ralravik.crowd.activity.MainActivity;
import com.ralravik.crowd.activity.WelcomeActivity;
import com.ralravik.trackingstatistics.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import stubs.server.StandInServer;
import unnamed.AppInfoHelper;

/** A link with isQuanXuan puts the marquee ball on every page; dropped on a control it defines an element or page metric. */
@RunWith(AppTestRunner.class)
public class PageAndElementActivityTest {
    /**
     * Started fresh for each test; its recorded state is read only while holding a lock on that
     * state, because requests are served off the test thread.
     */
    private StandInServer server;
    private Application app;
    /**
     * Entry 3 as it was before setUp overwrote it, so tearDown can restore it; without this, later
     * tests would keep calling a stopped server.
     */
    private String statsApi;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // A static flag outlives a single test in the same JVM, so it is reset before any screen
        // is built.
        MainActivity.hasDialog = false;
        server = AppHost.startServer();
        AppHost.resetRouter();
        AppHost.signedIn(server, StandInServer.SEED_MOBILE);
        // Recorded before any activity starts, so every screen built later already sees privacy as
        // agreed.
        AppInfoHelper.getInstance(app).setPrivacyAgreed("1");
        statsApi = Common.baseApis[3];
        // Keeps the trailing slash, matching the form of the value the failure test writes into
        // the same entry.
        Common.baseApis[3] = server.baseUrl() + "/";
    }

    @After
    public void tearDown() {
        Common.baseApis[3] = statsApi;
        server.stop();
    }

    /** Drags the marquee ball (the last view of the page's decor) onto the target and lets go; returns the menu it opens. */
    private PageAndElementActivity drop(MainActivity main, View target) {
        ViewGroup decor = (ViewGroup) main.getWindow().getDecorView();
        // Relies on the ball being the view added last to the decor; the assert below catches any
        // other child in that slot.
        View ball = decor.getChildAt(decor.getChildCount() - 1);
        assertTrue(ball instanceof ImageView);
        // Lets queued layout work run so that both window locations are settled before they are
        // read.
        ShadowLooper.idleMainLooper();
        int[] b = new int[2];
        int[] t = new int[2];
        ball.getLocationInWindow(b);
        target.getLocationInWindow(t);
        // Distance from the ball's centre to the target's centre. For example, a 40 px ball at x 0
        // and a 60 px target at x 100 give 100 + 30 - 0 - 20 = 110.
        float dx = t[0] + target.getWidth() / 2f - b[0] - ball.getWidth() / 2f;
        float dy = t[1] + target.getHeight() / 2f - b[1] - ball.getHeight() / 2f;
        // The second number scales the offset: the ball is pressed at its own spot, then moved and
        // released at the full offset, which lands it on the target's centre.
        for (int[] step : new int[][] {{MotionEvent.ACTION_DOWN, 0}, {MotionEvent.ACTION_MOVE, 1}, {MotionEvent.ACTION_UP, 1}}) {
            ball.dispatchTouchEvent(MotionEvent.obtain(0, 0, step[0], dx * step[1], dy * step[1], 0));
        }
        // Robolectric records the menu launch instead of running it, so the menu is built by hand
        // from the recorded intent.
        Intent menu = shadowOf(app).getNextStartedActivity();
        assertEquals(PageAndElementActivity.class.getName(), menu.getComponent().getClassName());
        return Robolectric.buildActivity(PageAndElementActivity.class, menu).setup().get();
    }

    /** Chooses a row of the menu, lets the chart page ask for its data, and returns the screen once the chart is drawn. */
    private ElementActivity define(PageAndElementActivity menu, int row) throws Exception {
        // row is a view id of the menu, either element_layout or page_layout.
        menu.findViewById(row).performClick();
        assertTrue(menu.isFinishing());
        ElementActivity element = Robolectric.buildActivity(ElementActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        // The chart screen first loads a bundled HTML page; data arrives in it later through a
        // javascript: call.
        assertEquals("file:///android_asset/statisshakeUserInfoRadar.html", shadowOf(element.mViewEChat).getLastLoadedUrl());
        // Starts the data request; waitFor then polls until the WebView receives setData, which
        // means the chart has been drawn.
        element.jsNewData();
        AppHost.waitFor(() -> shadowOf(element.mViewEChat).getLastLoadedUrl().startsWith("javascript:setData("));
        return element;
    }

    /**
     * Types the name, saves, and waits for the screen to finish with the success toast. It then
     * returns the last metric the server stored and checks that the screenshot file named by its
     * imgPath was uploaded.
     */
    private JSONObject save(ElementActivity element, String name) throws Exception {
        element.editIndicatorsName.setText(name);
        element.tvSave.performClick();
        AppHost.waitFor(element::isFinishing);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        synchronized (server.state) {
            // The newest entry is the one just saved, because saves in these tests run one at a
            // time.
            JSONObject saved = server.state.marqueeMetrics.get(server.state.marqueeMetrics.size() - 1);
            assertTrue(server.state.files.containsKey(saved.getString("imgPath")));
            return saved;
        }
    }

    @Test
    public void theBallDefinesAnElementAndAPageMetricFromWhatTheSdkCollected() throws Exception {
        Intent link = new Intent(app, WelcomeActivity.class).putExtra("isQuanXuan", true).putExtra("workerId", "PT61").putExtra("token", "t61");
        Robolectric.buildActivity(WelcomeActivity.class, link).setup();
        // Advances the main looper by 1100 ms so that the welcome screen's delayed work runs and
        // the next screen's start is recorded.
        ShadowLooper.idleMainLooper(1100, TimeUnit.MILLISECONDS);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        MainActivity main = controller.get();
        // Two clicks on tabCus and one on tabHouse; the element chart later expects seriesData [2]
        // from the two tabCus clicks.
        main.tabCus.performClick();
        main.tabHouse.performClick();
        main.tabCus.performClick();
        AppHost.waitFor(() -> {
            synchronized (server.state) {
                return server.state.collected.size() >= 3;
            }
        });

        PageAndElementActivity menu = drop(main, main.tabCus);
        // Pauses the main screen as it would be under the menu; it is resumed before the second
        // drop.
        controller.pause();
        ElementActivity element = define(menu, R.id.element_layout);
        assertEquals("定义元素", element.title.getText().toString());
        assertEquals(MainActivity.class.getName(), element.tvLabelPage.getText().toString());
        assertEquals(main.tabCus.getText().toString(), element.editIndicatorsName.getText().toString());
        assertTrue(element.cbText.isChecked());
        String chart = shadowOf(element.mViewEChat).getLastLoadedUrl();
        // Two clicks on the customer tab give the series [2], labelled as clicks.
        assertTrue(chart, chart.contains("\"seriesData\":[2]") && chart.contains("点击（次）"));
        // An empty name is refused with a toast asking for a metric name, and the save goes no
        // further.
        element.editIndicatorsName.setText("");
        element.tvSave.performClick();
        assertEquals("请输入指标名称", ShadowToast.getTextOfLatestToast());
        JSONObject saved = save(element, "客户页签");
        // The server stores the typed name with an "A-" prefix.
        assertEquals("A-客户页签", saved.getString("indexName"));
        // Type 1 is an element metric; the page metric below is saved with type 2.
        assertEquals("1", saved.getString("marIndexType"));
        assertEquals(element.tvLabelEid.getText().toString(), saved.getString("eid"));
        assertEquals("8", saved.getString("indexModelId"));
        assertEquals("PT61", saved.getString("createWorkerId"));
        assertEquals("t61", saved.getString("token"));

        controller.resume();
        ElementActivity page = define(drop(main, main.tabUser), R.id.page_layout);
        assertEquals("定义页面", page.title.getText().toString());
        // A page metric hides the table of element details.
        assertEquals(View.GONE, page.tlPageInfo.getVisibility());
        chart = shadowOf(page.mViewEChat).getLastLoadedUrl();
        assertTrue(chart, chart.contains("\"seriesData\":[1]") && chart.contains("浏览（次）"));
        saved = save(page, "首页");
        assertEquals("2", saved.getString("marIndexType"));
        // A page metric is keyed by the activity class name in pid.
        assertEquals(MainActivity.class.getName(), saved.getString("pid"));
    }

    @Test
    public void withTheStatisticsServiceDownTheChartAndTheSaveFailAndTheScreenStays() throws Exception {
        // Builds the entity by hand instead of dropping the ball; the bitmap gives the screen a
        // screenshot to use, as a drop would.
        ViewInfoEntity entity = new ViewInfoEntity();
        entity.page = MainActivity.class.getName();
        entity.screenshotUri = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        ViewInfoData.setViewInfoEntity(entity);
        // Nothing listens on port 1 of the loopback address, so each statistics call here fails
        // quickly; tearDown still restores the entry.
        Common.baseApis[3] = "http://127.0.0.1:1/";
        // Opened straight with pageType 2, with no menu in between.
        ElementActivity page = Robolectric.buildActivity(ElementActivity.class, new Intent().putExtra("pageType", 2)).setup().get();
        page.jsNewData();
        // A failed chart request is reported only by this toast.
        AppHost.waitFor(() -> "网络请求失败".equals(ShadowToast.getTextOfLatestToast()));
        page.editIndicatorsName.setText("首页");
        page.tvSave.performClick();
        // The loading dialog is up while the save request is in flight. Below, it is dismissed on
        // error and the screen does not finish.
        assertTrue(page.staticLoadingDialog.isShowing());
        AppHost.waitFor(() -> "网络错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(page.staticLoadingDialog.isShowing());
        assertFalse(page.isFinishing());
    }
}
