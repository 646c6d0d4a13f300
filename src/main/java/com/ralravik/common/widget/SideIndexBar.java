/*
 * Divides the padded height evenly among the index strings, draws each one centred in its slot,
 * and maps a touch's y to a slot by the same division. currentIndex is shared by touch and draw:
 * it highlights the touched letter and stops repeat reports while the finger stays in one slot. It
 * goes back to -1 on lift or when new items arrive.
 */
package com.ralravik.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import java.util.List;

/**
 * Vertical strip of index letters beside a list. Touching or sliding over it picks the letter
 * under the finger, reports it with its index and shows it in the optional dialog text view
 * until the finger lifts.
 */
public class SideIndexBar extends View {

    public interface OnIndexChangedListener {
        void onIndexChanged(String index, int position);
    }

    /**
     * Never null: it starts empty and setIndexItems ignores null.
     */
    private String[] indexItems = new String[0];
    private int currentIndex = -1;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int textColor = 0xFF666666;
    private final int pressedTextColor = 0xFFE03236;
    private TextView dialogTextView;
    private OnIndexChangedListener onIndexChangedListener;

    public SideIndexBar(Context context) {
        this(context, null);
    }

    public SideIndexBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setIndexItems(String[] items) {
        if (items != null) {
            indexItems = items;
            currentIndex = -1;
            invalidate();
        }
    }

    public void setIndexItems(List<String> items) {
        if (items != null) {
            setIndexItems(items.toArray(new String[0]));
        }
    }

    public void setDialogTextView(TextView dialogTextView) {
        this.dialogTextView = dialogTextView;
    }

    public void setOnIndexChangedListener(OnIndexChangedListener listener) {
        this.onIndexChangedListener = listener;
    }

    private float itemHeight() {
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        // With zero items the slot height is 0, so onTouchEvent ignores touches and onDraw draws
        // nothing.
        return indexItems.length == 0 ? 0 : (float) height / indexItems.length;
    }

    @Override
    public void onDraw(Canvas canvas) {
        float itemHeight = itemHeight();
        float x = getWidth() / 2F;
        for (int i = 0; i < indexItems.length; i++) {
            paint.setColor(i == currentIndex ? pressedTextColor : textColor);
            float centerY = getPaddingTop() + itemHeight * i + itemHeight / 2;
            // Moving the baseline by half of ascent plus descent centres the glyphs on the slot
            // centre instead of resting them on it.
            float baseline = centerY - (paint.descent() + paint.ascent()) / 2;
            canvas.drawText(indexItems[i], x, baseline, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float itemHeight = itemHeight();
        if (itemHeight <= 0) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // With 260 px of usable height and 26 items the slots are 10 px, so y=57 with no
                // top padding maps to slot 5.
                int index = (int) ((event.getY() - getPaddingTop()) / itemHeight);
                // Clamping keeps a slide above or below the strip on the first or last item
                // instead of indexing outside the array.
                index = Math.max(0, Math.min(index, indexItems.length - 1));
                // Staying in the same slot reports nothing, so the listener and the dialog text
                // change once per letter.
                if (index != currentIndex) {
                    currentIndex = index;
                    if (dialogTextView != null) {
                        dialogTextView.setVisibility(VISIBLE);
                        dialogTextView.setText(indexItems[index]);
                    }
                    if (onIndexChangedListener != null) {
                        onIndexChangedListener.onIndexChanged(indexItems[index], index);
                    }
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Going back to -1 lets the next touch on the same letter report it again.
                currentIndex = -1;
                if (dialogTextView != null) {
                    dialogTextView.setVisibility(GONE);
                }
                invalidate();
                return true;
            default:
                return true;
        }
    }
}
