// Stands in for XPopupExt (com.lxj.xpopupext): no registry serves it.
package com.lxj.xpopupext.listener;

import android.view.View;

import java.util.Date;

public interface TimePickerListener {
    void onTimeConfirm(Date date, View view);

    void onTimeChanged(Date date);
}
