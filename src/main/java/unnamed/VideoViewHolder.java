/*
 * Process-wide holder for one IjkVideoView. getInstance creates the holder lazily with
 * double-checked locking. setVideoView replaces the held view without releasing the old one, and
 * release releases the held view and clears it.
 */
package unnamed;

import com.dueeeke.videoplayer.player.IjkVideoView;

public class VideoViewHolder {
    public IjkVideoView videoView;
    public static VideoViewHolder instance = null;

    public static VideoViewHolder getInstance() {
        if(instance == null) {
            synchronized (VideoViewHolder.class) {
                if(instance == null) {
                    instance = new VideoViewHolder();
                }
            }
        }
        return instance;
    }

    public void setVideoView(IjkVideoView videoView) {
        this.videoView = videoView;
    }

    public void release() {
        if(videoView != null) {
            videoView.release();
            videoView = null;
        }
    }

}
