/*
 * Returns the string, or "无" when it is null or empty.
 */
package com.evlanex.njhealthy.utils;

import android.text.TextUtils;

public class TextEmptyUtil {

    public static String check(String str) {
        return TextUtils.isEmpty(str) ? "无" : str;
    }
}
