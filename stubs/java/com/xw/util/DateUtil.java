// Stand-in for the app's private library module com.xw (no registry serves it).
package com.xw.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/** Formats and parses dates with SimpleDateFormat patterns. */
public class DateUtil {
    public static final String FORMAT_YMD = "yyyy-MM-dd";
    public static final String FORMAT_YMDHMS = "yyyy-MM-dd HH:mm:ss";

    public static String date2Str(Date date, String format) {
        return date == null ? "" : new SimpleDateFormat(format, Locale.getDefault()).format(date);
    }

    /** Null for text that does not parse. */
    private static Date str2Date(String str, String format) {
        if (str == null) return null;
        try {
            return new SimpleDateFormat(format, Locale.getDefault()).parse(str);
        } catch (ParseException e) {
            return null;
        }
    }

    /** Milliseconds of the time, 0 for text that does not parse. */
    public static long str2Long(String str, String format) {
        Date date = str2Date(str, format);
        return date == null ? 0 : date.getTime();
    }

    public static String getCurDateStr(String format) {
        return date2Str(new Date(), format);
    }

    /** The date days after date (today when null), or "" when date does not parse. */
    public static String getSpaceDate(String date, int days, String format) {
        Date start = date == null ? new Date() : str2Date(date, format);
        if (start == null) return "";
        Calendar c = Calendar.getInstance();
        c.setTime(start);
        c.add(Calendar.DAY_OF_MONTH, days);
        return date2Str(c.getTime(), format);
    }

    /** Whether start is strictly before end; false when either does not parse. */
    public static boolean compareDate(String start, String end, String format) {
        Date s = str2Date(start, format), e = str2Date(end, format);
        return s != null && e != null && s.before(e);
    }

    public static int getYear(Date date) {
        return field(date, Calendar.YEAR);
    }

    /** Calendar's month, counted from 0. */
    public static int getMonth(Date date) {
        return field(date, Calendar.MONTH);
    }

    public static int getDay(Date date) {
        return field(date, Calendar.DAY_OF_MONTH);
    }

    /** A field of date, or of now when date is null. */
    private static int field(Date date, int field) {
        Calendar c = Calendar.getInstance();
        if (date != null) c.setTime(date);
        return c.get(field);
    }
}
