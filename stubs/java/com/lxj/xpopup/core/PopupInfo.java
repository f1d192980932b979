// Stands in for XPopup (com.lxj.xpopup): no registry serves it.
package com.lxj.xpopup.core;

import com.lxj.xpopup.enums.PopupPosition;

/** A popup's settings, set by XPopup.Builder. */
public class PopupInfo {
    public boolean destroyOnDismiss;
    public boolean dismissOnBackPressed = true;
    public PopupPosition position;
}
