/*
 * Tests the customer detail screen: header, demand list, cooperation history, paged dynamics,
 * follow-up entry, delete, and the jumps to the edit and add-demand screens. setUp signs in
 * through CusTests.signIn, and tearDown stops the server after each test. Tests add records to
 * server.state directly, inside synchronized blocks, then open the screen with open, which waits
 * for the name and the first page of dynamics. The h2000dp qualifier gives a tall screen for the
 * lists.
 */
package com.ralravik.customer.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.ConcatAdapter;

import com.ralravik.common.widget.loadmore.RecyclerViewFinal;
import com.ralravik.crowd.AppHost;
import com.ralravik.crowd.AppTestRunner;
import com.ralravik.customer.CusTests;
import com.ralravik.customer.R;
import com.ralravik.customer.adapter.CusDetailDtAdapter;
import com.ralravik.customer.entity.MyCusEntity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import stubs.server.StandInServer;
import stubs.server.State;

/** A customer's detail (from a list row, a search result, or by id after adding), its dynamics, follow-up and delete. */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "h2000dp")
public class CustomDetailActivityTest {
    private StandInServer server;
    /**
     * Set by open or directly in a test, then read by the helpers dynamics, rows and popup.
     */
    private CustomDetailActivity a;

    @Before
    public void setUp() throws Exception {
        server = CusTests.signIn();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private State.Customer customer(String name) {
        // get() throws when the seed account has no customer with that name.
        return server.state.customersOf(StandInServer.SEED_MOBILE).stream().filter(c -> c.userName.equals(name)).findFirst().get();
    }

    /** Opens the detail as a list row does (extra "entity") and waits for it and its first page of dynamics. */
    private void open(String name, int dynamics) throws Exception {
        MyCusEntity e = new MyCusEntity();
        e.setId(customer(name).id);
        e.setUserName(name);
        // Only the id and the user name are set, as a list row passes them.
        a = Robolectric.buildActivity(CustomDetailActivity.class, new Intent().putExtra("entity", e)).setup().get();
        // Waits for both the header and the dynamics count, since they can arrive separately.
        AppHost.waitFor(() -> a.findViewById(R.id.tv_cus_name) != null && ("客户：" + name).equals(((TextView) a.findViewById(R.id.tv_cus_name)).getText().toString())
                && dynamics().getItemCount() == dynamics);
        ShadowLooper.idleMainLooper(400, java.util.concurrent.TimeUnit.MILLISECONDS);   // the history list fills 300 ms later
    }

    private CusDetailDtAdapter dynamics() {
        // The dynamics adapter is index 1 of the list's ConcatAdapter.
        return (CusDetailDtAdapter) ((ConcatAdapter) ((RecyclerViewFinal) a.findViewById(R.id.dt_list_view)).getAdapter()).getAdapters().get(1);
    }

    private int rows(int listId) {
        return ((ListView) a.findViewById(listId)).getAdapter().getCount();
    }

    /**
     * Puts a cooperation straight into state. The id is "9" plus the current count: with one seed
     * cooperation the first id is "91" and the next "92".
     */
    private void coop(State.Customer c, String workerId, String state) {
        synchronized (server.state) {
            State.Coop co = new State.Coop();
            co.id = "9" + server.state.coops.size();
            co.accountId = c.accountId;
            co.ptcId = c.id;
            co.workerId = workerId;
            co.content = "带看";
            co.state = state;
            co.insertDate = System.currentTimeMillis();
            server.state.coops.put(co.id, co);
        }
    }

    private void popup(String item) {
        a.findViewById(R.id.right_btn).performClick();
        // Opens the right-hand popup and clicks the item with that text.
        CusTests.text(shadowOf(a.getApplication()).getLatestPopupWindow().getContentView(), item).performClick();
    }

    @Test
    public void showsTheCustomerAndTakesTwoFollowUps() throws Exception {
        State.Customer liu = customer("刘先生");
        // With the seed cooperation, 刘先生 now has three. Two show until the history is expanded.
        coop(liu, "10002", "4");
        coop(liu, "10003", "3");
        open("刘先生", 1);
        assertEquals(1, rows(R.id.demand_list));
        assertEquals(2, rows(R.id.coo_list_view));
        assertEquals("展开更多", ((TextView) a.findViewById(R.id.tv_history_see_more)).getText().toString());
        a.findViewById(R.id.ll_history_see_more).performClick();
        assertEquals(3, rows(R.id.coo_list_view));
        assertEquals("收起", ((TextView) a.findViewById(R.id.tv_history_see_more)).getText().toString());

        EditText edit = a.findViewById(R.id.edit);
        assertFalse(a.findViewById(R.id.tv_confirm).isEnabled());   // nothing typed: nothing to send
        for (String text : new String[]{"电话沟通，周末看房", "看了海岸城，意向强"}) {
            edit.setText(text);
            a.findViewById(R.id.tv_confirm).performClick();
            // The newest dynamic is first, so the sent text must appear in item 0.
            AppHost.waitFor(() -> dynamics().dynamics.get(0).getJsonData().contains(text));
            assertEquals("新增跟进成功", ShadowToast.getTextOfLatestToast());
            // The input is cleared after each successful send.
            assertEquals("", edit.getText().toString());
        }
        // The dynamic present at open plus the two follow-ups makes three.
        assertEquals(3, dynamics().getItemCount());
        // The server keeps the latest follow-up as the customer's followContent.
        assertEquals("看了海岸城，意向强", liu.followContent);
        RecyclerViewFinal list = a.findViewById(R.id.dt_list_view);
        AppHost.waitFor(() -> CusTests.text(list, "跟进内容：看了海岸城，意向强") != null);
    }

    @Test
    public void deletesOnlyAfterConfirmingAndNotWhileCooperating() throws Exception {
        open("刘先生", 1);
        popup("删除客户");
        // The seed's running cooperation with 刘先生 blocks the delete before any dialog appears.
        AppHost.waitFor(() -> "该客户有进行中的合作，暂不能删除".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(CusTests.commonDialog());

        open("赵女士", 1);
        popup("删除客户");
        AppHost.waitFor(() -> CusTests.commonDialog() != null);
        // Cancelling leaves the customer undeleted on the server.
        CusTests.commonDialog().leftButton.performClick();   // 取消
        assertFalse(customer("赵女士").deleted);
        popup("删除客户");
        AppHost.waitFor(() -> CusTests.commonDialog() != null);
        assertEquals("删除后，您将无法看到客户的合作记录和历史动态，是否确认删除？", CusTests.commonDialog().messageView.getText().toString());
        CusTests.commonDialog().rightButton.performClick();
        AppHost.waitFor(a::isFinishing);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        // Of the two seeded customers, only 刘先生 remains.
        assertEquals(1, server.state.customersOf(StandInServer.SEED_MOBILE).size());
    }

    @Test
    public void pagesDynamicsByFive() throws Exception {
        State.Customer zhao = customer("赵女士");
        // Five follow-ups plus the customer's 新增客户 dynamic make six. The first page shows five.
        for (int i = 0; i < 5; i++) {
            State.Dynamic d = new State.Dynamic();
            d.id = String.valueOf(8000 + i);
            d.ptcId = zhao.id;
            d.type = "2";
            d.typeName = "跟进";
            d.jsonData = "{\"showContent\":\"第" + i + "次\"}";
            // Adding i keeps the times distinct, so the order is fixed.
            d.time = System.currentTimeMillis() + i;
            synchronized (server.state) {
                server.state.dynamics.add(d);
            }
        }
        open("赵女士", 5);
        RecyclerViewFinal list = a.findViewById(R.id.dt_list_view);
        assertTrue(list.hasLoadMore);
        list.loadMoreView.getFooterView().performClick();
        AppHost.waitFor(() -> dynamics().getItemCount() == 6);
        // After the second page no more is offered, and the last item is 新增客户.
        assertFalse(list.hasLoadMore);
        assertEquals("新增客户", dynamics().dynamics.get(5).getDynamicTypeName());
    }

    @Test
    public void opensByIdAndLeadsToEditAndNewDemand() throws Exception {
        State.Customer zhao = customer("赵女士");
        // Given only cId, the screen loads the customer from the server.
        a = Robolectric.buildActivity(CustomDetailActivity.class, new Intent().putExtra("cId", zhao.id)).setup().get();
        AppHost.waitFor(() -> a.findViewById(R.id.tv_cus_name) != null && "客户：赵女士".equals(((TextView) a.findViewById(R.id.tv_cus_name)).getText().toString()));

        a.findViewById(R.id.im_edit_cus).performClick();
        ShadowActivity.IntentForResult edit = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(AddCustomActivity.class.getName(), edit.intent.getComponent().getClassName());
        assertEquals(zhao.id, edit.intent.getStringExtra("cId"));

        popup("添加需求");
        // The add-demand screen's start is awaited before it is read.
        AppHost.waitFor(() -> shadowOf(a).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult demand = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(AddDemandActivity.class.getName(), demand.intent.getComponent().getClassName());
        assertEquals(zhao.id, ((MyCusEntity) demand.intent.getSerializableExtra("entity")).getId());

        synchronized (server.state) {
            zhao.userName = "赵雪";   // as the edit screen would have saved it
        }
        // A RESULT_OK from the edit screen makes the detail reload, which the new name shows.
        shadowOf(a).receiveResult(edit.intent, android.app.Activity.RESULT_OK, new Intent());
        AppHost.waitFor(() -> "客户：赵雪".equals(((TextView) a.findViewById(R.id.tv_cus_name)).getText().toString()));
    }
}
