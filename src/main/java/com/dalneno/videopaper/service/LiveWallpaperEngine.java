/*
 * A wallpaper engine built on BaseWallpaperEngine. While its surface exists, it listens for
 * package removals and turns the plugin bridge off once neither the primary nor the secondary
 * package is installed. When the wallpaper becomes visible outside preview, it launches a page
 * built from a scheme URI. It reads the current video path from VideoStore. The receiver is
 * registered on surface creation and unregistered on surface destruction, so those two calls must
 * stay paired.
 */
package com.dalneno.videopaper.service;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.SurfaceHolder;

import com.dalneno.corelib.common.Constants;
import com.dalneno.corelib.scheme.SchemeUtils;
import com.dalneno.corelib.store.StoreException;
import com.dalneno.corelib.store.VideoStore;
import com.dalneno.corelib.util.AppUtils;
import com.dalneno.corelib.util.DeviceUtils;
import com.dalneno.videopaper.widget.BaseWallpaperEngine;
import com.video.felink.videopaper.plugin.activity.AutoAppendVideoListActivity;
import com.video.felink.videopaper.plugin.bridge.PluginBridge;

/**
 * 视频桌面壁纸实现
 *
 */
public class LiveWallpaperEngine extends BaseWallpaperEngine {
    /**
     * Only ACTION_PACKAGE_REMOVED for the three package constants is handled. Even then, the
     * bridge is disabled only when both the primary and the secondary packages are absent.
     */
    private BroadcastReceiver packageReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (Intent.ACTION_PACKAGE_REMOVED.equals(action)) {
                String packageName = intent.getData().getSchemeSpecificPart();
                if (Constants.PACKAGE_NAME_PRIMARY.equals(packageName) || Constants.PACKAGE_NAME_SECONDARY.equals(packageName)
                        || Constants.PACKAGE_NAME_OTHER.equals(packageName)) {
                    if (!AppUtils.isAppInstalled(context, Constants.PACKAGE_NAME_PRIMARY)
                            && !AppUtils.isAppInstalled(context, Constants.PACKAGE_NAME_SECONDARY)) {
                        PluginBridge.setEnabled(context, false);
                    }
                }
            }
        }

    };

    public LiveWallpaperEngine(Context context, WallpaperSurface wallpaperSurface) {
        super(context, wallpaperSurface);
    }

    private void registerPackageReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        // Package broadcasts carry a package: data URI, so without this data scheme the filter
        // would match none of them.
        intentFilter.addDataScheme("package");
        context.registerReceiver(packageReceiver, intentFilter);
    }

    private void unregisterPackageReceiver() {
        // Unregistering a receiver that is not registered throws IllegalArgumentException; the
        // catch stops that from breaking surface teardown.
        try {
            context.unregisterReceiver(packageReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSurfaceCreated(SurfaceHolder holder) {
        super.onSurfaceCreated(holder);
        registerPackageReceiver();
    }

    @Override
    public void onSurfaceDestroyed(SurfaceHolder holder) {
        super.onSurfaceDestroyed(holder);
        unregisterPackageReceiver();
    }

    @Override
    public void onWallpaperVisible() {
        super.onWallpaperVisible();
        // Nothing is launched while AutoAppendVideoListActivity is showing or while the engine is
        // in preview.
        if (!AutoAppendVideoListActivity.isShowing()) {
            if (!isPreview()) {
                // The scheme URI index is 9 by default and 13 on devices that DeviceUtils reports
                // as Mi versions.
                int showIndex = 9;
                if (DeviceUtils.isMiVersion(context)) {
                    showIndex = 13;
                }
                Intent intent = new Intent();
                intent.setPackage(context.getPackageName());
                intent.setData(SchemeUtils.buildUri(context, showIndex));
                // The PendingIntent is built on the application context, which needs NEW_TASK;
                // CLEAR_TASK makes the target start in a fresh task.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
                        | Intent.FLAG_ACTIVITY_NEW_TASK);
                PendingIntent pi = PendingIntent.getActivity(context.getApplicationContext(),
                        0, intent, 0);
                try {
                    pi.send();
                } catch (PendingIntent.CanceledException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onWallpaperHidden() {
        super.onWallpaperHidden();
        if (AutoAppendVideoListActivity.isShowing()) {
            return;
        }
    }

    @Override
    public String getCurrentVideoPath() {
        String path = null;
        try {
            // A StoreException is logged and null is returned, so callers must cope with a null
            // path.
            path = VideoStore.getCurrentVideoPath();
        } catch (StoreException e) {
            e.printStackTrace();
        }
        return path;
    }
}
