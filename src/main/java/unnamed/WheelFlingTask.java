/*
 * Runs as a timer step for a fling on a WheelView, moving the wheel's scroll by an amount taken
 * from a velocity that shrinks by 20 on each run. After each move it sends message 1000 to the
 * wheel's handler. Once the velocity is within 20 of zero, it cancels the wheel's scheduled task
 * and sends message 2000.
 */
package unnamed;

import com.ralravik.common.widget.WheelView;

import java.util.TimerTask;

public final class WheelFlingTask extends TimerTask {
    public final float startVelocity;
    public float velocity;
    public final WheelView wheelView;

    public WheelFlingTask(WheelView wheelView, float velocityY) {
        this.wheelView = wheelView;
        this.startVelocity = velocityY;
        // Integer.MAX_VALUE marks that the first run has not yet clamped startVelocity.
        this.velocity = Integer.MAX_VALUE;
    }

    @Override
    public final void run() {
        if (this.velocity == Integer.MAX_VALUE) {
            // Example: a start velocity of -3500 is clamped to -2000, while 1500 is used as is.
            if (Math.abs(this.startVelocity) > 2000.0F) {
                if (this.startVelocity > 0.0F) {
                    this.velocity = 2000.0F;
                } else {
                    this.velocity = -2000.0F;
                }
            } else {
                this.velocity = this.startVelocity;
            }
        }

        if(Math.abs(this.velocity) >= 0.0F && Math.abs(this.velocity) <= 20.0F) {
            this.wheelView.cancelFuture();
            this.wheelView.handler.sendEmptyMessage(2000);
        } else {
            // Ten times velocity over 1000, truncated: 2000 moves 20 and 1980 moves 19; from 2000,
            // 99 runs move before the velocity reaches 20.
            int offset = (int)((float)((int)((float)10 * this.velocity / 1000.0F)));
            this.wheelView.totalScrollY -= (float)offset;
            float top;
            float bottom;
            float f5;
            if(!this.wheelView.isLoop) {
            	// Without looping, the scroll is bounded by -initPosition item heights and by
            	// count-1-initPosition item heights.
            	top = this.wheelView.itemHeight;
                bottom = -this.wheelView.initPosition * top;
                f5 = this.wheelView.getItemsCount() - 1 - this.wheelView.initPosition;
                float height = f5 * top;
                f5 = this.wheelView.totalScrollY;
                double itemHeight = 0.25D * (double)top;
                double pos = (double)f5;
                // past a bound by more than a quarter item: let the bound follow the scroll
                if(pos - itemHeight < (double)bottom) {
                    bottom = f5 + (float)offset;
                } else if(pos + itemHeight > (double)height) {
                    height = f5 + (float)offset;
                }

                // At a bound the scroll is pinned and the velocity set to ±40; the decay below
                // makes it ±20, so the next run stops.
                if(this.wheelView.totalScrollY <= bottom) {
                    this.velocity = 40.0F;
                    this.wheelView.totalScrollY = (int)bottom;
                } else if(this.wheelView.totalScrollY >= height) {
                    this.wheelView.totalScrollY = (int)height;
                    this.velocity = -40.0F;
                }
            }

            if(this.velocity < 0.0F) {
                this.velocity += 20.0F;
            } else {
                this.velocity -= 20.0F;
            }

            this.wheelView.handler.sendEmptyMessage(1000);
        }
    }
}
