package com.evlanex.njhealthy.mvp.view.widget.dialog;

import android.content.Context;

import com.evlanex.njhealthy.R;

/**
 * A notice with a single button (R.id.yes); otherwise like CustomDialog.
 */
public final class SingleBtnDialog {

    private SingleBtnDialog() {
    }

    public static class Builder extends CustomDialog.Builder {

        public Builder(Context context) {
            super(context, R.layout.dialog_single_btn);
        }
    }
}
