/*
 * Drives AddCustomActivity against the test server for adding and editing the seeded broker's
 * customers. It covers validation toasts sent before any save request, the duplicate-number and
 * customer-limit dialogs, and extra number rows with region codes. The saved records are then
 * checked in the server's customer list. The broker starts with two seeded customers, one of them
 * 赵女士.
 */
package com.ralravik.customer.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.ralravik.common.widget.WheelView;
import com.ralravik.crowd.AppHost;
import com.ralravik.crowd.AppTestRunner;
import com.ralravik.customer.CusTests;
import com.ralravik.customer.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.stream.Collectors;

import stubs.server.StandInServer;
import stubs.server.State;

/** Add a customer (the + menu's 添加客户, search's 新增) or edit one (extra cId). */
@RunWith(AppTestRunner.class)
public class AddCustomActivityTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = CusTests.signIn();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private AddCustomActivity open(Intent intent) throws Exception {
        AddCustomActivity a = Robolectric.buildActivity(AddCustomActivity.class, intent).setup().get();
        AppHost.waitFor(() -> a.phoneCodeGroups.size() == 2);   // mobile and landline codes arrived
        return a;
    }

    private AddCustomActivity add(String name, boolean man, String phone) throws Exception {
        AddCustomActivity a = open(new Intent());
        a.nameEdit.setText(name);
        (man ? a.manRadio : a.womanRadio).performClick();
        a.phoneEdit.setText(phone);
        return a;
    }

    private State.Customer customer(String name) {
        // First customer of the seeded broker with that exact name, or null.
        return server.state.customersOf(StandInServer.SEED_MOBILE).stream().filter(c -> c.userName.equals(name)).findFirst().orElse(null);
    }

    @Test
    public void addsTwoCustomersOnceTheGenderIsChosen() throws Exception {
        AddCustomActivity a = open(new Intent());
        a.nameEdit.setText("陈先生");
        a.rightText.performClick();
        assertEquals("请完善客户性别", ShadowToast.getTextOfLatestToast());
        // Saving without a gender is refused with a toast.
        a.phoneEdit.setText("13600000011");   // no number before a gender: the field is cleared
        assertEquals("", a.phoneEdit.getText().toString());

        a.manRadio.performClick();
        a.phoneEdit.setText("13600000011");
        // Each add creates one extra row in phoneViews. Index 0 is the first extra row, separate
        // from the main phoneEdit, so its number is saved after the main one.
        a.addPhoneButton.performClick();
        ((EditText) a.phoneViews.get(0).findViewById(R.id.edit_phone)).setText("13600000012");
        a.rightText.performClick();
        // The activity finishes only after the server's save answer, with RESULT_OK and a success
        // toast.
        AppHost.waitFor(a::isFinishing);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());

        AddCustomActivity b = add("林女士", false, "13600000013");
        b.rightText.performClick();
        AppHost.waitFor(b::isFinishing);

        State.Customer chen = customer("陈先生");
        // 男 is saved as "1" and 女 as "2". The count of 4 is the two seeded customers plus the two
        // added here.
        assertEquals("1", chen.userSex);
        assertEquals("13600000011,13600000012", chen.numbers.stream().map(n -> n.ptcNumber).collect(Collectors.joining(",")));
        assertEquals("2", customer("林女士").userSex);
        assertEquals(4, server.state.customersOf(StandInServer.SEED_MOBILE).size());
    }

    @Test
    public void checksNameWordsGenderAndNumberBeforeSending() throws Exception {
        AddCustomActivity a = open(new Intent());
        a.rightText.performClick();
        assertEquals("请完善客户姓名", ShadowToast.getTextOfLatestToast());
        a.nameEdit.setText("狗哥");
        a.manRadio.performClick();
        a.rightText.performClick();
        assertEquals("客户姓名不能含有：狗、哥，请修改", ShadowToast.getTextOfLatestToast());
        a.nameEdit.setText("周先生");
        a.rightText.performClick();
        assertEquals("请完善联系方式", ShadowToast.getTextOfLatestToast());
        // The checks run in order (name present, no listed forbidden characters, gender, a
        // number), and each failure stops before any save request is sent.
        assertFalse(server.state.requests().stream().anyMatch(r -> r.contains("/keyuan/savePartTimeCustomer")));
    }

    @Test
    public void offersTheCustomerWhoAlreadyHasTheNumber() throws Exception {
        AddCustomActivity a = add("赵敏", false, "13600000002");   // the seeded 赵女士's mobile
        a.rightText.performClick();
        AppHost.waitFor(() -> CusTests.commonDialog() != null);
        assertEquals("您已录入过该客户", CusTests.commonDialog().messageView.getText().toString());
        // The dialog's right button opens the existing customer's detail by cId, and the customer
        // count stays at 2.
        CusTests.commonDialog().rightButton.performClick();   // 立即查看
        Intent detail = shadowOf(a).getNextStartedActivity();
        assertEquals(CustomDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(customer("赵女士").id, detail.getStringExtra("cId"));
        assertEquals(2, server.state.customersOf(StandInServer.SEED_MOBILE).size());

        // The limit of 2 is already reached by the seeded customers, so the next save gets the
        // limit dialog with its single 我知道了 button.
        server.state.maxCustomers = 2;
        AddCustomActivity b = add("钱先生", true, "13600000021");
        b.rightText.performClick();
        AppHost.waitFor(() -> CusTests.commonDialog() != null && "我知道了".equals(CusTests.commonDialog().rightButton.getText().toString()));
        assertEquals("您的客户数量已达上限（2个），请先删除无效客户", CusTests.commonDialog().messageView.getText().toString());
    }

    @Test
    public void editsTheLoadedCustomerKeepingItsNumbers() throws Exception {
        State.Customer zhao = customer("赵女士");
        AddCustomActivity a = open(new Intent().putExtra("cId", zhao.id));
        // Loading by cId fills the form asynchronously. In edit mode the main number is locked,
        // and the seeded landline row shows 0755 with no delete control.
        AppHost.waitFor(() -> "13600000002".equals(a.phoneEdit.getText().toString()));
        assertEquals("编辑客户", a.titleText.getText().toString());
        assertTrue(a.womanRadio.isChecked());
        assertFalse(a.phoneEdit.isEnabled());
        assertEquals("0755", ((TextView) a.phoneViews.get(0).findViewById(R.id.textPhone)).getText().toString());
        assertEquals(View.GONE, a.phoneViews.get(0).findViewById(R.id.delete).getVisibility());

        a.nameEdit.setText("赵雪");
        a.addPhoneButton.performClick();
        ((EditText) a.phoneViews.get(1).findViewById(R.id.edit_phone)).setText("13600000031");
        a.rightText.performClick();
        AppHost.waitFor(a::isFinishing);
        assertEquals("赵雪", zhao.userName);
        // The saved order keeps the existing mobile and landline first, followed by the number
        // added during editing.
        assertEquals("13600000002,26000000,13600000031", zhao.numbers.stream().map(n -> n.ptcNumber).collect(Collectors.joining(",")));
    }

    @Test
    public void takesFourExtraNumbersAndTheirRegionCodes() throws Exception {
        AddCustomActivity a = add("孙先生", true, "");
        // At four extra rows the add button hides, and deleting one shows it again.
        for (int i = 0; i < 4; i++) a.addPhoneButton.performClick();
        assertEquals(View.GONE, a.addPhoneButton.getVisibility());
        a.phoneViews.get(3).findViewById(R.id.delete).performClick();
        assertEquals(View.VISIBLE, a.addPhoneButton.getVisibility());

        View row = a.phoneViews.get(0);
        row.findViewById(R.id.textPhone).performClick();
        ShadowLooper.idleMainLooper();
        DialogFragment picker = (DialogFragment) a.getSupportFragmentManager().findFragmentByTag("CityPickerDialog");
        ((WheelView) picker.getDialog().findViewById(R.id.wheel1)).onItemSelectedListener.onItemSelected(1);   // 固话
        picker.getDialog().findViewById(R.id.tv_confirm).performClick();
        // Confirming the landline choice sets the 0755 region code and a length filter of 20 on
        // that row.
        assertEquals("0755", ((TextView) row.findViewById(R.id.textPhone)).getText().toString());
        assertEquals(20, ((InputFilter.LengthFilter) ((EditText) row.findViewById(R.id.edit_phone)).getFilters()[0]).getMax());
        ((EditText) row.findViewById(R.id.edit_phone)).setText("26001234");
        a.rightText.performClick();
        AppHost.waitFor(a::isFinishing);
        State.Phone fixed = customer("孙先生").numbers.get(0);
        // The main phone was left empty, so the landline is the customer's only number, saved with
        // area code 0755 and number type 2.
        assertEquals("0755 2 26001234", fixed.areaCode + " " + fixed.numberType + " " + fixed.ptcNumber);
    }
}
