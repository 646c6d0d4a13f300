/*
 * Drives the owner list of one of the account's own listings, with Robolectric activities talking
 * to a fresh local server whose state the tests seed and read. Each test opens OwnerListActivity,
 * either from the detail page's owner link or from an Intent carrying fhId. It then reaches
 * AddOwnerActivity through add or open, which both go through start, fills and submits the form,
 * and hands off to save. save waits for the form to finish, checks its toast and resumes the list
 * so it reloads. The list controller is paused while a form is up and resumed after it, and
 * assertions check both the screens and the server's owner records.
 */
package com.ralravik.crowd.house.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ralravik.crowd.AppHost;
import com.ralravik.crowd.AppTestRunner;
import com.ralravik.crowd.house.R;
import com.ralravik.crowd.house.entity.OwnerListEntity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.server.StandInServer;
import stubs.server.State;

/** The owners of an own listing (业主列表 on its detail page): add, edit and delete. */
@RunWith(AppTestRunner.class)
public class OwnerListActivityTest {
    /**
     * Set in setUp and stopped in tearDown, so owners added by one test never reach the next.
     */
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
    public void addsTwoOwnersFromTheDetailPage() throws Exception {
        State.House h = Broker.own(server, 1001, 2, 650, 0);
        MyESFHouseDetailsActivity detail = Broker.detail(MyESFHouseDetailsActivity.class, h, R.id.tv_price);
        detail.findViewById(R.id.tv_owner_list).performClick();
        // The click only records the Intent, because Robolectric does not launch activities
        // itself; the test builds OwnerListActivity from that recorded Intent.
        ActivityController<OwnerListActivity> list = Robolectric.buildActivity(OwnerListActivity.class, shadowOf(detail).getNextStartedActivity()).setup();
        // A new listing has no owners, so the empty view shows once the first load is done;
        // waiting on it also keeps the first add from racing that load.
        AppHost.waitFor(() -> list.get().emptyView.getVisibility() == View.VISIBLE);

        AddOwnerActivity first = add(list);
        // The given name is left empty here, so the first submit stops at the name check; the
        // second submit goes through after the name is set.
        fill(first, 0, "陈", "", "13911112222");
        first.submitButton.performClick();
        assertEquals("请输入真实名", ShadowToast.getTextOfLatestToast());
        first.nameEdit.setText("东");
        first.submitButton.performClick();
        save(list, first, "新增业主成功");

        AddOwnerActivity second = add(list);
        // Owner type index 1 is the one the list later shows as 业主亲属 in row 1.
        fill(second, 1, "陈", "晓", "13933334444");
        // Picking an id type makes the id number required, so the first submit is refused until a
        // number is typed.
        Broker.pick(second, second.idTypeLayout.getId(), 0);
        second.submitButton.performClick();
        assertEquals("请输入证件号码", ShadowToast.getTextOfLatestToast());
        second.idNumberEdit.setText(State.withIdChecksum("44030519900501002"));
        second.submitButton.performClick();
        save(list, second, "新增业主成功");

        OwnerListActivity owners = list.get();
        // Each save resumes the list, which reloads it; after two saves the list holds two owners
        // and hides the empty view.
        AppHost.waitFor(() -> owners.owners.size() == 2);
        assertEquals(View.GONE, owners.emptyView.getVisibility());
        // getView builds a fresh row for position 1, the second owner, whose name shows as surname
        // followed by given name.
        View row = owners.adapter.getView(1, null, null);
        assertEquals("陈晓", ((TextView) row.findViewById(R.id.owner_item_name)).getText().toString());
        assertEquals("业主亲属", ((TextView) row.findViewById(R.id.owner_item_type)).getText().toString());
        assertEquals("13933334444", ((TextView) row.findViewById(R.id.owner_item_phone)).getText().toString());
        // The sample contact id 1536000000112 is above the int limit of 2147483647, so it reads
        // back right only if OwnerListEntity keeps contact ids as long.
        OwnerListEntity sample = JSONArray.parseArray("[{\"contact\":[{\"id\":1536000000112,\"contact\":\"13933334444\"}]}]", OwnerListEntity.class).get(0);
        assertEquals(1536000000112L, sample.contact.get(0).getId());   // an id the size of the server's
    }

    @Test
    public void editsAnOwnerAndDeletesItOnlyWithAReason() throws Exception {
        State.House h = Broker.own(server, 1001, 2, 650, 0);
        // The owner is put straight into server state with a single contact whose id is 78,
        // created by the seeded account, so the list starts with exactly one row.
        State.Owner o = new State.Owner();
        o.id = 77;
        o.fhId = h.fhId;
        o.titles = 1;
        o.surname = "陈";
        o.name = "东";
        o.linkManType = JSONObject.parseObject("{\"value\":1,\"name\":\"业主\"}");
        o.contacts = JSONArray.parseArray("[{\"id\":78,\"intlPhoneCode\":\"+86\",\"contact\":\"13911112222\",\"type\":{\"value\":162,\"name\":\"手机\"}}]");
        o.createId = server.state.account(StandInServer.SEED_MOBILE).id;
        server.state.owners.put(o.id, o);
        // fhId travels as a string extra; opening the list this way skips the detail page.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), OwnerListActivity.class).putExtra("fhId", String.valueOf(h.fhId));
        ActivityController<OwnerListActivity> list = Robolectric.buildActivity(OwnerListActivity.class, open).setup();
        AppHost.waitFor(() -> list.get().owners.size() == 1);

        AddOwnerActivity edit = open(list);
        assertEquals("编辑业主", edit.titleText.getText().toString());
        // Edit mode fills the first phone row from the stored contact.
        assertEquals("13911112222", ((EditText) edit.phoneContainer.getChildAt(0).findViewById(R.id.edit_tel_number)).getText().toString());
        edit.nameEdit.setText("东升");
        edit.submitButton.performClick();
        save(list, edit, "编辑业主成功");
        assertEquals("东升", o.name);
        // The contact still has id 78 after the edit, so saving updated the existing contact
        // rather than storing it under a new id.
        assertEquals(78, o.contacts.getJSONObject(0).getIntValue("id"));

        AddOwnerActivity delete = open(list);
        delete.deleteButton.performClick();
        // The delete button opens a reason dialog; confirming with an empty reason only shows a
        // toast, and the dialog stays open.
        Dialog reason = ShadowDialog.getLatestDialog();
        reason.findViewById(R.id.tv_sure).performClick();
        assertEquals("请输入删除理由", ShadowToast.getTextOfLatestToast());
        assertTrue(reason.isShowing());
        ((EditText) reason.findViewById(R.id.et_delete_reason)).setText("业主已出售给他人");
        reason.findViewById(R.id.tv_sure).performClick();
        save(list, delete, "删除成功");
        assertTrue(o.deleted);
        // The server marks the owner deleted, and the reload on resume leaves the list empty, so
        // the empty view shows again.
        AppHost.waitFor(() -> list.get().owners.isEmpty());
        assertEquals(View.VISIBLE, list.get().emptyView.getVisibility());
    }

    private static AddOwnerActivity add(ActivityController<OwnerListActivity> list) throws Exception {
        list.get().findViewById(R.id.owner_list_add).performClick();
        return start(list);
    }

    private static AddOwnerActivity open(ActivityController<OwnerListActivity> list) throws Exception {
        // getView builds a row that is not attached to any list, so performClick reaches only a
        // click listener set on the row itself.
        list.get().adapter.getView(0, null, null).performClick();
        return start(list);
    }

    /**
     * Takes the form that the list just started and pauses the list the way leaving it would; save
     * resumes it later. It then waits for codesLoaded, so the pickers have their options before
     * fill picks by index.
     */
    private static AddOwnerActivity start(ActivityController<OwnerListActivity> list) throws Exception {
        AddOwnerActivity form = Broker.next(list.get(), AddOwnerActivity.class);
        list.pause();
        AppHost.waitFor(() -> form.codesLoaded);
        return form;
    }

    /**
     * type is an index into the owner type picker; the phone goes into the first phone row.
     */
    private static void fill(AddOwnerActivity form, int type, String surname, String name, String phone) {
        Broker.pick(form, form.ownerTypeLayout.getId(), type);
        form.surnameEdit.setText(surname);
        form.nameEdit.setText(name);
        form.maleRadio.setChecked(true);
        ((EditText) form.phoneContainer.getChildAt(0).findViewById(R.id.edit_tel_number)).setText(phone);
    }

    /** Waits for the form's answer to its last tap, then goes back to the list, which reloads. */
    private static void save(ActivityController<OwnerListActivity> list, AddOwnerActivity form, String toast) throws Exception {
        // The form finishes only after the server accepts it, so a refused submit makes this wait
        // fail instead of passing silently.
        AppHost.waitFor(form::isFinishing);
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
        list.resume();
    }
}
