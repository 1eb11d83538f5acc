/*
 * Fetches hot search words off the UI thread, splits them into ranked and ordinary lists, and
 * shows one page of them in a two-line flow layout that the change button cycles through. init
 * inflates the layout, hides the section and starts loadHotWords. The fetch posts showWords back
 * through the handler, and each later tap on the change layout calls showWords again with the
 * saved listIndex and rankEnd cursors. buildWordList moves those cursors forward as a side effect,
 * so each page holds two ranked words and up to PAGE_SIZE ordinary words after the previous page.
 * Taps on word views reach onWordClick and then the registered listener.
 */
package com.dalneno.search.view;

import android.content.Context;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.dalneno.corelib.analytics.Analytics;
import com.dalneno.corelib.data.source.DataSource;
import com.dalneno.corelib.util.NetworkUtil;
import com.dalneno.corelib.util.ThreadUtils;
import com.dalneno.search.R;
import com.dalneno.search.data.SearchDataSource;
import com.dalneno.search.model.SearchItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索热词view
 */
public class FLSearchHotWordView extends LinearLayout {
    private RelativeLayout changeLayout;
    private FLKeyWordFlowLayoutView flowLayout;
    private LinearLayout hotWordLayout;
    /**
     * Every fetched item, including those without a url; a non-empty allWords is what allows
     * showing, and it is the fallback page when building one throws.
     */
    private List<SearchItem> allWords = new ArrayList<>();
    /**
     * Items with count 1 and a non-empty url; two of them lead each page.
     */
    private List<SearchItem> topWords = new ArrayList<>();
    /**
     * Items with any other count and a non-empty url, shown PAGE_SIZE at a time.
     */
    private List<SearchItem> otherWords = new ArrayList<>();
    private OnHotWordClickListener clickListener;
    /**
     * Start index into topWords for the next change tap; only buildWordList writes it.
     */
    private int listIndex;
    /**
     * Exclusive end of the last ordinary-word page; the next change tap starts from here.
     */
    private int rankEnd;
    /**
     * 每次显示的普通热词数量
     */
    private static final int PAGE_SIZE = 10;

    /**
     * Built with the no-argument constructor, so it posts to the looper of the thread that
     * constructed the view; loadHotWords uses it to hand results back there.
     */
    private Handler handler = new Handler();
    private Context context;

    private View.OnClickListener itemClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // Only LinearLayout item views tagged with a String are treated as words; other clicks
            // are ignored.
            if (v instanceof LinearLayout) {
                Object obj = v.getTag();
                if (obj instanceof String) {
                    String keyWord = (String) obj;
                    onWordClick(keyWord);
                }
            }
        }
    };

    public FLSearchHotWordView(Context context) {
        super(context);
        init(context);
    }

    public FLSearchHotWordView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public FLSearchHotWordView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void setOnHotWordClickListener(OnHotWordClickListener listener) {
        clickListener = listener;
    }

    public interface OnHotWordClickListener {
        void onHotWordClick(String keyWord);
    }

    private void init(Context context) {
        this.context = context;
        View parent = inflate(context, R.layout.fl_search_hot_word_view, null);
        addView(parent, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        changeLayout = (RelativeLayout) findViewById(R.id.hotword_change_rl);
        flowLayout = (FLKeyWordFlowLayoutView) findViewById(R.id.hotword_flv);
        hotWordLayout = (LinearLayout) findViewById(R.id.hotword_layout);
        // Stays hidden until showWords succeeds, so an empty or failed load shows nothing.
        hotWordLayout.setVisibility(GONE);
        changeLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.onEvent(FLSearchHotWordView.this.context, 11000163,
                        FLSearchHotWordView.this.context.getResources().getString(R.string.search_hot_word_refresh));
                // Passes the cursors left by the previous page so the next slice is shown.
                showWords(topWords, otherWords, listIndex, rankEnd);
            }
        });
        // Called from every constructor, so loading starts as soon as the view exists.
        loadHotWords();
    }

    public void loadHotWords() {
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                if (NetworkUtil.isNetworkAvailable(getContext())) {
                    DataSource dataSource = SearchDataSource.getHotWords();
                    // With no network or an empty or null response, the three lists keep whatever
                    // they held before.
                    if (dataSource != null && dataSource.items != null && dataSource.items.size() > 0) {
                        allWords.clear();
                        topWords.clear();
                        otherWords.clear();
                        for (int i = 0; i < dataSource.items.size(); ++i) {
                            SearchItem item = (SearchItem) dataSource.items.get(i);
                            // Items without a url are left out of both display lists but still go
                            // into allWords.
                            if (item.count == 1) {
                                if (!TextUtils.isEmpty(item.url)) {
                                    topWords.add(item);
                                }
                            } else {
                                if (!TextUtils.isEmpty(item.url)) {
                                    otherWords.add(item);
                                }
                            }
                            allWords.add(item);
                        }
                    }
                }
                // Checked even when nothing was fetched, so words from an earlier load are shown
                // again; a first load that yields nothing posts nothing.
                if (allWords.size() != 0) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            showWords(topWords, otherWords, 0, 0);
                        }
                    });
                }
            }
        });
    }

    /**
     * Replaces the flow layout's children with a freshly built page; any exception hides the whole
     * hot-word section instead.
     */
    private void showWords(List<SearchItem> topWord, List<SearchItem> otherWords, int listIndex, int size) {
        try {
            flowLayout.removeAllViews();
            flowLayout.setShowLine(2);
            flowLayout.setData(buildWordList(topWord, otherWords, listIndex, size), itemClickListener);
            hotWordLayout.setVisibility(VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
            hotWordLayout.setVisibility(GONE);
        }
    }

    /**
     * The parameters are the cursors from the previous call; besides returning the page, this
     * stores where the next one starts in the listIndex and rankEnd fields.
     */
    private List<SearchItem> buildWordList(List<SearchItem> topWord, List<SearchItem> otherWords, int listIndex, int size) {
        List<SearchItem> wordsList = new ArrayList<>();
        try {
            if (allWords != null && allWords.size() > 0) {
                wordsList.clear();
                if (topWord.size() > 0 && topWord.size() >= 2) {
                    // listIndex is set to two past the start here, and the wrap branches below may
                    // overwrite it. With three ranked words, pages take indices 0,1 then 2,0 then
                    // 1,2 then 0,1 again; with two, always 0,1.
                    int end = this.listIndex = listIndex + 2;
                    for (int i = listIndex; i < end; i++) {
                        // The index just past the end wraps to the first word, and the next page
                        // resumes at 1 unless a later iteration overwrites it.
                        if (i == topWord.size()) {
                            SearchItem top1Data = topWord.get(0);
                            wordsList.add(top1Data);
                            this.listIndex = 1;
                        } else if (i > topWord.size()) {
                            int next = (i - topWord.size()) % topWord.size();
                            SearchItem recommondData = topWord.get(next);
                            wordsList.add(recommondData);
                            this.listIndex = next + 1;
                        } else {
                            SearchItem recommondData = topWord.get(i);
                            wordsList.add(recommondData);
                        }
                    }
                } else if (topWord.size() == 1) {
                    SearchItem top1Data = topWord.get(0);
                    wordsList.add(top1Data);
                }
                if (otherWords.size() > 0) {
                    // Trace with 20 ordinary words: pages run 0–9, then 10–19; the third call gets
                    // size 20, hits both resets and shows 0–9 again.
                    int rankEnd = size + PAGE_SIZE;
                    if (size >= otherWords.size()) { // 当到达列表底部后,从头循环
                        size = 0;
                        // Also resets the flow layout's layoutCount whenever the ordinary list
                        // wraps.
                        flowLayout.layoutCount = 0;
                    }
                    if (rankEnd > otherWords.size()) {
                        size = 0;
                        // With 6 words, rankEnd becomes 6 and every page shows all six from index
                        // 0.
                        rankEnd = (PAGE_SIZE >= otherWords.size()) ? otherWords.size() : PAGE_SIZE; // 如果列表小于PAGE_SIZE,就显示列表的数量
                    }
                    this.rankEnd = rankEnd;

                    for (int i = size; i < rankEnd; i++) {
                        SearchItem topData = otherWords.get(i);
                        wordsList.add(topData);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // On any exception the page falls back to every fetched word, including those without
            // a url.
            wordsList = allWords;
        }
        return wordsList;
    }

    /**
     * Forwards to the listener if one is set; otherwise the tap does nothing.
     */
    public void onWordClick(String key) {
        if (clickListener != null) {
            clickListener.onHotWordClick(key);
        }
    }
}
