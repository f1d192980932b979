// Stands in for XPopupExt (com.lxj.xpopupext): no registry serves it.
package com.lxj.xpopupext.popup;

import android.content.Context;
import android.graphics.Color;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;

import com.lxj.xpopup.core.BottomPopupView;
import com.lxj.xpopupext.listener.TimePickerListener;

import java.util.Calendar;
import java.util.Date;

/** A bottom popup picking a day within a range; confirm reports it and closes. */
public class TimePickerPopup extends BottomPopupView {
    private Calendar startDate, endDate, defaultDate;
    private TimePickerListener listener;

    public TimePickerPopup(Context context) {
        super(context);
    }

    public TimePickerPopup setDateRang(Calendar startDate, Calendar endDate) {
        this.startDate = startDate;
        this.endDate = endDate;
        return this;
    }

    /** The day shown first; today when unset. Kept inside the range. */
    public TimePickerPopup setDefaultDate(Calendar date) {
        defaultDate = date;
        return this;
    }

    public TimePickerPopup setTimePickerListener(TimePickerListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        // Unlike XPopupExt's wheel picker, this stub offers only a platform DatePicker, so no time
        // of day is picked; date() clears the Calendar first, so every reported Date is local
        // midnight of the chosen day.
        DatePicker picker = new DatePicker(getContext());
        long day = (defaultDate != null ? defaultDate : Calendar.getInstance()).getTimeInMillis();
        if (startDate != null) {
            picker.setMinDate(startDate.getTimeInMillis());
            day = Math.max(day, startDate.getTimeInMillis());
        }
        if (endDate != null) {
            picker.setMaxDate(endDate.getTimeInMillis());
            day = Math.min(day, endDate.getTimeInMillis());
        }
        Calendar first = Calendar.getInstance();
        first.setTimeInMillis(day);
        picker.init(first.get(Calendar.YEAR), first.get(Calendar.MONTH), first.get(Calendar.DAY_OF_MONTH), (view, y, m, d) -> {
            if (listener != null) listener.onTimeChanged(date(y, m, d));
        });
        Button cancel = new Button(getContext());
        cancel.setText(android.R.string.cancel);
        cancel.setOnClickListener(v -> dismiss());
        Button confirm = new Button(getContext());
        confirm.setText(android.R.string.ok);
        confirm.setOnClickListener(v -> {
            if (listener != null) listener.onTimeConfirm(date(picker.getYear(), picker.getMonth(), picker.getDayOfMonth()), v);
            dismiss();
        });
        LinearLayout buttons = new LinearLayout(getContext());
        buttons.addView(cancel, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(confirm, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        LinearLayout content = new LinearLayout(getContext());
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(Color.WHITE);
        content.addView(buttons);
        content.addView(picker);
        addView(content);
    }

    private static Date date(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month, day);
        return calendar.getTime();
    }
}
