// Stand-in for the app's private library module com.xw (no registry serves it).
package com.xw.view;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

/** Text drawn half-bold: the glyphs get a thin outline of their own colour. */
public class MiddleBoldTextView extends TextView {
    public MiddleBoldTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getPaint().setStyle(Paint.Style.FILL_AND_STROKE);
        getPaint().setStrokeWidth(0.7f);
    }
}
