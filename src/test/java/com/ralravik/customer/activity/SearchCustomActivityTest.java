/*
 * Tests the customer search and pick screens: search by name or by number, paging by ten, and what
 * a tapped row does, which depends on the extras the screen was started with. names and tapRow
 * read the laid-out children of rv_cus, so they see only rows on screen; the h2000dp qualifier
 * makes room for them. With isToCusDetail a tap opens the detail. With no extras it returns the
 * pick. With houseBean it goes on to the cooperation screen and passes that screen's result back.
 */
package com.ralravik.customer.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcel;
import android.view.View;
import android.widget.TextView;

import com.ralravik.common.widget.loadmore.RecyclerViewFinal;
import com.ralravik.crowd.AppHost;
import com.ralravik.crowd.AppTestRunner;
import com.ralravik.customer.CusTests;
import com.ralravik.customer.R;
import com.ralravik.customer.entity.MyCusEntity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import stubs.server.StandInServer;

/** Search my customers by keyword (the list's search bar) and pick one (the house lists' recommend, cooperation). */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "h2000dp")
public class SearchCustomActivityTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = CusTests.signIn();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static List<String> names(Activity a) {
        // Idles the looper first so the list is laid out. Rows with no tv_cus_name, such as a
        // footer, are skipped.
        ShadowLooper.idleMainLooper();
        RecyclerViewFinal list = a.findViewById(R.id.rv_cus);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.tv_cus_name);
            if (name != null) names.add(name.getText().toString());
        }
        return names;
    }

    private static void search(SearchCustomActivity a, String keyword, String... found) throws Exception {
        a.keywordEdit.setText(keyword);
        // Both the count and the shown names must match, so the wait ends only once the new
        // results are drawn.
        AppHost.waitFor(() -> a.adapter.getItemCount() == found.length && names(a).equals(List.of(found)));
    }

    private static void tapRow(Activity a, String name) {
        RecyclerViewFinal list = a.findViewById(R.id.rv_cus);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView t = list.getChildAt(i).findViewById(R.id.tv_cus_name);
            if (t != null && name.equals(t.getText().toString())) {
                // Clicks the row's root view rather than the name.
                list.getChildAt(i).findViewById(R.id.root).performClick();
                return;
            }
        }
        throw new AssertionError("no row " + name);
    }

    @Test
    public void findsCustomersByNameAndNumberAndNothingForNonsense() throws Exception {
        SearchCustomActivity a = Robolectric.buildActivity(SearchCustomActivity.class, new Intent().putExtra("isToCusDetail", true)).setup().get();
        // When started for the detail, the screen hides the add-customer button.
        assertEquals(View.GONE, a.addCusButton.getVisibility());
        search(a, "刘", "刘先生");
        a.keywordEdit.setText("zzq");
        // A keyword that matches nobody shows noDataText and hides the list.
        AppHost.waitFor(() -> a.noDataText.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, a.refreshLayout.getVisibility());
        search(a, "26000000", "赵女士");   // a number finds its customer
        assertEquals(View.VISIBLE, a.refreshLayout.getVisibility());
        tapRow(a, "赵女士");
        Intent detail = shadowOf(a).getNextStartedActivity();
        assertEquals(CustomDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("赵女士", ((MyCusEntity) detail.getSerializableExtra("entity")).getUserName());
    }

    @Test
    public void pagesTheResultsByTen() throws Exception {
        // Eleven customers, 王0 to 王10, numbered 13900000000 to 13900000010. %02d keeps every
        // number at eleven digits.
        for (int i = 0; i < 11; i++) server.state.addCustomer(StandInServer.SEED_MOBILE, "王" + i, String.format("139000000%02d", i));
        SearchCustomActivity a = Robolectric.buildActivity(SearchCustomActivity.class, new Intent().putExtra("isToCusDetail", true)).setup().get();
        a.keywordEdit.setText("王");
        // The first page holds ten of the eleven.
        AppHost.waitFor(() -> a.adapter.getItemCount() == 10);
        RecyclerViewFinal list = a.findViewById(R.id.rv_cus);
        assertTrue(list.hasLoadMore);
        list.loadMoreView.getFooterView().performClick();
        AppHost.waitFor(() -> a.adapter.getItemCount() == 11);
        assertFalse(list.hasLoadMore);
        // Loading the second page leaves pageNum at 2.
        assertEquals(2, a.pageNum);
    }

    @Test
    public void returnsThePickOrGoesOnToCooperation() throws Exception {
        SearchCustomActivity plain = Robolectric.buildActivity(SearchCustomActivity.class).setup().get();
        // With no extras the add button is shown.
        assertEquals(View.VISIBLE, plain.addCusButton.getVisibility());
        search(plain, "刘", "刘先生");
        tapRow(plain, "刘先生");
        assertTrue(plain.isFinishing());
        assertEquals("刘先生", ((MyCusEntity) shadowOf(plain).getResultIntent().getSerializableExtra("entity")).getUserName());
        Parcel parcel = Parcel.obtain();   // the system parcels the result, numbers and all, on its way back
        shadowOf(plain).getResultIntent().writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        MyCusEntity delivered = (MyCusEntity) Intent.CREATOR.createFromParcel(parcel).getSerializableExtra("entity");
        parcel.recycle();
        // The number list is still there after parceling, so it travels with the entity.
        assertFalse(delivered.getNumberModelList().isEmpty());

        SearchCustomActivity withHouse = Robolectric.buildActivity(SearchCustomActivity.class,
                new Intent().putExtra("houseBean", "{\"fhId\":\"1\"}").putExtra("houseType", "2")).setup().get();
        search(withHouse, "赵", "赵女士");
        tapRow(withHouse, "赵女士");
        ShadowActivity.IntentForResult coo = shadowOf(withHouse).getNextStartedActivityForResult();
        assertEquals(CooperationWithPeopleActivity.class.getName(), coo.intent.getComponent().getClassName());
        assertEquals("{\"fhId\":\"1\"}", coo.intent.getStringExtra("houseBean"));
        // A cooperation result carrying cooId 77 must reappear as the search screen's own result.
        shadowOf(withHouse).receiveResult(coo.intent, Activity.RESULT_OK, new Intent().putExtra("cooId", "77"));
        assertEquals("77", shadowOf(withHouse).getResultIntent().getStringExtra("cooId"));
    }

    @Test
    public void selectsFromTheWholeListOrSearchesIt() throws Exception {
        SelectCustomActivity a = Robolectric.buildActivity(SelectCustomActivity.class).setup().get();
        AppHost.waitFor(() -> names(a).size() == 2);
        // With no keyword, the whole list shows: 赵女士 first, then 刘先生.
        assertEquals(List.of("赵女士", "刘先生"), names(a));
        // Tapping the keyword field opens the search screen for a result, flagged isRecommend.
        a.keywordView.performClick();
        ShadowActivity.IntentForResult search = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(SearchCustomActivity.class.getName(), search.intent.getComponent().getClassName());
        assertTrue(search.intent.getBooleanExtra("isRecommend", false));

        tapRow(a, "刘先生");
        assertTrue(a.isFinishing());
        assertEquals("刘先生", ((MyCusEntity) shadowOf(a).getResultIntent().getSerializableExtra("entity")).getUserName());
    }
}
