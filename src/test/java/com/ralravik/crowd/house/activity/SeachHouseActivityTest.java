/*
 * Covers SeachHouseActivity, the keyword search opened from the bottom bar of the sale or rent
 * list on the house tab. HouseTab signs in and holds the main screen, and follow picks up the
 * started search. Tests type keywords, compare the suggestion rows with awaitSuggestions, pick a
 * row and check that the list it came from is filtered. The sale test also clears the filter
 * again, and the rent test checks the area code put into the query.
 */
package com.ralravik.crowd.house.activity;

import static com.ralravik.crowd.house.fragment.HouseTab.awaitRows;
import static com.ralravik.crowd.house.fragment.HouseTab.follow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.ralravik.crowd.AppHost;
import com.ralravik.crowd.AppTestRunner;
import com.ralravik.crowd.R;
import com.ralravik.crowd.house.fragment.EsfListFragment;
import com.ralravik.crowd.house.fragment.HouseTab;
import com.ralravik.crowd.house.fragment.ZfListFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import stubs.server.StandInServer;

/** The lists' keyword search; a picked suggestion filters the list it came from. */
@RunWith(AppTestRunner.class)
public class SeachHouseActivityTest {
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
    public void aPickedCommunityFiltersTheSaleList() throws Exception {
        HouseTab tab = new HouseTab(server, StandInServer.SEED_MOBILE);
        EsfListFragment esf = tab.esf;
        esf.bottomBar.performClick();
        SeachHouseActivity search = follow(tab.main, SeachHouseActivity.class);
        // Opened from the sale list, the search carries house type "2"; from the rent list it
        // carries "1".
        assertEquals("2", search.houseType);

        type(search, "海岸");
        awaitSuggestions(search, "小区 海岸城花园 2套在售 南山区  科技园");
        type(search, "蛇口");
        // One keyword can match a business area, a metro station and a community, each with its
        // own row.
        awaitSuggestions(search, "商圈 蛇口 1套在售 南山区", "地铁 蛇口港 1套在售 2号线", "小区 蛇口花园城 1套在售 南山区  蛇口");
        type(search, "无此小区");
        // A keyword with no match shows the empty view and leaves no rows.
        AppHost.waitFor(() -> search.emptyView.getVisibility() == View.VISIBLE);
        assertEquals(0, search.resultAdapter.getItemCount());

        type(search, "蛇口花园");
        awaitSuggestions(search, "小区 蛇口花园城 1套在售 南山区  蛇口");
        search.resultList.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The pick finishes the search at once; the sale list then reloads with only that
        // community.
        assertTrue(search.isFinishing());
        awaitRows(() -> esf.adapter.items, "蛇口花园城 420");
        assertEquals(View.VISIBLE, esf.filterBar.getVisibility());
        assertEquals("蛇口花园城", esf.sortLabel.getText().toString());

        esf.filterBar.performClick();                              // drops the community
        // With the filter gone, all five sale rows come back.
        awaitRows(() -> esf.adapter.items, "东门公寓 310", "香蜜湖一号 1350", "蛇口花园城 420", "海岸城花园 880", "海岸城花园 650");
    }

    @Test
    public void aPickedDistrictOrStationFiltersTheRentalList() throws Exception {
        HouseTab tab = new HouseTab(server, StandInServer.SEED_MOBILE);
        ZfListFragment zf = tab.zf;
        ((TabLayout) tab.main.houseFragment.getView().findViewById(R.id.tabLayout)).getTabAt(1).select();
        // Runs the tab switch before the rent list's bottom bar is tapped.
        ShadowLooper.idleMainLooper();
        zf.bottomBar.performClick();
        SeachHouseActivity search = follow(tab.main, SeachHouseActivity.class);
        assertEquals("1", search.houseType);
        type(search, "罗湖");
        awaitSuggestions(search, "城区 罗湖区 1套在租 深圳");
        search.resultList.findViewHolderForAdapterPosition(0).itemView.performClick();
        awaitRows(() -> zf.adapter.items, "东门公寓 3500");
        // A district pick filters by putting its area code into the list's query parameters.
        assertEquals("000002003", zf.queryParams.get("areaCode"));

        zf.bottomBar.performClick();
        SeachHouseActivity again = follow(tab.main, SeachHouseActivity.class);
        type(again, "海月");                                        // 2号线 海月: no community near it
        awaitSuggestions(again, "地铁 海月 暂无房源 2号线");
    }

    private static void type(SeachHouseActivity search, String text) {
        search.searchInput.setText(text);
    }

    /** Waits until the suggestion rows read "type name count area". */
    private static void awaitSuggestions(SeachHouseActivity search, String... expected) throws InterruptedException {
        try {
            // waitFor signals a timeout by throwing AssertionError; catching it and repeating the
            // check as assertEquals makes the failure show the expected rows next to the actual
            // ones.
            AppHost.waitFor(() -> suggestions(search).equals(List.of(expected)));
        } catch (AssertionError e) {
            assertEquals(List.of(expected), suggestions(search));
        }
    }

    private static List<String> suggestions(SeachHouseActivity search) {
        List<String> rows = new ArrayList<>();
        // Only rows the list has laid out are child views, so the check sees just the visible
        // suggestions.
        for (int i = 0; i < search.resultList.getChildCount(); i++) {
            View row = search.resultList.getChildAt(i);
            // Joins each row's four texts with single spaces, in the order of this id list.
            rows.add(Stream.of(R.id.rb_type_label, R.id.rb_type_name, R.id.rb_area_name, R.id.rb_count_view)
                    .map(id -> ((TextView) row.findViewById(id)).getText().toString()).collect(Collectors.joining(" ")));
        }
        return rows;
    }
}
