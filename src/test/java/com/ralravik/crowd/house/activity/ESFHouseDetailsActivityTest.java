package com.ralravik.crowd.house.activity;

import static com.ralravik.crowd.house.activity.HouseScreens.detail;
import static com.ralravik.crowd.house.activity.HouseScreens.listing;
import static com.ralravik.crowd.house.activity.HouseScreens.signIn;
import static com.ralravik.crowd.house.activity.HouseScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.ralravik.crowd.AppHost;
import com.ralravik.crowd.AppTestRunner;
import com.ralravik.crowd.R;
import com.ralravik.crowd.activity.AuthenticWayActivity;
import com.ralravik.training.ui.TrainingMainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import stubs.server.StandInServer;
import stubs.server.State;
import unnamed.UserPrefs;

@RunWith(AppTestRunner.class)
public class ESFHouseDetailsActivityTest {
    private StandInServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = AppHost.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Builds the screen through its whole lifecycle and waits for the loaded detail. It then idles
     * the main looper for 500 ms so posts delayed up to that long have run before views are read.
     */
    private ESFHouseDetailsActivity open(Intent intent) throws InterruptedException {
        ESFHouseDetailsActivity a = Robolectric.buildActivity(ESFHouseDetailsActivity.class, intent).setup().get();
        AppHost.waitFor(() -> a.detail != null);
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        return a;
    }

    @Test
    public void opensTwoListingsAndAsksAnUnverifiedBrokerToVerify() throws Exception {
        signIn(server, "13900000011", "0");
        // listing skips n matches among the server's houses. So plain and video are the first and
        // second sale listings of community 1001.
        State.House plain = listing(server, 1001, true, 0), video = listing(server, 1001, true, 1);

        ESFHouseDetailsActivity first = open(detail(ESFHouseDetailsActivity.class, plain, "2"));
        assertEquals(plain.title, text(first.getWindow().getDecorView(), R.id.tv_esf_title));
        assertEquals("650万", first.priceText.getText().toString());
        // The indicator reads current item over total gallery items.
        assertEquals("1/3", first.pageIndicator.getText().toString());
        // sellCountText is set later than detail, so the test waits for it before reading its
        // text.
        AppHost.waitFor(() -> first.sellCountText != null);
        assertEquals("小区在售房源(1套)", first.sellCountText.getText().toString());

        // A view intent carrying houseId as a query parameter exercises the deep-link path. It
        // does not use the extras that detail() puts on the intent. setClass pins the intent to
        // this activity.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("ralravik://crowd/esf?houseId=" + video.id));
        link.setClass(app, ESFHouseDetailsActivity.class);
        ESFHouseDetailsActivity second = open(link);
        assertEquals("880万", second.priceText.getText().toString());
        assertEquals("1/4", second.pageIndicator.getText().toString());
        assertEquals(View.VISIBLE, second.photoTypeLayout.getVisibility());
        // Tapping the tab labelled 户型 jumps the gallery to its last item, 4 of 4.
        HouseScreens.withText(second.photoTypeLayout, "户型").performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("4/4", second.pageIndicator.getText().toString());

        second.contactButton.performClick();
        AppHost.waitFor(() -> AppHost.dialogWith(R.id.dialog_msg) != null);
        View dialog = AppHost.dialogWith(R.id.dialog_msg).getWindow().getDecorView();
        assertEquals("你暂未通过实名认证，无法开展业务", text(dialog, R.id.dialog_msg));
        dialog.findViewById(R.id.tv_right).performClick();
        assertEquals(AuthenticWayActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void contactFollowsTheStoredStatus() throws Exception {
        // Status "3" makes the same contact tap ask for online training instead of verification.
        signIn(server, "13900000012", "3");
        ESFHouseDetailsActivity training = open(detail(ESFHouseDetailsActivity.class, listing(server, 1001, true, 0), "2"));
        training.contactButton.performClick();
        // There is no wait here. The test relies on the dialog being shown within the click
        // itself.
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals("你暂未通过线上培训，无法开展业务", text(dialog, R.id.dialog_msg));
        dialog.findViewById(R.id.tv_right).performClick();
        assertEquals(TrainingMainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // Signing in again as the seed account with status "4" replaces the stored status, so the
        // button now fetches contacts.
        signIn(server, StandInServer.SEED_MOBILE, "4");
        ESFHouseDetailsActivity certified = open(detail(ESFHouseDetailsActivity.class, listing(server, 1003, true, 0), "2"));
        Thread.sleep(600);   // past the fast-click guard
        certified.contactButton.performClick();
        // phoneNumbers is filled once the contacts request returns. Idling then lets the bottom
        // sheet be added before it is looked up by its tag.
        AppHost.waitFor(() -> certified.phoneNumbers != null);
        ShadowLooper.idleMainLooper();
        Fragment sheet = certified.getSupportFragmentManager().findFragmentByTag("BottomSheetBaseFragment");
        assertEquals("请选择联系人", text(sheet.getView(), R.id.title));
        ListView agents = sheet.getView().findViewById(R.id.apply_expand_view_list);
        assertEquals("李娜", ((android.widget.TextView) agents.getAdapter().getView(0, null, agents).findViewById(R.id.apply_expand_txt_expand)).getText().toString());
    }

    @Test
    public void aFailedReloadKeepsTheListingAndRetriesBehindTheLoadingAnimation() throws Exception {
        signIn(server, "13900000013", "4");
        UserPrefs.savePhone(app, "");   // no call number yet: the page reloads on every return
        State.House h = listing(server, 1002, true, 0);
        // The controller is kept so the same instance can be paused and resumed.
        ActivityController<ESFHouseDetailsActivity> c = Robolectric.buildActivity(ESFHouseDetailsActivity.class, detail(ESFHouseDetailsActivity.class, h, "2")).setup();
        ESFHouseDetailsActivity a = c.get();
        AppHost.waitFor(() -> a.detail != null);

        // The listing is changed on the server's shared state. Because of the empty phone above,
        // the pause and resume trigger a reload, and that reload now fails.
        h.rsType = 1;   // taken off the market while the page is open
        c.pause().resume();
        AppHost.waitFor(() -> a.errorText.getVisibility() == View.VISIBLE);
        assertEquals("抱歉加载失败，点击重新加载", a.errorText.getText().toString());
        assertEquals("加载失败，请重试", ShadowToast.getTextOfLatestToast());
        // The price from the first load is still on screen after the failed reload.
        assertEquals("420万", a.priceText.getText().toString());

        // Restoring rsType to 2 lets the retry triggered by tapping the error text succeed.
        h.rsType = 2;
        a.errorText.performClick();
        // The loading image is animating right after the tap, before the request completes. The
        // test then waits for the loading layout to hide and the contact button to be enabled.
        assertNotNull(a.loadingImage.getAnimation());
        AppHost.waitFor(() -> a.loadingLayout.getVisibility() == View.GONE);
        assertTrue(a.contactButton.isEnabled());
    }
}
