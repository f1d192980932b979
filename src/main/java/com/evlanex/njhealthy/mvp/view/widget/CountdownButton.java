/*
 * Turns a text view into a resend button. start() saves the current label, disables the view and
 * runs a CountDownTimer that rewrites the text on each tick. stop() cancels the timer, restores
 * the label and re-enables the view when the timer finishes or the view is detached. The timer
 * field doubles as the running flag.
 */
package com.evlanex.njhealthy.mvp.view.widget;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * The "get SMS code" button: start() disables it and counts 60 seconds down on its face, then restores its label.
 */
public class CountdownButton extends AppCompatTextView {
    private static final int SECONDS = 60;
    private CharSequence label;
    private CountDownTimer timer;

    public CountdownButton(Context context) {
        super(context);
    }

    public CountdownButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Starts the countdown (after the code was sent). */
    public void start() {
        // A second start while counting is ignored, so the saved label is never overwritten with
        // countdown text.
        if (timer != null) {
            return;
        }
        label = getText();
        setEnabled(false);
        timer = new CountDownTimer(SECONDS * 1000L, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Rounds up to whole seconds: 59,400 ms left gives (59400 + 999) / 1000 = 60,
                // shown as 60s.
                setText((millisUntilFinished + 999) / 1000 + "s后重新获取");
            }

            @Override
            public void onFinish() {
                stop();
            }
        }.start();
    }

    private void stop() {
        if (timer != null) {
            timer.cancel();
            timer = null;
            setText(label);
            setEnabled(true);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the timer so it no longer calls setText on a view that has left its window.
        stop();
        super.onDetachedFromWindow();
    }
}
