package com.ralravik.common.base.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebViewClient;

import com.belrario.mobile.share.model.ShareInfo;
import com.belrario.mobile.share.ui.WxAssistActivity;
import com.ralravik.common.R;
import com.ralravik.crowd.AppHost;
import com.ralravik.crowd.AppTestRunner;
import com.ralravik.crowd.activity.FocusActivity;
import com.ralravik.crowd.activity.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import stubs.server.StandInServer;
import unnamed.AppInfoHelper;

/** The in-app web page opens the caller's URL with its title, and its injs bridge answers the page. */
@RunWith(AppTestRunner.class)
public class WebViewActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
        // Clearing a property that was never set does nothing, so every key can be cleared after
        // any test.
        for (String key : new String[] {"latitude", "longitude", "province", "city", "cityCode", "adCode"}) {
            System.clearProperty("baidu.location." + key);
        }
    }

    private WebViewActivity open(String path, String title) {
        Intent intent = new Intent(app, WebViewActivity.class).putExtra("url", server.baseUrl() + path).putExtra("title", title);
        return Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
    }

    @Test
    public void opensTheUrlAndHandsTheTokenToThePage() throws Exception {
        AppHost.signedIn(server, "13900006201");
        WebViewActivity page = open("/wap/feedback", "交流微信群");
        assertEquals("交流微信群", page.titleText.getText().toString());
        assertEquals(server.baseUrl() + "/wap/feedback", shadowOf(page.webView).getLastLoadedUrl());

        // The token reaches the page as a JSON string inside a setUserInfo call.
        page.setUserInfo();
        // The load is checked only after the main looper has run.
        ShadowLooper.idleMainLooper();
        String token = AppInfoHelper.getInstance(app).getToken();
        assertEquals("javascript:setUserInfo('{\"token\":\"" + token + "\"}')", shadowOf(page.webView).getLastLoadedUrl());

        // "1" shows the close button, which finishes the screen; "0" hides it, as the signed-out
        // test shows.
        page.webAppSettings("1");
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, page.findViewById(R.id.left_btn_close).getVisibility());
        page.findViewById(R.id.left_btn_close).performClick();
        assertTrue(page.isFinishing());

        WebViewActivity invite = open("/wap/invite/1/3", "邀请好友");
        // toMainPage starts MainActivity.
        invite.toMainPage();
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void otherSitesOpenOutsideAndOnlyAFailedPageIsCovered() {
        WebViewActivity page = open("/wap/feedback", "交流微信群");
        WebViewClient client = shadowOf(page.webView).getWebViewClient();
        // A link on the same site is handled inside the WebView and becomes its loaded URL.
        assertTrue(client.shouldOverrideUrlLoading(page.webView, server.baseUrl() + "/wap/successCases"));
        assertEquals(server.baseUrl() + "/wap/successCases", shadowOf(page.webView).getLastLoadedUrl());
        // A link to another site is also claimed, but it is sent out as the data of a new activity
        // while the WebView keeps its URL.
        assertTrue(client.shouldOverrideUrlLoading(page.webView, "https://elsewhere.example/ad"));
        assertEquals("https://elsewhere.example/ad", shadowOf(page).getNextStartedActivity().getDataString());
        assertEquals(server.baseUrl() + "/wap/successCases", shadowOf(page.webView).getLastLoadedUrl());

        String url = server.baseUrl() + "/wap/successCases";
        // Two starts and one finish add no cover over the page.
        client.onPageStarted(page.webView, url, null);   // a redirect starts the page twice
        client.onPageStarted(page.webView, url, null);
        client.onPageFinished(page.webView, url);
        assertEquals(0, page.webView.getChildCount());
        // An error on a sub-resource leaves the page uncovered, even with a null error object.
        client.onReceivedError(page.webView, request(url + "/logo.png", false), null);   // one missing picture
        assertEquals(0, page.webView.getChildCount());
        // A main-frame error places noNetView as the WebView's first child.
        client.onReceivedError(page.webView, request(url, true), error());
        assertEquals(page.noNetView, page.webView.getChildAt(0));
    }

    /**
     * Implements only the methods the client is given here; Map.of() returns an empty,
     * unmodifiable header map.
     */
    private static WebResourceRequest request(String url, boolean mainFrame) {
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return mainFrame; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Map.of(); }
        };
    }

    private static WebResourceError error() {
        return new WebResourceError() {
            // Reports a host-lookup failure, the error kind for an unresolved name.
            public int getErrorCode() { return WebViewClient.ERROR_HOST_LOOKUP; }
            public CharSequence getDescription() { return "net::ERR_NAME_NOT_RESOLVED"; }
        };
    }

    @Test
    public void signedOutThePageIsToldToSignIn() {
        WebViewActivity page = open("/wap/successCases", "成功案例");
        page.setUserInfo();
        ShadowLooper.idleMainLooper();
        // Signed out, setUserInfo sends no token and shows a toast asking the user to sign in.
        assertEquals("未登录，请先登录", ShadowToast.getTextOfLatestToast());
        page.webAppSettings("0");
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, page.findViewById(R.id.left_btn_close).getVisibility());
    }

    @Test
    public void callersExtrasShapeThePageAndItsBridgeSharesAndLocates() throws Exception {
        AppHost.signedIn(server, "13900006202");
        Activity under = Robolectric.buildActivity(FocusActivity.class).setup().get();
        // These extras hide the title bar, turn the dark status font off, and finish the screen
        // under it.
        Intent apply = new Intent(app, WebViewActivity.class).putExtra("url", server.baseUrl() + "/crowd-sourcing-api/wap/applyapp/1")
                .putExtra("isFitStatus", false).putExtra("isShowTitleBar", false).putExtra("closeOther", true);
        WebViewActivity bare = Robolectric.buildActivity(WebViewActivity.class, apply).setup().get();
        assertEquals(View.GONE, bare.titleBar.getVisibility());
        assertFalse(bare.darkFont);
        assertTrue(under.isFinishing());
        // Without isFitStatus, darkFont is true; showBottomLine shows the line under the title.
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, new Intent(app, WebViewActivity.class)
                .putExtra("url", server.baseUrl() + "/wap/queryEntrustRule").putExtra("showBottomLine", true)).setup().get();
        assertEquals(View.VISIBLE, page.titleLine.getVisibility());
        assertTrue(page.darkFont);

        // toWeiXin starts the WeChat helper and passes the title inside a ShareInfo.
        page.toWeiXin("https://wap.example/invite", "邀请好友", "");
        Intent friend = shadowOf(app).getNextStartedActivity();
        assertEquals(WxAssistActivity.class.getName(), friend.getComponent().getClassName());
        assertEquals("邀请好友", ((ShareInfo) friend.getParcelableExtra("shareInfo")).getTitle());
        // toWeiXinFriend sets shareType 2, and with a null title it falls back to a fixed default
        // title.
        page.toWeiXinFriend("https://wap.example/invite", null, "来看看");
        Intent moments = shadowOf(app).getNextStartedActivity();
        assertEquals(2, moments.getIntExtra("shareType", 0));
        assertEquals("置业安家，示例房产-百城连锁直营，海量真房租售", ((ShareInfo) moments.getParcelableExtra("shareInfo")).getTitle());

        page.getLocation("onLocated");   // no location permission: the page hears an empty place
        // The page is still called back, and the result holds an empty city.
        assertTrue(shadowOf(page.webView).getLastLoadedUrl().matches("javascript:onLocated\\(\\{.*\"city\":\"\".*\\}\\)"));
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        // Coordinates, city and area code are supplied through system properties; only the city
        // and adCode are checked in the callback.
        System.setProperty("baidu.location.latitude", "22.54");
        System.setProperty("baidu.location.longitude", "114.06");
        System.setProperty("baidu.location.city", "深圳市");
        System.setProperty("baidu.location.adCode", "440305");
        page.getLocation("onLocated");
        ShadowLooper.idleMainLooper();
        String located = shadowOf(page.webView).getLastLoadedUrl();
        assertTrue(located, located.contains("\"city\":\"深圳市\"") && located.contains("\"adCode\":\"440305\""));
    }
}
