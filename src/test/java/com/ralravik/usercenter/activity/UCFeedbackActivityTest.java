/*
 * Drives UCFeedbackActivity under Robolectric against the server that CusTests.signIn starts, and
 * checks what lands in server.state.feedback and server.state.files. setUp must finish loading the
 * sensitive-word list before any page is built, because the first test relies on hasMinGanCi
 * matching a word from it. The first test is refused twice (no type chosen, then a blocked word)
 * and then makes two accepted sends; the second send carries a gallery picture that is uploaded.
 * The second test cancels the camera and still sends.
 */
package com.ralravik.usercenter.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;

import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;

import com.ralravik.crowd.AppHost;
import com.ralravik.crowd.AppTestRunner;
import com.ralravik.crowd.R;
import com.ralravik.customer.CusTests;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubs.server.StandInServer;
import unnamed.KeywordFilter;
import unnamed.PrivacyPrefs;

/** Feedback with the problem type that the user chose, text checked against the sensitive words, and a phone, to /account/saveFeedback. */
@RunWith(AppTestRunner.class)
public class UCFeedbackActivityTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = CusTests.signIn();
        // MainActivity's start fetches the word list; here from the stand-in.
        KeywordFilter.getInstance().download(server.baseUrl() + "/keyword/keywordsfilter.txt", () -> { });
        // The download's callback is empty, so completion is observed by polling the stored list
        // until it holds the word the first test types. Without this wait, the check could run
        // against a list that is still null or empty.
        AppHost.waitFor(() -> PrivacyPrefs.getMinganci(RuntimeEnvironment.getApplication()) != null
                && PrivacyPrefs.getMinganci(RuntimeEnvironment.getApplication()).contains("私下交易"));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void sendsTwoFeedbacksAfterATypeIsChosenAndBlocksSensitiveWords() throws Exception {
        UCFeedbackActivity page = Robolectric.buildActivity(UCFeedbackActivity.class).setup().get();
        AppHost.waitFor(() -> page.acdat != null);
        EditText text = page.findViewById(R.id.edit_option);
        text.setText("列表加载慢");
        // Text is present but no problem type is ticked yet, so the send is refused with a toast.
        page.right.performClick();
        assertEquals("请选择问题类型", ShadowToast.getTextOfLatestToast());

        ((RadioButton) page.findViewById(R.id.cb_app)).setChecked(true);
        text.setText("有人要求私下交易");
        page.right.performClick();
        // With a type ticked, the text contains the word setUp waited for, so the page's own check
        // must flag it and the server must still hold no feedback.
        assertTrue(page.hasMinGanCi(text.getText().toString()));
        assertEquals(0, server.state.feedback.size());

        // Each pass waits for the success toast and for a stored entry containing its own text. It
        // then resets the toast so the next pass cannot be satisfied by the previous toast.
        for (String words : new String[] {"列表加载慢", "房源图片不清楚"}) {
            text.setText(words);
            ((EditText) page.findViewById(R.id.edit_phone)).setText("13800000000");
            if (words.startsWith("房源")) {   // this one carries a picture from the gallery, uploaded before it is sent
                ((RadioButton) page.findViewById(R.id.cb_house)).setChecked(true);
                // Storage permission is granted before imPhone is tapped. Position 1 of the
                // dialog's list is the gallery entry, as UserDetailInfoActivityTest checks against
                // the adapter.
                shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                page.imPhone.performClick();
                AppHost.waitFor(() -> AppHost.dialogWith(R.id.apply_expand_view_list) != null);
                ((ListView) AppHost.dialogWith(R.id.apply_expand_view_list).findViewById(R.id.apply_expand_view_list)).performItemClick(null, 1, 1);
                // The result is handed back against the intent the page itself started, so it
                // reaches the page's pending request; the Uri is the 8x8 PNG from
                // UserDetailInfoActivityTest.picture().
                shadowOf(page).receiveResult(shadowOf(page).getNextStartedActivity(), Activity.RESULT_OK,
                        new Intent().setData(UserDetailInfoActivityTest.picture()));
            }
            page.right.performClick();
            AppHost.waitFor(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()) && server.state.feedback.stream()
                    .anyMatch(f -> f.toJSONString().contains(words)));
            ShadowToast.reset();
        }
        assertEquals(2, server.state.feedback.size());
        // the type ticked before each send is the one sent
        assertEquals("1", server.state.feedback.get(0).getString("secondSource"));
        // Entries are kept in send order, so index 0 is the cb_app send and index 1 the cb_house
        // one.
        assertEquals("2", server.state.feedback.get(1).getString("secondSource"));
        // The picture's fileUrl must be a key the server's file store holds, so what was sent is
        // the uploaded file's key rather than a local path.
        String image = server.state.feedback.get(1).getJSONArray("fileList").getJSONObject(0).getString("fileUrl");
        assertTrue(server.state.files.containsKey(image));
    }

    @Test
    public void sendsFeedbackWithoutAPictureWhenTheCameraIsCancelled() throws Exception {
        UCFeedbackActivity page = Robolectric.buildActivity(UCFeedbackActivity.class).setup().get();
        AppHost.waitFor(() -> page.acdat != null);
        ((RadioButton) page.findViewById(R.id.cb_app)).setChecked(true);
        ((EditText) page.findViewById(R.id.edit_option)).setText("拍照后取消了");
        // For the camera path, mounted storage and CAMERA permission are set before the tap, and
        // position 0 of the list must start an ACTION_IMAGE_CAPTURE intent.
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        page.imPhone.performClick();
        AppHost.waitFor(() -> AppHost.dialogWith(R.id.apply_expand_view_list) != null);
        ((ListView) AppHost.dialogWith(R.id.apply_expand_view_list).findViewById(R.id.apply_expand_view_list)).performItemClick(null, 0, 0);
        Intent camera = shadowOf(page).getNextStartedActivity();
        assertEquals(android.provider.MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());

        // the user backs out of the camera, so no photo is written and none is sent
        shadowOf(page).receiveResult(camera, Activity.RESULT_CANCELED, null);
        page.right.performClick();
        AppHost.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, server.state.feedback.size());
        // Even without a photo, fileList carries one entry, and that entry's fileUrl is empty.
        assertEquals("", server.state.feedback.get(0).getJSONArray("fileList").getJSONObject(0).getString("fileUrl"));
    }
}
