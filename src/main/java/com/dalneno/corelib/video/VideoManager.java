/*
 * Answers questions about a video id by looking it up in the locally known video list. For the
 * wallpaper check, it instead compares the id with the file name of the configured video path.
 */
package com.dalneno.corelib.video;

import android.text.TextUtils;

import com.dalneno.corelib.app.AppContext;
import com.dalneno.corelib.bean.ServerVideo;
import com.dalneno.corelib.cache.VideoCache;
import com.dalneno.corelib.config.CoreConfig;

import java.io.File;

/**
 * 按视频id查询视频壁纸：本地已缓存的视频(VideoCache)，以及当前设置为壁纸的视频(CoreConfig)
 */
public class VideoManager {

    private static VideoManager sInstance;

    private VideoManager() {
    }

    public static synchronized VideoManager getInstance() {
        if (sInstance == null) {
            sInstance = new VideoManager();
        }
        return sInstance;
    }

    /**
     * 视频信息，本地没有该视频时返回null
     */
    public ServerVideo getVideo(String videoId) {
        if (TextUtils.isEmpty(videoId)) {
            return null;
        }
        // Linear scan; if several entries share an id, the first one wins.
        for (ServerVideo video : VideoCache.getInstance().getVideos()) {
            if (videoId.equals(video.videoId)) {
                return video;
            }
        }
        return null;
    }

    /**
     * 视频文件已缓存在本地
     */
    public boolean isCached(String videoId) {
        ServerVideo video = getVideo(videoId);
        // videoUrl is treated as a file path here, and File.isFile is true only for an existing
        // regular file.
        return video != null && !TextUtils.isEmpty(video.videoUrl) && new File(video.videoUrl).isFile();
    }

    /**
     * 视频地址是网络地址，可在线播放
     */
    public boolean isOnline(String videoId) {
        ServerVideo video = getVideo(videoId);
        return video != null && video.videoUrl != null
                && (video.videoUrl.startsWith("http://") || video.videoUrl.startsWith("https://"));
    }

    /**
     * 该视频是当前的视频壁纸。缓存文件名为"视频ID_分辨率"或"视频ID.mp4"
     */
    public boolean isVideoInUse(String videoId) {
        String path = CoreConfig.getInstance(AppContext.getContext()).getVideoPath();
        if (TextUtils.isEmpty(videoId) || TextUtils.isEmpty(path)) {
            return false;
        }
        String name = new File(path).getName();
        // Only the last path segment is compared. For id "123", both "123_720p.mp4" and "123.mp4"
        // match, while "1234_720p.mp4" does not, because the underscore must follow the full id.
        return name.startsWith(videoId + "_") || name.equals(videoId + ".mp4");
    }
}
