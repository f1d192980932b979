package com.evlanex.njhealthy.common;

import android.app.Application;
import android.text.TextUtils;

import com.evlanex.njhealthy.helper.ActivityStackManager;
import com.evlanex.njhealthy.http.Http;
import com.hjq.toast.ToastUtils;
import com.orhanobut.hawk.Hawk;

public class MyApplication extends Application {
    /** Used when neither the system property "njhealthy.root_url" nor Hawk gives the server's address. */
    private static final String DEFAULT_ROOT_URL = "http://localhost:8080";
    private static MyApplication instance;

    public static MyApplication getInstance() {
        return instance;
    }

    /**
     * Storage, the server's address and the HTTP client are ready before any screen: the welcome screen
     * reads Hawk before the privacy agreement is accepted.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        Hawk.init(this).build();
        String rootUrl = System.getProperty("njhealthy.root_url");
        if (!TextUtils.isEmpty(rootUrl)) {
            Hawk.put("root_url", rootUrl);
        } else if (!Hawk.contains("root_url")) {
            Hawk.put("root_url", DEFAULT_ROOT_URL);
        }
        ConstData.INTERNET_HOSPITAL_URL = Hawk.get("root_url") + "/static/internet_hospital.html?token=";
        Http.init();
        registerActivityLifecycleCallbacks(ActivityStackManager.getInstance());
    }

    /**
     * The set-up that may run only after the user accepted the privacy agreement (WelcomeActivity,
     * AcceptClickListener).
     */
    public void init() {
        ToastUtils.init(this);
    }
}
