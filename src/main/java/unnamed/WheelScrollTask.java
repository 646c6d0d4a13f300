/*
 * Runnable that reports the wheel's current item to its item-selected listener when run; that
 * listener must be set by then, or run throws.
 */
package unnamed;

import com.ralravik.common.widget.WheelView;

public final class WheelScrollTask implements Runnable {
    public final WheelView wheelView;
    
    public WheelScrollTask(final WheelView wheelView) {
        this.wheelView = wheelView;
    }
    @Override
    public final void run() {
        wheelView.onItemSelectedListener.onItemSelected(wheelView.getCurrentItem());
    }
}
