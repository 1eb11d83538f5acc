/*
 * Home page of the search screen: it shows recent history and a ranked hot-word list, and it
 * forwards taps to its host through OnHotSearchMainListener. loadData asks HotSearchPresenter for
 * words, and the presenter calls setHotWords on the main thread. setHotWords puts the loop words
 * from the arguments at the front, numbers the list and passes it to the hot-word view and the
 * host.
 */
package com.dalneno.videopaper.search.hotsearch;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.dalneno.videopaper.R;

import java.util.ArrayList;
import java.util.List;

import video.plugin.felink.com.lib_core_extend.mvp.BaseFragment;
import video.plugin.felink.com.lib_core_extend.mvp.IPresenter;

/**
 * 热搜 Fragment。
 */
public class FLHotSearchMainFragment extends BaseFragment implements FLHotSearchHistoryView.OnHistoryClickListener,
        FLHotSearchView.OnHotWordClickListener {

    private FLHotSearchHistoryView historyView;
    private FLHotSearchView hotSearchView;

    private OnHotSearchMainListener listener;

    @Override
    protected IPresenter createPresenter() {
        // Goes through newPresenter so a subclass can supply another HotSearchPresenter.
        return newPresenter();
    }

    /**
     * 刷新搜索历史。
     */
    public void refreshHistory() {
        // Valid only after createView has set historyView.
        historyView.refresh();
    }

    /**
     * 设置监听。
     */
    public void setOnHotSearchMainListener(OnHotSearchMainListener listener) {
        this.listener = listener;
    }

    protected HotSearchPresenter newPresenter() {
        return new HotSearchPresenter();
    }

    @Override
    protected View createView() {
        View view = View.inflate(getContext(), R.layout.fragment_hot_search_main, null);

        historyView = (FLHotSearchHistoryView) view.findViewById(R.id.hot_search_history_view);
        historyView.setOnHotSearchHistoryListener(this);

        hotSearchView = (FLHotSearchView) view.findViewById(R.id.hot_search_view);
        hotSearchView.setOnHotSearchListener(this);

        return view;
    }

    @Override
    protected void initViews(ViewGroup container) {

    }

    @Override
    protected void loadData() {
        ((HotSearchPresenter) presenter).loadHotWords();
    }

    /**
     * 设置热词数据。
     */
    public void setHotWords(List<String> words) {
        // Null or empty results leave the hot-word list and the host's hint unchanged.
        if (words == null || words.size() == 0) {
            return;
        }

        Bundle bundle = getArguments();
        List<String> loopedWords = null;
        if (bundle != null) {
            loopedWords = bundle.getStringArrayList(FLHotSearchMainActivity.PARAM_LOOP_WORDS);
        }

        // Loop words missing from the loaded list are gathered here and inserted at the very front
        // afterwards.
        List<String> wordsToMove = new ArrayList<>();
        if (loopedWords != null && loopedWords.size() > 0) {
            // Walks the loop words backwards and moves each one already present to index 0. For
            // example words [a,b,c,d] with loop words [x,c,y] give wordsToMove [y,x] and words
            // [c,a,b,d], and then [y,x,c,a,b,d].
            for (int i = loopedWords.size() - 1; i >= 0; i--) {
                String loopedWord = loopedWords.get(i);
                if (!words.contains(loopedWord)) {
                    wordsToMove.add(loopedWord);
                } else {
                    // This changes the caller's list in place, so it must be modifiable; a
                    // duplicate word has only its first occurrence moved.
                    if (words.remove(loopedWord)) {
                        words.add(0, loopedWord);
                    }
                }
            }
        }

        if (wordsToMove.size() > 0) {
            words.addAll(0, wordsToMove);
        }

        List<HotSearchItem> list = new ArrayList<>();
        for (int i = 0; i < words.size(); i++) {
            HotSearchItem item = new HotSearchItem();
            // Ranks are 1-based in the final order, so the first loop word gets rank 1.
            item.rank = i + 1;
            item.word = words.get(i);
            list.add(item);
        }

        hotSearchView.setData(list);

        if (listener != null) {
            // The host receives the reordered list, so its hint becomes the first loop word when
            // there is one.
            listener.onHotWordsLoaded(words);
        }
    }

    @Override
    public void onHistoryItemClick(String word) {
        if (listener != null) {
            listener.onSearchHistoryClick(word);
        }
    }

    @Override
    public void onHotWordClick(String word) {
        if (listener != null) {
            listener.onHotWordClick(word);
        }
    }

    public interface OnHotSearchMainListener {
        /**
         * 历史记录被点击。
         */
        void onSearchHistoryClick(String word);

        /**
         * 热词被点击。
         * */
        void onHotWordClick(String word);

        /**
         * 热词加载完成。
         * */
        void onHotWordsLoaded(List<String> words);
    }
}
