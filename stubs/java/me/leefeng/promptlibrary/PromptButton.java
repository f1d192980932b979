// Stands in for promptlibrary (me.leefeng.promptlibrary): no registry serves it.
package me.leefeng.promptlibrary;

import android.graphics.Color;

/** One choice of a PromptDialog sheet. */
public class PromptButton {
    final String text;
    final PromptButtonListener listener;
    int textColor = Color.BLACK;

    public PromptButton(String text, PromptButtonListener listener) {
        this.text = text;
        this.listener = listener;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }
}
