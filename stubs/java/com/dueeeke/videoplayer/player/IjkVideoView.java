// Stand-in for dkplayer's IjkVideoView (not served; the real view plays through ijkplayer's native decoder). It renders no
// video: it keeps the url, the config, the controller view (shown as its child) and the play state the real view would
// have (start -> playing, pause -> paused, resume, release). Member names are the ones the app calls.
package com.dueeeke.videoplayer.player;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class IjkVideoView extends FrameLayout {
    public static final int STATE_IDLE = 0;
    public static final int STATE_PLAYING = 3;
    public static final int STATE_PAUSED = 4;

    public String url;
    public PlayerConfig playerConfig;
    public View videoController;
    public int state = STATE_IDLE;

    public IjkVideoView(Context context) {
        super(context);
    }

    public IjkVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setPlayerConfig(PlayerConfig playerConfig) {
        this.playerConfig = playerConfig;
    }

    /**
     * Shows the controller over this view; a controller shown by another view moves here.
     */
    public void setVideoController(View controller) {
        if (videoController != null) {
            removeView(videoController);
        }
        videoController = controller;
        if (controller != null) {
            if (controller.getParent() instanceof ViewGroup) {
                ((ViewGroup) controller.getParent()).removeView(controller);
            }
            addView(controller, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    public void start() {
        if (url != null && !url.isEmpty()) {
            state = STATE_PLAYING;
        }
    }

    public void pause() {
        if (state == STATE_PLAYING) {
            state = STATE_PAUSED;
        }
    }

    /**
     * Resumes a paused video.
     */
    public void resume() {
        if (state == STATE_PAUSED) {
            state = STATE_PLAYING;
        }
    }

    /**
     * Releases the player.
     */
    public void release() {
        state = STATE_IDLE;
    }

    public boolean isPlaying() {
        return state == STATE_PLAYING;
    }

    /**
     * Whether a video is loaded (playing or paused).
     */
    public boolean isInPlaybackState() {
        return state == STATE_PLAYING || state == STATE_PAUSED;
    }
}
