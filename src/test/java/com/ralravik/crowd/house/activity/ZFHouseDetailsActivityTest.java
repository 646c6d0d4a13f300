/*
 * Drives the rental details screen under Robolectric against a local server that is started and
 * stopped around each test. Each test signs in, seeds or edits listings in the server's state, and
 * opens ZFHouseDetailsActivity with a detail intent or a deep link. It then checks the rendered
 * views, dialogs, toasts and the next activity started. Server state is read when the screen
 * loads, so any change to a community or house must come before the open call that should see it.
 */
package com.ralravik.crowd.house.activity;

import static com.ralravik.crowd.house.activity.HouseScreens.detail;
import static com.ralravik.crowd.house.activity.HouseScreens.listing;
import static com.ralravik.crowd.house.activity.HouseScreens.signIn;
import static com.ralravik.crowd.house.activity.HouseScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.ralravik.crowd.AppHost;
import com.ralravik.crowd.AppTestRunner;
import com.ralravik.crowd.R;
import com.ralravik.crowd.activity.AuthenticWayActivity;
import com.ralravik.crowd.house.entity.ZFEntity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import stubs.server.StandInServer;
import stubs.server.State;
import unnamed.HouseTagUtils;

@RunWith(AppTestRunner.class)
public class ZFHouseDetailsActivityTest {
    /**
     * Created fresh in setUp and stopped in tearDown, so accounts and listings seeded in one test
     * never reach another.
     */
    private StandInServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        // Used for colour lookups and, through shadowOf(app), to read activities started from the
        // application rather than from the screen.
        app = RuntimeEnvironment.getApplication();
        server = AppHost.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Returns only after esfDetail is set by the load, then runs 500 ms of main-looper work so
     * posted or delayed view binding finishes before any assertion reads text.
     */
    private ZFHouseDetailsActivity open(Intent intent) throws InterruptedException {
        ZFHouseDetailsActivity a = Robolectric.buildActivity(ZFHouseDetailsActivity.class, intent).setup().get();
        AppHost.waitFor(() -> a.esfDetail != null);
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        return a;
    }

    @Test
    public void opensTwoRentalsAndAsksAnUnverifiedBrokerToVerify() throws Exception {
        // The account state set here is what makes the contact tap at the end answer with the
        // verification dialog.
        signIn(server, "13900000021", "0");
        // Creates two rentals in different communities, both with the same false and 0 arguments,
        // so only their own data tells them apart on screen.
        State.House plain = listing(server, 1002, false, 0), vr = listing(server, 1003, false, 0);

        ZFHouseDetailsActivity first = open(detail(ZFHouseDetailsActivity.class, plain, "1"));
        View page = first.getWindow().getDecorView();
        assertEquals(plain.title, text(page, R.id.tv_house_title));
        assertEquals("4200", text(page, R.id.tv_price));
        assertEquals("押一付一", text(page, R.id.tv_pay_way));
        // The counter starts at 1, and its total differs per listing: 3 here and 4 for the second
        // listing below.
        assertEquals("1/3", text(page, R.id.tv_index_total));

        // The second listing is reached only through the houseId query parameter of an ACTION_VIEW
        // URI, with no extras. The class is set explicitly so Robolectric builds this activity
        // from it.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("ralravik://crowd/zf?houseId=" + vr.id)).setClass(app, ZFHouseDetailsActivity.class);
        ZFHouseDetailsActivity second = open(link);
        assertEquals("18000", text(second.getWindow().getDecorView(), R.id.tv_price));
        assertEquals("1/4", text(second.getWindow().getDecorView(), R.id.tv_index_total));

        second.findViewById(R.id.rl_contact_worker2).performClick();
        // The dialog appears after asynchronous work, so the test polls for it instead of reading
        // it straight after the click.
        AppHost.waitFor(() -> AppHost.dialogWith(R.id.dialog_msg) != null);
        View dialog = AppHost.dialogWith(R.id.dialog_msg).getWindow().getDecorView();
        assertEquals("你暂未通过实名认证，无法开展业务", text(dialog, R.id.dialog_msg));
        // The right-hand button leads to verification, and the new screen is started from the
        // application context, so it is read from shadowOf(app).
        dialog.findViewById(R.id.tv_right).performClick();
        assertEquals(AuthenticWayActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theFacilitiesOfTheBasicPackageAreChecked() throws Exception {
        signIn(server, StandInServer.SEED_MOBILE, "4");
        ZFHouseDetailsActivity a = open(detail(ZFHouseDetailsActivity.class, listing(server, 1001, false, 0), "1"));
        GridView grid = a.findViewById(R.id.gv_facilities);
        // A facility counts as checked only when its label colour equals font_orange. Each item is
        // rendered with a null convertView, so every entry is read whether or not the grid laid it
        // out. The result keeps a trailing space.
        int orange = app.getResources().getColor(R.color.font_orange);
        StringBuilder checked = new StringBuilder();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            TextView name = grid.getAdapter().getView(i, null, grid).findViewById(R.id.tv_house_type);
            if (name.getCurrentTextColor() == orange) {
                checked.append(name.getText()).append(' ');
            }
        }
        assertEquals("洗衣机 空调 热水器 ", checked.toString());
    }

    @Test
    public void aCommunityWithoutABuildingAreaShowsThePlaceholder() throws Exception {
        signIn(server, StandInServer.SEED_MOBILE, "4");
        // The community's area is cleared before the listing is created and opened. The community
        // field then shows the placeholder, while tv_area still shows the flat's own buildArea
        // through formatPrice plus "m²".
        server.state.communities.get(1001).buildingArea = 0;   // not recorded for 海岸城花园
        State.House h = listing(server, 1001, false, 0);
        ZFHouseDetailsActivity a = open(detail(ZFHouseDetailsActivity.class, h, "1"));
        View page = a.getWindow().getDecorView();
        assertEquals(HouseTagUtils.formatPrice((float) h.buildArea) + "m²", text(page, R.id.tv_area));   // the flat's own area
        assertEquals("暂无", text(page, R.id.tv_esf_area));
    }

    @Test
    public void aRentalThatFailsToLoadIsRetriedBehindTheSpinner() throws Exception {
        signIn(server, StandInServer.SEED_MOBILE, "4");
        State.House h = listing(server, 1004, false, 0);
        // With rsType 2 the first detail request fails.
        h.rsType = 2;   // let out meanwhile: no longer for rent
        // The extra carries only an image URL built from the server's baseUrl and the first photo
        // path, so the screen has list data but no detail.
        ZFEntity fromList = new ZFEntity();
        fromList.imageUrl = server.baseUrl() + h.photos.get(0);
        // Built directly instead of through open, because open waits for esfDetail, which stays
        // null while the load fails.
        ZFHouseDetailsActivity a = Robolectric.buildActivity(ZFHouseDetailsActivity.class,
                detail(ZFHouseDetailsActivity.class, h, "1").putExtra("zfHouseEntity", fromList)).setup().get();

        TextView retry = a.findViewById(R.id.tv_text_loading);
        AppHost.waitFor(() -> retry.getVisibility() == View.VISIBLE);
        assertEquals("抱歉加载失败，点击重新加载", retry.getText().toString());
        assertEquals("加载失败，请重试", ShadowToast.getTextOfLatestToast());

        // Restored before the retry tap so the second request succeeds. The logo animation being
        // set shows the spinner restarted, and the loading layout ends GONE once the price binds.
        h.rsType = 1;
        retry.performClick();
        assertNotNull(a.findViewById(R.id.img_about_logo).getAnimation());
        AppHost.waitFor(() -> a.esfDetail != null);
        assertEquals(View.GONE, a.findViewById(R.id.loading_layout).getVisibility());
        assertEquals("3500", text(a.getWindow().getDecorView(), R.id.tv_price));
    }
}
