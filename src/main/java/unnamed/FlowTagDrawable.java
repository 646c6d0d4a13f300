/*
 * Draws the tags again and again as rotated, faint text across its bounds: rows run from one
 * diagonal length above the center to one below, each row repeats a single tag, cycling through
 * the list, and odd rows are shifted by half a step. setAlpha and setColorFilter act on the one
 * paint used for all the text.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;

import java.util.List;

/**
 * Watermark background: the tags, tiled over the whole bounds in faint text, the grid turned by
 * the given degrees.
 */
public class FlowTagDrawable extends Drawable {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<String> tags;
    private final int degrees;

    public FlowTagDrawable(Context context, List<String> tags, int degrees, int fontSize) {
        this.tags = tags;
        this.degrees = degrees;
        paint.setColor(Color.parseColor("#1A000000"));
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, fontSize,
                context.getResources().getDisplayMetrics()));
    }

    @Override
    public void draw(Canvas canvas) {
        // With no tags nothing is drawn.
        if (tags == null || tags.isEmpty()) {
            return;
        }
        Rect bounds = getBounds();
        int width = bounds.width();
        int height = bounds.height();
        // The turned grid must still cover the corners, so it spans the diagonal both ways.
        int diagonal = (int) Math.sqrt(width * width + height * height);
        // Rows are four text heights apart; with 30 px text, bounds of 300x400 have a 500 px
        // diagonal, so y runs from -300 to 660 in 120 px steps, which gives 9 rows.
        float lineHeight = paint.getTextSize() * 4;
        canvas.save();
        // The canvas turns about the center of the bounds and is restored afterwards, so the
        // rotation does not carry into later drawing.
        canvas.rotate(degrees, width / 2f, height / 2f);
        int row = 0;
        for (float y = height / 2f - diagonal; y < height / 2f + diagonal; y += lineHeight, row++) {
            String tag = tags.get(row % tags.size());
            // Each tag is followed by a gap of three text heights, so longer tags make wider
            // steps; row % tags.size() cycles the tags, so with three tags row 3 gets the first
            // tag again.
            float step = paint.measureText(tag) + paint.getTextSize() * 3;
            // Odd rows start half a step further right, which staggers the tiles like bricks.
            float x = width / 2f - diagonal + (row % 2) * step / 2;
            for (; x < width / 2f + diagonal; x += step) {
                canvas.drawText(tag, x, y, paint);
            }
        }
        canvas.restore();
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
