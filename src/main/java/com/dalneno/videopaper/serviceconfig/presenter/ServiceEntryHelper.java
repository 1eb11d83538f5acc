/*
 * Reads home-page entry JSON from the "LauncherNewHomePage" config, or from a bundled default
 * asset, and keeps the raw string in a static field. It parses the "home_page" or "other_entrance"
 * array into HomeEntry lists sorted by a position field, and converts them into WallView tiles or
 * FanMenuView items. Icons are fetched with Glide into one of three static bitmap caches keyed by
 * URL. Callers first get placeholder icons, then OnLoadedCallback fires once the cache holds a
 * result for every distinct visible URL, so a second build call returns real bitmaps. Only the
 * string is cached; the JSON is parsed again on every call.
 */
package com.dalneno.videopaper.serviceconfig.presenter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.dalneno.corelib.app.AppContext;
import com.dalneno.corelib.util.config.ConfigCache;
import com.dalneno.videopaper.R;
import com.dalneno.videopaper.hotsearch.view.HotSearchView;
import com.dalneno.videopaper.serviceconfig.bean.HomeEntry;
import com.dalneno.videopaper.view.FanMenuView;
import com.dalneno.videopaper.view.WallView;
import com.dalneno.weather.FLWeatherWidget;
import com.nd.calendar.util.AssetUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ServiceEntryHelper {
    /**
     * Once non-null this string is not reloaded, so the first successful read decides the config
     * used for the rest of the process.
     */
    private static String cachedJson = null;
    /**
     * One cache per consumer, keyed by icon URL: wall tiles, main fan menu and other fan menu. A
     * null value marks a failed load, and nothing here removes entries.
     */
    private static HashMap<String, Bitmap> homeIconCache = new HashMap<>();
    private static HashMap<String, Bitmap> mainIconCache = new HashMap<>();
    private static HashMap<String, Bitmap> otherIconCache = new HashMap<>();

    /**
     * Called from loadIcon when the last expected icon lands, so the caller can rebuild its list
     * and pick up cached bitmaps instead of placeholders.
     */
    public interface OnLoadedCallback {
        void onLoaded();
    }

    /**
     * 获取壁纸里主页的entry数据列表
     */
    public static List<WallView.TileInfo> buildWallItems(View contentViewSearch, View contentViewWeather, final OnLoadedCallback callback) {
        // Sorted by posInMain, so tile order follows posInMain.
        List<HomeEntry> entries = loadEntries(false);
        if (entries != null && entries.size() > 0) {
            // visibleCount is how many distinct icon URLs the callback waits for. With three shown
            // URLs it fires once the cache holds three entries.
            HashSet<String> visibleUrls = new HashSet<>();
            for (HomeEntry entry : entries) {
                if (entry.isShow()) {
                    visibleUrls.add(entry.getIconUrl());
                }
            }
            int visibleCount = visibleUrls.size();
            // Every entry yields a tile, hidden ones included, so tile positions match
            // getEntry(false, index). Hidden tiles carry only the background color, with no name
            // or icon.
            List<WallView.TileInfo> items = new ArrayList<>();
            for (HomeEntry entry : entries) {
                WallView.TileInfo item = new WallView.TileInfo();
                // Starts as a plain tile; it is switched to type 1 below when the entry hosts an
                // embedded view.
                item.type = 0;
                item.backgroundColor = entry.getBgColor();
                if (entry.isShow()) {
                    item.name = entry.getTitle();
                    Bitmap bitmap = homeIconCache.get(entry.getIconUrl());
                    // On a miss the default drawable is shown and a load starts. A URL whose load
                    // failed maps to null, so it stays on the placeholder, and loadIcon skips it
                    // because the key already exists.
                    if (bitmap == null) {
                        item.iconResId = R.drawable.home_icon_default;
                        loadIcon(homeIconCache, entry.getIconUrl(), visibleCount, callback);
                    } else {
                        item.icon = bitmap;
                    }
                }
                // jumpType 1 embeds the search view and 2 embeds the weather widget. If the
                // matching view is null the tile stays type 0, and the ratio fields are set only
                // for those exact view classes.
                if (entry.getJumpType() == 1 && contentViewSearch != null) {
                    item.type = 1;
                    item.contentView = contentViewSearch;
                    if (contentViewSearch instanceof HotSearchView) {
                        item.xRatio = ((HotSearchView) contentViewSearch).getSearchViewCentX();
                        item.yRatio = ((HotSearchView) contentViewSearch).getSearchViewCentY();
                        item.widthRatio = ((HotSearchView) contentViewSearch).getSearchViewW();
                        item.heightRatio = ((HotSearchView) contentViewSearch).getSearchViewH();
                    }
                } else if (entry.getJumpType() == 2 && contentViewWeather != null) {
                    item.type = 1;
                    item.contentView = contentViewWeather;
                    if (contentViewWeather instanceof FLWeatherWidget) {
                        item.xRatio = ((FLWeatherWidget) contentViewWeather).getCenterX();
                        item.yRatio = ((FLWeatherWidget) contentViewWeather).getCenterY();
                        item.widthRatio = ((FLWeatherWidget) contentViewWeather).getWidgetWidth();
                        item.heightRatio = ((FLWeatherWidget) contentViewWeather).getWidgetHeight();
                    }
                }
                items.add(item);
            }
            return items;
        }
        // Returns null rather than an empty list when no entries could be read.
        return null;
    }

    /**
     * 获取首页状态下全屏菜单的entry数据列表
     *
     * @param isMain true：首页，false：其他
     */
    public static List<FanMenuView.MenuItem> buildFanMenuItems(boolean isMain, final OnLoadedCallback callback) {
        // Both branches sort by posInMenu: main reads "home_page", other reads "other_entrance".
        List<HomeEntry> entris = isMain ? loadEntries(true) : loadOtherEntries();
        HashMap<String, Bitmap> iconCache = isMain ? mainIconCache : otherIconCache;
        if (entris != null && entris.size() > 0) {
            HashSet<String> visibleUrls = new HashSet<>();
            for (HomeEntry entry : entris) {
                if (entry.isShow()) {
                    visibleUrls.add(entry.getIconUrl());
                }
            }
            int visibleCount = visibleUrls.size();
            List<FanMenuView.MenuItem> items = new ArrayList<>();
            for (HomeEntry entry : entris) {
                // Hidden entries are skipped. Because of that, item positions match getEntry(true,
                // index) for main and getVisibleEntry(index) for other, which filter and sort the
                // same way.
                if (!entry.isShow()) {
                    continue;
                }
                FanMenuView.MenuItem item = new FanMenuView.MenuItem();
                item.text = entry.getTitle();
                item.color = entry.getBgColor();
                Bitmap bitmap = iconCache.get(entry.getIconUrl());
                if (bitmap == null) {
                    // The placeholder is decoded into a fresh Bitmap on every miss, because
                    // MenuItem.icon holds a Bitmap rather than a resource id.
                    item.icon = BitmapFactory.decodeResource(AppContext.getResources(), R.drawable.home_icon_default);
                    loadIcon(iconCache, entry.getIconUrl(), visibleCount, callback);
                } else {
                    item.icon = bitmap;
                }
                items.add(item);
            }
            return items;
        }
        return null;
    }

    /**
     * 加载图标到缓存，缓存数量达到expectedSize时回调
     */
    private static void loadIcon(final HashMap<String, Bitmap> cache, final String url, final int expectedSize, final OnLoadedCallback callback) {
        // URLs already loaded are skipped. The cache is shared across calls and its size counts
        // distinct URLs, so the callback fires only when that count equals expectedSize exactly.
        // Entries that share a URL count once. A failed load is kept as null so it counts too.
        if (!cache.containsKey(url)) {
            try {
                Glide.with(AppContext.getContext())
                        .asBitmap()
                        .load(url)
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                // Glide delivers these callbacks on the main thread. Example:
                                // expectedSize 3 and an empty cache, so the first two loads leave
                                // size 1 and 2, and the third makes it 3 and fires the callback.
                                cache.put(url, resource);
                                if (cache.size() == expectedSize && callback != null) {
                                    callback.onLoaded();
                                }
                            }

                            @Override
                            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                                cache.put(url, null);
                                if (cache.size() == expectedSize && callback != null) {
                                    callback.onLoaded();
                                }
                            }
                        });
            } catch (Exception e) {
                // When Glide setup throws, the URL is not recorded, so the next build call tries
                // it again.
                e.printStackTrace();
            }
        }
    }

    /**
     * 根据跳转的entry，构造跳转bundle
     */
    public static Bundle buildJumpBundle(HomeEntry entry, Object data) {
        // jumpType 7 gets a fresh bundle holding jumpUrl under "url". jumpType 1 passes the
        // caller's data through only when it is a Bundle, and every other case returns null.
        if (entry != null) {
            if (entry.getJumpType() == 7) {
                Bundle bundle = new Bundle();
                bundle.putString("url", entry.getJumpUrl());
                return bundle;

            } else if (entry.getJumpType() == 1 && data != null && data instanceof Bundle) {
                return (Bundle) data;
            }
        }
        return null;
    }

    /**
     * 根据entry的type获取其在首页中的位置
     */
    public static int getPosInMainByType(int jumpType) {
        // Uses posInMain order, so with duplicate jumpTypes the entry lowest in posInMain wins. It
        // returns -1 when none match or the config cannot be read.
        List<HomeEntry> entries = loadEntries(false);
        if (entries != null) {
            for (HomeEntry entry : entries) {
                if (entry.getJumpType() == jumpType) {
                    return entry.getPosInMain();
                }
            }
        }
        return -1;
    }

    /**
     * @param index isMainEntry为true时是在显示项中的位置，否则是在全部项中的位置
     */
    public static HomeEntry getEntry(boolean isMainEntry, int index) {
        // For main, the index counts visible entries in posInMenu order, the same positions as
        // buildFanMenuItems(true). Otherwise it counts all entries in posInMain order, the same
        // positions as buildWallItems tiles.
        List<HomeEntry> list = loadEntries(isMainEntry);
        if (list != null) {
            if (isMainEntry) {
                List<HomeEntry> tempList = new ArrayList<>();
                for (HomeEntry entry : list) {
                    if (entry.isShow()) {
                        tempList.add(entry);
                    }
                }
                // An index outside the list returns null instead of throwing.
                if (tempList.size() > 0 && index >= 0 && index < tempList.size()) {
                    return tempList.get(index);
                }

            } else if (index >= 0 && index < list.size()) {
                return list.get(index);
            }
        }
        return null;
    }

    /**
     * @param isMainEntry true：按posInMenu排序，false：按posInMain排序
     */
    private static List<HomeEntry> loadEntries(final boolean isMainEntry) {
        // Config content is tried first; if it is missing or empty, the bundled default is read
        // instead.
        if (cachedJson == null) {
            ConfigCache.ConfigItem config = ConfigCache.getInstance().getConfig("LauncherNewHomePage");
            if (config != null) {
                cachedJson = config.content;
            }
            if (TextUtils.isEmpty(cachedJson)) {
                cachedJson = readDefaultJson();
            }
        }
        if (!TextUtils.isEmpty(cachedJson)) {
            try {
                JSONObject object = new JSONObject(cachedJson);
                JSONArray array = object.optJSONArray("home_page");
                // If the array is missing or empty, parseEntries returns null and Collections.sort
                // throws NullPointerException. The catch below logs it and the method returns
                // null.
                List<HomeEntry> entries = parseEntries(array);
                Collections.sort(entries, new Comparator<HomeEntry>() {
                    @Override
                    public int compare(HomeEntry left, HomeEntry right) {
                        int lv = isMainEntry ? left.getPosInMenu() : left.getPosInMain();
                        int rv = isMainEntry ? right.getPosInMenu() : right.getPosInMain();
                        // Ascending order. Collections.sort is stable, so entries with equal
                        // positions keep their JSON order.
                        return lv < rv ? -1 : lv > rv ? 1 : 0;
                    }
                });
                return entries;

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * The index counts visible "other_entrance" entries in posInMenu order, matching
     * buildFanMenuItems(false) positions; out of range gives null.
     */
    public static HomeEntry getVisibleEntry(int index) {
        List<HomeEntry> list = loadOtherEntries();
        if (list != null) {
            List<HomeEntry> tempList = new ArrayList<>();
            for (HomeEntry entry : list) {
                if (entry.isShow()) {
                    tempList.add(entry);
                }
            }
            if (tempList.size() > 0 && index >= 0 && index < tempList.size()) {
                return tempList.get(index);
            }
        }
        return null;
    }

    /**
     * 读取其他入口（other_entrance）的entry数据列表，按posInMenu排序
     */
    private static List<HomeEntry> loadOtherEntries() {
        // Same lazy load as loadEntries, sharing cachedJson, so whichever method runs first fixes
        // the source for both.
        if (cachedJson == null) {
            ConfigCache.ConfigItem config = ConfigCache.getInstance().getConfig("LauncherNewHomePage");
            if (config != null) {
                cachedJson = config.content;
            }
            if (TextUtils.isEmpty(cachedJson)) {
                cachedJson = readDefaultJson();
            }
        }
        if (!TextUtils.isEmpty(cachedJson)) {
            try {
                JSONObject object = new JSONObject(cachedJson);
                JSONArray array = object.optJSONArray("other_entrance");
                List<HomeEntry> entries = parseEntries(array);
                Collections.sort(entries, new Comparator<HomeEntry>() {
                    @Override
                    public int compare(HomeEntry left, HomeEntry right) {
                        int lv = left.getPosInMenu();
                        int rv = right.getPosInMenu();
                        return lv < rv ? -1 : lv > rv ? 1 : 0;
                    }
                });
                return entries;

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * 从json资源中读取默认的homepage数据
     */
    private static String readDefaultJson() {
        // Fallback, used only when the config has no content.
        return AssetUtil.readAsString(AppContext.getContext(), "home_page_default.json");
    }

    private static List<HomeEntry> parseEntries(JSONArray array) {
        if (array != null && array.length() > 0) {
            List<HomeEntry> entries = new ArrayList<>();
            // The try wraps the whole loop, so an element that throws, such as a bgColor that
            // Color.parseColor rejects, stops parsing there. With five elements and a bad third,
            // only the first two are returned.
            try {
                for (int i = 0; i < array.length(); i++) {
                    HomeEntry entry = new HomeEntry();
                    JSONObject jsonObj = array.getJSONObject(i);
                    entry.setTitle(jsonObj.optString("title"));
                    entry.setIconUrl(jsonObj.optString("iconUrl"));
                    entry.setBgColor(Color.parseColor(jsonObj.optString("bgColor")));
                    // Missing numeric keys become 0 and a missing isShow becomes false, so such
                    // entries sort first and stay hidden.
                    entry.setPosInMain(jsonObj.optInt("posInMain"));
                    entry.setPosInMenu(jsonObj.optInt("posInMenu"));
                    entry.setShow(jsonObj.optBoolean("isShow"));
                    entry.setJumpType(jsonObj.optInt("jumpType"));
                    entry.setJumpUrl(jsonObj.optString("jumpUrl"));
                    entries.add(entry);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return entries;
        }
        // Null for a missing or empty array; callers treat that as no entries.
        return null;
    }
}
