// Stand-in for the app's private library module com.xw (no registry serves it).
package com.xw.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/** A TextView whose compound drawables the code sets; nothing more is used of it. */
public class TextViewDrawable extends TextView {
    public TextViewDrawable(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
