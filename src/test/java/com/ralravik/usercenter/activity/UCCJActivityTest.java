/*
 * Checks the deal and settlement screens against the server's seeded deals, for a session made by
 * CusTests.signIn. UCCJActivity fills its count and adapter from the server, and when state.deals
 * is cleared first it shows the empty text instead. UCUserJSActivity lists settlement months.
 * Clicking a month's root row fills that row's own nested detail list and shows it.
 */
package com.ralravik.usercenter.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ralravik.crowd.AppHost;
import com.ralravik.crowd.AppTestRunner;
import com.ralravik.crowd.R;
import com.ralravik.customer.CusTests;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import stubs.server.StandInServer;

/** My deals from /bargain/getBargainList; settlement months, a month's details on expanding. */
@RunWith(AppTestRunner.class)
public class UCCJActivityTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = CusTests.signIn();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void listsMyDealsNewestFirst() throws Exception {
        UCCJActivity deals = Robolectric.buildActivity(UCCJActivity.class).setup().get();
        // The adapter is set only once the deal list arrives, so it marks the response as handled.
        AppHost.waitFor(() -> deals.adapter != null);
        assertEquals("2", deals.tvNumber.getText().toString());
        // With a null convertView, getView inflates a fresh row, so the first item's text is read
        // directly.
        View first = deals.adapter.getView(0, null, deals.listView);
        assertEquals("东门公寓1栋302", ((TextView) first.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("24/04/02", ((TextView) first.findViewById(R.id.tv_cj_data)).getText().toString());
    }

    @Test
    public void aNewBrokerHasNoDeals() throws Exception {
        // The deals are cleared under server.state's monitor, the same lock as any code
        // synchronizing on that state.
        synchronized (server.state) {
            server.state.deals.clear();
        }
        UCCJActivity deals = Robolectric.buildActivity(UCCJActivity.class).setup().get();
        AppHost.waitFor(() -> "您暂无成交".equals(deals.noData.getText().toString()));
    }

    @Test
    public void expandsASettlementMonthIntoItsDeals() throws Exception {
        UCUserJSActivity js = Robolectric.buildActivity(UCUserJSActivity.class).setup().get();
        AppHost.waitFor(() -> js.adapter != null);
        ListView months = js.recyclerView;
        // The seeded deals fall into two settlement months.
        assertEquals(2, js.adapter.getCount());
        View april = js.adapter.getView(0, null, months);
        assertEquals("发放日期：待发放", ((TextView) april.findViewById(R.id.tv_js_state)).getText().toString());
        // Clicking the row loads that month's deals into the list inside the same row view.
        april.findViewById(R.id.root).performClick();
        ListView detail = april.findViewById(R.id.lv_detail);
        // The nested list is filled asynchronously, so the wait ends when it holds the month's
        // single deal.
        AppHost.waitFor(() -> detail.getAdapter() != null && detail.getAdapter().getCount() == 1);
        View row = detail.getAdapter().getView(0, null, detail);
        assertEquals("成交单号：GZ20240402007", ((TextView) row.findViewById(R.id.tv_number)).getText().toString());
        assertEquals(View.VISIBLE, detail.getVisibility());
    }
}
