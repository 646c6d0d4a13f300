/*
 * Tests 我的合作 inside MainActivity. A ViewPager holds one MyCooperationStatusFragment per state, and
 * each loads its rows from the server. Tests change cooperations through State's invite,
 * agentAccept, agentRefuse and agentCloseDeal, or by setting fields directly. They then open the
 * tab with openCooperationTab and read each row as an "agent customer" pair. Covered: the ended
 * page's filters, paging, the intent parceled to the assessment screen, and restoring and
 * reloading a page.
 */
package com.ralravik.customer.fragment;

import static com.ralravik.customer.CoopScreens.find;
import static com.ralravik.customer.CoopScreens.tap;
import static com.ralravik.customer.CoopScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Parcel;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.ralravik.crowd.AppHost;
import com.ralravik.crowd.AppTestRunner;
import com.ralravik.crowd.R;
import com.ralravik.crowd.activity.MainActivity;
import com.ralravik.customer.CoopScreens;
import com.ralravik.customer.activity.AssessCooperationActivity;
import com.ralravik.customer.activity.CooperationDetailActivity;
import com.ralravik.customer.adapter.MyCooPagerAdapter;
import com.ralravik.customer.entity.MyCooEntity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import stubs.server.StandInServer;
import stubs.server.State;

/** The customer tab's 我的合作, one list per state (邀请中 / 合作中 / 合作结束). */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "h1200dp")   // a tall screen, so that every row of a list is laid out
public class MyCooperationFragmentTest {
    private CoopScreens app;
    private State state;
    private MainActivity main;
    /**
     * Kept so a test can pause and resume MainActivity.
     */
    private ActivityController<MainActivity> controller;

    @Before
    public void setUp() throws Exception {
        app = new CoopScreens();
        state = app.server.state;
    }

    @After
    public void tearDown() {
        app.server.stop();
    }

    @Test
    public void listsEachStateAndOpensTheDetail() throws Exception {
        List<State.Customer> cus = state.customersOf(StandInServer.SEED_MOBILE);   // 刘先生, 赵女士
        // get(1) is 赵女士 and get(0) is 刘先生. Agent 10002 shows as 李娜 and 10003 as 王强.
        State.Coop toLi = state.invite(StandInServer.SEED_MOBILE, cus.get(1).id, "10002", 60, "福田看房");
        State.Coop toWang = state.invite(StandInServer.SEED_MOBILE, cus.get(0).id, "10003", 30, "罗湖看房");
        openCooperationTab();
        AppHost.waitFor(() -> rows().size() == 2);
        assertEquals(List.of("王强 刘先生", "李娜 赵女士"), rows());   // newest first
        // Accepting moves 李娜 to 合作中, next to the seed cooperation with 张伟. The refusal moves 王强 to
        // 合作结束.
        state.agentAccept(toLi.id);
        state.agentRefuse(toWang.id);

        tap(main, "合作中");
        AppHost.waitFor(() -> rows().size() == 2);
        assertEquals(List.of("李娜 赵女士", "张伟 刘先生"), rows());
        tap(main, "合作结束");
        AppHost.waitFor(() -> rows().equals(List.of("王强 刘先生")));
        // A refused cooperation shows 对方已拒绝 as its status.
        assertEquals("对方已拒绝", ((TextView) page().findViewById(R.id.tv_coo_status)).getText().toString());
        tap(page(), "王强");
        Intent detail = shadowOf(main).getNextStartedActivity();
        // Tapping a row opens the detail, passing the cooperation id as extra "id".
        assertEquals(List.of(CooperationDetailActivity.class.getName(), toWang.id),
                List.of(detail.getComponent().getClassName(), detail.getStringExtra("id")));
    }

    @Test
    public void theEndedListFiltersDealsAndThoseToRate() throws Exception {
        // The seed's running cooperation, 刘先生 with 张伟.
        State.Coop running = state.coopsOf(StandInServer.SEED_MOBILE).get(0);
        State.Coop other = state.invite(StandInServer.SEED_MOBILE, running.ptcId, "10002", 30, "南山看房");
        state.agentAccept(other.id);
        state.agentCloseDeal(running.id);   // 张伟: a deal
        other.state = "4";                  // 李娜: ended by both sides, no deal
        openCooperationTab();
        tap(main, "合作结束");
        AppHost.waitFor(() -> rows().size() == 2);
        // 已成交 keeps only the deal. A second tap turns the filter off.
        tap(page(), "已成交");
        AppHost.waitFor(() -> rows().equals(List.of("张伟 刘先生")));
        tap(page(), "已成交");   // off again
        AppHost.waitFor(() -> rows().size() == 2);
        // Once rated (pjStatus "1"), the deal still shows under 已成交, and 李娜 is left as the only
        // one to rate.
        running.pjStatus = "1";
        tap(page(), "已成交");
        AppHost.waitFor(() -> rows().equals(List.of("张伟 刘先生")));
        int sent = state.requests().size();
        tap(page(), "待评价");   // straight from the other box: only this filter is asked for
        AppHost.waitFor(() -> rows().equals(List.of("李娜 刘先生")));
        // Exactly one page query is sent after the switch, so moving between filters does not also
        // reload the unfiltered list.
        assertEquals(1, state.requests().stream().skip(sent).filter(r -> r.contains("queryPartTimeCooperatePage")).count());
        tap(page(), "写评价");
        Intent assess = shadowOf(main).getNextStartedActivity();
        assertEquals(AssessCooperationActivity.class.getName(), assess.getComponent().getClassName());
        assertEquals(other.id, ((MyCooEntity) assess.getSerializableExtra("entity")).getId());
        // With the coops emptied, the next 待评价 load shows 暂无数据 and drops the old row.
        state.coops.clear();
        tap(page(), "待评价");
        AppHost.waitFor(() -> find(page(), "暂无数据") != null);
        assertNull(find(page(), "李娜"));
    }

    @Test
    public void rateOpensTheAssessmentWithTheCooperationsSchedule() throws Exception {
        State.Coop withZhang = state.coopsOf(StandInServer.SEED_MOBILE).get(0);   // seed: 刘先生 with 张伟, "发起合作" on its schedule
        state.agentCloseDeal(withZhang.id);
        openCooperationTab();
        tap(main, "合作结束");
        AppHost.waitFor(() -> rows().equals(List.of("张伟 刘先生")));
        tap(page(), "写评价");
        Intent assess = shadowOf(main).getNextStartedActivity();
        Parcel parcel = Parcel.obtain();   // the system parcels the Intent on its way to the new screen
        assess.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Intent delivered = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        MyCooEntity entity = (MyCooEntity) delivered.getSerializableExtra("entity");
        // The schedule list must survive parceling for the assessment screen to get it.
        assertEquals(List.of(withZhang.id, "发起合作"), List.of(entity.getId(), entity.getScheduleInfoList().get(0).getScheduleTitle()));
        // The assessment screen is built from the parceled intent.
        AssessCooperationActivity a = Robolectric.buildActivity(AssessCooperationActivity.class, delivered).setup().get();
        assertEquals(List.of("写评价", "合作方：张伟", "姓名：刘先生"), List.of(text(a, R.id.top_text), text(a, R.id.tv_coo_name), text(a, R.id.tv_cus_name)));
    }

    @Test
    public void aPageKeepsItsStatusWhenRestoredAndReloadsItsFirstPageOnReturn() throws Exception {
        State.Customer cus = state.customersOf(StandInServer.SEED_MOBILE).get(0);
        // Six invitations for one customer fill a first page of five and a second page of one.
        for (int i = 0; i < 6; i++) state.invite(StandInServer.SEED_MOBILE, cus.id, "10002", 30, "看房" + i);
        openCooperationTab();
        MyCooperationStatusFragment inviting = fragment(0);
        AppHost.waitFor(() -> inviting.adapter.getItemCount() == 5);
        inviting.recyclerView.loadMoreView.getFooterView().performClick();
        AppHost.waitFor(() -> inviting.adapter.getItemCount() == 6);
        controller.pause().resume();   // back from a detail screen
        // On resume the page reloads only its first page, so the count falls back to five.
        AppHost.waitFor(() -> inviting.adapter.getItemCount() == 5);

        MyCooperationStatusFragment ended = fragment(2);
        // A page made again by the fragment factory gets only the ended page's arguments. Showing
        // head_view proves its status comes from those arguments.
        Fragment restored = main.getSupportFragmentManager().getFragmentFactory().instantiate(main.getClassLoader(), MyCooperationStatusFragment.class.getName());
        restored.setArguments(ended.getArguments());   // what the system hands a page it makes again
        main.getSupportFragmentManager().beginTransaction().add(restored, "restored").commitNow();
        assertEquals(View.VISIBLE, restored.getView().findViewById(R.id.head_view).getVisibility());
    }

    private void openCooperationTab() throws InterruptedException {
        // Builds MainActivity fresh, then switches to the customer tab and then to 我的合作.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        main.findViewById(R.id.home_tab_item_tv_cus).performClick();
        tap(main, "我的合作");
    }

    /** The page of 我的合作 at this position. */
    private MyCooperationStatusFragment fragment(int position) {
        // Reads the pager adapter's fragments list. Position 0 is the inviting page and 2 the
        // ended page, as the tests use them.
        return (MyCooperationStatusFragment) ((MyCooPagerAdapter) ((ViewPager) main.findViewById(R.id.viewpager)).getAdapter()).fragments.get(position);
    }

    /** The shown page of 我的合作. */
    private View page() {
        return fragment(((ViewPager) main.findViewById(R.id.viewpager)).getCurrentItem()).getView();
    }

    /** "agent customer" of each row on the shown page. */
    private List<String> rows() {
        RecyclerView list = page().findViewById(R.id.recyclerview);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // Rows without tv_name, or hidden ones, are skipped, so only shown cooperation rows
            // are listed.
            if (row.findViewById(R.id.tv_name) != null && row.getVisibility() == View.VISIBLE) {
                rows.add(((TextView) row.findViewById(R.id.tv_name)).getText() + " " + ((TextView) row.findViewById(R.id.tv_cus_name)).getText());
            }
        }
        return rows;
    }
}
