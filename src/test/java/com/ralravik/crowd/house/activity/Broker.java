package com.ralravik.crowd.house.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.ralravik.common.db.DictBean;
import com.ralravik.crowd.AppHost;
import com.ralravik.crowd.base.JJSApplication;
import com.ralravik.crowd.house.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import stubs.server.StandInServer;
import stubs.server.State;

/** The host of the own-listing screens: the stand-in, the app started and signed in as the seeded broker. */
public final class Broker {
    private Broker() {
    }

    /** Starts the stand-in and the app (after consent), signs in the seeded broker and stores the dictionary. */
    public static StandInServer start() throws Exception {
        StandInServer server = AppHost.startServer();
        AppHost.signedIn(server, StandInServer.SEED_MOBILE);
        JJSApplication app = (JJSApplication) RuntimeEnvironment.getApplication();
        // what DictRepository.downloadDictFromServer stores, from the stand-in's copy of the file
        try (InputStream in = new URL(server.baseUrl() + "/fangyuan-dict-source.json").openStream()) {
            app.getDaoSession().getDictBeanDao().insertInTx(
                    JSON.parseArray(new String(in.readAllBytes(), StandardCharsets.UTF_8), DictBean.class));
        }
        return server;
    }

    /** A listing the broker entrusted (rsType 1 rent, 2 sale, 3 both). */
    public static State.House own(StandInServer server, int comId, int rsType, double salePrice, double rentPrice) {
        synchronized (server.state) {
            State.House h = server.state.addHouse(comId, rsType, salePrice, rentPrice);
            h.ownerAccountId = server.state.account(StandInServer.SEED_MOBILE).id;
            return h;
        }
    }

    /** Opens the detail screen of an own listing and waits until the stand-in's detail fills the view {@code loadedId}. */
    public static <T extends Activity> T detail(Class<T> screen, State.House h, int loadedId) throws Exception {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), screen)
                .putExtra("houseId", String.valueOf(h.fhId)).putExtra("comId", String.valueOf(h.comId));
        T detail = Robolectric.buildActivity(screen, open).setup().get();
        TextView loaded = detail.findViewById(loadedId);
        AppHost.waitFor(() -> loaded.length() > 0);
        return detail;
    }

    /** Opens the activity that {@code from} started last, with its intent. */
    public static <T extends Activity> T next(Activity from, Class<T> cls) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** The community, building, floor and room pick as the form reaches it: 楼盘名称 → community search → the first hit; 栋阁房号 → building → floor → room (positions). */
    static void pickRoom(ReleaseHouseInfoActivity form, String search, int building, int floor, int room) throws Exception {
        form.findViewById(R.id.belong_build).performClick();
        Intent searchIntent = shadowOf(form).peekNextStartedActivityForResult().intent;
        SearchBuildingActivity finder = Broker.next(form, SearchBuildingActivity.class);
        finder.searchEditText.setText(search);
        AppHost.waitFor(() -> finder.adapter.getItemCount() > 0);
        tap(finder.recyclerView, 0);
        shadowOf(form).receiveResult(searchIntent, Activity.RESULT_OK, shadowOf(finder).getResultIntent());
        form.findViewById(R.id.ling).performClick();
        BuildingListActivity step = Broker.next(form, BuildingListActivity.class);
        int[] picks = {building, floor, room};
        for (int i = 0; i < picks.length; i++) {
            BuildingListActivity list = step;
            AppHost.waitFor(() -> list.adapter.getCount() > 0);
            list.listView.performItemClick(null, picks[i], picks[i]);
            if (i < 2) {
                step = Broker.next(list, BuildingListActivity.class);
            }
        }
    }

    /** Taps the row at the position of a RecyclerView. */
    static void tap(RecyclerView list, int position) {
        row(list, position).performClick();
    }

    /** The row at the position of a RecyclerView, laid out on a 1080 x 1920 screen. */
    static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Taps the row, then the item at {@code position} of the list sheet it opens. */
    static void pick(FragmentActivity activity, int rowId, int position) {
        activity.findViewById(rowId).performClick();
        ShadowLooper.idleMainLooper();
        DialogFragment sheet = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("BottomSheetBaseFragment");
        ListView list = sheet.getDialog().findViewById(R.id.apply_expand_view_list);
        list.performItemClick(list.getChildCount() > position ? list.getChildAt(position) : (View) null, position, position);
        ShadowLooper.idleMainLooper();
    }
}
