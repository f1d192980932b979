/*
 * Opens a date picker popup whose range runs from 1 January 1930 to today and reports the
 * confirmed date as a string in DateUtil.FORMAT_YMD. Each overload builds a minimum and a maximum
 * Calendar, attaches a TimePickerListener to a TimePickerPopup and shows it through an XPopup
 * builder. The overloads differ only in where the result goes, a TextView or a ChooseDateResult
 * callback, and, in the last one, a preselected date and a movable lower bound. Scroll changes are
 * ignored, so a value is delivered only when the user confirms.
 */
package com.evlanex.njhealthy.utils;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.lxj.xpopup.XPopup;
import com.lxj.xpopupext.listener.TimePickerListener;
import com.lxj.xpopupext.popup.TimePickerPopup;
import com.xw.util.DateUtil;
import com.evlanex.njhealthy.helper.ChooseDateResult;

import java.util.Calendar;
import java.util.Date;

/**
 *  选择时间的工具类
 */
public class ChooseDateUtil {

    /**
     * 设置最小的时间
     * @param context
     * @param textView
     */
    public static void chooseDate(Context context,TextView textView){
        Calendar minCalendar = Calendar.getInstance();
        // Calendar months are 0-based, so 0 is January; set(y, m, d) leaves the hour, minute and
        // second from getInstance unchanged.
        minCalendar.set(1930, 0, 1);
        Calendar maxcal = Calendar.getInstance();
        // The maximum comes from DateUtil's year, month and day getters called with null. The
        // month goes straight into Calendar.set, so it must already be 0-based for the range to
        // end on the right month.
        maxcal.set(DateUtil.getYear(null), DateUtil.getMonth(null), DateUtil.getDay(null));
        TimePickerPopup popup = new TimePickerPopup(context)
                .setDateRang(minCalendar, maxcal)
                .setTimePickerListener(new TimePickerListener() {
                    @Override
                    public void onTimeConfirm(Date date, View view) {
                        // The confirmed date replaces the TextView's text, and nothing else is
                        // notified.
                        textView.setText(DateUtil.date2Str(date,DateUtil.FORMAT_YMD));
                    }

                    // Intermediate wheel changes are deliberately ignored.
                    @Override
                    public void onTimeChanged(Date date) {

                    }
                });
        new XPopup.Builder(context)
                .asCustom(popup)
                .show();
    }

    /**
     * This overload uses the same range as the TextView overload but hands the formatted date to
     * the callback. With a null callback, confirming does nothing visible.
     */
    public static void chooseDate(Context context, ChooseDateResult chooseDateResult) {
        Calendar minCalendar = Calendar.getInstance();
        minCalendar.set(1930, 0, 1);
        Calendar maxcal = Calendar.getInstance();
        maxcal.set(DateUtil.getYear(null), DateUtil.getMonth(null), DateUtil.getDay(null));
        TimePickerPopup popup = new TimePickerPopup(context)
                .setDateRang(minCalendar, maxcal)
                .setTimePickerListener(new TimePickerListener() {
                    @Override
                    public void onTimeConfirm(Date date, View view) {
                        if (chooseDateResult != null) {
                            chooseDateResult.onChooseDateEnd(DateUtil.date2Str(date,DateUtil.FORMAT_YMD));
                        }
                    }

                    @Override
                    public void onTimeChanged(Date date) {

                    }
                });
        new XPopup.Builder(context)
                .asCustom(popup)
                .show();
    }

    /**
     * 设置开始和结束时间，不能小于上一个时间
     * @param context
     * @param chooseDateResult
     * @param startDate
     */
    public static void chooseDate(Context context, ChooseDateResult chooseDateResult, String startDate,String endDate) {
        // startDate and endDate are "yyyy-M-d" strings with a 1-based month, so "2023-05-10"
        // becomes Calendar month 4. startDate must be non-null and parseable in both branches. An
        // empty or null endDate keeps the 1930 lower bound and preselects startDate. A non-empty
        // endDate makes startDate the lower bound and endDate the preselected date.
        Calendar minCalendar = Calendar.getInstance();
        // TextUtils.isEmpty treats null and "" the same, so either one selects the 1930 lower
        // bound.
        if (TextUtils.isEmpty(endDate)){
            minCalendar.set(1930, 0, 1);
        }else {
            // If the split gives fewer than three parts, an ArrayIndexOutOfBoundsException is
            // thrown. A non-numeric part throws NumberFormatException. Either way the exception
            // comes before any popup is built.
            String[] split2 = startDate.split("-");
            minCalendar.set(Integer.parseInt(split2[0]), Integer.parseInt(split2[1]) - 1, Integer.parseInt(split2[2]));
            // From here startDate holds endDate, so the default date below is endDate while the
            // lower bound stays at the original startDate.
            startDate = endDate;
        }

        Calendar maxcal = Calendar.getInstance();
        maxcal.set(DateUtil.getYear(null), DateUtil.getMonth(null), DateUtil.getDay(null));

        // The preselected date is parsed the same way as the lower bound. With an empty endDate,
        // it is the caller's startDate.
        Calendar defaultDate = Calendar.getInstance();
        String[] split1 = startDate.split("-");
        defaultDate.set(Integer.parseInt(split1[0]), Integer.parseInt(split1[1]) - 1, Integer.parseInt(split1[2]));
        TimePickerPopup popup = new TimePickerPopup(context)
                .setDefaultDate(defaultDate)
                .setDateRang(minCalendar, maxcal)
                .setTimePickerListener(new TimePickerListener() {
                    @Override
                    public void onTimeConfirm(Date date, View view) {
                        if (chooseDateResult != null) {
                            chooseDateResult.onChooseDateEnd(DateUtil.date2Str(date,DateUtil.FORMAT_YMD));
                        }
                    }

                    @Override
                    public void onTimeChanged(Date date) {

                    }
                });
        // The result arrives later through the listener, not as a return value.
        new XPopup.Builder(context)
                .asCustom(popup)
                .show();
    }
}
