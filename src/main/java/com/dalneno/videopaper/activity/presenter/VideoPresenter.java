/*
 * Abstract presenter that a video screen talks to through the public context and VideoView fields
 * set in the constructor. Only the sound switch is handled here. onResult, onVideoClick,
 * onVideoLongClick and onResume are empty hooks to override, and every other action is left to
 * subclasses.
 */
package com.dalneno.videopaper.activity.presenter;

import android.content.Context;
import android.view.View;

import com.dalneno.corelib.bean.MaterialItem;
import com.dalneno.corelib.common.AppSettings;
import com.dalneno.corelib.event.EventBus;

public abstract class VideoPresenter {
    public VideoView view;
    public Context context;

    public VideoPresenter(Context context, VideoView view) {
        this.view = view;
        this.context = context;
    }

    /**
     * Flips the stored sound setting, then reads it back so that the view shows the saved value;
     * for example, on becomes off and the view gets setSwitchChecked(false). The event is posted
     * even when no view is attached.
     */
    public void toggleSound() {
        AppSettings.getInstance(context).setSoundOn(!AppSettings.getInstance(context).isSoundOn());
        if (view != null) {
            view.setSwitchChecked(AppSettings.getInstance(context).isSoundOn());
        }

        EventBus.getInstance().post("event_sound_switcher_changed", null);
    }

    public abstract void selectVideo(MaterialItem video);

    public abstract void moveVideo(long id, long oldPos);

    public void onResult(int videoIndex, int resultCode, String path,
                         String duration) {
    }

    public abstract void addVideo(MaterialItem video);

    public abstract void removeVideo(long videoIndex);

    public abstract void swapVideo(long oldPos, long newPos);

    public abstract void applyVideo(long videoIndex);

    public abstract void shareVideo(String videoId);

    public abstract void uncollectVideo(long videoIndex);

    public abstract void collectVideo(long videoIndex);

    public abstract void openEffect(String effectUrl);

    public abstract void reportVideo(String videoId);

    public abstract void deleteVideo(String videoId);

    public void onVideoClick(MaterialItem video) {
    }

    public void onVideoLongClick(MaterialItem video) {
    }

    public abstract void showContextMenu(Context context, View anchorView, MaterialItem video);

    public abstract void startPlayback(Context context, String videoId, String videoName, int selectedIndex, int videoIndex, long videoProgress, boolean playVideo, int playQuality);

    public abstract void setCategorySelected(String name, boolean isSelected);

    public abstract void showTip(String message);

    /**
     * Empty by default, so a subclass that overrides it need not call super.
     */
    public void onResume() {

    }
}
