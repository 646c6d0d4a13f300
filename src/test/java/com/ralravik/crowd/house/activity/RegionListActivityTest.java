/*
 * Covers RegionListActivity, the list of every listing in one community, reached from a detail
 * page's "see more" link. setUp signs the seeded account in to a fresh server. Each test adds
 * houses to server state, then seeMore opens a sale or rent detail page, follows its link and
 * waits for rows. The tests check the title and tip text, open rows through tapRow, reorder
 * through the sort sheet, and build an Intent by hand for a community with nothing else listed.
 */
package com.ralravik.crowd.house.activity;

import static com.ralravik.crowd.house.activity.HouseScreens.detail;
import static com.ralravik.crowd.house.activity.HouseScreens.listing;
import static com.ralravik.crowd.house.activity.HouseScreens.signIn;
import static com.ralravik.crowd.house.activity.HouseScreens.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.ralravik.crowd.AppHost;
import com.ralravik.crowd.AppTestRunner;
import com.ralravik.crowd.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import stubs.server.StandInServer;
import stubs.server.State;

@RunWith(AppTestRunner.class)
public class RegionListActivityTest {
    private StandInServer server;
    /**
     * Used to read the Intents that activities start through the application.
     */
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = AppHost.startServer();
        signIn(server, StandInServer.SEED_MOBILE, "4");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Opens the listing's detail and taps "see more" under its same-community listings. */
    private RegionListActivity seeMore(Class<? extends Activity> screen, State.House h, String houseType, int moreId) throws Exception {
        Activity d = Robolectric.buildActivity(screen, detail(screen, h, houseType)).setup().get();
        // The link is only usable once it exists, has a click listener and is visible, so the
        // click waits for all three and is not lost before the detail data has loaded.
        AppHost.waitFor(() -> d.findViewById(moreId) != null && d.findViewById(moreId).hasOnClickListeners()
                && d.findViewById(moreId).getVisibility() == View.VISIBLE);
        d.findViewById(moreId).performClick();
        // The Intent is recorded on the application's shadow and not launched, so the list is
        // built from it by hand after checking its target.
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(RegionListActivity.class.getName(), next.getComponent().getClassName());
        RegionListActivity list = Robolectric.buildActivity(RegionListActivity.class, next).setup().get();
        // A sale list fills esfList and a rent list fills zfList; the wait checks whichever is
        // non-null as well as the adapter, so callers can index either one.
        AppHost.waitFor(() -> list.recyclerView.getAdapter().getItemCount() > 0 && (list.esfList != null ? list.esfList : list.zfList).size() > 0);
        return list;
    }

    private void tapRow(RegionListActivity list, int row) throws InterruptedException {
        // RecyclerView has a holder only for positions that are laid out and bound, so the tap
        // waits for one.
        AppHost.waitFor(() -> list.recyclerView.findViewHolderForAdapterPosition(row) != null);
        list.recyclerView.findViewHolderForAdapterPosition(row).itemView.performClick();
    }

    @Test
    public void seeMoreListsTheOtherListingsOfTheCommunityAndOpensThem() throws Exception {
        State.House shown = listing(server, 1001, true, 0);
        server.state.addHouse(1001, 2, 720, 0, "10001");
        // With the shown listing and these two added to community 1001, the list has 3 rows.
        server.state.addHouse(1001, 2, 990, 0, "10001");
        RegionListActivity sale = seeMore(ESFHouseDetailsActivity.class, shown, "2", R.id.tv_esf_sell_more);
        assertEquals("海岸城花园", sale.titleView.getText().toString());
        assertEquals("以下为 海岸城花园 全部在售房源", sale.tipView.getText().toString());
        assertEquals(3, sale.esfList.size());
        tapRow(sale, 1);
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(ESFHouseDetailsActivity.class.getName(), open.getComponent().getClassName());
        // Row 1 opens the sale detail with that row's houseId passed as a string.
        assertEquals(String.valueOf(sale.esfList.get(1).houseId), open.getStringExtra("houseId"));

        State.House rental = listing(server, 1004, false, 0);
        // Three rentals are added to community 1004, next to the listing whose detail page is
        // opened.
        server.state.addHouse(1004, 1, 0, 2800, "10003");
        server.state.addHouse(1004, 1, 0, 3900, "10003");
        server.state.addHouse(1004, 1, 0, 3100, "10003");
        RegionListActivity rent = seeMore(ZFHouseDetailsActivity.class, rental, "1", R.id.tv_more);
        assertEquals("以下为 东门公寓 全部在租房源", rent.tipView.getText().toString());
        tapRow(rent, 0);
        open = shadowOf(app).getNextStartedActivity();
        assertEquals(ZFHouseDetailsActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(String.valueOf(rent.zfList.get(0).houseId), open.getStringExtra("houseId"));
    }

    @Test
    public void theSortSheetReordersTheListAndAnEmptyCommunitySaysSo() throws Exception {
        State.House self = listing(server, 1004, false, 0);
        server.state.addHouse(1004, 1, 0, 2800, "10003");
        server.state.addHouse(1004, 1, 0, 3900, "10003");
        server.state.addHouse(1004, 1, 0, 3100, "10003");
        RegionListActivity list = seeMore(ZFHouseDetailsActivity.class, self, "1", R.id.tv_more);
        list.sortView.performClick();
        // The sort tap adds the sheet through a fragment transaction, so the main looper is run
        // first so that the tag lookup finds it.
        ShadowLooper.idleMainLooper();
        Fragment sheet = list.getSupportFragmentManager().findFragmentByTag("BottomSheetBaseFragment");
        assertEquals("综合排序", text(sheet.getView(), R.id.title));
        ListView options = sheet.getView().findViewById(R.id.apply_expand_view_list);
        // Of the added rents 2800, 3900 and 3100, high to low puts 3900 first and 3100 second.
        options.performItemClick(null, 2, 2);   // 租金从高到低
        AppHost.waitFor(() -> list.zfList.get(0).price == 3900);
        assertEquals(3100, list.zfList.get(1).price, 0);

        // The Intent is built without a detail page, for community 1005, whose only listing is the
        // one made here, and no rows are expected.
        Intent alone = new Intent(app, RegionListActivity.class).putExtra("disName", "珠江帝景").putExtra("disId", "1005")
                .putExtra("houseId", String.valueOf(listing(server, 1005, true, 0).id)).putExtra("type", 2);
        RegionListActivity empty = Robolectric.buildActivity(RegionListActivity.class, alone).setup().get();
        // The list reports having no rows through its state view's title.
        AppHost.waitFor(() -> "暂无房源数据".equals(empty.stateView.titleView.getText().toString()));
        assertEquals(View.VISIBLE, empty.stateView.titleView.getVisibility());
    }
}
