/*
 * Draws five stars of 32 dp with 8 dp gaps and measures itself to fit exactly that row plus
 * padding. The first rating stars are filled and the rest are grey. Down and move events map the
 * finger's x position to a star slot and redraw when the rating changes, and getStarRating returns
 * the current value as a float.
 */
package com.evlanex.njhealthy.mvp.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A row of five stars; a touch sets the rating to the star under the finger (whole stars, 1 to 5, 5 at first).
 */
public class StarBarView extends View {
    private static final int COUNT = 5;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path star = new Path();
    private final int size;
    private final int gap;
    /**
     * Stays between 1 and 5 and starts at the full count.
     */
    private int rating = COUNT;

    public StarBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        size = Math.round(32 * density);
        gap = Math.round(8 * density);
        // Being clickable makes the base onTouchEvent return true for the down event, so the
        // following move events keep arriving.
        setClickable(true);
    }

    public float getStarRating() {
        return rating;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(resolveSize(COUNT * size + (COUNT - 1) * gap + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(size + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
            // Each star plus its trailing gap is one slot. At density 1, x = 85 past the left
            // padding gives 85 / 40 = 2 and thus star 3; touches before the first star or past the
            // last clamp to 1 or 5.
            int n = (int) ((event.getX() - getPaddingLeft()) / (size + gap)) + 1;
            n = Math.max(1, Math.min(COUNT, n));
            if (n != rating) {
                rating = n;
                invalidate();
            }
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float r = size / 2f;
        for (int i = 0; i < COUNT; i++) {
            float cx = getPaddingLeft() + i * (size + gap) + r;
            float cy = getPaddingTop() + r;
            star.reset();
            // Ten corners, alternating between the outer and the inner radius, starting at the top.
            for (int k = 0; k < 10; k++) {
                // Steps of 36 degrees, and the inner corners use 0.4 of the outer radius.
                double angle = Math.PI * k / 5 - Math.PI / 2;
                float rr = k % 2 == 0 ? r : r * 0.4f;
                float x = cx + (float) (rr * Math.cos(angle));
                float y = cy + (float) (rr * Math.sin(angle));
                if (k == 0) star.moveTo(x, y);
                else star.lineTo(x, y);
            }
            star.close();
            // Star indices below rating are filled and the others are drawn grey.
            paint.setColor(i < rating ? Color.parseColor("#FFB400") : Color.parseColor("#DDDDDD"));
            canvas.drawPath(star, paint);
        }
    }
}
