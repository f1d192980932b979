// Stands in for XPopup (com.lxj.xpopup): no registry serves it.
package com.lxj.xpopup;

import android.content.Context;

import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.enums.PopupPosition;

public class XPopup {
    /** Collects a popup's settings and hands them to the popup. */
    public static class Builder {
        private boolean destroyOnDismiss;
        private boolean dismissOnBackPressed = true;
        private PopupPosition position;

        public Builder(Context context) {
        }

        /** With true, dismiss() calls the popup's onDestroy() and the next show() builds it anew. */
        public Builder isDestroyOnDismiss(boolean destroyOnDismiss) {
            this.destroyOnDismiss = destroyOnDismiss;
            return this;
        }

        /** Dismissing after a button is for built-in popups; a custom popup dismisses itself. */
        public Builder autoDismiss(boolean autoDismiss) {
            return this;
        }

        public Builder dismissOnBackPressed(boolean dismissOnBackPressed) {
            this.dismissOnBackPressed = dismissOnBackPressed;
            return this;
        }

        /** The dialog's dim already covers the status bar. */
        public Builder hasStatusBarShadow(boolean hasStatusBarShadow) {
            return this;
        }

        public Builder popupPosition(PopupPosition position) {
            this.position = position;
            return this;
        }

        public BasePopupView asCustom(BasePopupView popupView) {
            popupView.popupInfo.destroyOnDismiss = destroyOnDismiss;
            popupView.popupInfo.dismissOnBackPressed = dismissOnBackPressed;
            popupView.popupInfo.position = position;
            return popupView;
        }
    }
}
