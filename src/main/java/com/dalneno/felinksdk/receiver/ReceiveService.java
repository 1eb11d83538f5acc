/*
 * Runs an unbound service that listens for package-added broadcasts while it is alive and passes
 * each installed package name to InstallReporter. The receiver is registered in onCreate and
 * unregistered in onDestroy, so installs are seen only while the service runs.
 */
package com.dalneno.felinksdk.receiver;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.IBinder;

import com.dalneno.adSdk.adAction.InstallReporter;

/**
 * 广告应用下载完成后启动：监听应用安装，安装的包名交给InstallReporter做安装完成上报
 */
public class ReceiveService extends Service {

    private final BroadcastReceiver installReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Uri data = intent.getData();
            if (data != null) {
                // For a package: URI, the scheme-specific part is the bare package name; for
                // example, package:com.example.app gives com.example.app.
                InstallReporter.onApkInstallCompleted(context, data.getSchemeSpecificPart());
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
        // ACTION_PACKAGE_ADDED arrives with a package: data URI, so without this scheme the filter
        // would match nothing.
        filter.addDataScheme("package");
        registerReceiver(installReceiver, filter);
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(installReceiver);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returns null because the service is only started and never bound.
        return null;
    }
}
