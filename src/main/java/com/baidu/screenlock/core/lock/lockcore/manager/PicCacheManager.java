/*
 * Counts and trims the entries in cache directories. The two count methods return how many direct
 * entries (files and subdirectories) a directory holds, and 0 when it is missing or is not a
 * directory. The two clear methods list a directory, sort it by last-modified time with one of the
 * nested comparators, skip ".nomedia" and delete entries past a kept or limited count. Both clear
 * methods are static synchronized, so they lock on the class and never run at the same time as
 * each other.
 */
package com.baidu.screenlock.core.lock.lockcore.manager;

import com.baidu.screenlock.core.common.constants.CommonPaths;
import com.nd.hilauncherdev.kitset.util.LockFileUtil;

import java.io.File;
import java.util.Arrays;
import java.util.Comparator;

public class PicCacheManager {


    /**
     * 获取某一个目录中有多少个文件包括Dir
     * @param path
     * @return
     */
    public static int getFilePathCount(String path) {

        // The count stays 0 for a missing path, a non-directory or a null listing; any exception
        // is printed, and the count reached so far is returned.
        int count = 0;

        try {
            File f = new File(path);

            if (!f.exists() || !f.isDirectory()) {
                return count;
            }

            File[] files = f.listFiles();


            if (files != null) {
                count = files.length;
            }
        }catch (Exception e) {
            e.printStackTrace();
        }

        return count;

    }
    /*
     * 获取网络壁纸缓存目录中的文件数
     */
    public static int getPicCacheCount() {

        // Same counting as getFilePathCount, but for the network wallpaper directory and without a
        // try/catch, so exceptions reach the caller.
        int count = 0;
        File f = new File(CommonPaths.DIR_WALLPAPER_CHCHANGING_NET);

        if (!f.exists() || !f.isDirectory()) {
            return count;
        }

        File[] files = f.listFiles();


        if (files != null) {
            count = files.length;
        }

        return count;

    }

    /*
     * 文件数不少于clearCondNumer时按修改时间从旧到新执行清理操作
     */
    public static synchronized void clearCaches(String Dir, int clearCondNumer,int remainNumber) {

        File f = new File(Dir);

        if (!f.exists() || !f.isDirectory()) {
            return;
        }

        File[] files = f.listFiles();


        // The threshold counts every entry, including ".nomedia" and subdirectories: with
        // clearCondNumer 50, a directory of 49 entries is left untouched.
        if (files == null || files.length < clearCondNumer) {
            return;
        }


        // Newest first, so the newest remainNumber entries are kept.
        Arrays.sort(files, new CompratorByLastModifiedDesc());

        // The count is 1-based and ".nomedia" is not counted. With remainNumber 3 and
        // non-".nomedia" entries A to F sorted newest first, A, B and C are kept and D, E and F
        // are deleted; a remainNumber of 0 or less deletes everything except ".nomedia".
        int count = 1;

        for (File file : files) {

            if (".nomedia".equals(file.getName())) {
                continue;
            }

            if (count <= remainNumber) {
                count++;
                continue;
            }

            if (file.isFile()) {
                // The delete result is ignored; a file that cannot be deleted remains, but the
                // count still advances.
                file.delete();
            } else if (file.isDirectory()) {
                LockFileUtil.delFolder(file.getPath());
            }
            count++;
        }

    }


    /**
     * Acts only when the network wallpaper directory holds at least 90 entries. It then walks the
     * oldest 30 non-".nomedia" entries and deletes the plain files among them. Directories in that
     * range count toward the 30 but are not removed, so at most 30 files go per call.
     */
    public static synchronized void clearKanTuCachePic() {

        File f = new File(CommonPaths.DIR_WALLPAPER_CHCHANGING_NET);

        if (!f.exists() || !f.isDirectory()) {
            return;
        }

        File[] files = f.listFiles();


        if (files == null || files.length < 90) {
            return;
        }


        // This comparator sorts ascending, oldest first, so the deletion loop starts with the
        // oldest entries.
        Arrays.sort(files, new CompratorByLastModifiedAes());

        int count = 1;

        for (File file : files) {

            if (".nomedia".equals(file.getName())) {
                continue;
            }

            if (count > 30) {
                return;
            }

            if (file.isFile())
                file.delete();
            count++;
        }

    }

    static class CompratorByLastModifiedAes implements Comparator<File> {

        @Override
        public int compare(File lhs, File rhs) {
            // Only the sign of the long difference is returned, so a large time gap is never cut
            // down to an int. A positive diff (rhs newer) puts lhs first, which gives oldest-first
            // order.
            long diff = rhs.lastModified() - lhs.lastModified();
            if (diff > 0) {
                return -1;
            } else if (diff == 0) {
                return 0;
            } else {
                return 1;
            }

        }

        @Override
        public boolean equals(Object obj) {
            return true;
        }

    }

    static class CompratorByLastModifiedDesc implements Comparator<File> {

        @Override
        public int compare(File lhs, File rhs) {
            // The same difference with opposite signs: a newer rhs sorts first, which gives
            // newest-first order.
            long diff = rhs.lastModified() - lhs.lastModified();
            if (diff > 0) {
                return 1;
            } else if (diff == 0) {
                return 0;
            } else {
                return -1;
            }

        }

        @Override
        public boolean equals(Object obj) {
            return true;
        }

    }

}
