package com.ralravik.crowd.house.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ralravik.common.base.ui.BaseApplication;
import com.ralravik.common.entity.EsfListBean;
import com.ralravik.crowd.AppHost;
import com.ralravik.crowd.activity.MainActivity;
import com.ralravik.crowd.house.utils.CitysLaodUitls;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.function.Supplier;
import java.util.stream.Collectors;

import stubs.server.StandInServer;
import unnamed.UserPrefs;

/** The main screen's House tab as a signed-in user reaches it, and moving through its screens as the system would. */
public final class HouseTab {
    public final MainActivity main;
    public EsfListFragment esf;
    public ZfListFragment zf;

    /** Signs in, loads the city table as WelcomeActivity does, opens the main screen and waits for both lists and the user's status. */
    public HouseTab(StandInServer server, String mobile) throws Exception {
        AppHost.signedIn(server, mobile);
        CitysLaodUitls.getInstance().loadLocaData();
        AppHost.waitFor(() -> BaseApplication.getInstance().getDaoSession().getCityBeanDao().count() > 0);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        for (Fragment f : main.houseFragment.getChildFragmentManager().getFragments()) {
            if (f instanceof EsfListFragment) esf = (EsfListFragment) f;
            if (f instanceof ZfListFragment) zf = (ZfListFragment) f;
        }
        AppHost.waitFor(() -> esf.queryParams != null && zf.queryParams != null && !server.state.requests().isEmpty()
                && !UserPrefs.getUserType(main).isEmpty() && !UserPrefs.getAuthStatus(main).isEmpty() && !esf.refreshLayout.isRefreshing());
        AppHost.waitFor(() -> esf.adapter.getItemCount() + esf.emptyLabel.getText().length() > 0
                && zf.adapter.getItemCount() + zf.emptyLabel.getText().length() > 0);
    }

    /** "community price" of each row. */
    public static List<String> rows(List<EsfListBean> items) {
        return items.stream().map(b -> b.comName + " " + (long) b.price).collect(Collectors.toList());
    }

    /** Waits until the rows are these. */
    public static void awaitRows(Supplier<List<EsfListBean>> items, String... expected) throws InterruptedException {
        try {
            AppHost.waitFor(() -> rows(items.get()).equals(List.of(expected)));
        } catch (AssertionError e) {
            assertEquals(List.of(expected), rows(items.get()));
        }
    }

    /** The row's view at this adapter position, scrolled onto the screen. */
    public static View row(androidx.recyclerview.widget.RecyclerView list, int position) {
        list.scrollToPosition(position);
        ShadowLooper.idleMainLooper();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Clicks a row of a list view. */
    public static void pick(ListView list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        ShadowLooper.idleMainLooper();
    }

    /** The newest dialog still showing, or null. */
    public static Dialog dialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) if (shown.get(i).isShowing()) return shown.get(i);
        return null;
    }

    /** Waits for a showing dialog with this text and returns it. */
    public static Dialog awaitDialog(String text) throws InterruptedException {
        AppHost.waitFor(() -> dialog() != null && find(dialog().getWindow().getDecorView(), text) != null);
        return dialog();
    }

    /** Clicks the visible text (or the clickable view around it). */
    public static void tap(View root, String text) {
        View v = find(root, text);
        while (!v.isClickable()) v = (View) v.getParent();
        v.performClick();
        ShadowLooper.idleMainLooper();
    }

    /** The first visible text view that holds this text, or null. */
    public static View find(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }

    /** The next activity this one started (for a result or not), checked to be of this class. */
    public static Intent next(Activity from, Class<?> cls) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), next.getComponent().getClassName());
        return next;
    }

    /** Opens the screen the activity started for a result. */
    public static <T extends Activity> T follow(Activity from, Class<T> cls) {
        return Robolectric.buildActivity(cls, next(from, cls)).setup().get();
    }

    /** Hands the finished screen's result back to the one that started it. */
    public static void back(Activity parent, Activity child) {
        assertEquals(true, child.isFinishing());
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        ShadowLooper.idleMainLooper();
    }
}
