/*
 * Loads images as Drawables from http URLs, which are downloaded once to a local file whose path
 * HiLauncherThemeGlobal.url2path derives, from local file paths, or from "drawable:" resource
 * names, optionally through a reduced copy kept on disk and reused. The public instance loaders
 * share imageCache, a map of weak references guarded by its own lock: a live entry is returned at
 * once, otherwise they return null, run the static loader on the thread pool, store the result and
 * post it through a Handler made on the calling thread to the ImageCallback.
 */
package com.baidu.screenlock.core.common.manager;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.baidu.screenlock.core.common.constants.CommonPaths;
import com.baidu.screenlock.core.common.constants.LockCommonGlobal;
import com.baidu.screenlock.core.common.util.BitmapUtil;
import com.baidu.screenlock.core.theme.util.HiLauncherThemeGlobal;
import com.nd.hilauncherdev.kitset.util.LockFileUtil;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AsyncImageLoader {

    /**
     * Cached pool: each cache miss submits one task and idle threads are reused or new ones
     * started, so concurrent loads do not wait behind each other.
     */
    private ExecutorService executorService = Executors.newCachedThreadPool();
    // 加载图片大小，false原图，true缩略图
    private boolean isLoadSmallModule = false;
    // 是否加载png格式图片
    private boolean mLoadPng = false;
    /**
     * About one third; any scale above zero makes the loader build and reuse a reduced copy
     * instead of decoding the full file.
     */
    private static final float IMAGE_DEFAULT_SCALE = 0.33333334f;
    /**
     * Format handed to BitmapUtil.getSmallImage when writing reduced copies; the path through the
     * static loadImageFromUrl(String, boolean) always uses JPEG instead.
     */
    Bitmap.CompressFormat mFormat = Bitmap.CompressFormat.JPEG;

    public AsyncImageLoader() {
    }

    public AsyncImageLoader(boolean isLoadSmallModule) {
        this.isLoadSmallModule = isLoadSmallModule;
    }

    /**
     * A null format keeps the JPEG default.
     */
    public AsyncImageLoader(boolean isLoadSmallModule, Bitmap.CompressFormat format) {
        this.isLoadSmallModule = isLoadSmallModule;
        if (format != null) {
            mFormat = format;
        }
    }

    public void setLoadSmallModule(boolean isLoadSmallModule) {
        this.isLoadSmallModule = isLoadSmallModule;
    }

    public void setLoadPng(boolean loadPng) {
        this.mLoadPng = loadPng;
    }

    /**
     * The cache key is the URL plus "_pre" when loadSmall is set, so reduced and full images of
     * one URL get separate entries; e.g. "a.jpg" with loadSmall looks up "a.jpg_pre".
     */
    public Drawable loadPreViewDrawable(final String imageUrl, final String cachePath, final boolean loadSmall, final ImageCallback imageCallback) {
        String tempUrl = imageUrl;
        if (loadSmall && imageUrl != null) {
            tempUrl = imageUrl + "_pre";
        }
        // Reads and writes take the imageCache lock because pool threads store results into the
        // same map.
        synchronized (imageCache) {
            if (imageCache.containsKey(tempUrl)) {
                Drawable drawable = imageCache.get(tempUrl).get();
                if (drawable != null) {
                    return drawable;
                }
            }
        }
        final String cacheKey = tempUrl;
        // Handler() binds to the Looper of the calling thread, so these loaders must be called
        // from a thread that has one, and imageLoaded then runs on that thread rather than on a
        // pool thread.
        final Handler handler = new Handler() {
            public void handleMessage(Message message) {
                imageCallback.imageLoaded((Drawable) message.obj, imageUrl);
            }
        };
        Thread thread = new Thread() {
            @Override
            public void run() {
                try {
                    // 加载缩略图时按默认比例缩放，否则不缩放
                    float scale = 0.0f;
                    if (loadSmall) {
                        scale = IMAGE_DEFAULT_SCALE;
                    }
                    // savePath is null here, so downloads land in the default theme cache
                    // directory, while cachePath decides where the reduced copy goes.
                    Drawable drawable = loadImageFromUrl(imageUrl, cachePath, null, scale, mFormat);
                    // URLs containing "ios8_preview" are never cached in memory, so every request
                    // for them reloads from disk or network.
                    if (!imageUrl.contains("ios8_preview")) {
                        synchronized (imageCache) {
                            // A null result is stored too; its reference reads null, so the next
                            // call misses and retries.
                            imageCache.put(cacheKey, new WeakReference<Drawable>(drawable));
                        }
                    }
                    Message message = handler.obtainMessage(0, drawable);
                    handler.sendMessage(message);
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        };
        executorService.execute(thread);
        // Null means the image is not in memory yet; the drawable arrives only through
        // imageCallback.
        return null;
    }

    /**
     * General asynchronous form: a positive scale appends "_pre" to the key, and refresh drops any
     * in-memory entry so the image is decoded again, though files already on disk are reused;
     * downLoadPath chooses where a downloaded original is saved.
     */
    public Drawable loadDrawable(final String imageUrl, float scale, final String cachePath, final String downLoadPath, final boolean refresh, final ImageCallback imageCallback) {
        final String cacheKey = (scale > 0 && imageUrl != null) ? imageUrl + "_pre" : imageUrl;
        synchronized (imageCache) {
            if (imageCache.containsKey(cacheKey)) {
                if (refresh) {
                    imageCache.remove(cacheKey);
                } else {
                    WeakReference<Drawable> reference = imageCache.get(cacheKey);
                    Drawable drawable = reference.get();
                    if (drawable != null) {
                        return drawable;
                    }
                }
            }
        }
        final Handler handler = new Handler() {
            public void handleMessage(Message message) {
                imageCallback.imageLoaded((Drawable) message.obj, imageUrl);
            }
        };
        Thread thread = new Thread() {
            public void run() {
                try {
                    Drawable drawable = loadImageFromUrl(imageUrl, cachePath, downLoadPath, scale, mFormat);
                    if (!imageUrl.contains("ios8_preview")) {
                        synchronized (imageCache) {
                            imageCache.put(cacheKey, new WeakReference<Drawable>(drawable));
                        }
                    }
                    Message message = handler.obtainMessage(0, drawable);
                    handler.sendMessage(message);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        this.executorService.execute(thread);
        return null;
    }

    /**
     * Maps loadSmall to the default one-third scale or to 0, meaning no reduction, and delegates.
     */
    public Drawable loadDrawable(final String imageUrl, final boolean loadSmall, final String cachePath, final String downLoadPath, final boolean refresh, final ImageCallback imageCallback) {
        float scale = 0.0f;
        if (loadSmall) {
            scale = IMAGE_DEFAULT_SCALE;
        }
        return loadDrawable(imageUrl, scale, cachePath, downLoadPath, refresh, imageCallback);
    }

    /**
     * Keys on the raw URL even when isLoadSmallModule is set, and loads through the static path,
     * so no cache directory is used and reduced copies are JPEG files ending in "_cps" beside the
     * original.
     */
    public Drawable loadDrawable(final String imageUrl, final boolean refresh, final ImageCallback imageCallback) {
        synchronized (imageCache) {
            if (imageCache.containsKey(imageUrl)) {
                if (refresh) {
                    imageCache.remove(imageUrl);
                } else {
                    WeakReference<Drawable> reference = imageCache.get(imageUrl);
                    Drawable drawable = reference.get();
                    if (drawable != null) {
                        return drawable;
                    }
                }
            }
        }
        final Handler handler = new Handler() {
            public void handleMessage(Message message) {
                imageCallback.imageLoaded((Drawable) message.obj, imageUrl);
            }
        };
        Thread thread = new Thread() {
            public void run() {
                try {
                    Drawable drawable = loadImageFromUrl(imageUrl, isLoadSmallModule);
                    if (!imageUrl.contains("ios8_preview")) {
                        synchronized (imageCache) {
                            imageCache.put(imageUrl, new WeakReference<Drawable>(drawable));
                        }
                    }
                    Message message = handler.obtainMessage(0, drawable);
                    handler.sendMessage(message);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        this.executorService.execute(thread);
        return null;
    }

    /**
     * Same as passing a null save path, which falls back to the default directory.
     */
    public Drawable loadDrawable(String imageUrl, ImageCallback imageCallback) {
        return loadDrawable(imageUrl, null, imageCallback);
    }

    /**
     * Keys on the raw URL, so one entry serves whichever size was loaded first; whether a reduced
     * copy is made depends on isLoadSmallModule when the task runs, not when it was submitted.
     */
    public Drawable loadDrawable(final String imageUrl, final String urlSavePath, final ImageCallback imageCallback) {
        synchronized (imageCache) {
            if (imageCache.containsKey(imageUrl)) {
                try {
                    WeakReference<Drawable> reference = imageCache.get(imageUrl);
                    Drawable drawable = reference.get();
                    if (drawable != null) {
                        return drawable;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        final Handler handler = new Handler() {
            public void handleMessage(Message message) {
                imageCallback.imageLoaded((Drawable) message.obj, imageUrl);
            }
        };
        Thread thread = new Thread() {
            public void run() {
                try {
                    // 若加载缩略图，按默认比例缩放，否则不缩放
                    float scale = 0.0f;
                    if (isLoadSmallModule) {
                        scale = 0.33333334f;
                    }
                    Drawable drawable = loadImageFromUrl(imageUrl, null, urlSavePath, scale, mFormat);
                    if (!imageUrl.contains("ios8_preview")) {
                        synchronized (imageCache) {
                            imageCache.put(imageUrl, new WeakReference<Drawable>(drawable));
                        }
                    }
                    Message message = handler.obtainMessage(0, drawable);
                    handler.sendMessage(message);
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        };
        this.executorService.execute(thread);
        return null;
    }

    /**
     * Returns true for null or non-http URLs, treating them as local; for http URLs reports
     * whether the mapped file exists under savePath, or the default theme cache when blank,
     * creating a given directory as a side effect.
     */
    public static boolean isUrlCacheExist(String url, String savePath) {
        if ((url != null) && (url.toLowerCase().startsWith("http"))) {
            if ((savePath == null) || (savePath.trim().equals(""))) {
                savePath = CommonPaths.CACHES_HOME_MARKET_THEME;
            } else {
                File dir = new File(savePath);
                if (!dir.exists()) {
                    dir.mkdirs();
                }
            }
            String path = HiLauncherThemeGlobal.url2path(url, savePath);
            File file = new File(path);
            return file.exists();
        }
        return true;
    }

    public static Drawable loadImageFromUrl(String url) {
        return loadImageFromUrl(url, false);
    }

    public static Drawable loadImageFromUrl(String url, boolean loadSmall) {
        float scale = 0.0f;
        if (loadSmall) {
            scale = IMAGE_DEFAULT_SCALE;
        }
        return loadImageFromUrl(url, null, null, scale, Bitmap.CompressFormat.JPEG);
    }

    /**
     * Runs on pool threads for the async loaders; returns null when a download fails, when
     * decoding fails, or after OutOfMemoryError or any other exception.
     */
    private static Drawable loadImageFromUrl(String url, String cachePath, String savePath, float scale, Bitmap.CompressFormat format) {
        if ((savePath == null) || (savePath.trim().equals(""))) {
            savePath = CommonPaths.CACHES_HOME_MARKET_THEME;
        }

        Drawable drawable = null;
        try {
            String localPath = url;
            // 网络图片：本地不存在时下载，下载失败则返回null
            if ((url != null) && (url.toLowerCase().startsWith("http"))) {
                File saveDir = new File(savePath);
                if (!saveDir.exists()) {
                    saveDir.mkdirs();
                }
                // 转换路径
                localPath = HiLauncherThemeGlobal.url2path(url, savePath);
                File localFile = new File(localPath);
                // Downloads only when no file exists yet, so an earlier download is reused across
                // calls and instances.
                if (!localFile.exists()) {
                    HiLauncherThemeGlobal.createDefaultDir();
                    // 此方法将服务器资源下载到本地
                    if (!HiLauncherThemeGlobal.downloadImageByURL(url, localPath)) {
                        return null;
                    }
                }
            }
            String drawableStr = url;
            // 去掉前缀，得到图片名称
            if ((drawableStr == null ? "" : drawableStr).startsWith("drawable:")) {
                // Everything after the last colon is the resource name, e.g. "drawable:lock_bg"
                // gives "lock_bg", looked up in the application package.
                int i = url.lastIndexOf(":");
                String drawableName = url.substring(i + 1);
                drawable = getDrawableByResName(drawableName);
                Log.e("AsyncImageLoader", "url=" + url);
            } else {
                // 得到等比例缩放的小图
                String picPath = localPath;
                // With a positive scale the reduced copy defaults to the local path plus "_cps";
                // with a cachePath it is instead the combined path of cachePath and the file name
                // plus "_pre", e.g. "a.jpg_pre" inside that directory.
                if (scale > 0) {
                    // 缓存图
                    String cachePicPath = localPath + "_cps";
                    // 指定了缓存目录则存放在该目录下
                    if (cachePath != null && !cachePath.trim().equals("")) {
                        File picFile = new File(localPath);
                        File cacheDir = new File(cachePath);
                        if (!cacheDir.exists()) {
                            cacheDir.mkdirs();
                        }
                        if (picFile != null) {
                            cachePicPath = LockFileUtil.getCombinedPath(cachePath, picFile.getName() + "_pre");
                        }
                    }
                    // 如果已缓存，就用缓存
                    if (!new File(cachePicPath).exists()) {
                        // The copy is generated only when missing, so an existing reduced file is
                        // reused as is on later calls.
                        BitmapUtil.getSmallImage(localPath, cachePicPath, scale, format);
                    }
                    picPath = cachePicPath;

                }
                drawable = Drawable.createFromPath(picPath);
                // localPath now names the file actually decoded, so a failed decode deletes that
                // file below.
                localPath = picPath;
            }
            if (drawable != null) {
                return drawable;
            }
            // 图片无法解析，删除损坏的文件
            Log.e("AsyncImageLoader", "图片文件被损坏 null  path=" + localPath + ";url=" + url);
            // Files for "ios8_preview" URLs are kept even when they fail to decode.
            if (!localPath.contains("ios8_preview")) {
                LockFileUtil.delFile(localPath);
                // A broken "_cps" copy of a downloaded image also removes the original, found by
                // cutting the path at "_cps", so both are fetched and rebuilt on the next request;
                // copies ending in "_pre" leave the original in place.
                if (localPath.endsWith("_cps") && url.toLowerCase().startsWith("http")) {
                    // 连着删掉原图
                    LockFileUtil.delFile(localPath.substring(0, localPath.indexOf("_cps")));
                }
            }

        } catch (OutOfMemoryError error) {
            // Catching the error keeps the pool thread alive; the method returns null and the
            // callback receives null.
            Log.e("AsyncImageLoader", "Out of memory", error);
            System.gc();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return drawable;
    }

    /**
     * 处理异步加载图片结果
     */
    public interface ImageCallback {
        /**
         * Receives the drawable, or null on failure, with the URL as the caller passed it, without
         * any "_pre" suffix.
         */
        public void imageLoaded(Drawable drawable, String imageUrl);
    }

    /**
     * 存放已加载
     */
    public HashMap<String, WeakReference<Drawable>> imageCache = new HashMap<String, WeakReference<Drawable>>();

    /**
     * 清除已经加载过的图片
     */
    public void releaseImageCache() {
        // Detaching callbacks stops live drawables from calling back into views they were drawn
        // in; the map is then emptied so every later request misses and reloads.
        if (imageCache != null) {
            synchronized (imageCache) {
                Iterator<WeakReference<Drawable>> iterator = imageCache.values().iterator();
                while (iterator.hasNext()) {
                    WeakReference<Drawable> ref = iterator.next();
                    Drawable drawable = ref.get();
                    if (drawable != null) {
                        drawable.setCallback(null);
                    }
                }
                imageCache.clear();
            }
        }

    }

    /**
     * getIdentifier returns 0 for an unknown name and getDrawable then throws, which is caught
     * here, so unknown names and a missing application context both yield null.
     */
    public static Drawable getDrawableByResName(String resName) {
        try {
            Context context = LockCommonGlobal.getApplicationContext();
            if (context == null) {
                return null;
            }
            Resources resources = context.getResources();
            return resources.getDrawable(resources.getIdentifier(resName, "drawable", context.getPackageName()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Fetches without decoding: true when the mapped file already exists or the download succeeds,
     * false for null or non-http URLs; savePath goes to url2path as given, with no default and no
     * directory creation.
     */
    public static boolean downImgFile(String url, String savePath) {
        boolean ret = false;
        if ((url != null) && (url.toLowerCase().startsWith("http"))) {
            // 转换路径
            String path = HiLauncherThemeGlobal.url2path(url, savePath);
            File file = new File(path);
            if (!file.exists()) {
                HiLauncherThemeGlobal.createDefaultDir();
                // 此方法将服务器资源下载到本地
                ret = HiLauncherThemeGlobal.downloadImageByURL(url, path);
            } else {
                ret = true;
            }
        }
        return ret;
    }
}
