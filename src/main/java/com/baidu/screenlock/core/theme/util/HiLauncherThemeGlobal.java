/*
 * Manages on-disk storage for theme images. It creates the directories named in CommonPaths and
 * downloads an image to a file through a temporary file that is then renamed. It maps a URL to a
 * target path by MD5-hashing it, and trims the market theme cache directory. url2path supplies the
 * file names that downloadImageByURL writes to.
 */
package com.baidu.screenlock.core.theme.util;

import android.util.Log;

import com.baidu.screenlock.core.common.constants.CommonPaths;
import com.baidu.screenlock.core.common.net.ThemeHttpCommon;
import com.nd.hilauncherdev.kitset.util.LockFileUtil;
import com.nd.hilauncherdev.kitset.util.DigestUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.zip.GZIPInputStream;

public class HiLauncherThemeGlobal {
    public static final String TAG = "com.nd.hilauncherdev.lib.theme.util.HiLauncherThemeGlobal";


    /**
     * 创建默认的目录
     */
    public static void createDefaultDir() {
        // mkdir makes only the last path segment, so a directory whose parent is missing stays
        // uncreated. Existing directories are skipped by the isDirectory test.
        String path = CommonPaths.BASE_DIR_THEME;
        File file = new File(path);
        if (!file.isDirectory()) {
            file.mkdir();
        }
        File fileNoMedia = new File(CommonPaths.BASE_DIR_AVOID_MEDIA_SCAN);
        if (!fileNoMedia.isDirectory()) {
            fileNoMedia.mkdir();
        }
        File filePath = new File(CommonPaths.PACKAPGES_HOME);
        if (!filePath.isDirectory()) {
            filePath.mkdir();
        }
        File cachesPath = new File(CommonPaths.CACHES_HOME_THEME);
        if (!cachesPath.isDirectory()) {
            cachesPath.mkdir();
        }
        File cachesPathMarket = new File(CommonPaths.CACHES_HOME_MARKET_THEME);
        if (!cachesPathMarket.isDirectory()) {
            cachesPathMarket.mkdir();
        }
    }


    /**
     * Downloads only when outputfile does not exist yet. If the file already exists at the start,
     * the method returns false without any network access.
     */
    public static boolean downloadImageByURL(String furl, String outputfile) {
        boolean ret = false;
        // A per-call temporary name keeps a half-written file from ever appearing under
        // outputfile. For example, "a.png" is written first as "a.png_cache." followed by the
        // current milliseconds.
        String tmpoutfile = outputfile + "_cache." + System.currentTimeMillis();
        try {
            Log.d(TAG, "downloadImageByurl = " + furl);
            File f = new File(tmpoutfile);
            File f1 = new File(outputfile);
            if (!f1.exists()) {
                furl = ThemeHttpCommon.utf8URLencode(furl);
                URLConnection conn = new URL(furl).openConnection();
                // Only a 10-second connect timeout is set on the connection.
                conn.setConnectTimeout(10000);
                conn.setRequestProperty(
                        "User-Agent",
                        "Mozilla/5.0 (Windows; U; Windows NT 5.1; zh-CN; rv:1.9.2) Gecko/20100115 Firefox/3.6");
                InputStream is = conn.getInputStream();
                // When the server reports gzip content encoding, the stream is wrapped in a
                // GZIPInputStream so the bytes written to disk are decompressed.
                if (conn.getContentEncoding() != null
                        && conn.getContentEncoding().equalsIgnoreCase("gzip"))
                    is = new GZIPInputStream(conn.getInputStream());
                byte b[] = new byte[256];
                OutputStream out = null;
                int len = 0;
                try {
                    out = new FileOutputStream(f);
                    while ((len = is.read(b)) != -1) {
                        out.write(b, 0, len);
                    }
                } finally {
                    try {
                        out.close();
                    } catch (Exception e) {
                    }
                    try {
                        is.close();
                    } catch (Exception e) {
                    }
                }
                // Returns true if outputfile appeared meanwhile, for example from another call.
                // Otherwise it returns the result of renaming the temporary file onto outputfile.
                ret = f1.exists() ? true : f.renameTo(f1);
            }
        } catch (Exception e) {
            e.printStackTrace();
            LockFileUtil.delFile(tmpoutfile);
        }
        return ret;
    }

    /**
     * 根据给出的url生成md5的文件名
     */
    private static String getMd5FileName(String url) {
        // A null or empty url gives "". Any other url gives its 32-character hex MD5.
        String md5 = "";
        if (url != null && !"".equals(url)) {
            md5 += DigestUtils.md5Hex(url);
        }
        return md5;
    }


    /**
     * The hash is appended directly to targetDir, so targetDir must end with a path separator. A
     * null or empty url yields targetDir itself.
     */
    public static String url2path(String url, String targetDir) {
        return targetDir + getMd5FileName(url == null ? "" : url);
    }


    /**
     * The method is synchronized on the class, so concurrent trims do not interleave.
     */
    public static synchronized void clearCachePic(boolean lowSpace) {
        File dest = new File(CommonPaths.CACHES_HOME_MARKET_THEME);
        File[] arr = null;
        if (dest.exists() && dest.isDirectory()) {
            arr = dest.listFiles();
            if (arr != null) {
                int length = arr.length;
                // In low-space mode the trim runs only when the directory holds at least 1000
                // entries. It then deletes from the first 300 non-.nomedia entries. Otherwise it
                // deletes from the first 800.
                if (lowSpace && length < 1000) {
                    return;
                }
                int a = 1;
                int MAX = 800;
                if (lowSpace) {
                    MAX = 300;
                }
                // The entries come in listFiles order. The counter also counts subdirectories,
                // which are not deleted. Example: 1200 entries with lowSpace set gives 300 counted
                // entries, and only the plain files among them are removed.
                for (File f : arr) {
                    if (!".nomedia".equals(f.getName())) {
                        if (a > MAX) {
                            break;
                        }
                        if (f.isFile()) {
                            f.delete();
                        }
                        a++;
                    }
                }
            }
        }
    }
}
