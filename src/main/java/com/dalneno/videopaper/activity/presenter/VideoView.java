/*
 * Display contract that a video screen implements for its presenter. It covers showing one video
 * or a list, the loading, empty and error states, playback state updates, editing, tag groups, and
 * which of the report, delete, share and favorite actions are visible.
 */
package com.dalneno.videopaper.activity.presenter;

import android.content.Context;

import com.dalneno.corelib.bean.MaterialItem;
import com.dalneno.videopaper.activity.setting.SettingGroup;
import com.dalneno.videopaper.activity.setting.SettingItem;

import java.util.ArrayList;

public interface VideoView {

    void setButtonsEnabled(boolean enabled, boolean isCollected);

    void showVideo(MaterialItem video);

    void showVideoList(ArrayList<MaterialItem> videos);

    void hideLoading();

    void showEmpty();

    void showError();

    void updateState(String url, int state, int progress, boolean playVideo, int playQuality);

    void onVideoResult(int videoIndex, int resultCode, String path, String duration);

    void setEditable(boolean editable);

    void setLoading(boolean on);

    void showDetail(SettingItem settingItem);

    void showTags(ArrayList<SettingGroup> allGroup);

    void setReportVisible(boolean enabled);

    void setDeleteVisible(boolean enabled);

    void setShareVisible(boolean shareEnabled);

    void setFavoriteVisible(boolean collectEnabled);

    void setSoundOn(boolean sound);

    /**
     * VideoPresenter.toggleSound calls this with the sound setting it has just saved, to update
     * the switch.
     */
    void setSwitchChecked(boolean sound);

    Context getPluginContext();
}
