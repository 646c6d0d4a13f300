/*
 * Callback interface that receives a parent view and a position so the implementer can place that
 * view.
 */
package unnamed;

import android.view.View;

public interface OnViewPositionListener {
    /**
     * 给View定位
     */
    void onViewPosition(View parent, int position);
}
