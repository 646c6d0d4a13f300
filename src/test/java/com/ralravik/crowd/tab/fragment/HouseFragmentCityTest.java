/*
 * Exercises the House tab's city handling against the test server. setUp stores the city
 * dictionary in the local database, including a city only the server knows, before any test opens
 * MainActivity. Picking a city through the picker updates the top-left label, the stored city
 * code, the stored subway lines and the second-hand listing request. The picker's location row and
 * the banner's pages and placeholder are checked too. The phone's position is fed through system
 * properties, which tearDown clears so one test's location never reaches the next.
 */
package com.ralravik.crowd.tab.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.ralravik.common.base.ui.WebViewActivity;
import com.ralravik.common.db.CityBeanDao;
import com.ralravik.common.entity.SubwayRecord;
import com.ralravik.crowd.AppHost;
import com.ralravik.crowd.AppTestRunner;
import com.ralravik.crowd.R;
import com.ralravik.crowd.activity.MainActivity;
import com.ralravik.crowd.banner.Banner;
import com.ralravik.crowd.base.JJSApplication;
import com.ralravik.crowd.city.CityPickerDialogFragment;
import com.ralravik.crowd.city.adapter.CityListAdapter;
import com.ralravik.crowd.house.utils.CitysLaodUitls;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.stream.Collectors;

import stubs.server.StandInServer;
import unnamed.PrivacyPrefs;

/** The House tab's city label, the city picker over the stored city dictionary, subway lines per city, the banner. */
@RunWith(AppTestRunner.class)
public class HouseFragmentCityTest {
    private final JJSApplication app = (JJSApplication) RuntimeEnvironment.getApplication();
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        // hasDialog is static and outlives each test, so it is reset before MainActivity is built.
        MainActivity.hasDialog = false;
        server = AppHost.startServer();
        server.state.addCity("000004", "440000", 2, "佛山", "foshan", 23.02, 113.12);   // only the server's dictionary has it
        AppHost.signedIn(server, StandInServer.SEED_MOBILE);
        // With coarse location granted, location lookups proceed without a permission request
        // interrupting the screens.
        shadowOf((Application) app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        CitysLaodUitls.getInstance().loadLocaData();   // WelcomeActivity's step: the city dictionary into the database
        // The dictionary load runs asynchronously. Waiting until 佛山 is in the CityBean table
        // ensures the picker's search can find the server-only city.
        AppHost.waitFor(() -> !app.getDaoSession().getCityBeanDao().queryBuilder().where(CityBeanDao.Properties.Name.eq("佛山")).list().isEmpty());
    }

    @After
    public void tearDown() {
        server.stop();
        // These are the three properties locateAt sets.
        for (String key : new String[]{"latitude", "longitude", "city"}) {
            System.clearProperty("baidu.location." + key);
        }
    }

    /** Where the location stand-in puts the phone. */
    private static void locateAt(double lat, double lng, String city) {
        System.setProperty("baidu.location.latitude", String.valueOf(lat));
        System.setProperty("baidu.location.longitude", String.valueOf(lng));
        System.setProperty("baidu.location.city", city);
    }

    private static CityPickerDialogFragment openPicker(MainActivity main) {
        main.findViewById(R.id.top_left_city).performClick();
        // The picker is shown as a dialog fragment tagged "CityPicker". Idling the looper runs the
        // pending transaction, so the lookup by tag finds it.
        ShadowLooper.idleMainLooper();
        return (CityPickerDialogFragment) main.getSupportFragmentManager().findFragmentByTag("CityPicker");
    }

    /** Opens the picker from the city label, searches the city and taps the first hit. */
    private static void pick(MainActivity main, String name) {
        CityPickerDialogFragment picker = openPicker(main);
        picker.searchEdit.setText(name);
        // The adapter's view for position 0 is built and passed as the clicked view, so the first
        // search hit is chosen as a real tap would choose it.
        picker.cityListView.performItemClick(picker.cityListView.getAdapter().getView(0, null, picker.cityListView), 0, 0);
        ShadowLooper.idleMainLooper();
    }

    private List<String> subwayLines() {
        // Names of every stored SubwayRecord, compared against the current city's expected lines.
        return app.getDaoSession().getSubwayRecordDao().loadAll().stream().map(SubwayRecord::getName).collect(Collectors.toList());
    }

    private long asked(String text) {
        // Counts the server's logged requests containing the text, so a count of 1 shows a request
        // was sent once and not repeated.
        return server.state.requests().stream().filter(r -> r.contains(text)).count();
    }

    @Test
    public void switchesBetweenTwoCitiesOfTheDictionaryAndTheirSubwayLines() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView city = main.findViewById(R.id.top_left_city);
        assertEquals("深圳", city.getText().toString());
        // The session starts in 深圳, whose stored lines are 1号线 and 2号线.
        AppHost.waitFor(() -> subwayLines().equals(List.of("1号线", "2号线")));

        locateAt(30.59, 114.30, "武汉市");   // the picker re-locates when it opens
        pick(main, "广州");
        // With the phone placed in 武汉市, opening the picker shows the not-yet-opened toast. Picking
        // 广州 still switches the label, stores code 000001, replaces the lines with 3号线 and
        // requests listings for that code.
        assertEquals("当前定位城市尚未开通", ShadowToast.getTextOfLatestToast());
        assertEquals("广州", city.getText().toString());
        assertEquals("000001", PrivacyPrefs.getCityCode(app));
        AppHost.waitFor(() -> subwayLines().equals(List.of("3号线")));
        AppHost.waitFor(() -> asked("/house/esf {\"cityCode\":\"000001\"") > 0);

        pick(main, "佛山");
        assertEquals("佛山", city.getText().toString());
        AppHost.waitFor(() -> asked("/queryAllSubwayStations/000004") == 1);
        // Picking 佛山 again while it is already current sends neither a second subway query nor a
        // second listing query for 000004, as the two counts of 1 show.
        pick(main, "佛山");
        assertEquals(1, asked("/queryAllSubwayStations/000004"));
        assertEquals(1, asked("/house/esf {\"cityCode\":\"000004\""));
    }

    /** The picker's first row: the city the location stand-in reports, once the picker has re-located. */
    private static CityListAdapter.LocationViewHolder locatedRow(CityPickerDialogFragment picker) {
        // Creating and binding the location holder directly reads what the adapter shows at
        // position 0, independent of the RecyclerView's layout pass.
        CityListAdapter adapter = picker.cityAdapter;
        CityListAdapter.LocationViewHolder row = (CityListAdapter.LocationViewHolder)
                adapter.onCreateViewHolder(picker.recyclerView, CityListAdapter.TYPE_LOCATION);
        adapter.onBindViewHolder(row, 0);
        return row;
    }

    @Test
    public void theLocatedCityCanBePickedOnlyWhenItIsOpened() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        locateAt(30.59, 114.30, "武汉市");
        CityPickerDialogFragment picker = openPicker(main);
        CityListAdapter.LocationViewHolder row = locatedRow(picker);
        // 武汉市 is shown as 武汉 with its tip visible. Tapping it still stores code 000002, then the
        // picker is cancelled.
        assertEquals("武汉", row.locationText.getText().toString());
        assertEquals(View.VISIBLE, row.tipText.getVisibility());
        row.container.performClick();
        assertEquals("000002", PrivacyPrefs.getCityCode(app));
        picker.cancelButton.performClick();
        ShadowLooper.idleMainLooper();

        locateAt(23.13, 113.27, "广州市");
        row = locatedRow(openPicker(main));
        // Located in 广州市, the row has no tip, and tapping it switches the House tab's label to 广州.
        assertEquals(View.GONE, row.tipText.getVisibility());
        row.container.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("广州", ((TextView) main.findViewById(R.id.top_left_city)).getText().toString());
    }

    @Test
    public void theBannerOpensItsPageAndWithoutBannersThePlaceholderShows() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Banner banner = main.findViewById(R.id.banner);
        // More than one child in the pager means the server's images have been bound, and
        // banner.images holds three of them.
        AppHost.waitFor(() -> banner.viewPager.getChildCount() > 1);
        assertEquals(3, banner.images.size());
        assertTrue(((String) banner.images.get(0)).endsWith("/files/banner/recruit.png"));
        // Clears earlier starts, such as a permission request, so the next started activity is the
        // one the banner click opens.
        shadowOf((Application) app).clearNextStartedActivities();
        banner.viewPager.getChildAt(1).performClick();
        Intent page = shadowOf(main).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertTrue(page.getStringExtra("url").endsWith("/crowd-sourcing-api/wap/feedback"));

        // The shared server state is changed while holding its monitor, as the other tests here do
        // when they edit it.
        synchronized (server.state) {
            server.state.banners.clear();
        }
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A fresh MainActivity fetches banners again. With an empty list the placeholder shows and
        // the banner is hidden.
        AppHost.waitFor(() -> again.findViewById(R.id.banner_placeholder).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, again.findViewById(R.id.banner).getVisibility());
    }
}
