/*
 * Declares the contract for a camera preview source: prepare, start, pause, stop and release
 * calls, a preview view and rectangle, rotation and frame rate settings, and callbacks that
 * receive raw frame bytes. An AtomicBoolean returned by getRunningFlag exposes whether capture is
 * running.
 */
package unnamed;

import android.graphics.Rect;
import android.view.View;

import java.util.concurrent.atomic.AtomicBoolean;

public interface PreviewCamera {
    public void start();
    public void stop();
    public void release();
    public void pause();
    public Rect getPreviewRect();
    public View getPreviewView();
    public int getBufferSize();
    public void prepare();
    public AtomicBoolean getRunningFlag();
    public void setRotation(int rotation);
    public void setFrameRate(int frameRate);
    public void setPreviewListener(PreviewListener previewListener);
    public void setBufferCallback(BufferCallback callback);
    public void setFrameCallback(FrameCallback callback);
    public static interface BufferCallback {
        public void onBuffer(byte[] data);
    }
    public static interface FrameCallback{
        public int onFrame(byte[] data, int length);
    }
  
}
