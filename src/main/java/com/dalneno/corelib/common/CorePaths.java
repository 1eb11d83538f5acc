package com.dalneno.corelib.common;

import com.dalneno.corelib.global.StoragePath;

/**
 * 视频文件目录，均以"/"结尾
 */
public class CorePaths {

    /** 桌面视频壁纸下载目录 */
    public static final String LAUNCHER_DOWNLOAD = StoragePath.getRootDir() + "download/launcher/";

    /** 锁屏视频下载目录 */
    public static final String LOCKER_DOWNLOAD = StoragePath.getRootDir() + "download/locker/";

    /** 播放列表高清视频缓存目录 */
    public static final String VIDEO_DISK_PLAYLIST_HD_DIR = StoragePath.getRootDir() + "cache/playlist_hd/";
}
