/*
 * Builds ServerVideo entries from files already on disk by scanning the HD playlist directory and
 * the launcher and locker download directories, matching file names against a pattern for each
 * directory. Results go into a LinkedHashMap keyed by the numeric video id, so scan order decides
 * which file wins for a duplicate id, and the list keeps that order. Each call rescans the
 * directories; nothing is kept between calls.
 */
package com.dalneno.corelib.cache;

import com.dalneno.corelib.bean.ServerVideo;
import com.dalneno.corelib.common.CorePaths;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 已缓存到本地的视频，无网络时使用。
 * 从高清播放列表缓存目录（文件名为"视频ID_分辨率"）和桌面、锁屏下载目录（文件名为"视频ID.mp4"）中读取。
 */
public class VideoCache {

    /**
     * Digits, an underscore, then any suffix. Group 2 becomes the identifier; for example,
     * "123_1080p" gives id "123" and identifier "1080p".
     */
    private static final Pattern HD_NAME = Pattern.compile("(\\d+)_(.+)");
    /**
     * Only digits followed by ".mp4". There is a single group, so the identifier stays null; for
     * example, "456.mp4" gives id "456".
     */
    private static final Pattern DOWNLOAD_NAME = Pattern.compile("(\\d+)\\.mp4");

    private static VideoCache sInstance;

    private VideoCache() {
    }

    public static synchronized VideoCache getInstance() {
        if (sInstance == null) {
            sInstance = new VideoCache();
        }
        return sInstance;
    }

    /**
     * 本地已缓存的视频，按目录顺序，同一视频只取第一个文件；没有时返回空列表
     */
    public List<ServerVideo> getVideos() {
        Map<String, ServerVideo> videos = new LinkedHashMap<>();
        // Playlist files are scanned first, so an id found both there and in a download directory
        // resolves to the playlist file.
        addVideos(videos, CorePaths.VIDEO_DISK_PLAYLIST_HD_DIR, HD_NAME);
        addDownloads(videos);
        return new ArrayList<>(videos.values());
    }

    /**
     * 播放列表中已缓存的视频
     */
    public List<ServerVideo> getPlaylistVideos() {
        Map<String, ServerVideo> videos = new LinkedHashMap<>();
        addVideos(videos, CorePaths.VIDEO_DISK_PLAYLIST_HD_DIR, HD_NAME);
        return new ArrayList<>(videos.values());
    }

    /**
     * 下载到桌面、锁屏下载目录的视频
     */
    public List<ServerVideo> getDownloadedVideos() {
        Map<String, ServerVideo> videos = new LinkedHashMap<>();
        addDownloads(videos);
        return new ArrayList<>(videos.values());
    }

    private static void addDownloads(Map<String, ServerVideo> videos) {
        // Launcher downloads are scanned before locker ones, so a locker file with an id already
        // seen is skipped.
        addVideos(videos, CorePaths.LAUNCHER_DOWNLOAD, DOWNLOAD_NAME);
        addVideos(videos, CorePaths.LOCKER_DOWNLOAD, DOWNLOAD_NAME);
    }

    private static void addVideos(Map<String, ServerVideo> videos, String dir, Pattern pattern) {
        // listFiles returns null when the directory is missing or cannot be read; in that case
        // nothing is added.
        File[] files = new File(dir).listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            Matcher matcher = pattern.matcher(file.getName());
            // Subdirectories are skipped. The containsKey check keeps the first file seen for each
            // id.
            if (file.isFile() && matcher.matches() && !videos.containsKey(matcher.group(1))) {
                ServerVideo video = new ServerVideo();
                video.videoId = matcher.group(1);
                // Only HD_NAME has a second group, so download entries get a null identifier.
                video.identifier = matcher.groupCount() > 1 ? matcher.group(2) : null;
                // videoUrl holds the local file path, not a remote address.
                video.videoUrl = file.getPath();
                videos.put(video.videoId, video);
            }
        }
    }
}
