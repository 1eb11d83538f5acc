/*
 * Orders files newest first by last-modified time.
 */
package com.baidu.screenlock.core.common.util;

import java.io.File;
import java.util.Comparator;

/**
 * 按修改时间排序，新的在前
 */
public class CompratorByLastModified implements Comparator<File> {

    @Override
    public int compare(File f1, File f2) {
        // Returning the sign of the long difference avoids casting it to int, which could flip the
        // sign for large gaps.
        long diff = f1.lastModified() - f2.lastModified();
        if (diff > 0) {
            return -1;
        } else if (diff < 0) {
            return 1;
        }
        return 0;
    }
}
