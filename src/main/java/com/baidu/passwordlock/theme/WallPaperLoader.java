/*
 * Finds wallpapers under several fixed theme folders on storage, counts them per source, wraps
 * them in WallPaperAlbum and WallPaperItem objects, and writes preview, thumbnail and full-size
 * JPEG copies into per-source cache folders under CommonPaths.CACHES_HOME. Folder scans go through
 * getExistsDir and getAllExistsFileNames, the counts decide which albums getAlbums returns, and
 * the list loaders report each item through OnPaperLodingListener and then hand over the whole
 * list once. Cache files are keyed by theme or file name: "_cps_pre" marks an album preview,
 * "_cps" a list thumbnail, a "/wallpaper" subfolder holds full-size copies and a "/theme"
 * subfolder the paper being applied. An existing cache file is reused instead of being rebuilt,
 * and some callers also require it to be non-empty. createRes turns a chosen item into files under
 * "/theme", and clearLargePaper and clearThemeFiles delete those folders on a worker thread.
 */
package com.baidu.passwordlock.theme;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.util.Log;

import com.baidu.passwordlock.theme.WallPaperBaseItem.WallPaperType;
import com.baidu.passwordlock.util.PwdBitmapUtil;
import com.baidu.screenlock.core.common.constants.CommonPaths;
import com.baidu.screenlock.core.common.util.BitmapUtil;
import com.baidu.screenlock.core.common.util.ZipCopyRecommendThemeUtils;
import com.nd.hilauncherdev.kitset.util.LockFileUtil;
import com.nd.hilauncherdev.kitset.util.LockThreadUtil;
import com.nd.hilauncherdev.theme.parse.EncodeTools;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;
import java.util.Set;

public class WallPaperLoader {

    /**
     * Read once when the class loads; every source root that is not taken from CommonPaths is
     * built from this value, so all of them keep the storage path seen at that moment.
     */
    public static final String EXTERNAL_STORAGE_DIR = Environment.getExternalStorageDirectory().getPath();

    /**
     * Root of every cache folder written here; each source has its own subfolder, and the clear
     * methods delete folders beneath those subfolders.
     */
    public static final String BASE_CACHES_PATH = CommonPaths.CACHES_HOME;

    // 91Home
    public static final String BASE_THEME_91HOME = CommonPaths.PANDAHOME_THEME_DIR;
    /**
     * Shared by the HOME91 and DIANXIN code paths: previews, thumbnails, full-size copies and the
     * "/theme" folder of both sources all land here, so a theme folder name present under both
     * source roots maps to the same cache file.
     */
    public static final String BASE_CACHES_91HOME = BASE_CACHES_PATH + "/91Home";

    // moxiu
    public static final String BASE_THEME_MOXIU = EXTERNAL_STORAGE_DIR + "/moxiu/thwallpaper";
    /**
     * Holds "_cps_pre" previews and "_cps" thumbnails named after each source ".jpg", plus the
     * "/wallpaper" and "/theme" subfolders used by getMoxiu and createRes.
     */
    public static final String BASE_CACHES_MOXIU = BASE_CACHES_PATH + "/moxiu";

    // vlocker
    public static final String BASE_THEME_VLOCK = EXTERNAL_STORAGE_DIR + "/vlocker/themes";
    /**
     * Holds the "_cps_pre" and "_cps" image of each archive, the "/wallpaper" copies written by
     * getVlocker and the "/theme/<id>" folders that createRes fills.
     */
    public static final String BASE_CACHES_VLOCK = BASE_CACHES_PATH + "/vlocker";

    // dianxin
    public static final String BASE_THEME_DIANXIN = EXTERNAL_STORAGE_DIR + "/Dianxinos/Themes";

    /**
     * ZNS themes are searched under three roots in the order BASE_THEME_ZNS, BASE_THEME_ZNS_HOME,
     * BASE_THEME_91HOME; a theme folder counts when BASE_BG_PATH_ZNS_JPG or BASE_BG_PATH_ZNS_PNG
     * exists beneath it.
     */
    public static final String BASE_THEME_ZNS = CommonPaths.BASE_DIR + "/resource/lock";
    public static final String BASE_THEME_ZNS_HOME = EXTERNAL_STORAGE_DIR + "/PandaHome2/module/widget/lockscreen";
    /**
     * ZNS previews and thumbnails are named by the theme folder name alone, so same-named themes
     * from different roots share one cache file here.
     */
    public static final String BASE_CACHES_ZNS = BASE_CACHES_PATH + "/91zns";

    /**
     * clearThemeFiles empties these two folders with delAllFile, while the per-source "/theme"
     * folders are removed with delFolder.
     */
    public static final String BASE_CACHES_USER_DIY_BG_PATH = BASE_CACHES_PATH + "/userdiy/bg";
    public static final String BASE_CACHES_USER_DIY_ICON_PATH = BASE_CACHES_PATH + "/userdiy/lock_m_icon";

    /**
     * Relative paths appended to a HOME91 or DIANXIN theme folder. Each theme is probed for these
     * four candidates, xhdpi before hdpi. A ".dtc" file is read through EncodeTools.getResource
     * under the "wallpaper" key, and a ".b" file is handed straight to BitmapFactory.
     */
    private static final String XHDPI_DTC = "/wallpaper/drawable-xhdpi/collectall.dtc";
    private static final String XHDPI_B = "/wallpaper/drawable-xhdpi/wallpaper.b";
    private static final String HDPI_DTC = "/wallpaper/drawable-hdpi/collectall.dtc";
    private static final String HDPI_B = "/wallpaper/drawable-hdpi/wallpaper.b";

    /**
     * Appended to a ZNS theme folder; the JPG is tried first everywhere, and the PNG only when no
     * JPG file exists.
     */
    public static final String BASE_BG_PATH_ZNS_JPG = "/widget/lockscreen/locktheme/91Lock/bg.jpg";
    public static final String BASE_BG_PATH_ZNS_PNG = "/widget/lockscreen/locktheme/91Lock/bg.png";

    /**
     * Callback for the list loaders: onLoad fires once per produced item, in order, with a
     * zero-based index that counts only the items actually produced; onFinish then fires once with
     * all of them.
     */
    public interface OnPaperLodingListener<T> {
        public void onLoad(int index, T t);

        public void onFinish(List<T> list);
    }

    /**
     * Builds at most one album per source, in the fixed order HOME91, MOXIU, VLOCKER, DIANXIN,
     * ZNS, and skips any source whose count is zero. Each album gets its count and the path from
     * that source's preview method, which is null when no preview file could be produced. The
     * preview methods decode and write images, but they skip decoding where a cached preview
     * already exists.
     */
    public static ArrayList<WallPaperAlbum> getAlbums(int pageW, int pageH, Context context) {
        ArrayList<WallPaperAlbum> albums = new ArrayList<WallPaperAlbum>();
        // 91home
        WallPaperAlbum a91home = new WallPaperAlbum();
        int home91PaperCount = getHome91PaperCount();
        if (home91PaperCount > 0) {
            a91home.setPaperType(WallPaperType.HOME91);
            a91home.setPreviewPath(getHome91PaperPreview(pageW, pageH, context));
            a91home.setPaperNum(home91PaperCount);

            albums.add(a91home);
        }

        // 魔秀
        WallPaperAlbum amoxiu = new WallPaperAlbum();
        // MOXIU is counted as the number of ".jpg" files directly in its folder, whereas HOME91,
        // DIANXIN and ZNS count theme folders and VLOCKER counts all files.
        int moxiuPaperCount = getPaperCount(BASE_THEME_MOXIU);
        if (moxiuPaperCount > 0) {
            amoxiu.setPaperType(WallPaperType.MOXIU);
            amoxiu.setPreviewPath(getMoXiuPaperPreview(pageW, pageH, context));
            amoxiu.setPaperNum(moxiuPaperCount);

            albums.add(amoxiu);
        }

        // V-Locker
        WallPaperAlbum aVlocker = new WallPaperAlbum();
        int vlockerPaperCount = getVlockerPaperCount();
        if (vlockerPaperCount > 0) {
            aVlocker.setPaperType(WallPaperType.VLOCKER);
            aVlocker.setPreviewPath(getVlockerPaperPreview(pageW, pageH, context));
            aVlocker.setPaperNum(vlockerPaperCount);

            albums.add(aVlocker);
        }

        // 点心主题
        WallPaperAlbum aDianxin = new WallPaperAlbum();
        int dianxinPaperCount = getDianxinPaperCount();
        if (dianxinPaperCount > 0) {
            aDianxin.setPaperType(WallPaperType.DIANXIN);
            aDianxin.setPreviewPath(getDianxinPaperPreview(pageW, pageH, context));
            aDianxin.setPaperNum(dianxinPaperCount);

            albums.add(aDianxin);
        }

        // zns
        WallPaperAlbum azns = new WallPaperAlbum();
        int znsPaperCount = getZnsPaperCount();
        if (znsPaperCount > 0) {
            azns.setPaperType(WallPaperType.ZNS);
            azns.setPreviewPath(getZnsPaperPreview(pageW, pageH, context));
            azns.setPaperNum(znsPaperCount);

            albums.add(azns);
        }

        return albums;
    }

    /**
     * The || chain stops at the first non-zero count, so the later sources are not scanned once
     * one has a paper.
     */
    public static boolean isExitLoaclPaper() {
        return getHome91PaperCount() > 0 || getPaperCount(BASE_THEME_MOXIU) > 0 || getVlockerPaperCount() > 0
                || getDianxinPaperCount() > 0 || getZnsPaperCount() > 0;
    }

    /**
     * Used when HOME91 and DIANXIN act as one pool, as in getNextHome91OrDianXinPaperItem.
     */
    public static int getHome91OrDianXinCount() {
        return getHome91PaperCount() + getDianxinPaperCount();
    }

    /**
     * Counts the theme folders under BASE_THEME_91HOME that hold at least one of the four
     * wallpaper candidates. getExistsDir already filters this root by the same four files through
     * getHome91OrDianxinPaperPath, so every name it returns passes this test as well.
     */
    public static int getHome91PaperCount() {
        int count = 0;
        List<String> files = getExistsDir(BASE_THEME_91HOME);
        for (String name : files) {
            String filePath = BASE_THEME_91HOME + "/" + name;

            String collectXhdpiPath = filePath + XHDPI_DTC;
            String bXhdpiPath = filePath + XHDPI_B;
            String collectHdpiPath = filePath + HDPI_DTC;
            String bHdpiPath = filePath + HDPI_B;

            File fXhdpiCollect = new File(collectXhdpiPath);
            File fHdpiCollect = new File(collectHdpiPath);

            if (fXhdpiCollect.exists() || fHdpiCollect.exists() || LockFileUtil.isFileExits(bXhdpiPath) || LockFileUtil.isFileExits(bHdpiPath)) {
                count++;
            }
        }

        return count;
    }

    /**
     * Dianxin counterpart of getHome91PaperCount, over BASE_THEME_DIANXIN.
     */
    public static int getDianxinPaperCount() {
        int count = 0;
        List<String> files = getExistsDir(BASE_THEME_DIANXIN);
        for (String name : files) {
            String filePath = BASE_THEME_DIANXIN + "/" + name;
            if (new File(filePath + XHDPI_DTC).exists() || new File(filePath + HDPI_DTC).exists()
                    || LockFileUtil.isFileExits(filePath + XHDPI_B) || LockFileUtil.isFileExits(filePath + HDPI_B)) {
                count++;
            }
        }
        return count;
    }

    /**
     * When both pools are non-empty, a fair coin chooses the pool (nextInt(2) gives 0 or 1),
     * whatever the pool sizes. With 1 HOME91 theme and 9 DIANXIN themes, that single HOME91 theme
     * is still picked half the time. The result is null when both counts are zero or when the
     * chosen loader returns null.
     */
    public static WallPaperItem getNextHome91OrDianXinPaperItem(Context context) {
        int home91PaperCount = getHome91PaperCount();
        int dianXinPaperCount = getDianxinPaperCount();

        if (home91PaperCount > 0 && dianXinPaperCount > 0) {
            Random random = new Random();
            int next = random.nextInt(2);
            switch (next) {
                case 0:
                    return getNextHome91PaperItem(context);
                case 1:
                    return getNextHomeDianXinPaperItem(context);
                default:
                    break;
            }

        } else if (home91PaperCount > 0) {
            return getNextHome91PaperItem(context);
        } else if (dianXinPaperCount > 0) {
            return getNextHomeDianXinPaperItem(context);
        }

        return null;
    }

    /**
     * Picks a random HOME91 theme folder and turns its wallpaper into a full-size JPEG at
     * BASE_CACHES_91HOME/wallpaper/<themeId> through getHome91. A count above zero means
     * getExistsDir returns at least one name, so nextInt never receives zero. PaperOriginal holds
     * the cached path, which is null when conversion fails.
     */
    public static WallPaperItem getNextHome91PaperItem(Context context) {
        WallPaperItem wallPaperItem = null;

        int paperCount = getHome91PaperCount();
        if (paperCount == 0) {
            return null;
        }

        List<String> themeIds = getExistsDir(BASE_THEME_91HOME);
        Random random = new Random();
        int nextInt = random.nextInt(themeIds.size());
        String themeId = themeIds.get(nextInt);

        // Source order here is xhdpi ".b", xhdpi ".dtc", hdpi ".b", hdpi ".dtc". If none exists,
        // the last candidate is kept, getHome91 finds no file, and PaperOriginal becomes null.
        String result = BASE_THEME_91HOME + "/" + themeId + "/wallpaper/drawable-xhdpi/wallpaper.b";

        if (!LockFileUtil.isFileExits(result)) {
            result = BASE_THEME_91HOME + "/" + themeId + "/wallpaper/drawable-xhdpi/collectall.dtc";
        }

        if (!LockFileUtil.isFileExits(result)) {
            result = BASE_THEME_91HOME + "/" + themeId + "/wallpaper/drawable-hdpi/wallpaper.b";
        }

        if (!LockFileUtil.isFileExits(result)) {
            result = BASE_THEME_91HOME + "/" + themeId + "/wallpaper/drawable-hdpi/collectall.dtc";
        }

        String path = getHome91(context, result, themeId);

        wallPaperItem = new WallPaperItem();
        wallPaperItem.setPaperType(WallPaperType.HOME91);
        wallPaperItem.setThemePath(BASE_THEME_91HOME + "/" + themeId);
        wallPaperItem.setPaperOriginal(path);
        // ResDir is the lock-screen resource folder inside the theme, the same relative path that
        // the other HOME91, DIANXIN and ZNS builders use.
        wallPaperItem.setResDir(BASE_THEME_91HOME + "/" + themeId + "/widget/lockscreen/locktheme/91Lock");
        wallPaperItem.setThemeID(themeId);

        return wallPaperItem;
    }

    /**
     * Same flow as getNextHome91PaperItem over BASE_THEME_DIANXIN, trying the xhdpi ".dtc" and
     * then the hdpi ".dtc".
     */
    public static WallPaperItem getNextHomeDianXinPaperItem(Context context) {
        WallPaperItem wallPaperItem = null;

        int paperCount = getDianxinPaperCount();
        if (paperCount == 0) {
            return null;
        }

        List<String> themeIds = getExistsDir(BASE_THEME_DIANXIN);
        Random random = new Random();
        int nextInt = random.nextInt(themeIds.size());
        String themeId = themeIds.get(nextInt);

        String result = BASE_THEME_DIANXIN + "/" + themeId + "/wallpaper/drawable-xhdpi/collectall.dtc";
        if (!LockFileUtil.isFileExits(result)) {
            result = BASE_THEME_DIANXIN + "/" + themeId + "/wallpaper/drawable-hdpi/collectall.dtc";
        }

        String path = getHomeDianxin(context, result, themeId);

        wallPaperItem = new WallPaperItem();
        wallPaperItem.setPaperType(WallPaperType.DIANXIN);
        wallPaperItem.setThemePath(BASE_THEME_DIANXIN + "/" + themeId);
        wallPaperItem.setPaperOriginal(path);
        wallPaperItem.setResDir(BASE_THEME_DIANXIN + "/" + themeId + "/widget/lockscreen/locktheme/91Lock");
        wallPaperItem.setThemeID(themeId);

        return wallPaperItem;
    }

    /**
     * Returns the first existing candidate under a theme folder, in the order xhdpi ".dtc", xhdpi
     * ".b", hdpi ".dtc", hdpi ".b", or null when none exists. Only existence is tested, not
     * whether the file decodes; getExistsDir uses a null result to drop a folder.
     */
    private static String getHome91OrDianxinPaperPath(String path) {
        String result = null;

        String collectXhdpiPath = path + XHDPI_DTC;
        String bXhdpiPath = path + XHDPI_B;
        String collectHdpiPath = path + HDPI_DTC;
        String bHdpiPath = path + HDPI_B;

        if (LockFileUtil.isFileExits(collectXhdpiPath)) {
            result = collectXhdpiPath;
        } else if (LockFileUtil.isFileExits(bXhdpiPath)) {
            result = bXhdpiPath;
        } else if (LockFileUtil.isFileExits(collectHdpiPath)) {
            result = collectHdpiPath;
        } else if (LockFileUtil.isFileExits(bHdpiPath)) {
            result = bHdpiPath;
        }

        return result;
    }

    /**
     * Picks a random ZNS theme from listZns, whose keys are theme folder names and whose values
     * are the full theme folders. The returned item's PaperOriginal is the background image
     * itself, not a cached copy, and ThemePath is the folder that listZns kept for that name.
     */
    public static WallPaperItem getNextZnsPaperItem(Context context) {
        WallPaperItem wallPaperItem = null;

        int paperCount = getZnsPaperCount();
        if (paperCount == 0) {
            Log.e(WallPaperLoader.class.getSimpleName(), "getPaperCount() == 0 return null");
            return null;
        }

        HashMap<String, String> themeMap = listZns();

        Set<String> keySet = themeMap.keySet();
        if (keySet.size() == 0) {

            return null;
        }
        Random random = new Random();
        // next is a position in keySet iteration order; because a HashMap has no index access, the
        // loop below counts keys until selected equals next, which gives each key the same chance.
        int next = random.nextInt(keySet.size());
        Log.e(WallPaperLoader.class.getSimpleName(), "next = " + next);
        int selected = 0;
        for (String themeId : keySet) {
            if (selected == next) {
                Log.e(WallPaperLoader.class.getSimpleName(), "selected path = " + themeMap.get(themeId));
                // JPG wins over PNG, the same order listZns used when it admitted this theme.
                String path = themeMap.get(themeId) + BASE_BG_PATH_ZNS_JPG;
                if (!new File(path).exists()) {
                    path = themeMap.get(themeId) + BASE_BG_PATH_ZNS_PNG;
                }
                Log.e(WallPaperLoader.class.getSimpleName(), "bg image is exit = " + LockFileUtil.isFileExits(path));
                if (!LockFileUtil.isFileExits(path)) {
                    selected++;
                    continue;
                }

                wallPaperItem = new WallPaperItem();
                wallPaperItem.setPaperType(WallPaperType.ZNS);
                wallPaperItem.setPaperOriginal(path);
                wallPaperItem.setThemeID(themeId);
                wallPaperItem.setThemePath(themeMap.get(themeId));
                wallPaperItem.setResDir(themeMap.get(themeId) + "/widget/lockscreen/locktheme/91Lock");
                return wallPaperItem;
            }
            selected++;
        }
        Log.e(WallPaperLoader.class.getSimpleName(), "not find themes return null");
        return null;
    }

    /**
     * Counts regular files directly under basePath whose absolute path ends with ".jpg". The test
     * is case-sensitive, so ".JPG" is not counted. Subfolders never count because
     * getAllExistsFileNames leaves them out, and a missing folder gives 0.
     */
    public static int getPaperCount(String basePath) {
        int count = 0;
        List<String> exitsFileNames = getAllExistsFileNames(basePath);
        for (String fileName : exitsFileNames) {
            File f = new File(basePath + "/" + fileName);
            if (f.exists() && f.getAbsolutePath().endsWith(".jpg")) {
                count++;
            }

        }

        return count;
    }

    /**
     * True when a ZNS background, JPG or PNG, exists under basePath.
     */
    private static boolean isExitPaperFile(String basePath) {
        return LockFileUtil.isFileExits(LockFileUtil.getCombinedPath(basePath, BASE_BG_PATH_ZNS_JPG))
                || LockFileUtil.isFileExits(LockFileUtil.getCombinedPath(basePath, BASE_BG_PATH_ZNS_PNG));
    }

    /**
     * Each root is counted on its own with no de-duplication, so a theme name present in several
     * roots is counted more than once. The result can therefore exceed listZns().size(). The third
     * loop lists names from BASE_THEME_91HOME and looks for the background there.
     */
    public static int getZnsPaperCount() {
        int count = 0;
        List<String> files = getExistsDir(BASE_THEME_ZNS);
        for (String theme : files) {
            String themePath = BASE_THEME_ZNS + "/" + theme;
            boolean exit = isExitPaperFile(themePath);
            if (exit) {
                count++;
            }
        }

        files = getExistsDir(BASE_THEME_ZNS_HOME);
        for (String theme : files) {
            String themePath = BASE_THEME_ZNS_HOME + "/" + theme;
            boolean exit = isExitPaperFile(themePath);
            if (exit) {
                count++;
            }
        }

        files = getExistsDir(BASE_THEME_91HOME);
        for (String theme : files) {
            String themePath = BASE_THEME_91HOME + "/" + theme;
            boolean exit = isExitPaperFile(themePath);
            if (exit) {
                count++;
            }
        }
        Log.e("getZnsPaperCount", "zns paper count = " + count);
        return count;
    }

    /**
     * Returns the first ZNS preview that can be produced, scanning BASE_THEME_ZNS, then
     * BASE_THEME_ZNS_HOME, then BASE_THEME_91HOME, or null if none works. Themes from the first
     * two roots are decoded, cropped and compressed into a "_cps_pre" file by the private
     * overload.
     */
    public static String getZnsPaperPreview(int pageW, int pageH, Context context) {
        List<String> files = getExistsDir(BASE_THEME_ZNS);
        for (String path : files) {
            String result = getZnsPaperPreview(pageW, pageH, context, BASE_THEME_ZNS, path);
            if (result != null) {
                return result;
            }
        }
        files = getExistsDir(BASE_THEME_ZNS_HOME);
        for (String path : files) {
            String result = getZnsPaperPreview(pageW, pageH, context, BASE_THEME_ZNS_HOME, path);
            if (result != null) {
                return result;
            }
        }
        // For this root the background is copied into the ZNS cache as "<name>_preview_cps"; the
        // theme directory keeps its own copy.
        files = getExistsDir(BASE_THEME_91HOME);
        for (String path : files) {

            String bg = BASE_THEME_91HOME + "/" + path + BASE_BG_PATH_ZNS_JPG;
            if (!new File(bg).exists()) {
                bg = BASE_THEME_91HOME + "/" + path + BASE_BG_PATH_ZNS_PNG;
            }
            if (new File(bg).exists()) {
                LockFileUtil.createDir(BASE_CACHES_ZNS);
                String cache = BASE_CACHES_ZNS + "/" + path + "_preview_cps";
                // A missing or zero-length cache file is rewritten; any other existing file is
                // reused as it is.
                if (!new File(cache).exists() || new File(cache).length() == 0) {
                    LockFileUtil.copyfile(new File(bg), new File(cache), true);
                }
                if (new File(cache).exists()) {
                    return cache;
                }
            }
        }
        return null;
    }

    /**
     * Merges the ZNS themes of the three roots into a map from folder name to folder. The roots
     * are scanned in the order ZNS, ZNS_HOME, 91HOME, and put() replaces earlier values, so for a
     * name found under all three the BASE_THEME_91HOME folder is kept.
     */
    private static HashMap<String, String> listZns() {
        HashMap<String, String> result = new HashMap<>();
        List<String> files = getExistsDir(BASE_THEME_ZNS);
        for (String path : files) {
            // getExistsDir returns folders that existed when they were listed; this check skips
            // one that has gone since.
            if (!new File(BASE_THEME_ZNS + "/" + path).exists()) {
                continue;
            }
            String bg = BASE_THEME_ZNS + "/" + path + BASE_BG_PATH_ZNS_JPG;
            if (!new File(bg).exists()) {
                bg = BASE_THEME_ZNS + "/" + path + BASE_BG_PATH_ZNS_PNG;
            }
            if (LockFileUtil.isFileExits(bg)) {
                result.put(path, BASE_THEME_ZNS + "/" + path);
            }
        }

        files = getExistsDir(BASE_THEME_ZNS_HOME);
        for (String path : files) {
            if (!new File(BASE_THEME_ZNS_HOME + "/" + path).exists()) {
                continue;
            }
            String bg = BASE_THEME_ZNS_HOME + "/" + path + BASE_BG_PATH_ZNS_JPG;
            if (!new File(bg).exists()) {
                bg = BASE_THEME_ZNS_HOME + "/" + path + BASE_BG_PATH_ZNS_PNG;
            }
            if (LockFileUtil.isFileExits(bg)) {
                result.put(path, BASE_THEME_ZNS_HOME + "/" + path);
            }
        }

        files = getExistsDir(BASE_THEME_91HOME);
        for (String path : files) {
            if (!new File(BASE_THEME_91HOME + "/" + path).exists()) {
                continue;
            }
            String bg = BASE_THEME_91HOME + "/" + path + BASE_BG_PATH_ZNS_JPG;
            if (!new File(bg).exists()) {
                bg = BASE_THEME_91HOME + "/" + path + BASE_BG_PATH_ZNS_PNG;
            }
            if (LockFileUtil.isFileExits(bg)) {
                result.put(path, BASE_THEME_91HOME + "/" + path);
            }
        }

        return result;
    }

    /**
     * Writes a page-sized JPEG preview for one ZNS theme to BASE_CACHES_ZNS/<name>_cps_pre and
     * returns that path. Returns null when the theme has neither background, or when the cache
     * file still does not exist after compression.
     */
    private static String getZnsPaperPreview(int pageW, int pageH, Context context, String basePath, String path) {
        String bg = basePath + "/" + path + BASE_BG_PATH_ZNS_JPG;
        if (!new File(bg).exists()) {
            bg = basePath + "/" + path + BASE_BG_PATH_ZNS_PNG;
            if (!new File(bg).exists()) {
                return null;
            }
        }

        LockFileUtil.createDir(BASE_CACHES_ZNS);
        String cache = BASE_CACHES_ZNS + "/" + path + "_cps_pre";
        File cacheFile = new File(cache);
        if (!cacheFile.exists() || cacheFile.length() == 0) {

            if (!cacheFile.getParentFile().exists()) {
                cacheFile.getParentFile().mkdirs();
            }
            Bitmap bmp = BitmapFactory.decodeFile(bg);

            compressPaperPreview(context, bmp, pageW, pageH, cache);
        }
        if (new File(cache).exists()) {
            return cache;
        }

        return null;
    }

    /**
     * Returns the "_cps_pre" preview of the first ".jpg" in BASE_THEME_MOXIU whose preview file
     * exists after the attempt, building it from the full image when it is missing or empty; null
     * when no file qualifies.
     */
    public static String getMoXiuPaperPreview(int pageW, int pageH, Context context) {

        List<String> allExistsFileNames = getAllExistsFileNames(BASE_THEME_MOXIU);
        for (String fileName : allExistsFileNames) {
            if (!fileName.endsWith(".jpg")) {
                continue;
            }
            String cachePath = BASE_CACHES_MOXIU + "/" + fileName + "_cps_pre";
            File cacheFile = new File(cachePath);
            if (!cacheFile.exists() || cacheFile.length() == 0) {

                if (!cacheFile.getParentFile().exists()) {
                    cacheFile.getParentFile().mkdirs();
                }
                Bitmap bmp = BitmapFactory.decodeFile(BASE_THEME_MOXIU + "/" + fileName);
                compressPaperPreview(context, bmp, pageW, pageH, cachePath);
            }
            if (new File(cachePath).exists()) {
                return cachePath;
            }

        }
        return null;
    }

    /**
     * Same flow as getHome91PaperPreview over BASE_THEME_DIANXIN. The preview is still written
     * under BASE_CACHES_91HOME, so a DIANXIN theme and a HOME91 theme with the same folder name
     * share one preview file.
     */
    public static String getDianxinPaperPreview(int pageW, int pageH, Context context) {
        List<String> files = getExistsDir(BASE_THEME_DIANXIN);
        for (String path : files) {
            String cache = BASE_CACHES_91HOME + "/" + path + "_cps_pre";
            File cacheFile = new File(cache);
            if (!cacheFile.exists() || cacheFile.length() == 0) {

                if (!cacheFile.getParentFile().exists()) {
                    cacheFile.getParentFile().mkdirs();
                }
                // decodeHome91OrDianXin picks the first candidate that decodes; a null bitmap
                // skips this theme so that the next folder can supply the preview.
                Bitmap bmp = decodeHome91OrDianXin(BASE_THEME_DIANXIN, path);
                if (bmp == null) {
                    continue;
                }
                compressPaperPreview(context, bmp, pageW, pageH, cache);
            }
            if (new File(cache).exists()) {
                Log.e(WallPaperLoader.class.getSimpleName(), "91home preview is exit");
                return cache;
            }

        }
        return null;
    }

    /**
     * Produces a preview file: the bitmap goes through BitmapUtil.getCurrentScreenImage, is
     * centre-cropped to the pageW:pageH ratio by getBitmapCenter, and is written as a quality-100
     * JPEG to cache. The source and cropped bitmaps are recycled only after a successful write, so
     * the caller must not use bmp afterwards. Errors are only printed; callers learn the outcome
     * by checking whether the cache file exists.
     */
    public static void compressPaperPreview(Context context, Bitmap bmp, int pageW, int pageH, String cache) {
        Bitmap curImg = BitmapUtil.getCurrentScreenImage(context, bmp, 1, 1);
        Bitmap scaleBmp = getBitmapCenter(new BitmapDrawable(context.getResources(), curImg), pageW, pageH);
        FileOutputStream out = null;
        try {
            File f = new File(cache);
            out = new FileOutputStream(f);
            scaleBmp.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();
            BitmapUtil.recycleBitmap(bmp, scaleBmp);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Returns the "_cps_pre" preview of the first HOME91 theme under BASE_CACHES_91HOME,
     * generating it when missing or empty. Themes whose wallpaper cannot be decoded are skipped,
     * and null means that no theme produced a file.
     */
    public static String getHome91PaperPreview(int pageW, int pageH, Context context) {
        List<String> files = getExistsDir(BASE_THEME_91HOME);
        for (String path : files) {
            String cache = BASE_CACHES_91HOME + "/" + path + "_cps_pre";
            File cacheFile = new File(cache);
            if (!cacheFile.exists() || cacheFile.length() == 0) {

                if (!cacheFile.getParentFile().exists()) {
                    cacheFile.getParentFile().mkdirs();
                }
                Bitmap bmp = decodeHome91OrDianXin(BASE_THEME_91HOME, path);
                if (bmp == null) {
                    continue;
                }
                compressPaperPreview(context, bmp, pageW, pageH, cache);
            }
            if (new File(cache).exists()) {
                return cache;
            }

        }
        return null;
    }

    /**
     * Counts every regular file directly under BASE_THEME_VLOCK, whatever its extension. The
     * "_zip" extraction folders created beside those files are folders, so they are never counted.
     */
    public static int getVlockerPaperCount() {
        int count = 0;
        List<String> allExistsFileNames = getAllExistsFileNames(BASE_THEME_VLOCK);
        for (String fileName : allExistsFileNames) {
            File f = new File(BASE_THEME_VLOCK + "/" + fileName);
            if (!f.exists()) {
                continue;
            }
            count++;
        }

        return count;
    }

    /**
     * Handles one archive at a time: it extracts the archive into a temporary "<index>_zip" folder
     * beside the archives, decodes assets/xhdpi/l_widget_wallpaper.jpg, centre-crops it to the
     * page ratio, writes a "_cps_pre" JPEG and deletes the folder. The first archive whose preview
     * exists is returned, and an existing preview is reused without a length check. An exception
     * outside the inner write block ends the whole scan with null.
     */
    public static String getVlockerPaperPreview(int pageW, int pageH, Context context) {
        List<String> vFiles = getAllExistsFileNames(BASE_THEME_VLOCK);
        try {
            for (int index = 0; index < vFiles.size(); index++) {
                String fileName = vFiles.get(index);
                String cacheFileName = BASE_CACHES_VLOCK + "/" + fileName + "_cps_pre";
                if (!new File(cacheFileName).exists()) {
                    File f = new File(BASE_THEME_VLOCK + "/" + fileName);
                    if (!f.exists()) {
                        continue;
                    }
                    String zipPath = BASE_THEME_VLOCK + "/" + index + "_zip";
                    // The extraction folder is named after the archive's list index;
                    // getAllExistsFileNames skips it on later scans because it is a folder.
                    ZipCopyRecommendThemeUtils.upZipFile(f, zipPath);
                    String imgPath = zipPath + "/assets/xhdpi/l_widget_wallpaper.jpg";
                    File cacheFile = new File(cacheFileName);
                    if (!cacheFile.getParentFile().exists()) {
                        cacheFile.getParentFile().mkdirs();
                    }
                    Bitmap bmp = BitmapFactory.decodeFile(imgPath);
                    Bitmap curImg = BitmapUtil.getCurrentScreenImage(context, bmp, 1, 1);
                    Bitmap scaleBmp = getBitmapCenter(new BitmapDrawable(context.getResources(), curImg), pageW, pageH);

                    // Write failures are caught here so that the temporary folder is still deleted
                    // and the existence check below still runs.
                    try {
                        File dst = new File(cacheFileName);
                        FileOutputStream out = new FileOutputStream(dst);
                        scaleBmp.compress(Bitmap.CompressFormat.JPEG, 100, out);
                        out.flush();
                        out.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    LockFileUtil.delFolder(zipPath);
                }

                if (new File(cacheFileName).exists()) {
                    return cacheFileName;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Reports every file in BASE_THEME_VLOCK as a VLOCKER item with a "_cps" thumbnail, which
     * PwdBitmapUtil.getSmallImage makes from the archive's wallpaper inside a temporary
     * "<index>_zip" folder. Items carry the archive as ZipPath and get no PaperOriginal here.
     * onFinish also runs after an exception and receives the items built up to that point.
     */
    public static void getVlockerSmallPaper(int pageW, int pageH, OnPaperLodingListener<WallPaperItem> loader) {
        List<String> vFiles = getAllExistsFileNames(BASE_THEME_VLOCK);
        List<WallPaperItem> result = new ArrayList<WallPaperItem>();
        try {
            for (int index = 0; index < vFiles.size(); index++) {
                String fileName = vFiles.get(index);
                // An existing thumbnail is kept as it is, without the zero-length test that the
                // MOXIU and ZNS loaders apply.
                String cacheFileName = BASE_CACHES_VLOCK + "/" + fileName + "_cps";
                if (!new File(cacheFileName).exists()) {
                    File f = new File(BASE_THEME_VLOCK + "/" + fileName);
                    if (f.exists()) {
                        String zipPath = BASE_THEME_VLOCK + "/" + index + "_zip";
                        ZipCopyRecommendThemeUtils.upZipFile(f, zipPath);
                        String imgPath = zipPath + "/assets/xhdpi/l_widget_wallpaper.jpg";
                        PwdBitmapUtil.getSmallImage(imgPath, cacheFileName, pageW, pageH);
                        LockFileUtil.delFolder(zipPath);
                    }
                }
                WallPaperItem wallPaperItem = new WallPaperItem();
                wallPaperItem.setPreviewPath(cacheFileName);
                wallPaperItem.setPaperType(WallPaperType.VLOCKER);
                wallPaperItem.setZipPath(BASE_THEME_VLOCK + "/" + fileName);
                wallPaperItem.setThemeID(fileName);
                result.add(wallPaperItem);
                loader.onLoad(index, wallPaperItem);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        loader.onFinish(result);
    }

    /**
     * Returns BASE_CACHES_VLOCK/wallpaper/<filePath> and, when that copy does not exist yet,
     * extracts the archive's wallpaper JPEG into it. The same path comes back whether or not the
     * copy was made, so callers have to check that the file exists. As a static synchronized
     * method it shares the class lock with the HOME91, DIANXIN and MOXIU full-size methods.
     */
    public static synchronized String getVlocker(String filePath) {
        String result = "";
        try {
            result = BASE_CACHES_VLOCK + "/wallpaper/" + filePath;
            File f = new File(BASE_THEME_VLOCK + "/" + filePath);
            if (!f.exists()) {
                return result;
            }
            if (new File(result).exists()) {
                return result;
            }

            // The temporary folder is named after the current time; if a folder with that name
            // already exists, a random long is added to the time to get a different name.
            long time = System.currentTimeMillis();
            String zipPath = BASE_THEME_VLOCK + "/" + time + "_zip";
            if (new File(zipPath).exists()) {
                Random r = new Random();
                long time2 = time + r.nextLong();
                zipPath = BASE_THEME_VLOCK + "/" + time2 + "_zip";
            }
            ZipCopyRecommendThemeUtils.upZipFile(f, zipPath);
            String imgPath = zipPath + "/assets/xhdpi/l_widget_wallpaper.jpg";

            LockFileUtil.copyfile(new File(imgPath), new File(result), true);

            LockFileUtil.delFolder(zipPath);
        } catch (Exception e) {
            e.printStackTrace();
            File f = new File(result);
            if (f.exists()) {
                LockFileUtil.delFile(result);
            }
        }
        return result;
    }

    /**
     * Reads the pixel at the integer centre of the image, for example (50, 25) for a 101x51
     * bitmap. Splitting it into channels and recombining them with Color.argb gives back the same
     * ARGB int.
     */
    public static int getDrawableColor(String imgPath) {
        Bitmap bitmap = BitmapFactory.decodeFile(imgPath);
        int pixel = bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
        int a = Color.alpha(pixel);
        int r = Color.red(pixel);
        int g = Color.green(pixel);
        int b = Color.blue(pixel);
        return Color.argb(a, r, g, b);
    }

    /**
     * Reports each ".jpg" in BASE_THEME_MOXIU as a MOXIU item. PaperOriginal is the source file
     * and PreviewPath a "_cps" thumbnail, which compressSmallPaper generates when it is missing or
     * empty. The item is reported even when no thumbnail file was produced.
     */
    public static void getMoXiuSmallPaper(int pageW, int pageH, Context context, OnPaperLodingListener<WallPaperItem> loader) {
        List<WallPaperItem> result = new ArrayList<WallPaperItem>();
        int index = 0;
        List<String> allExistsFileNames = getAllExistsFileNames(BASE_THEME_MOXIU);
        for (String fileName : allExistsFileNames) {
            if (!fileName.endsWith(".jpg")) {
                continue;
            }
            WallPaperItem wallPaperItem = new WallPaperItem();
            String cachePath = BASE_CACHES_MOXIU + "/" + fileName + "_cps";
            File cacheFile = new File(cachePath);
            if (!cacheFile.exists() || cacheFile.length() == 0) {

                if (!cacheFile.getParentFile().exists()) {
                    cacheFile.getParentFile().mkdirs();
                }
                Bitmap bmp = BitmapFactory.decodeFile(BASE_THEME_MOXIU + "/" + fileName);
                compressSmallPaper(pageW, pageH, context, bmp, cachePath);
            }
            wallPaperItem.setPaperType(WallPaperType.MOXIU);
            wallPaperItem.setPreviewPath(cachePath);
            wallPaperItem.setPaperOriginal(BASE_THEME_MOXIU + "/" + fileName);
            wallPaperItem.setThemeID(fileName);

            result.add(wallPaperItem);
            loader.onLoad(index, wallPaperItem);

            index++;
        }

        loader.onFinish(result);
    }

    /**
     * Passes the image through BitmapUtil.getCurrentScreenImage, lets
     * PwdBitmapUtil.createSmallImage write the thumbnail for the page size at cachePath, then
     * recycles the source bitmap, so callers must not reuse bmp afterwards.
     */
    public static void compressSmallPaper(int pageW, int pageH, Context context, Bitmap bmp, String cachePath) {
        Bitmap curBmp = BitmapUtil.getCurrentScreenImage(context, bmp, 1, 1);
        PwdBitmapUtil.createSmallImage(curBmp, cachePath, pageW, pageH);
        BitmapUtil.recycleBitmap(bmp);
    }

    /**
     * Reports the HOME91 themes, each with a "_cps" thumbnail; themes for which cachesHome91
     * returns null are skipped and use no index. PaperOriginal is the raw source file, picked in
     * the order xhdpi ".b", xhdpi ".dtc", hdpi ".b", hdpi ".dtc", and createRes later converts it
     * through getHome91.
     */
    public static void getHome91(int pageW, int pageH, Context context, OnPaperLodingListener<WallPaperItem> loader) {
        List<WallPaperItem> result = new ArrayList<WallPaperItem>();
        List<String> files = getExistsDir(BASE_THEME_91HOME);
        int index = 0;
        for (String theme : files) {
            String path = cachesHome91(pageW, pageH, context, theme);
            if (path == null) {
                continue;
            }
            WallPaperItem wallPaperItem = new WallPaperItem();

            wallPaperItem.setPaperType(WallPaperType.HOME91);
            String resPath = BASE_THEME_91HOME + "/" + theme + "/wallpaper/drawable-xhdpi/wallpaper.b";
            if (!LockFileUtil.isFileExits(resPath)) {
                resPath = BASE_THEME_91HOME + "/" + theme + "/wallpaper/drawable-xhdpi/collectall.dtc";
            }
            if (!LockFileUtil.isFileExits(resPath)) {
                resPath = BASE_THEME_91HOME + "/" + theme + "/wallpaper/drawable-hdpi/wallpaper.b";
            }
            if (!LockFileUtil.isFileExits(resPath)) {
                resPath = BASE_THEME_91HOME + "/" + theme + "/wallpaper/drawable-hdpi/collectall.dtc";
            }
            wallPaperItem.setPaperOriginal(resPath);
            wallPaperItem.setPreviewPath(path);
            wallPaperItem.setThemeID(theme);
            wallPaperItem.setThemePath(BASE_THEME_91HOME + "/" + theme);
            wallPaperItem.setResDir(BASE_THEME_91HOME + "/" + theme + "/widget/lockscreen/locktheme/91Lock");
            result.add(wallPaperItem);
            loader.onLoad(index, wallPaperItem);
            index++;
        }
        loader.onFinish(result);
    }

    /**
     * Both this and getHomeDianxin delegate to getHome91OrDianxin; all of them lock the class, and
     * Java lets the same thread take that lock again in the nested call.
     */
    public static synchronized String getHome91(Context context, String assertPath, String themeId) {
        return getHome91OrDianxin(context, assertPath, themeId);
    }

    /**
     * Same as getHome91; both write under BASE_CACHES_91HOME/wallpaper.
     */
    public static synchronized String getHomeDianxin(Context context, String assertPath, String themeId) {
        return getHome91OrDianxin(context, assertPath, themeId);
    }

    /**
     * Maps a theme id to its full-size cache path, BASE_CACHES_91HOME/wallpaper/<themeId>, and
     * fills that path from assertPath when needed.
     */
    public static synchronized String getHome91OrDianxin(Context context, String assertPath, String themeId) {
        String cachePath = BASE_CACHES_91HOME + "/wallpaper/" + themeId;
        return compressHome91OrDianXinPaper(cachePath, context, assertPath);
    }

    /**
     * Builds a HOME91 item for a theme folder given by its full path. The last path segment
     * becomes the theme id, and the first existing candidate in the order xhdpi ".dtc", xhdpi
     * ".b", hdpi ".dtc", hdpi ".b" is converted into the full-size cache. The type is HOME91
     * whichever root filePath lies under. Returns null when filePath does not exist; PaperOriginal
     * is null when conversion fails.
     */
    public static synchronized WallPaperItem getHome91OrDianxin(Context context, String filePath) {
        WallPaperItem wallPaperItem = null;

        if (!LockFileUtil.isFileExits(filePath)) {
            return null;
        }
        File file = LockFileUtil.createFile(filePath);

        String themeId = file.getName();
        String resPath = filePath + XHDPI_DTC;
        if (!LockFileUtil.isFileExits(resPath)) {
            resPath = filePath + XHDPI_B;
        }
        if (!LockFileUtil.isFileExits(resPath)) {
            resPath = filePath + HDPI_DTC;
        }
        if (!LockFileUtil.isFileExits(resPath)) {
            resPath = filePath + HDPI_B;
        }

        String path = getHome91(context, resPath, themeId);

        wallPaperItem = new WallPaperItem();
        wallPaperItem.setPaperType(WallPaperType.HOME91);
        wallPaperItem.setThemePath(filePath);
        wallPaperItem.setPaperOriginal(path);
        wallPaperItem.setResDir(filePath + "/widget/lockscreen/locktheme/91Lock");
        wallPaperItem.setThemeID(themeId);

        return wallPaperItem;
    }

    /**
     * Decodes assertPath (a ".b" file directly, a ".dtc" file through EncodeTools), passes it
     * through BitmapUtil.getCurrentScreenImage and writes it as a quality-100 JPEG to dst,
     * returning dst. assertPath must exist even when dst is already cached, otherwise the result
     * is null. Null also comes back when decoding fails or writing throws.
     */
    public static String compressHome91OrDianXinPaper(String dst, Context context, String assertPath) {
        try {
            String result = dst;

            if (LockFileUtil.isFileExits(assertPath)) {
                File dstFile = new File(dst);
                // A full-size copy is never refreshed: once dst exists it is returned as it is.
                if (dstFile.exists()) {
                    return result;
                }

                File cacheFile = new File(dst);
                if (!cacheFile.getParentFile().exists()) {
                    cacheFile.getParentFile().mkdirs();
                }

                Bitmap bmp = decodeHome91OrDianXin(assertPath);
                if (bmp == null) {
                    return null;
                }

                Bitmap bitmap = BitmapUtil.getCurrentScreenImage(context, bmp, 1, 1);

                File file = new File(dst);
                FileOutputStream out = new FileOutputStream(file);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                out.flush();
                out.close();
                BitmapUtil.recycleBitmap(bitmap, bmp);
                return result;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Creates the MOXIU full-size copy at BASE_CACHES_MOXIU/wallpaper/<dst> from the JPEG at
     * assertPath when the copy is absent, and returns its path. Returns null when assertPath is
     * missing or an exception occurs; an existing copy is returned without being rebuilt.
     */
    public static synchronized String getMoxiu(Context context, String assertPath, String dst) {
        try {
            String result = BASE_CACHES_MOXIU + "/wallpaper/" + dst;

            if (LockFileUtil.isFileExits(assertPath)) {
                File dstFile = new File(result);
                if (!dstFile.getParentFile().exists()) {
                    dstFile.getParentFile().mkdirs();
                }
                if (dstFile.exists()) {
                    return result;
                }

                Bitmap bmp = BitmapFactory.decodeFile(assertPath);
                Bitmap bitmap = BitmapUtil.getCurrentScreenImage(context, bmp, 1, 1);

                FileOutputStream out = new FileOutputStream(dstFile);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                out.flush();
                out.close();
                BitmapUtil.recycleBitmap(bitmap, bmp);
                return result;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns the HOME91 "_cps" thumbnail path for a theme, reusing any existing file (even an
     * empty one) or producing it through getSmallPaper91OrDianXin. Returns null for a null theme
     * or a wallpaper that cannot be decoded.
     */
    public static String cachesHome91(int pageW, int pageH, Context context, String theme) {
        String result = null;
        if (theme == null) {
            return result;
        }
        String path = BASE_CACHES_91HOME + "/" + theme + "_cps";
        File cacheFile = new File(path);
        if (!cacheFile.getParentFile().exists()) {
            cacheFile.getParentFile().mkdirs();
        }

        if (cacheFile.exists()) {
            result = cacheFile.getPath();
        } else {
            result = getSmallPaper91OrDianXin(pageW, pageH, context, BASE_THEME_91HOME, theme, path);
        }
        return result;
    }

    /**
     * Decodes the theme's wallpaper from theme_base and writes a thumbnail to path. The path is
     * returned once compressSmallPaper finishes without an exception; whether the file was written
     * is not checked.
     */
    public static String getSmallPaper91OrDianXin(int pageW, int pageH, Context context, String theme_base, String theme, String path) {
        try {
            Bitmap bmp = decodeHome91OrDianXin(theme_base, theme);
            if (bmp != null) {
                compressSmallPaper(pageW, pageH, context, bmp, path);
                return path;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Chooses the candidate to decode: xhdpi ".b" first; then xhdpi ".dtc", but only if
     * EncodeTools.getResource yields a "wallpaper" entry; then hdpi ".b"; then hdpi ".dtc" under
     * the same entry check. For example, a theme holding only an xhdpi ".dtc" without that entry
     * and an hdpi ".b" gets the hdpi ".b".
     */
    public static Bitmap decodeHome91OrDianXin(String theme_base, String theme) {
        String collectXhdpiPath = theme_base + "/" + theme + XHDPI_DTC;
        String bXhdpiPath = theme_base + "/" + theme + XHDPI_B;
        String collectHdpiPath = theme_base + "/" + theme + HDPI_DTC;
        String bHdpiPath = theme_base + "/" + theme + HDPI_B;

        String resultPath = null;
        if (LockFileUtil.isFileExits(collectXhdpiPath) || LockFileUtil.isFileExits(collectHdpiPath) || LockFileUtil.isFileExits(bXhdpiPath)
                || LockFileUtil.isFileExits(bHdpiPath)) {

            if (LockFileUtil.isFileExits(bXhdpiPath)) {
                resultPath = bXhdpiPath;
            } else {
                boolean isXhdpiCollectOk = false;

                if (LockFileUtil.isFileExits(collectXhdpiPath)) {
                    byte[] wallPaper = EncodeTools.getResource(collectXhdpiPath, "wallpaper");
                    if (wallPaper != null) {
                        isXhdpiCollectOk = true;
                        resultPath = collectXhdpiPath;
                    }
                }

                if (!isXhdpiCollectOk) {
                    if (LockFileUtil.isFileExits(bHdpiPath)) {
                        resultPath = bHdpiPath;
                    } else {
                        if (LockFileUtil.isFileExits(collectHdpiPath)) {
                            byte[] wallPaper = EncodeTools.getResource(collectHdpiPath, "wallpaper");
                            if (wallPaper != null) {
                                resultPath = collectHdpiPath;
                            }
                        }
                    }
                }
            }
        }

        // resultPath stays null when no candidate qualifies, and it is passed to the single-path
        // overload in either case.
        return decodeHome91OrDianXin(resultPath);
    }

    /**
     * Decodes by file-name suffix: "wallpaper.b" goes straight to BitmapFactory, "collectall.dtc"
     * has its "wallpaper" resource extracted and decoded from memory, and any other name gives
     * null. A missing file or bytes that do not decode also give null.
     */
    public static Bitmap decodeHome91OrDianXin(String filePath) {
        Bitmap bmp = null;

        if (!LockFileUtil.isFileExits(filePath)) {
            return bmp;
        }

        if (filePath.endsWith("wallpaper.b")) {
            bmp = BitmapFactory.decodeFile(filePath);
        } else if (filePath.endsWith("collectall.dtc")) {
            byte[] resource = EncodeTools.getResource(filePath, "wallpaper");
            if (resource != null) {
                bmp = BitmapFactory.decodeByteArray(resource, 0, resource.length);
            }
        }

        return bmp;
    }

    /**
     * DIANXIN version of the HOME91 list loader; it gets thumbnails from cachesDianxin and uses
     * the same order of source files.
     */
    public static void getDianxin(int pageW, int pageH, Context context, OnPaperLodingListener<WallPaperItem> loader) {
        List<WallPaperItem> result = new ArrayList<WallPaperItem>();
        List<String> files = getExistsDir(BASE_THEME_DIANXIN);
        int index = 0;
        for (String theme : files) {
            String path = cachesDianxin(context, theme, pageW, pageH);
            if (path == null) {
                continue;
            }
            WallPaperItem wallPaperItem = new WallPaperItem();

            wallPaperItem.setPaperType(WallPaperType.DIANXIN);
            String resPath = BASE_THEME_DIANXIN + "/" + theme + "/wallpaper/drawable-xhdpi/wallpaper.b";
            if (!LockFileUtil.isFileExits(resPath)) {
                resPath = BASE_THEME_DIANXIN + "/" + theme + "/wallpaper/drawable-xhdpi/collectall.dtc";
            }
            if (!LockFileUtil.isFileExits(resPath)) {
                resPath = BASE_THEME_DIANXIN + "/" + theme + "/wallpaper/drawable-hdpi/wallpaper.b";
            }
            if (!LockFileUtil.isFileExits(resPath)) {
                resPath = BASE_THEME_DIANXIN + "/" + theme + "/wallpaper/drawable-hdpi/collectall.dtc";
            }
            wallPaperItem.setPaperOriginal(resPath);
            wallPaperItem.setPreviewPath(path);
            wallPaperItem.setThemeID(theme);
            wallPaperItem.setThemePath(BASE_THEME_DIANXIN + "/" + theme);
            wallPaperItem.setResDir(BASE_THEME_DIANXIN + "/" + theme + "/widget/lockscreen/locktheme/91Lock");
            result.add(wallPaperItem);
            loader.onLoad(index, wallPaperItem);
            index++;
        }
        loader.onFinish(result);
    }

    /**
     * Works like cachesHome91 but decodes from BASE_THEME_DIANXIN. It builds the same path,
     * BASE_CACHES_91HOME/<theme>_cps, so a cached HOME91 thumbnail with the same theme name is
     * returned here unchanged.
     */
    public static String cachesDianxin(Context context, String theme, int pageW, int pageH) {
        String result = null;
        if (theme == null) {
            return result;
        }
        String path = BASE_CACHES_91HOME + "/" + theme + "_cps";
        File cacheFile = new File(path);
        if (!cacheFile.getParentFile().exists()) {
            cacheFile.getParentFile().mkdirs();
        }

        if (cacheFile.exists()) {
            result = cacheFile.getPath();
        } else {
            result = getSmallPaper91OrDianXin(pageW, pageH, context, BASE_THEME_DIANXIN, theme, path);
        }
        return result;
    }

    /**
     * Reports each theme from listZns as a ZNS item. PaperOriginal is the background file and
     * PreviewPath a "_cps" thumbnail, which PwdBitmapUtil.getSmallImage makes when it is missing
     * or empty. Items arrive in HashMap key order, which is unspecified, and a theme whose
     * background has gone since listZns ran is skipped without using an index.
     */
    public static void getZns(int pageW, int pageH, OnPaperLodingListener<WallPaperItem> loader) {
        List<WallPaperItem> result = new ArrayList<WallPaperItem>();
        HashMap<String, String> themeMap = listZns();

        int index = 0;
        for (String path : themeMap.keySet()) {
            String bg = themeMap.get(path) + BASE_BG_PATH_ZNS_JPG;
            if (!new File(bg).exists()) {
                bg = themeMap.get(path) + BASE_BG_PATH_ZNS_PNG;
            }

            if (LockFileUtil.isFileExits(bg)) {
                LockFileUtil.createDir(BASE_CACHES_ZNS);
                // The cache is named by folder name only; listZns decides which root's theme a
                // duplicated name refers to.
                String cache = BASE_CACHES_ZNS + "/" + path + "_cps";
                if (!new File(cache).exists() || new File(cache).length() == 0) {
                    PwdBitmapUtil.getSmallImage(bg, cache, pageW, pageH);
                }

                WallPaperItem wallPaperItem = new WallPaperItem();

                wallPaperItem.setPaperType(WallPaperType.ZNS);
                wallPaperItem.setPaperOriginal(bg);
                wallPaperItem.setPreviewPath(cache);
                wallPaperItem.setThemeID(path);
                wallPaperItem.setResDir(themeMap.get(path) + "/widget/lockscreen/locktheme/91Lock");

                result.add(wallPaperItem);
                loader.onLoad(index, wallPaperItem);
                index++;
            }
        }

        loader.onFinish(result);
    }

    /**
     * Returns the names of non-folder entries directly under basepath, in listFiles order, which
     * is unspecified. A missing path or a plain file gives an empty list.
     */
    public static List<String> getAllExistsFileNames(String basepath) {
        List<String> files = new ArrayList<String>();
        File baseFile = new File(basepath);
        if (basepath != null && baseFile.exists() && baseFile.isDirectory()) {
            File[] fileArray = baseFile.listFiles();
            if (fileArray != null) {
                for (File wallpaper : fileArray) {
                    if (!wallpaper.isDirectory()) {
                        files.add(wallpaper.getName());
                    }
                }
            }
        }
        return files;
    }

    /**
     * Returns the names of the subfolders of basepath; a missing or unreadable basepath makes
     * listFiles return null, so the list is empty. For BASE_THEME_91HOME and BASE_THEME_DIANXIN
     * only folders holding a wallpaper candidate are kept. The test is exact string equality, so
     * the same folder spelled another way is not filtered.
     */
    public static List<String> getExistsDir(String basepath) {
        List<String> files = new ArrayList<String>();
        if (basepath != null) {

            File[] fileArray = new File(basepath).listFiles();

            if (fileArray != null) {
                for (File wallpaper : fileArray) {
                    if (wallpaper.isDirectory()) {
                        if (BASE_THEME_91HOME.equals(basepath) || BASE_THEME_DIANXIN.equals(basepath)) {
                            String path = getHome91OrDianxinPaperPath(wallpaper.getPath());
                            if (path != null) {
                                files.add(wallpaper.getName());
                            }
                        } else {
                            files.add(wallpaper.getName());
                        }
                    }
                }
            }
        }
        return files;
    }

    /**
     * Deletes the "/wallpaper" full-size folders of HOME91/DIANXIN, VLOCKER and MOXIU on a worker
     * thread through LockThreadUtil.executeMore. It returns before the deletion finishes, so
     * callers cannot assume the folders are gone when it returns.
     */
    public static void clearLargePaper() {
        LockThreadUtil.executeMore(new Runnable() {

            @Override
            public void run() {
                LockFileUtil.delFolder(BASE_CACHES_91HOME + "/wallpaper");
                LockFileUtil.delFolder(BASE_CACHES_VLOCK + "/wallpaper");
                LockFileUtil.delFolder(BASE_CACHES_MOXIU + "/wallpaper");
            }
        });

    }

    /**
     * Same asynchronous pattern for the "/theme" folders that createRes writes and for the user
     * DIY background and icon folders.
     */
    public static void clearThemeFiles() {
        LockThreadUtil.executeMore(new Runnable() {

            @Override
            public void run() {
                LockFileUtil.delFolder(BASE_CACHES_91HOME + "/theme");
                LockFileUtil.delFolder(BASE_CACHES_VLOCK + "/theme");
                LockFileUtil.delFolder(BASE_CACHES_MOXIU + "/theme");
                LockFileUtil.delFolder(BASE_CACHES_ZNS + "/theme");

                LockFileUtil.delAllFile(BASE_CACHES_USER_DIY_BG_PATH);
                LockFileUtil.delAllFile(BASE_CACHES_USER_DIY_ICON_PATH);
            }
        });

    }

    /**
     * Copies the chosen item's resources into its source's "/theme" cache and points the item at
     * them; a null item is ignored. For MOXIU, HOME91 and DIANXIN the "/theme" folder is removed
     * and recreated, a full-size JPEG is made under "/wallpaper" and copied to "/theme/<themeId>",
     * and that "/wallpaper" folder is then deleted. HOME91 and DIANXIN share
     * BASE_CACHES_91HOME/theme, so applying one clears the other. For VLOCKER the archive is
     * extracted and single assets are copied.
     */
    public static void createRes(Context context, WallPaperItem wallPaperItem) {
        if (wallPaperItem == null) {
            return;
        }
        if (WallPaperType.MOXIU.equals(wallPaperItem.getPaperType())) {
            String cachePath = BASE_CACHES_MOXIU + "/theme";
            if (new File(cachePath).exists()) {
                LockFileUtil.delFolder(cachePath);
            }
            LockFileUtil.createDir(cachePath);
            // getPaperOriginal is read here as the source file; below, it is replaced by the copy
            // under "/theme".
            String path = getMoxiu(context, wallPaperItem.getPaperOriginal(), wallPaperItem.getThemeID());
            if (path == null) {
                return;
            }
            LockFileUtil.copyfile(new File(path), new File(cachePath + "/" + wallPaperItem.getThemeID()), true);
            // The parent of the full-size copy is the whole "/wallpaper" folder, so every other
            // cached full-size paper of this source is deleted too.
            LockFileUtil.delFolder(new File(path).getParent());
            wallPaperItem.setPaperOriginal(cachePath + "/" + wallPaperItem.getThemeID());
        } else if (WallPaperType.HOME91.equals(wallPaperItem.getPaperType())) {
            String cachePath = BASE_CACHES_91HOME + "/theme";
            if (new File(cachePath).exists()) {
                LockFileUtil.delFolder(cachePath);
            }
            LockFileUtil.createDir(cachePath);
            String path = getHome91(context, wallPaperItem.getPaperOriginal(), wallPaperItem.getThemeID());
            if (path == null) {
                return;
            }
            LockFileUtil.copyfile(new File(path), new File(cachePath + "/" + wallPaperItem.getThemeID()), true);
            LockFileUtil.delFolder(new File(path).getParent());
            wallPaperItem.setPaperOriginal(cachePath + "/" + wallPaperItem.getThemeID());
        } else if (WallPaperType.DIANXIN.equals(wallPaperItem.getPaperType())) {
            String cachePath = BASE_CACHES_91HOME + "/theme";
            if (new File(cachePath).exists()) {
                LockFileUtil.delFolder(cachePath);
            }
            LockFileUtil.createDir(cachePath);
            String path = getHomeDianxin(context, wallPaperItem.getPaperOriginal(), wallPaperItem.getThemeID());
            if (path == null) {
                return;
            }
            LockFileUtil.copyfile(new File(path), new File(cachePath + "/" + wallPaperItem.getThemeID()), true);
            LockFileUtil.delFolder(new File(path).getParent());
            wallPaperItem.setPaperOriginal(cachePath + "/" + wallPaperItem.getThemeID());
        } else if (WallPaperType.VLOCKER.equals(wallPaperItem.getPaperType())) {
            // Each VLOCKER theme gets its own subfolder, and this branch does not empty it before
            // copying.
            String cachePath = BASE_CACHES_VLOCK + "/theme/" + wallPaperItem.getThemeID();

            String zipPath = "";
            try {
                File f = new File(BASE_THEME_VLOCK + "/" + wallPaperItem.getThemeID());
                if (!f.exists()) {
                    return;
                }
                // Same time-based naming of the temporary folder as in getVlocker.
                long time = System.currentTimeMillis();
                zipPath = BASE_THEME_VLOCK + "/" + time + "_zip";
                if (new File(zipPath).exists()) {
                    Random r = new Random();
                    long time2 = time + r.nextLong();
                    zipPath = BASE_THEME_VLOCK + "/" + time2 + "_zip";
                }
                ZipCopyRecommendThemeUtils.upZipFile(f, zipPath);

                // Every asset below is optional: only the ones present are copied under a fixed
                // ".cps" name and set their field, so a missing asset leaves the item's earlier
                // value in place.
                String bgPath = zipPath + "/assets/xhdpi/l_widget_wallpaper.jpg";
                if (new File(bgPath).exists()) {
                    String target = cachePath + "/bg.cps";
                    LockFileUtil.copyfile(new File(bgPath), new File(target), false);
                    wallPaperItem.setPaperOriginal(target);
                }

                String widgetControlPath = zipPath + "/assets/widgetcontrol.xml";
                if (new File(widgetControlPath).exists()) {
                    String target = cachePath + "/time_config.cps";
                    LockFileUtil.copyfile(new File(widgetControlPath), new File(target), false);
                }

                String bgTime = zipPath + "/assets/xhdpi/l_widget_bg.png";
                if (new File(bgTime).exists()) {
                    String target = cachePath + "/time_bg.cps";
                    LockFileUtil.copyfile(new File(bgTime), new File(target), false);
                }

                String bgBtn = zipPath + "/assets/xhdpi/l_widget_num_bg.png";
                if (new File(bgBtn).exists()) {
                    String target = cachePath + "/btn_normal.cps";
                    LockFileUtil.copyfile(new File(bgBtn), new File(target), false);
                    wallPaperItem.setBtnNormal(target);
                }

                String bgPressed = zipPath + "/assets/xhdpi/l_widget_num_selected.png";
                if (new File(bgPressed).exists()) {
                    String target = cachePath + "/btn_pressed.cps";
                    LockFileUtil.copyfile(new File(bgPressed), new File(target), false);
                    wallPaperItem.setBtnPressed(target);
                }

                String bgChoose = zipPath + "/assets/xhdpi/l_widget_bank_selected.png";
                if (new File(bgChoose).exists()) {
                    // The centre pixel of the selected-dot image becomes the item's point colour;
                    // see getDrawableColor.
                    int pointColor = getDrawableColor(bgChoose);
                    wallPaperItem.setPointColor(pointColor);
                }

                File fonts = new File(zipPath + "/assets/fonts");
                // Only the first entry of assets/fonts, in listFiles order, is copied as
                // fonts.ttf.
                if (fonts.exists() && fonts.isDirectory() && fonts.listFiles().length != 0) {
                    String fontPath = fonts.listFiles()[0].getPath();
                    if (new File(fontPath).exists()) {
                        String target = cachePath + "/fonts.ttf";
                        LockFileUtil.copyfile(new File(fontPath), new File(target), false);
                        wallPaperItem.setFontPath(target);
                    }
                }
                LockFileUtil.delFolder(zipPath);
            } catch (Exception e) {
                e.printStackTrace();
                // The temporary folder is also removed on failure, while files already copied stay
                // in the theme cache.
                LockFileUtil.delFolder(zipPath);
            }
        }
    }

    // Crops the centre of the bitmap to the page's aspect ratio
    public static Bitmap getBitmapCenter(BitmapDrawable d, int pageW, int pageH) {
        Bitmap bmp = d.getBitmap();
        Paint paint = d.getPaint();
        Bitmap result = null;
        if (bmp != null) {
            int oldH = bmp.getHeight();
            int oldW = bmp.getWidth();

            // An image smaller than the page on both edges is returned uncropped; the result is
            // then the drawable's own bitmap.
            if (oldH < pageH && oldW < pageW) {
                return bmp;
            }

            // newW x newH is the largest window with the page's aspect ratio that fits inside the
            // image; integer and float truncation make that ratio approximate.
            int newW;
            int newH;
            if (pageW < oldW) {
                // Both edges exceed the page. With old 1080x1920 and page 540x800: multiH = 2.4,
                // multiW = 2.0, tempW = 2.4 * 540 = 1296 > 1080, so full width is kept, newW =
                // 1080 and newH = 2.0 * 800 = 1600.
                if (pageH < oldH) {
                    float multiH = (float) oldH / (float) pageH;
                    float multiW = (float) oldW / (float) pageW;
                    float tempW = multiH * (float) pageW;
                    if (tempW > oldW) {
                        newW = oldW;
                        newH = (int) (multiW * pageH);
                    } else {
                        newW = (int) (multiH * pageW);
                        newH = oldH;
                    }
                } else {
                    // Only the width exceeds the page: the full height is kept and the width
                    // follows the ratio. For old 1200x400 and page 800x500, newW = 800 * 400 / 500
                    // = 640.
                    newW = pageW * oldH / pageH;
                    newH = oldH;
                }
            } else {
                if (pageH < oldH) {
                    // Only the height exceeds the page: the full width is kept. For old 400x1200
                    // and page 500x800, newH = 800 * 400 / 500 = 640.
                    newW = oldW;
                    newH = pageH * oldW / pageW;
                } else {
                    // Reached when neither edge exceeds the page but at least one equals it. For
                    // old 540x800 and page 540x900: multiW = 1.0, tempH = 900 > 800, so newH = 800
                    // and newW = (int) (0.888... * 540) = 480.
                    float multiH = (float) oldH / (float) pageH;
                    float multiW = (float) oldW / (float) pageW;
                    float tempH = multiW * pageH;
                    if (tempH > oldH) {
                        newW = (int) (multiH * pageW);
                        newH = oldH;
                    } else {
                        newW = oldW;
                        newH = (int) (multiW * pageH);
                    }
                }
            }
            result = Bitmap.createBitmap(newW, newH, Bitmap.Config.ARGB_8888);
            Canvas cas = new Canvas(result);
            Rect src = new Rect();
            Rect dst = new Rect();
            // The source window is centred. For old 1080x1920 and a 1080x1600 window, src runs
            // from top 160 to bottom 1760 and from left 0 to right 1080, and it is copied 1:1 into
            // dst.
            src.top = oldH / 2 - newH / 2;
            src.bottom = src.top + newH;
            src.left = oldW / 2 - newW / 2;
            src.right = src.left + newW;

            dst.top = 0;
            dst.bottom = newH;
            dst.left = 0;
            dst.right = newW;
            cas.drawBitmap(bmp, src, dst, paint);
        }
        // Null only when the drawable holds no bitmap.
        return result;
    }
}
