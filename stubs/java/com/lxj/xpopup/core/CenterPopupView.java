// Stands in for XPopup (com.lxj.xpopup): no registry serves it.
package com.lxj.xpopup.core;

import android.content.Context;

/** A popup in the middle of the window. */
public class CenterPopupView extends BasePopupView {
    public CenterPopupView(Context context) {
        super(context);
    }
}
