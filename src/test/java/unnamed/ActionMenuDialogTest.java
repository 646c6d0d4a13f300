/*
 * Drives MainActivity's action menu under Robolectric for a signed-in account whose restricted
 * flag each test sets. openMenu writes that flag, builds the main screen and waits until the
 * identity derived from it is stored. It then clears already-started intents and opens the menu
 * from tabMore, so later lookups of started activities see only what the menu starts. The tests
 * cover the entries' targets and request codes, the refusal for identity 2, and the delayed
 * dismissal from the close icon.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.ralravik.crowd.AppHost;
import com.ralravik.crowd.AppTestRunner;
import com.ralravik.crowd.activity.MainActivity;
import com.ralravik.crowd.house.activity.ReleaseHouseInfoActivity;
import com.ralravik.customer.activity.AddCustomActivity;
import com.ralravik.customer.activity.CooperationWithPeopleActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import stubs.server.StandInServer;

/** The + button of the main screen opens the action menu: add a customer, cooperate, publish a house. */
@RunWith(AppTestRunner.class)
public class ActionMenuDialogTest {
    private static final String MOBILE = "13900001111";
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        // hasDialog is static and so outlives each test in the JVM; resetting it keeps one test's
        // value from reaching the next.
        MainActivity.hasDialog = false;
        server = AppHost.startServer();
        AppHost.signedIn(server, MOBILE);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The main screen once its user record (identity) has arrived, with the menu opened from the + button. */
    private ActivityController<MainActivity> openMenu(String restricted) throws Exception {
        synchronized (server.state) {
            // Written under server.state's lock, so the change is in place before the new page's
            // requests read the account.
            server.state.account(MOBILE).restricted = restricted;
        }
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // Only restricted "2" maps to identity "2"; any other value, such as "1", is expected to
        // give "0".
        String identity = "2".equals(restricted) ? "2" : "0";
        AppHost.waitFor(() -> identity.equals(UserPrefs.getIdentity(main.get())));
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();   // the location permission request
        main.get().tabMore.performClick();
        assertTrue(main.get().pDialog.isShowing());
        return main;
    }

    @Test
    public void addsACustomerAndStartsACooperationFromTheMenu() throws Exception {
        ActivityController<MainActivity> main = openMenu("1");
        ShadowActivity shadow = shadowOf(main.get());
        ActionMenuDialog menu = main.get().pDialog;

        menu.addCustomerButton.performClick();
        ShadowActivity.IntentForResult add = shadow.getNextStartedActivityForResult();
        assertEquals(AddCustomActivity.class.getName(), add.intent.getComponent().getClassName());
        assertEquals(35, add.requestCode);
        // Pausing and resuming must leave the menu dismissed. An OK result for the add request
        // then switches viewPager to page 1.
        main.pause().resume();
        assertFalse(menu.isShowing());
        shadow.receiveResult(add.intent, Activity.RESULT_OK, new Intent());
        assertEquals(1, main.get().viewPager.getCurrentItem());

        // The test relies on tabMore showing again the same pDialog captured above, whose buttons
        // it goes on to click.
        main.get().tabMore.performClick();
        menu.cooperationButton.performClick();
        ShadowActivity.IntentForResult coop = shadow.getNextStartedActivityForResult();
        assertEquals(CooperationWithPeopleActivity.class.getName(), coop.intent.getComponent().getClassName());
        assertEquals(33, coop.requestCode);

        // Publishing a house starts a plain activity rather than one for a result, so it is read
        // with getNextStartedActivity.
        menu.releaseHouseButton.performClick();
        assertEquals(ReleaseHouseInfoActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anIdentityTwoUserMayNotDoBusiness() throws Exception {
        ActivityController<MainActivity> main = openMenu("2");
        ActionMenuDialog menu = main.get().pDialog;
        // For identity 2 the publish entry is hidden, yet every entry, the hidden one included,
        // must answer a click with the same refusal toast. The toast is reset first so each check
        // sees only its own click.
        assertEquals(View.GONE, menu.releaseHouseButton.getVisibility());
        for (View entry : new View[]{menu.addCustomerButton, menu.cooperationButton, menu.releaseHouseButton}) {
            ShadowToast.reset();
            entry.performClick();
            assertEquals("您的身份暂不能开展业务", ShadowToast.getTextOfLatestToast());
        }
        // No entry may have started anything for a result.
        assertNull(shadowOf(main.get()).getNextStartedActivityForResult());
    }

    @Test
    public void theCloseIconDismissesAfterTheExitAnimation() throws Exception {
        ActionMenuDialog menu = openMenu("1").get().pDialog;
        menu.closeButton.performClick();
        // The close tap only starts the exit animation, so the menu still shows until 400 ms of
        // main-looper time have run.
        assertTrue(menu.isShowing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertFalse(menu.isShowing());
    }
}
