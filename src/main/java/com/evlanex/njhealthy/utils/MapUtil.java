/*
 * Hands navigation off to an installed third-party map app. isInstallPackage checks presence
 * through PackageManager. The Gaode and Baidu openers toast and return when their app is missing;
 * otherwise they, like the Tencent opener, build the app's URI scheme and start an ACTION_VIEW
 * intent. toNavigate parses a "lng,lat" string and shows a bottom sheet offering Baidu and Gaode.
 * Each choice dismisses the sheet before launching its opener.
 */
package com.evlanex.njhealthy.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;

import com.hjq.toast.ToastUtils;
import com.evlanex.njhealthy.R;

import me.leefeng.promptlibrary.PromptButton;
import me.leefeng.promptlibrary.PromptButtonListener;
import me.leefeng.promptlibrary.PromptDialog;

public class MapUtil {
    /**
     * 百度地图包名
     */
    public static final String PN_BAIDU_MAP = "com.baidu.BaiduMap";

    /**
     * 高德地图包名
     */
    public static final String PN_GAODE_MAP = "com.autonavi.minimap";

    /**
     * 腾讯地图包名
     */
    public static final String PN_TENCENT_MAP = "com.tencent.map";

    /**
     * 判断是否安装高德地图
     */
    public static boolean isGdMapInstalled(Context context) {
        return isInstallPackage(context,PN_GAODE_MAP);
    }

    /**
     * 判断是否安装百度地图
     */
    public static boolean isBaiduMapInstalled(Context context) {
        return isInstallPackage(context,PN_BAIDU_MAP);
    }

    /**
     * 判断是否安装腾讯地图
     */
    public static boolean isTencentMapInstalled(Context context) {
        return isInstallPackage(context,PN_TENCENT_MAP);
    }

    /**
     * A null or empty name returns false before any lookup. A missing package surfaces as
     * NameNotFoundException; only "com.tencent.mm" gets a second lookup, and every other miss
     * falls through to false.
     */
    public static boolean isInstallPackage(Context context,String packageName) {
        PackageManager pm = context.getPackageManager();
        if (packageName == null || "".equals(packageName)) {
            return false;
        }

        try {
            pm.getApplicationInfo(packageName, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            // 微信在鸿蒙系统上的包名不同
            if (packageName.equals("com.tencent.mm")) {
                try {
                    // Any exception from this second lookup counts as not installed.
                    pm.getPackageInfo("com.tencent.wx.hmos", PackageManager.GET_ACTIVITIES);
                } catch (Exception e1) {
                    return false;
                }

                return true;
            }
        }

        return false;
    }

    public static void openGaoDeNavi(Context context, String endAddr, double lat, double lng) {
        if (!isGdMapInstalled(context)) {
            ToastUtils.show("请安装高德地图");
            return;
        }

        // The route starts at the user's current location and ends at lat/lng. endAddr is
        // URL-encoded so spaces or "&" in the name cannot break the query.
        String uri = "androidamap://route?sourceApplication=2131755052" +
                "&sname=我的位置&dlat="+lat+"&dlon="+lng+"&dname="+Uri.encode(endAddr)+"&dev=0&m=0&t=0";
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        // setPackage limits the intent to the Gaode app, so no other handler of the scheme is
        // picked.
        intent.setPackage(PN_GAODE_MAP);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        context.startActivity(intent);
    }


    /**
     * 打开腾讯地图
     *
     * @param startAddr 起点 可以使名字 也可以经纬度
     * @param endAddr 终点 可以使名字 也可以经纬度
     */
    public static void openTencentMap(Context context, double startLat,
                                       double startLng, String startAddr,
                                       double endLat,
                                       double endLng, String endAddr) {
        StringBuilder uriString = new StringBuilder();
        //腾讯地图路径规划URL
        uriString.append("qqmap://map/routeplan?type=drive&policy=0" + "&referer=YOUR_REFERER");
        // A startLat of exactly 0 omits both from and fromcoord; startLng is not checked.
        if (startLat != 0)
            uriString
                .append("&from=").append(Uri.encode(startAddr))
                .append("&fromcoord=").append(startLat).append(",").append(startLng);

        // The destination name is encoded and the coordinates are written in lat,lng order.
        uriString.append("&to=").append(Uri.encode(endAddr))
                .append("&tocoord=").append(endLat).append(",").append(endLng);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setPackage(PN_TENCENT_MAP);
        intent.setData(Uri.parse(uriString.toString()));
        context.startActivity(intent);
    }

    /**
     * 百度地图 路线规划，到此处
     */
    public static void openBaiDuNavi(Context context, String endAddr, double lat, Double lng) {
        if (!isBaiduMapInstalled(context)) {
            ToastUtils.show("请安装百度地图");
            return;
        }

        // The destination is given as "latlng:lat,lng|name:encoded", and src is set to this app's
        // package name. No setPackage call is made here.
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("baidumap://map/direction?destination=latlng:"+lat+","+lng+"|name:"+Uri.encode(endAddr)+"&mode=driving&src="
                        + context.getPackageName()));
        context.startActivity(intent);
    }

    /**
     * 跳转地图
     *
     * @param activity
     * @param endAddr  结束地址
     * @param location 结束经纬度
     */
    public static void toNavigate(final Activity activity, final String endAddr, final String location) {
        // Without a comma the location cannot be split into two coordinates, so the user gets a
        // toast instead.
        if (TextUtils.isEmpty(location) || !location.contains(",")) {
            ToastUtils.show("地址为空或格式错误");
            return;
        }
        String[] split = location.split(",");
        // The string is longitude first, so "118.78,32.04" gives lng 118.78 and lat 32.04. Parts
        // after the second are ignored, and a non-numeric part throws NumberFormatException.
        double lat = Double.parseDouble(split[1]);
        double lng = Double.parseDouble(split[0]);
        // The dialog is created before the buttons so each button's listener can dismiss it.
        final PromptDialog promptDialog = new PromptDialog(activity);

        PromptButton gaodeButton = new PromptButton("高德地图", new PromptButtonListener() {
            @Override
            public void onClick(PromptButton button) {
                promptDialog.dismiss();
                openGaoDeNavi(activity, endAddr, lat, lng);

            }
        });
        gaodeButton.setTextColor(activity.getResources().getColor(R.color.selected_color));
        PromptButton baiduButton = new PromptButton("百度地图", new PromptButtonListener() {
            @Override
            public void onClick(PromptButton button) {
                promptDialog.dismiss();
                openBaiDuNavi(activity, endAddr, lat, lng);
            }
        });
        baiduButton.setTextColor(activity.getResources().getColor(R.color.selected_color));
        PromptButton cancel = new PromptButton("取消", new PromptButtonListener() {
            @Override
            public void onClick(PromptButton button) {
                promptDialog.dismiss();
            }
        });
        cancel.setTextColor(Color.parseColor("#666666"));

        // Only Baidu and Gaode are offered in this sheet; openTencentMap is not reachable from
        // here.
        promptDialog.showAlertSheet("选择地图", true, cancel, baiduButton, gaodeButton);
    }
}
