/*
 * Draws an ImageSpan's drawable centred vertically on the text line instead of sitting on its
 * baseline.
 */
package com.ralravik.common.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

import androidx.annotation.NonNull;

/**
 * @类的作用: 让ImageSpan居中显示
 */

public class MyImageSpan extends ImageSpan {
    public MyImageSpan(Drawable drawable) {
        super(drawable);
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
        Drawable b = getDrawable();
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();

        // The midpoint of ascent and descent around baseline y, minus half the drawable height
        // taken from bounds.bottom; y=100, ascent=-40, descent=10 gives (110+60)/2=85, and a
        // 20-high drawable gets transY 75, spanning 75 to 95.
        int transY = (y + fm.descent + y + fm.ascent) / 2 - b.getBounds().bottom / 2;
        // save and restore stop the translation from affecting later drawing on the shared canvas.
        canvas.save();
        canvas.translate(x, transY);
        b.draw(canvas);
        canvas.restore();
    }
}
