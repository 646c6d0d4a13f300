/*
 * Robolectric tests of choosing a community, building, floor and room for
 * ReleaseHouseInfoActivity. Each runs after Broker.start has started the server, signed in the
 * seeded broker and stored the dictionary. The first test drives Broker.pickRoom from the publish
 * form and checks what the form fills in, including the refusal of a room already listed for sale.
 * The second opens the room list directly with rooms already chosen and checks what it broadcasts.
 * The third checks the empty and cleared states of the community search.
 */
package com.ralravik.crowd.house.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.ralravik.crowd.AppHost;
import com.ralravik.crowd.AppTestRunner;
import com.ralravik.crowd.house.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import stubs.server.StandInServer;
import stubs.server.State;

/** Picking community, building, floor and room for the publish form. */
@RunWith(AppTestRunner.class)
public class BuildingListActivityTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = Broker.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void picksTwoRoomsForTheFormAndRefusesOneAlreadyListed() throws Exception {
        ReleaseHouseInfoActivity form = Robolectric.buildActivity(ReleaseHouseInfoActivity.class).setup().get();
        // Positions are zero-based: building 0, floor 2 and room 0 come out as 1栋, 3层 and 301.
        // Area and property type are filled once the room's details arrive.
        Broker.pickRoom(form, "海岸", 0, 2, 0);
        AppHost.waitFor(() -> form.indoorAreaEdit.length() > 0);
        assertEquals("海岸城花园", form.buildingNameText.getText().toString());
        assertEquals("深圳-南山区-科技园", form.regionText.getText().toString());
        assertEquals("1栋  3层  301", form.roomNumberText.getText().toString());
        assertEquals("62.3", form.indoorAreaEdit.getText().toString());
        assertEquals("住宅", form.propertyTypeText.getText().toString());

        Broker.pickRoom(form, "花园城", 1, 0, 1);
        // A second pick replaces the first one; a room count of 3 shows that its details have
        // arrived.
        AppHost.waitFor(() -> "3".equals(form.roomEdit.getText().toString()));
        assertEquals("蛇口花园城", form.buildingNameText.getText().toString());
        assertEquals("2栋  1层  102", form.roomNumberText.getText().toString());

        // a room already listed for sale, picked for a sale: refused, the room stays unchosen
        State.House listed = server.state.houses.values().stream().filter(h -> h.comId == 1001 && h.rsType == 2).findFirst().get();
        // The positions come from the listed room's ids. For building id 10011 and room id
        // 100110102: 10011 % 10 - 1 gives building 0, 100110102 / 100 % 100 - 1 gives floor 0, and
        // 100110102 % 100 - 1 gives room 1.
        Broker.pickRoom(form, "海岸", listed.dgId % 10 - 1, listed.fhId / 100 % 100 - 1, listed.fhId % 100 - 1);
        AppHost.waitFor(() -> AppHost.dialogWith(R.id.dialog_msg) != null);
        TextView message = AppHost.dialogWith(R.id.dialog_msg).findViewById(R.id.dialog_msg);
        assertTrue(message.getText().toString().startsWith("该房源在系统已存在"));
        // After the refusal the room text is empty.
        assertEquals("", form.roomNumberText.getText().toString());
    }

    @Test
    public void otherCallersCheckTheRoomsAlreadyChosenThemselves() throws Exception {
        // Opened directly with type 3 on building 10011 and floor 1001101, the list shows that
        // floor's rooms. arrayList holds the ids the caller has already chosen.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BuildingListActivity.class)
                .putExtra("type", 3).putExtra("dgId", "10011").putExtra("lcId", "1001101").putExtra("dgName", "1栋")
                .putExtra("lcName", "1层").putStringArrayListExtra("arrayList", new ArrayList<>(List.of("100110101")));
        BuildingListActivity rooms = Robolectric.buildActivity(BuildingListActivity.class, intent).setup().get();
        AppHost.waitFor(() -> rooms.adapter.getCount() == 2);

        // Room 100110101 at position 0 is already in arrayList, so a toast refuses it and nothing
        // is broadcast.
        rooms.listView.performItemClick(null, 0, 0);
        assertEquals("亲，你已经选择该房源，请选择其他房源！", ShadowToast.getTextOfLatestToast());
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().isEmpty());

        // The free room at position 1 is sent as a broadcast carrying its fhId and isLupan "1".
        rooms.listView.performItemClick(null, 1, 1);
        Intent sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
        assertEquals("100110102", sent.getStringExtra("fhId"));
        assertEquals("1", sent.getStringExtra("isLupan"));
    }

    @Test
    public void searchWithoutHitsShowsTheEmptyViewAndAClearedBoxHidesTheList() throws Exception {
        SearchBuildingActivity finder = Robolectric.buildActivity(SearchBuildingActivity.class).setup().get();
        finder.searchEditText.setText("不存在的小区");
        AppHost.waitFor(() -> finder.emptyLayout.getVisibility() == View.VISIBLE);
        // The request count is taken once the empty view shows. Clearing the box afterwards sends
        // no further request, hides both the list and the empty view, and sets no result.
        int sent = server.state.requests().size();
        finder.searchEditText.setText("");
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, finder.recyclerView.getVisibility());
        assertEquals(View.GONE, finder.emptyLayout.getVisibility());
        assertEquals(sent, server.state.requests().size());
        assertNull(shadowOf(finder).getResultIntent());
    }
}
