/*
 * Draws a six-box code field on top of an EditText. The constructor limits input to six digits and
 * hides the cursor and background, and onDraw paints one outlined box per slot with each typed
 * digit centred in it. onTextChanged reports the code whenever the text length reaches six, and
 * clearResult empties the text for another try.
 */
package com.evlanex.njhealthy.widget.pay_dialog;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * A row of six boxes for a six-digit code, typed on the digit keyboard. The sixth digit reports the code to the
 * InputCallBack.
 */
public class PayPwdView extends AppCompatEditText {
    private static final int LENGTH = 6;
    /**
     * Box outlines, one density pixel wide.
     */
    private final Paint boxPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint digitPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private InputCallBack inputCallBack;

    public interface InputCallBack {
        void onInputFinish(String pswd);
    }

    public PayPwdView(Context context) {
        this(context, null);
    }

    public PayPwdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(InputType.TYPE_CLASS_NUMBER);
        // Caps the text at six characters, so any keys after the sixth digit are dropped.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(LENGTH)});
        setCursorVisible(false);
        // Long press cannot open the text selection menu.
        setLongClickable(false);
        setBackground(null);
        float density = getResources().getDisplayMetrics().density;
        boxPaint.setStyle(Paint.Style.STROKE);
        boxPaint.setStrokeWidth(density);
        boxPaint.setColor(Color.LTGRAY);
        digitPaint.setColor(Color.BLACK);
        digitPaint.setTextSize(20 * density);
        digitPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setInputCallBack(InputCallBack inputCallBack) {
        this.inputCallBack = inputCallBack;
    }

    /** Empties the boxes for a new try. */
    public void clearResult() {
        setText("");
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // Fires every time the length becomes six, including when six characters are set at once;
        // clearing the field does not fire it.
        if (text.length() == LENGTH && inputCallBack != null) {
            inputCallBack.onInputFinish(text.toString());
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The base measure decides the width, and the height is then replaced by a sixth of it, so
        // 360 px wide gives 60 px high.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Square boxes across the whole width.
        setMeasuredDimension(getMeasuredWidth(), getMeasuredWidth() / LENGTH);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float box = (float) getWidth() / LENGTH;
        float inset = boxPaint.getStrokeWidth();
        CharSequence text = getText() == null ? "" : getText();
        // ascent is negative, so subtracting the mean of descent and ascent puts the baseline
        // where the digits sit vertically centred.
        float baseline = getHeight() / 2f - (digitPaint.descent() + digitPaint.ascent()) / 2;
        for (int i = 0; i < LENGTH; i++) {
            // Each box is inset by the stroke width so that neighbouring outlines do not overlap.
            canvas.drawRect(i * box + inset, inset, (i + 1) * box - inset, getHeight() - inset, boxPaint);
            if (i < text.length()) {
                canvas.drawText(String.valueOf(text.charAt(i)), i * box + box / 2, baseline, digitPaint);
            }
        }
    }
}
