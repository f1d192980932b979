/*
 * Shows a picture through one shared image matrix. fit() resets the matrix to the largest scale at
 * which the whole drawable is visible, centred, whenever the drawable or the view size changes,
 * and that scale becomes the lower zoom bound. Touch events feed a ScaleGestureDetector for pinch
 * zoom and are also tracked as the mean position of all pointers for panning. Both paths change
 * the matrix and then call apply(), which clamps the translation before showing it.
 */
package com.evlanex.njhealthy.mvp.view.widget;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An ImageView whose picture is fitted to the view, then zoomed by pinching (1x to 5x) and moved by dragging.
 */
public class PinchImageView extends AppCompatImageView {
    /**
     * Upper bound as a multiple of fitScale, not of the drawable's own pixel size.
     */
    private static final float MAX_SCALE = 5f;
    private final Matrix matrix = new Matrix();
    private final ScaleGestureDetector scaleDetector;
    /**
     * Scale at which the whole drawable fits the view; zooming never goes below it.
     */
    private float fitScale = 1f;
    private float lastX, lastY;
    /**
     * Pointer count of the previous event, set to 0 after a lift so the next move does not jump.
     */
    private int lastPointers;

    public PinchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float current = currentScale();
                // Clamps the new scale to the range fitScale to 5 × fitScale, then posts only the
                // ratio still needed. For example, with fitScale 0.5, current scale 2.4 and factor
                // 1.1, the target is capped at 2.5, so the matrix is scaled by 2.5 / 2.4 about the
                // focus point.
                float target = Math.max(fitScale, Math.min(fitScale * MAX_SCALE, current * detector.getScaleFactor()));
                matrix.postScale(target / current, target / current, detector.getFocusX(), detector.getFocusY());
                apply();
                return true;
            }
        });
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        fit();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fit();
    }

    /** Centres the whole picture in the view. */
    private void fit() {
        Drawable d = getDrawable();
        // Nothing can be fitted until the view has a width and the drawable reports a size;
        // onSizeChanged calls this again once layout gives a width.
        if (d == null || getWidth() == 0 || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) return;
        // Example: a 1000×500 picture in a 500×500 view gives min(0.5, 1.0) = 0.5, so it is drawn
        // 500×250 and shifted down by 125.
        fitScale = Math.min((float) getWidth() / d.getIntrinsicWidth(), (float) getHeight() / d.getIntrinsicHeight());
        matrix.setScale(fitScale, fitScale);
        matrix.postTranslate((getWidth() - d.getIntrinsicWidth() * fitScale) / 2, (getHeight() - d.getIntrinsicHeight() * fitScale) / 2);
        setImageMatrix(matrix);
    }

    private float currentScale() {
        float[] values = new float[9];
        matrix.getValues(values);
        // Only the x scale is read, which is enough because every scaling here is uniform and
        // nothing rotates the matrix.
        return values[Matrix.MSCALE_X];
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getDrawable() == null) return false;
        scaleDetector.onTouchEvent(event);
        // Averages all pointers, so during a two-finger pinch the picture also follows the
        // fingers' midpoint.
        float x = 0, y = 0;
        int pointers = event.getPointerCount();
        for (int i = 0; i < pointers; i++) {
            x += event.getX(i);
            y += event.getY(i);
        }
        x /= pointers;
        y /= pointers;
        // A change in the number of fingers restarts the drag from the new centre.
        if (pointers == lastPointers && event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            // Pans only between two consecutive move events that have the same number of pointers.
            matrix.postTranslate(x - lastX, y - lastY);
            apply();
        }
        lastX = x;
        lastY = y;
        // After ACTION_UP the stored count is 0, so the next gesture starts fresh.
        lastPointers = event.getActionMasked() == MotionEvent.ACTION_UP ? 0 : pointers;
        return true;
    }

    /** Keeps the picture over the view (centred along a side where it is smaller than the view), then shows it. */
    private void apply() {
        Drawable d = getDrawable();
        RectF rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        matrix.mapRect(rect);
        // When the picture is wider than the view, its edges may not move inside the view: left 50
        // and width 800 in a 500-wide view gives dx = min(0, -50) + max(0, 500 - 850) = -50. When
        // it is narrower, it is centred instead.
        float dx = rect.width() <= getWidth() ? (getWidth() - rect.width()) / 2 - rect.left
                : Math.min(0, -rect.left) + Math.max(0, getWidth() - rect.right);
        float dy = rect.height() <= getHeight() ? (getHeight() - rect.height()) / 2 - rect.top
                : Math.min(0, -rect.top) + Math.max(0, getHeight() - rect.bottom);
        matrix.postTranslate(dx, dy);
        setImageMatrix(matrix);
    }
}
