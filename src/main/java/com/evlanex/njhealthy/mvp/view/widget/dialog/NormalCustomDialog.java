package com.evlanex.njhealthy.mvp.view.widget.dialog;

import android.content.Context;
import android.widget.TextView;

import com.evlanex.njhealthy.R;
import com.qmuiteam.qmui.link.QMUILinkTouchMovementMethod;

/**
 * The agreement dialog: like CustomDialog, but its content may carry touchable spans (the agreement links),
 * and it cannot be cancelled, so the user must accept or decline.
 */
public final class NormalCustomDialog {

    private NormalCustomDialog() {
    }

    public static class Builder extends CustomDialog.Builder {

        public Builder(Context context) {
            super(context);
        }

        @Override
        public CustomDialog build() {
            ((TextView) view.findViewById(R.id.tv_content)).setMovementMethod(QMUILinkTouchMovementMethod.getInstance());
            CustomDialog dialog = super.build();
            dialog.setCancelable(false);
            return dialog;
        }
    }
}
