// Stands in for XPopup (com.lxj.xpopup): no registry serves it.
package com.lxj.xpopup.enums;

public enum PopupPosition {
    Bottom
}
