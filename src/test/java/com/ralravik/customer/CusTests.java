package com.ralravik.customer;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralravik.crowd.AppHost;

import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import stubs.server.StandInServer;
import unnamed.CommonDialog;

/** What the customer tests share: the seeded broker signed in against the stand-in, and finding views by their text. */
public final class CusTests {
    private CusTests() {
    }

    /** Starts the stand-in, signed in as its seeded broker. */
    public static StandInServer signIn() throws Exception {
        StandInServer server = AppHost.startServer();
        AppHost.signedIn(server, StandInServer.SEED_MOBILE);
        return server;
    }

    /** The visible view whose text is exactly {@code text}, or null. */
    public static TextView text(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) return null;
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return (TextView) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView t = text(((ViewGroup) root).getChildAt(i), text);
                if (t != null) return t;
            }
        }
        return null;
    }

    /** The newest CommonDialog still showing, or null. */
    public static CommonDialog commonDialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i) instanceof CommonDialog && shown.get(i).isShowing()) return (CommonDialog) shown.get(i);
        }
        return null;
    }
}
