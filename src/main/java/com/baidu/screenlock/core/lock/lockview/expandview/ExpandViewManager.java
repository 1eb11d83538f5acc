/*
 * Static helpers that send the show and hide expand-view broadcasts, each carrying only an action
 * and no extras, and that load the pendulum icon bitmaps. Icons come from locally cached push
 * images when at least three decode, and otherwise from the built-in drawables.
 */
package com.baidu.screenlock.core.lock.lockview.expandview;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import cn.com.nd.wallpaper.R;

import com.baidu.screenlock.core.common.constants.CommonPaths;
import com.baidu.screenlock.core.common.pushmsg.PushInfo;
import com.baidu.screenlock.core.theme.util.HiLauncherThemeGlobal;

import java.io.File;
import java.util.ArrayList;

public class ExpandViewManager {

    /**
     * ExpandBasePageView sends SHOW when paging settles on the default page, HIDE on the first
     * move from it, and HIDE_MAIN when paging settles elsewhere.
     */
    public static final String ACTION_SHOW_EXPAND_VIEW = "action_show_expand_view";
    public static final String ACTION_HIDE_EXPAND_VIEW = "action_hide_expand_view";
    public static final String ACTION_HIDE_EXPAND_MAIN_VIEW = "action_hide_expand_main_view";

    /**
     * Ten built-in drawables used as the fallback icon set, decoded in this order.
     */
    static final int[] PendulumIcon = new int[]{
            R.drawable.lock_pendulum_icon1, R.drawable.lock_pendulum_icon2, R.drawable.lock_pendulum_icon3, R.drawable.lock_pendulum_icon4, R.drawable.lock_pendulum_icon5,
            R.drawable.lock_pendulum_icon6, R.drawable.lock_pendulum_icon7, R.drawable.lock_pendulum_icon8, R.drawable.lock_pendulum_icon9, R.drawable.lock_pendulum_icon10};

    public static void sendShowExpandViewBroadcast(Context context) {
        Intent intent = new Intent();
        intent.setAction(ACTION_SHOW_EXPAND_VIEW);
        context.sendBroadcast(intent);
    }

    public static void sendHideExpandViewBroadcast(Context context) {
        Intent intent = new Intent();
        intent.setAction(ACTION_HIDE_EXPAND_VIEW);
        context.sendBroadcast(intent);
    }
    public static void sendHideExpandMainViewBroadcast(Context context) {
        Intent intent = new Intent();
        intent.setAction(ACTION_HIDE_EXPAND_MAIN_VIEW);
        context.sendBroadcast(intent);
    }

    /**
     * Expects a non-null pushInfo. Each non-blank icon URL is mapped to a path under the pendulum
     * directory, and only files already on disk that decode are kept, so no download happens here.
     */
    public static ArrayList<Bitmap> getTopExpandViewIconList(Context context, PushInfo pushInfo) {
        String[] icons = pushInfo.getIconList();
        ArrayList<Bitmap> bitmaps = new ArrayList<Bitmap>();
        if (icons != null && icons.length != 0) {
            for (int i = 0; i < icons.length; i++) {
                String icon_url = icons[i];
                if (icon_url != null && !icon_url.trim().equals("")) {
                    String icon_path = HiLauncherThemeGlobal.url2path(icon_url, CommonPaths.PENDULUM_DIR);
                    File file = new File(icon_path);
                    if (file.exists()) {
                        Bitmap bitmap = BitmapFactory.decodeFile(icon_path);
                        if (bitmap != null) {
                            bitmaps.add(bitmap);
                        }
                    }
                }
            }
        }
        // Fall back to the built-in icons when too few downloaded ones are available
        if (bitmaps == null || bitmaps.size() < 3) {
            bitmaps.clear();
            for (int i = 0; i < PendulumIcon.length; i++) {
                Bitmap bitmap1 = BitmapFactory.decodeResource(context.getResources(), PendulumIcon[i]);
                if (bitmap1 != null) {
                    bitmaps.add(bitmap1);
                }
            }
        }
        return bitmaps;
    }

}
