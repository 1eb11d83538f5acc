/*
 * Runs one VIP status check for each start command through ThreadUtils, then asks Android to stop
 * the service for that start.
 */
package com.dalneno.videopaper.activity.vip;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.dalneno.corelib.util.ThreadUtils;

/**
 * 在后台查询一次VIP状态，查询完成后停止自身
 */
public class VipCheckService extends Service {

    public static void start(Context context) {
        try {
            context.startService(new Intent(context, VipCheckService.class));
        } catch (Exception e) {
            // 后台时不允许启动服务
            e.printStackTrace();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                new VipChecker().check(getApplicationContext());
                // stopSelf(startId) stops the service only if no later start has arrived, so
                // overlapping starts each finish their own check first.
                stopSelf(startId);
            }
        });
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
