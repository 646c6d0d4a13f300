/*
 * Moves a single content child and a header above it together by currentOffset. onLayout puts the
 * header's bottom edge at currentOffset and the child's top at top padding plus currentOffset.
 * Touch handling turns a downward drag into an offset at half the finger distance. moveTo is the
 * one place the offset changes, and animateOffsetTo drives it with a 200 ms ValueAnimator to snap
 * back or hold the header open. The refreshing flag blocks new drags until setRefreshing(false)
 * animates back to 0.
 */
package com.ralravik.common.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ralravik.common.R;

/**
 * Pull-to-refresh container for one scrolling child. Pulling the child down while it is at its top
 * reveals a header; releasing past the header height starts a refresh and calls
 * OnPullRefreshListener.onRefresh. setRefreshing(false) ends it.
 */
public class CustomRefreshLayout extends ViewGroup {

    public interface OnPullRefreshListener {
        void onRefresh();

        /**
         * Current pull distance in pixels.
         */
        void onPullDistance(int distance);

        /**
         * true once the pull is far enough that releasing starts a refresh.
         */
        void onPullEnable(boolean enable);
    }

    /**
     * The offset grows at half the finger travel, so pulling 112 dp moves the header 56 dp.
     */
    private static final float DRAG_RATE = 0.5F;
    private static final int ANIMATION_DURATION = 200;

    private final LinearLayout headerView;
    private final ProgressBar progressBar;
    private final TextView headerText;
    private final int headerHeight;
    private final int touchSlop;
    /**
     * The first child that is not the header, found by ensureTarget and cached after the first
     * lookup.
     */
    private View target;
    private OnPullRefreshListener listener;
    private boolean refreshing;
    private boolean beingDragged;
    private boolean pullEnable;
    /**
     * Where the finger went down; used to measure travel against touchSlop before a drag begins.
     */
    private float initialDownY;
    /**
     * Drag origin, set to down point plus slop so the offset starts from 0 instead of jumping by
     * the slop.
     */
    private float initialMotionY;
    /**
     * Pixels the content is pushed down: 0 when closed, headerHeight while refreshing.
     */
    private int currentOffset;
    private ValueAnimator animator;

    public CustomRefreshLayout(Context context) {
        this(context, null);
    }

    public CustomRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // A 56dp header; releasing at or past this offset starts a refresh.
        headerHeight = (int) (56 * getResources().getDisplayMetrics().density);
        headerView = new LinearLayout(context);
        headerView.setGravity(Gravity.CENTER);
        headerView.setOrientation(LinearLayout.HORIZONTAL);
        int size = headerHeight / 2;
        progressBar = new ProgressBar(context);
        progressBar.setIndeterminate(true);
        progressBar.setVisibility(GONE);
        headerView.addView(progressBar, new LinearLayout.LayoutParams(size, size));
        headerText = new TextView(context);
        headerText.setText(R.string.widget_pull_to_refresh);
        headerText.setTextColor(getResources().getColor(R.color.widget_text_minor));
        headerText.setPadding(size / 3, 0, 0, 0);
        headerView.addView(headerText, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // The header is a real child, so ensureTarget must skip it when it looks for the content
        // view.
        addView(headerView, new LayoutParams(LayoutParams.MATCH_PARENT, headerHeight));
    }

    public void setOnPullRefreshListener(OnPullRefreshListener listener) {
        this.listener = listener;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    /**
     * Shows or hides the refreshing header; it does not call onRefresh.
     */
    public void setRefreshing(boolean refreshing) {
        // A repeated call with the same value is ignored, so a second setRefreshing(true) does not
        // restart the animation.
        if (this.refreshing == refreshing) {
            return;
        }
        this.refreshing = refreshing;
        if (refreshing) {
            showRefreshingHeader();
            animateOffsetTo(headerHeight);
        } else {
            animateOffsetTo(0);
        }
    }

    private void showRefreshingHeader() {
        progressBar.setVisibility(VISIBLE);
        headerText.setText(R.string.widget_refreshing);
    }

    private void ensureTarget() {
        if (target == null) {
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (child != headerView) {
                    target = child;
                    break;
                }
            }
        }
    }

    private boolean canChildScrollUp() {
        ensureTarget();
        // -1 asks whether the content can still scroll toward its top; while it can, the gesture
        // is left to the child.
        return target != null && target.canScrollVertically(-1);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
        ensureTarget();
        if (target != null) {
            // The content gets exactly the padded area. The header gets the full width, without
            // padding, and a fixed headerHeight.
            target.measure(MeasureSpec.makeMeasureSpec(width - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height - getPaddingTop() - getPaddingBottom(), MeasureSpec.EXACTLY));
        }
        headerView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(headerHeight, MeasureSpec.EXACTLY));
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        ensureTarget();
        if (target != null) {
            int top = getPaddingTop() + currentOffset;
            target.layout(getPaddingLeft(), top, width - getPaddingRight(), top + height - getPaddingTop() - getPaddingBottom());
        }
        // The header's bottom sits at currentOffset, so at offset 0 it lies just above the view
        // and slides in as the content moves down.
        headerView.layout(0, currentOffset - headerHeight, width, currentOffset);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While refreshing, or while the child can still scroll up, touches pass through
        // untouched.
        if (!isEnabled() || refreshing || canChildScrollUp()) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                beingDragged = false;
                initialDownY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                startDragging(ev.getY());
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                beingDragged = false;
                break;
            default:
                break;
        }
        // Interception begins only after startDragging has seen more than touchSlop of downward
        // movement.
        return beingDragged;
    }

    private void startDragging(float y) {
        if (!beingDragged && y - initialDownY > touchSlop) {
            // With an 8 px slop and the finger down at y=100, a move to y=150 gives an offset of
            // (150-108)*0.5=21 px.
            initialMotionY = initialDownY + touchSlop;
            beingDragged = true;
            progressBar.setVisibility(GONE);
            headerText.setText(R.string.widget_pull_to_refresh);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!isEnabled() || refreshing || canChildScrollUp()) {
            return false;
        }
        switch (ev.getActionMasked()) {
            // Returning true here lets later moves reach this view when no child consumed the
            // down.
            case MotionEvent.ACTION_DOWN:
                beingDragged = false;
                initialDownY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                startDragging(ev.getY());
                if (beingDragged) {
                    // Moving above the drag origin clamps the offset to 0 instead of pushing the
                    // content up.
                    int distance = (int) Math.max(0, (ev.getY() - initialMotionY) * DRAG_RATE);
                    moveTo(distance);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (beingDragged) {
                    beingDragged = false;
                    // Only a real lift past the header height starts a refresh; a cancel always
                    // springs back, however deep the pull.
                    if (ev.getActionMasked() == MotionEvent.ACTION_UP && currentOffset >= headerHeight) {
                        // The flag is set before the listener runs, so a listener that calls
                        // setRefreshing(false) at once gets the header animated back to 0.
                        refreshing = true;
                        showRefreshingHeader();
                        animateOffsetTo(headerHeight);
                        if (listener != null) {
                            listener.onRefresh();
                        }
                    } else {
                        animateOffsetTo(0);
                    }
                }
                return false;
            default:
                return true;
        }
    }

    private void moveTo(int offset) {
        // Changes the offset through requestLayout, so onLayout repositions both the header and
        // the content from currentOffset.
        currentOffset = offset;
        requestLayout();
        boolean enable = offset >= headerHeight;
        // The header text and onPullEnable change only when the offset crosses headerHeight, once
        // in each direction, not on every pixel.
        boolean changed = enable != pullEnable;
        pullEnable = enable;
        // While refreshing, the header keeps its refreshing text even as the animation moves the
        // offset.
        if (changed && !refreshing) {
            headerText.setText(enable ? R.string.widget_release_to_refresh : R.string.widget_pull_to_refresh);
        }
        if (listener != null) {
            listener.onPullDistance(offset);
            if (changed) {
                listener.onPullEnable(enable);
            }
        }
    }

    private void animateOffsetTo(int offset) {
        if (animator != null) {
            // Cancelling first keeps two animators from both writing currentOffset. cancel leaves
            // the value where it stopped, and the new animation starts from there.
            animator.cancel();
        }
        // Starts from the live offset, so a release at 80 px with a 56 px header animates 80 down
        // to 56 over 200 ms.
        animator = ValueAnimator.ofInt(currentOffset, offset);
        animator.setDuration(ANIMATION_DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                moveTo((Integer) animation.getAnimatedValue());
            }
        });
        animator.start();
    }

    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallow) {
        // The target keeps its own gestures only while it can scroll up; at the top a pull must
        // still reach this layout.
        if (!canChildScrollUp() && disallow) {
            // Because super is skipped, the request is not passed on to the parents of this layout
            // either.
            return;
        }
        super.requestDisallowInterceptTouchEvent(disallow);
    }
}
