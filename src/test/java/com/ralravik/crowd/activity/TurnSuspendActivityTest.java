/*
 * Opens the deferral form from the suspend button on the detail screen of an own rent listing.
 * Checks that the counter follows the reason's length and that back closes the form.
 */
package com.ralravik.crowd.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.TextView;

import com.ralravik.crowd.AppTestRunner;
import com.ralravik.crowd.R;
import com.ralravik.crowd.house.activity.Broker;
import com.ralravik.crowd.house.activity.MyZFHouseDetailsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import stubs.server.StandInServer;
import stubs.server.State;

/** The deferral form (转暂缓申请单) of an own rent listing: a reason box with its counter, no submit. */
@RunWith(AppTestRunner.class)
public class TurnSuspendActivityTest {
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
    public void countsTheReasonAsItIsTypedAndBackCloses() throws Exception {
        // This is a rent listing (rsType 1) in community 1004 with rent 3500 and no sale price,
        // owned by the signed-in broker. The detail screen counts as loaded once the rent price
        // text is filled.
        State.House h = Broker.own(server, 1004, 1, 0, 3500);
        MyZFHouseDetailsActivity detail = Broker.detail(MyZFHouseDetailsActivity.class, h, R.id.rent_price_txt);
        detail.findViewById(R.id.suspend_btn).performClick();
        TurnSuspendActivity form = Broker.next(detail, TurnSuspendActivity.class);
        assertEquals("转暂缓申请单", ((TextView) form.findViewById(R.id.tv_title)).getText().toString());

        EditText reason = form.findViewById(R.id.et_suspend_reason);
        TextView counter = form.findViewById(R.id.tv_word_count_tip);
        // The counter reads length/300. These four characters give 4/300, and the thirteen of the
        // next reason, counting the full-width comma, give 13/300.
        reason.setText("业主出国");
        assertEquals("4/300", counter.getText().toString());
        reason.setText("业主出国半年，暂不方便看房");
        assertEquals("13/300", counter.getText().toString());
        // An empty reason shows the limit hint instead of 0/300.
        reason.setText("");
        assertEquals("300字以内", counter.getText().toString());

        form.findViewById(R.id.iv_back).performClick();
        assertTrue(form.isFinishing());
    }
}
