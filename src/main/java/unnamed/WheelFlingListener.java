/*
 * Gesture listener that forwards fling gestures to a WheelView.
 */
package unnamed;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.ralravik.common.widget.WheelView;

public final class WheelFlingListener extends GestureDetector.SimpleOnGestureListener {
    public final WheelView wheelView;

    public WheelFlingListener(WheelView wheelView) {
        this.wheelView = wheelView;
    }

    @Override
    public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // Only the vertical velocity reaches the wheel, and returning true marks every fling as
        // consumed.
        wheelView.fling(velocityY);
        return true;
    }
}
