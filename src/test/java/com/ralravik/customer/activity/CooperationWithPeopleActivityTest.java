/*
 * Drives the cooperation-start screen end to end under Robolectric, then reads the server's State
 * to check what was stored. Each test builds a new CoopScreens in setUp and stops its server in
 * tearDown, so every test starts from a new server. A click leads to another screen. The test
 * takes that screen with app.follow and returns its pick with app.back, in the order a user would
 * move. fromCustomerList and pickPeriod repeat the form-filling steps that several tests share.
 */
package com.ralravik.customer.activity;

import static com.ralravik.customer.CoopScreens.dialog;
import static com.ralravik.customer.CoopScreens.tap;
import static com.ralravik.customer.CoopScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.ralravik.common.db.CityBeanDao;
import com.ralravik.common.entity.EsfListBean;
import com.ralravik.crowd.AppHost;
import com.ralravik.crowd.AppTestRunner;
import com.ralravik.crowd.R;
import com.ralravik.crowd.activity.SearchCommunityActivity;
import com.ralravik.crowd.base.JJSApplication;
import com.ralravik.crowd.house.utils.CitysLaodUitls;
import com.ralravik.customer.CoopScreens;
import com.ralravik.customer.entity.CommunityEntity;
import com.ralravik.customer.entity.MyCusEntity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import stubs.server.StandInServer;
import stubs.server.State;

/** Starting a cooperation with a full-time agent, from the + menu and from a recommended house. */
@RunWith(AppTestRunner.class)
public class CooperationWithPeopleActivityTest {
    private CoopScreens app;
    private State state;

    @Before
    public void setUp() throws Exception {
        app = new CoopScreens();
        // Kept as a shortcut: once the screens finish, the assertions read coops, demands, houses,
        // communities and agents from it.
        state = app.server.state;
    }

    @After
    public void tearDown() {
        app.server.stop();
    }

    @Test
    public void startsTwoCooperationsFromThePlusMenuAndARecommendedHouse() throws Exception {
        // + menu (request 33): customer, demand, then the check that a broker is chosen
        CooperationWithPeopleActivity a = Robolectric.buildActivity(CooperationWithPeopleActivity.class).setup().get();
        // The customer picker comes first. The confirm tap further down is expected to fail only
        // because no broker has been picked yet.
        a.findViewById(R.id.cl_cus).performClick();
        SelectCustomActivity customers = app.follow(a, SelectCustomActivity.class);
        tap(customers, "刘先生");
        app.back(a, customers);
        a.findViewById(R.id.cl_demand).performClick();
        CusDemandActivity demands = app.follow(a, CusDemandActivity.class);
        tap(demands, "南山区");
        demands.findViewById(R.id.right_text).performClick();
        app.back(a, demands);
        // matches needs the whole text, so the leading 买房 and the trailing price range must both
        // be present, with anything around 南山区.
        assertTrue(text(a, R.id.tv_demand).matches("买房 .*南山区.* 住宅 总价500-800万"));
        a.findViewById(R.id.tv_confirm).performClick();
        // Confirming with a customer and a demand but no broker is refused with this toast, and
        // the screen stays open.
        assertEquals("请选择合作经纪人", ShadowToast.getTextOfLatestToast());

        a.findViewById(R.id.cl_worker).performClick();
        SelectWorkerActivity workers = app.follow(a, SelectWorkerActivity.class);
        tap(workers, "李娜");
        app.back(a, workers);
        // Row 2 of the period list is what yields numDay 90 in the assertion below.
        pickPeriod(a, 2);
        a.findViewById(R.id.cl_house).performClick();
        SearchCommunityActivity communities = app.follow(a, SearchCommunityActivity.class);
        ((EditText) communities.findViewById(R.id.et_search_community)).setText("海岸");
        tap(communities, "海岸城花园");
        app.back(a, communities);
        ((EditText) a.findViewById(R.id.ed_other)).setText("客户周末看房，请联系");
        a.findViewById(R.id.tv_confirm).performClick();
        // 刘先生 already cooperates with 张伟 (seed): the app asks before a new one
        CoopScreens.awaitDialog("确定发起新合作吗").findViewById(R.id.tv_right).performClick();
        // The result intent is read only after the screen finishes. Its cooId extra keys the new
        // cooperation in state.coops.
        AppHost.waitFor(a::isFinishing);
        State.Coop first = state.coops.get(shadowOf(a).getResultIntent().getStringExtra("cooId"));
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        // Expected values: state "1", worker 10002 (李娜, picked above), 90 days from period row 2,
        // the chosen community and the typed note.
        assertEquals(List.of("1", "10002", 90, "海岸城花园", "客户周末看房，请联系"),
                List.of(first.state, first.workerId, first.numDay, first.houseAreaName, first.content));
        // The first demand in state is the one picked from the list, so its id must arrive as
        // requireId.
        assertEquals(state.demands.values().iterator().next().id, first.requireId);

        // a recommended house: the house list opens SelectCustomActivity (request 33), a customer opens this screen
        State.House house = state.houses.values().iterator().next();
        // Builds the houseBean payload that a recommend path passes, from the first seeded house
        // and its community's name.
        EsfListBean bean = new EsfListBean();
        bean.houseId = String.valueOf(house.id);
        bean.comName = state.communities.get(house.comId).name;
        Intent fromList = new Intent().putExtra("houseBean", JSON.toJSONString(bean)).putExtra("houseType", "2").putExtra("isRecommend", true);
        // Started directly with a house list's extras. With houseBean present, tapping a customer
        // goes on to the cooperation screen.
        SelectCustomActivity select = Robolectric.buildActivity(SelectCustomActivity.class, fromList.setClass(a, SelectCustomActivity.class)).setup().get();
        tap(select, "赵女士");
        CooperationWithPeopleActivity b = app.follow(select, CooperationWithPeopleActivity.class);
        // With a house, the title reads 推荐客户 and the intention shows the community name. The
        // demand row is hidden, as the next line checks.
        assertEquals(List.of("推荐客户", "赵女士", bean.comName), List.of(text(b, R.id.top_text), text(b, R.id.tv_cus), text(b, R.id.tv_intention)));
        assertEquals(View.GONE, b.findViewById(R.id.cl_demand).getVisibility());
        b.findViewById(R.id.cl_worker).performClick();
        SelectWorkerActivity workers2 = app.follow(b, SelectWorkerActivity.class);
        // This time the broker is found through the search screen. Backing out takes two steps in
        // order: search to worker picker, then worker picker to form.
        workers2.findViewById(R.id.ll_search).performClick();
        SearchWorkerActivity search = app.follow(workers2, SearchWorkerActivity.class);
        ((EditText) search.findViewById(R.id.keywordView)).setText("王强");
        tap(search, "王强");
        app.back(workers2, search);
        app.back(b, workers2);
        // Row 0 of the period list gives numDay 30 in the final check.
        pickPeriod(b, 0);
        ((EditText) b.findViewById(R.id.ed_other)).setText("推荐客户看东门公寓");
        b.findViewById(R.id.tv_confirm).performClick();
        AppHost.waitFor(b::isFinishing);
        // The form's result goes back to select, and select's own result intent is where cooId is
        // read.
        app.back(select, b);
        State.Coop second = state.coops.get(shadowOf(select).getResultIntent().getStringExtra("cooId"));
        // A house-based cooperation takes fhId, houseType "2" and lpName from the house. requireId
        // is empty because no demand was picked.
        assertEquals(List.of("10003", 30, bean.houseId, "2", bean.comName, ""),
                List.of(second.workerId, second.numDay, second.fhId, second.houseType, second.lpName, second.requireId));
    }

    @Test
    public void serverRefusalsShowAndKeepTheForm() throws Exception {
        // Worker 10001 already has a running cooperation with 刘先生, so the server refuses the first
        // confirm.
        CooperationWithPeopleActivity a = fromCustomerList("10001");
        a.findViewById(R.id.tv_confirm).performClick();
        AppHost.waitFor(() -> "您已与该经纪人就此客户存在进行中的合作".equals(ShadowToast.getTextOfLatestToast()));
        // Setting the seed account's certification status to "3" makes the next confirm fail on
        // the certification check instead.
        state.setCertificationStatus(StandInServer.SEED_MOBILE, "3");
        a.findViewById(R.id.tv_confirm).performClick();
        AppHost.waitFor(() -> "完成实名认证和新手培训后才能发起合作".equals(ShadowToast.getTextOfLatestToast()));
        // Neither refusal closes the form, and the account still holds only the one cooperation.
        assertFalse(a.isFinishing());
        assertEquals(1, state.coopsOf(StandInServer.SEED_MOBILE).size());
        a.findViewById(R.id.cl_cus).performClick();   // the customer is fixed: no picker opens
        // Drains every intent started for result. Each must have a null component, so the click on
        // the fixed customer opened no picker.
        for (ShadowActivity.IntentForResult r; (r = shadowOf(a).getNextStartedActivityForResult()) != null; ) {
            assertNull(r.intent.getComponent());
        }
    }

    @Test
    public void leavingAnEditedFormAsksFirst() throws Exception {
        // A form filled by fromCustomerList counts as edited, so back shows a dialog instead of
        // finishing.
        CooperationWithPeopleActivity a = fromCustomerList("10002");
        a.onBackPressed();
        assertFalse(a.isFinishing());
        // tv_left is the dialog button that leaves the form.
        dialog().findViewById(R.id.tv_left).performClick();
        assertTrue(a.isFinishing());
        // Built with no extras and left untouched, the form finishes on the first back.
        CooperationWithPeopleActivity untouched = Robolectric.buildActivity(CooperationWithPeopleActivity.class).setup().get();
        untouched.onBackPressed();
        assertTrue(untouched.isFinishing());
    }

    @Test
    public void aCommunityIsPickedOnce() throws Exception {
        CommunityEntity chosen = new CommunityEntity();
        chosen.id = "1001";
        chosen.name = "海岸城花园";
        // selEntityList holds the communities already chosen, here 海岸城花园 with id 1001.
        Intent intent = new Intent().putExtra("selEntityList", JSON.toJSONString(List.of(chosen)));
        SearchCommunityActivity s = Robolectric.buildActivity(SearchCommunityActivity.class,
                intent.setClassName("com.ralravik.crowd", SearchCommunityActivity.class.getName())).setup().get();
        ((EditText) s.findViewById(R.id.et_search_community)).setText("花园");
        ListView list = s.findViewById(R.id.melv_search_community);
        // The keyword 花园 matches two communities, so the wait ends once both are listed.
        AppHost.waitFor(() -> list.getAdapter().getCount() == 2);   // 海岸城花园, 蛇口花园城 (深圳)
        tap(s, "海岸城花园");
        // Tapping an already chosen community shows a toast and keeps the screen open instead of
        // returning it.
        assertEquals("该小区/楼盘已被选中", ShadowToast.getTextOfLatestToast());
        assertFalse(s.isFinishing());
        ((EditText) s.findViewById(R.id.et_search_community)).setText("");
        assertEquals(0, list.getAdapter().getCount());
    }

    @Test
    public void brokersAreFilteredByTheDemandCityAndADistrict() throws Exception {
        CitysLaodUitls.getInstance().loadLocaData();   // as WelcomeActivity does: the city table from the asset, then the server
        CityBeanDao cities = JJSApplication.getInstance().getDaoSession().getCityBeanDao();
        // The district lists below need the city table. It is ready once 车公庙 is stored.
        AppHost.waitFor(() -> cities.queryBuilder().where(CityBeanDao.Properties.Name.eq("车公庙")).count() == 1);
        Intent intent = new Intent().putExtra("demandCityCode", "000001");   // a demand in 广州
        SelectWorkerActivity a = Robolectric.buildActivity(SelectWorkerActivity.class,
                intent.setClassName("com.ralravik.crowd", SelectWorkerActivity.class.getName())).setup().get();
        // The list opens on the demand's city: 陈静 shows and 张伟 does not.
        CoopScreens.await(a.getWindow().getDecorView(), "陈静");
        assertNull(CoopScreens.find(a.getWindow().getDecorView(), "张伟"));
        assertEquals("广州", text(a, R.id.tv_city_desc));

        a.findViewById(R.id.rl_search_city).performClick();
        // Switching the city to 深圳 brings 张伟 into the list.
        tap(a.findViewById(R.id.viewfliper), "深圳");
        CoopScreens.await(a.getWindow().getDecorView(), "张伟");
        a.findViewById(R.id.rl_search_district).performClick();
        ListView districts = a.findViewById(R.id.select_distrct_area);
        // Position 2 in the commented list is 福田区, and position 1 of the next list is 香蜜湖. A null
        // view is passed with the position.
        districts.performItemClick(null, 2, 2);   // 不限, 南山区, 福田区, 罗湖区
        ListView places = a.findViewById(R.id.select_distrct_pleace);
        places.performItemClick(null, 1, 1);      // 不限, 香蜜湖, 车公庙
        // Narrowing to 香蜜湖 drops 张伟 and keeps 李娜.
        AppHost.waitFor(() -> CoopScreens.find(a.getWindow().getDecorView(), "张伟") == null);
        CoopScreens.await(a.getWindow().getDecorView(), "李娜");
        assertEquals("香蜜湖", text(a, R.id.tv_district_desc));
        // The last request sent carries both codes, so the query itself follows the pick, not only
        // the labels.
        assertTrue(state.requests().get(state.requests().size() - 1).contains("\"areaCode\":\"000002002\",\"placeCode\":\"000002002001\""));
    }

    /** The customer list's 合作 button (request 34): customer fixed, count checked; demand, broker, period, content chosen. */
    private CooperationWithPeopleActivity fromCustomerList(String workerId) throws Exception {
        MyCusEntity cus = new MyCusEntity();
        cus.id = state.customersOf(StandInServer.SEED_MOBILE).get(0).id;   // 刘先生
        cus.userName = "刘先生";
        // changeCus false is why clicking the customer row opens nothing in the refusal test.
        Intent intent = new Intent().putExtra("cusEntity", cus).putExtra("changeCus", false).putExtra("hasVerCount", true);
        CooperationWithPeopleActivity a = Robolectric.buildActivity(CooperationWithPeopleActivity.class,
                intent.setClassName("com.ralravik.crowd", CooperationWithPeopleActivity.class.getName())).setup().get();
        a.findViewById(R.id.cl_demand).performClick();
        CusDemandActivity demands = app.follow(a, CusDemandActivity.class);
        tap(demands, "南山区");
        demands.findViewById(R.id.right_text).performClick();
        app.back(a, demands);
        a.findViewById(R.id.cl_worker).performClick();
        SelectWorkerActivity workers = app.follow(a, SelectWorkerActivity.class);
        // Looks up the agent's name so the picker row can be found by its label.
        tap(workers, state.agents.get(workerId).workerName);
        app.back(a, workers);
        pickPeriod(a, 1);
        ((EditText) a.findViewById(R.id.ed_other)).setText("看房");
        return a;
    }

    /**
     * Opens the period dialog, taps a row and confirms. The looper is idled after opening so the
     * dialog and its list exist, and again after confirming so the choice reaches the form before
     * the caller goes on.
     */
    private static void pickPeriod(Activity a, int row) {
        a.findViewById(R.id.cl_coo_date).performClick();
        ShadowLooper.idleMainLooper();
        ListView options = dialog().findViewById(R.id.apply_expand_view_list);
        // The row's child view is passed along with its position and id.
        options.performItemClick(options.getChildAt(row), row, row);
        dialog().findViewById(R.id.tv_confirm).performClick();
        ShadowLooper.idleMainLooper();
    }
}
