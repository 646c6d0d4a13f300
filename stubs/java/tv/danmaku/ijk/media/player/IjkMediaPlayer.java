// Stand-in for ijkplayer's IjkMediaPlayer (not served; the real player decodes in native code, which the JVM can't load).
// Nothing is decoded or shown: prepareAsync() reports MEDIA_ERROR_UNKNOWN to the error listener on the main thread, so the
// player never gets to playing; positions, durations and sizes stay 0.
package tv.danmaku.ijk.media.player;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.io.FileDescriptor;
import java.util.Map;

import tv.danmaku.ijk.media.player.misc.IMediaDataSource;

public class IjkMediaPlayer implements IMediaPlayer {
    public static final int MEDIA_ERROR_UNKNOWN = 1;

    public final Handler handler = new Handler(Looper.getMainLooper());
    public OnErrorListener errorListener;

    public interface OnNativeInvokeListener {
        boolean onNativeInvoke(int what, Bundle args);
    }

    public void setOnErrorListener(OnErrorListener listener) {
        errorListener = listener;
    }

    // The listeners below are kept by the real player for events a decoder raises; none is raised here.
    public void setOnCompletionListener(OnCompletionListener listener) {
    }

    public void setOnInfoListener(OnInfoListener listener) {
    }

    public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
    }

    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
    }

    public void setOnNativeInvokeListener(OnNativeInvokeListener listener) {
    }

    public void setAudioStreamType(int streamType) {
    }

    public void setOption(int category, String name, long value) {
    }

    public void setDataSource(FileDescriptor fd) {
    }

    public void setDataSource(IMediaDataSource dataSource) {
    }

    public void setDataSource(Context context, Uri uri, Map<String, String> headers) {
    }

    public void setDisplay(SurfaceHolder holder) {
    }

    public void setSurface(Surface surface) {
    }

    public void prepareAsync() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (errorListener != null) {
                    errorListener.onError(IjkMediaPlayer.this, MEDIA_ERROR_UNKNOWN, 0);
                }
            }
        });
    }

    public void start() {
    }

    public void pause() {
    }

    public void seekTo(long msec) {
    }

    public void reset() {
    }

    public void release() {
        handler.removeCallbacksAndMessages(null);
    }

    public void setLooping(boolean looping) {
    }

    public void setSpeed(float speed) {
    }

    public void setVolume(float left, float right) {
    }

    public boolean isPlaying() {
        return false;
    }

    public long getCurrentPosition() {
        return 0;
    }

    public long getDuration() {
        return 0;
    }

    public long getTcpSpeed() {
        return 0;
    }

    @Override
    public int getVideoWidth() {
        return 0;
    }

    @Override
    public int getVideoHeight() {
        return 0;
    }
}
