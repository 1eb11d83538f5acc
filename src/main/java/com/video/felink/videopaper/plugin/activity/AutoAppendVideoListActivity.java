/*
 * Lists the current wallpaper video URL that the plugin bridge saved, and shows a centred message
 * when there is none. A static flag marks the page as resumed, and other code reads it through
 * isShowing.
 */
package com.video.felink.videopaper.plugin.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dalneno.corelib.bean.ServerVideo;
import com.dalneno.videopaper.R;
import com.video.felink.videopaper.plugin.bridge.PluginBridge;

import java.util.ArrayList;
import java.util.List;

/**
 * 插件的自动追加视频列表：列出插件保存的当前壁纸视频。
 * 页面显示期间壁纸可见时不跳转应用页面（见LiveWallpaperEngine）
 */
public class AutoAppendVideoListActivity extends Activity {
    /**
     * True only between onResume and onPause, so a page hidden behind another screen reports
     * false; being static, it is shared by all instances.
     */
    private static boolean sShowing;

    public static boolean isShowing() {
        return sShowing;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        ListView listView = new ListView(this);
        TextView emptyView = new TextView(this);
        emptyView.setGravity(Gravity.CENTER);
        emptyView.setText(R.string.plugin_video_list_empty);
        root.addView(listView);
        root.addView(emptyView);
        listView.setEmptyView(emptyView);
        // ArrayAdapter shows each string as it is, so the rows are the raw video URLs.
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, loadVideos()));
        setContentView(root);
    }

    /**
     * Yields at most one entry. The list is empty when no info is saved or its videoUrl is empty,
     * and the empty view then shows.
     */
    private List<String> loadVideos() {
        List<String> videos = new ArrayList<>();
        // May read the preferences file on this thread if the bridge has not loaded yet.
        String json = PluginBridge.getInfoJson();
        if (!TextUtils.isEmpty(json)) {
            ServerVideo video = new ServerVideo();
            video.parseJson(json);
            if (!TextUtils.isEmpty(video.videoUrl)) {
                videos.add(video.videoUrl);
            }
        }
        return videos;
    }

    @Override
    protected void onResume() {
        super.onResume();
        sShowing = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        sShowing = false;
    }
}
