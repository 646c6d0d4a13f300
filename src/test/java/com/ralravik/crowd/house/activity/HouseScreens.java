package com.ralravik.crowd.house.activity;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralravik.crowd.AppHost;

import org.robolectric.RuntimeEnvironment;

import stubs.server.StandInServer;
import stubs.server.State;
import unnamed.UserPrefs;

/**
 * What the app has stored once a broker has signed in (AppHost.signedIn) and MainActivity has saved his status
 * (account/queryLoginUser, account/certificationStatus), and the listings the house-screen tests open.
 */
final class HouseScreens {
    private HouseScreens() {
    }

    static void signIn(StandInServer server, String mobile, String certStatus) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        server.state.createAccount(mobile, certStatus);
        AppHost.signedIn(server, mobile);
        UserPrefs.setFullStatus(app, certStatus);
        UserPrefs.saveCertificationStatus(app, certStatus);
        UserPrefs.savePhone(app, mobile);
    }

    /** The n-th seeded listing of the community for sale (or for rent). */
    static State.House listing(StandInServer server, int comId, boolean sale, int n) {
        return server.state.houses.values().stream().filter(h -> h.comId == comId && (sale ? h.forSale() : h.forRent()))
                .skip(n).findFirst().orElseThrow();
    }

    static Intent detail(Class<?> screen, State.House h, String houseType) {
        return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("houseId", String.valueOf(h.id)).putExtra("houseType", houseType);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The first view under root showing exactly this text. */
    static View withText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
