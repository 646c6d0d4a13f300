/*
 * Tests sharing a listing through WeChat. A detail screen's share icon opens a popup sheet. A
 * channel tap closes the sheet and starts the share helper screen. The OpenSDK's request to WeChat
 * is then read back from the next started intent. installWeChat registers a WeChat package the SDK
 * accepts; without it, the helper shows a toast and finishes. The helpers run in order:
 * shareSheet, then pick, then sentToWeChat.
 */
package com.ralravik.crowd.house.activity;

import static com.ralravik.crowd.house.activity.HouseScreens.detail;
import static com.ralravik.crowd.house.activity.HouseScreens.listing;
import static com.ralravik.crowd.house.activity.HouseScreens.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;
import android.widget.PopupWindow;

import com.belrario.mobile.share.ui.WxAssistActivity;
import com.ralravik.crowd.AppHost;
import com.ralravik.crowd.AppTestRunner;
import com.ralravik.crowd.R;
import com.ralravik.crowd.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stubs.server.StandInServer;
import stubs.server.State;

@RunWith(AppTestRunner.class)
public class HouseShareTest {
    private StandInServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = AppHost.startServer();
        signIn(server, StandInServer.SEED_MOBILE, "4");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Puts WeChat on the device as the OpenSDK recognises it: its package, signed with the certificate the SDK checks. */
    private void installWeChat() throws Exception {
        String certificate;
        // Reads the SDK's own class file as ISO-8859-1 so each byte becomes one char. It then
        // takes the first run of at least 1004 lowercase hex digits starting with 3082. The
        // assertion stops the setup if no such run is found.
        try (InputStream in = WXAPIFactory.class.getResourceAsStream("WXApiImplComm.class")) {
            Matcher m = Pattern.compile("3082[0-9a-f]{1000,}").matcher(new String(in.readAllBytes(), StandardCharsets.ISO_8859_1));
            assertTrue(m.find());
            certificate = m.group();
        }
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        // Signature(String) takes hex text, so the installed package carries the same signature
        // that is embedded in the SDK class.
        weChat.signatures = new Signature[]{new Signature(certificate)};
        weChat.applicationInfo = new ApplicationInfo();
        weChat.applicationInfo.packageName = weChat.packageName;
        weChat.applicationInfo.metaData = new Bundle();
        // The metadata reports the same OpenSDK version the SDK itself was built with.
        weChat.applicationInfo.metaData.putInt("com.tencent.mm.BuildInfo.OPEN_SDK_VERSION", Build.SDK_INT);
        shadowOf(app.getPackageManager()).installPackage(weChat);
    }

    /** Opens the detail, taps its share icon and returns the share sheet. */
    private PopupWindow shareSheet(Class<? extends Activity> screen, State.House h, String houseType, int shareId) throws Exception {
        Activity d = Robolectric.buildActivity(screen, detail(screen, h, houseType)).setup().get();
        // The sale and rental detail screens keep their loaded data in different fields. The wait
        // checks whichever field this screen has, so only these two screen classes work here.
        AppHost.waitFor(() -> (d instanceof ESFHouseDetailsActivity ? ((ESFHouseDetailsActivity) d).detail : ((ZFHouseDetailsActivity) d).esfDetail) != null);
        // Idling runs posts delayed up to 600 ms before the share icon is tapped.
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        Thread.sleep(600);   // past the fast-click guard
        d.findViewById(shareId).performClick();
        PopupWindow sheet = shadowOf(app).getLatestPopupWindow();
        assertTrue(sheet.isShowing());
        return sheet;
    }

    /** Taps a channel of the sheet, runs the WeChat helper screen it starts and returns it. */
    private WxAssistActivity pick(PopupWindow sheet, int channelId) {
        sheet.getContentView().findViewById(channelId).performClick();
        // A channel tap dismisses the sheet before the helper screen is started.
        assertFalse(sheet.isShowing());
        Intent helper = shadowOf(app).getNextStartedActivity();
        assertEquals(WxAssistActivity.class.getName(), helper.getComponent().getClassName());
        return Robolectric.buildActivity(WxAssistActivity.class, helper).setup().get();
    }

    /** The request the OpenSDK hands to WeChat. */
    private SendMessageToWX.Req sentToWeChat() throws InterruptedException {
        // peekNextStartedActivity leaves the intent queued while waiting. getNextStartedActivity
        // then removes it for reading.
        AppHost.waitFor(() -> {
            Intent i = shadowOf(app).peekNextStartedActivity();
            return i != null && "com.tencent.mm".equals(i.getComponent().getPackageName());
        });
        // Req(Bundle) rebuilds the request from the extras the SDK put on the WeChat intent.
        return new SendMessageToWX.Req(shadowOf(app).getNextStartedActivity().getExtras());
    }

    @Test
    public void sharesAListingToAFriendAndToMomentsThroughWeChat() throws Exception {
        installWeChat();
        State.House h = listing(server, 1001, true, 0);
        pick(shareSheet(ESFHouseDetailsActivity.class, h, "2", R.id.iv_esf_share), R.id.weixintext);
        SendMessageToWX.Req friend = sentToWeChat();
        assertEquals(SendMessageToWX.Req.WXSceneSession, friend.scene);
        assertEquals("【" + h.title + "】", friend.message.title);
        // A friend share goes as a mini-program card. Its path embeds the listing id and, as
        // callOnlyNumber, the mobile signed in by setUp.
        WXMiniProgramObject card = (WXMiniProgramObject) friend.message.mediaObject;
        assertEquals("https://wap.company.example/wap/esf/detail/" + h.id, card.webpageUrl);
        assertEquals("/pages/esfDetail/esfDetail.html?id=" + h.id + "&callOnlyNumber=" + StandInServer.SEED_MOBILE, card.path);

        // WeChat's answer is simulated by calling onResp on the app's entry activity with errCode
        // 0, which should give the success toast.
        WXEntryActivity answer = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        SendMessageToWX.Resp ok = new SendMessageToWX.Resp();
        ok.errCode = 0;
        answer.onResp(ok);
        ShadowLooper.idleMainLooper();
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());

        // Rentals use houseType "1" and the iv_share icon. The moments channel sends a web page
        // object, not a mini-program.
        State.House rental = listing(server, 1002, false, 0);
        pick(shareSheet(ZFHouseDetailsActivity.class, rental, "1", R.id.iv_share), R.id.circletext);
        SendMessageToWX.Req moments = sentToWeChat();
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, moments.scene);
        assertEquals("https://wap.company.example/wap/zf/detail/" + rental.id, ((WXWebpageObject) moments.message.mediaObject).webpageUrl);
        // The description is expected to open with the community name, the monthly rent and the
        // room layout of the seeded rental.
        assertTrue(moments.message.description.startsWith("蛇口花园城 4200元/月 2室1厅"));
    }

    @Test
    public void withoutWeChatTheAppSaysSoAndATapOutsideTheSheetCancels() throws Exception {
        State.House h = listing(server, 1002, true, 0);
        // Without installWeChat the helper still starts, but it toasts that WeChat is missing or
        // unsupported and finishes at once.
        WxAssistActivity helper = pick(shareSheet(ESFHouseDetailsActivity.class, h, "2", R.id.iv_esf_share), R.id.weixintext);
        assertEquals("尚未安装微信或当前微信版本不支持分享", ShadowToast.getTextOfLatestToast());
        assertTrue(helper.isFinishing());

        PopupWindow sheet = shareSheet(ESFHouseDetailsActivity.class, h, "2", R.id.iv_esf_share);
        // A click on the sheet's content root, outside any channel, dismisses it without starting
        // anything.
        sheet.getContentView().performClick();
        assertFalse(sheet.isShowing());
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
