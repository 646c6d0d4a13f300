package com.ralravik.crowd.house.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import com.ralravik.crowd.AppTestRunner;
import com.ralravik.crowd.house.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import stubs.server.StandInServer;
import stubs.server.State;

/** The viewing (带看) records of an own listing, opened from its detail page. */
@RunWith(AppTestRunner.class)
public class DaiKanJiLuActivityTest {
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
    public void showsTheViewingsOfAListingAndNothingForOneNobodyViewed() throws Exception {
        State.House viewed = Broker.own(server, 1001, 2, 650, 0);
        // The recent viewing is two days back, inside a seven-day window. The second is 22 days
        // back, outside it. That is why the seven-day count below is 1 and the total is 2.
        long recent = System.currentTimeMillis() - 2 * 86_400_000L;
        viewed.viewings.put(recent, "10001");
        viewed.viewings.put(recent - 20 * 86_400_000L, "10002");
        MyESFHouseDetailsActivity detail = Broker.detail(MyESFHouseDetailsActivity.class, viewed, R.id.tv_see_record);
        TextView record = detail.findViewById(R.id.tv_see_record);
        // The expected date is formatted in the Shanghai zone so the assertion does not depend on
        // the machine's default zone. Near midnight the two zones can fall on different days.
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        day.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
        assertEquals("最近带看" + day.format(new Date(recent)), record.getText().toString());

        record.performClick();
        DaiKanJiLuActivity records = Broker.next(detail, DaiKanJiLuActivity.class);
        assertEquals("1", records.count7DayTv.getText().toString());
        assertEquals("2", records.countAllTv.getText().toString());
        View first = Broker.row(records.recyclerView, 0);
        View second = Broker.row(records.recyclerView, 1);
        assertEquals("张伟", ((TextView) first.findViewById(R.id.m_nameText)).getText().toString());
        assertEquals("李娜", ((TextView) second.findViewById(R.id.m_nameText)).getText().toString());
        assertEquals(View.VISIBLE, first.findViewById(R.id.layout_content).getVisibility());
        assertEquals(View.GONE, second.findViewById(R.id.layout_content).getVisibility());

        MyESFHouseDetailsActivity quiet = Broker.detail(MyESFHouseDetailsActivity.class, Broker.own(server, 1002, 2, 420, 0), R.id.tv_see_record);
        TextView none = quiet.findViewById(R.id.tv_see_record);
        assertEquals("暂无带看", none.getText().toString());
        Thread.sleep(510);   // the detail page ignores a tap within 500 ms of the last one
        none.performClick();
        // getNextStartedActivity returns null when no intent was started, so this proves the
        // placeholder tap launched nothing.
        assertNull(shadowOf(quiet).getNextStartedActivity());
    }
}
