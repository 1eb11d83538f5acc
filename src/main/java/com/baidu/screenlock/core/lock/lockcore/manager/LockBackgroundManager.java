/*
 * Builds the ordered list of lock-screen background paths and steps through it, loading each image
 * as a drawable for the caller. The list holds URLs parsed from a cached server picture list,
 * followed by .jpg files from finished magazine folders. loadData rebuilds mImagePath off the main
 * thread, then resetCurrentIndex realigns mCurrentIndex with the path persisted under
 * SETTINGS_LOCK_BACKGROUND_CHANGE_INDEX_NEW. loadNextImage and loadPreviousImage preload a usable
 * neighbour into mNextImage, and next() promotes it and persists its path. Every drawable load
 * goes through LoadDrawable on mHandler, with the shared isLoading flag blocking overlapping
 * loads. Static helpers copy the current image into the collection folder under an MD5 name and
 * rate-limit server refreshes.
 */
package com.baidu.screenlock.core.lock.lockcore.manager;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Handler;

import com.baidu.screenlock.LockAPI;
import com.baidu.screenlock.analytics.HiAnalytics;
import com.baidu.screenlock.core.common.constants.CommonPaths;
import com.baidu.screenlock.core.common.integral.MemberintegralNetOptApi;
import com.baidu.screenlock.core.common.manager.AsyncImageLoader;
import com.baidu.screenlock.core.common.manager.NativeInfoManager;
import com.baidu.screenlock.core.common.model.PoPicItem;
import com.baidu.screenlock.core.common.model.PoPicturePlayStyle;
import com.baidu.screenlock.core.common.model.PoPictureUpdate;
import com.baidu.screenlock.core.common.net.CommonNetOptApi;
import com.baidu.screenlock.core.common.net.ServerResult;
import com.baidu.screenlock.core.common.util.DigestUtils;
import com.baidu.screenlock.core.lock.model.bean.LockBackgroundInfo;
import com.baidu.screenlock.core.lock.settings.SettingsConfig;
import com.baidu.screenlock.core.lock.utils.RandomUtil;
import com.baidu.screenlock.core.theme.util.HiLauncherThemeGlobal;
import com.nd.hilauncherdev.kitset.util.LockFileUtil;
import com.nd.hilauncherdev.kitset.util.LockStringUtil;
import com.nd.hilauncherdev.kitset.util.LockTelephoneTool;
import com.nd.hilauncherdev.kitset.util.LockThreadUtil;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONException;

/**
 * Single shared instance, obtained through getInstance(), since the constructor is private.
 */
public class LockBackgroundManager {

    /**
     * Cache directory for network images, used both to test whether a URL is already downloaded
     * and to map a URL to its local file.
     */
    static final String URL_SAVE_PATH = CommonPaths.DIR_WALLPAPER_CHCHANGING_NET;
    final String TAG = LockBackgroundManager.class.getSimpleName();
    final String BACKGROUND_SAVE_FILE_NAME = "LockBackgroundInfo";
    /**
     * Key under which the raw server JSON is kept in the NativeInfoManager store named by
     * BACKGROUND_SAVE_FILE_NAME.
     */
    final String Background_Info_Key = "Background_Info_Key";
    NativeInfoManager mNativeInfoManager;

    /**
     * Receives a LockBackgroundInfo carrying the drawable and its path; loadNextImage passes null
     * when no image can be produced.
     */
    public static interface Callback {
        void onCallback(LockBackgroundInfo image);
    }

    /**
     * Network URLs first, then magazine .jpg paths, possibly shuffled; onPostExecute replaces the
     * contents while holding the instance lock.
     */
    ArrayList<String> mImagePath = new ArrayList<String>();
    AsyncImageLoader mAsyncImageLoader = new AsyncImageLoader(false);
    /**
     * The no-argument Handler binds to the looper of the thread that first calls getInstance(),
     * and every LoadDrawable body runs there.
     */
    Handler mHandler = new Handler();

    /**
     * mCurrentImage is the image on screen and mNextImage the preloaded candidate; the beans hold
     * the description entries looked up by path.
     */
    LockBackgroundInfo mCurrentImage = null;
    LockBackgroundInfo mNextImage = null;
    LockBackPicDescBean mCurBean = null;
    LockBackPicDescBean mNextBean = null;

    /**
     * Index in mImagePath of the current image; the stepping loop starts from it.
     */
    int mCurrentIndex = 0;

    /**
     * Index of the candidate being or already preloaded; next() reads it to find the path it
     * persists.
     */
    int mNextId = 0;

    /**
     * True while a drawable load is pending; loadNextImage and loadPreviousImage then return
     * without invoking their callback.
     */
    boolean isLoading = false;

    private LockBackgroundManager() {
        mNativeInfoManager = new NativeInfoManager(BACKGROUND_SAVE_FILE_NAME);
    }

    static LockBackgroundManager mLockBackgroundManager = null;

    /**
     * Created on first call and reused afterwards.
     */
    public static LockBackgroundManager getInstance() {
        if (mLockBackgroundManager == null) {
            mLockBackgroundManager = new LockBackgroundManager();
        }
        return mLockBackgroundManager;
    }

    /**
     * Starts an asynchronous list reload from the cached JSON (reload false), so this call may
     * still see the old list. When no current image exists, the drawable arrives later through the
     * callback and this method returns null for now.
     */
    public LockBackgroundInfo getCurrentImage(final Context context, final Callback callback) {
        loadData(context, false);
        if (mCurrentImage == null) {
            String path = SettingsConfig.getInstance(context).getString("SETTINGS_LOCK_BACKGROUND_CHANGE_INDEX_NEW", null);
            // The empty branch keeps a persisted path. Index 0 is used only when nothing is
            // persisted and the list is non-empty; with an empty list path stays null, fails
            // isPathAvailable and falls to loadNextImage.
            if (path != null || mImagePath == null || mImagePath.size() <= 0) {
            } else {
                mCurrentIndex = 0;
                path = mImagePath.get(mCurrentIndex);
            }
            if (isPathAvailable(context, path)) {
                final String path1 = path;
                LoadDrawable(path, new Callback() {

                    @Override
                    public void onCallback(LockBackgroundInfo image) {
                        mCurrentImage = image;
                        if (LockBackgroundHelp.LOCK_PICS_DESC_MAP != null) {
                            // Only magazine images have description entries, filled from their
                            // folder descriptors by loadMagazineImage.
                            mCurBean = LockBackgroundHelp.LOCK_PICS_DESC_MAP.get(path1);
                        }
                        if (callback != null) {
                            callback.onCallback(image);
                        }
                    }
                });
            } else {
                loadNextImage(context, false, callback);
            }
        }
        return mCurrentImage;
    }

    /**
     * Promotes the preloaded image to current. The mNextId bound guards against a list that shrank
     * in a reload after the preload. The path rather than the index is persisted, so a shuffle or
     * reload can find it again in resetCurrentIndex.
     */
    public void next(Context context) {
        // On Xiaomi the background only changes once the refresh interval has passed
        if (LockAPI.isXiaomi() && mImagePath.size() > 0 && !isChangeBackgroundForXiaomi(context)) {
            return;
        }
        if (mNextImage != null && mNextId < mImagePath.size()) {
            mCurrentImage = mNextImage;
            mNextImage = null;
            mCurrentIndex = mNextId;
            String path = mImagePath.get(mNextId);
            SettingsConfig.getInstance(context).setString("SETTINGS_LOCK_BACKGROUND_CHANGE_INDEX_NEW", path);
        }
    }

    /**
     * Dropping the preload makes the next loadNextImage call step and load again instead of
     * returning the old candidate.
     */
    public void clear() {
        if (mNextImage != null) {
            mNextImage = null;
        }
    }

    /**
     * Defaults to true; isLoadNetImageDataAvailable refuses network fetches when it is false.
     */
    public boolean isPlaying(Context context) {
        return SettingsConfig.getInstance(context).getBoolean("SETTINGS_LOCK_BACKGROUND_PLAY_FLAG", true);
    }

    public void setPlay(Context context, boolean playing) {
        SettingsConfig.getInstance(context).setBoolean("SETTINGS_LOCK_BACKGROUND_PLAY_FLAG", playing);
    }

    /**
     * Three outcomes: while a load is pending nothing happens and the callback is never called; an
     * existing preload is returned synchronously; otherwise stepping forward runs on a worker
     * thread.
     */
    public void loadNextImage(final Context context, final boolean recycle, final Callback callback) {
        if (isLoading) {
        } else if (mNextImage != null) {
            if (callback != null) {
                callback.onCallback(mNextImage);
            }
        } else {
            LockThreadUtil.executeMore(new Runnable() {

                @Override
                public void run() {
                    try {
                        isLoading = true;
                        // On failure with a non-empty list, the persisted path is cleared and a
                        // network reload (reload true) is started. Because loadData finishes
                        // asynchronously, the path read back is normally the null just written, so
                        // control usually reaches returnFirstImage.
                        if (!loadNextImage(context, false, recycle, callback)) {
                            if (mImagePath.size() != 0) {
                                SettingsConfig.getInstance(context).setString("SETTINGS_LOCK_BACKGROUND_CHANGE_INDEX_NEW", null);
                                loadData(context, true);
                                isLoading = false;
                                String path = SettingsConfig.getInstance(context).getString("SETTINGS_LOCK_BACKGROUND_CHANGE_INDEX_NEW", null);
                                if (path == null) {
                                    // Falls back to index 0 and sets mCurrentImage directly, not
                                    // mNextImage, so the caller receives the first image as the
                                    // current one.
                                    returnFirstImage();
                                } else {
                                    loadNextImage(context, false, recycle, callback);
                                }
                            } else {
                                // An empty list reports failure to the caller with a null image.
                                loadNextImageFaild();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // Same body as the load in getCurrentImage, including the description lookup by
                // path.
                private void returnFirstImage() {
                    if (mImagePath != null && mImagePath.size() > 0) {
                        mCurrentIndex = 0;
                        final String path1 = mImagePath.get(mCurrentIndex);
                        LoadDrawable(path1, new Callback() {

                            @Override
                            public void onCallback(LockBackgroundInfo image) {
                                mCurrentImage = image;
                                if (LockBackgroundHelp.LOCK_PICS_DESC_MAP != null) {
                                    mCurBean = LockBackgroundHelp.LOCK_PICS_DESC_MAP.get(path1);
                                }
                                if (callback != null) {
                                    callback.onCallback(image);
                                }
                            }
                        });
                    } else {
                        loadNextImageFaild();
                    }
                }

                private void loadNextImageFaild() {
                    if (callback != null) {
                        callback.onCallback(null);
                    }
                }
            });
        }
    }

    /**
     * Steps backwards with wrap-around. On failure only isLoading is cleared and the callback is
     * not invoked. An existing preload is returned as is, whichever direction it was loaded in.
     */
    public void loadPreviousImage(final Context context, final Callback callback) {
        if (isLoading) {
        } else if (mNextImage != null) {
            if (callback != null) {
                callback.onCallback(mNextImage);
            }
        } else {
            LockThreadUtil.executeMore(new Runnable() {

                @Override
                public void run() {
                    try {
                        isLoading = true;
                        if (!loadNextImage(context, true, true, callback)) {
                            isLoading = false;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Steps from the current index to the next usable path (backwards if previous is set,
     * wrapping around if recycle is set) and loads it; returns false if none is found.
     */
    private synchronized boolean loadNextImage(Context context, boolean previous, boolean recycle, final Callback callback) {
        // Synchronized on the instance, the same monitor onPostExecute holds while swapping the
        // list, so the list cannot change mid-scan.
        if (mImagePath.size() == 0) {
            // The reload is asynchronous, so an empty list stays empty for this call: mNextId
            // becomes 1 or -1 and the bound check returns false at once.
            loadData(context, false);
        }
        mNextId = mCurrentIndex;
        int tries = 0;
        do {
            if (previous) {
                mNextId = mNextId - 1;
                if (recycle && mNextId < 0) {
                    mNextId = mImagePath.size() - 1;
                }
            } else {
                mNextId = mNextId + 1;
                if (recycle && mNextId > mImagePath.size() - 1) {
                    mNextId = 0;
                }
            }
            // The tries cap stops wrap-around loops. With 4 paths, index 2 and recycle forward,
            // the steps are 3, 0, 1, 2; a fifth step would make tries 5 > 4 and return false.
            // Without recycle, index 2 steps to 3, then 4 is out of range and returns false.
            if (mNextId >= mImagePath.size() || mNextId < 0 || ++tries > mImagePath.size()) {
                return false;
            }
            String url = mImagePath.get(mNextId);
            // Null and unavailable paths are skipped and the loop steps on.
            if (url == null) {
            } else if (!isPathAvailable(context, url)) {
            } else {
                // Returns true once the load is posted; mNextImage is assigned only when the
                // drawable arrives.
                LoadDrawable(url, new Callback() {

                    @Override
                    public void onCallback(LockBackgroundInfo image) {
                        mNextImage = image;
                        if (callback != null) {
                            callback.onCallback(mNextImage);
                        }
                    }
                });
                return true;
            }
        } while (true);
    }

    /**
     * Network data is allowed only if online pictures are enabled, playing is on, and the current
     * network satisfies the update option.
     */
    public boolean isLoadNetImageDataAvailable(Context context) {
        if (SettingsConfig.getInstance(context).isPicShowOnline() == false) {
            return false;
        }
        if (isPlaying(context) == false) {
            return false;
        }
        return isStartRequest(context);
    }

    /**
     * URLs pass only when online pictures are enabled and either the network allows a download now
     * or a cached copy exists. Local paths pass only when the file exists and the local-collect
     * setting is on.
     */
    private boolean isPathAvailable(Context context, String url) {
        if (url == null) {
            return false;
        }
        if (url.startsWith("http")) {
            if (SettingsConfig.getInstance(context).isPicShowOnline() == false) {
                return false;
            }
            boolean isStartRequest = isStartRequest(context);
            if (isStartRequest) {
                return true;
            }
            return AsyncImageLoader.isUrlCacheExist(url, URL_SAVE_PATH);
        } else {
            if (LockFileUtil.isFileExits(url)) {
                return SettingsConfig.getInstance(context).isPicShowLocalCollect();
            }
            return false;
        }
    }

    /**
     * A null, blank or existing local path is returned unchanged. Anything else is treated as a
     * URL and mapped to its cache file, giving null when it has not been downloaded.
     */
    public static String getCurrentImgLocalPath(Context context) {
        String path = SettingsConfig.getInstance(context).getString("SETTINGS_LOCK_BACKGROUND_CHANGE_INDEX_NEW", null);
        if (path != null && path.trim().equals("") == false && !LockFileUtil.isFileExits(path)) {
            String fielPath = HiLauncherThemeGlobal.url2path(path, URL_SAVE_PATH);
            if (LockFileUtil.isFileExits(fielPath)) {
                return fielPath;
            } else {
                return null;
            }
        } else {
            return path;
        }
    }

    /**
     * The body always runs on mHandler's thread, so a cache hit calls back on that thread.
     * isLoading stays true until a drawable is delivered by either branch.
     */
    private void LoadDrawable(final String path, final Callback callback) {
        mHandler.post(new Runnable() {

            @Override
            public void run() {
                isLoading = true;
                // A non-null return is a cached drawable delivered below; null means the
                // ImageCallback delivers the result later.
                Drawable cacheImage = mAsyncImageLoader.loadDrawable(path, false, null, URL_SAVE_PATH, false, new AsyncImageLoader.ImageCallback() {

                    @Override
                    public void imageLoaded(Drawable drawable, String path) {
                        try {
                            isLoading = false;
                            if (callback != null) {
                                LockBackgroundInfo res = new LockBackgroundInfo();
                                res.drawable = drawable;
                                res.path = path;
                                callback.onCallback(res);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                // Cached image is returned immediately; otherwise the loader calls back later
                if (cacheImage != null) {
                    isLoading = false;
                    if (callback != null) {
                        LockBackgroundInfo res = new LockBackgroundInfo();
                        res.drawable = cacheImage;
                        res.path = path;
                        callback.onCallback(res);
                    }
                }
            }
        });
    }

    /**
     * On a match, the current image is kept and only the preload is dropped. Otherwise the index
     * returns to 0, both images are cleared and the persisted path is erased. Callers hold the
     * instance lock.
     */
    private void resetCurrentIndex(Context context) {
        isLoading = false;
        String path = SettingsConfig.getInstance(context).getString("SETTINGS_LOCK_BACKGROUND_CHANGE_INDEX_NEW", null);
        if (mImagePath != null && mImagePath.size() > 0) {
            for (int i = 0; i < mImagePath.size(); i++) {
                String item = mImagePath.get(i);
                if (item != null) {
                    if (item.equals(path)) {
                        mCurrentIndex = i;
                        mNextId = mCurrentIndex;
                        mNextImage = null;
                        return;
                    }
                }
            }
        }
        mCurrentIndex = 0;
        mNextId = mCurrentIndex;
        mNextImage = null;
        mCurrentImage = null;
        mNextImage = null;
        SettingsConfig.getInstance(context).setString("SETTINGS_LOCK_BACKGROUND_CHANGE_INDEX_NEW", null);
    }

    /**
     * The second argument reaches the three-argument form as reload, with isForce false.
     */
    public void loadData(final Context context, boolean isForce) {
        loadData(context, isForce, false);
    }

    /**
     * loadNetImage runs on the AsyncTask worker thread. onPostExecute rebuilds the list, then
     * realigns the index before releasing the lock.
     */
    public void loadData(final Context context, final boolean reload, final boolean isForce) {
        new AsyncTask<Void, Void, ArrayList<String>>() {

            @Override
            protected ArrayList<String> doInBackground(Void... params) {
                return loadNetImage(context, reload, isForce);
            }

            @Override
            protected void onPostExecute(ArrayList<String> result) {
                super.onPostExecute(result);
                // Scanning magazine folders also refreshes the description map, so the map is
                // filled before the new list is published.
                ArrayList<String> magazineImage = loadMagazineImage(context);
                synchronized (LockBackgroundManager.this) {
                    mImagePath.clear();
                    if (result != null) {
                        mImagePath.addAll(result);
                    }
                    if (magazineImage != null) {
                        mImagePath.addAll(magazineImage);
                    }
                    PoPicturePlayStyle m = SettingsConfig.getInstance(context).getPoPicturePlayStyleOption();
                    if (m == null) {
                        m = PoPicturePlayStyle.ORDER;
                    }
                    // Only ROUND reorders, and the field is replaced by the list RandomUtil
                    // returns; ORDER and any other value keep server order then magazine order.
                    switch(m) {
                        case ROUND:
                            mImagePath = RandomUtil.getNRandomList(mImagePath);
                            break;
                    }
                    resetCurrentIndex(context);
                }
            }
        }.execute();
    }

    /**
     * A missing option counts as WIFI. WIFI needs Wi-Fi enabled, ALL needs any network, and
     * DISABLE always yields false.
     */
    public static boolean isStartRequest(Context context) {
        PoPictureUpdate mPopictureUpdateOption = SettingsConfig.getInstance(context).getPopictureUpdateOption();
        if (mPopictureUpdateOption == null) {
            mPopictureUpdateOption = PoPictureUpdate.WIFI;
        }
        switch(mPopictureUpdateOption) {
            case WIFI:
                if (LockTelephoneTool.isWifiEnable(context)) {
                    return true;
                }
                break;
            case ALL:
                if (LockTelephoneTool.isNetworkAvailable(context)) {
                    return true;
                }
                break;
            case DISABLE:
        }
        return false;
    }

    /**
     * Reads the cached JSON and contacts the server only when reload is set or the cache is blank,
     * and fetching is allowed or forced. The request sends the subscription and the IDs already
     * held. On a non-empty reply the raw JSON is stored, the update time recorded and images
     * downloaded. Returns URLs from whichever JSON is current, or null.
     */
    private ArrayList<String> loadNetImage(Context context, boolean reload, boolean isForce) {
        if (mNativeInfoManager == null) {
            mNativeInfoManager = new NativeInfoManager(BACKGROUND_SAVE_FILE_NAME);
        }
        Object mImageUrlsStr = mNativeInfoManager.get(Background_Info_Key);
        String url = mImageUrlsStr == null ? null : (String) mImageUrlsStr;
        if (reload || url == null || url.trim().equals("")) {
            if (isLoadNetImageDataAvailable(context) || isForce) {
                ServerResult result;
                // Event value "0" marks the request attempt and "1", below, a completed download.
                HiAnalytics.instance(context).submitEvent(context, 5000206, "0");
                result = MemberintegralNetOptApi.getPicsList_1501(context, SettingsConfig.getInstance(context).getPoSubscription() + "", getLocalIDs() + "");
                // An empty or missing item list leaves the stored JSON and url untouched, so the
                // old list is still returned.
                if (result.itemList != null && result.itemList.size() > 0) {
                    url = result.getCsResult().getResponseJson();
                    mNativeInfoManager.set(Background_Info_Key, result.getCsResult().getResponseJson());
                    mNativeInfoManager.commit();
                    SettingsConfig.getInstance(context).setPoPictureUpdateLastTime(System.currentTimeMillis());
                    try {
                        // The count check runs before increment, so size 3 downloads four images:
                        // counts 0 to 3 pass and count 4 > 3 returns.
                        downUrlsImg(context, url, 3);
                        // Unforced fetches always continue downloading in the background; forced
                        // ones do so only on Wi-Fi.
                        if (!isForce || LockTelephoneTool.isWifiEnable(context)) {
                            downUrlsImgInThread(context, url);
                        }
                        HiAnalytics.instance(context).submitEvent(context, 5000206, "1");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        // Blank JSON yields null, and onPostExecute then publishes only magazine images.
        return url == null || url.trim().equals("") ? null : converStrToList(url);
    }

    /**
     * Keeps each non-null item's PicUrl in server order. A parse failure leaves an empty list
     * rather than null.
     */
    private ArrayList<String> converStrToList(String str) {
        ArrayList<String> converStrToList = null;
        if (str == null || str.trim().equals("")) {
            converStrToList = null;
        } else {
            converStrToList = new ArrayList<String>();
            try {
                ArrayList<PoPicItem> mImageList = CommonNetOptApi.parsePoPicListNew(str);
                if (mImageList != null && mImageList.size() > 0) {
                    for (PoPicItem item : mImageList) {
                        if (item != null) {
                            converStrToList.add(item.PicUrl);
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return converStrToList;
    }

    /**
     * An empty stored value makes the next loadNetImage refetch, and getLocalIDs then reports no
     * IDs.
     */
    public void clearLocalIDs() {
        try {
            if (mNativeInfoManager == null) {
                mNativeInfoManager = new NativeInfoManager(BACKGROUND_SAVE_FILE_NAME);
            }
            mNativeInfoManager.set(Background_Info_Key, "");
            mNativeInfoManager.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Joins the Picid of each cached item with commas: IDs 11, 12 and 13 give "11,12,13". Missing
     * or unparsable JSON gives an empty string.
     */
    private String getLocalIDs() {
        StringBuilder localIDs = new StringBuilder();
        localIDs.append("");
        try {
            if (mNativeInfoManager == null) {
                mNativeInfoManager = new NativeInfoManager(BACKGROUND_SAVE_FILE_NAME);
            }
            Object mImageUrlsStr = mNativeInfoManager.get(Background_Info_Key);
            String url = mImageUrlsStr == null ? null : (String) mImageUrlsStr;
            ArrayList<PoPicItem> mImageList = CommonNetOptApi.parsePoPicListNew(url);
            if (mImageList != null && mImageList.size() > 0) {
                for (int i = 0; i < mImageList.size(); i++) {
                    PoPicItem item = mImageList.get(i);
                    if (item == null) {
                    } else {
                        localIDs.append(item.Picid + "");
                        if (i < mImageList.size() - 1) {
                            localIDs.append(",");
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return localIDs.toString();
    }

    /**
     * Downloads on the caller's thread, which here is the AsyncTask worker, so loadData's result
     * waits for these files.
     */
    private void downUrlsImg(Context context, String str, int size) {
        try {
            ArrayList<PoPicItem> mImageList = CommonNetOptApi.parsePoPicListNew(str);
            if (mImageList == null) {
                return;
            }
            int count = 0;
            for (PoPicItem item : mImageList) {
                if (count > size) {
                    return;
                }
                count++;
                AsyncImageLoader.downImgFile(item.PicUrl, CommonPaths.DIR_WALLPAPER_CHCHANGING_NET);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * After downloading every image it clears another picture cache, then reports the held IDs to
     * the server when there are any.
     */
    private void downUrlsImgInThread(final Context context, final String urlsStr) {
        LockThreadUtil.executeMore(new Runnable() {

            @Override
            public void run() {
                ArrayList<PoPicItem> mImageList;
                try {
                    mImageList = CommonNetOptApi.parsePoPicListNew(urlsStr);
                    if (mImageList != null) {
                        for (PoPicItem item : mImageList) {
                            AsyncImageLoader.downImgFile(item.PicUrl, CommonPaths.DIR_WALLPAPER_CHCHANGING_NET);
                        }
                        PicCacheManager.clearKanTuCachePic();
                    }
                    String localIDs = getLocalIDs();
                    if (localIDs != null && localIDs.trim().equals("") == false) {
                        CommonNetOptApi.submitBackgroundId_7052(context, getLocalIDs());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private ArrayList<String> loadCollectionImage(Context context) {
        ArrayList<String> loadCollectionImage = new ArrayList<String>();
        File file = new File(CommonPaths.DIR_WALLPAPER_COLLECT);
        if (file.exists() == false) {
            file.mkdirs();
            loadCollectionImage = null;
        }
        return loadCollectionImage;
    }

    /**
     * Each subfolder with succ.log contributes its .jpg paths, and its .xml or .vivoJson
     * descriptor is registered with the folder path as prefix. A missing root folder is created
     * and null returned.
     */
    private ArrayList<String> loadMagazineImage(Context context) {
        ArrayList<String> loadMagazineImage = new ArrayList<String>();
        File file = new File(CommonPaths.DIR_HW_WALLPAPER_COLLECT);
        if (file.exists() == false) {
            file.mkdirs();
            loadMagazineImage = null;
        } else {
            for (File dir : file.listFiles()) {
                if (dir.exists() && dir.isDirectory()) {
                    // Only folders whose download finished (marked by succ.log) are used
                    if (LockFileUtil.isFileExits(dir.getPath() + "/succ.log")) {
                        for (File file1 : dir.listFiles()) {
                            String path = file1.getAbsolutePath();
                            if (path.endsWith(".jpg")) {
                                loadMagazineImage.add(path);
                            } else if (path.endsWith(".xml")) {
                                LockBackgroundHelp.setLockPicsDescMap(path, dir.getPath() + "/");
                            } else if (path.endsWith(".vivoJson")) {
                                LockBackgroundHelp.setLockPicsDescMapForVivo(path, dir.getPath() + "/");
                            }
                        }
                    }
                }
            }
        }
        return loadMagazineImage;
    }

    /**
     * Resolves the persisted path to a local file, mapping URLs to their cache file. It then
     * collects with isUser false, so the name depends only on the path and a second collect finds
     * the existing copy.
     */
    public static String collectCurrent(Context context) {
        String collectPath = SettingsConfig.getInstance(context).getString("SETTINGS_LOCK_BACKGROUND_CHANGE_INDEX_NEW", null);
        if (collectPath != null && !LockFileUtil.isFileExits(collectPath)) {
            collectPath = HiLauncherThemeGlobal.url2path(collectPath, URL_SAVE_PATH);
        }
        // collectFile yields null or "" when nothing new was copied, and that selects the first message.
        String collectPathResult = collectFile(collectPath, false);
        if (LockStringUtil.isEmpty(collectPathResult)) {
            return "已收藏";
        } else {
            return "收藏成功";
        }
    }

    /**
     * Returns "" for an empty path and the new path after copying. Returns null when the source is
     * missing, already inside the collection folder, or its target exists. isUser adds the current
     * time to the hashed input, so each user collect gets a distinct name.
     */
    public static String collectFile(String path, boolean isUser) {
        if (LockStringUtil.isEmpty(path)) {
            return "";
        }
        File file = new File(path);
        String fileName = null;
        if (file.exists()) {
            if (!file.getPath().startsWith(CommonPaths.DIR_WALLPAPER_COLLECT)) {
                if (isUser) {
                    fileName = getMD5Name(path + System.currentTimeMillis());
                } else {
                    fileName = getMD5Name(path);
                }
                String savePath = LockFileUtil.getCombinedPath(CommonPaths.DIR_WALLPAPER_COLLECT, fileName);
                File saveFile = new File(savePath);
                if (!saveFile.exists()) {
                    LockFileUtil.copyfile(file, saveFile, false);
                    return savePath;
                }
            }
        }
        return null;
    }

    /**
     * True for files already inside the collection folder, or when a copy named by the MD5 of the
     * bare path exists; user collects with timestamped names are not matched.
     */
    public static boolean isCollect(String path) {
        boolean isExistCollect = false;
        if (path != null) {
            if (path.startsWith(CommonPaths.DIR_WALLPAPER_COLLECT)) {
                isExistCollect = true;
            } else {
                String fileName = getMD5Name(path);
                String savePath = LockFileUtil.getCombinedPath(CommonPaths.DIR_WALLPAPER_COLLECT, fileName);
                File saveFile = new File(savePath);
                isExistCollect = saveFile.exists();
            }
        }
        return isExistCollect;
    }

    private static String getMD5Name(String path) {
        return DigestUtils.MD5(path);
    }

    /**
     * 12 × 60 × 60 × 1000 = 43,200,000 ms.
     */
    static final long TWELVE_HOURS = 12 * 60 * 60 * 1000;

    public static boolean checkUpdateTimeOk(Context context) {
        if (context == null) {
            return false;
        }
        return checkUpdateTimeOk(context, TWELVE_HOURS);
    }

    /**
     * True when the elapsed time since the last successful fetch reaches timeLong, or when the
     * stored time is not in the past. Example: last fetch at 1,000,000 and now 44,300,000 gives
     * 43,300,000 ≥ 43,200,000, so true.
     */
    public static boolean checkUpdateTimeOk(Context context, long timeLong) {
        boolean ret = false;
        if (context != null) {
            long killTime = System.currentTimeMillis();
            long updateTime = SettingsConfig.getInstance(context).getPoPictureUpdateLastTime();
            long checkTime = killTime - updateTime;
            if (updateTime >= killTime || checkTime >= timeLong) {
                ret = true;
            }
        }
        return ret;
    }

    /**
     * Updated only when isFastRequest returns false, so the two-minute window counts from the last
     * accepted call.
     */
    private static long curLastRequestTime = 0;

    // True if called again within two minutes of the last accepted request
    public static boolean isFastRequest() {
        long now = System.currentTimeMillis();
        long interval = now - curLastRequestTime;
        // The interval must be positive. A first call (time 0), a clock moved backwards or a
        // repeat in the same millisecond all count as not fast and reset the time. Calls at t and
        // t+60 s make the second one fast without moving the window.
        if (0 < interval && interval < 120 * 1000L) {
            return true;
        } else {
            curLastRequestTime = now;
            return false;
        }
    }

    /**
     * The refresh interval is stored in seconds, default 7200, and compared in milliseconds.
     * Math.abs lets a backward clock jump count as elapsed time. A true result records the current
     * time, so each successful check starts a new interval. Example: recorded 10,000,000 and now
     * 17,300,000 gives 7,300,000 ≥ 7,200,000, so true.
     */
    private boolean isChangeBackgroundForXiaomi(Context context) {
        long recordTime = SettingsConfig.getInstance(context.getApplicationContext()).getLong("SETTINGS_XIAOMI_BACKGROUND_CHANGE_LASTTIME", 0);
        long refreshTime = SettingsConfig.getInstance(context.getApplicationContext()).getLong("SETTINGS_XIAOMI_BACKGROUND_CHANGE_REFRESHTIME", 7200);
        long abstime = Math.abs(System.currentTimeMillis() - recordTime);
        boolean isChange = abstime >= refreshTime * 1000;
        if (isChange) {
            SettingsConfig.getInstance(context.getApplicationContext()).setLong("SETTINGS_XIAOMI_BACKGROUND_CHANGE_LASTTIME", System.currentTimeMillis());
        }
        return isChange;
    }
}
