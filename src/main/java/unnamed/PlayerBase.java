/*
 * Every method is abstract and none has behaviour here. The only state is the public
 * eventListener, which the owner assigns and an implementation reports to.
 */
package unnamed;

import android.content.res.AssetFileDescriptor;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.util.Map;

/**
 * Base of a media player behind the video view: the view drives it through these methods and
 * hears back through eventListener.
 */
public abstract class PlayerBase {
    /**
     * Not set by this class, so it stays null until the owner assigns it.
     */
    public EventListener eventListener;

    public abstract void createPlayer();

    /**
     * Takes a path with request headers. The overload below takes an asset file descriptor
     * instead.
     */
    public abstract void setDataSource(String path, Map<String, String> headers);

    public abstract void setDataSource(AssetFileDescriptor fd);

    public abstract void start();

    public abstract void pause();

    public abstract void prepareAsync();

    public abstract void reset();

    public abstract boolean isPlaying();

    public abstract void seekTo(long time);

    public abstract void release();

    public abstract long getCurrentPosition();

    public abstract long getDuration();

    public abstract int getBufferPercent();

    public abstract long getTcpSpeed();

    public abstract void setSurface(Surface surface);

    public abstract void setDisplay(SurfaceHolder holder);

    public abstract void setVolume(float left, float right);

    public abstract void setLooping(boolean looping);

    public abstract void setMediaCodecEnabled(boolean enabled);

    public abstract void setSpeed(float speed);

    /**
     * Calls from the player back to its owner: an error, the end of playback, info codes,
     * readiness, and the size of the video.
     */
    public interface EventListener {
        void onError();

        void onCompletion();

        void onInfo(int what, int extra);

        void onPrepared();

        void onVideoSizeChanged(int width, int height);
    }
}
