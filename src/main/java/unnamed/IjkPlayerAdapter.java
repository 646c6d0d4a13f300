/*
 * Implements PlayerBase on top of an IjkMediaPlayer. createPlayer builds the player and wires its
 * callbacks, and it must run before any other call, since every method except release dereferences
 * the player field directly. Error, completion, info, prepared and size callbacks are forwarded to
 * the inherited eventListener, while buffering progress is only stored for getBufferPercent.
 * Looping and hardware-codec choices are kept in fields so reset can apply them again. Sources
 * come from an asset descriptor, from an android.resource URI through ResourceDataSource, or from
 * any other URI with headers; failures there reach eventListener.onError instead of throwing.
 */
package unnamed;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.net.Uri;
import android.os.Bundle;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.io.FileInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.Map;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;
import tv.danmaku.ijk.media.player.misc.IMediaDataSource;

public class IjkPlayerAdapter extends PlayerBase {
    public Context appContext;
    /**
     * The last percentage reported by the buffering callback; 0 until the first report.
     */
    public int bufferPercent;
    public IjkMediaPlayer player;
    /**
     * Remembered copies of the last setLooping and setMediaCodecEnabled values, read back by
     * reset.
     */
    public boolean looping;
    public boolean mediaCodecEnabled;
    /**
     * Returning true marks the error as handled by this listener.
     */
    public IMediaPlayer.OnErrorListener errorListener = new IMediaPlayer.OnErrorListener() {
        @Override // tv.danmaku.ijk.media.player.IMediaPlayer.OnErrorListener
        public boolean onError(IMediaPlayer iMediaPlayer, int i, int i2) {
            IjkPlayerAdapter.this.eventListener.onError();
            return true;
        }
    };
    public IMediaPlayer.OnCompletionListener completionListener = new IMediaPlayer.OnCompletionListener() {
        @Override // tv.danmaku.ijk.media.player.IMediaPlayer.OnCompletionListener
        public void onCompletion(IMediaPlayer iMediaPlayer) {
            IjkPlayerAdapter.this.eventListener.onCompletion();
        }
    };
    public IMediaPlayer.OnInfoListener infoListener = new IMediaPlayer.OnInfoListener() {
        @Override // tv.danmaku.ijk.media.player.IMediaPlayer.OnInfoListener
        public boolean onInfo(IMediaPlayer iMediaPlayer, int i, int i2) {
            IjkPlayerAdapter.this.eventListener.onInfo(i, i2);
            return true;
        }
    };
    public IMediaPlayer.OnBufferingUpdateListener bufferingUpdateListener = new IMediaPlayer.OnBufferingUpdateListener() {
        @Override // tv.danmaku.ijk.media.player.IMediaPlayer.OnBufferingUpdateListener
        public void onBufferingUpdate(IMediaPlayer iMediaPlayer, int i) {
            IjkPlayerAdapter.this.bufferPercent = i;
        }
    };
    public IMediaPlayer.OnPreparedListener preparedListener = new IMediaPlayer.OnPreparedListener() {
        @Override // tv.danmaku.ijk.media.player.IMediaPlayer.OnPreparedListener
        public void onPrepared(IMediaPlayer iMediaPlayer) {
            IjkPlayerAdapter.this.eventListener.onPrepared();
        }
    };
    public IMediaPlayer.OnVideoSizeChangedListener videoSizeChangedListener = new IMediaPlayer.OnVideoSizeChangedListener() {
        @Override // tv.danmaku.ijk.media.player.IMediaPlayer.OnVideoSizeChangedListener
        public void onVideoSizeChanged(IMediaPlayer iMediaPlayer, int i, int i2, int i3, int i4) {
            // Reads the size from the player rather than from the callback arguments, and drops
            // reports where either side is 0, so listeners only see a usable size.
            int videoWidth = iMediaPlayer.getVideoWidth();
            int videoHeight = iMediaPlayer.getVideoHeight();
            if (videoWidth == 0 || videoHeight == 0) {
                return;
            }
            IjkPlayerAdapter.this.eventListener.onVideoSizeChanged(videoWidth, videoHeight);
        }
    };

    public IjkPlayerAdapter(Context context) {
        this.appContext = context.getApplicationContext();
    }

    /**
     * A static setter that also returns the value it stored.
     */
    public static int setBufferPercent(IjkPlayerAdapter adapter, int percent) {
        adapter.bufferPercent = percent;
        return percent;
    }

    @Override // unnamed.PlayerBase
    public int getBufferPercent() {
        return this.bufferPercent;
    }

    @Override // unnamed.PlayerBase
    public long getCurrentPosition() {
        return this.player.getCurrentPosition();
    }

    @Override // unnamed.PlayerBase
    public long getDuration() {
        return this.player.getDuration();
    }

    @Override // unnamed.PlayerBase
    public long getTcpSpeed() {
        return this.player.getTcpSpeed();
    }

    @Override // unnamed.PlayerBase
    public void createPlayer() {
        // Each call replaces the player field with a new instance; the previous one is not
        // released here.
        IjkMediaPlayer ijkMediaPlayer = new IjkMediaPlayer();
        this.player = ijkMediaPlayer;
        enableAccurateSeek();
        this.player.setAudioStreamType(3);
        this.player.setOnErrorListener(this.errorListener);
        this.player.setOnCompletionListener(this.completionListener);
        this.player.setOnInfoListener(this.infoListener);
        this.player.setOnBufferingUpdateListener(this.bufferingUpdateListener);
        this.player.setOnPreparedListener(this.preparedListener);
        this.player.setOnVideoSizeChangedListener(this.videoSizeChangedListener);
        // Every native invoke event is answered with true.
        this.player.setOnNativeInvokeListener(new IjkMediaPlayer.OnNativeInvokeListener() {
            @Override // tv.danmaku.ijk.media.player.IjkMediaPlayer.OnNativeInvokeListener
            public boolean onNativeInvoke(int i, Bundle bundle) {
                return true;
            }
        });
    }

    @Override // unnamed.PlayerBase
    public boolean isPlaying() {
        return this.player.isPlaying();
    }

    @Override // unnamed.PlayerBase
    public void pause() {
        // A pause in a state the player rejects is logged and ignored.
        try {
            this.player.pause();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    @Override // unnamed.PlayerBase
    public void prepareAsync() {
        // Any failure, not only state errors, is reported through eventListener.onError, the same
        // path as playback errors.
        try {
            this.player.prepareAsync();
        } catch (Exception unused) {
            this.eventListener.onError();
        }
    }

    @Override // unnamed.PlayerBase
    public void release() {
        IjkMediaPlayer ijkMediaPlayer = this.player;
        // Does nothing when createPlayer has not run yet.
        if (ijkMediaPlayer != null) {
            ijkMediaPlayer.release();
        }
    }

    @Override // unnamed.PlayerBase
    public void reset() {
        // After reset, the size listener, looping, accurate seek and codec options are set again
        // from the remembered fields, so they carry over to the next source.
        this.player.reset();
        this.player.setOnVideoSizeChangedListener(this.videoSizeChangedListener);
        this.player.setLooping(this.looping);
        enableAccurateSeek();
        setMediaCodecEnabled(this.mediaCodecEnabled);
    }

    @Override // unnamed.PlayerBase
    public void seekTo(long j) {
        try {
            // The cast keeps only the low 32 bits, so positions above Integer.MAX_VALUE wrap to
            // wrong values.
            this.player.seekTo((int) j);
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    @Override // unnamed.PlayerBase
    public void setDataSource(AssetFileDescriptor assetFileDescriptor) {
        try {
            this.player.setDataSource(assetDataSource(assetFileDescriptor));
        } catch (Exception unused) {
            this.eventListener.onError();
        }
    }

    /**
     * Reads only the descriptor's range, starting at its start offset. The descriptor itself
     * stays owned by the caller.
     */
    private static IMediaDataSource assetDataSource(final AssetFileDescriptor afd) {
        // Positioned reads on the channel leave its own position untouched, so each readAt stands
        // alone whatever order the player reads in.
        final FileChannel channel = new FileInputStream(afd.getFileDescriptor()).getChannel();
        return new IMediaDataSource() {
            @Override
            public int readAt(long position, byte[] buffer, int offset, int size) throws IOException {
                // Clamps reads to the descriptor's length: with length 1000, position 990 and size
                // 64, only 10 bytes are read, and position 1000 returns -1 for end of data. An
                // unknown length skips the clamp.
                long length = afd.getLength();
                if (length != AssetFileDescriptor.UNKNOWN_LENGTH) {
                    if (position >= length) {
                        return -1;
                    }
                    size = (int) Math.min(size, length - position);
                }
                // A zero or negative request returns 0 without touching the file.
                if (size <= 0) {
                    return 0;
                }
                // The start offset is added because the descriptor may describe a region inside a
                // larger file.
                return channel.read(ByteBuffer.wrap(buffer, offset, size), afd.getStartOffset() + position);
            }

            @Override
            public long getSize() {
                // May be AssetFileDescriptor.UNKNOWN_LENGTH when the length is not known.
                return afd.getLength();
            }

            @Override
            public void close() {
            }
        };
    }

    @Override // unnamed.PlayerBase
    public void setDataSource(String str, Map<String, String> map) {
        try {
            Uri parse = Uri.parse(str);
            // Only android.resource URIs go through ResourceDataSource; every other scheme, with
            // its header map, goes to the player's own URI loading.
            if ("android.resource".equals(parse.getScheme())) {
                ResourceDataSource dataSource = ResourceDataSource.create(this.appContext, parse);
                this.player.setDataSource(dataSource);
            } else {
                this.player.setDataSource(this.appContext, parse, map);
            }
        } catch (Exception unused) {
            this.eventListener.onError();
        }
    }

    @Override // unnamed.PlayerBase
    public void setDisplay(SurfaceHolder surfaceHolder) {
        this.player.setDisplay(surfaceHolder);
    }

    @Override // unnamed.PlayerBase
    public void setMediaCodecEnabled(boolean z) {
        this.mediaCodecEnabled = z;
        // One flag drives all three codec options, so they always switch together.
        long j = z ? 1L : 0L;
        this.player.setOption(4, "mediacodec", j);
        this.player.setOption(4, "mediacodec-auto-rotate", j);
        this.player.setOption(4, "mediacodec-handle-resolution-change", j);
    }

    @Override // unnamed.PlayerBase
    public void setLooping(boolean z) {
        this.looping = z;
        this.player.setLooping(z);
    }

    @Override // unnamed.PlayerBase
    public void setSpeed(float f) {
        this.player.setSpeed(f);
    }

    @Override // unnamed.PlayerBase
    public void setSurface(Surface surface) {
        this.player.setSurface(surface);
    }

    @Override // unnamed.PlayerBase
    public void setVolume(float f, float f2) {
        this.player.setVolume(f, f2);
    }

    @Override // unnamed.PlayerBase
    public void start() {
        this.player.start();
    }

    public void enableAccurateSeek() {
        // Called from both createPlayer and reset, so accurate seeking stays on for every source.
        this.player.setOption(4, "enable-accurate-seek", 1L);
    }
}
