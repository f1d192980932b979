// Stands in for XPopup (com.lxj.xpopup): no registry serves it.
package com.lxj.xpopup.core;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import com.lxj.xpopup.enums.PopupPosition;

/** A popup shown in a dialog: on first show it inflates getImplLayoutId() into itself and calls onCreate(). */
public class BasePopupView extends FrameLayout {
    public PopupInfo popupInfo = new PopupInfo();
    private Dialog dialog;

    public BasePopupView(Context context) {
        super(context);
    }

    /** The content layout; 0 inflates none. */
    protected int getImplLayoutId() {
        return 0;
    }

    /** The most height the content may take; 0 for no cap. */
    protected int getMaxHeight() {
        return 0;
    }

    protected void onCreate() {
    }

    protected void onDestroy() {
    }

    int gravity() {
        return Gravity.CENTER;
    }

    /**
     * Unlike XPopup, which animates a popup in and out, this stub shows and hides its Dialog at
     * once with no animation.
     */
    public BasePopupView show() {
        if (dialog == null) {
            if (getImplLayoutId() != 0) LayoutInflater.from(getContext()).inflate(getImplLayoutId(), this, true);
            onCreate();
            dialog = new Dialog(getContext());
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(this);
            dialog.setCancelable(popupInfo.dismissOnBackPressed);
            dialog.setOnDismissListener(d -> {
                if (popupInfo.destroyOnDismiss) destroy();
            });
        }
        dialog.show();
        int gravity = popupInfo.position == PopupPosition.Bottom ? Gravity.BOTTOM : gravity();
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setGravity(gravity);
        window.setLayout(gravity == Gravity.BOTTOM ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        return this;
    }

    public void dismiss() {
        if (dialog != null) dialog.dismiss();
    }

    private void destroy() {
        onDestroy();
        if (getParent() != null) ((ViewGroup) getParent()).removeView(this);
        removeAllViews();
        dialog = null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int max = getMaxHeight();
        if (max > 0 && (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED || MeasureSpec.getSize(heightMeasureSpec) > max)) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(max, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
