/*
 * Exercises the follow-up log of an own listing. It opens the log from the detail page with an
 * empty list, then writes notes through the write screen. A note under ten characters, or one that
 * is only blank, is refused with a toast. A seeded log of twelve entries is paged ten at a time.
 * The list activity is driven through a controller: it is paused while the write screen is in
 * front and resumed afterwards, as on a return from that screen.
 */
package com.ralravik.crowd.house.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.ralravik.crowd.AppHost;
import com.ralravik.crowd.AppTestRunner;
import com.alibaba.fastjson.JSON;
import com.ralravik.crowd.house.R;
import com.ralravik.crowd.house.entity.HouseFollowEntity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import stubs.server.StandInServer;
import stubs.server.State;

/** The follow-up log of an own listing, and writing to it. */
@RunWith(AppTestRunner.class)
public class HouseFollowActivityTest {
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
    public void writesTwoFollowUpsFromTheDetailPage() throws Exception {
        State.House h = Broker.own(server, 1002, 2, 420, 0);
        MyESFHouseDetailsActivity detail = Broker.detail(MyESFHouseDetailsActivity.class, h, R.id.tv_price);
        detail.findViewById(R.id.tv_follow).performClick();
        // The list screen is built from the intent the follow tap started, so it gets whatever
        // extras the detail page put there.
        ActivityController<HouseFollowActivity> list = Robolectric.buildActivity(HouseFollowActivity.class, shadowOf(detail).getNextStartedActivity()).setup();
        AppHost.waitFor(() -> list.get().emptyView.getVisibility() == View.VISIBLE);

        // Three notes of 8, 17 and 15 characters. The first fails the 10-character minimum, and
        // the other two are saved. So the log ends with two entries, with the last saved one
        // first.
        for (String note : new String[]{"业主周末可以看房", "带客户看房，客户对户型满意，考虑中", "业主同意价格小幅议价，本周再约"}) {
            list.get().writeButton.performClick();
            WriteFollowActivity write = Broker.next(list.get(), WriteFollowActivity.class);
            // The list is paused while the write screen is on top. The resume at the end of each
            // pass brings it back to the foreground.
            list.pause();
            write.contentEdit.setText(note);
            write.saveView.performClick();
            if (note.length() < 10) {
                assertEquals("文字跟进需填写10~300个字，请修改", ShadowToast.getTextOfLatestToast());
                assertFalse(write.isFinishing());
                // A refused note leaves the write screen open, so the test finishes it by hand.
                write.finish();
            } else {
                AppHost.waitFor(write::isFinishing);
                assertEquals("跟进保存成功", ShadowToast.getTextOfLatestToast());
            }
            list.resume();
        }
        HouseFollowActivity follow = list.get();
        AppHost.waitFor(() -> follow.adapter.getItemCount() == 2);
        assertEquals("业主同意价格小幅议价，本周再约", follow.adapter.datas.get(0).getContent());
        assertEquals(View.GONE, follow.emptyView.getVisibility());
        // The sample ids exceed int range (400000000101229 > 2147483647). The check proves id and
        // fhId are held as longs without truncation.
        HouseFollowEntity sample = JSON.parseObject("{\"datas\":[{\"id\":400000000101229,\"fhId\":50000000123413}]}", HouseFollowEntity.class);
        assertEquals(List.of(400000000101229L, 50000000123413L), List.of(sample.getDatas().get(0).getId(), sample.getDatas().get(0).getFhId()));   // ids the size of the server's
    }

    @Test
    public void pagesTenAtATimeAndRefusesAnEmptyNote() throws Exception {
        State.House h = Broker.own(server, 1002, 2, 420, 0);
        // Twelve entries are two more than a page of ten, so exactly one loadMore is needed to
        // show them all.
        for (int i = 1; i <= 12; i++) {
            server.state.followLogs.add(log(h.fhId, i));
        }
        // Opens the list directly, skipping the detail page, with fhId passed as a string extra.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), HouseFollowActivity.class).putExtra("fhId", String.valueOf(h.fhId));
        HouseFollowActivity follow = Robolectric.buildActivity(HouseFollowActivity.class, open).setup().get();
        AppHost.waitFor(() -> follow.adapter.getItemCount() == 10);
        follow.recyclerView.loadMore();   // the list scrolled to its end
        AppHost.waitFor(() -> follow.adapter.getItemCount() == 12);
        // Entry 1, the oldest by createDate, is expected last, at index 11 after the second page.
        assertEquals("第1条跟进：业主在家，随时可以看房", follow.adapter.datas.get(11).getContent());

        follow.writeButton.performClick();
        WriteFollowActivity write = Broker.next(follow, WriteFollowActivity.class);
        // Whitespace alone counts as empty and gets its own toast, different from the length
        // message. The server log stays at twelve.
        write.contentEdit.setText("   ");
        write.saveView.performClick();
        assertEquals("请输入跟进内容", ShadowToast.getTextOfLatestToast());
        assertEquals(12, server.state.followLogsOf(h.fhId).size());
    }

    /**
     * createDate is 1,700,000,000,000 + n × 60,000 ms, so entry 3 is two minutes after entry 1.
     */
    private static State.FollowLog log(int fhId, int n) {
        State.FollowLog f = new State.FollowLog();
        f.id = n;
        f.fhId = fhId;
        f.type = 1;
        f.content = "第" + n + "条跟进：业主在家，随时可以看房";
        f.createId = "agent";
        f.createName = "张伟";
        f.createDate = 1_700_000_000_000L + n * 60_000L;
        return f;
    }
}
