/*
 * Builds the list of hot-search words to show. Two sizes are read from the cached
 * "LauncherNewBaseConfiguration" JSON: a loop size (default 6) and a config size (default 0).
 * Words from ConfigManager come first. If there are fewer than the loop size, a remote list is
 * fetched over HTTP, parsed and filtered, and its words are appended until the loop size is
 * reached. Network and JSON failures are printed and give empty results, so the caller always gets
 * a list, possibly empty.
 */
package com.dalneno.videopaper.hotsearch;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.screenlock.core.common.util.AndroidPackageUtils;
import com.dalneno.corelib.app.AppContext;
import com.dalneno.corelib.data.source.DataSource;
import com.dalneno.corelib.util.DeviceUtils;
import com.dalneno.corelib.util.NetworkUtil;
import com.dalneno.corelib.util.UrlConstants;
import com.dalneno.corelib.util.config.ConfigCache;
import com.dalneno.corelib.webview.WebViewUtils;
import com.dalneno.videopaper.config.ConfigManager;
import com.dalneno.videopaper.hotsearch.data.HotWord;
import com.dalneno.videopaper.search.RemoteHotWord;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HotSearchLoader {
    /** 获取固定的默认值 */
    private static final int DEFAULT_LOOP_SIZE = 6;

    /**
     * 获取部分热词，服务器配置优先，配置中不足时，请求接口补齐，不足6个时，以现有数量为准
     */
    public static List<String> getHotSearchWords() {
        // getLoopSize returns -1 when the config entry, its JSON or the key is missing, so any of
        // these falls back to 6.
        int loopSize = getLoopSize();
        if (loopSize == -1) {
            loopSize = DEFAULT_LOOP_SIZE;
        }

        int configSize = getConfigSize();
        if (configSize == -1) {
            configSize = 0;
        }
        List<String> hotWords = new ArrayList<>();
        // A config size of 0, including a missing key, skips the configured words entirely, and
        // every word then comes from the remote list.
        if (configSize > 0) {
            DataSource localConfisSource = ConfigManager.loadHotWords(configSize);
            if (localConfisSource != null && localConfisSource.items != null && localConfisSource.items.size() > 0) {
                // Each item loadHotWords returns is cast to RemoteHotWord and added. These words
                // are not capped at loopSize.
                for (Object entry : localConfisSource.items) {
                    RemoteHotWord remoteHotWord = (RemoteHotWord) entry;
                    hotWords.add(remoteHotWord.word);
                }
            }
        }

        // Example: loopSize 6 and 2 configured words means the remote list is fetched and at most
        // 4 of its words are added. If it yields only 3, the result has 5. The equality check in
        // the loop is enough because the loop is only entered while the size is below loopSize.
        if (hotWords.size() < loopSize) {
            List<HotWord> remoteHotWords = fetchHotSearchList();
            if (remoteHotWords != null && remoteHotWords.size() > 0) {
                for (HotWord remoteHotWord : remoteHotWords) {
                    hotWords.add(remoteHotWord.word);
                    if (hotWords.size() == loopSize) {
                        break;
                    }
                }
            }
        }
        return hotWords;

    }

    /**
     * Device parameters are appended with "&", so they extend whatever query the URL constant
     * already carries. A null IMSI or IMEI becomes an empty value, so its key is still sent.
     */
    public static List<HotWord> fetchHotSearchList() {
        String data = null;
        String url = UrlConstants.URL_HOTWORD_BAIDU_TO91;

        Context ctx = AppContext.getContext();
        String imsi = DeviceUtils.getImsi(ctx);
        if (imsi == null)
            imsi = "";
        String imei = NetworkUtil.getImei(ctx);
        if (imei == null)
            imei = "";

        url = url + "&imei=" + imei;
        url = url + "&imsi=" + imsi;
        url = url + "&DivideVersion=" + NetworkUtil.getVersionInfo(ctx, ctx.getPackageName());
        url = url + "&supfirm=" + NetworkUtil.getOsVersion();
        // data is null when the request throws, and parsing then returns an empty list.
        data = fetchUrlContent(url);
        return parseHotSearchItems(data);
    }

    /**
     * Any exception from the request is printed and swallowed, and null is returned.
     */
    public static String fetchUrlContent(String url) {
        String result = null;
        try {
            result = WebViewUtils.getUrlContent(url);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Expects {"Result":{"items":[...]}}. identifier, type, name and url are read with required
     * getters, so a missing one throws out of the loop. The outer catch then returns only the
     * items added before that entry.
     */
    private static List<HotWord> parseHotSearchItems(String data) {
        List<HotWord> results = new ArrayList<>();
        try {
            if (!TextUtils.isEmpty(data)) {
                JSONObject json = new JSONObject(data);
                JSONObject result = json.getJSONObject("Result");
                JSONArray array = result.getJSONArray("items");
                for (int i = 0; i < array.length(); i++) {
                    HotWord item = new HotWord();
                    JSONObject obj = (JSONObject) array.opt(i);
                    item.identifier = obj.getString("identifier");
                    // The int type is kept as a string, e.g. 3 becomes "3", and is parsed back for
                    // the filter below.
                    item.type = obj.getInt("type") + "";
                    item.word = obj.getString("name");
                    item.url = obj.getString("url");
                    // color and id are optional and default to "" and 0.
                    item.color = obj.optString("color");
                    item.rank = obj.optInt("id");
                    // imgurl is optional. When it is absent the inner catch leaves imageUrl null and
                    // the entry is still kept.
                    try {
                        String img = obj.getString("imgurl");
                        if (img != null && !"".equals(img)) {
                            // A relative imgurl is prefixed with a fixed base. A value starting
                            // with "http", which includes "https", is used as given.
                            if (!img.startsWith("http")) {
                                item.imageUrl = "http://pic.example/upload" + obj.getString("imgurl");
                            } else {
                                item.imageUrl = img;
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // Entries are dropped when identifier names an installed package or when the type
                    // exceeds 4, so type 5 is dropped and type 4 kept.
                    if ((!TextUtils.isEmpty(item.identifier) && AndroidPackageUtils.isPkgInstalled(AppContext.getContext(), item.identifier))
                            || (!TextUtils.isEmpty(item.type) && Integer.valueOf(item.type) > Integer.valueOf(HotWord.BAIDU_HOTWORD_TYPE_LAUNCHER))) {
                        continue;
                    }
                    results.add(item);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return results;
    }

    /**
     * Each call re-reads and re-parses the same config entry as getConfigSize.
     */
    private static int getLoopSize() {
        int size = -1;
        ConfigCache.ConfigItem configEntry = ConfigCache.getInstance().getConfig("LauncherNewBaseConfiguration");
        if (configEntry != null) {
            try {
                JSONObject json = new JSONObject(configEntry.content);
                size = json.optInt("hot_word_loop_size", -1);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return size;
    }

    private static int getConfigSize() {
        int size = -1;
        ConfigCache.ConfigItem configEntry = ConfigCache.getInstance().getConfig("LauncherNewBaseConfiguration");
        if (configEntry != null) {
            try {
                JSONObject json = new JSONObject(configEntry.content);
                size = json.optInt("hot_word_config_size", -1);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return size;
    }
}
