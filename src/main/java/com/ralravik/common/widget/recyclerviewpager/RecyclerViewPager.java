/*
 * Turns a RecyclerView into a pager that snaps to one page after each gesture. A scroll listener
 * records the page under the centre when a drag starts and calls settle when scrolling goes idle.
 * fling replaces the default fling with a jump of a number of pages computed from the velocity.
 * Both paths end in scrollToPage, which clamps the target to the adapter range and smooth-scrolls
 * there. That smooth scroll ends in another idle state, where settle returns at once if the page
 * is aligned (offset 0). startPosition is the state these methods share: the drag start sets it,
 * fling and settle read it, and settle clears it once it has a child to act on.
 */
package com.ralravik.common.widget.recyclerviewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView that pages like a ViewPager: items fill the view, and after a drag or fling it
 * settles on one item. A drag moves to the neighbour once it passes triggerOffset of a page; a
 * fling moves one page (single-page fling) or a number of pages scaled by flingFactor.
 */
public class RecyclerViewPager extends RecyclerView {
    /**
     * Fraction of a page that a drag must pass before settle moves to the neighbour; with 0.25 and
     * a 1080px page, the item must be more than 270px off.
     */
    private float triggerOffset = 0.25F;
    /**
     * Scales the raw fling velocity before it is turned into a page count.
     */
    private float flingFactor = 0.15F;
    private boolean singlePageFling;
    /**
     * Page that was nearest the centre when the current drag began; NO_POSITION outside a gesture.
     */
    private int startPosition = NO_POSITION;
    /**
     * Last position passed to scrollToPosition or smoothScrollToPosition, including the targets of
     * scrollToPage; getCurrentPosition falls back to it when no child is laid out.
     */
    private int requestedPosition = NO_POSITION;

    public RecyclerViewPager(Context context) {
        this(context, null);
    }

    public RecyclerViewPager(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecyclerViewPager(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                // Recorded here so that a later settle or fling measures from the page the drag
                // began on, not from whatever page is nearest the centre mid-drag.
                if (newState == SCROLL_STATE_DRAGGING) {
                    startPosition = getCurrentPosition();
                } else if (newState == SCROLL_STATE_IDLE) {
                    // Idle follows both a user drag and the smooth scroll started by scrollToPage,
                    // so settle runs after every snap as well.
                    settle();
                }
            }
        });
    }

    public void setTriggerOffset(float triggerOffset) {
        this.triggerOffset = triggerOffset;
    }

    public void setFlingFactor(float flingFactor) {
        this.flingFactor = flingFactor;
    }

    public void setSinglePageFling(boolean singlePageFling) {
        this.singlePageFling = singlePageFling;
    }

    /**
     * With no layout manager set yet, paging is treated as horizontal.
     */
    private boolean horizontal() {
        return getLayoutManager() == null || getLayoutManager().canScrollHorizontally();
    }

    /**
     * An item inflated without layout params spans a whole page along the paging direction.
     */
    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        ViewGroup.LayoutParams lp = super.generateDefaultLayoutParams();
        if (horizontal()) {
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        } else {
            lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        }
        return lp;
    }

    private int pageSize() {
        return horizontal() ? getWidth() : getHeight();
    }

    /**
     * Adapter position of the page nearest the centre; before the first layout the position last
     * scrolled to.
     */
    public int getCurrentPosition() {
        View center = centerChild();
        if (center != null) {
            int position = getChildAdapterPosition(center);
            if (position != NO_POSITION) {
                return position;
            }
        }
        // Clamped to 0 because requestedPosition starts as NO_POSITION (-1), which is not a usable
        // index.
        return Math.max(requestedPosition, 0);
    }

    private View centerChild() {
        // The middle is in the view's own coordinates, the same frame as the children's left/top,
        // so the two compare directly.
        int middle = pageSize() / 2;
        View best = null;
        int bestDistance = Integer.MAX_VALUE;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int childCenter = horizontal() ? (child.getLeft() + child.getRight()) / 2 : (child.getTop() + child.getBottom()) / 2;
            int distance = Math.abs(childCenter - middle);
            // Strict less-than: on a tie the earlier child in layout order is kept.
            if (distance < bestDistance) {
                bestDistance = distance;
                best = child;
            }
        }
        return best;
    }

    @Override
    public void scrollToPosition(int position) {
        requestedPosition = position;
        super.scrollToPosition(position);
    }

    @Override
    public void smoothScrollToPosition(int position) {
        requestedPosition = position;
        super.smoothScrollToPosition(position);
    }

    @Override
    public boolean fling(int velocityX, int velocityY) {
        if (getAdapter() == null || getAdapter().getItemCount() == 0) {
            return super.fling(velocityX, velocityY);
        }
        // Example: velocityX 8000 with factor 0.15 gives 1200; on a 1080px page half a page is
        // 540, so 1200 / 540 moves 2 pages.
        int velocity = (int) ((horizontal() ? velocityX : velocityY) * flingFactor);
        int current = startPosition != NO_POSITION ? startPosition : getCurrentPosition();
        int pages;
        // A page size of 0 (before layout) would make the division meaningless, so only the
        // direction is used.
        if (singlePageFling || pageSize() == 0) {
            pages = Integer.signum(velocity);
        } else {
            // Max with 1 keeps the divisor non-zero for a 1px page, where pageSize() / 2 is 0.
            pages = velocity / Math.max(pageSize() / 2, 1);
            // A fling too weak for half a page still moves one page in its direction; zero
            // velocity gives 0 and stays on current.
            if (pages == 0) {
                pages = Integer.signum(velocity);
            }
        }
        scrollToPage(current + pages);
        // Returning true stops RecyclerView from running its own free fling on top of the page
        // jump.
        return true;
    }

    private void settle() {
        View center = centerChild();
        if (center == null || getAdapter() == null) {
            return;
        }
        int position = getChildAdapterPosition(center);
        // Leading edge of the centre child; negative means it has moved towards the start (left or
        // up), so the following page is coming in.
        int offset = horizontal() ? center.getLeft() : center.getTop();
        // An aligned page needs no scroll; this is also how the idle state after a finished snap
        // ends.
        if (offset == 0 || position == NO_POSITION) {
            startPosition = NO_POSITION;
            return;
        }
        int target = position;
        // Only when the drag left the same page at the centre; if another page already reached the
        // centre, that page is the target as it is.
        if (startPosition != NO_POSITION && position == startPosition) {
            // still on the page the drag began on: move on once the drag passed the trigger
            if (offset < -pageSize() * triggerOffset) {
                // Example: page 1080, trigger 0.25: left edge at -300 is below -270, so the next
                // page is chosen.
                target = position + 1;
            } else if (offset > pageSize() * triggerOffset) {
                target = position - 1;
            }
        }
        startPosition = NO_POSITION;
        scrollToPage(target);
    }

    private void scrollToPage(int position) {
        // Clamping keeps targets in range: -1 becomes 0 and count becomes count - 1.
        int count = getAdapter() == null ? 0 : getAdapter().getItemCount();
        if (count == 0) {
            return;
        }
        smoothScrollToPosition(Math.max(0, Math.min(position, count - 1)));
    }

    /**
     * Drops the adapter and its views; the pager is not used afterwards.
     */
    public void release() {
        clearOnScrollListeners();
        clearOnChildAttachStateChangeListeners();
        setAdapter(null);
    }
}
