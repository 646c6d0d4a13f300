/*
 * Checks how AuthenticResultActivity builds its screen from the intent extras type, result, tip,
 * phone and isBackToMain, and what its close button does. Each test starts a StandInServer and
 * signs an account in before opening the screen, then stops the server in tearDown. A type 0
 * intent with isBackToMain true must start MainActivity and finish. Types 1, 3 and 4 supply their
 * own texts, and for type 4 the close button only finishes.
 */
package com.ralravik.crowd.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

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

/** The verification result screen by its type; back to the main screen or to verifying again. */
@RunWith(AppTestRunner.class)
public class AuthenticResultActivityTest {
    /**
     * Started activities are read from this application's shadow, because the screen launches them
     * through the app.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer();
        // signedIn takes the running server, so the server must be started first.
        AppHost.signedIn(server, "13900004601");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private AuthenticResultActivity open(Intent intent) {
        // setup() drives the activity through create, start and resume, so its views are filled
        // before the assertions read them.
        return Robolectric.buildActivity(AuthenticResultActivity.class, intent).setup().get();
    }

    private static String text(AuthenticResultActivity a, int id) {
        // Fails with a ClassCastException if the id does not belong to a TextView.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void aRefusalShowsTheServersWordsAndLeadsBackToMain() throws Exception {
        // With type 0, the result and tip extras are shown word for word instead of texts built
        // into the screen.
        AuthenticResultActivity a = open(new Intent().putExtra("type", 0).putExtra("result", "认证失败")
                .putExtra("tip", "年满18周岁才能成为兼职经纪人").putExtra("isBackToMain", true));
        assertEquals("认证失败", text(a, R.id.tv_result));
        assertEquals("年满18周岁才能成为兼职经纪人", text(a, R.id.tv_tip));
        assertEquals("关闭", text(a, R.id.tv_close));
        // Because isBackToMain is true, the click must start MainActivity as well as finish this
        // screen.
        a.findViewById(R.id.tv_close).performClick();
        Intent main = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(a.isFinishing());
    }

    @Test
    public void eachTypeHasItsWordsAndOnlyCloses() {
        // No result extra is given, so the text asserted next comes from the screen's own handling
        // of type 1.
        AuthenticResultActivity wait = open(new Intent().putExtra("type", 1));
        assertEquals("已提交审核，请耐心等待", text(wait, R.id.tv_result));
        assertEquals("返回首页", text(wait, R.id.tv_close));

        // The phone extra arrives already masked and is shown unchanged, and tv_phone is made
        // visible only for this case.
        AuthenticResultActivity bound = open(new Intent().putExtra("type", 3).putExtra("phone", "139****4702"));
        assertEquals(View.VISIBLE, bound.findViewById(R.id.tv_phone).getVisibility());
        assertEquals("139****4702", text(bound, R.id.tv_phone));

        AuthenticResultActivity again = open(new Intent().putExtra("type", 4));
        assertEquals("重新认证", text(again, R.id.tv_close));
        // For type 4 the tip container stays visible while the tip text inside it is hidden.
        assertEquals(View.VISIBLE, again.findViewById(R.id.ll_tip).getVisibility());
        assertEquals(View.GONE, again.findViewById(R.id.tv_tip).getVisibility());
        again.findViewById(R.id.tv_close).performClick();
        assertTrue(again.isFinishing());
        // None of the three screens started anything, so an empty queue here proves the type 4
        // button only finishes.
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
