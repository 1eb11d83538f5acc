/*
 * Collects every regular file under a directory tree into one flat list, and deletes a file or a
 * whole tree. Both jobs work depth-first by recursing through listFiles.
 */
package com.dalneno.videopaper.util;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 文件工具
 */
public class FileUtil {

    /**
     * 递归列出目录下的所有文件（不含目录）；目录不存在时返回空列表
     */
    public static List<File> getAllFiles(String dirPath) {
        List<File> result = new ArrayList<File>();
        if (dirPath != null) {
            collectFiles(new File(dirPath), result);
        }
        return result;
    }

    private static void collectFiles(File dir, List<File> result) {
        // listFiles returns null for a missing path, a plain file or an unreadable directory, so
        // any of those adds nothing rather than throwing.
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                collectFiles(file, result);
            } else {
                result.add(file);
            }
        }
    }

    /**
     * 删除文件，目录则连同其内容一起删除
     */
    public static boolean deleteFile(File file) {
        if (file == null || !file.exists()) {
            return false;
        }
        // Children go first because File.delete removes only an empty directory. Their results are
        // ignored, so the return value reports only whether this file itself was deleted.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        return file.delete();
    }
}
