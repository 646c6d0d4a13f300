/*
 * Draws a window of adapter items around the current scroll position and turns touches into
 * changes of totalScrollY. Positions are relative: getCurrentItem adds round(totalScrollY /
 * itemHeight) to initPosition, wrapping when isLoop is set and clamping otherwise. After the
 * finger lifts, scrolling runs on one shared daemon scheduler thread. Each wheel keeps a single
 * future, and cancelFuture stops it before any new drag, fling or smooth scroll. The scheduled
 * tasks change totalScrollY off the UI thread and send messages to handler; the selection is
 * reported later through a posted WheelScrollTask.
 */
package com.ralravik.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;

import com.ralravik.common.widget.adapter.WheelAdapter;
import com.ralravik.common.widget.listener.OnItemSelectedListener;

import java.util.Locale;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import unnamed.OnPositionSelectedListener;
import unnamed.WheelFlingListener;
import unnamed.WheelFlingTask;
import unnamed.WheelHandler;
import unnamed.WheelScrollTask;
import com.contrarywind.interfaces.IPickerViewData;

/**
 * Vertical picker wheel. totalScrollY is the scroll distance in pixels from the item at
 * initPosition (positive towards later items); dragging moves it, a fling runs WheelFlingTask, and
 * every move ends in smoothScroll, which aligns an item to the centre band and then reports it
 * through onItemSelectedListener.
 */
public class WheelView extends View {

    public enum Action {
        /**
         * Tells smoothScroll how the wheel is settling: CLICK moves by the tapped row count, while
         * FLING and DAGGLE only snap to the nearest item.
         */
        CLICK, FLING, DAGGLE
    }

    /**
     * Colours of the items outside and inside the centre band and of its two divider lines.
     */
    public static class WheelStyle {
        public int textColorOut = 0xFFA8A8A8;
        public int textColorCenter = 0xFF2A2A2A;
        public int dividerColor = 0xFFD5D5D5;
    }

    /**
     * DIVIDER_FILL draws the divider lines across the whole width; DIVIDER_WRAP draws them only
     * around the centre text, with 12 px on each side.
     */
    public static final int DIVIDER_FILL = 0;
    public static final int DIVIDER_WRAP = 1;

    /**
     * One daemon thread shared by every WheelView, so the scroll tasks of different wheels take
     * turns on it.
     */
    private static final ScheduledExecutorService EXECUTOR = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread thread = new Thread(r, "WheelView");
        thread.setDaemon(true);
        return thread;
    });

    public Handler handler;
    /**
     * Written by the scheduler thread during smooth scrolls as well as by the UI thread during
     * drags.
     */
    public float totalScrollY;
    /**
     * The item at totalScrollY 0; setCurrentItem moves this origin instead of scrolling.
     */
    public int initPosition;
    public boolean isLoop = true;
    public float itemHeight;
    public OnItemSelectedListener onItemSelectedListener;

    private WheelAdapter adapter;
    private final GestureDetector gestureDetector;
    private ScheduledFuture<?> future;
    private final Paint outPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dividerPaint = new Paint();
    private float textSize;
    private float lineSpacingMultiplier = 1.6F;
    private int itemsVisible = 7;
    private String label;
    private boolean centerLabel = true;
    private int dividerType = DIVIDER_FILL;
    private int gravity = Gravity.CENTER;
    private float previousY;
    private float downY;
    private long downTime;
    /**
     * Rows between the tapped point and the centre, negative above it; read by
     * smoothScroll(CLICK).
     */
    private int clickItems;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        handler = new WheelHandler(this);
        gestureDetector = new GestureDetector(context, new WheelFlingListener(this));
        gestureDetector.setIsLongpressEnabled(false);
        setWheelStyle(new WheelStyle());
        setTextSize(18F);
    }

    public void setAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        cancelFuture();
        // Resets the scroll and pulls initPosition back into range: with 10 items an initPosition
        // of 12 becomes 9, and an empty adapter gives 0.
        totalScrollY = 0;
        int count = getItemsCount();
        if (initPosition >= count) {
            initPosition = Math.max(count - 1, 0);
        }
        requestLayout();
        invalidate();
    }

    public WheelAdapter getAdapter() {
        return adapter;
    }

    public int getItemsCount() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    /**
     * Moves the wheel to the item without telling the listener. A negative index selects item 0.
     */
    public void setCurrentItem(int currentItem) {
        cancelFuture();
        initPosition = Math.max(currentItem, 0);
        // Resetting totalScrollY makes the new item the origin for all later scroll arithmetic.
        totalScrollY = 0;
        invalidate();
    }

    /**
     * Index of the item in the centre band (the nearest one while scrolling).
     */
    public int getCurrentItem() {
        int count = getItemsCount();
        if (count == 0) {
            return 0;
        }
        // With initPosition 3, itemHeight 40 and totalScrollY -170 this gives 3 + round(-4.25) =
        // -1. Looping over 12 items makes it 11, because Java's % keeps the sign and 12 is added
        // back; without looping it clamps to 0.
        int index = initPosition + Math.round(totalScrollY / itemHeight);
        if (isLoop) {
            index %= count;
            if (index < 0) {
                index += count;
            }
        } else {
            index = Math.max(0, Math.min(index, count - 1));
        }
        return index;
    }

    public void setCyclic(boolean cyclic) {
        isLoop = cyclic;
        invalidate();
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        onItemSelectedListener = listener;
    }

    public void setOnItemSelectedListener(final OnPositionSelectedListener listener) {
        // Wraps the position listener in an OnItemSelectedListener so the rest of the class uses
        // one field.
        onItemSelectedListener = listener == null ? null : new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                listener.onPositionSelected(index);
            }
        };
    }

    /**
     * Text size in sp; the item height is the text height times the line spacing multiplier.
     */
    public void setTextSize(float sp) {
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, getResources().getDisplayMetrics());
        outPaint.setTextSize(textSize);
        centerPaint.setTextSize(textSize);
        remeasure();
    }

    public void setLineSpacingMultiplier(float multiplier) {
        if (multiplier > 0) {
            lineSpacingMultiplier = multiplier;
            remeasure();
        }
    }

    /**
     * Visible rows, made odd so one row sits in the centre band; 0 keeps the default of 7.
     */
    public void setItemsVisibleCount(int count) {
        if (count > 0) {
            // A count of 4 becomes 5, and 7 stays 7.
            itemsVisible = count % 2 == 0 ? count + 1 : count;
            remeasure();
        }
    }

    public void setLabel(String label) {
        this.label = label;
        invalidate();
    }

    /**
     * true shows the label only after the centre item, false after every item.
     */
    public void isCenterLabel(boolean centerLabel) {
        this.centerLabel = centerLabel;
        invalidate();
    }

    public void setDividerColor(int color) {
        // Colour 0 leaves the current divider colour in place.
        if (color != 0) {
            dividerPaint.setColor(color);
            invalidate();
        }
    }

    public void setDividerType(int dividerType) {
        this.dividerType = dividerType;
        invalidate();
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
        invalidate();
    }

    public void setWheelStyle(WheelStyle style) {
        if (style != null) {
            outPaint.setColor(style.textColorOut);
            centerPaint.setColor(style.textColorCenter);
            dividerPaint.setColor(style.dividerColor);
            invalidate();
        }
    }

    private void remeasure() {
        // At a scale of 2, 18sp gives 36 px text and rows 57.6 px high; seven rows measure 403 px
        // after the int cast in onMeasure.
        itemHeight = textSize * lineSpacingMultiplier;
        requestLayout();
        invalidate();
    }

    public void cancelFuture() {
        if (future != null && !future.isCancelled()) {
            // Cancels with interrupt and clears the field, so a later call finds no running task.
            future.cancel(true);
            future = null;
        }
    }

    /**
     * Starts the inertial scroll; WheelFlingTask slows it down and asks for smoothScroll(FLING).
     */
    public void fling(float velocityY) {
        cancelFuture();
        // Ticks every 5 ms starting at once, in the same future slot as smooth scrolls, so a touch
        // or a smoothScroll call stops it.
        future = EXECUTOR.scheduleWithFixedDelay(new WheelFlingTask(this, velocityY), 0, 5, TimeUnit.MILLISECONDS);
    }

    /**
     * Scrolls to the nearest item (FLING, DAGGLE) or by the tapped number of rows (CLICK), then
     * reports the selection.
     */
    public void smoothScroll(Action action) {
        cancelFuture();
        int rows = action == Action.CLICK ? clickItems : 0;
        // Snaps to the nearest row boundary, plus clickItems on a tap. With itemHeight 40,
        // totalScrollY 95 and a tap two rows below the centre: round(2.375)=2, plus 2 gives 160,
        // leaving 65 px to scroll.
        float target = (Math.round(totalScrollY / itemHeight) + rows) * itemHeight;
        if (!isLoop) {
            // Without looping, the target stays between the first item (top) and the last
            // (bottom), both measured from initPosition.
            float top = -initPosition * itemHeight;
            float bottom = (getItemsCount() - 1 - initPosition) * itemHeight;
            target = Math.max(top, Math.min(target, bottom));
        }
        // Runs every 10 ms on the shared scheduler and replaces any earlier future.
        future = EXECUTOR.scheduleWithFixedDelay(new SmoothScrollTask((int) (target - totalScrollY)), 0, 10, TimeUnit.MILLISECONDS);
    }

    /**
     * Reports the current item to the listener shortly after the wheel stopped.
     */
    public void onItemSelected() {
        if (onItemSelectedListener != null) {
            // Reports through a WheelScrollTask posted to the UI thread 200 ms later, and only
            // when a listener is set.
            postDelayed(new WheelScrollTask(this), 200L);
        }
    }

    private final class SmoothScrollTask implements Runnable {
        private int remaining;

        SmoothScrollTask(int offset) {
            remaining = offset;
        }

        @Override
        public void run() {
            // The last pixel or less is applied in one go, and the task cancels its own future.
            // The handler gets message 1000, as on every step, plus a final 3000.
            if (Math.abs(remaining) <= 1) {
                totalScrollY += remaining;
                remaining = 0;
                cancelFuture();
                handler.sendEmptyMessage(1000);
                handler.sendEmptyMessage(3000);
                return;
            }
            // Each tick covers a tenth of what is left but at least 1 px: 65 px left moves 6, then
            // 5 of the 59 left, and so on, slowing near the target.
            int step = (int) (remaining * 0.1F);
            if (step == 0) {
                step = remaining < 0 ? -1 : 1;
            }
            totalScrollY += step;
            remaining -= step;
            handler.sendEmptyMessage(1000);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height is visible rows times row height; an unspecified width falls back to six text
        // sizes.
        int height = (int) (itemHeight * itemsVisible);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            width = (int) (textSize * 6);
        }
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    public void onDraw(Canvas canvas) {
        int count = getItemsCount();
        if (count == 0 || itemHeight <= 0) {
            return;
        }
        float centerY = getHeight() / 2F;
        // change is the whole rows scrolled, truncated toward zero, and inItem the leftover
        // pixels, so items slide smoothly between row positions.
        int change = (int) (totalScrollY / itemHeight);
        float inItem = totalScrollY - change * itemHeight;
        // Draws one row past each edge of the visible window: with 7 visible rows, i runs from -4
        // to 4.
        int half = itemsVisible / 2 + 1;
        String centerText = null;
        for (int i = -half; i <= half; i++) {
            int index = initPosition + change + i;
            if (isLoop) {
                index %= count;
                if (index < 0) {
                    index += count;
                }
            } else if (index < 0 || index >= count) {
                continue;
            }
            float y = centerY + i * itemHeight - inItem;
            // A row counts as centre when its middle lies within half a row of the view centre, so
            // only the row over the centre line gets centerPaint.
            boolean center = Math.abs(y - centerY) < itemHeight / 2;
            String text = getContentText(adapter.getItem(index));
            if (label != null && (!centerLabel || center)) {
                text = text + label;
            }
            Paint paint = center ? centerPaint : outPaint;
            if (center) {
                centerText = text;
            }
            // Moving the baseline by half of ascent plus descent centres the text vertically on
            // the row's middle.
            float baseline = y - (paint.descent() + paint.ascent()) / 2;
            canvas.drawText(text, textX(paint, text), baseline, paint);
        }
        float lineLeft = 0;
        float lineRight = getWidth();
        if (dividerType == DIVIDER_WRAP && centerText != null) {
            float textWidth = centerPaint.measureText(centerText);
            // Wrap dividers span the centre text plus 12 px on each side.
            lineLeft = (getWidth() - textWidth) / 2 - 12;
            lineRight = (getWidth() + textWidth) / 2 + 12;
        }
        canvas.drawLine(lineLeft, centerY - itemHeight / 2, lineRight, centerY - itemHeight / 2, dividerPaint);
        canvas.drawLine(lineLeft, centerY + itemHeight / 2, lineRight, centerY + itemHeight / 2, dividerPaint);
    }

    private float textX(Paint paint, String text) {
        float width = paint.measureText(text);
        switch (gravity & Gravity.HORIZONTAL_GRAVITY_MASK) {
            case Gravity.LEFT:
                return getPaddingLeft();
            case Gravity.RIGHT:
                return getWidth() - getPaddingRight() - width;
            default:
                return (getWidth() - width) / 2;
        }
    }

    private static String getContentText(Object item) {
        if (item == null) {
            return "";
        } else if (item instanceof IPickerViewData) {
            String text = ((IPickerViewData) item).getPickerViewText();
            return text == null ? "" : text;
        } else if (item instanceof Integer) {
            // Integers are padded to two digits, so 5 shows as 05 while 123 stays 123.
            return String.format(Locale.getDefault(), "%02d", (Integer) item);
        }
        return item.toString();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector sees every event first. When it reports a lift as handled, this method
        // starts no smoothScroll.
        boolean flung = gestureDetector.onTouchEvent(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                cancelFuture();
                downTime = event.getEventTime();
                previousY = event.getRawY();
                downY = previousY;
                if (getParent() != null) {
                    // Keeps parents from intercepting the drag until the finger lifts.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Uses raw screen y, so the view's own position does not affect the drag; dragging
                // up increases totalScrollY.
                float dy = previousY - event.getRawY();
                previousY = event.getRawY();
                totalScrollY += dy;
                if (!isLoop) {
                    float top = -initPosition * itemHeight;
                    float bottom = (getItemsCount() - 1 - initPosition) * itemHeight;
                    // Without looping, a move is undone when it would go more than a quarter row
                    // past the first or last item in that direction. Moving back toward the range
                    // is always allowed.
                    if ((totalScrollY - itemHeight * 0.25F < top && dy < 0)
                            || (totalScrollY + itemHeight * 0.25F > bottom && dy > 0)) {
                        totalScrollY -= dy;
                    }
                }
                invalidate();
                break;
            // Every action other than down and move, cancel included, is treated as the end of the
            // gesture.
            default:
                if (!flung) {
                    // A tap lasts under 120 ms with less than a quarter row of travel. Its offset
                    // from the centre sets the CLICK distance: 30 px below centre with 40 px rows
                    // rounds to 1 row.
                    boolean tap = event.getEventTime() - downTime < 120 && Math.abs(event.getRawY() - downY) < itemHeight / 4;
                    if (tap) {
                        clickItems = Math.round((event.getY() - getHeight() / 2F) / itemHeight);
                        smoothScroll(Action.CLICK);
                    } else {
                        smoothScroll(Action.DAGGLE);
                    }
                }
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                break;
        }
        return true;
    }

    @Override
    public void onDetachedFromWindow() {
        // Stops the scheduled scroll task so it no longer changes this view after it is detached.
        cancelFuture();
        super.onDetachedFromWindow();
    }
}
