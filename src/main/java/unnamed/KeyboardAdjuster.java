/*
 * Resizes an activity's content view so it stays above the soft keyboard. create makes a new
 * adjuster and stores it in the static instance. attach takes the first child of the content frame
 * and hooks a global layout listener that calls adjustLayout; on detach it removes that listener
 * and clears instance if instance still points here. adjustLayout compares the visible window
 * height to the root view height to decide whether a keyboard covers the screen.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

public class KeyboardAdjuster {

    public static KeyboardAdjuster instance = null;

    public View contentView;
    public FrameLayout.LayoutParams contentParams;
    /**
     * Starts at 0, so the first layout pass with a nonzero visible height always adjusts.
     */
    public int lastVisibleHeight;
    public Activity activity;
    public boolean translucent = false;

    public static KeyboardAdjuster create() {
        instance = new KeyboardAdjuster();
        return instance;
    }

    public void attach(Activity activity, boolean translucent) {
        this.activity = activity;
        this.translucent = translucent;
        FrameLayout content = (FrameLayout) activity.findViewById(android.R.id.content);
        contentView = content.getChildAt(0);
        final ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                notifyLayoutChanged(KeyboardAdjuster.this);
            }
        };
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        contentView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                v.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
                v.removeOnAttachStateChangeListener(this);
                if (instance == KeyboardAdjuster.this) {
                    instance = null;
                }
            }
        });
        contentParams = (FrameLayout.LayoutParams) contentView.getLayoutParams();
    }

    public static void notifyLayoutChanged(KeyboardAdjuster adjuster) {
        adjuster.adjustLayout();
    }

    public final void adjustLayout() {
        int visibleHeight = getVisibleHeight();
        if(visibleHeight != lastVisibleHeight) {
            int originHeight = contentView.getRootView().getHeight();
            int heightDiff = originHeight - visibleHeight;
            // Hiding more than a quarter of the root counts as the keyboard being open. For
            // example, root 2000 and visible 1200 give a difference of 800, which is above 500, so
            // the content height becomes 1200.
            int visibleThreshold = originHeight / 4;
            if(heightDiff > visibleThreshold) {
                contentParams.height = originHeight - heightDiff;
            } else {
                // Otherwise the full root height is restored, minus the status and navigation bar
                // heights when attach was told the window is translucent.
                contentParams.height = originHeight - (translucent ? AppUtils.getStatusBarHeight(activity)+AppUtils.getNavigationBarHeight(activity) : 0);
            }
            contentView.requestLayout();
            lastVisibleHeight = visibleHeight;
        }
    }

    public final int getVisibleHeight() {
        Rect rect = new Rect();
        contentView.getWindowVisibleDisplayFrame(rect);
        return rect.bottom-rect.top;
    }
}
