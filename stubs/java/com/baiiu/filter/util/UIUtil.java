// Stand-in for DropDownMenu (com.baiiu.filter): no registry serves it.
package com.baiiu.filter.util;

import android.content.Context;
import android.util.TypedValue;

public class UIUtil {
    /** dp in pixels, rounded. */
    public static int dp(Context context, int dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics()));
    }
}
