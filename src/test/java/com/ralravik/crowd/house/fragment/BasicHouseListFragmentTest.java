/*
 * Exercises the row actions of the House tab's lists: calling a listing's agents and recommending
 * a listing to a customer. Each test first seeds extra houses in server.state where needed, then
 * builds HouseTab, which signs in and waits for both lists to load. Screens started for a result
 * are opened with follow, and their results are handed back with back in the order the system
 * would: child first, then parent. Assertions then read the server's stored coops to check what
 * the form sent.
 */
package com.ralravik.crowd.house.fragment;

import static com.ralravik.crowd.house.fragment.HouseTab.awaitDialog;
import static com.ralravik.crowd.house.fragment.HouseTab.awaitRows;
import static com.ralravik.crowd.house.fragment.HouseTab.back;
import static com.ralravik.crowd.house.fragment.HouseTab.dialog;
import static com.ralravik.crowd.house.fragment.HouseTab.find;
import static com.ralravik.crowd.house.fragment.HouseTab.follow;
import static com.ralravik.crowd.house.fragment.HouseTab.next;
import static com.ralravik.crowd.house.fragment.HouseTab.pick;
import static com.ralravik.crowd.house.fragment.HouseTab.row;
import static com.ralravik.crowd.house.fragment.HouseTab.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.ralravik.common.entity.EsfListBean;
import com.ralravik.crowd.AppHost;
import com.ralravik.crowd.AppTestRunner;
import com.ralravik.crowd.R;
import com.ralravik.customer.activity.CooperationDetailActivity;
import com.ralravik.customer.activity.CooperationWithPeopleActivity;
import com.ralravik.customer.activity.SelectCustomActivity;
import com.ralravik.customer.activity.SelectWorkerActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import stubs.server.StandInServer;
import stubs.server.State;

/** Calling a listing's agents and recommending a listing to one of my customers, from the house lists' rows. */
@RunWith(AppTestRunner.class)
public class BasicHouseListFragmentTest {
    /**
     * Started per test in setUp.
     */
    private StandInServer server;
    /**
     * Built inside each test after any seeding, because its constructor loads the lists once.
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
    public void callsAnAgentOfTheListing() throws Exception {
        // Adds a listing with two agent ids, while the next line empties another listing's worker
        // list, so row 0 has nobody to call. The new houses sort ahead of the seeded five in the
        // awaited rows.
        server.state.addHouse(1003, 2, 990, 0, "10002", "10001");
        server.state.addHouse(1004, 2, 300, 0).workerIds.clear();
        // Granted before the screen opens, because the test expects the dial dialog to end in an
        // ACTION_CALL intent.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        tab = new HouseTab(server, StandInServer.SEED_MOBILE);
        awaitRows(() -> tab.esf.adapter.items, "东门公寓 300", "香蜜湖一号 990", "东门公寓 310", "香蜜湖一号 1350", "蛇口花园城 420",
                "海岸城花园 880", "海岸城花园 650");

        row(tab.esf.recyclerView, 0).findViewById(R.id.call_button).performClick();   // nobody to call
        assertEquals("暂无可联系经纪人", ShadowToast.getTextOfLatestToast());

        // Row 1 has two agents, so a picker sheet lists both before any number is shown.
        row(tab.esf.recyclerView, 1).findViewById(R.id.call_button).performClick();   // two agents: 李娜, 张伟
        Dialog sheet = awaitDialog("请选择联系人");
        ListView agents = sheet.findViewById(R.id.apply_expand_view_list);
        assertEquals(List.of("李娜", "张伟"), List.of(agents.getAdapter().getItem(0), agents.getAdapter().getItem(1)));
        pick(agents, 0);
        Dialog dial = awaitDialog("正在拨打：4008-002-101");
        dial.findViewById(R.id.tv_400_ok).performClick();
        Intent call = shadowOf(tab.main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The displayed number 4008-002-101 is dialed with its last dash turned into two commas
        // (tel:4008-002,,101), which makes the dialer pause before sending the digits after it.
        assertEquals("tel:4008-002,,101", call.getDataString());

        row(tab.esf.recyclerView, 6).findViewById(R.id.call_button).performClick();   // 海岸城花园: 张伟 only
        pick(awaitDialog("请选择联系人").findViewById(R.id.apply_expand_view_list), 0);
        // Cancelling closes the dial dialog without starting a call, and no dialog stays showing.
        awaitDialog("正在拨打：4008-001-100").findViewById(R.id.tv_400_cancel).performClick();
        assertNull(dialog());
    }

    @Test
    public void anAgentTheServerDoesNotKnowIsReported() throws Exception {
        // The agent id here has no matching account on the server. The lookup therefore fails and
        // ends in a toast, polled for because the request is asynchronous.
        server.state.addHouse(1004, 2, 300, 0, "99999");
        tab = new HouseTab(server, StandInServer.SEED_MOBILE);
        awaitRows(() -> tab.esf.adapter.items.subList(0, 1), "东门公寓 300");
        row(tab.esf.recyclerView, 0).findViewById(R.id.call_button).performClick();
        AppHost.waitFor(() -> "暂无经纪人联系方式".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(dialog());
    }

    @Test
    public void recommendsASaleListingToACustomer() throws Exception {
        tab = new HouseTab(server, StandInServer.SEED_MOBILE);
        // Nothing extra is seeded here, so row 0 is the first seeded sale listing.
        row(tab.esf.recyclerView, 0).findViewById(R.id.favorite_button).performClick();   // 东门公寓 310: 推荐给客户
        SelectCustomActivity customers = follow(tab.main, SelectCustomActivity.class);
        // houseBean travels as a JSON string. Parsing it shows which listing was passed, with
        // houseType "2" for a sale and isRecommend set.
        EsfListBean house = JSON.parseObject(customers.houseBean, EsfListBean.class);
        assertEquals(List.of("东门公寓", "2", true), List.of(house.comName, customers.houseType, customers.isRecommend));
        // The customer list loads from the server, so the test waits for the name before tapping
        // it.
        AppHost.waitFor(() -> find(customers.getWindow().getDecorView(), "赵女士") != null);
        tap(customers.getWindow().getDecorView(), "赵女士");

        CooperationWithPeopleActivity form = follow(customers, CooperationWithPeopleActivity.class);
        assertEquals("推荐客户", ((TextView) form.findViewById(R.id.top_text)).getText().toString());
        assertEquals("东门公寓", ((TextView) form.findViewById(R.id.tv_intention)).getText().toString());
        form.findViewById(R.id.cl_worker).performClick();
        SelectWorkerActivity workers = follow(form, SelectWorkerActivity.class);
        AppHost.waitFor(() -> find(workers.getWindow().getDecorView(), "李娜") != null);
        tap(workers.getWindow().getDecorView(), "李娜");
        // Delivers the chosen worker back to the form before the form is used further.
        back(form, workers);
        form.findViewById(R.id.cl_coo_date).performClick();
        // Lets the date dialog show before its list is read.
        ShadowLooper.idleMainLooper();
        pick(dialog().findViewById(R.id.apply_expand_view_list), 0);                    // 30天
        dialog().findViewById(R.id.tv_confirm).performClick();
        // Submitting with an empty note gives a toast and leaves the form open.
        form.findViewById(R.id.tv_confirm).performClick();                               // no note yet
        AppHost.waitFor(() -> "请填写合作说明".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) form.findViewById(R.id.ed_other)).setText("客户想看东门公寓");
        form.findViewById(R.id.tv_confirm).performClick();
        // A full submission finishes the form. Its result is then passed form to customers and
        // customers to main, matching the order the activities were started.
        AppHost.waitFor(form::isFinishing);
        back(customers, form);
        back(tab.main, customers);

        // The picker's result carries cooId, the key of the new coop on the server. Its fields are
        // checked against the listing, the chosen worker, 30 days and the note.
        State.Coop coop = server.state.coops.get(shadowOf(customers).getResultIntent().getStringExtra("cooId"));
        assertEquals(List.of(house.houseId, "2", "东门公寓", "10002", 30, "客户想看东门公寓"),
                List.of(coop.fhId, coop.houseType, coop.lpName, coop.workerId, coop.numDay, coop.content));
        // The main screen shows a confirm dialog only after receiving the result, and its button
        // opens the coop's details by id.
        AppHost.waitFor(() -> AppHost.dialogWith(R.id.btn_cooperation_view_now) != null);   // the main screen's confirm dialog
        AppHost.dialogWith(R.id.btn_cooperation_view_now).findViewById(R.id.btn_cooperation_view_now).performClick();
        assertEquals(coop.id, next(tab.main, CooperationDetailActivity.class).getStringExtra("id"));
    }

    @Test
    public void leavingTheCustomerPickerRecommendsNothing() throws Exception {
        tab = new HouseTab(server, StandInServer.SEED_MOBILE);
        ((com.google.android.material.tabs.TabLayout) tab.main.houseFragment.getView().findViewById(R.id.tabLayout)).getTabAt(1).select();
        ShadowLooper.idleMainLooper();
        row(tab.zf.recyclerView, 0).findViewById(R.id.zf_collect_button).performClick();  // 东门公寓 3500 (rent)
        SelectCustomActivity customers = follow(tab.main, SelectCustomActivity.class);
        // A rental is passed with houseType "1", where the sale listing above used "2".
        assertEquals("1", customers.houseType);
        customers.findViewById(R.id.back).performClick();
        back(tab.main, customers);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(customers).getResultCode());
        assertNull(dialog());
        // Backing out returns RESULT_CANCELED with no dialog, so the account keeps only the coop
        // seeded on the server.
        assertEquals(1, server.state.coopsOf(StandInServer.SEED_MOBILE).size());   // the seeded one only
    }
}
