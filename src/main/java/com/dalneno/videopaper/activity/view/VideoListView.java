/*
 * Callbacks a screen implements to receive a loaded video list or a load failure.
 */
package com.dalneno.videopaper.activity.view;

import com.dalneno.corelib.bean.MaterialItem;

import java.util.ArrayList;

/**
 * 显示按id加载的视频列表的界面
 */
public interface VideoListView {

    void showVideoList(ArrayList<MaterialItem> videos);

    void showLoadFailed();
}
