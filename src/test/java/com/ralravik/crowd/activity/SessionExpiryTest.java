/*
 * Robolectric tests of how the app ends a session when the server answers with code 505 or 9999.
 * Before each test, setUp starts a StandInServer, resets and rescans the router and tracks the top
 * activity. It also stores the flavor "online" and initialises the third-party SDKs, and all
 * requests go to the server's queryLoginUser address. Each test sends a request with an expired or
 * unknown token through one of the two HTTP clients. It then checks the next started screen, the
 * toast, the stored token and whether the open screen is finishing.
 */
package com.ralravik.crowd.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.ralravik.common.entity.HttpRes;
import com.ralravik.common.okhttp.callback.FastJsonCallback;
import com.ralravik.common.okhttp.util.NetworkTask;
import com.ralravik.crowd.AppHost;
import com.ralravik.crowd.AppTestRunner;
import com.ralravik.crowd.base.JJSApplication;
import com.ralravik.login.ui.VerCodeLoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;

import stubs.server.StandInServer;
import unnamed.AppInfoHelper;
import unnamed.HttpClient;
import unnamed.HttpResCallback;
import unnamed.UserPrefs;

/** Replies 505 (expired) and 9999 (unknown token) end the session and return to code login. */
@RunWith(AppTestRunner.class)
public class SessionExpiryTest {
    private StandInServer server;
    private JJSApplication app;
    private String queryLoginUser;

    @Before
    public void setUp() throws Exception {
        app = (JJSApplication) RuntimeEnvironment.getApplication();
        server = AppHost.startServer();
        AppHost.resetRouter();
        AppHost.scanRoutes(app);
        AppHost.trackTopActivity(app);
        AppInfoHelper.getInstance(app).putString("flavor", "online");
        app.initThirdParty();
        queryLoginUser = server.baseUrl() + "/crowd-sourcing-api/account/queryLoginUser";
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void anExpiredSessionOnTheMainScreenReturnsToCodeLogin() throws Exception {
        // The token is issued and saved, then expired on the server, so the main screen meets an
        // expired session as soon as it is set up.
        String token = server.loginAs(StandInServer.SEED_MOBILE);
        UserPrefs.saveToken(app, token);
        server.state.expireToken(token);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        assertEquals(VerCodeLoginActivity.class.getName(), nextScreen().getComponent().getClassName());
        assertEquals("登录已过期，请重新登录", ShadowToast.getTextOfLatestToast());
        // Ending the session leaves an empty string as the stored token.
        assertEquals("", UserPrefs.getToken(app));
        assertTrue(main.isFinishing());
    }

    @Test
    public void theOlderOkHttpPathEndsAnUnknownSessionToo() throws Exception {
        // The server never issued this token. The reply through NetworkTask's OkHttpNoteApi ends
        // the session in the same way and finishes FocusActivity, the screen open at the time.
        UserPrefs.saveToken(app, "unknown-token");
        FocusActivity open = Robolectric.buildActivity(FocusActivity.class).setup().get();
        NetworkTask.getInstance().OkHttpNoteApi(queryLoginUser, "", true, new FastJsonCallback(app, queryLoginUser, new HashMap<>()) {
            @Override
            public void onResponse(HttpRes response) {
            }

            @Override
            public void _onError(String msg) {
            }
        });
        assertEquals(VerCodeLoginActivity.class.getName(), nextScreen().getComponent().getClassName());
        assertEquals("登录验证已失效，请重新登录", ShadowToast.getTextOfLatestToast());
        assertEquals("", UserPrefs.getToken(app));
        assertTrue(open.isFinishing());
    }

    @Test
    public void onTheCodeLoginScreenAnExpiredReplyDoesNotReturnAgain() throws Exception {
        UserPrefs.saveToken(app, "unknown-token");
        Robolectric.buildActivity(VerCodeLoginActivity.class).setup();
        // There is one slot per client: slot 0 for the HttpClient reply and slot 1 for the
        // NetworkTask reply. The array lets the anonymous callbacks store results that the test
        // thread reads.
        HttpRes[] reply = new HttpRes[2];
        HttpClient.getInstance().post(queryLoginUser, "{}", true, new HttpResCallback(app, queryLoginUser, new HashMap<>()) {
            @Override
            public void onError(String errorMsg) {
            }

            @Override
            public void onSuccess(HttpRes response) {
                reply[0] = response;
            }
        });
        NetworkTask.getInstance().OkHttpNoteApi(queryLoginUser, "", true, new FastJsonCallback(app, queryLoginUser, new HashMap<>()) {
            @Override
            public void onResponse(HttpRes response) {
                reply[1] = response;
            }

            @Override
            public void _onError(String msg) {
            }
        });
        AppHost.waitFor(() -> reply[0] != null && reply[1] != null);
        assertEquals("9999", reply[0].getErrorCode());
        assertEquals("9999", reply[1].getErrorCode());
        // Both replies carry 9999. The pause and the wait that is satisfied at once give a late
        // redirect time to be started before the assertion that none was.
        Thread.sleep(200);
        AppHost.waitFor(() -> true);
        assertNull(shadowOf(app).getNextStartedActivity());
        // On the code login screen the stored token stays as it was.
        assertEquals("unknown-token", UserPrefs.getToken(app));
    }

    /**
     * getNextStartedActivity removes the intent it returns, so the polling condition keeps it in
     * the array instead of asking a second time.
     */
    private Intent nextScreen() throws InterruptedException {
        Intent[] next = new Intent[1];
        AppHost.waitFor(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        return next[0];
    }
}
