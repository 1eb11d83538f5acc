/*
 * Search landing view that inflates the history and hot-word layout and listens to it. When a word
 * is chosen, it asks the hosting SearchActivity to switch to its search view with that word.
 */
package com.dalneno.videopaper.search;

import android.content.Context;
import android.widget.FrameLayout;

import com.dalneno.search.view.FLSearchHistoryHotWordView;
import com.dalneno.videopaper.R;
import com.dalneno.videopaper.activity.SearchActivity;

/**
 * 搜索页的首页：搜索历史、热词和动态壁纸周榜；点选的词交给所在的SearchActivity搜索
 */
public class SearchHotWordAndHistoryView extends FrameLayout implements FLSearchHistoryHotWordView.HistoryHotWordListener {

    private FLSearchHistoryHotWordView historyHotWordView;

    public SearchHotWordAndHistoryView(Context context) {
        super(context);
        // inflate attaches the layout to this FrameLayout, so the findViewById below finds the
        // child view.
        inflate(context, R.layout.search_hot_word_and_history_view, this);
        historyHotWordView = (FLSearchHistoryHotWordView) findViewById(R.id.search_history_hot_word_view);
        historyHotWordView.setOnHistoryHotWordListener(this);
    }

    /**
     * 每次回到本页都显示最新的历史；点选热词时历史热词区会把自己隐藏，这里重新显示
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        historyHotWordView.setVisibility(VISIBLE);
        historyHotWordView.refreshHistory();
    }

    /**
     * getContext() is cast to SearchActivity, so this view must be created with that activity as
     * its context, or a selection throws ClassCastException.
     */
    @Override
    public void onWordSelected(String word) {
        ((SearchActivity) getContext()).switchView(SearchActivity.SEARCH_VIEW, word);
    }
}
