// Stands in for the hjq Shape views (com.hjq.shape): no registry serves them.
package com.hjq.shape.layout;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

public class ShapeRecyclerView extends RecyclerView {
    public ShapeRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
