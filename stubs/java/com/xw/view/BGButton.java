// Stand-in for the app's private library module com.xw (no registry serves it).
package com.xw.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.TextView;

import com.xw.R;

/** A TextView on a rounded rectangle: a solid fill and an optional stroke, set in XML (BGButton attributes) or by code. */
public class BGButton extends TextView {
    private final GradientDrawable background = new GradientDrawable();

    public BGButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.BGButton);
        background.setColor(a.getColor(R.styleable.BGButton_normalSolid, Color.TRANSPARENT));
        background.setStroke(a.getDimensionPixelSize(R.styleable.BGButton_normalStrokeWidth, 0),
                a.getColor(R.styleable.BGButton_normalStrokeColor, Color.TRANSPARENT));
        background.setCornerRadius(a.getDimension(R.styleable.BGButton_radii, 0));
        a.recycle();
        setBackground(background);
    }

    public void setNormalSolid(int color) {
        background.setColor(color);
    }

    public void setNormalStroke(int width, int color) {
        background.setStroke(width, color);
    }

    public void setRadii(float radius) {
        background.setCornerRadius(radius);
    }
}
