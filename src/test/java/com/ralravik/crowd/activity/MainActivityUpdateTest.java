/*
 * Covers the update flow that MainActivity runs on start. The server's version records decide
 * whether an update dialog appears and whether it can be closed. Pressing update downloads the
 * package. Without permission to install unknown apps, the file path goes to
 * UnknownAppInstallActivity, which asks for the permission through system settings and then starts
 * the installer with a content URI from the app's FileProvider. With the permission already
 * granted, the installer starts directly. Closing the dialog, or having nothing newer, leads on to
 * the maintenance check.
 */
package com.ralravik.crowd.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.ralravik.crowd.AppHost;
import com.ralravik.crowd.AppTestRunner;
import com.ralravik.crowd.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.file.Files;

import stubs.server.StandInServer;
import unnamed.DialogUtils;
import unnamed.UpdateChecker;

/** The version record of the stand-in decides the update prompt; the package is downloaded and handed to the installer. */
@RunWith(AppTestRunner.class)
public class MainActivityUpdateTest {
    private StandInServer server;
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        MainActivity.hasDialog = false;   // statics of the process, as a fresh start has them
        DialogUtils.upgradeTask = null;
        // Reset to null so that waiting for "" cannot be satisfied by an answer from an earlier
        // test.
        UpdateChecker.description = null;
        server = AppHost.startServer();
        AppHost.signedIn(server, StandInServer.SEED_MOBILE);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private Dialog updateDialog() throws InterruptedException {
        AppHost.waitFor(() -> AppHost.dialogWith(R.id.tv_update) != null);
        return AppHost.dialogWith(R.id.tv_update);
    }

    @Test
    public void downloadsTheNewVersionAndInstallsItOnceUnknownSourcesAreAllowed() throws Exception {
        server.state.releaseVersion("1.1.9", false, "旧版本");
        // Two releases exist and the dialog shows the notes of 1.2.0, so the highest version is
        // the one offered.
        server.state.releaseVersion("1.2.0", false, "修复了若干问题");
        Robolectric.buildActivity(MainActivity.class).setup();
        Dialog dialog = updateDialog();
        assertEquals("修复了若干问题", ((TextView) dialog.findViewById(R.id.content)).getText().toString());
        shadowOf(app).clearNextStartedActivities();   // the location permission request of the main screen
        dialog.findViewById(R.id.tv_update).performClick();
        // The dialog closes on the click, before the download has finished.
        assertFalse(dialog.isShowing());

        AppHost.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent handOver = shadowOf(app).getNextStartedActivity();
        assertEquals(UnknownAppInstallActivity.class.getName(), handOver.getComponent().getClassName());
        // appUrl carries the local path of the downloaded file, whose bytes are the package body
        // the server serves for 1.2.0.
        File apk = new File(handOver.getStringExtra("appUrl"));
        assertEquals("crowd 1.2.0", new String(Files.readAllBytes(apk.toPath()), "UTF-8"));

        ActivityController<UnknownAppInstallActivity> install = Robolectric.buildActivity(UnknownAppInstallActivity.class, handOver).setup();
        // The permission prompt's right button starts the settings screen for a result.
        AppHost.dialogWith(R.id.tv_right).findViewById(R.id.tv_right).performClick();
        Intent settings = shadowOf(install.get()).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, settings.getAction());
        // The permission is granted before the result arrives, because the screen checks it again
        // on return; -1 is Activity.RESULT_OK.
        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(true);
        shadowOf(install.get()).receiveResult(settings, -1, null);

        Intent installer = shadowOf(install.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, installer.getAction());
        assertEquals("application/vnd.android.package-archive", installer.getType());
        // The installer gets a content URI from the app's FileProvider, not the raw file path.
        assertEquals("com.ralravik.crowd.fileprovider", installer.getData().getAuthority());
        // Once the installer is started, the install screen finishes.
        assertTrue(install.get().isFinishing());
    }

    @Test
    public void onlyANewerVersionAsksAndAForcedOneCannotBeClosed() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppHost.waitFor(() -> "".equals(UpdateChecker.description));   // the answer arrived: nothing newer
        assertNull(AppHost.dialogWith(R.id.tv_update));

        server.state.releaseVersion("1.2.0", true, "必须更新");
        // A forced 1.2.0 lies between the running version and the optional 1.3.0, and the prompt
        // becomes forced, so its close button is hidden.
        server.state.releaseVersion("1.3.0", false, "可选更新");
        main.getResources().getDisplayMetrics().xdpi = 441f;   // a screen whose physical dpi is not its density's
        // updateApp is called directly to check again after the new releases, without recreating
        // the screen.
        main.updateApp();
        assertEquals(View.GONE, updateDialog().findViewById(R.id.close).getVisibility());
        // The padding is 25dp converted with density and rounded, not with xdpi, which the
        // mismatched xdpi above makes visible.
        assertEquals(Math.round(25 * main.getResources().getDisplayMetrics().density), updateDialog().findViewById(R.id.content_container).getPaddingLeft());
    }

    @Test
    public void aDismissedUpdateGoesOnToTheMaintenanceCheck() throws Exception {
        server.state.releaseVersion("1.2.0", false, "可选更新");
        Robolectric.buildActivity(MainActivity.class).setup();
        Dialog dialog = updateDialog();
        dialog.findViewById(R.id.close).performClick();
        assertFalse(dialog.isShowing());
        AppHost.waitFor(() -> server.state.requests().stream().anyMatch(r -> r.contains("/account/maintain")));
        // upgradeTask staying null shows that no download was started.
        assertNull(DialogUtils.upgradeTask);
    }

    @Test
    public void withNothingNewerTheStartGoesOnToTheMaintenanceNotice() throws Exception {
        synchronized (server.state) {
            server.state.maintainMsg = "系统将于今晚22:00至23:00维护";
        }
        Robolectric.buildActivity(MainActivity.class).setup();
        AppHost.waitFor(() -> "".equals(UpdateChecker.description));   // the answer arrived: nothing newer
        AppHost.waitFor(() -> AppHost.dialogWith(R.id.content) != null);
        Dialog notice = AppHost.dialogWith(R.id.content);
        assertEquals(server.state.maintainMsg, ((TextView) notice.findViewById(R.id.content)).getText().toString());
        // No update dialog appears when nothing is newer, only the notice.
        assertNull(AppHost.dialogWith(R.id.tv_update));
        assertTrue(server.state.requests().stream().anyMatch(r -> r.contains("/account/maintain")));
    }

    @Test
    public void withUnknownSourcesAllowedTheDownloadedPackageGoesStraightToTheInstaller() throws Exception {
        server.state.releaseVersion("1.2.0", false, "修复了若干问题");
        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(true);
        try {
            Robolectric.buildActivity(MainActivity.class).setup();
            Dialog dialog = updateDialog();
            shadowOf(app).clearNextStartedActivities();   // the location permission request of the main screen
            dialog.findViewById(R.id.tv_update).performClick();

            AppHost.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
            Intent installer = shadowOf(app).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, installer.getAction());
            assertEquals("application/vnd.android.package-archive", installer.getType());
            assertEquals("com.ralravik.crowd.fileprovider", installer.getData().getAuthority());
        } finally {
            shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(false);   // Robolectric keeps it across tests
        }
    }

    @Test
    public void refusingTheInstallPermissionClosesTheInstallScreen() throws Exception {
        // The path points to no file, because the install screen is refused before it ever uses
        // the path.
        Intent handOver = new Intent(app, UnknownAppInstallActivity.class).putExtra("appUrl", "/tmp/none.apk");
        UnknownAppInstallActivity install = Robolectric.buildActivity(UnknownAppInstallActivity.class, handOver).setup().get();
        // With the permission not granted, the prompt is shown during setup, and it is found by
        // its left button.
        Dialog prompt = AppHost.dialogWith(R.id.tv_left);
        assertNotNull(prompt);
        prompt.findViewById(R.id.tv_left).performClick();
        assertTrue(install.isFinishing());
        // Refusing starts nothing: no settings screen and no installer.
        assertNull(shadowOf(install).getNextStartedActivity());
    }
}
