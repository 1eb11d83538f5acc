/*
 * Maps a video id to its cache file path inside the playlist directory under the storage root,
 * which is fixed once when the class loads.
 */
package com.dalneno.corelib.util;

import com.dalneno.corelib.global.StoragePath;

/**
 * 视频资源路径
 */
public class ResourceUtils {

    /** 播放列表视频缓存目录，以"/"结尾 */
    private static final String PLAYLIST_DIR = StoragePath.getRootDir() + "cache/playlist/";

    /**
     * 播放列表中该视频的缓存文件路径，不保证文件存在
     */
    public static String getPlaylistFilePath(String videoId) {
        return PLAYLIST_DIR + videoId;
    }
}
