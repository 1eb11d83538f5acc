/*
 * File-system helpers for video resources: path building, existence checks, recursive deletion,
 * stream copying and media-library registration. The path-taking checks treat null or empty paths
 * as absent instead of throwing.
 */
package com.dalneno.corelib.util;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 文件操作
 */
public class FileUtils {

    /** mp4视频的MIME类型 */
    public static final String MIME_VIDEO = "video/mp4";

    /**
     * 视频资源在资源目录下的相对路径：视频ID_分辨率.mp4
     */
    public static String buildResourcePath(String videoId, String identifier) {
        // For videoId "123" and identifier "720p" the result is "123_720p.mp4"; neither part is
        // checked or escaped.
        return videoId + "_" + identifier + ".mp4";
    }

    /**
     * 路径存在（文件或目录）
     */
    public static boolean exists(String path) {
        return !TextUtils.isEmpty(path) && new File(path).exists();
    }

    /**
     * 路径是已存在的普通文件
     */
    public static boolean isFile(String path) {
        return !TextUtils.isEmpty(path) && new File(path).isFile();
    }

    /**
     * 删除文件，目录连同其内容一起删除
     */
    public static void delete(String path) {
        // Null or empty paths do nothing.
        if (!TextUtils.isEmpty(path)) {
            delete(new File(path));
        }
    }

    private static void delete(File file) {
        // listFiles returns null for plain files and unreadable directories, which ends the
        // recursion; children go first because File.delete only removes an empty directory.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        // The boolean result is ignored, so a failed deletion is silent.
        file.delete();
    }

    /**
     * 复制文件，目标所在目录不存在时先创建，已存在的目标被覆盖
     */
    public static void copyFile(String srcPath, String destPath) throws IOException {
        File dest = new File(destPath);
        File parent = dest.getParentFile();
        // Missing parent directories are created first so the output stream can open in a new
        // directory; if mkdirs fails, FileOutputStream throws the IOException instead.
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        // The nested try/finally blocks close the output before the input, and still close the
        // input if opening the output throws.
        InputStream in = new FileInputStream(srcPath);
        try {
            OutputStream out = new FileOutputStream(dest);
            try {
                byte[] buffer = new byte[8192];
                int len;
                // read returns -1 only at end of stream; each chunk of up to 8192 bytes is written
                // with its actual length.
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                }
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
    }

    /**
     * 通知媒体库扫描该文件，使其出现在相册中
     */
    public static void scanMediaFile(String path, Context context, String mimeType) {
        // With a null callback the scan runs asynchronously and the caller is not told when it
        // finishes.
        MediaScannerConnection.scanFile(context, new String[]{path}, new String[]{mimeType}, null);
    }
}
