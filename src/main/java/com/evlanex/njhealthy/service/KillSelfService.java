package com.evlanex.njhealthy.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

/**
 * 类描述：利用service重启activity中
 */
public class KillSelfService extends Service {

    // 利用handler延时重启activity
    private Handler handler = new Handler();
    /// 延时时间
    private static long stopDelayed = 1000L;
    /// 包名
    private String PackageName;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // 接收延时
        stopDelayed = intent.getLongExtra("Delayed", 2000L);
        // 获取包名启动包名下的activity
        PackageName = intent.getStringExtra("PackageName");
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Runs after the delay; PackageName comes from the same start intent.
                Intent intent = getPackageManager().getLaunchIntentForPackage(PackageName);
                startActivity(intent);
                // 停止自身service
                stopSelf();
            }
        }, stopDelayed);
        // A restart after the process was killed hands the same intent back, never a null one.
        return START_REDELIVER_INTENT;
    }
}
