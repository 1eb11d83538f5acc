/*
 * Gathers hot words on a worker thread and delivers them to FLHotSearchMainFragment on the UI
 * thread. A size read from cached configuration decides whether configured words are loaded first.
 * When that size is positive, the fetched hot-word list is capped at 20. The fragment then
 * reorders the combined list and shows it.
 */
package com.dalneno.videopaper.search.hotsearch;

import com.dalneno.corelib.app.AppContext;
import com.dalneno.corelib.data.source.DataSource;
import com.dalneno.corelib.util.ThreadUtils;
import com.dalneno.corelib.util.config.ConfigCache;
import com.dalneno.videopaper.search.RemoteHotWord;
import com.dalneno.videopaper.config.ConfigManager;
import com.dalneno.videopaper.hotsearch.HotSearchLoader;
import com.dalneno.videopaper.hotsearch.data.HotWord;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

import video.plugin.felink.com.lib_core_extend.mvp.BasePresenter;

/**
 * 搜索控制器。
 */
public class HotSearchPresenter extends BasePresenter<FLHotSearchMainFragment> {

    /**
     * 获取热词。
     */
    public void loadHotWords() {
        int config = readHotWordConfigSize();
        // -1 means no usable configuration and is treated like 0, so no configured words are
        // loaded and the fetched list is not capped.
        if (config == -1) {
            config = 0;
        }

        // Copied to a final local so the anonymous Runnable can read it.
        final int loopSize = config;

        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                final List<String> words = new ArrayList<>();

                if (loopSize > 0) {
                    DataSource dataSource = ConfigManager.loadHotWords(loopSize);
                    if (dataSource != null && dataSource.items != null && dataSource.items.size() > 0) {
                        // The items are raw objects and are cast to RemoteHotWord; configured
                        // words go before fetched ones.
                        for (Iterator iterator = dataSource.items.iterator(); iterator.hasNext(); ) {
                            RemoteHotWord hotWord = (RemoteHotWord) iterator.next();
                            words.add(hotWord.word);
                        }
                    }
                }

                List<HotWord> loadedWords = HotSearchLoader.fetchHotSearchList();
                if (loadedWords != null && loadedWords.size() > 0) {
                    if (loopSize > 0) {
                        // With configured words in use, at most the first 20 fetched words are
                        // added; for example loopSize 3 with 30 fetched gives up to 3 plus 20
                        // words.
                        if (loadedWords.size() > 20) {
                            for (int i = 0; i < 20; i++) {
                                words.add(loadedWords.get(i).word);
                            }
                        } else {
                            for (HotWord hotWord : loadedWords) {
                                words.add(hotWord.word);
                            }
                        }
                    } else {
                        for (HotWord hotWord : loadedWords) {
                            words.add(hotWord.word);
                        }
                    }
                }

                // The view is checked again on the UI thread, because the fragment may detach
                // between the post and the run.
                if (getView() != null) {
                    AppContext.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            FLHotSearchMainFragment view = getView();
                            if (view != null) {
                                view.setHotWords(words);
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * 读取要显示热词的个数。
     */
    private int readHotWordConfigSize() {
        // Returns the int under hot_word_config_size in the cached JSON; optInt gives 0 when the
        // key is missing or not numeric.
        ConfigCache.ConfigItem configItem = ConfigCache.getInstance().getConfig("LauncherNewBaseConfiguration");
        if (configItem != null) {
            try {
                JSONObject jObject = new JSONObject(configItem.content);
                return jObject.optInt("hot_word_config_size");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Reached when the configuration entry is absent or its content fails to parse as JSON.
        return -1;
    }
}
