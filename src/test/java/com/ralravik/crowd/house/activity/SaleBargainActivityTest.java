/*
 * Covers price changes on a listing: SaleBargainActivity for the sale price and
 * RentBargainActivity for the rent, opened from the owner's detail page. setUp gives each test a
 * fresh server. The first test saves a new sale price and a new rent and checks the server and the
 * refreshed detail page. The second opens the sale form directly and checks the reason length, the
 * bad-price toasts and the confirm dialog for a large change.
 */
package com.ralravik.crowd.house.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.server.StandInServer;
import stubs.server.State;

/** Proposing a new sale or rent price from the listing's detail page. */
@RunWith(AppTestRunner.class)
public class SaleBargainActivityTest {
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
    public void changesTheSalePriceAndTheRentFromTheDetailPage() throws Exception {
        State.House sale = Broker.own(server, 1001, 2, 650, 0);
        MyESFHouseDetailsActivity detail = Broker.detail(MyESFHouseDetailsActivity.class, sale, R.id.tv_price);
        detail.findViewById(R.id.tv_bargain).performClick();
        SaleBargainActivity form = Broker.next(detail, SaleBargainActivity.class);
        // The current price is shown bare, without the 万 suffix.
        assertEquals("650", form.currentPriceView.getText().toString());
        form.priceInput.setText("600");
        // This reason is 4 characters, under the minimum of 10, so the submit is refused.
        form.reasonInput.setText("业主急售");
        form.submitButton.performClick();
        assertEquals("调价原因字数为10-300，请重新输入", ShadowToast.getTextOfLatestToast());
        form.reasonInput.setText("业主急售，希望本月内成交");
        // The new reason is 12 characters, counted against a limit of 300.
        assertEquals("12/300", form.wordCountView.getText().toString());
        form.submitButton.performClick();
        AppHost.waitFor(form::isFinishing);
        assertEquals("新增调价保存成功", ShadowToast.getTextOfLatestToast());
        assertEquals(600, sale.salePrice, 0);
        TextView price = detail.findViewById(R.id.tv_price);
        // The detail page refreshes to the saved price, 600 shown as 600万.
        AppHost.waitFor(() -> "600万".contentEquals(price.getText()));

        // A house with both a sale price, 1350, and a rent, 18000.
        State.House both = Broker.own(server, 1003, 3, 1350, 18000);
        MyESFHouseDetailsActivity second = Broker.detail(MyESFHouseDetailsActivity.class, both, R.id.tv_price);
        Thread.sleep(510);   // the detail page ignores a tap within 500 ms of the last one
        // On a house with both prices, option 1 after the bargain tap leads to the rent form.
        Broker.pick(second, R.id.tv_bargain, 1);
        RentBargainActivity rent = Broker.next(second, RentBargainActivity.class);
        rent.priceInput.setText("17000");
        // 13 characters, inside the 10 to 300 range.
        rent.reasonInput.setText("周边租金下调，调整租金价格");
        rent.submitButton.performClick();
        AppHost.waitFor(rent::isFinishing);
        assertEquals(17000, both.rentPrice, 0);
        // One change recorded by each form.
        assertEquals(2, server.state.priceChanges.size());
    }

    @Test
    public void aLargeChangeAsksFirstAndBadPricesAreRefused() throws Exception {
        State.House sale = Broker.own(server, 1001, 2, 650, 0);
        // Every extra is passed as a string, as the detail page would pass it.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), SaleBargainActivity.class)
                .putExtra("fhId", String.valueOf(sale.fhId)).putExtra("price", "650").putExtra("entrustId", String.valueOf(sale.saleEntrustId));
        SaleBargainActivity form = Robolectric.buildActivity(SaleBargainActivity.class, open).setup().get();
        // An 11-character reason, valid, so only the price causes the toasts below.
        form.reasonInput.setText("业主换房，急需资金周转");
        // In order: an empty price, a leading zero, and 1000000, which is above 999999.99.
        for (String[] bad : new String[][]{{"", "新的调价不能为空"}, {"0650", "新的调价输入有误，请重新输入"},
                {"1000000", "调价在1.00~999999.99之间，并且只能有2位小数，请重新输入"}}) {
            form.priceInput.setText(bad[0]);
            form.submitButton.performClick();
            assertEquals(bad[1], ShadowToast.getTextOfLatestToast());
        }

        form.priceInput.setText("400");
        form.submitButton.performClick();
        AppHost.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog ask = ShadowDialog.getLatestDialog();
        // 400 against the current 650 is a drop of 250, about 38 percent, which is over the 20
        // percent that asks first.
        assertTrue(((TextView) ask.findViewById(R.id.dialog_msg)).getText().toString().startsWith("调价幅度超过20%"));
        // The left button cancels the change, and the server price stays at 650.
        ask.findViewById(R.id.tv_left).performClick();
        assertFalse(ask.isShowing());
        assertEquals(650, sale.salePrice, 0);

        form.submitButton.performClick();
        // A second submit asks again in a new dialog; this time the right button confirms.
        AppHost.waitFor(() -> ShadowDialog.getLatestDialog() != ask && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_right).performClick();
        AppHost.waitFor(form::isFinishing);
        assertEquals(400, sale.salePrice, 0);
    }
}
