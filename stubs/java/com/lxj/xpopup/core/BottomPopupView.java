// Stands in for XPopup (com.lxj.xpopup): no registry serves it.
package com.lxj.xpopup.core;

import android.content.Context;
import android.view.Gravity;

/** A popup at the bottom of the window, full width. */
public class BottomPopupView extends BasePopupView {
    public BottomPopupView(Context context) {
        super(context);
    }

    @Override
    int gravity() {
        return Gravity.BOTTOM;
    }
}
