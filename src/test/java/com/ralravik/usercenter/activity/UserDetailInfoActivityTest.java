/*
 * Drives UserDetailInfoActivity under Robolectric against a signed-in server, and checks both the
 * page's text and the account record that the server keeps. open and finish together make the
 * start-for-result round trip. open taps a row, checks which editor it started and builds that
 * editor from the same intent; finish waits for the editor to finish and hands its result back to
 * detail. pickPlace drives the city picker, which may need a first tap just to load its data.
 * picture() supplies the gallery file for this class and for UCFeedbackActivityTest.
 */
package com.ralravik.usercenter.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;

import com.ralravik.common.base.ui.BaseApplication;
import com.ralravik.common.widget.WheelView;

import com.ralravik.crowd.AppHost;
import com.ralravik.crowd.AppTestRunner;
import com.ralravik.crowd.R;
import com.ralravik.crowd.house.utils.CitysLaodUitls;
import com.ralravik.customer.CusTests;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import stubs.server.StandInServer;
import stubs.server.State;
import unnamed.CityDataManager;

/** The profile from /personInfo/personDetail, its avatar pick, and the editors it starts for a result. */
@RunWith(AppTestRunner.class)
public class UserDetailInfoActivityTest {
    private StandInServer server;
    /**
     * Built in setUp; the last test replaces it with a new page after editing the account, and
     * open and finish always act on the current value.
     */
    private UserDetailInfoActivity detail;
    /**
     * The server-side record of the seeded account. Tests read it, rather than the page, to see
     * what a request stored.
     */
    private State.Account me;

    @Before
    public void setUp() throws Exception {
        server = CusTests.signIn();
        me = server.state.account(StandInServer.SEED_MOBILE);
        detail = Robolectric.buildActivity(UserDetailInfoActivity.class).setup().get();
        AppHost.waitFor(() -> "王小明".equals(detail.tvName.getText().toString()));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Taps the row, runs the editor it starts, and hands the editor's result back. */
    private <T extends Activity> T open(View row, Class<T> editor) {
        row.performClick();
        Intent intent = shadowOf(detail).getNextStartedActivity();
        // The row must start exactly the expected editor class. Building the editor from that same
        // intent gives it whatever extras detail attached.
        assertEquals(editor.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(editor, intent).setup().get();
    }

    private void finish(Activity editor) throws Exception {
        AppHost.waitFor(editor::isFinishing);
        // editor.getIntent() is the intent detail started, because open built the editor from it,
        // and receiveResult uses that intent to match the pending request. Waiting for isFinishing
        // first means the result code and data have been set.
        shadowOf(detail).receiveResult(editor.getIntent(), shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
    }

    /** What the gallery hands back: a file Uri of a small PNG on mounted storage. */
    static android.net.Uri picture() throws Exception {
        java.io.File png = new java.io.File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
        // An 8x8 RGB image is written as PNG into the cache dir, so it decodes as a real picture;
        // external storage is reported as mounted before the Uri is returned.
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(8, 8, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", png);
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        return android.net.Uri.fromFile(png);
    }

    /** Taps a place row (the first tap only starts loading the stored cities) and confirms the picker's first places. */
    private static void pickPlace(androidx.fragment.app.FragmentActivity editor, View row) throws Exception {
        CityDataManager cities = CityDataManager.getInstance();
        row.performClick();
        // While the picker is still null, the first tap only starts loading. The helper waits
        // until level1Items is non-empty and level1Grandchildren has one entry per item, then taps
        // again.
        if (cities.picker == null) {
            AppHost.waitFor(() -> !cities.level1Items.isEmpty() && cities.level1Grandchildren.size() == cities.level1Items.size());
            row.performClick();
        }
        // The first idle lets the dialog show before its confirm is tapped, and the second lets
        // the chosen places reach the editor. Confirming without moving any wheel takes each
        // wheel's first place.
        ShadowLooper.idleMainLooper();
        ((DialogFragment) editor.getSupportFragmentManager().findFragmentByTag("CityPickerDialog")).getDialog().findViewById(R.id.tv_confirm).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void showsTheProfileAndPicksAnAvatarFromTheGallery() throws Exception {
        // The phone is shown with its middle four digits masked, as in 138****0000.
        assertEquals("138****0000", detail.tvPhone.getText().toString());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        detail.clHead.performClick();
        AppHost.waitFor(() -> AppHost.dialogWith(R.id.apply_expand_view_list) != null);
        android.widget.ListView ways = AppHost.dialogWith(R.id.apply_expand_view_list).findViewById(R.id.apply_expand_view_list);
        assertEquals("从手机相册选择", ways.getAdapter().getItem(1));
        ways.performItemClick(null, 1, 1);
        Intent pick = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals("image/*", pick.getType());

        // the gallery hands back a picture; it goes up to the stand-in's Qiniu upload, then /personInfo/editHeadPic
        String before = me.headPic;
        shadowOf(detail).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picture()));
        // Waiting for headPic to change, then finding the new value among the server.state.files
        // keys, ties the saved avatar to a file the server received.
        AppHost.waitFor(() -> !before.equals(me.headPic));
        assertTrue(server.state.files.containsKey(me.headPic));
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)   // the legacy shadow decodes any file to a bitmap
    public void asksForAnotherAvatarWhenThePickedFileIsNoPicture() throws Exception {
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        detail.clHead.performClick();
        AppHost.waitFor(() -> AppHost.dialogWith(R.id.apply_expand_view_list) != null);
        ((android.widget.ListView) AppHost.dialogWith(R.id.apply_expand_view_list).findViewById(R.id.apply_expand_view_list)).performItemClick(null, 1, 1);
        Intent pick = shadowOf(detail).getNextStartedActivity();

        // the gallery hands back a text file, which decodes to no picture
        java.io.File notes = new java.io.File(RuntimeEnvironment.getApplication().getCacheDir(), "notes.txt");
        java.nio.file.Files.write(notes.toPath(), "不是图片".getBytes(java.nio.charset.StandardCharsets.UTF_8));
        String before = me.headPic;
        shadowOf(detail).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(notes)));
        AppHost.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        // The page must answer with a toast asking for another choice, and headPic must stay as it
        // was, so no avatar was saved.
        assertEquals("图片不存在或路径错误，请重新选择", ShadowToast.getTextOfLatestToast());
        assertEquals(before, me.headPic);
    }

    @Test
    public void addsTwoContactsAndKeepsConfirmOffWithoutAPhone() throws Exception {
        // Each pass opens UCContactActivity from the add row. With only a name, confirm stays
        // disabled; adding a phone enables it, and the editor's result is fed back to detail.
        for (String[] c : new String[][] {{"李四", "13911112222"}, {"赵六", "13933334444"}}) {
            UCContactActivity add = open(detail.tvAddContact, UCContactActivity.class);
            ((EditText) add.findViewById(R.id.edit_name)).setText(c[0]);
            assertFalse(add.findViewById(R.id.tv_confirm).isEnabled());
            ((EditText) add.findViewById(R.id.edit_phone)).setText(c[1]);
            assertTrue(add.findViewById(R.id.tv_confirm).isEnabled());
            add.findViewById(R.id.tv_confirm).performClick();
            finish(add);
        }
        // The list size must match the stored count and reach at least two rather than exactly
        // two, so contacts the account already had don't break it. The last stored contact is then
        // the second one added.
        AppHost.waitFor(() -> detail.adapter.getCount() == me.contacts.size() && me.contacts.size() >= 2);
        assertEquals("赵六", me.contacts.get(me.contacts.size() - 1).contactName);
    }

    @Test
    public void changesTheContactPhoneWithItsCode() throws Exception {
        UCChangePhoneActivity edit = open(detail.clPhone, UCChangePhoneActivity.class);
        ((EditText) edit.findViewById(R.id.edit_phone)).setText("13955556666");
        edit.findViewById(R.id.tv_get_ver_code).performClick();
        // The server records each code it sends by phone number, and the test reads the code back
        // from there.
        AppHost.waitFor(() -> server.lastSmsCode("13955556666") != null);
        ((EditText) edit.findViewById(R.id.edit_code)).setText(server.lastSmsCode("13955556666"));
        edit.findViewById(R.id.tv_confirm).performClick();
        finish(edit);
        // Once the result is back, the page masks the new number the same way, and the account's
        // contactPhone holds it in full.
        assertEquals("139****6666", detail.tvPhone.getText().toString());
        assertEquals("13955556666", me.contactPhone);
    }

    @Test
    public void changesTheBankCardAndTheAddressOnlyOnceTheirRequiredFieldsAreFilled() throws Exception {
        CitysLaodUitls.getInstance().loadLocaData();   // the city table, as the start screen loads it
        // Loading is waited for by polling the DAO until it holds one specific place name.
        AppHost.waitFor(() -> BaseApplication.getInstance().getDaoSession().getCityBeanDao().loadAll().stream().anyMatch(c -> "科技园".equals(c.getName())));
        UCChangeBankActivity bank = open(detail.clBankNumber, UCChangeBankActivity.class);
        bank.bankLayout.performClick();
        AppHost.waitFor(() -> bank.getSupportFragmentManager().findFragmentByTag("CityPickerDialog") != null);
        Dialog banks = ((DialogFragment) bank.getSupportFragmentManager().findFragmentByTag("CityPickerDialog")).getDialog();
        ((WheelView) banks.findViewById(R.id.wheel1)).onItemSelectedListener.onItemSelected(1);
        banks.findViewById(R.id.tv_confirm).performClick();
        ShadowLooper.idleMainLooper();
        bank.bankNumberEdit.setText("6222020000000002");
        assertFalse(bank.confirmText.isEnabled());   // no opening place yet
        pickPlace(bank, bank.bankAddressLayout);
        // Confirm needs both a card number and an opening place. It turns on once the place is
        // picked and off again as soon as the number is cleared.
        assertTrue(bank.confirmText.isEnabled());
        bank.bankNumberEdit.setText("");
        assertFalse(bank.confirmText.isEnabled());
        bank.bankNumberEdit.setText("6222020000000002");
        bank.confirmText.performClick();
        finish(bank);
        // The page shows the 16 digits in groups of four, so 6222020000000002 becomes 6222 0200
        // 0000 0002.
        AppHost.waitFor(() -> "6222 0200 0000 0002".equals(detail.tvBankNumber.getText().toString()));
        // The stored bank name comes from the wheel's second entry, and the opening place from the
        // picker's first province and city.
        assertEquals("中国建设银行 广东省深圳", me.bankName + " " + me.bankOpenPlace);

        me.currentProvinceCode = me.currentCityCode = me.currentDistrictCode = me.currentAddress = "";   // an account with no address yet
        // A new page is built after blanking the address so that it loads the empty address.
        // Waiting for personDetailEntity takes the place of the name check in setUp.
        detail = Robolectric.buildActivity(UserDetailInfoActivity.class).setup().get();
        AppHost.waitFor(() -> detail.personDetailEntity != null);
        UCChangeAddressActivity address = open(detail.clAddress, UCChangeAddressActivity.class);
        address.detailEdit.setText("海岸城2栋");
        assertFalse(address.confirmView.isEnabled());
        pickPlace(address, address.addressLayout);
        assertTrue(address.confirmView.isEnabled());
        address.confirmView.performClick();
        finish(address);
        // The page shows province, city, district and detail text run together. The account stores
        // the district code and the detail text separately.
        AppHost.waitFor(() -> "广东省深圳南山区海岸城2栋".equals(detail.tvAddress.getText().toString()));
        assertEquals("000002001 海岸城2栋", me.currentDistrictCode + " " + me.currentAddress);
    }
}
