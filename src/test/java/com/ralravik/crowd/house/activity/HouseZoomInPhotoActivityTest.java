/*
 * Tests the full-screen gallery opened by tapping the first media item on a detail screen. For a
 * listing with a video, it checks the indicator, video autoplay and stop on swipe, and the title
 * and tab following the page. It also checks that a long press asks before saving. Another test
 * checks that a confirmed save writes one non-empty file into the app's pictures folder. A third
 * shows that a VR item opens a web page with a JavaScript bridge instead.
 */
package com.ralravik.crowd.house.activity;

import static com.ralravik.crowd.house.activity.HouseScreens.detail;
import static com.ralravik.crowd.house.activity.HouseScreens.listing;
import static com.ralravik.crowd.house.activity.HouseScreens.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.ralravik.common.base.ui.SimpleWebViewActivity;
import com.ralravik.crowd.AppHost;
import com.ralravik.crowd.AppTestRunner;
import com.ralravik.crowd.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.concurrent.TimeUnit;

import stubs.server.StandInServer;
import stubs.server.State;

@RunWith(AppTestRunner.class)
public class HouseZoomInPhotoActivityTest {
    private StandInServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = AppHost.startServer();
        signIn(server, StandInServer.SEED_MOBILE, "4");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Opens the listing's detail and taps the first item of its gallery; returns the intent the tap starts. */
    private Intent tapFirstMedia(State.House h) throws Exception {
        ESFHouseDetailsActivity d = Robolectric.buildActivity(ESFHouseDetailsActivity.class, detail(ESFHouseDetailsActivity.class, h, "2")).setup().get();
        AppHost.waitFor(() -> d.detail != null);
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        // Taps the holder at the pager's current position, which is the first item right after
        // opening.
        holder(d.picturePager, d.picturePager.getCurrentPosition()).itemView.performClick();
        return shadowOf(app).getNextStartedActivity();
    }

    private static RecyclerView.ViewHolder holder(RecyclerView pager, int position) throws InterruptedException {
        // findViewHolderForAdapterPosition returns null until that position has been laid out, so
        // the helper waits first.
        AppHost.waitFor(() -> pager.findViewHolderForAdapterPosition(position) != null);
        return pager.findViewHolderForAdapterPosition(position);
    }

    private HouseZoomInPhotoActivity zoom(Intent intent) {
        // Idling after setup lets the first page bind and, for a video, lets playback start before
        // assertions run.
        HouseZoomInPhotoActivity z = Robolectric.buildActivity(HouseZoomInPhotoActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return z;
    }

    private static void swipeTo(HouseZoomInPhotoActivity z, int position) {
        // scrollToPosition jumps without smooth scrolling. The idle runs the updates posted for
        // the new page.
        z.viewPager.scrollToPosition(position);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void theVideoPlaysThePhotosSwipeAndALongPressAsksBeforeSaving() throws Exception {
        State.House h = listing(server, 1001, true, 1);
        HouseZoomInPhotoActivity z = zoom(tapFirstMedia(h));
        assertEquals("1/4", z.pageIndicator.getText().toString());
        // The player gets the seeded video path prefixed with the server base URL.
        assertEquals(server.baseUrl() + h.videoUrl, z.videoHolder.videoView.url);
        assertTrue(z.videoHolder.videoView.isPlaying());
        // The first tab shows its media type and item count.
        assertEquals("视频  (1)", z.tabButtons.get(0).getText().toString());

        swipeTo(z, 1);
        assertEquals("2/4", z.pageIndicator.getText().toString());
        assertEquals("室内图", z.titleView.getText().toString());
        // Leaving the video page stops playback.
        assertFalse(z.videoHolder.videoView.isPlaying());
        swipeTo(z, 3);
        assertEquals("4/4", z.pageIndicator.getText().toString());
        assertEquals("户型图", z.titleView.getText().toString());
        // Item 4 is the layout photo, so the third tab, which covers that type, is selected.
        assertTrue(z.tabButtons.get(2).isSelected());

        holder(z.viewPager, 3).itemView.findViewById(R.id.iv_pre_view).performLongClick();
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertNotNull(HouseScreens.withText(dialog, "是否保存到相册？"));
        // Cancelling closes the dialog and leaves no toast, which shows nothing was saved.
        HouseScreens.withText(dialog, "取消").performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aConfirmedSaveCopiesThePhotoIntoThePictures() throws Exception {
        HouseZoomInPhotoActivity z = zoom(tapFirstMedia(listing(server, 1002, true, 0)));
        holder(z.viewPager, 0).itemView.findViewById(R.id.iv_pre_view).performLongClick();
        HouseScreens.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
        AppHost.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("图片保存成功", ShadowToast.getTextOfLatestToast());
        // Exactly one non-empty file is expected in the app's external Pictures directory.
        File[] saved = z.getExternalFilesDir(Environment.DIRECTORY_PICTURES).listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].length() > 0);
    }

    @Test
    public void theVrItemOpensTheListingsVrPageWithTheShareBridge() throws Exception {
        State.House h = listing(server, 1003, true, 0);
        Intent vr = tapFirstMedia(h);
        assertEquals(SimpleWebViewActivity.class.getName(), vr.getComponent().getClassName());
        // The VR page address goes in the url extra, prefixed with the server base.
        assertEquals(server.baseUrl() + h.vrUrl, vr.getStringExtra("url"));

        SimpleWebViewActivity page = Robolectric.buildActivity(SimpleWebViewActivity.class, vr).setup().get();
        assertEquals(server.baseUrl() + h.vrUrl, shadowOf(page.webView).getLastLoadedUrl());
        // The identity check proves the page registered itself, not some other object, as the injs
        // interface.
        assertTrue(shadowOf(page.webView).getJavascriptInterface("injs") == page);
    }
}
