/*
 * Covers ReleaseHouseInfoActivity, the form for publishing a listing, reached from the + menu or
 * from a listing's edit link. setUp gives each test a fresh server. openFromMenu opens the form
 * through ActionMenuDialog and waits for it to be ready. Broker.pickRoom and fill then complete
 * it, and after each accepted submit the test reads the stored house by fhId through house and
 * follows the detail Intent. A separate test signs in an uncertified account to check the blocking
 * dialog, the rules link and that the receiver is let go on destroy.
 */
package com.ralravik.crowd.house.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.ralravik.common.base.ui.WebViewActivity;
import com.ralravik.crowd.AppHost;
import com.ralravik.crowd.AppTestRunner;
import com.ralravik.crowd.house.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stubs.server.StandInServer;
import stubs.server.State;
import unnamed.ActionMenuDialog;
import unnamed.UserPrefs;

/** Publishing a house from the + menu, and editing it from its detail page. */
@RunWith(AppTestRunner.class)
public class ReleaseHouseInfoActivityTest {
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
    public void publishesASaleAndARentFromThePlusMenu() throws Exception {
        ReleaseHouseInfoActivity sale = openFromMenu();
        // An empty form stops at the first check, the region.
        sale.submitButton.performClick();
        assertEquals("请选择区域地段", ShadowToast.getTextOfLatestToast());
        Broker.pickRoom(sale, "海岸", 0, 2, 0);
        fill(sale);
        sale.salePriceEdit.setText("650");
        // fill waits until the room pick has filled the indoor area, so clearing it here is what
        // makes the next submit stop at that field.
        sale.indoorAreaEdit.setText("");
        sale.submitButton.performClick();
        assertEquals("请输入套内面积", ShadowToast.getTextOfLatestToast());
        sale.indoorAreaEdit.setText("60");
        sale.submitButton.performClick();
        // The form finishes only on a successful save; it then starts the owner's sale detail
        // page.
        AppHost.waitFor(sale::isFinishing);
        assertEquals("保存成功！", ShadowToast.getTextOfLatestToast());
        Intent detail = shadowOf(sale).getNextStartedActivity();
        assertEquals(MyESFHouseDetailsActivity.class.getName(), detail.getComponent().getClassName());
        // The detail's houseId equals the stored house's fhId, 100110301, which house looks up
        // next.
        assertEquals("100110301", detail.getStringExtra("houseId"));
        State.House h = house(100110301);
        assertEquals(650, h.salePrice, 0);
        assertEquals(60, h.indoorArea, 0);
        assertEquals(server.state.account(StandInServer.SEED_MOBILE).id, h.ownerAccountId);
        MyESFHouseDetailsActivity shown = Robolectric.buildActivity(MyESFHouseDetailsActivity.class, detail).setup().get();
        TextView price = shown.findViewById(R.id.tv_price);
        // The detail shows the sale price with a 万 suffix, so 650 reads 650万.
        AppHost.waitFor(() -> "650万".contentEquals(price.getText()));

        ReleaseHouseInfoActivity rent = openFromMenu();
        rent.rentRadio.performClick();
        // Switching to rent sends a request ending in {"rsType":"1"}; waiting for it in the
        // server's request log keeps the picks below from racing its answer.
        AppHost.waitFor(() -> server.state.requests().stream().anyMatch(r -> r.endsWith("{\"rsType\":\"1\"}")));
        Broker.pickRoom(rent, "花园城", 1, 0, 1);
        fill(rent);
        Broker.pick(rent, R.id.lrent_rent, 0);
        rent.rentPriceEdit.setText("4200");
        Broker.pick(rent, R.id.lrent_pays, 1);
        Broker.pick(rent, R.id.lrent_payd, 0);
        rent.submitButton.performClick();
        AppHost.waitFor(rent::isFinishing);
        Intent rentDetail = shadowOf(rent).getNextStartedActivity();
        assertEquals(MyZFHouseDetailsActivity.class.getName(), rentDetail.getComponent().getClassName());
        assertEquals(4200, house(100220102).rentPrice, 0);
        // Pays index 1 together with payd index 0 is stored as the pay method 押一付三.
        assertEquals("押一付三", house(100220102).payMethod);
    }

    @Test
    public void anUncertifiedBrokerMayNotPublishAndTheRulesPageOpens() throws Exception {
        // Signs in a different, non-seeded account, which the server does not treat as certified.
        UserPrefs.saveToken(RuntimeEnvironment.getApplication(), server.loginAs("13811112222"));
        ActivityController<ReleaseHouseInfoActivity> opened = Robolectric.buildActivity(ReleaseHouseInfoActivity.class).setup();
        ReleaseHouseInfoActivity form = opened.get();
        AppHost.waitFor(() -> AppHost.dialogWith(R.id.dialog_msg) != null);
        TextView message = AppHost.dialogWith(R.id.dialog_msg).findViewById(R.id.dialog_msg);
        assertEquals("完成实名认证和新手培训后才能委托房源", message.getText().toString());
        // The form stays open behind the dialog, but its submit button is disabled.
        assertFalse(form.submitButton.isEnabled());

        form.ruleText.performClick();
        Intent rules = shadowOf(form).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), rules.getComponent().getClassName());
        // The rules page URL is the server base URL plus the rule path, shown in WebViewActivity.
        assertEquals(server.baseUrl() + "/crowd-sourcing-api/wap/queryEntrustRule", rules.getStringExtra("url"));
        // Running the full teardown checks that destroy unregisters the form's HouseAddReceiver
        // from the application.
        opened.pause().stop().destroy();
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream()
                .anyMatch(r -> r.broadcastReceiver instanceof ReleaseHouseInfoActivity.HouseAddReceiver));   // the closed form is let go
    }

    @Test
    public void editsTheListingFromItsDetailPage() throws Exception {
        State.House h = Broker.own(server, 1003, 2, 1200, 0);
        MyESFHouseDetailsActivity detail = Broker.detail(MyESFHouseDetailsActivity.class, h, R.id.tv_orientation);
        detail.findViewById(R.id.ll_edit_info).performClick();
        ReleaseHouseInfoActivity form = Broker.next(detail, ReleaseHouseInfoActivity.class);
        // Edit mode fills the fields from the stored house, and the contact rows are hidden.
        assertEquals("南", form.orientationText.getText().toString());
        assertFalse(form.contactLayout.isShown());

        // Orientation index 8 is stored as code 77, which the detail page then shows as 南北.
        Broker.pick(form, R.id.ling_toe, 8);
        form.submitButton.performClick();
        AppHost.waitFor(form::isFinishing);
        assertEquals(77, h.orientation);
        TextView orientation = detail.findViewById(R.id.tv_orientation);
        AppHost.waitFor(() -> "南北".contentEquals(orientation.getText()));
    }

    private ReleaseHouseInfoActivity openFromMenu() throws Exception {
        // A bare Activity is enough to host the menu dialog.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ActionMenuDialog menu = new ActionMenuDialog(host);
        menu.show();
        menu.findViewById(unnamed.R.id.tvReleaseHouse).performClick();
        ReleaseHouseInfoActivity form = Broker.next(host, ReleaseHouseInfoActivity.class);
        // Submit is enabled and region data is loaded only when the form is ready for input.
        AppHost.waitFor(() -> form.regionLoaded && form.submitButton.isEnabled());
        return form;
    }

    /** The rows every type asks for, after the room has filled areas and room counts. */
    private void fill(ReleaseHouseInfoActivity form) throws Exception {
        AppHost.waitFor(() -> form.indoorAreaEdit.length() > 0);
        // Each pick chooses an option by index in the picker of the given row.
        Broker.pick(form, R.id.ling_toe, 1);
        Broker.pick(form, R.id.ling_fixup, 2);
        Broker.pick(form, R.id.ling_nowstatus, 0);
        Broker.pick(form, R.id.ling_cert, 0);
        Broker.pick(form, R.id.belong_build5, 0);
        form.surnameEdit.setText("陈");
        form.nameEdit.setText("东");
        form.maleRadio.setChecked(true);
        ((EditText) form.phoneContainer.getChildAt(0).findViewById(R.id.edit_tel_number)).setText("13911112222");
    }

    private State.House house(int fhId) {
        // get() throws NoSuchElementException if no house has that fhId, so a save that never
        // reached the server fails here.
        return server.state.houses.values().stream().filter(x -> x.fhId == fhId).findFirst().get();
    }
}
