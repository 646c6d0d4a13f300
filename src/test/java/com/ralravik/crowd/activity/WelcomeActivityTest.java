/*
 * Robolectric tests of the launcher flow. WelcomeActivity shows a privacy dialog; agreeing stores
 * the consent flag and starts the data-statistics SDK. After a one-second pause the app moves on
 * to the code login or, with a stored token, to MainActivity. Each test starts a fresh
 * StandInServer, rescans and resets the router and clears MainActivity's static hasDialog flag.
 * The first test follows consent through sending and entering an SMS code to the house tab of the
 * main screen. The others cover declining, the agreement links and a later launch that skips the
 * dialog.
 */
package com.ralravik.crowd.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.belrario.mobile.datastatistics.AppConfig;
import com.belrario.mobile.datastatistics.DSManager;
import com.ralravik.common.base.ui.YinSiWebViewActivity;
import com.ralravik.crowd.AppHost;
import com.ralravik.crowd.AppTestRunner;
import com.ralravik.crowd.R;
import com.ralravik.crowd.house.fragment.EsfListFragment;
import com.ralravik.login.ui.VerCodeLoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import stubs.server.StandInServer;
import unnamed.AppInfoHelper;
import unnamed.UserPrefs;

/** The launcher screen asks for privacy consent, then moves on to the code login or the main screen. */
@RunWith(AppTestRunner.class)
public class WelcomeActivityTest {
    private static final String MOBILE = StandInServer.SEED_MOBILE;
    private StandInServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = AppHost.startServer();
        AppHost.scanRoutes(app);
        AppHost.resetRouter();
        // hasDialog is static, so it is cleared here before any launch in this test.
        MainActivity.hasDialog = false;
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Launches the welcome screen and lets its one-second pause run out; returns what it started. */
    private Intent launch() {
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        // 1100 ms is just past the one-second pause, so the delayed start has happened before the
        // queue is read.
        ShadowLooper.idleMainLooper(1100, TimeUnit.MILLISECONDS);
        return shadowOf(app).getNextStartedActivity();
    }

    private TextView privacyText() {
        // The privacy dialog is found by its agree button. If no dialog is shown, the test fails
        // here with this message and not as a null pointer later.
        Dialog dialog = AppHost.dialogWith(R.id.tvAgree);
        assertNotNull("privacy dialog shown", dialog);
        return dialog.findViewById(R.id.txtAgreementContent);
    }

    @Test
    public void agreeThenSignInWithCodeReachesTheHouseTab() throws Exception {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        assertTrue(privacyText().getText().toString().contains("《用户协议》及《隐私政策》"));
        // Agreeing stores "1" as the consent value and starts the SDKs. Once the pause runs out it
        // finishes the welcome screen and starts the code login.
        AppHost.dialogWith(R.id.tvAgree).findViewById(R.id.tvAgree).performClick();
        assertEquals("1", AppInfoHelper.getInstance(app).getPrivacyAgreed());
        ShadowLooper.idleMainLooper(1100, TimeUnit.MILLISECONDS);
        assertTrue(welcome.isFinishing());
        assertNotNull("SDKs started", DSManager.getInstance().getAppConfig());
        Intent route = shadowOf(app).getNextStartedActivity();
        assertEquals(VerCodeLoginActivity.class.getName(), route.getComponent().getClassName());

        // The login screen is built from the routed intent. It needs the phone, the protocol box
        // ticked and the code the server last sent by SMS to that number.
        VerCodeLoginActivity login = Robolectric.buildActivity(VerCodeLoginActivity.class, route).setup().get();
        ((EditText) login.findViewById(com.ralravik.login.R.id.edit_phone)).setText(MOBILE);
        ((CheckBox) login.findViewById(com.ralravik.login.R.id.tv_protocol)).setChecked(true);
        login.findViewById(com.ralravik.login.R.id.tv_get_code).performClick();
        AppHost.waitFor(() -> "验证码已发送，请查收".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) login.findViewById(com.ralravik.login.R.id.edit_code)).setText(server.lastSmsCode(MOBILE));
        login.findViewById(com.ralravik.login.R.id.tv_login).performClick();
        // Login finishes its screen and leaves a token the server accepts. MainActivity then opens
        // on tab 0, and the test waits until the EsfListFragment adapter on the house tab has
        // rows.
        AppHost.waitFor(login::isFinishing);
        assertTrue(server.state.tokenValid(UserPrefs.getToken(app)));

        Intent main = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        AppHost.waitFor(() -> activity.houseFragment.getChildFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof EsfListFragment && ((EsfListFragment) f).adapter.getItemCount() > 0));
        assertEquals(0, activity.viewPager.getCurrentItem());
        assertTrue(activity.tabHouse.isSelected());
        EsfListFragment esf = (EsfListFragment) activity.houseFragment.getChildFragmentManager().getFragments().stream()
                .filter(f -> f instanceof EsfListFragment).findFirst().get();
        java.util.Set<String> communities;
        // The community names are read while holding the state's lock, the same lock the Broker
        // helpers hold when they change it. Every listed house must belong to one of these
        // communities.
        synchronized (server.state) {
            communities = server.state.communities.values().stream().map(c -> c.name).collect(Collectors.toSet());
        }
        assertTrue(esf.adapter.items.stream().allMatch(h -> communities.contains(h.comName)));
    }

    @Test
    public void disagreeClosesTheAppAndTheNextLaunchAsksAgain() {
        // Declining finishes the welcome screen without starting anything, stores no consent and
        // starts no SDK, so the second launch shows the dialog again.
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        AppHost.dialogWith(R.id.tvDisagree).findViewById(R.id.tvDisagree).performClick();
        ShadowLooper.idleMainLooper(1100, TimeUnit.MILLISECONDS);
        assertTrue(welcome.isFinishing());
        assertNull(shadowOf(app).getNextStartedActivity());
        assertNotEquals("1", AppInfoHelper.getInstance(app).getPrivacyAgreed());
        assertNull("no SDK before consent", DSManager.getInstance().getAppConfig());

        Robolectric.buildActivity(WelcomeActivity.class).setup();
        assertNotNull(privacyText());
    }

    @Test
    public void theAgreementLinksOpenTheirPagesBeforeConsent() {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        TextView text = privacyText();
        Spanned spanned = (Spanned) text.getText();
        // The two span ranges are character offsets in the agreement text: the first covers the
        // terms link and the second the privacy link. Each tap starts a page that is popped at
        // once, so the intents come off the queue in tap order.
        spanned.getSpans(55, 61, ClickableSpan.class)[0].onClick(text);
        Intent terms = shadowOf(app).getNextStartedActivity();
        spanned.getSpans(62, 68, ClickableSpan.class)[0].onClick(text);
        Intent privacy = shadowOf(app).getNextStartedActivity();
        // The two addresses differ only in the rule type at the end: 2 for privacy here and 1 for
        // the terms page below.
        assertEquals(server.baseUrl() + "/crowd-sourcing-api/wap/rulesDetailByType/2", privacy.getStringExtra("url"));
        assertEquals("隐私政策", privacy.getStringExtra("title"));

        assertEquals(YinSiWebViewActivity.class.getName(), terms.getComponent().getClassName());
        // The terms page is built from its intent to check its title and the address its web view
        // loads. Meanwhile the welcome screen stays open and consent stays unset.
        YinSiWebViewActivity page = Robolectric.buildActivity(YinSiWebViewActivity.class, terms).setup().get();
        assertEquals("用户协议", ((TextView) page.findViewById(R.id.top_text)).getText().toString());
        assertEquals(server.baseUrl() + "/crowd-sourcing-api/wap/rulesDetailByType/1", shadowOf(page.webView).getLastLoadedUrl());
        assertFalse(welcome.isFinishing());
        assertNotEquals("1", AppInfoHelper.getInstance(app).getPrivacyAgreed());
    }

    @Test
    public void aLaterLaunchSkipsTheDialogOpensMainWhenSignedInAndStartsNoSdkAgain() {
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        AppHost.dialogWith(R.id.tvAgree).findViewById(R.id.tvAgree).performClick();
        ShadowLooper.idleMainLooper(1100, TimeUnit.MILLISECONDS);
        // This pops the code login started by the first launch, so launch below returns only what
        // the second launch starts.
        shadowOf(app).getNextStartedActivity();
        // The config from the first consent is kept; getting the same object afterwards shows that
        // the later launch did not start the SDK again.
        AppConfig started = DSManager.getInstance().getAppConfig();

        UserPrefs.saveToken(app, server.loginAs(MOBILE));
        assertEquals(MainActivity.class.getName(), launch().getComponent().getClassName());
        assertNull("no dialog", AppHost.dialogWith(R.id.tvAgree));
        assertSame(started, DSManager.getInstance().getAppConfig());
    }
}
