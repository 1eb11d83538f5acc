/*
 * Keeps a list of ServerVideo records as a JSON array string under one SharedPreferences key,
 * newest first. getVideos parses each element into a ServerVideo. save rebuilds the array with the
 * new video at the front and drops any older entry with the same videoId. Both methods synchronize
 * on the singleton, so the read-modify-write in save cannot interleave with another call in this
 * process.
 */
package com.dalneno.corelib.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.dalneno.corelib.app.AppContext;
import com.dalneno.corelib.bean.ServerVideo;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地视频(如DIY制作的视频)列表，以json数组保存在SharedPreferences中，最新的在最前
 */
public class LocalVideoStore {

    static final String PREFS_NAME = "local_video_store";

    static final String KEY_VIDEOS = "videos";

    private static LocalVideoStore sInstance;

    private final SharedPreferences prefs;

    private LocalVideoStore(Context context) {
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized LocalVideoStore getInstance() {
        if (sInstance == null) {
            sInstance = new LocalVideoStore(AppContext.getContext());
        }
        return sInstance;
    }

    /**
     * 保存的视频，最新的在最前
     */
    public synchronized List<ServerVideo> getVideos() {
        List<ServerVideo> videos = new ArrayList<>();
        try {
            // A missing key reads as "[]". If the stored string is not a JSON array, the exception
            // is logged and an empty list is returned.
            JSONArray saved = new JSONArray(prefs.getString(KEY_VIDEOS, "[]"));
            for (int i = 0; i < saved.length(); i++) {
                ServerVideo video = new ServerVideo();
                video.parseJson(saved.optString(i));
                videos.add(video);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return videos;
    }

    /**
     * 保存视频到列表最前面；已有相同videoId的视频时替换它
     */
    public synchronized void save(ServerVideo video) {
        JSONArray saved;
        try {
            saved = new JSONArray(prefs.getString(KEY_VIDEOS, "[]"));
        } catch (JSONException e) {
            // Unreadable stored data is discarded, so the list restarts with only the new video.
            saved = new JSONArray();
        }
        JSONArray videos = new JSONArray();
        // Putting the new video in first is what keeps the newest at the front.
        videos.put(video.toJson());
        for (int i = 0; i < saved.length(); i++) {
            ServerVideo old = new ServerVideo();
            old.parseJson(saved.optString(i));
            // Entries with no videoId are kept, and an entry matching the new id is dropped, so a
            // video saved again moves to the front instead of appearing twice. For example, saved
            // [A, B] plus a new B gives [B, A].
            if (old.videoId == null || !old.videoId.equals(video.videoId)) {
                // The stored text is copied as it was, not re-serialised from the parsed object.
                videos.put(saved.optString(i));
            }
        }
        prefs.edit().putString(KEY_VIDEOS, videos.toString()).apply();
    }
}
