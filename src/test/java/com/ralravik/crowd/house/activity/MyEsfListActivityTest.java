/*
 * Covers the broker's own listings screens. The sale list opens the newest listing's detail, whose
 * contact button lists the maintaining agents and dials the one chosen. The rent list opens a
 * rental's detail in the same way. A listing left without agents gets a toast instead of the
 * sheet. Two more tests cover an account with no listings, and a pull to refresh after the only
 * listing stops belonging to the broker; that refresh must end in the empty state with the spinner
 * stopped.
 */
package com.ralravik.crowd.house.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.ralravik.crowd.AppHost;
import com.ralravik.crowd.AppTestRunner;
import com.ralravik.crowd.house.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import stubs.server.StandInServer;
import stubs.server.State;

/** The broker's own listings for sale and for rent, their detail pages and the agent to contact. */
@RunWith(AppTestRunner.class)
public class MyEsfListActivityTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = Broker.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void listsOwnSalesAndRentsAndCallsTheAgent() throws Exception {
        Broker.own(server, 1001, 2, 650, 0);
        State.House newest = Broker.own(server, 1003, 3, 1200, 9000);
        Broker.own(server, 1004, 1, 0, 3500);

        // The sale list is expected to hold two of the three listings created above.
        MyEsfListActivity sales = Robolectric.buildActivity(MyEsfListActivity.class).setup().get();
        AppHost.waitFor(() -> sales.adapter.getItemCount() == 2);
        // Row 0 is expected to be the newest listing, the one whose price is 1200.
        Broker.tap(sales.recyclerView, 0);
        MyESFHouseDetailsActivity detail = Broker.next(sales, MyESFHouseDetailsActivity.class);
        TextView price = detail.findViewById(R.id.tv_price);
        AppHost.waitFor(() -> price.length() > 0);
        assertEquals("1200万", price.getText().toString());

        detail.findViewById(R.id.tv_contact).performClick();
        AppHost.waitFor(() -> detail.getSupportFragmentManager().findFragmentByTag("BottomSheetBaseFragment") != null);
        ListView agents = ((DialogFragment) detail.getSupportFragmentManager().findFragmentByTag("BottomSheetBaseFragment"))
                .getDialog().findViewById(R.id.apply_expand_view_list);
        // The expected row text is built from the server's record of the listing's first agent:
        // department and name joined by a dash.
        State.Agent agent = server.state.agents.get(newest.workerIds.get(0));
        View row = agents.getAdapter().getView(0, null, agents);
        assertEquals(agent.deptName + "-" + agent.workerName, ((TextView) row.findViewById(R.id.text)).getText().toString());
        // CALL_PHONE is granted before the tap, so the row tap starts a tel: intent with the
        // agent's phone.
        shadowOf(detail.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        row.performClick();
        Intent dial = shadowOf(detail).getNextStartedActivity();
        assertEquals("tel:" + agent.phone, dial.getDataString());

        MyZfListActivity rents = Robolectric.buildActivity(MyZfListActivity.class).setup().get();
        AppHost.waitFor(() -> rents.adapter.getItemCount() == 2);
        Broker.tap(rents.recyclerView, 0);
        MyZFHouseDetailsActivity rentDetail = Broker.next(rents, MyZFHouseDetailsActivity.class);
        TextView rent = rentDetail.findViewById(R.id.rent_price_txt);
        AppHost.waitFor(() -> rent.length() > 0);
        // Stripping non-digits keeps the check independent of any unit or label around the rent.
        assertEquals("3500", rent.getText().toString().replaceAll("[^0-9]", ""));

        // Clearing workerIds on the server leaves the listing with no agent. A new tap on the
        // first detail screen then gets the no-agent toast.
        newest.workerIds.clear();
        Thread.sleep(600); // a later tap: the screen ignores taps within 500 ms of the last
        detail.findViewById(R.id.tv_contact).performClick();
        AppHost.waitFor(() -> "该房源暂无维护经纪人".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aBrokerWithoutListingsSeesTheEmptyState() throws Exception {
        MyEsfListActivity sales = Robolectric.buildActivity(MyEsfListActivity.class).setup().get();
        AppHost.waitFor(() -> texts(sales.statusLayout).contains("暂无房源数据"));
        assertEquals(0, sales.adapter.getItemCount());
    }

    @Test
    public void aPullThatFindsNoListingsLeftStopsTheSpinner() throws Exception {
        State.House only = Broker.own(server, 1001, 2, 650, 0);
        MyEsfListActivity sales = Robolectric.buildActivity(MyEsfListActivity.class).setup().get();
        AppHost.waitFor(() -> sales.adapter.getItemCount() == 1);
        // The change is made while holding the state's lock, so it cannot interleave with other
        // code that synchronises on the same object.
        synchronized (server.state) {
            only.ownerAccountId = null;   // the listing is no longer the broker's
        }

        long t = android.os.SystemClock.uptimeMillis();   // a pull down on 我的二手房源
        // Down at y 10, then moves to 120 and 900, then up, each event 50 ms apart. This is a long
        // downward drag on the refresh layout.
        float[] ys = {10, 120, 900, 900};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < ys.length; i++) {
            MotionEvent e = MotionEvent.obtain(t, t + i * 50, actions[i], 100, ys[i], 0);
            sales.refreshLayout.dispatchTouchEvent(e);
            e.recycle();
        }
        // The spinner is on right after the gesture. It must stop once the reload finds no
        // listing.
        assertTrue(sales.refreshLayout.isRefreshing());
        AppHost.waitFor(() -> texts(sales.statusLayout).contains("暂无房源数据"));
        assertFalse(sales.refreshLayout.isRefreshing());
    }

    /**
     * Joins the text of every shown TextView under v, depth first, so a check can find a message
     * without knowing which view holds it. Hidden views add nothing.
     */
    private static String texts(View v) {
        StringBuilder out = new StringBuilder(v instanceof TextView && v.isShown() ? ((TextView) v).getText() : "");
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            out.append(texts(((ViewGroup) v).getChildAt(i)));
        }
        return out.toString();
    }
}
