package com.belrario.mobile.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.widget.GridView;

import com.belrario.mobile.share.model.ShareInfo;
import com.belrario.mobile.share.ui.ImAssistActivity;
import com.belrario.mobile.share.ui.QqAssistActivity;
import com.belrario.mobile.share.ui.WeiboAssistActivity;
import com.belrario.mobile.share.ui.WxAssistActivity;
import com.belrario.mobile.share.ui.WxLoginAssistActivity;
import com.ralravik.common.R;
import com.ralravik.common.utils.BottomSheetUtil;
import com.ralravik.common.utils.CommonUtil;
import com.ralravik.crowd.AppTestRunner;
import com.ralravik.crowd.activity.FocusActivity;
import com.ralravik.crowd.wxapi.WXEntryActivity;
import com.ralravik.leshare.model.ShareCustom;
import com.ralravik.leshare.ui.ShareViewFragment;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import unnamed.OAuthConfig;
import unnamed.ShareManager;
import unnamed.TaskStatusListener;

/**
 * The share library's own entry Share (its sheets, CommonUtil's share calls, its sign-in) runs each channel in its
 * helper screen up to the platform (the real WeChat OpenSDK, the QQ and Weibo stand-ins, the 经纪人+ app) and tells the
 * caller's OnShareListener; the app's share menu still shares through ShareManager.
 */
@RunWith(AppTestRunner.class)
public class ShareTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Every listener answer in arrival order; onCancel records only the channel and drops the
     * text.
     */
    private final List<String> heard = new ArrayList<>();
    private final OnShareListener listener = new OnShareListener() {
        public void onComplete(int shareTo, String res) { heard.add("complete " + shareTo + " " + res); }
        public void onCancel(int shareTo, String res) { heard.add("cancel " + shareTo); }
        public void onError(int shareTo, String res) { heard.add("error " + shareTo + " " + res); }
    };
    /**
     * The host screen from which share calls start their helper screens.
     */
    private FocusActivity from;

    @Before
    public void setUp() {
        // fail() makes the test break if init accepts a config with no QQ appId; the expected
        // exception carries a message about the missing QQ appId.
        try {
            ShareManager.getInstance().init(new OAuthConfig.Builder(app).build());
            fail();
        } catch (IllegalArgumentException e) {
            assertEquals("没有传入qq的appId", e.getMessage());
        }
        // as the app's SDK start configures it; the config's package name is the 经纪人+ app
        ShareManager.getInstance().init(new OAuthConfig.Builder(app).setAppKey(app.getString(com.ralravik.crowd.R.string.app_key))
                .setPackageName("com.example.im").build());
        from = Robolectric.buildActivity(FocusActivity.class).setup().get();
    }

    /**
     * Fixed title, summary and URL; appName is left null for most channels, and the IM channel
     * rejects a null one.
     */
    private static ShareInfo info(String appName) {
        ShareInfo info = new ShareInfo();
        info.setTitle("示例房源");
        info.setSummary("三室两厅");
        info.setUrl("https://wap.example/esf/1");
        info.setAppName(appName);
        return info;
    }

    private void install(String pkg, String version) {
        PackageInfo p = new PackageInfo();
        p.packageName = pkg;
        p.versionName = version;
        shadowOf(app.getPackageManager()).installPackage(p);
    }

    /** WeChat as the OpenSDK recognises it: signed with the certificate it checks. */
    private void installWeChat() throws Exception {
        // Reads the SDK's private expected signature by reflection and signs the fake WeChat
        // package with it, so the SDK's signature check passes.
        Field f = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
        f.setAccessible(true);
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        weChat.signatures = new Signature[] {new Signature((String) f.get(null))};
        shadowOf(app.getPackageManager()).installPackage(weChat);
    }

    /** Opens the helper screen the last share or sign-in started. */
    private <T extends Activity> T helper(Class<T> screen) {
        // getNextStartedActivity removes the intent it returns, so each call takes the next launch
        // and a later helper sees the one after.
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        T helper = Robolectric.buildActivity(screen, next).setup().get();
        // Runs work posted while the screen was created, so isFinishing and toasts are final
        // before they are checked.
        ShadowLooper.idleMainLooper();
        return helper;
    }

    /**
     * Builds the item view from the adapter, because the grid has no laid-out children in the
     * test; the position doubles as the item id.
     */
    private static void pick(GridView grid, int position) {
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
    }

    @Test
    public void theJobSheetSharesToWeChatAndHearsItsAnswer() throws Exception {
        // Without WeChat installed, the helper finishes at once with a toast saying WeChat is
        // missing or too old to share.
        CommonUtil.shareInfo(from, from.getWindow().getDecorView(), info(null));
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.weixintext).performClick();
        assertTrue(helper(WxAssistActivity.class).isFinishing());
        assertEquals("尚未安装微信或当前微信版本不支持分享", ShadowToast.getTextOfLatestToast());

        installWeChat();
        CommonUtil.shareInfo(from, from.getWindow().getDecorView(), info(null));
        // circletext shares to Moments, which the request's Timeline scene confirms.
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.circletext).performClick();
        helper(WxAssistActivity.class);
        // The launch into WeChat is recorded later than the helper, so the test polls with peek,
        // which does not consume the intent.
        com.ralravik.crowd.AppHost.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        // Rebuilds the SDK request from the extras bundle the launch carried.
        SendMessageToWX.Req req = new SendMessageToWX.Req(shadowOf(app).getNextStartedActivity().getExtras());
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, req.scene);
        assertEquals("示例房源", req.message.title);
        // Feeds a default response back through the app's WeChat entry screen, which ends in the
        // "share succeeded" toast.
        Robolectric.buildActivity(WXEntryActivity.class).setup().get().onResp(new SendMessageToWX.Resp());
        ShadowLooper.idleMainLooper();
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void qqWeiboAndImChannelsRunToTheirApps() {
        install("com.tencent.mobileqq", "8.9.0");
        PopShareView sheet = new PopShareView(from, from.getWindow().getDecorView(), info(null), null, listener);
        // Positions 2 and 3 report to the listener as channels 3 and 4, as heard shows; position 4
        // leaves only a toast and no listener answer.
        for (int position : new int[] {2, 3, 4}) {   // QQ好友, QQ空间, 新浪微博
            sheet.show();
            pick(sheet.getPopupWindow().getContentView().findViewById(com.belrario.mobile.share.R.id.gv_share), position);
            // Positions below 4 are the QQ channels; position 4 is Weibo.
            Class<? extends Activity> screen = position < 4 ? QqAssistActivity.class : WeiboAssistActivity.class;
            assertTrue(helper(screen).isFinishing());
        }
        assertEquals("尚未安装微博或当前微博版本不支持分享", ShadowToast.getTextOfLatestToast());

        install("com.example.im", "3.9.0.0");
        // Channel 8 with a null appName reaches the IM helper, which refuses it in a toast and in
        // the listener error.
        CommonUtil.shareInfoByType(from, 8, info(null), listener);
        helper(ImAssistActivity.class);
        assertEquals("AppName为空", ShadowToast.getTextOfLatestToast());
        CommonUtil.shareInfoByType(from, 8, info("经纪人众包"), listener);
        ImAssistActivity im = helper(ImAssistActivity.class);
        // The IM helper starts the configured IM package for a result, using the share action.
        Intent toIm = shadowOf(im).getNextStartedActivityForResult().intent;
        assertEquals("com.belrario.shareActivity", toIm.getAction());
        assertEquals("com.example.im", toIm.getPackage());
        // A RESULT_OK answer with SHARE_RESULT 1 finishes the helper and reaches the listener as
        // complete on channel 8.
        shadowOf(im).receiveResult(toIm, Activity.RESULT_OK, new Intent().putExtra("SHARE_RESULT", 1));
        assertTrue(im.isFinishing());
        assertEquals(Arrays.asList("error 3 QQ is not installed", "error 4 QQ is not installed", "error 8 AppName为空"),
                heard.subList(0, 3));
        // Only the channel is pinned, because the rest of the result text is not checked.
        assertTrue(heard.get(3).startsWith("complete 8 "));
    }

    @Test
    public void signInsGoToWeChatQqAndWeibo() throws Exception {
        installWeChat();
        install("com.tencent.mobileqq", "8.9.0");
        // Sign-in channel 10 goes to WeChat, 11 to QQ and 12 to Weibo.
        Share.getInstance().login(from, 10, listener);
        helper(WxLoginAssistActivity.class);
        assertEquals("com.tencent.mm", shadowOf(app).getNextStartedActivity().getComponent().getPackageName());
        SendAuth.Resp resp = new SendAuth.Resp();
        // The auth code comes back to the listener as "complete 10 code-1".
        resp.code = "code-1";
        Robolectric.buildActivity(WXEntryActivity.class).setup().get().onResp(resp);
        ShadowLooper.idleMainLooper();

        Share.getInstance().login(from, 11, listener);
        helper(QqAssistActivity.class);
        Share.getInstance().login(from, 12, listener);
        // Weibo is not installed, so its helper finishes with a toast only and heard gets no entry
        // for 12.
        assertTrue(helper(WeiboAssistActivity.class).isFinishing());
        assertEquals("尚未安装微博或当前微博版本不支持登录", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("complete 10 code-1", "error 11 QQ is not installed"), heard);
    }

    /** The share menu's options, whose listener writes what it hears. */
    private ShareCustom sheetListener() {
        ShareCustom custom = new ShareCustom();
        custom.statistics = new TaskStatusListener() {
            public void onStart(int id, String msg) { }
            public void onSuccess(int id, String msg) { heard.add("success " + id); }
            public void onFailure(int id, String msg) { heard.add("failure " + id + " " + msg); }
        };
        return custom;
    }

    @Test
    public void theShareMenuRunsQzoneAndWeiboToTheirAnswersAndTellsTheCallerOnce() {
        ShareCustom custom = sheetListener();
        // Only two flags are set, so the grid holds two items: i % 2 picks Qzone (0), then Weibo
        // (1), then Qzone again.
        boolean[] qzoneAndWeibo = {false, false, false, false, true, true, false, false, false};
        String[] toasts = {"尚未安装QQ或当前QQ版本不支持分享", "尚未安装微博或当前微博版本不支持分享", "尚未安装微博或当前微博版本不支持分享"};
        for (int i = 0; i < 3; i++) {   // QQ空间 without QQ, 新浪微博, QQ空间 with QQ (whose stand-in answers)
            if (i == 2) {
                install("com.tencent.mobileqq", "8.9.0");
            }
            BottomSheetUtil.getInstance().showShareFragment(from, from.getSupportFragmentManager(), info(null), custom, qzoneAndWeibo, null);
            ShadowLooper.idleMainLooper();
            pick(((ShareViewFragment) from.getSupportFragmentManager().findFragmentByTag("ShareViewFragment")).rootView
                    .findViewById(com.ralravik.leshare.R.id.gv_share), i % 2);
            ShadowLooper.idleMainLooper();
            Class<? extends Activity> screen = i == 1 ? WeiboAssistActivity.class : QqAssistActivity.class;
            assertTrue(helper(screen).isFinishing());
            assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
        }
        assertEquals(Arrays.asList("failure 4 尚未安装QQ或当前QQ版本不支持分享", "failure 5 尚未安装微博或当前微博版本不支持分享",
                "failure 4 QQ is not installed"), heard);
    }

    @Test
    public void theShareMenuCopiesTheLinkAndSharesThroughShareManagerAfterShare() {
        install("com.tencent.mobileqq", "8.9.0");
        // A direct share to channel 3 runs first, adding "error 3" ahead of the menu's answers.
        CommonUtil.shareInfoByType(from, 3, info(null), listener);
        helper(QqAssistActivity.class);

        ShareCustom custom = sheetListener();
        // With flags 3 and 7 set, grid position 0 is QQ friends and position 1 is copy link; copy
        // link is picked first.
        boolean[] qqAndCopy = {false, false, false, true, false, false, false, true, false};
        for (int position : new int[] {1, 0}) {   // 复制链接, QQ好友
            BottomSheetUtil.getInstance().showShareFragment(from, from.getSupportFragmentManager(), info(null), custom, qqAndCopy, null);
            ShadowLooper.idleMainLooper();
            pick(((ShareViewFragment) from.getSupportFragmentManager().findFragmentByTag("ShareViewFragment")).rootView
                    .findViewById(com.ralravik.leshare.R.id.gv_share), position);
            ShadowLooper.idleMainLooper();
        }
        // Copy link puts the share URL on the clipboard.
        assertEquals("https://wap.example/esf/1", ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE))
                .getPrimaryClip().getItemAt(0).getText().toString());
        // Copying starts no screen, so the one pending helper belongs to the QQ pick.
        assertTrue(helper(QqAssistActivity.class).isFinishing());
        assertEquals(Arrays.asList("error 3 QQ is not installed", "success 7", "failure 3 QQ is not installed"), heard);
    }
}
