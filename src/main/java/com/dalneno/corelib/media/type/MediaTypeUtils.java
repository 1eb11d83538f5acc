/*
 * Decides whether a path names a video by checking its extension against a fixed list.
 */
package com.dalneno.corelib.media.type;

import java.util.Locale;

/**
 * 按文件扩展名判断媒体类型
 */
public class MediaTypeUtils {

    private static final String[] VIDEO_EXTENSIONS = {
            "mp4", "3gp", "3g2", "m4v", "mkv", "webm", "avi", "mov", "flv", "wmv", "ts", "mpg", "mpeg"
    };

    /**
     * 路径的扩展名是否为视频格式（忽略大小写）
     */
    public static boolean isVideoFile(String path) {
        if (path == null) {
            return false;
        }
        int dot = path.lastIndexOf('.');
        // A dot before the last slash belongs to a directory name, so "/a.b/file" has no extension
        // and returns false.
        if (dot < 0 || dot < path.lastIndexOf('/')) {
            return false;
        }
        // Locale.US keeps lowercasing independent of the device locale, so "clip.MP4" gives "mp4".
        // A trailing dot gives an empty extension, which matches nothing.
        String extension = path.substring(dot + 1).toLowerCase(Locale.US);
        for (String video : VIDEO_EXTENSIONS) {
            if (video.equals(extension)) {
                return true;
            }
        }
        return false;
    }
}
