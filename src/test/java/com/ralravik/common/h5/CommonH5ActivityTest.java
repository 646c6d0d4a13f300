package com.ralravik.common.h5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.database.Cursor;
import android.net.Uri;
import android.widget.TextView;

import com.belrario.mobile.share.model.ShareInfo;
import com.belrario.mobile.share.ui.QqAssistActivity;
import com.belrario.mobile.share.ui.WxAssistActivity;
import com.ralravik.common.R;
import com.ralravik.crowd.house.activity.ESFHouseDetailsActivity;
import com.ralravik.crowd.house.activity.ZFHouseDetailsActivity;
import com.ralravik.crowd.AppHost;
import com.ralravik.crowd.AppTestRunner;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import stubs.server.StandInServer;
import unnamed.JsBridge;
import unnamed.UserPrefs;

/**
 * A ralravik://h5?url= link opens the H5 container; the page's injs bridge answers, shares, opens the mini program,
 * calls, opens the house details the app has (the /house1 lists and agent page have no screen), another page and closes.
 */
@RunWith(AppTestRunner.class)
public class CommonH5ActivityTest {
    /**
     * getNextStartedActivity on this application's shadow takes the oldest queued start off the
     * queue, so each assertion below consumes exactly one start, in the order the bridge made
     * them.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private StandInServer server;

    /**
     * The server starts before signedIn because signedIn stores the token that server.loginAs
     * returns for this mobile.
     */
    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer();
        AppHost.signedIn(server, "13900006301");
    }

    /**
     * Stopping here lets the next test's startServer bring up a fresh server and point UrlConfig
     * at it.
     */
    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Builds the VIEW intent a browser would send and asserts that the manifest's filters resolve
     * it to CommonH5Activity before building the activity from it. Uri.encode keeps the page's own
     * ':', '/' and '?' inside the single url parameter of the outer link.
     */
    private CommonH5Activity open(String page) {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("ralravik://h5?url=" + Uri.encode(page)))
                .addCategory(Intent.CATEGORY_BROWSABLE);
        assertEquals(CommonH5Activity.class.getName(), app.getPackageManager().resolveActivity(link, 0).activityInfo.name);
        // setup runs create, start and resume, so the fragment and its WebView exist when the
        // activity is returned.
        return Robolectric.buildActivity(CommonH5Activity.class, link).setup().get();
    }

    @Test
    public void aDataUriOpensThePageAndTheBridgeRuns() {
        String page = server.baseUrl() + "/wap/activity/1";
        CommonH5Activity h5 = open(page);
        // Idling runs the posted work, so the WebView's load has been recorded before
        // getLastLoadedUrl is read.
        ShadowLooper.idleMainLooper();
        assertEquals(page, shadowOf(h5.fragment.webView).getLastLoadedUrl());
        // A true result means the client consumed the foreign URL itself instead of loading it in
        // the WebView; the next line shows it started an activity carrying that URL as data.
        assertTrue(shadowOf(h5.fragment.webView).getWebViewClient().shouldOverrideUrlLoading(h5.fragment.webView, "https://elsewhere.example/ad"));
        assertEquals("https://elsewhere.example/ad", shadowOf(app).getNextStartedActivity().getDataString());   // other sites open outside the bridge

        // The bridge is built directly on the activity, so its methods run here as plain Java
        // calls with no page script.
        JsBridge bridge = new JsBridge(h5);
        // The user id is looked for with quotes around it, so it must appear as a JSON string
        // value and not only as a digit run inside another field.
        assertTrue(bridge.getAppUserInfo().contains("\"" + UserPrefs.getUserId(app) + "\""));

        // An argument that is not JSON yields only the toast; no dialog is shown for it.
        bridge.runNativePhoneCall("not json");
        assertEquals("经纪人暂无法联系", ShadowToast.getTextOfLatestToast());
        bridge.runNativePhoneCall("{\"mobile\":\"13900006302\"}");
        // dialogWith returns the newest showing dialog that holds tv_400_ok, and the dialed number
        // is read from its tv_400_no view.
        assertEquals("正在拨打：13900006302", ((TextView) AppHost.dialogWith(R.id.tv_400_ok).findViewById(R.id.tv_400_no)).getText().toString());

        // Another page is opened as a new CommonH5Activity whose url extra carries the address;
        // the current WebView does not load it in place.
        bridge.runWebViewPage("{\"url\":\"" + server.baseUrl() + "/wap/activity/2\"}");
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(CommonH5Activity.class.getName(), next.getComponent().getClassName());
        assertEquals(server.baseUrl() + "/wap/activity/2", next.getStringExtra("url"));

        bridge.runNativeClose();
        assertTrue(h5.isFinishing());
    }

    /** WeChat's side of the OpenSDK's mini program launch: it reads the request's path and type. */
    public static class WeChatProvider extends ContentProvider {
        /**
         * Static so the test can read it: Robolectric creates the provider instance itself. It
         * holds the selection args of the most recent launch query.
         */
        static String[] launched;

        public boolean onCreate() { return true; }
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Only the launch path is recorded; every query returns a null cursor, so the SDK gets
            // no rows back.
            if (uri.getPath().endsWith("/launchWXMiniprogram")) {
                launched = args;
            }
            return null;
        }
        public String getType(Uri uri) { return null; }
        public Uri insert(Uri uri, ContentValues values) { return null; }
        public int delete(Uri uri, String selection, String[] args) { return 0; }
        public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @Test
    public void theBridgeSharesAndOpensTheMiniProgramThroughWeChat() throws Exception {
        JsBridge bridge = new JsBridge(open(server.baseUrl() + "/wap/activity/1"));
        // The WeChat share starts WxAssistActivity and carries the title inside a ShareInfo
        // parcelable extra.
        bridge.runNativeShareWechat("{\"title\":\"春季活动\",\"url\":\"https://wap.example/act/1\"}");
        Intent friend = shadowOf(app).getNextStartedActivity();
        assertEquals(WxAssistActivity.class.getName(), friend.getComponent().getClassName());
        assertEquals("春季活动", ((ShareInfo) friend.getParcelableExtra("shareInfo")).getTitle());
        // A request with type 4 reaches QqAssistActivity, and the assertion below expects
        // shareType 3 on that intent.
        bridge.runShareInformation("{\"type\":4,\"title\":\"资讯\"}");
        Intent qq = shadowOf(app).getNextStartedActivity();
        assertEquals(QqAssistActivity.class.getName(), qq.getComponent().getClassName());
        assertEquals(3, qq.getIntExtra("shareType", 0));

        // The SDK's own WX_APP_SIGNATURE constant is read by reflection so that the installed
        // com.tencent.mm package carries the very signature the SDK holds.
        Field f = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
        f.setAccessible(true);
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        weChat.signatures = new Signature[] {new Signature((String) f.get(null))};
        shadowOf(app.getPackageManager()).installPackage(weChat);
        // The provider is registered under the authority the SDK queries, so the launch reaches
        // WeChatProvider.query.
        Robolectric.setupContentProvider(WeChatProvider.class, "com.tencent.mm.sdk.comm.provider");
        bridge.runNativeMiniProgram("/pages/index?id=1");
        // In the selection args the SDK sends, the mini program path is at index 2 and the release
        // type, as a string, is at index 3.
        assertEquals("/pages/index?id=1", WeChatProvider.launched[2]);
        assertEquals(WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE + "", WeChatProvider.launched[3]);
    }

    @Test
    public void theBridgeOpensOnlyTheHouseScreensTheAppHas() {
        JsBridge bridge = new JsBridge(open(server.baseUrl() + "/wap/activity/1"));
        // targetId becomes the houseId extra of ESFHouseDetailsActivity.
        bridge.runNativeEsfDetail("{\"targetId\":\"1001\"}");
        Intent esf = shadowOf(app).getNextStartedActivity();
        assertEquals(ESFHouseDetailsActivity.class.getName(), esf.getComponent().getClassName());
        assertEquals("1001", esf.getStringExtra("houseId"));
        bridge.runNativeZfDetail("{\"targetId\":\"1002\"}");
        Intent zf = shadowOf(app).getNextStartedActivity();
        assertEquals(ZFHouseDetailsActivity.class.getName(), zf.getComponent().getClassName());
        // For the rental screen the assertion checks houseType "1" rather than the id.
        assertEquals("1", zf.getStringExtra("houseType"));

        // None of these four calls queues a start, so the single assertNull after them covers all
        // four; a start from any one would make it fail.
        bridge.runNativeEsfList();
        bridge.runNativeEsfListWithParams("{\"comId\":\"7\"}");
        bridge.runNativeZfList();
        bridge.runNativeAgentShop("{\"workerId\":\"9\"}");
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
