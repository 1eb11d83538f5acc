/*
 * Installs bundled lock themes from the app's assets onto external storage and lists installed
 * themes from a theme folder. copyTheme copies each entry of an asset folder to a temporary
 * archive, unzips it into a folder of the same name and deletes the archive. copyOldLock copies
 * one bundled archive into a theme directory. loadThemeSkinFromSdcard turns each subfolder into a
 * LockItem through getLockDetail, which reads theme_name and theme_type through ThemeReadResource,
 * and keeps one item per theme name. Both copy methods do nothing unless external storage is
 * mounted.
 */
package com.baidu.screenlock.theme;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Environment;

import com.baidu.screenlock.core.common.constants.CommonPaths;
import com.baidu.screenlock.core.common.model.LockItem;
import com.baidu.screenlock.core.common.util.CompratorByLastModified;
import com.baidu.screenlock.core.common.util.ZipCopyRecommendThemeUtils;
import com.baidu.screenlock.util.LockUtil;
import com.nd.hilauncherdev.kitset.util.LockFileUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

/**
 * 拷贝推荐锁屏到v6文件夹，并读取v4文件夹中的锁屏
 *
 */
public class CopyRecommendTheme {
    /**
     * Asset folder whose entries copyTheme installs; each entry name becomes a folder under
     * ThemeV6Dir.
     */
    private static final String RecommendThemeV6Dir = "recommendthemeV6";
    private static final String ThemeV4Dir = CommonPaths.BASE_THEMEV4;
    private static final String ThemeV6Dir = LockUtil.BASE_THEMEV6_CHARACTER;

    public static void copyTheme(Context context) {
        if (!android.os.Environment.getExternalStorageState().equals(
                android.os.Environment.MEDIA_MOUNTED)) {
            return;
        }
        // 获得assets资源管理器
        AssetManager assetMg = context.getAssets();

        File v6dir = new File(ThemeV6Dir);
        if (!v6dir.exists()) {
            v6dir.mkdirs();
        }

        try {
            String[] fileNames = assetMg.list(RecommendThemeV6Dir);
            for (String FileName : fileNames) {
                InputStream is = assetMg.open(RecommendThemeV6Dir + "/" + FileName);
                // An existing target folder is deleted and recreated, so each install unpacks into
                // an empty folder.
                File f_apt = new File(ThemeV6Dir + "/" + FileName);
                if (f_apt.exists()) {
                    LockFileUtil.delFolder(ThemeV6Dir + "/" + FileName);
                }
                f_apt.mkdirs();
                // The archive is written beside its folder with "theme" appended: asset "abc"
                // becomes archive "abctheme", which is unzipped into folder "abc".
                copyFile(is, ThemeV6Dir, FileName + "theme");

                File file = new File(ThemeV6Dir + "/" + FileName + "theme");
                // The archive is unzipped and deleted only if copyFile created it; otherwise the
                // folder stays empty.
                if (file.exists()) {
                    ZipCopyRecommendThemeUtils.upZipFile(file, ThemeV6Dir + "/" + FileName);
                    file.delete();
                }


            }
        } catch (Exception e) {
            // One try covers the whole loop, so an exception on one asset skips all the assets
            // after it.
            e.printStackTrace();
        }
    }

    public static void copyOldLock(Context context) {
        // sd卡存在
        if (!android.os.Environment.getExternalStorageState().equals(
                android.os.Environment.MEDIA_MOUNTED)) {
            return;
        }
        // 获得assets资源管理器
        AssetManager assetMg = context.getAssets();
        String path = CommonPaths.getLockThemeDir(1);
        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        try {
            InputStream is = assetMg.open("com.lock.locktheme.old_default.apt");
            // copyFile writes nothing when the file is already there, so an existing copy is never
            // overwritten.
            copyFile(is, path, "com.lock.locktheme.old_default.apt");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Streams the input into backPath/fileName in 1024-byte chunks and closes both streams. It
     * only does this when the target file does not exist yet; otherwise nothing is read or
     * written.
     */
    private static void copyFile(InputStream is, String backPath, String fileName) {

        File file = new File(backPath + "/" + fileName);
        if (!file.exists()) {
            try {
                FileOutputStream fos = new FileOutputStream(file);
                byte[] temps = new byte[1024];
                int i = 0;
                while ((i = is.read(temps)) != -1) {
                    fos.write(temps, 0, i);
                }
                fos.flush();
                fos.close();
                is.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     *
     * Description:检查sd卡中是否有锁屏
     */
    public static ArrayList<LockItem> loadThemeSkinFromSdcard(Context mContext) {
        // Maps theme name to itself. It is used only to spot a name that was already added, so the
        // first folder in sorted order wins.
        HashMap<String, String> repeatfilter = new HashMap<String, String>();
        ArrayList<LockItem> results = new ArrayList<LockItem>();
        File file = new File(ThemeV4Dir);
        if (file.exists() && file.isDirectory()) {
            File[] fileArray = file.listFiles();
            if (fileArray == null) {
                return results;
            }
            // The order set by CompratorByLastModified decides which folder is kept when two
            // themes share a name.
            Arrays.sort(fileArray, new CompratorByLastModified());
            for (File cFile : fileArray) {
                if (cFile.isDirectory()) {
                    LockItem skinItem = getLockDetail(mContext, cFile);
                    if (skinItem != null) {
                        // resName is never null here because getLockDetail rejects null and empty
                        // names.
                        String filterKey = skinItem.resName + "";
                        if (repeatfilter.get(filterKey) == null) {
                            results.add(skinItem);
                            repeatfilter.put(filterKey, filterKey);
                        }
                    }
                }
            }
        }
        return results;
    }

    /**
     * Returns null when the folder has no theme_name, or when its theme_type is not empty,
     * "transparent" or "upglide". It also returns null if an exception occurs before the item is
     * built.
     */
    public static LockItem getLockDetail(Context mContext, File cFile) {
        LockItem lockItem = null;
        try {
            String fileName = cFile.getName();

            String skinResPath = cFile.getAbsolutePath();

            String theme_name = ThemeReadResource.getThemeStringByPath(mContext,
                    skinResPath,
                    "theme_name");

            // getThemeStringByPath falls back to the app's own string resource of the same name,
            // so theme_type can come from the app when the folder lacks it.
            String theme_type = ThemeReadResource.getThemeStringByPath(mContext,
                    skinResPath,
                    "theme_type");

            if (theme_name == null || "".equals(theme_name)) {
                return null;
            }

            // Only these three type values are accepted; the empty branch lets them fall through
            // to building the item.
            if ("".equals(theme_type)
                    || "transparent".equals(theme_type) || "upglide".equals(theme_type)) {

            } else {
                return null;
            }

            lockItem = new LockItem();
            lockItem.resId = fileName;
            lockItem.resName = theme_name;
            // The preview is expected at preview.b inside the theme folder.
            lockItem.previewUrl = skinResPath + "/" + "preview.b";
            lockItem.themeSkinType = 4099;
            lockItem.themeSkinAptPath = cFile.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return lockItem;
    }
}
