/*
 * Covers two push paths. First, the manifest routes JPush's notification-opened broadcast to
 * PushReceiver, whose onReceive takes both that intent and a null one. Second, the push alias
 * follows sign-in: MainActivity sets it to the signed-in mobile and VerCodeLoginActivity empties
 * it.
 */
package com.ralravik.crowd.jpush;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.ralravik.crowd.AppHost;
import com.ralravik.crowd.AppTestRunner;
import com.ralravik.crowd.activity.MainActivity;
import com.ralravik.login.ui.VerCodeLoginActivity;

import cn.jpush.android.api.JPushInterface;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import stubs.server.StandInServer;

/**
 * The manifest gives JPush's notification-opened intent to PushReceiver, which reads its extras; the push alias is
 * the signed-in mobile once the main screen has the user, and the code-login screen clears it.
 */
@RunWith(AppTestRunner.class)
public class PushReceiverTest {
    @Test
    public void theOpenedNotificationReachesTheReceiver() {
        Application app = RuntimeEnvironment.getApplication();
        Intent opened = new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED").addCategory(app.getPackageName())
                .setPackage(app.getPackageName()).putExtra("cn.jpush.android.ALERT", "新房源");
        // Resolving through the package manager checks the manifest entry itself, not just the
        // class: exactly one receiver must match the action, category and package.
        List<ResolveInfo> found = app.getPackageManager().queryBroadcastReceivers(opened, 0);
        assertEquals(1, found.size());
        assertEquals(PushReceiver.class.getName(), found.get(0).activityInfo.name);
        new PushReceiver().onReceive(app, opened);
        // A null intent must pass through onReceive without throwing, since any exception fails
        // the test.
        new PushReceiver().onReceive(app, null);
    }

    @Test
    public void theMainScreenSetsTheAliasAndCodeLoginClearsIt() throws Exception {
        StandInServer server = AppHost.startServer();
        try {
            AppHost.signedIn(server, "13900006401");
            Robolectric.buildActivity(MainActivity.class).setup();
            // The alias is set asynchronously once the main screen has loaded the user, so the
            // test polls instead of asserting straight away.
            AppHost.waitFor(() -> "13900006401".equals(JPushInterface.alias));
            Robolectric.buildActivity(VerCodeLoginActivity.class).setup();
            AppHost.waitFor(() -> "".equals(JPushInterface.alias));
        } finally {
            server.stop();
        }
    }
}
