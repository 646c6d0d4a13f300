/*
 * Shows the drawable through three matrices. baseMatrix fits the image inside the view, suppMatrix
 * holds the user's zoom and pan, and drawMatrix is their product set on the view. Gestures change
 * suppMatrix and then call applyMatrix, which clamps the pan and shows the result. A new drawable
 * or size runs resetMatrix, which discards any zoom. getScale reads suppMatrix, so 1 means fitted.
 */
package com.ralravik.common.widget.photoview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Zoomable image for the photo viewer: the picture starts fitted to the view, pinching zooms it
 * between 1x and 3x, a double tap toggles 1x / 2x, and a zoomed picture can be dragged (the pager
 * around it gets the touch back once the picture's edge is reached).
 */
public class PhotoView extends AppCompatImageView {
    private static final float MAX_SCALE = 3F;
    private static final float DOUBLE_TAP_SCALE = 2F;

    private final Matrix baseMatrix = new Matrix();
    private final Matrix suppMatrix = new Matrix();
    private final Matrix drawMatrix = new Matrix();
    private final RectF rect = new RectF();
    /**
     * A scratch array reused by getScale so no new array is allocated per call.
     */
    private final float[] values = new float[9];
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float factor = detector.getScaleFactor();
                float scale = getScale();
                // Limits the factor so the resulting scale stays between 1 and 3. For example,
                // scale 2.5 with factor 1.5 would give 3.75, so the factor becomes 1.2.
                if (scale * factor > MAX_SCALE) {
                    factor = MAX_SCALE / scale;
                } else if (scale * factor < 1F) {
                    factor = 1F / scale;
                }
                suppMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                applyMatrix();
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // The 1.01 margin absorbs float drift. At scale 1.5 the target is 1 and the factor
                // about 0.667; at scale 1 the factor is 2 around the tap point.
                float target = getScale() > 1.01F ? 1F : DOUBLE_TAP_SCALE;
                float factor = target / getScale();
                suppMatrix.postScale(factor, factor, e.getX(), e.getY());
                applyMatrix();
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Returning false at 1x leaves the drag unconsumed.
                if (getScale() <= 1.01F) {
                    return false;
                }
                // The distances are the previous point minus the current one, so they are negated
                // to make the image follow the finger.
                suppMatrix.postTranslate(-distanceX, -distanceY);
                applyMatrix();
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return performClick();
            }

            @Override
            public void onLongPress(MotionEvent e) {
                performLongClick();
            }
        });
    }

    private float getScale() {
        // Only X is read because suppMatrix only ever receives equal X and Y scale factors and
        // translations.
        suppMatrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // The super constructor can set a drawable before this class's fields are initialized.
        if (suppMatrix != null) {
            resetMatrix();
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        resetMatrix();
    }

    private void resetMatrix() {
        suppMatrix.reset();
        Drawable drawable = getDrawable();
        baseMatrix.reset();
        // Without a laid-out width or an intrinsic size, baseMatrix stays the identity.
        if (drawable != null && getWidth() > 0 && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
            RectF src = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            RectF dst = new RectF(0, 0, getWidth(), getHeight());
            // CENTER keeps the aspect ratio and the whole image visible, centred in the view.
            baseMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
        }
        applyMatrix();
    }

    /**
     * Keeps a zoomed picture covering the view (or centred where it is smaller) and shows it.
     */
    private void applyMatrix() {
        Drawable drawable = getDrawable();
        if (drawable != null) {
            drawMatrix.set(baseMatrix);
            drawMatrix.postConcat(suppMatrix);
            rect.set(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            // rect now holds the drawn bounds in view pixels; onTouchEvent reads it for its edge
            // test.
            drawMatrix.mapRect(rect);
            float dx = 0;
            float dy = 0;
            // For example, a 1000-wide view with an 800-wide image at left 50 gives dx = 100 - 50
            // = 50, centring it. A wider image whose left is 30 gets dx -30 to close the gap.
            if (rect.width() <= getWidth()) {
                dx = (getWidth() - rect.width()) / 2 - rect.left;
            } else if (rect.left > 0) {
                dx = -rect.left;
            } else if (rect.right < getWidth()) {
                dx = getWidth() - rect.right;
            }
            if (rect.height() <= getHeight()) {
                dy = (getHeight() - rect.height()) / 2 - rect.top;
            } else if (rect.top > 0) {
                dy = -rect.top;
            } else if (rect.bottom < getHeight()) {
                dy = getHeight() - rect.bottom;
            }
            // The correction goes into suppMatrix so later gestures start from the clamped
            // position, and drawMatrix is rebuilt because it was computed before the correction.
            suppMatrix.postTranslate(dx, dy);
            drawMatrix.set(baseMatrix);
            drawMatrix.postConcat(suppMatrix);
        }
        setImageMatrix(drawMatrix);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        if (getParent() != null) {
            boolean zoomed = getScale() > 1.01F;
            // Uses a one-pixel tolerance: the image counts as at an edge when either of its sides
            // reaches the view bounds.
            boolean atEdge = rect.left >= -1 || rect.right <= getWidth() + 1;
            // The parent is kept from intercepting during a multi-finger gesture, or while the
            // image is zoomed and not at an edge; otherwise it may take the swipe.
            getParent().requestDisallowInterceptTouchEvent(event.getPointerCount() > 1 || (zoomed && !atEdge));
        }
        // Always consuming the event lets both detectors see the whole gesture.
        return true;
    }
}
