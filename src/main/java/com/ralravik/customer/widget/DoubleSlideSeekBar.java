/*
 * Draws a two-thumb range slider and turns touches into range changes. toX maps values linearly to
 * x positions between trackLeft and trackRight, and toValue maps them back, keeping results within
 * smallValue..bigValue. onDraw paints the grey track, the red selected span, the labelled scale
 * and both thumbs. onTouchEvent picks the thumb nearer the finger on ACTION_DOWN, and moveThumb
 * then moves only that thumb until the finger lifts or the gesture is cancelled.
 */
package com.ralravik.customer.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Range slider with two thumbs over the values smallValue..bigValue. A scale below the track is
 * labelled every "equal" units with the rule unit. Dragging a thumb moves its end of the range,
 * never closer to the other end than minXYWidth, and reports the new value to the OnRangeListener
 * together with the current span.
 */
public class DoubleSlideSeekBar extends View {

    public interface OnRangeListener {
        void onMinChanged(float minValue, float lenValue);

        void onMaxChanged(float maxValue, float lenValue);
    }

    public float smallValue = 0;
    public float bigValue = 100;
    public float equal = 20;
    /**
     * Smallest allowed span between the thumbs, in value units; it is enforced only while a thumb
     * is dragged.
     */
    public float minXYWidth = 0;
    public String ruleUnit = "";
    /**
     * Current lower and upper ends of the selected range, in value units.
     */
    public float minValue = 0;
    public float maxValue = 100;
    public OnRangeListener listener;

    /** 1 while the lower thumb is dragged, 2 for the upper one, 0 otherwise. */
    public int dragging;

    public final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint rangePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final float density;

    public DoubleSlideSeekBar(Context context) {
        this(context, null);
    }

    public DoubleSlideSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        trackPaint.setColor(Color.parseColor("#E5E5E5"));
        trackPaint.setStrokeWidth(4 * density);
        rangePaint.setColor(Color.parseColor("#E03236"));
        rangePaint.setStrokeWidth(4 * density);
        thumbPaint.setColor(Color.WHITE);
        thumbPaint.setShadowLayer(2 * density, 0, 0, Color.GRAY);
        textPaint.setColor(Color.parseColor("#999999"));
        textPaint.setTextSize(11 * getResources().getDisplayMetrics().scaledDensity);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setOnRangeListener(OnRangeListener listener) {
        this.listener = listener;
    }

    public void setEqual(int equal) {
        this.equal = equal;
        invalidate();
    }

    public void setSmallValue(int smallValue) {
        this.smallValue = smallValue;
        invalidate();
    }

    public void setBigValue(int bigValue) {
        this.bigValue = bigValue;
        invalidate();
    }

    public void setMinXYWidth(int minXYWidth) {
        this.minXYWidth = minXYWidth;
    }

    public void setRuleUnit(String ruleUnit) {
        this.ruleUnit = ruleUnit == null ? "" : ruleUnit;
        invalidate();
    }

    /**
     * Puts the thumbs on the given values (kept inside smallValue..bigValue).
     */
    public void setRange(double min, double max) {
        minValue = clamp((float) min);
        maxValue = clamp((float) max);
        invalidate();
    }

    public final float clamp(float value) {
        return Math.max(smallValue, Math.min(bigValue, value));
    }

    public final float thumbRadius() {
        return 10 * density;
    }

    /**
     * The track ends are inset by the thumb radius so a thumb at either end is drawn fully inside
     * the view.
     */
    public final float trackLeft() {
        return getPaddingLeft() + thumbRadius();
    }

    public final float trackRight() {
        return getWidth() - getPaddingRight() - thumbRadius();
    }

    /**
     * Example: smallValue 0, bigValue 100, track from x 30 to 330; value 25 gives 30 + 0.25 × 300
     * = 105. A scale with no span puts every value at the left end.
     */
    public final float toX(float value) {
        float span = bigValue - smallValue;
        float ratio = span <= 0 ? 0 : (value - smallValue) / span;
        return trackLeft() + ratio * (trackRight() - trackLeft());
    }

    /**
     * Inverse of toX; a touch left or right of the track is clamped to the ends of the scale.
     */
    public final float toValue(float x) {
        float width = trackRight() - trackLeft();
        float ratio = width <= 0 ? 0 : (x - trackLeft()) / width;
        return clamp(smallValue + ratio * (bigValue - smallValue));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height is a fixed 48dp plus vertical padding, subject to the parent's spec; width
        // follows the spec.
        int height = (int) (48 * density) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Centre line of the track, one thumb radius plus 2dp below the top padding, which leaves
        // room for the thumb above it.
        float y = getPaddingTop() + thumbRadius() + 2 * density;
        canvas.drawLine(trackLeft(), y, trackRight(), y, trackPaint);
        canvas.drawLine(toX(minValue), y, toX(maxValue), y, rangePaint);
        if (equal > 0 && bigValue > smallValue) {
            float textY = y + thumbRadius() + 16 * density;
            // Example: a 0..100 scale with equal 20 gets the labels 0, 20, 40, 60, 80 and 100;
            // each label is truncated to a whole number.
            for (float value = smallValue; value <= bigValue; value += equal) {
                canvas.drawText((int) value + ruleUnit, toX(value), textY, textPaint);
            }
        }
        canvas.drawCircle(toX(minValue), y, thumbRadius(), thumbPaint);
        canvas.drawCircle(toX(maxValue), y, thumbRadius(), thumbPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The nearer thumb is picked; on a tie, such as both thumbs at the same spot, the
                // lower one wins.
                dragging = Math.abs(x - toX(minValue)) <= Math.abs(x - toX(maxValue)) ? 1 : 2;
                // Keeps scrolling parents from taking over the gesture while a thumb is dragged;
                // the request is lifted again on up or cancel.
                getParent().requestDisallowInterceptTouchEvent(true);
                moveThumb(x);
                return true;
            case MotionEvent.ACTION_MOVE:
                moveThumb(x);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = 0;
                getParent().requestDisallowInterceptTouchEvent(false);
                return true;
        }
        return super.onTouchEvent(event);
    }

    public final void moveThumb(float x) {
        float value = toValue(x);
        if (dragging == 1) {
            // Example: maxValue 60, minXYWidth 10, finger at 80 puts the lower thumb at 50; it is
            // then kept at or above smallValue.
            minValue = Math.min(value, maxValue - minXYWidth);
            minValue = Math.max(minValue, smallValue);
            if (listener != null) {
                listener.onMinChanged(minValue, maxValue - minValue);
            }
        } else if (dragging == 2) {
            // Mirrors the lower thumb: kept at least minXYWidth above minValue, then capped at
            // bigValue; the listener receives the new end and the span.
            maxValue = Math.max(value, minValue + minXYWidth);
            maxValue = Math.min(maxValue, bigValue);
            if (listener != null) {
                listener.onMaxChanged(maxValue, maxValue - minValue);
            }
        }
        invalidate();
    }
}
