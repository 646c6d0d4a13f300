package com.belrario.mobile.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.belrario.mobile.share.handler.QqHandler;
import com.belrario.mobile.share.model.ShareInfo;
import com.belrario.mobile.share.ui.QqAssistActivity;
import com.ralravik.crowd.AppTestRunner;
import com.ralravik.crowd.activity.FocusActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** J65: Share checks its configuration, then hands a QQ share to its handler and the QQ assist screen. */
@RunWith(AppTestRunner.class)
public class ShareTest {
    private static ShareConfig config(String qqAppId) {
        return new ShareConfig() {
            public Context getContext() { return RuntimeEnvironment.getApplication(); }
            public String getAppId() { return qqAppId; }
            public String getWeixinAppId() { return "wx-app"; }
            public String getWeiboAppKey() { return "weibo-key"; }
            public String getWeiboRedirectURL() { return "https://api.weibo.example/oauth2/default.html"; }
            public String getJjsOaAppId() { return "com.example.im"; }
        };
    }

    @Test
    public void aQqShareGoesToItsHandlerAndAssistScreen() {
        try {
            Share.getInstance().init(config(null));
            fail();
        } catch (IllegalArgumentException e) {
            assertEquals("没有传入qq的appId", e.getMessage());
        }
        Share.getInstance().init(config("qq-app"));
        Activity from = Robolectric.buildActivity(FocusActivity.class).setup().get();
        ShareInfo info = new ShareInfo();
        info.setTitle("示例房源");
        info.setUrl("https://wap.example/esf/1");
        OnShareListener listener = new OnShareListener() {
            public void onComplete(int shareTo, String res) { }
            public void onCancel(int shareTo, String res) { }
            public void onError(int shareTo, String res) { }
        };
        Share.getInstance().share(from, 3, info, listener);
        assertTrue(Share.getInstance().getCurrentHandler() instanceof QqHandler);
        assertSame(listener, Share.getInstance().getOnShareListener());
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(QqAssistActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(3, next.getIntExtra("shareType", 0));
    }
}
