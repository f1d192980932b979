// Stand-in for the app's private library module com.xw (no registry serves it).
package com.xw.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/** A 1px divider of the given colour after every item but the last: below it in a vertical list, right of it in a horizontal one. */
public class DefaultItemDecoration extends RecyclerView.ItemDecoration {
    private final boolean vertical;
    private final Paint paint = new Paint();

    public DefaultItemDecoration(Context context, int orientation, int color) {
        vertical = orientation == LinearLayoutManager.VERTICAL;
        paint.setColor(color);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION || position == state.getItemCount() - 1) return;
        if (vertical) outRect.set(0, 0, 0, 1);
        else outRect.set(0, 0, 1, 0);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION || position == state.getItemCount() - 1) continue;
            if (vertical) c.drawRect(child.getLeft(), child.getBottom(), child.getRight(), child.getBottom() + 1, paint);
            else c.drawRect(child.getRight(), child.getTop(), child.getRight() + 1, child.getBottom(), paint);
        }
    }
}
