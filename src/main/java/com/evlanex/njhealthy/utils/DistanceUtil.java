/*
 * Formats a distance in metres for display, with -1 meaning unknown. Values below 1000 show as
 * whole metres. From 1000 up, the value is divided by 1000 and shown in km with two decimals, so
 * 1534 becomes "1.53" km.
 */
package com.evlanex.njhealthy.utils;

import android.widget.TextView;

/**
 * 距离工具
 */
public class DistanceUtil {

    public static void setDistance(long distance, TextView tvDistance, TextView tvType){
        if (distance == -1){
            tvDistance.setText("---");
            tvType.setText("m");
        }else if (distance < 1000){
            tvDistance.setText(distance + "");
            tvType.setText("m");
        }else {
            double dis = distance / 1000.00;
            // String.format uses the default locale, so some locales write the decimal separator
            // as a comma.
            tvDistance.setText(String.format("%.2f", dis));
            tvType.setText("km");
        }
    }

    public static String setDistance(long distance){
        String result = "";
        if (distance == -1){
            result = "---m";
        }else if (distance < 1000){
            // The "距你" prefix appears only for known distances; the unknown case is plain "---m".
            result = "距你" + distance + "m";
        }else {
            double dis = distance / 1000.00;
            result = "距你" + String.format("%.2f", dis) + "km";
        }

        return  result;
    }


}
