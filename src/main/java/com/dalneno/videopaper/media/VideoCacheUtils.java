/*
 * Finds local copies of a video across several cache and download locations. Candidate paths come
 * from a hash of the URL, from the video id and resolution, from cache managers, from two download
 * folders, and from the URL itself taken as a local path. hasCachedFile, findCachedFile and
 * deleteCache all walk the list from getCandidatePaths in its order. isCached checks its own,
 * different set, which adds the ResourceUtils playlist file and leaves out the
 * ResourceCacheManager and HdCacheManager paths. filterCachedVideos applies hasCachedFile to
 * server results.
 */
package com.dalneno.videopaper.media;

import com.dalneno.corelib.bean.ServerVideo;
import com.dalneno.corelib.cache.CacheManager;
import com.dalneno.corelib.cache.ResourceCacheManager;
import com.dalneno.corelib.common.CorePaths;
import com.dalneno.corelib.util.FileUtils;
import com.dalneno.corelib.util.ListUtils;
import com.dalneno.corelib.util.ResourceUtils;
import com.dalneno.corelib.util.UrlUtils;
import com.dalneno.corelib.util.video.HdCacheManager;
import com.dalneno.videopaper.loader.NativeHelper;

import java.util.ArrayList;
import java.util.List;

public class VideoCacheUtils {
    /**
     * 判断视频缓存是否存在
     * @param videoUrl   视频下载地址
     * @param videoId    视频ID
     * @param identifier 视频分辨率
     */
    public static boolean isCached(String videoUrl, String videoId, String identifier) {
        // Returns true at the first path that is a regular file, so the order only affects how
        // many checks run.
        if (FileUtils.isFile(getHdPlaylistFilePath(videoUrl, videoId, identifier))) {
            return true;
        }
        if (FileUtils.isFile(getHdPlaylistPath(videoUrl, videoId, identifier))) {
            return true;
        }

        String mergedVideoPath = CacheManager.getInstance().getCachePath(videoUrl);
        if (FileUtils.isFile(mergedVideoPath)) {
            return true;
        }
        String playListFilePath = ResourceUtils.getPlaylistFilePath(videoId);
        if (FileUtils.isFile(playListFilePath)) {
            return true;
        }
        String configPath = NativeHelper.getResourcePath(videoId, identifier);
        if (FileUtils.isFile(configPath)) {
            return true;
        }
        // videoUrl may itself be a local file path.
        if (FileUtils.isFile(videoUrl)) {
            return true;
        }
        if (FileUtils.isFile(getLauncherDownloadPath(videoId))) {
            return true;
        }
        if (FileUtils.isFile(getLockerDownloadPath(videoId))) {
            return true;
        }
        return false;
    }

    /**
     * The id is appended straight after the directory constant, with no separator added here. For
     * id "123" the name ends in "123.mp4".
     */
    public static String getLauncherDownloadPath(String videoId) {
        StringBuilder sb = new StringBuilder();
        sb.append(CorePaths.LAUNCHER_DOWNLOAD).append(videoId).append(".mp4");
        return sb.toString();
    }

    public static String getLockerDownloadPath(String videoId) {
        StringBuilder sb = new StringBuilder();
        sb.append(CorePaths.LOCKER_DOWNLOAD).append(videoId).append(".mp4");
        return sb.toString();
    }

    /**
     * The array order sets the priority in findCachedFile, with videoUrl checked last.
     */
    static String[] getCandidatePaths(String videoId, String resolution, String videoUrl){
        String[] paths = new String[] {
                getHdPlaylistFilePath(videoUrl, videoId, resolution),
                getHdPlaylistPath(videoUrl, videoId, resolution),
                NativeHelper.getResourcePath(videoId, resolution),
                CacheManager.getInstance().getCachePath(videoUrl),
                ResourceCacheManager.getInstance().getCachePath(videoUrl),
                HdCacheManager.getInstance().getCachePath(videoUrl),
                getLauncherDownloadPath(videoId),
                getLockerDownloadPath(videoId),
                videoUrl,
        };
        return paths;
    }

    /**
     * 检测缓存文件夹中是否存在视频，检查顺序缓存文件夹->精灵离线素材文件夹(检查时使用网络地址的hash值作为检测目标)
     */
    public static boolean hasCachedFile(String videoId, String resolution, String videoUrl) {
        String[] files = getCandidatePaths(videoId, resolution, videoUrl);
        if (files != null && files.length > 0) {
            for (String file : files) {
                // Only existence is checked here, so a directory at a candidate path also counts
                // as cached. findCachedFile also requires a regular file.
                if (FileUtils.exists(file)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 检查视频缓存，返回文件路径
     */
    public static String findCachedFile(String videoId, String resolution, String videoUrl) {
        String[] files = getCandidatePaths(videoId, resolution, videoUrl);
        if (files != null && files.length > 0) {
            for (String file : files) {
                // Returns the first existing regular file in candidate order, or null if there is
                // none.
                if (FileUtils.exists(file) && FileUtils.isFile(file)) {
                    return file;
                }
            }
        }
        return null;
    }

    /**
     * 删除mp4文件和config，不删除preview
     */
    public static void deleteCache(String videoId, String resolution, String videoUrl) {
        // Deletes every existing candidate, including the file videoUrl names when it is a local
        // path.
        String[] files = getCandidatePaths(videoId, resolution, videoUrl);
        if (files != null && files.length > 0) {
            for (String file : files) {
                if (FileUtils.exists(file)) {
                    FileUtils.delete(file);
                }
            }
        }
        // The config path is deleted without an existence check.
        FileUtils.delete(NativeHelper.getConfigPath(videoId, resolution, false));
    }

    /**
     * 获取高清视频本地缓存的缓存时可能使用的文件名，不保证该文件存在
     */
    public static String getHdPlaylistFilePath(String videoUrl, String videoId, String resolution) {
        // videoId and resolution are not used here. The name depends only on the URL hash, so ids
        // with the same URL share one file.
        return CorePaths.VIDEO_DISK_PLAYLIST_HD_DIR + UrlUtils.hash(videoUrl);
    }

    /**
     * 获取高清视频本地缓存的缓存时可能使用的文件名，不保证该文件存在
     */
    public static String getHdPlaylistPath(String videoUrl, String videoId, String resolution) {
        // Example: id "42" with resolution "hd" gives the HD directory plus "42_hd".
        return CorePaths.VIDEO_DISK_PLAYLIST_HD_DIR + videoId + "_" + resolution;
    }

    /**
     * Keeps the input order. An input that ListUtils reports as empty gives an empty list.
     */
    public static List<ServerVideo> filterCachedVideos(List<ServerVideo> serverVideos) {
        List<ServerVideo> cachedVideoPageItems = new ArrayList<>();
        if (!ListUtils.isEmpty(serverVideos)) {
            for (ServerVideo serverVideo : serverVideos) {
                if (hasCachedFile(serverVideo.videoId, serverVideo.identifier, serverVideo.videoUrl)) {
                    cachedVideoPageItems.add(serverVideo);
                }
            }
        }
        return cachedVideoPageItems;
    }
}
