/*
 * Drives the rental list on the House tab against the test server. Selecting the second tab
 * switches the fragment to rentals. The more-filter panel and then the price panel each narrow the
 * adapter's rows, and the test checks those rows against the server's seeded listings. Each step
 * polls for the expected rows rather than asserting at once, because the list reloads
 * asynchronously after every filter change.
 */
package com.ralravik.crowd.house.fragment;

import static com.ralravik.crowd.house.fragment.HouseTab.awaitRows;
import static com.ralravik.crowd.house.fragment.HouseTab.tap;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.EditText;

import com.google.android.material.tabs.TabLayout;
import com.ralravik.common.widget.view.PriceView;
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

/** The House tab's rental list, filtered by rental way and rent band. */
@RunWith(AppTestRunner.class)
public class ZfListFragmentTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void filtersTheRentalListByRentalWayAndRentBand() throws Exception {
        HouseTab tab = new HouseTab(server, StandInServer.SEED_MOBILE);
        ZfListFragment zf = tab.zf;
        ((TabLayout) tab.main.houseFragment.getView().findViewById(R.id.tabLayout)).getTabAt(1).select();
        ShadowLooper.idleMainLooper();
        assertEquals(1, zf.tabType);
        awaitRows(() -> zf.adapter.items, "东门公寓 3500", "蛇口花园城 4200", "海岸城花园 6500", "香蜜湖一号 18000");

        zf.filterTypeView.moreSearchLayout.performClick();        // 更多: 整租
        // The flipper holds one panel per filter: the more-panel is its child at index 3 and the
        // price panel its child at index 1.
        ZfMoreView more = (ZfMoreView) tab.main.zfviewfliper.getChildAt(3);
        assertEquals(View.VISIBLE, tab.main.zfviewfliper.getVisibility());
        // Ticking the first rental-way box and submitting removes 蛇口花园城 from the rows and puts "1"
        // under rentalWay in the fragment's query.
        more.rentalWayBox1.performClick();
        more.submitButton.performClick();
        awaitRows(() -> zf.adapter.items, "东门公寓 3500", "海岸城花园 6500", "香蜜湖一号 18000");
        assertEquals("1", zf.queryParams.get("rentalWay"));

        zf.filterTypeView.priceSearchLayout.performClick();       // 价格: only a minimum typed, then 3千-5千
        PriceView price = (PriceView) tab.main.zfviewfliper.getChildAt(1);
        ((EditText) price.findViewById(R.id.edt_search_price_start)).setText("3000");
        // A minimum of 3000 with no maximum is refused with a toast. The preset band tapped next
        // leaves only the 3500 listing, the one row inside both the rental-way filter and 3000 to
        // 5000.
        price.findViewById(R.id.tv_search_price_submit).performClick();
        assertEquals("请输入最高价格", ShadowToast.getTextOfLatestToast());
        tap(price, "3千-5千");
        awaitRows(() -> zf.adapter.items, "东门公寓 3500");
        assertEquals(null, tab.esf.queryParams.get("priceTags"));   // the sale list did not follow the rental filters
    }
}
