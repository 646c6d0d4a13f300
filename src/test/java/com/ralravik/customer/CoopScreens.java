package com.ralravik.customer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.ralravik.common.entity.UserInfoEntity;
import com.ralravik.crowd.AppHost;
import com.ralravik.crowd.base.JJSApplication;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stubs.server.StandInServer;
import unnamed.UserPrefs;

/** What the cooperation tests share: the seeded broker signed in, and moving between screens as the system would. */
public final class CoopScreens {
    public final StandInServer server;
    private final Map<Activity, Intent> requests = new HashMap<>();

    /** Starts the stand-in and the app after consent (WelcomeActivity's flavor) with the seeded broker signed in. */
    public CoopScreens() throws Exception {
        server = AppHost.startServer();
        AppHost.signedIn(server, StandInServer.SEED_MOBILE);
        JJSApplication app = (JJSApplication) RuntimeEnvironment.getApplication();
        UserInfoEntity me = new UserInfoEntity();   // what MainActivity stores from account/queryLoginUser
        me.id = server.state.account(StandInServer.SEED_MOBILE).id;
        me.fullStatus = "4";
        UserPrefs.saveUserInfo(app, me);
        UserPrefs.saveCertificationStatus(app, "4");   // what MainActivity stores from account/certificationStatus
    }

    /** Opens the screen the activity started for a result (skipping permission requests). */
    public <T extends Activity> T follow(Activity from, Class<T> cls) {
        Intent next;
        do {
            next = shadowOf(from).getNextStartedActivityForResult().intent;
        } while (next.getComponent() == null);
        assertEquals(cls.getName(), next.getComponent().getClassName());
        T child = Robolectric.buildActivity(cls, next).setup().get();
        requests.put(child, next);
        return child;
    }

    /** Hands the finished screen's result back to the one that started it. */
    public void back(Activity parent, Activity child) {
        assertEquals(true, child.isFinishing());
        shadowOf(parent).receiveResult(requests.get(child), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        ShadowLooper.idleMainLooper();
    }

    /** Waits until a visible text holds {@code text}, then clicks it (or the clickable view around it). */
    public static void tap(View root, String text) throws InterruptedException {
        View v = await(root, text);
        while (!v.isClickable()) v = (View) v.getParent();
        v.performClick();
        ShadowLooper.idleMainLooper();
    }

    public static void tap(Activity activity, String text) throws InterruptedException {
        tap(activity.getWindow().getDecorView(), text);
    }

    public static View await(View root, String text) throws InterruptedException {
        View[] found = new View[1];
        AppHost.waitFor(() -> (found[0] = find(root, text)) != null);
        return found[0];
    }

    /** Waits for the newest dialog on screen to show {@code text}, and returns it. */
    public static Dialog awaitDialog(String text) throws InterruptedException {
        AppHost.waitFor(() -> dialog() != null && find(dialog().getWindow().getDecorView(), text) != null);
        return dialog();
    }

    /** The newest dialog still showing. */
    public static Dialog dialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) if (shown.get(i).isShowing()) return shown.get(i);
        return null;
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The first visible non-editable text that holds {@code text}, or null. */
    public static View find(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && !(v instanceof EditText) && ((TextView) v).getText().toString().contains(text)) return v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            View f = find(((ViewGroup) v).getChildAt(i), text);
            if (f != null) return f;
        }
        return null;
    }
}
