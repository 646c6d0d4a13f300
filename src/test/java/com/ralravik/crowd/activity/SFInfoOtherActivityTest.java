/*
 * Robolectric tests of the non-mainland identity form, run against a fresh StandInServer with the
 * test mobile signed in and stopped afterwards. The form helper opens SFInfoOtherActivity with a
 * curType extra and fills in the name, number and phone. Given a positive year, it also sets the
 * birth date through the form's own picker. The submit helper taps submit, waits until some
 * activity has been started and returns that intent. Each test then checks the next screen, its
 * extras and what the server recorded for the account.
 */
package com.ralravik.crowd.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.ralravik.crowd.AppHost;
import com.ralravik.crowd.AppTestRunner;
import com.ralravik.crowd.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubs.server.StandInServer;
import unnamed.TimePickerView;

/** The non-mainland form; the stand-in keeps the card and names the face-check page. */
@RunWith(AppTestRunner.class)
public class SFInfoOtherActivityTest {
    private static final String MOBILE = "13900004501";
    private final Application app = RuntimeEnvironment.getApplication();
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer();
        AppHost.signedIn(server, MOBILE);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * A birthYear of 0 or less skips the picker and leaves the birth date empty, which is why the
     * first test finds submit disabled.
     */
    static SFInfoOtherActivity form(int type, String name, String number, int birthYear) throws Exception {
        SFInfoOtherActivity a = Robolectric.buildActivity(SFInfoOtherActivity.class,
                new Intent().putExtra("curType", type)).setup().get();
        ((EditText) a.findViewById(R.id.et_name)).setText(name);
        ((EditText) a.findViewById(R.id.et_idcard_num)).setText(number);
        ((EditText) a.findViewById(R.id.et_phone)).setText(MOBILE);
        if (birthYear > 0) {
            a.findViewById(R.id.tv_birth_date).performClick();
            // The picker is kept in a private field, so it is read by reflection after the click
            // on the birth-date row; setting its wheels and tapping confirm then go through the
            // same path a user takes.
            java.lang.reflect.Field f = SFInfoOtherActivity.class.getDeclaredField("timePickerView");
            f.setAccessible(true);
            TimePickerView picker = (TimePickerView) f.get(a);
            // The month argument is zero-based: month 4 with day 7 shows as 05/07, as the first
            // test checks.
            picker.titleView2.setCurrentItems(birthYear, 4, 7, 0, 0, 0);
            picker.confirmView.performClick();
        }
        return a;
    }

    static Intent submit(Application app, SFInfoOtherActivity a) throws Exception {
        a.findViewById(R.id.tv_submit).performClick();
        // Peeking leaves the started intent queued while waiting; getNextStartedActivity then
        // removes it, so a later call sees only activities started after this one.
        AppHost.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void aPassportWithItsBirthDateLeadsToTheFaceCheck() throws Exception {
        SFInfoOtherActivity a = form(4, "陈大文", "E12345678", 0);
        TextView submit = a.findViewById(R.id.tv_submit);
        assertFalse(submit.isEnabled());   // no birth date yet
        submit.performClick();
        assertEquals("请输入出生日期", ShadowToast.getTextOfLatestToast());

        a.findViewById(R.id.tv_birth_date).performClick();
        java.lang.reflect.Field f = SFInfoOtherActivity.class.getDeclaredField("timePickerView");
        f.setAccessible(true);
        TimePickerView picker = (TimePickerView) f.get(a);
        picker.titleView2.setCurrentItems(1990, 4, 7, 0, 0, 0);
        picker.confirmView.performClick();
        assertEquals("1990/05/07", ((TextView) a.findViewById(R.id.tv_birth_date)).getText().toString());
        assertTrue(submit.isEnabled());

        // With a birth date the form reaches the face-check screen, and by then the server has
        // stored the card number and set the account's node to "1".
        Intent face = submit(app, a);
        assertEquals(AuthenticActivity.class.getName(), face.getComponent().getClassName());
        assertEquals("other", face.getStringExtra("from"));
        assertEquals(4, face.getIntExtra("curType", 0));
        assertTrue(face.getStringExtra("faceLink").contains("/wap/face/"));
        assertEquals("E12345678", server.state.account(MOBILE).cardNumber);
        assertEquals("1", server.state.account(MOBILE).node);
        // Returning result code 2 from that screen finishes the form.
        shadowOf(a).receiveResult(face, 2, null);
        assertTrue(a.isFinishing());
    }

    @Test
    public void theServersRefusalsShowAsResultOrToast() throws Exception {
        // A birth year ten years before the current one makes the holder under 18. The server's
        // refusal opens the result screen with type 0, its tip and the flag to go back to the main
        // screen.
        Intent under18 = submit(app, form(2, "陈小文", "H1234567", java.time.LocalDate.now().getYear() - 10));
        assertEquals(AuthenticResultActivity.class.getName(), under18.getComponent().getClassName());
        assertEquals(0, under18.getIntExtra("type", -1));
        assertEquals("年满18周岁才能成为兼职经纪人", under18.getStringExtra("tip"));
        assertTrue(under18.getBooleanExtra("isBackToMain", false));

        // A malformed number is refused, and the refusal text arrives in the started intent's
        // result extra.
        SFInfoOtherActivity bad = form(3, "林文", "AB-12", 1990);
        bad.findViewById(R.id.tv_submit).performClick();
        AppHost.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals("证件号码有误", shadowOf(app).getNextStartedActivity().getStringExtra("result"));
    }
}
