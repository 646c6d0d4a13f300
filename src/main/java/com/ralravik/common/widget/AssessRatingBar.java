/*
 * Draws five stars as filled polygons and turns touch positions into a whole-star rating.
 * setRating is the only place the stored rating changes: it clamps the value to 0..5, redraws, and
 * can report the rounded value. onTouchEvent feeds setRating, and onDraw reads the rating back
 * through the same rounding. The listener and the canChange flag are plain fields that are read on
 * each touch.
 */
package com.ralravik.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Five-star rating. A tap or slide sets a whole-star rating from 1 to 5 and reports it, unless
 * changes are switched off.
 */
public class AssessRatingBar extends View {

    public interface OnRatingListener {
        void onRating(int rating);
    }

    private static final int STAR_COUNT = 5;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path starPath = new Path();
    /**
     * Kept as a float in 0..5 but always drawn and reported rounded, so 2.5 shows three gold stars
     * because Math.round rounds half up.
     */
    private float rating;
    private boolean canChange = true;
    private OnRatingListener onRatingListener;

    public AssessRatingBar(Context context) {
        this(context, null);
    }

    public AssessRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnRatingListener(OnRatingListener listener) {
        this.onRatingListener = listener;
    }

    public void setCanChange(boolean canChange) {
        this.canChange = canChange;
    }

    /**
     * notify tells the listener about the new rating, rounded to whole stars.
     */
    public void setRating(float rating, boolean notify) {
        // Clamps before storing: setRating(7, true) stores and reports 5, and setRating(-1, true)
        // stores and reports 0.
        this.rating = Math.max(0, Math.min(rating, STAR_COUNT));
        invalidate();
        if (notify && onRatingListener != null) {
            onRatingListener.onRating(Math.round(this.rating));
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Each star cell is 28dp square; at a density of 2 the view asks for 280 by 56 px, which
        // resolveSize then fits to the parent's limits.
        int star = (int) (28 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(star * STAR_COUNT, widthMeasureSpec), resolveSize(star, heightMeasureSpec));
    }

    @Override
    public void onDraw(Canvas canvas) {
        float cell = (float) getWidth() / STAR_COUNT;
        // 0.42 of the smaller of cell width and view height keeps each star inside its cell with a
        // margin.
        float radius = Math.min(cell, getHeight()) * 0.42F;
        for (int i = 0; i < STAR_COUNT; i++) {
            paint.setColor(i < Math.round(rating) ? 0xFFFFB400 : 0xFFDDDDDD);
            buildStar(cell * i + cell / 2, getHeight() / 2F, radius);
            canvas.drawPath(starPath, paint);
        }
    }

    private void buildStar(float cx, float cy, float outer) {
        float inner = outer * 0.45F;
        starPath.reset();
        for (int i = 0; i < 10; i++) {
            // Ten points 36 degrees apart, starting straight up at -90 degrees and alternating
            // outer and inner radius, trace a five-pointed star.
            double angle = Math.PI / 5 * i - Math.PI / 2;
            float r = i % 2 == 0 ? outer : inner;
            float x = (float) (cx + r * Math.cos(angle));
            float y = (float) (cy + r * Math.sin(angle));
            if (i == 0) {
                starPath.moveTo(x, y);
            } else {
                starPath.lineTo(x, y);
            }
        }
        starPath.close();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!canChange || getWidth() == 0) {
            return false;
        }
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE || action == MotionEvent.ACTION_UP) {
            // Maps x to the cell under the finger, counting from 1. On a 500 px wide view, a touch
            // at x=120 gives ceil(120/100)=2 stars; x=0 gives 0, which is clamped up to 1.
            int stars = (int) Math.ceil(event.getX() / ((float) getWidth() / STAR_COUNT));
            stars = Math.max(1, Math.min(stars, STAR_COUNT));
            // setRating runs only when the count differs, so a slide reports each new star count
            // once rather than on every move event.
            if (stars != Math.round(rating)) {
                setRating(stars, true);
            }
            return true;
        }
        return true;
    }
}
