/*
 * Covers the for-sale list and its filter bar. Each test may seed or edit houses in server.state,
 * builds HouseTab, then opens a section through filterTypeView. That shows one of the main
 * screen's viewfliper children: 0 district, 1 price, 2 rooms, 3 more and 4 sort. The test works
 * the panel and waits with awaitRows until the rows equal what the server returns for the filters
 * sent. The last tests check the empty labels and paging, where a first page of 10 grows on scroll
 * and a pull reloads from page 1.
 */
package com.ralravik.crowd.house.fragment;

import static com.ralravik.crowd.house.fragment.HouseTab.awaitRows;
import static com.ralravik.crowd.house.fragment.HouseTab.pick;
import static com.ralravik.crowd.house.fragment.HouseTab.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.ralravik.common.widget.view.HuxingView;
import com.ralravik.common.widget.view.PriceView;
import com.ralravik.common.widget.view.SortView;
import com.ralravik.common.widget.view.TwoDistrictView;
import com.ralravik.common.widget.view.ZfMoreView;
import com.ralravik.crowd.AppHost;
import com.ralravik.crowd.AppTestRunner;
import com.ralravik.crowd.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import stubs.server.StandInServer;
import stubs.server.State;
import unnamed.PrivacyPrefs;

/** The House tab's for-sale list; its filter bar sends the filters the stand-in applies. */
@RunWith(AppTestRunner.class)
public class EsfListFragmentTest {
    /**
     * Started per test in setUp.
     */
    private StandInServer server;
    /**
     * Built after seeding inside each test, since its constructor waits for the first load.
     */
    private HouseTab tab;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void filtersTheSaleListByRoomsAndPriceBand() throws Exception {
        // Two three-room houses are added, and they sort ahead of the seeded five.
        threeRooms(server.state.addHouse(1003, 2, 980, 0));
        threeRooms(server.state.addHouse(1002, 2, 450, 0));
        tab = new HouseTab(server, StandInServer.SEED_MOBILE);
        EsfListFragment esf = tab.esf;
        awaitRows(() -> esf.adapter.items, "蛇口花园城 450", "香蜜湖一号 980", "东门公寓 310", "香蜜湖一号 1350", "蛇口花园城 420",
                "海岸城花园 880", "海岸城花园 650");

        // The rooms filter alone leaves only the two added houses.
        esf.filterTypeView.houseTypeSearchLayout.performClick();   // 户型: 三室
        HuxingView rooms = (HuxingView) tab.main.viewfliper.getChildAt(2);
        assertEquals(View.VISIBLE, tab.main.viewfliper.getVisibility());
        rooms.threeCheckBox.performClick();
        rooms.findViewById(R.id.btn_submit).performClick();
        awaitRows(() -> esf.adapter.items, "蛇口花园城 450", "香蜜湖一号 980");
        assertEquals("三室", esf.filterTypeView.houseTypeDescTextView.getText().toString());

        // A start above the end is refused with a toast and no reload. The 400-500万 preset then
        // combines with the rooms filter, leaving only the 450 listing and closing the panel.
        esf.filterTypeView.priceSearchLayout.performClick();      // 价格: a typed range upside down, then 400-500万
        PriceView price = (PriceView) tab.main.viewfliper.getChildAt(1);
        ((EditText) price.findViewById(R.id.edt_search_price_start)).setText("800");
        ((EditText) price.findViewById(R.id.edt_search_price_end)).setText("300");
        price.findViewById(R.id.tv_search_price_submit).performClick();
        assertEquals("最低价格必须小于最高价格", ShadowToast.getTextOfLatestToast());
        tap(price, "400-500万");
        awaitRows(() -> esf.adapter.items, "蛇口花园城 450");
        assertEquals("400-500万", esf.filterTypeView.priceDescTextView.getText().toString());
        assertEquals(View.GONE, tab.main.viewfliper.getVisibility());
    }

    @Test
    public void districtAndSubwayNarrowTheListToTheirCommunities() throws Exception {
        tab = new HouseTab(server, StandInServer.SEED_MOBILE);
        EsfListFragment esf = tab.esf;
        esf.filterTypeView.districtSearchLayout.performClick();
        TwoDistrictView district = (TwoDistrictView) tab.main.viewfliper.getChildAt(0);
        // Positions follow the adapters' order, where 0 is 不限, so 1 and 2 pick the first real
        // district and the second area under it.
        pick(district.select_distrct_area, 1);                    // 不限, 南山区, 福田区, 罗湖区
        pick(district.select_distrct_pleace, 2);                  // 不限, 科技园, 蛇口
        district.tv_district_confirm.performClick();
        awaitRows(() -> esf.adapter.items, "蛇口花园城 420");
        assertEquals("蛇口", esf.filterTypeView.districtDescTextView.getText().toString());

        esf.filterTypeView.districtSearchLayout.performClick();   // 地铁: 2号线, all stations
        // Switches the district panel to its subway mode by clicking the type list's second entry.
        // The result lists the subway's communities, not the earlier district's.
        district.select_district_type.getAdapter().getView(1, null, district.select_district_type).performClick();
        pick(district.select_distrct_area, 2);                    // 不限, 1号线, 2号线
        district.tv_district_confirm.performClick();
        awaitRows(() -> esf.adapter.items, "香蜜湖一号 1350", "蛇口花园城 420");
        // The sent parameters must carry subWayId "2" and ditieQuery "1". The message prints all
        // of queryParams if they don't.
        assertTrue(esf.queryParams.toString(), "2".equals(esf.queryParams.get("subWayId")) && "1".equals(esf.queryParams.get("ditieQuery")));
    }

    @Test
    public void sortAndMoreFiltersAndTheEmptyView() throws Exception {
        // Marks one seeded sale house with propertyType 3 so the 公寓 purpose filter later finds it.
        server.state.houses.values().stream().filter(h -> h.comId == 1004 && h.forSale()).findFirst().get().propertyType = 3;   // 公寓
        tab = new HouseTab(server, StandInServer.SEED_MOBILE);
        EsfListFragment esf = tab.esf;
        esf.filterTypeView.sortSearchLayout.performClick();       // 总价从低到高
        SortView sort = (SortView) tab.main.viewfliper.getChildAt(4);
        // Sort position 2 orders the five seeded sale rows by total price, lowest first.
        pick((ListView) sort.findViewById(R.id.lv_select_sort), 2);
        awaitRows(() -> esf.adapter.items, "东门公寓 310", "蛇口花园城 420", "海岸城花园 650", "海岸城花园 880", "香蜜湖一号 1350");

        esf.filterTypeView.moreSearchLayout.performClick();       // 更多: 精装, 近地铁
        ZfMoreView more = (ZfMoreView) tab.main.viewfliper.getChildAt(3);
        // The rental-way group is hidden on the sale list.
        assertEquals(View.GONE, ((View) more.rentalWayBox1.getParent()).getVisibility());
        more.fitmentBox4.performClick();
        more.featureBox3.performClick();
        more.submitButton.performClick();
        awaitRows(() -> esf.adapter.items, "海岸城花园 650");

        esf.filterTypeView.moreSearchLayout.performClick();       // 重置, then 公寓
        // Reset clears the fitment and feature choices, so 公寓 applies alone and matches only the
        // house marked above.
        more.resetView.performClick();
        more.purposeBox3.performClick();
        more.submitButton.performClick();
        awaitRows(() -> esf.adapter.items, "东门公寓 310");

        esf.filterTypeView.moreSearchLayout.performClick();       // and 200㎡以上: nothing matches
        more.areaBox8.performClick();
        more.submitButton.performClick();
        // Adding the area option on top of 公寓 matches nothing. The left panel then shows with the
        // no-results label.
        AppHost.waitFor(() -> esf.adapter.getItemCount() == 0);
        assertEquals(View.VISIBLE, esf.leftPanel.getVisibility());
        assertEquals("搜索不到结果，换个条件试试吧~", esf.emptyLabel.getText().toString());
    }

    @Test
    public void aCityWithoutListingsAsksForAnotherCity() throws Exception {
        // Set before HouseTab so the first load already uses a city with no listings, which gives
        // a different empty label.
        PrivacyPrefs.setCityCode(org.robolectric.RuntimeEnvironment.getApplication(), "000003");   // 北京
        tab = new HouseTab(server, StandInServer.SEED_MOBILE);
        assertEquals(0, tab.esf.adapter.getItemCount());
        assertEquals("暂无符合条件房源，请重新选择城市", tab.esf.emptyLabel.getText().toString());
    }

    @Test
    public void loadsMoreOnScrollAndStartsOverOnPull() throws Exception {
        // Eight more sale houses give 13 in all, so the first page of 10 leaves three for a second
        // page.
        for (int i = 0; i < 8; i++) server.state.addHouse(1001, 2, 500 + i, 0);
        tab = new HouseTab(server, StandInServer.SEED_MOBILE);
        EsfListFragment esf = tab.esf;
        AppHost.waitFor(() -> esf.adapter.getItemCount() == 10);
        assertTrue(esf.recyclerView.hasLoadMore);
        // Scrolls far past the end to trigger load-more. Once all 13 are loaded, hasLoadMore is
        // false.
        esf.recyclerView.scrollBy(0, 100000);
        AppHost.waitFor(() -> esf.adapter.getItemCount() == 13);
        assertEquals(false, esf.recyclerView.hasLoadMore);

        // Returns to the top first, so the pull gesture lands on a list scrolled to position 0.
        esf.recyclerView.scrollToPosition(0);
        ShadowLooper.idleMainLooper();
        pull(esf.refreshLayout);
        AppHost.waitFor(() -> esf.adapter.getItemCount() == 10 && !esf.refreshLayout.isRefreshing());
        // The refresh reloads the first page of 10, with pageNum reset to "1".
        assertEquals("1", esf.queryParams.get("pageNum"));
    }

    /**
     * Sets three rooms and an area that the added houses need to pass the rooms filter.
     */
    private static void threeRooms(State.House h) {
        h.room = 3;
        h.buildArea = 105.2;
    }

    /** A finger pulling the list down from its top. */
    static void pull(View v) {
        // Events are 50 ms apart at x 100, moving from y 10 through 120 to 900 before lifting. The
        // idle afterwards lets the refresh start.
        long t = android.os.SystemClock.uptimeMillis();
        float[] ys = {10, 120, 900, 900};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < ys.length; i++) {
            MotionEvent e = MotionEvent.obtain(t, t + i * 50, actions[i], 100, ys[i], 0);
            v.dispatchTouchEvent(e);
            e.recycle();
        }
        ShadowLooper.idleMainLooper();
    }
}
