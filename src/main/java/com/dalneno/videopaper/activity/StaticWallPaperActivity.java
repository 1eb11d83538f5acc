/*
 * Previews an image file passed by path and, when the apply button is tapped, hands the launching
 * intent to WallpaperHelper. A true result opens the system live wallpaper chooser set to
 * VideoWallpaperService; a false result shows a toast; the screen finishes either way. start packs
 * the path and a show-toast flag under WallpaperHelper's keys, which the helper reads back from
 * getIntent().
 */
package com.dalneno.videopaper.activity;

import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.dalneno.corelib.util.ToastUtils;
import com.dalneno.videopaper.R;
import com.dalneno.videopaper.service.VideoWallpaperService;
import com.dalneno.videopaper.widget.ToolbarHelper;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 静态图片设为桌面壁纸：预览图片，确认后交给本应用的动态壁纸显示
 */
public class StaticWallPaperActivity extends ActivityWithFloatView {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_static_wallpaper);
        ToolbarHelper.setUpBack(this, getString(R.string.static_wallpaper_title));

        String path = getIntent().getStringExtra(WallpaperHelper.STATIC_IMAGE_PARAM_WALLPAPER_PATH);
        ImageView imageView = (ImageView) findViewById(R.id.iv_static_wallpaper);
        ImageLoader.getInstance().displayImage("file://" + path, imageView);
        findViewById(R.id.btn_apply_static_wallpaper).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                applyWallpaper();
            }
        });
    }

    /**
     * 本应用的动态壁纸已在运行时直接换图，否则打开系统设置动态壁纸
     */
    private void applyWallpaper() {
        // A true return leads to the live wallpaper picker preselected on VideoWallpaperService; a
        // false one only shows the applied toast.
        if (WallpaperHelper.setWallpaperFromIntent(getIntent(), this)) {
            Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
            intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
                    new ComponentName(this, VideoWallpaperService.class));
            // Starting the picker can throw when no activity handles the action; the exception is
            // printed and the screen still closes below.
            try {
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            ToastUtils.show(this, R.string.static_wallpaper_applied);
        }
        // Runs after both branches, so the screen closes whether the picker opened, failed or the
        // toast was shown.
        finish();
    }

    /**
     * Calls context.startActivity without FLAG_ACTIVITY_NEW_TASK, so context is expected to be an
     * activity.
     */
    public static void start(Context context, String path, boolean showToast) {
        Intent intent = new Intent(context, StaticWallPaperActivity.class);
        intent.putExtra(WallpaperHelper.STATIC_IMAGE_PARAM_WALLPAPER_PATH, path);
        intent.putExtra(WallpaperHelper.STATIC_IMAGE_PARAM_SHOW_TOAST, showToast);
        context.startActivity(intent);
    }
}
