/*
 * An overlay that is placed inside an IjkVideoView as its controller; videoView() finds the player
 * only through that parent. Until a video plays it shows a thumbnail and a centred play button.
 * Pressing play, or calling startPlay, starts the player and hides both when isPlaying then
 * reports true. startPlay first asks the pager for its current position and searches that page's
 * view tree for an IjkVideoView. If it finds a different player, it attaches this controller there
 * with setVideoController before starting.
 */
package com.ralravik.common.widget.video;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dueeeke.videoplayer.player.IjkVideoView;
import com.ralravik.common.R;
import com.ralravik.common.widget.recyclerviewpager.RecyclerViewPager;

/**
 * Controller shown over the video of the photo viewer: a thumbnail with a play button while the
 * video is not playing. One controller serves all video pages; startPlay moves it to the video of
 * the page on screen and starts that video.
 */
public class LyjVideoController extends FrameLayout {
    /**
     * Returned by getThumb so that callers can load the preview image into it.
     */
    private final ImageView thumb;
    private final TextView playButton;
    /**
     * Without it, startPlay only starts the player this controller already sits in.
     */
    private RecyclerViewPager recyclerViewPager;

    public LyjVideoController(Context context) {
        super(context);
        thumb = new ImageView(context);
        thumb.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addView(thumb, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        playButton = new TextView(context);
        playButton.setText(R.string.widget_play);
        playButton.setTextColor(0xFFFFFFFF);
        playButton.setBackgroundResource(R.drawable.widget_loading_bg);
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        playButton.setPadding(padding * 2, padding, padding * 2, padding);
        addView(playButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        playButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                IjkVideoView videoView = videoView();
                if (videoView != null) {
                    videoView.start();
                    // isPlaying is read straight after start; if playback has not begun yet, the
                    // thumbnail and button stay visible.
                    showPlaying(videoView.isPlaying());
                }
            }
        });
    }

    public ImageView getThumb() {
        return thumb;
    }

    public void setRecyclerViewPager(RecyclerViewPager recyclerViewPager) {
        this.recyclerViewPager = recyclerViewPager;
    }

    /**
     * Plays the video of the current page, if that page is a video.
     */
    public void startPlay() {
        if (recyclerViewPager != null && recyclerViewPager.getLayoutManager() != null) {
            // findViewByPosition gives null for a page that is not laid out; findVideoView then
            // returns null, because null is not an instance of either type.
            View page = recyclerViewPager.getLayoutManager().findViewByPosition(recyclerViewPager.getCurrentPosition());
            IjkVideoView pageVideo = findVideoView(page);
            // Re-attaching happens only when the page holds another player.
            if (pageVideo != null && pageVideo != videoView()) {
                pageVideo.setVideoController(this);
            }
        }
        IjkVideoView videoView = videoView();
        if (videoView != null) {
            videoView.start();
            showPlaying(videoView.isPlaying());
        }
    }

    private void showPlaying(boolean playing) {
        thumb.setVisibility(playing ? GONE : VISIBLE);
        playButton.setVisibility(playing ? GONE : VISIBLE);
    }

    private IjkVideoView videoView() {
        ViewParent parent = getParent();
        // Null while detached or inside another parent; then both play paths do nothing.
        return parent instanceof IjkVideoView ? (IjkVideoView) parent : null;
    }

    /**
     * Depth-first over the view tree, returning the first player in child order.
     */
    private static IjkVideoView findVideoView(View view) {
        if (view instanceof IjkVideoView) {
            return (IjkVideoView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                IjkVideoView found = findVideoView(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
