/*
 * Boots the app from WelcomeActivity under Robolectric with native graphics against a running
 * StandInServer, then reports the first screen. Every visible, non-empty text is printed, and the
 * view tree is rendered to target/first-screen.png. If a dialog is showing after the first idle,
 * that dialog's window is reported instead of the activity's. The server is stopped in finally,
 * even when building or drawing throws.
 */
package com.ralravik.crowd;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralravik.crowd.activity.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;

import stubs.server.StandInServer;

/**
 * The start command (see README): boots the app from its manifest under Robolectric with the stand-in backend
 * running, prints the visible texts of the first screen (and of a dialog it shows) and writes target/first-screen.png.
 */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        // Only the routes are prepared here; signedIn is not called, so no token is saved before
        // the start.
        StandInServer server = AppHost.startServer();
        AppHost.scanRoutes(RuntimeEnvironment.getApplication());
        try {
            Activity activity = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
            // Idling runs the work posted during setup, so a dialog shown from it is already on
            // screen when the root is chosen.
            ShadowLooper.idleMainLooper();
            View root = ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                    ? ShadowDialog.getLatestDialog().getWindow().getDecorView() : activity.getWindow().getDecorView();
            System.out.println("== " + activity.getClass().getSimpleName() + " (backend " + server.baseUrl() + ")");
            printTexts(root);
            // The width is exactly 1080 and the height is at most 1920, so a short screen yields a
            // shorter bitmap; layout then uses the measured size.
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
            root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
            // The minimum of 1 keeps createBitmap from rejecting a zero width or height when
            // nothing measured.
            Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            // The path is relative to the working directory, so the target folder must already
            // exist there.
            try (FileOutputStream out = new FileOutputStream("target/first-screen.png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("== wrote target/first-screen.png");
        } finally {
            server.stop();
        }
    }

    /**
     * Walks the tree depth first. An invisible or gone view returns before its children, so its
     * whole subtree is left out.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
