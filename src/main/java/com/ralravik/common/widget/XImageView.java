/*
 * Shows an image scaled to cover the whole view and slides it sideways by a clamped progress
 * value. updateMatrix rebuilds a single matrix whenever the progress, the drawable or the view
 * size changes. It returns early until there is a drawable with an intrinsic size and the view has
 * been laid out. setGyroscopeManager only hands the view to the tracker.
 */
package com.ralravik.common.widget;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import unnamed.PageStatsTracker;

/**
 * Panorama image: the picture fills the view's height and the part wider than the view is panned
 * sideways as the phone turns (progress from -1, left edge, to 1, right edge).
 */
public class XImageView extends AppCompatImageView {
    private final Matrix drawMatrix = new Matrix();
    private float progress;

    public XImageView(Context context) {
        this(context, null);
    }

    public XImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
    }

    public void setGyroscopeManager(PageStatsTracker tracker) {
        if (tracker != null) {
            tracker.addView(this);
        }
    }

    public void updateProgress(float progress) {
        // The clamp stops the image from sliding past its edges; for example, 1.5 becomes 1.
        this.progress = Math.max(-1F, Math.min(progress, 1F));
        updateMatrix();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        updateMatrix();
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateMatrix();
    }

    private void updateMatrix() {
        Drawable drawable = getDrawable();
        if (drawable == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        int dw = drawable.getIntrinsicWidth();
        int dh = drawable.getIntrinsicHeight();
        if (dw <= 0 || dh <= 0) {
            return;
        }
        // Taking the larger ratio makes the image cover both dimensions. For example, a 1080x600
        // view and a 2000x500 image give ratios 0.54 and 1.2, so the scale is 1.2, the scaled
        // width is 2400 and extra is 1320.
        float scale = Math.max((float) getWidth() / dw, (float) getHeight() / dh);
        float extra = dw * scale - getWidth();
        // With extra 1320, progress -1 gives dx 0 (left edge), 0 gives -660 (centred) and 1 gives
        // -1320 (right edge).
        float dx = -extra / 2 - progress * extra / 2;
        // This centres the image vertically; it is zero when the height set the scale.
        float dy = (getHeight() - dh * scale) / 2;
        drawMatrix.setScale(scale, scale);
        drawMatrix.postTranslate(dx, dy);
        setImageMatrix(drawMatrix);
    }
}
