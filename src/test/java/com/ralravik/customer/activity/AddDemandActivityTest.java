/*
 * Drives the customer-demand screens against the server that CusTests.signIn starts. The tests
 * cover adding a buy and a rent demand, editing a seeded demand, the budget slider and the back
 * dialog, the six-place limit with a located city, city search, and picking one of a customer's
 * demands. Each test builds activities with Robolectric and clicks their views. It then checks
 * toasts, the intents the screens start or return, and the demand rows held in server.state. When
 * one screen opens another for a result, the test builds the second screen itself and passes its
 * result back through receiveResult, as pickAreas does.
 */
package com.ralravik.customer.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ralravik.common.base.ui.BaseApplication;
import com.ralravik.common.entity.CityBean;
import com.ralravik.common.widget.FlowLayout;
import com.ralravik.crowd.AppHost;
import com.ralravik.crowd.AppTestRunner;
import com.ralravik.crowd.house.utils.CitysLaodUitls;
import com.ralravik.customer.CusTests;
import com.ralravik.customer.R;
import com.ralravik.customer.entity.CusDemandEntity;
import com.ralravik.customer.entity.MyCusEntity;
import com.ralravik.customer.entity.SelectCityEntity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import stubs.server.StandInServer;
import stubs.server.State;

/** A customer's demands (add, edit, pick one) and their intended areas, from the cities in the app's database. */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "h2000dp")
public class AddDemandActivityTest {
    /**
     * Started signed in for each test and stopped in tearDown; its state is read directly to check
     * what the screens sent.
     */
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        // Every test needs the seed account's customers, so sign-in comes first and the returned
        // server is kept for the lookups and for stopping it.
        server = CusTests.signIn();
        CitysLaodUitls.getInstance().loadLocaData();   // what the start screen does: the bundled cities, then the server's
        // loadLocaData fills the city table in the background, so the tests wait until a known
        // place, 科技园, is in the DAO. Without this wait, the area lists could open empty.
        AppHost.waitFor(() -> BaseApplication.getInstance().getDaoSession().getCityBeanDao().loadAll().stream().anyMatch(c -> "科技园".equals(c.getName())));
    }

    /**
     * Stops the server and clears the three location properties that
     * takesAtMostSixPlacesAndShowsTheLocatedCity sets, so a located city does not carry over into
     * later tests.
     */
    @After
    public void tearDown() {
        server.stop();
        System.clearProperty("baidu.location.latitude");
        System.clearProperty("baidu.location.longitude");
        System.clearProperty("baidu.location.city");
    }

    /**
     * Finds the seed account's customer with this user name and builds the entity the screens
     * expect. Only id and name are filled in, and get() throws if no customer has that name.
     */
    private MyCusEntity entity(String name) {
        State.Customer c = server.state.customersOf(StandInServer.SEED_MOBILE).stream().filter(x -> x.userName.equals(name)).findFirst().get();
        MyCusEntity e = new MyCusEntity();
        e.setId(c.id);
        e.setUserName(name);
        return e;
    }

    /**
     * Collects every demand in the server's state whose ptcId is this customer's id. Callers that
     * index the list rely on the order in which demands.values() yields them.
     */
    private List<State.Demand> demandsOf(String name) {
        String id = entity(name).getId();
        List<State.Demand> list = new ArrayList<>();
        for (State.Demand d : server.state.demands.values()) if (d.ptcId.equals(id)) list.add(d);
        return list;
    }

    /** Taps the row of a column of the intended-area screen that shows this text. */
    private static void tapRow(NewAddIntentionAreaActivity area, int listId, String text) throws Exception {
        // Lets pending list updates run first. Only rows already laid out are children, which is
        // why the class runs on a 2000dp-high screen, so that the lists lay out enough rows.
        ShadowLooper.idleMainLooper(300, java.util.concurrent.TimeUnit.MILLISECONDS);
        ListView list = area.findViewById(listId);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (text.equals(((TextView) row.findViewById(R.id.cb_title)).getText().toString())) {
                row.findViewById(R.id.ll_area_item).performClick();
                return;
            }
        }
        // Reached only when no laid-out row of this column shows the text.
        throw new AssertionError("no row " + text);
    }

    /** Opens the area screen the way the demand screen does, picks city, area and places, and hands the result back. */
    private void pickAreas(AddDemandActivity demand, String city, String area, String... places) throws Exception {
        // The area field on the demand screen starts the area screen for a result; the helper
        // builds that screen from the very intent it was sent.
        demand.findViewById(R.id.cl_addr).performClick();
        ShadowActivity.IntentForResult open = shadowOf(demand).getNextStartedActivityForResult();
        NewAddIntentionAreaActivity screen = Robolectric.buildActivity(NewAddIntentionAreaActivity.class, open.intent).setup().get();
        // The city column fills in after loading, so rows are tapped only once it has more than
        // three.
        AppHost.waitFor(() -> ((ListView) screen.findViewById(R.id.add_intention_lv_city)).getCount() > 3);
        tapRow(screen, R.id.add_intention_lv_city, city);
        tapRow(screen, R.id.add_intention_lv_area, area);
        for (String place : places) tapRow(screen, R.id.add_intention_lv_town, place);
        screen.findViewById(R.id.tv_submit).performClick();
        // Submitting must finish the area screen; only then are its result code and intent passed
        // back to the demand screen as its activity result.
        assertTrue(screen.isFinishing());
        shadowOf(demand).receiveResult(open.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    /**
     * Reads the text of each tag in the flow layout, in order; each picked place becomes one tag,
     * such as 深圳南山区科技园.
     */
    private static List<String> tags(AddDemandActivity demand) {
        FlowLayout flow = demand.findViewById(R.id.flow);
        List<String> tags = new ArrayList<>();
        for (int i = 0; i < flow.getChildCount(); i++) tags.add(((TextView) flow.getChildAt(i).findViewById(R.id.tv_tag)).getText().toString());
        return tags;
    }

    @Test
    public void addsABuyAndARentDemandWithTheirAreas() throws Exception {
        // toCusDetail makes a successful save open the customer detail instead of only finishing
        // with a result.
        AddDemandActivity buy = Robolectric.buildActivity(AddDemandActivity.class,
                new Intent().putExtra("entity", entity("赵女士")).putExtra("toCusDetail", true)).setup().get();
        // Confirming before any area is picked must be refused with a toast.
        buy.findViewById(R.id.tv_confirm).performClick();
        assertEquals("请选择意向地段", ShadowToast.getTextOfLatestToast());
        pickAreas(buy, "深圳", "南山区", "科技园", "蛇口");
        // Two places under 深圳 南山区 give two tags, each joining city, district and place.
        assertEquals(List.of("深圳南山区科技园", "深圳南山区蛇口"), tags(buy));
        buy.houseTypeThree.performClick();
        buy.findViewById(R.id.tv_confirm).performClick();
        AppHost.waitFor(buy::isFinishing);
        assertEquals("需求新增成功", ShadowToast.getTextOfLatestToast());
        // The customer detail is started with the customer's id as cId.
        Intent detail = shadowOf(buy).getNextStartedActivity();
        assertEquals(CustomDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(entity("赵女士").getId(), detail.getStringExtra("cId"));

        AddDemandActivity rent = Robolectric.buildActivity(AddDemandActivity.class, new Intent().putExtra("entity", entity("赵女士"))).setup().get();
        // Switching to rent retitles the budget to 租房预算.
        rent.rentRadio.performClick();
        assertEquals("租房预算", rent.budgetTitleView.getText().toString());
        // Picking 不限 with no places gives one tag, 深圳不限.
        pickAreas(rent, "深圳", "不限");
        assertEquals(List.of("深圳不限"), tags(rent));
        rent.findViewById(R.id.tv_confirm).performClick();
        AppHost.waitFor(rent::isFinishing);
        // Without toCusDetail, the rent demand only finishes with RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(rent).getResultCode());

        List<State.Demand> saved = demandsOf("赵女士");
        assertEquals(2, saved.size());
        // The buy demand is expected as type 2 with house type 3 from houseTypeThree. Each place
        // is a dash-joined path of city, district and place codes, and the two places are joined
        // by a semicolon.
        assertEquals("2 3 000002-000002001-000002001001;000002-000002001-000002001002 深圳",
                saved.get(0).requireType + " " + saved.get(0).houseType + " " + saved.get(0).purposeAreaCode + " " + saved.get(0).cityName);
        // The rent demand is type 1. The 不限 pick is stored as the city code followed by -0, with
        // the name 深圳-不限.
        assertEquals("1 000002-0 深圳-不限", saved.get(1).requireType + " " + saved.get(1).purposeAreaCode + " " + saved.get(1).purposeAreaName);
    }

    @Test
    public void editsTheLoadedDemand() throws Exception {
        State.Demand seeded = demandsOf("刘先生").get(0);
        // Only the id is passed, so the screen must load the rest of the demand itself; hence the
        // wait for its single tag.
        CusDemandEntity row = new CusDemandEntity();
        row.setId(seeded.id);
        AddDemandActivity edit = Robolectric.buildActivity(AddDemandActivity.class,
                new Intent().putExtra("entity", entity("刘先生")).putExtra("demandEntity", row)).setup().get();
        AppHost.waitFor(() -> tags(edit).size() == 1);
        assertEquals("编辑需求", edit.titleView.getText().toString());
        assertEquals(List.of("深圳南山区不限"), tags(edit));
        assertEquals("500-800万", edit.budgetView.getText().toString());
        // The loaded demand is expected to check buy, total price and house type one.
        assertTrue(edit.buyRadio.isChecked() && edit.totalPriceRadio.isChecked() && edit.houseTypeOne.isChecked());

        edit.houseTypeFour.performClick();
        edit.findViewById(R.id.tv_confirm).performClick();
        AppHost.waitFor(edit::isFinishing);
        assertEquals("需求修改成功！", ShadowToast.getTextOfLatestToast());
        // seeded is the server's own row, so it shows the saved edit. Type four joins type one as
        // 1,4, the area path ends in -0 for 不限, and 500-800万 is stored as 500 and 800.
        assertEquals("1,4 000002-000002001-0 500 800", seeded.houseType + " " + seeded.purposeAreaCode + " " + seeded.priceStart + " " + seeded.priceEnd);
    }

    @Test
    public void theBudgetKeepsItsLeastWidthAndBackAsksBeforeDroppingTheInput() throws Exception {
        AddDemandActivity buy = Robolectric.buildActivity(AddDemandActivity.class, new Intent().putExtra("entity", entity("赵女士"))).setup().get();
        // The listener is called directly rather than by dragging the thumbs.
        buy.priceSeekBar.listener.onMinChanged(120, 0);   // the lower thumb one step up from the default 100-200万
        assertEquals("100-200万", buy.budgetView.getText().toString());
        buy.priceSeekBar.listener.onMaxChanged(180, 0);
        // Moving the thumbs to 120 and 180 would leave a 60-wide range. The label stays 100-200万,
        // so the screen keeps the budget at its least width.
        assertEquals("100-200万", buy.budgetView.getText().toString());

        // Back asks first: the right button keeps the screen open, and only the left one finishes
        // it.
        buy.onBackPressed();
        AppHost.dialogWith(R.id.tv_right).findViewById(R.id.tv_right).performClick();   // 继续编辑
        assertFalse(buy.isFinishing());
        buy.onBackPressed();
        AppHost.dialogWith(R.id.tv_left).findViewById(R.id.tv_left).performClick();   // 确定返回
        assertTrue(buy.isFinishing());
    }

    @Test
    public void takesAtMostSixPlacesAndShowsTheLocatedCity() throws Exception {
        // Adds three places, 南山3 to 南山5, under the same parent code as 科技园 and 蛇口, so that 南山区 can
        // hold five picks.
        for (int i = 3; i <= 5; i++) server.state.addCity("00000200100" + i, "000002001", 4, "南山" + i, "nanshan" + i, 22.5, 113.9);
        CitysLaodUitls.getInstance().loadLocaData();   // the next day's refresh
        // As in setUp, the refreshed table is ready only once the last added place is in the DAO.
        AppHost.waitFor(() -> BaseApplication.getInstance().getDaoSession().getCityBeanDao().loadAll().stream().anyMatch(c -> "南山5".equals(c.getName())));
        shadowOf(BaseApplication.getInstance()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        // These properties set the location the screen reads; with the permission granted, it
        // places the located city first.
        System.setProperty("baidu.location.latitude", "22.54");
        System.setProperty("baidu.location.longitude", "114.06");
        System.setProperty("baidu.location.city", "深圳市");

        NewAddIntentionAreaActivity area = Robolectric.buildActivity(NewAddIntentionAreaActivity.class).setup().get();
        AppHost.waitFor(() -> ((ListView) area.findViewById(R.id.add_intention_lv_city)).getCount() > 3);
        // The located 深圳市 is expected to appear as 深圳 in the first row.
        AppHost.waitFor(() -> "深圳".equals(((SelectCityEntity) ((ListView) area.findViewById(R.id.add_intention_lv_city)).getItemAtPosition(0)).getName()));
        // Submit stays disabled while nothing is picked.
        assertFalse(area.findViewById(R.id.tv_submit).isEnabled());
        tapRow(area, R.id.add_intention_lv_city, "深圳");
        tapRow(area, R.id.add_intention_lv_area, "南山区");
        // Five places in 南山区 plus 香蜜湖 in 福田区 make six picks; 车公庙 would be the seventh.
        for (String place : new String[]{"科技园", "蛇口", "南山3", "南山4", "南山5"}) tapRow(area, R.id.add_intention_lv_town, place);
        tapRow(area, R.id.add_intention_lv_area, "福田区");
        tapRow(area, R.id.add_intention_lv_town, "香蜜湖");
        // Clears earlier toasts so the assertion sees only the toast from the seventh tap.
        ShadowToast.reset();
        tapRow(area, R.id.add_intention_lv_town, "车公庙");
        assertEquals("最多添加6个意向地段", ShadowToast.getTextOfLatestToast());
        assertTrue(area.findViewById(R.id.tv_submit).isEnabled());
    }

    @Test
    public void searchesACityByName() throws Exception {
        NewAddIntentionAreaActivity area = Robolectric.buildActivity(NewAddIntentionAreaActivity.class).setup().get();
        // The search field starts SelectCityActivity for a result with request code 10001.
        area.findViewById(R.id.layout).performClick();
        ShadowActivity.IntentForResult open = shadowOf(area).getNextStartedActivityForResult();
        assertEquals(10001, open.requestCode);
        SelectCityActivity search = Robolectric.buildActivity(SelectCityActivity.class, open.intent).setup().get();
        EditText keyword = search.findViewById(R.id.keywordView);
        keyword.setText("火星");
        // A keyword that matches no city shows the empty view.
        assertEquals(View.VISIBLE, search.findViewById(R.id.no_data).getVisibility());
        keyword.setText("广");
        // The matches for 广 are filled in on the main looper, so it is idled before the count is
        // read.
        ShadowLooper.idleMainLooper();
        ListView results = search.findViewById(R.id.search_listView);
        assertEquals(1, results.getAdapter().getCount());
        shadowOf(results).performItemClick(0);
        Intent city = shadowOf(search).getResultIntent();
        // The result carries the city's name, its code and the keyword that was typed.
        assertEquals("广州 000001 广", city.getStringExtra("cityName") + " " + city.getStringExtra("cityCode") + " " + city.getStringExtra("keyWord"));

        // The city list is left to load before the result arrives, so that the search result is
        // applied to a loaded screen.
        AppHost.waitFor(() -> ((ListView) area.findViewById(R.id.add_intention_lv_city)).getCount() > 3);
        shadowOf(area).receiveResult(open.intent, shadowOf(search).getResultCode(), city);
        ShadowLooper.idleMainLooper(300, java.util.concurrent.TimeUnit.MILLISECONDS);
        ListView areas = area.findViewById(R.id.add_intention_lv_area);
        // After the searched city is applied, its district column starts with 不限, followed by 天河区.
        assertEquals("不限 天河区", ((CityBean) areas.getItemAtPosition(0)).getName() + " " + ((CityBean) areas.getItemAtPosition(1)).getName());
    }

    @Test
    public void picksOneOfTheCustomersDemands() throws Exception {
        CusDemandActivity pick = Robolectric.buildActivity(CusDemandActivity.class, new Intent().putExtra("entity", entity("刘先生"))).setup().get();
        // The demand list loads from the server, so the test waits for 刘先生's single seeded demand.
        AppHost.waitFor(() -> pick.adapter.getItemCount() == 1);
        pick.findViewById(R.id.right_text).performClick();
        // Confirming with nothing selected is refused with a toast.
        assertEquals("请选择客户需求", ShadowToast.getTextOfLatestToast());
        pick.onDemandItemClick(0);
        pick.findViewById(R.id.right_text).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(pick).getResultCode());
        // The picked demand comes back under the extra client, carrying the seeded demand's id.
        assertEquals(demandsOf("刘先生").get(0).id, ((CusDemandEntity) shadowOf(pick).getResultIntent().getSerializableExtra("client")).getId());
        assertEquals("买房 深圳南山区不限", pick.adapter.demands.get(0).getRequireTypeStr() + " " + pick.adapter.demands.get(0).getPurposeAreaNameStr());

        pick.findViewById(R.id.ll_add_demand).performClick();
        // The add-demand screen may be started after the click returns, so the test polls until it
        // appears.
        AppHost.waitFor(() -> shadowOf(pick).peekNextStartedActivityForResult() != null);
        assertEquals(AddDemandActivity.class.getName(), shadowOf(pick).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }
}
