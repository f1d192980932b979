/*
 * Builds a confirmation dialog around one inflated layout. The Builder inflates the layout when it
 * is constructed, setContent and addViewOnclick edit that same view, and build() wraps it in a
 * title-less dialog with a transparent window. The builder keeps the dialog it last built, so its
 * dismiss() can close that dialog from inside a click listener. Subclasses in this package reach
 * the view through the package-visible field.
 */
package com.evlanex.njhealthy.mvp.view.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.evlanex.njhealthy.R;

/**
 * Two-button confirmation dialog: a title, a message, a confirm button (R.id.yes) and a cancel button (R.id.no).
 * A click does not dismiss it; the listeners call Builder.dismiss() themselves.
 */
public class CustomDialog extends Dialog {

    CustomDialog(Context context) {
        super(context);
    }

    public static class Builder {
        private final Context context;
        /**
         * Package-visible so that subclass builders can change the view before calling
         * super.build().
         */
        final View view;
        private CustomDialog dialog;

        public Builder(Context context) {
            this(context, R.layout.dialog_custom);
        }

        /**
         * Lets subclasses choose a layout, which must contain tv_title, tv_content and the button
         * ids that the callers look up.
         */
        Builder(Context context, int layoutId) {
            this.context = context;
            // Inflated with no parent; the dialog's window becomes its parent in build().
            view = LayoutInflater.from(context).inflate(layoutId, null);
        }

        public Builder setContent(String title, CharSequence content, String confirmText) {
            ((TextView) view.findViewById(R.id.tv_title)).setText(title);
            ((TextView) view.findViewById(R.id.tv_content)).setText(content);
            ((TextView) view.findViewById(R.id.yes)).setText(confirmText);
            return this;
        }

        public Builder addViewOnclick(int viewId, View.OnClickListener listener) {
            view.findViewById(viewId).setOnClickListener(listener);
            return this;
        }

        public CustomDialog build() {
            dialog = new CustomDialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(view);
            // A transparent window background lets the layout's own shape show instead of the
            // default frame.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            return dialog;
        }

        public void dismiss() {
            // Does nothing before build() has been called or once the dialog is already closed.
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    }
}
