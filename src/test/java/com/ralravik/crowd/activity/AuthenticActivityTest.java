/*
 * Runs AuthenticActivity's card, face and info steps against StandInServer with a signed-in
 * account. The tests drive views directly and read what the server stored through server.state.
 * OCR results come from the baidu.ocr.idcard.front and back system properties, which each test
 * clears in finally; without them the card step ends in its error tip. Camera shots are faked by
 * writing bytes to the path the screen gave CameraActivity and delivering RESULT_OK. Bottom sheets
 * and the city picker are found by fragment tag, and waits on HTTP answers go through
 * AppHost.waitFor.
 */
package com.ralravik.crowd.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.ralravik.crowd.AppHost;
import com.ralravik.crowd.AppTestRunner;
import com.ralravik.crowd.R;
import com.ralravik.crowd.fragment.AuthenticCardFragment;
import com.ralravik.crowd.fragment.AuthenticInfoFragment;

import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import stubs.server.StandInServer;
import stubs.server.State;
import unnamed.CommonDialog;

/**
 * Card (camera + Baidu OCR stand-in, which reads the card from system properties or else answers with an error), face page (the stand-in's), info (base info, agreements,
 * banks, avatar upload, personInfo).
 */
@RunWith(AppTestRunner.class)
public class AuthenticActivityTest {
    /**
     * The signed-in account and the phone typed into the forms; the server keys SMS codes and
     * account records by it.
     */
    private static final String MOBILE = "13900004401";
    private final Application app = RuntimeEnvironment.getApplication();
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer();
        AppHost.signedIn(server, MOBILE);
        // Both permissions are granted up front, so the camera buttons go straight to
        // CameraActivity in shoot.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void theCardStepRunsUpToTheOcrStandIn() throws Exception {
        // curType 1 opens on the card step, which the isAdded assertion below confirms.
        ActivityController<AuthenticActivity> c = Robolectric.buildActivity(AuthenticActivity.class,
                new Intent().putExtra("curType", 1)).setup();
        AuthenticActivity a = c.get();
        AuthenticCardFragment card = a.authenticCardFragment;
        assertTrue(card.isAdded());

        // No OCR property is set in this test, so a single front shot already ends in the error
        // tip, a hidden card group and a disabled submit.
        shoot(a, card.frontButton, "IDCardFront");
        assertEquals(View.VISIBLE, card.tipText.getVisibility());   // the OCR stand-in answers with an error
        assertEquals(View.GONE, card.cardGroup.getVisibility());
        assertFalse(card.submitButton.isEnabled());

        // With the phone field empty, only the toast appears and no code is requested; the second
        // click reaches the server, which then holds a code for MOBILE.
        card.sendCodeButton.performClick();
        assertEquals("请输入手机号码", ShadowToast.getTextOfLatestToast());
        card.phoneEdit.setText(MOBILE);
        card.sendCodeButton.performClick();
        AppHost.waitFor(() -> "验证码已发送，请查收".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(server.state.lastSmsCode(MOBILE) != null);

        // Back does not finish at once: the exit dialog's right button must be clicked first.
        a.onBackPressed();
        CommonDialog exit = (CommonDialog) AppHost.dialogWith(R.id.tv_right);
        assertEquals("现在退出，将会失去编辑的内容 是否确定退出", ((TextView) exit.findViewById(R.id.dialog_msg)).getText().toString());
        exit.findViewById(R.id.tv_right).performClick();
        assertTrue(a.isFinishing());
    }

    /** Takes a card photo through CameraActivity: its picture lands where the screen asked for it. */
    private static void shoot(AuthenticActivity a, View button, String side) throws Exception {
        // Fails unless the click starts CameraActivity for a result with the expected contentType
        // side name.
        button.performClick();
        ShadowActivity.IntentForResult shot = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(CameraActivity.class.getName(), shot.intent.getComponent().getClassName());
        assertEquals(side, shot.intent.getStringExtra("contentType"));
        String path = shot.intent.getStringExtra("outputFilePath");
        // The parent folder is created because the screen only names the file; three bytes are
        // enough for the OCR step to be reached.
        new File(path).getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(path)) {
            out.write(new byte[] {1, 2, 3});
        }
        // The copy of the request keeps its extras, so the result carries the same outputFilePath
        // the screen asked for.
        shadowOf(a).receiveResult(shot.intent, Activity.RESULT_OK, new Intent(shot.intent));
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void theCardReadByOcrIsCorrectedAndSentWithBothPhotosThenTheFaceStepOpens() throws Exception {
        // The number is built by State.withIdChecksum from these 17 digits and then compared
        // verbatim with what the screen shows and what the server receives.
        String number = State.withIdChecksum("11010519900307123");
        System.setProperty("baidu.ocr.idcard.front", "{\"name\":\"李需\",\"idNumber\":\"" + number
                + "\",\"birthday\":\"19900307\",\"gender\":\"男\",\"ethnic\":\"汉\",\"address\":\"北京市朝阳区\"}");
        System.setProperty("baidu.ocr.idcard.back", "{\"signDate\":\"20150101\",\"expiryDate\":\"20350101\",\"issueAuthority\":\"朝阳分局\"}");
        try {
            AuthenticActivity a = Robolectric.buildActivity(AuthenticActivity.class, new Intent().putExtra("curType", 1)).setup().get();
            AuthenticCardFragment card = a.authenticCardFragment;
            shoot(a, card.frontButton, "IDCardFront");
            shoot(a, card.backButton, "IDCardBack");
            // The card group is expected to show only after both sides have been read.
            assertEquals(View.VISIBLE, card.cardGroup.getVisibility());
            assertEquals("李需", card.nameText.getText().toString());
            assertEquals(number, card.idNumberText.getText().toString());

            // The sent card must carry the corrected name, while the number and organ still come
            // from the OCR results.
            card.nameEditButton.performClick();   // 修改: the user corrects the name that was misread
            card.nameEdit.setText("李雷");
            card.phoneEdit.setText(MOBILE);
            card.sendCodeButton.performClick();
            // The code is taken from the server's record and typed in, and only then is submit
            // expected to be enabled.
            AppHost.waitFor(() -> server.state.lastSmsCode(MOBILE) != null);
            card.codeEdit.setText(server.state.lastSmsCode(MOBILE));
            assertTrue(card.submitButton.isEnabled());
            card.submitButton.performClick();
            AppHost.waitFor(() -> a.authenticFaceFragment.isAdded());
            assertTrue(shadowOf(a.authenticFaceFragment.webView).getLastLoadedUrl().contains("/wap/face/"));
            com.alibaba.fastjson.JSONObject sent = server.state.account(MOBILE).card;
            assertEquals("李雷", sent.getString("name"));
            assertEquals(number, sent.getString("cardNumber"));
            assertEquals("朝阳分局", sent.getString("organ"));
            // positiveUrl and negativeUrl must be keys of files the server actually received, so
            // both photos went up before the card was sent.
            assertTrue(server.state.files.containsKey(sent.getString("positiveUrl")));
            assertTrue(server.state.files.containsKey(sent.getString("negativeUrl")));
        } finally {
            System.clearProperty("baidu.ocr.idcard.front");
            System.clearProperty("baidu.ocr.idcard.back");
        }
    }

    @Test
    public void aBackSideReadWithoutAnExpiryDateAsksToRetakeTheEmblemSide() throws Exception {
        System.setProperty("baidu.ocr.idcard.front", "{\"name\":\"李需\",\"idNumber\":\"" + State.withIdChecksum("11010519900307123")
                + "\",\"birthday\":\"19900307\",\"gender\":\"男\",\"ethnic\":\"汉\",\"address\":\"北京市朝阳区\"}");
        // The back side lacks expiryDate, which the assertions below expect to reject the read
        // even though the front is complete.
        System.setProperty("baidu.ocr.idcard.back", "{\"signDate\":\"20150101\",\"issueAuthority\":\"朝阳分局\"}");   // no expiryDate
        try {
            AuthenticActivity a = Robolectric.buildActivity(AuthenticActivity.class, new Intent().putExtra("curType", 1)).setup().get();
            AuthenticCardFragment card = a.authenticCardFragment;
            shoot(a, card.frontButton, "IDCardFront");
            shoot(a, card.backButton, "IDCardBack");
            assertEquals(View.GONE, card.cardGroup.getVisibility());
            assertEquals(View.VISIBLE, card.tipText.getVisibility());
            assertEquals("未能检测到国徽页,请确保证件无遮挡", card.tipText.getText().toString());
            assertFalse(card.submitButton.isEnabled());
        } finally {
            System.clearProperty("baidu.ocr.idcard.front");
            System.clearProperty("baidu.ocr.idcard.back");
        }
    }

    /**
     * Opens the row's bottom sheet and clicks one item. The child view is passed when the list has
     * laid it out, or null otherwise; the click still goes through with position as both position
     * and id.
     */
    private static void pickRow(AuthenticActivity a, int rowId, int position) {
        a.findViewById(rowId).performClick();
        ShadowLooper.idleMainLooper();
        DialogFragment sheet = (DialogFragment) a.getSupportFragmentManager().findFragmentByTag("BottomSheetBaseFragment");
        ListView list = sheet.getDialog().findViewById(R.id.apply_expand_view_list);
        list.performItemClick(list.getChildCount() > position ? list.getChildAt(position) : null, position, position);
        ShadowLooper.idleMainLooper();
    }

    /**
     * Keeps polling until the picker dialog is showing. polls is a one-element array because the
     * lambda needs an effectively final holder. The row is tapped on polls 0, 50, 100 and so on;
     * with waitFor's 20 ms sleeps, that is a fresh tap roughly every second. The picker's confirm
     * button then accepts its current selection.
     */
    private static void pickPlace(AuthenticActivity a, int rowId) throws Exception {
        int[] polls = {0};
        AppHost.waitFor(() -> {
            DialogFragment p = (DialogFragment) a.getSupportFragmentManager().findFragmentByTag("CityPickerDialog");
            if (p != null && p.getDialog() != null && p.getDialog().isShowing()) return true;
            if (polls[0]++ % 50 == 0) a.findViewById(rowId).performClick();   // the city lists load after the first tap
            return false;
        });
        DialogFragment p = (DialogFragment) a.getSupportFragmentManager().findFragmentByTag("CityPickerDialog");
        p.getDialog().findViewById(R.id.tv_confirm).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void faceThenInfoStoreThePersonInfoWithTheAvatar() throws Exception {
        com.ralravik.crowd.house.utils.CitysLaodUitls.getInstance().loadLocaData();   // the city table, as WelcomeActivity loads it
        com.ralravik.common.db.CityBeanDao cities = com.ralravik.crowd.base.JJSApplication.getInstance().getDaoSession().getCityBeanDao();
        // The city table loads off the main thread, so the test waits until the DAO counts rows
        // before the pickers need them.
        AppHost.waitFor(() -> cities.count() > 0);
        // SFInfoOtherActivityTest's form submission yields the intent carrying faceLink, which the
        // face step loads.
        Intent faceIntent = SFInfoOtherActivityTest.submit(app, SFInfoOtherActivityTest.form(2, "何文", "H7654321", 1988));
        ActivityController<AuthenticActivity> c = Robolectric.buildActivity(AuthenticActivity.class, faceIntent).setup();
        AuthenticActivity a = c.get();
        String link = faceIntent.getStringExtra("faceLink");
        assertEquals(link, shadowOf(a.authenticFaceFragment.webView).getLastLoadedUrl());
        // The page is fetched directly over HTTP; the assertions expect its passed text and node
        // "3" on the account.
        HttpURLConnection page = (HttpURLConnection) new URL(link).openConnection();   // what the WebView fetches
        assertTrue(new String(page.getInputStream().readAllBytes(), StandardCharsets.UTF_8).contains("人脸核验已通过"));
        assertEquals("3", server.state.account(MOBILE).node);
        // Both page callbacks run on a separate thread that is then joined, as a call from page
        // script would arrive off the main thread; the waits let their posted work run.
        Thread home = new Thread(a.authenticFaceFragment::toMainPage);   // the page's way home, on the JS thread
        home.start();
        home.join();
        AppHost.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        Thread js = new Thread(a.authenticFaceFragment::goNext);   // the page's 下一步, on the JS thread
        js.start();
        js.join();
        AuthenticInfoFragment info = a.authenticInfoFragment;
        // The info step is expected to prefill the name, and the bank account name with the same
        // value.
        AppHost.waitFor(() -> info.isAdded() && "何文".equals(((EditText) a.findViewById(R.id.nameInput)).getText().toString()));
        assertEquals("何文", ((EditText) a.findViewById(R.id.bankAccountInput)).getText().toString());

        // Position 0 is the camera item; the photo path is read from the fragment's private
        // cameraImagePath field so the test can write the shot there.
        pickRow(a, R.id.avatarLayout, 0);   // 拍照
        ShadowActivity.IntentForResult camera = shadowOf(a).getNextStartedActivityForResult();
        java.lang.reflect.Field f = AuthenticInfoFragment.class.getDeclaredField("cameraImagePath");
        f.setAccessible(true);
        File photo = new File((String) f.get(info));
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // Five bytes starting with the JPEG start marker 0xff 0xd8; the upload is later
            // checked by this length of 5.
            out.write(new byte[] {(byte) 0xff, (byte) 0xd8, 4, 5, 6});
        }
        shadowOf(a).receiveResult(camera.intent, Activity.RESULT_OK, new Intent());
        ((EditText) a.findViewById(R.id.emailInput)).setText("hw@example.com");
        pickPlace(a, R.id.currentAddressLayout);
        pickRow(a, R.id.experienceLayout, 0);
        pickPlace(a, R.id.bankLayout);
        assertFalse(((TextView) a.findViewById(R.id.bankNameText)).getText().toString().isEmpty());
        a.findViewById(R.id.submitButton).performClick();
        // The bank number is checked on submit before the other missing fields below, so this
        // toast comes first.
        assertEquals("请输入银行卡号", ShadowToast.getTextOfLatestToast());

        ((EditText) a.findViewById(R.id.bankNumberInput)).setText("6222020200112233445");
        pickPlace(a, R.id.bankPlaceLayout);
        ((EditText) a.findViewById(R.id.emergencyNameInput)).setText("何大");
        ((EditText) a.findViewById(R.id.emergencyPhoneInput)).setText("13900004409");
        a.findViewById(R.id.submitButton).performClick();
        assertEquals("请阅读并同意协议", ShadowToast.getTextOfLatestToast());
        // The agreement titles load from the server, so the test waits for the 《 mark before
        // opening the sheet.
        AppHost.waitFor(() -> ((TextView) a.findViewById(R.id.protocolText)).getText().toString().contains("《"));
        a.findViewById(R.id.protocolLayout).performClick();
        ShadowLooper.idleMainLooper();
        DialogFragment sheet = (DialogFragment) a.getSupportFragmentManager().findFragmentByTag("BottomSheetBaseFragment");
        View agree = sheet.getDialog().findViewById(R.id.protocol_btn);
        // The agree button is clicked up to six times, stopping as soon as the checkbox is
        // checked.
        for (int i = 0; i < 6 && !((android.widget.CheckBox) a.findViewById(R.id.protocolCheckBox)).isChecked(); i++) {
            agree.performClick();
            ShadowLooper.idleMainLooper();
        }

        // Valid now: the avatar goes up to the stand-in's Qiniu form upload, then /account/personInfo gets its key.
        a.findViewById(R.id.submitButton).performClick();
        // A valid submit finishes the screen with result code 2 and sets the account's node to
        // "2".
        AppHost.waitFor(a::isFinishing);
        assertEquals(2, shadowOf(a).getResultCode());
        assertEquals("2", server.state.account(MOBILE).node);
        String key = server.state.account(MOBILE).headPic;
        // The stored headPic key must fetch the very 5 bytes written as the camera shot, proving
        // the avatar upload reached the server.
        HttpURLConnection avatar = (HttpURLConnection) new URL(server.baseUrl() + "/files/" + key).openConnection();
        assertEquals(5, avatar.getInputStream().readAllBytes().length);
    }
}
