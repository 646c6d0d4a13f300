/*
 * Finds the visible child of a RecyclerView that straddles the list's horizontal or vertical
 * center line, comparing on-screen coordinates of both the list and the child. Each find method
 * scans the attached children in layout order and stops at the first one whose span contains the
 * center, then returns that view or its adapter position.
 */
package unnamed;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView 取中间值
 */

public class RecyclerViewCenterUtils {

    /**
     * 判断是否横向居中
     */
    public static boolean isChildInCenterX(RecyclerView parentView, View childView) {
        int childCount = parentView.getChildCount();
        int[] location1 = new int[2];
        int[] location2 = new int[2];
        parentView.getLocationOnScreen(location1);
        // Worked in screen pixels: a list at screen x 100 with width 600 gives centerX 400, and a
        // child spanning 350 to 470 matches.
        int centerX = location1[0] + parentView.getWidth() / 2;
        // With no attached children the check returns false, whatever childView is passed.
        if (childCount > 0) {
            childView.getLocationOnScreen(location2);
            // Both edges are inclusive, so if two children meet exactly at the center, the earlier
            // one in child order is the one the find methods return.
            if (location2[0] <= centerX && location2[0] + childView.getWidth() >= centerX) {
                return true;
            }
        }
        return false;
    }

    /**
     * 找到横向居中的 childView
     */
    public static View findCenterXChild(RecyclerView parentView) {
        int childCount = parentView.getChildCount();
        if (childCount > 0) {
            // Index i is the child's layout index among attached views, not its adapter position.
            for (int i = 0; i < childCount; i++) {
                View childAt = parentView.getChildAt(i);
                if (isChildInCenterX(parentView, childAt)) {
                    return childAt;
                }
            }
        }
        // Returns null when no child covers the center, for example when the center falls in a gap
        // between items.
        return null;
    }

    /**
     * 找到横向居中的 childView 的位置
     */
    public static int findCenterXChildPosition(RecyclerView parentView) {
        int childCount = parentView.getChildCount();
        if (childCount > 0) {
            for (int i = 0; i < childCount; i++) {
                View childAt = parentView.getChildAt(i);
                if (isChildInCenterX(parentView, childAt)) {
                    // getChildAdapterPosition returns RecyclerView.NO_POSITION (-1) for a child
                    // that has no adapter position at that moment.
                    return parentView.getChildAdapterPosition(childAt);
                }
            }
        }
        // With no hit the fallback is the child count, not a position: 5 attached children with no
        // centered one give 5, and an empty list gives 0.
        return childCount;
    }

    /**
     * 判断是否纵向居中
     */
    public static boolean isChildInCenterY(RecyclerView parentView, View childView) {
        int childCount = parentView.getChildCount();
        int[] location1 = new int[2];
        int[] location2 = new int[2];
        parentView.getLocationOnScreen(location1);
        // Same test on the y axis: a list whose top is at screen y 200 with height 800 gives
        // centerY 600.
        int centerY = location1[1] + parentView.getHeight() / 2;
        if (childCount > 0) {
            childView.getLocationOnScreen(location2);
            if (location2[1] <= centerY && location2[1] + childView.getHeight() >= centerY) {
                return true;
            }
        }
        return false;
    }

    /**
     * 找到纵向居中的 childView
     */
    public static View findCenterYChild(RecyclerView parentView) {
        int childCount = parentView.getChildCount();
        if (childCount > 0) {
            for (int i = 0; i < childCount; i++) {
                View childAt = parentView.getChildAt(i);
                if (isChildInCenterY(parentView, childAt)) {
                    return childAt;
                }
            }
        }
        return null;
    }

    /**
     * 找到纵向居中的 childView 的位置
     */
    public static int findCenterYChildPosition(RecyclerView parentView) {
        int childCount = parentView.getChildCount();
        if (childCount > 0) {
            for (int i = 0; i < childCount; i++) {
                View childAt = parentView.getChildAt(i);
                if (isChildInCenterY(parentView, childAt)) {
                    return parentView.getChildAdapterPosition(childAt);
                }
            }
        }
        // Same child-count fallback as in findCenterXChildPosition.
        return childCount;
    }
}
