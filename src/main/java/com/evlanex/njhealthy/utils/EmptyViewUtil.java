/*
 * Inflates the shared layout_empty placeholder used when a list has no data. It sets an optional
 * image and a hint text that falls back to "暂无数据" when the text is null or empty. The two
 * overloads are otherwise identical, except the first also sets the R.id.ll background to light
 * grey when bg is true and to white otherwise.
 */
package com.evlanex.njhealthy.utils;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evlanex.njhealthy.R;

/**
 * 空视图
 */

public class EmptyViewUtil {
    public static View getEmptyView(LayoutInflater inflater, String text, int pic, boolean bg) {

        // Inflating with a null parent means the root's XML layout params are not applied, and the
        // caller attaches the returned view.
        View emptyView = inflater.inflate(R.layout.layout_empty, null);
        LinearLayout ll = emptyView.findViewById(R.id.ll);
        ll.setBackgroundColor(bg ? Color.parseColor("#F8F8FA") : Color.WHITE);
        // A pic of zero or less keeps whatever image the layout defines.
        if (pic > 0) {
            ImageView iv = emptyView.findViewById(R.id.iv);
            iv.setImageResource(pic);
        }
        TextView emptyHint = emptyView.findViewById(R.id.emptyHint);
        emptyHint.setText(TextUtils.isEmpty(text) ? "暂无数据" : text);
        return emptyView;
    }

    public static View getEmptyView(LayoutInflater inflater, String text, int pic) {

        View emptyView = inflater.inflate(R.layout.layout_empty, null);
        if (pic > 0) {
            ImageView iv = emptyView.findViewById(R.id.iv);
            iv.setImageResource(pic);
        }
        TextView emptyHint = emptyView.findViewById(R.id.emptyHint);
        emptyHint.setText(TextUtils.isEmpty(text) ? "暂无数据" : text);
        return emptyView;
    }
}
