package com.evlanex.njhealthy.widget.pop;

import android.content.Context;

import androidx.annotation.NonNull;

import com.lxj.xpopup.core.CenterPopupView;
import com.evlanex.njhealthy.R;

/**
 * Centre popup telling the user the booking succeeded (pop_appoint_success); the caller closes it.
 */
public class AppointSuccessPopView extends CenterPopupView {

    public AppointSuccessPopView(@NonNull Context context) {
        super(context);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.pop_appoint_success;
    }
}
