/*
 * Drives the Customer tab of MainActivity against a local server that CusTests.signIn has already
 * signed in to. The tests tap buttons inside list rows, then check the toasts, dialogs and started
 * intents that follow, as well as the server's state. Each test must call openTab first: it builds
 * the activity, switches to the tab, finds the MyCusFragment child and waits for the expected
 * first page. The row, tap and followUp helpers can only reach rows that are laid out on screen.
 * Tests seed and read the server's shared state directly, and tearDown stops the server after
 * every test.
 */
package com.ralravik.customer.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ralravik.common.widget.loadmore.RecyclerViewFinal;

import com.ralravik.crowd.AppHost;
import com.ralravik.crowd.AppTestRunner;
import com.ralravik.crowd.activity.MainActivity;
import com.ralravik.customer.CusTests;
import com.ralravik.customer.R;
import com.ralravik.customer.activity.AddDemandActivity;
import com.ralravik.customer.activity.CooperationWithPeopleActivity;
import com.ralravik.customer.entity.MyCusEntity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import stubs.server.StandInServer;

/** The Customer tab's list of my customers, with its call, follow-up, cooperate and demand actions. */
@RunWith(AppTestRunner.class)
public class MyCusFragmentTest {
    /**
     * Returned by CusTests.signIn with a session already open; the tests edit its state before
     * openTab and read it back afterwards.
     */
    private StandInServer server;
    private MainActivity main;
    private MyCusFragment tab;
    private RecyclerViewFinal list;

    @Before
    public void setUp() throws Exception {
        server = CusTests.signIn();
        // Granted before any screen opens, so that tapping the phone button can start an
        // ACTION_CALL intent in the call test.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Opens the Customer tab and waits for its first page of {@code rows} customers. */
    private void openTab(int rows) throws Exception {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.tabCus.performClick();
        tab = (MyCusFragment) main.cusFragment.getChildFragmentManager().getFragments().stream()
                .filter(f -> f instanceof MyCusFragment).findFirst().get();
        list = tab.recyclerView;
        // The wait needs both conditions: the adapter count shows the page arrived, and more than
        // one laid-out child shows that row() has views to search.
        AppHost.waitFor(() -> tab.adapter.getItemCount() == rows && list.getChildCount() > 1);
        shadowOf(main).clearNextStartedActivities();   // the start's permission requests
    }

    private View row(String name) {
        // Scans only the attached children, so a customer scrolled out of view raises the
        // AssertionError. Children without a name view fail the null check and are skipped.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (row.findViewById(R.id.tv_cus_name) != null && name.equals(((TextView) row.findViewById(R.id.tv_cus_name)).getText().toString())) return row;
        }
        throw new AssertionError("no row " + name);
    }

    private void tap(String name, int action) throws Exception {
        row(name).findViewById(action).performClick();
        // Idling the main looper lets whatever the click posted, such as a dialog or a toast,
        // appear before the caller checks it.
        ShadowLooper.idleMainLooper();
    }

    private void followUp(String name, String text) throws Exception {
        tap(name, R.id.tv_add_genjin);
        // The helper fills the dialog's edit field and presses its right button; it does not wait
        // for the server's reply.
        Dialog dialog = CusTests.commonDialog();
        ((EditText) dialog.findViewById(R.id.edit)).setText(text);
        dialog.findViewById(R.id.tv_right).performClick();
    }

    @Test
    public void followsUpTwoCustomersFromTheList() throws Exception {
        openTab(2);
        followUp("赵女士", "");
        assertEquals("请输入跟进内容", ShadowToast.getTextOfLatestToast());
        // The empty submit leaves this dialog showing, so it is closed here before the next
        // follow-up opens a new one.
        CusTests.commonDialog().dismiss();

        followUp("赵女士", "约了周六看房");
        AppHost.waitFor(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));
        followUp("刘先生", "预算提高到九百万");
        AppHost.waitFor(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));
        // The second follow-up only shows once the list refreshes from the server, so the test
        // waits for that row's note to end with the new text.
        AppHost.waitFor(() -> ((TextView) row("刘先生").findViewById(R.id.tv_cus_notify)).getText().toString().endsWith("预算提高到九百万"));

        assertNull(CusTests.commonDialog());
        assertTrue(((TextView) row("赵女士").findViewById(R.id.tv_cus_notify)).getText().toString().endsWith("约了周六看房"));
        // The server lists the customer followed up most recently at index 0, so the second
        // follow-up comes first and the earlier one second. The adapter check below expects the
        // same order.
        assertEquals("预算提高到九百万", server.state.customersOf(StandInServer.SEED_MOBILE).get(0).followContent);
        assertEquals("约了周六看房", server.state.customersOf(StandInServer.SEED_MOBILE).get(1).followContent);
        assertEquals("刘先生", tab.adapter.entities.get(0).getUserName());
    }

    @Test
    public void callsTheOnlyNumberAndOffersSeveral() throws Exception {
        openTab(2);
        tap("刘先生", R.id.phone_view);
        // A customer with a single number is dialled with no chooser in between; the wait covers
        // the asynchronous lookup before the intent starts.
        AppHost.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent call = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:+86-13600000001", call.getDataString());

        tap("赵女士", R.id.phone_view);
        // A customer with several numbers gets a chooser dialog instead of a call. The wait ends
        // once the landline shows in it, and the mobile and the name are then looked up in that
        // same dialog.
        AppHost.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && CusTests.text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "0755-26000000") != null);
        assertNotNull(CusTests.text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "+86-13600000002"));
        assertNotNull(CusTests.text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "赵女士"));
    }

    @Test
    public void cooperatesAfterConfirmingWhenTheCustomerAlreadyHasOne() throws Exception {
        openTab(2);
        // This customer has no running cooperation, so the cooperation screen starts for a result
        // at once, with changeCus false and hasVerCount true.
        tap("赵女士", R.id.coo_view);
        AppHost.waitFor(() -> shadowOf(main).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(CooperationWithPeopleActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(0x22, started.requestCode);
        assertEquals("赵女士", ((MyCusEntity) started.intent.getSerializableExtra("cusEntity")).getUserName());
        assertFalse(started.intent.getBooleanExtra("changeCus", true));
        assertTrue(started.intent.getBooleanExtra("hasVerCount", false));

        tap("刘先生", R.id.coo_view);   // the seed has him in a running cooperation
        AppHost.waitFor(() -> CusTests.commonDialog() != null);
        assertEquals("您与全职经纪人正在合作服务该客户，确定发起新合作吗？", CusTests.commonDialog().messageView.getText().toString());
        // Nothing has started while the confirmation is up; only its right button goes on to open
        // the same cooperation screen for this customer.
        assertNull(shadowOf(main).peekNextStartedActivityForResult());
        CusTests.commonDialog().rightButton.performClick();
        assertEquals("刘先生", ((MyCusEntity) shadowOf(main).getNextStartedActivityForResult().intent.getSerializableExtra("cusEntity")).getUserName());
    }

    @Test
    public void addsADemandOnlyWhileTheCustomerHasRoomForOne() throws Exception {
        // With the cap set to one, a customer whose seeded demand already fills it is refused with
        // a toast that states the cap, and no activity starts.
        server.state.maxDemandsPerCustomer = 1;
        openTab(2);
        tap("刘先生", R.id.tv_add_demand);   // already has the seeded demand
        AppHost.waitFor(() -> "每位客户最多添加1条需求".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(main).peekNextStartedActivity());

        tap("赵女士", R.id.tv_add_demand);
        AppHost.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(AddDemandActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("赵女士", ((MyCusEntity) started.getSerializableExtra("entity")).getUserName());
        assertTrue(started.getBooleanExtra("toCusDetail", false));
    }

    @Test
    public void pagesTenAtATimeAndSaysWhenThereAreNone() throws Exception {
        // Ten extra customers bring the total to twelve, with the newest listed first. The first
        // page holds ten, the footer tap fetches the remaining two with the seeded customer last
        // at index 11, and no further page is offered.
        for (int i = 0; i < 10; i++) server.state.addCustomer(StandInServer.SEED_MOBILE, "客户" + i, "1360000010" + i);
        openTab(10);
        assertEquals("客户9", tab.adapter.entities.get(0).getUserName());
        list.loadMoreView.getFooterView().performClick();
        AppHost.waitFor(() -> tab.adapter.getItemCount() == 12);
        assertEquals("刘先生", tab.adapter.entities.get(11).getUserName());
        assertFalse(list.hasLoadMore);

        // The state is locked while every customer is flagged deleted, as the server side may be
        // reading it at the same time; the reload then finds none and shows the empty layout.
        synchronized (server.state) {
            server.state.customers.values().forEach(c -> c.deleted = true);
        }
        tab.reload();
        AppHost.waitFor(() -> tab.noDataLayout.getVisibility() == View.VISIBLE);
        assertEquals("暂无客户", tab.noDataText.getText().toString());
    }
}
