package com.evlanex.njhealthy.common;

/**
 * Values that differ between the builds of this app.
 */
public class ConstData {

    /**
     * The internet-hospital page under Hawk "root_url", ending where the login token is appended.
     * MyApplication sets it once root_url is known.
     */
    public static String INTERNET_HOSPITAL_URL;

    /** The app's WeChat app id. The real one is not known here; this placeholder says so. */
    public static String WXAPPID() {
        return "wechat-app-id-unknown";
    }

    /** The operator named on the About screen. The real text is not known here; this placeholder says so. */
    public static String owner() {
        return "Operator not known";
    }
}
