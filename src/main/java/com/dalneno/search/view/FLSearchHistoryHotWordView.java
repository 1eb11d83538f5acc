/*
 * Shows up to three recent searches above a hot word panel and turns taps into search requests.
 * Each refreshHistory call rebuilds the rows from SearchHistoryManager. Tapping a history row
 * hands its text to the hot word view, deleting a row removes that entry and redraws, and
 * clear-all empties the history. A hot word tap hides this whole view and passes the word to the
 * HistoryHotWordListener, logging an analytics event only when a listener is set.
 */
package com.dalneno.search.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalneno.corelib.analytics.Analytics;
import com.dalneno.search.R;
import com.dalneno.search.base.SearchHistoryManager;

import java.util.List;

/**
 * function: 搜索历史/热词界面
 *
 */
public class FLSearchHistoryHotWordView extends LinearLayout
{
    /**
     * The number of history rows looked up and shown; the three view arrays and the name-lookup
     * loop are sized by it.
     */
    public static final int MAX_SIZE = 3;

    private Context context;

    private LinearLayout historyLayout;
    private TextView clearAllView;
    private View[] historyItemLayouts = new View[MAX_SIZE];
    private TextView[] historyTexts = new TextView[MAX_SIZE];
    private ImageView[] deleteIcons = new ImageView[MAX_SIZE];

    private FLSearchHotWordView hotWordView;

    public interface HistoryHotWordListener
    {
        void onWordSelected(String word);
    }

    private HistoryHotWordListener listener;

    public FLSearchHistoryHotWordView(Context context)
    {
        super(context);
        initView(context);
    }

    public FLSearchHistoryHotWordView(Context context, @Nullable AttributeSet attrs)
    {
        super(context, attrs);
        initView(context);
    }

    public FLSearchHistoryHotWordView(Context context, @Nullable AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public void setOnHistoryHotWordListener(HistoryHotWordListener historyListener)
    {
        listener = historyListener;
    }

    private void initView(Context context)
    {
        this.context = context;
        addView(inflate(getContext(), R.layout.fl_search_history_hot_word_view, null)
                , new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        for (int i = 0; i < MAX_SIZE; i++)
        {

            // Ids are found by name with suffixes 1 to MAX_SIZE, so the layout must define each of
            // them; a missing one gives id 0, findViewById returns null and the following call
            // fails.
            int layoutId = getResources().getIdentifier("search_history_layout_" + (i + 1)
                            , "id", getContext().getPackageName());
            historyItemLayouts[i] = findViewById(layoutId);
            historyItemLayouts[i].setVisibility(GONE);

            int historyTextId = getResources().getIdentifier("history" + (i + 1)
                    , "id", getContext().getPackageName());
            historyTexts[i] = (TextView) findViewById(historyTextId);
            historyTexts[i].setOnClickListener(historyClickListener);

            int deleteIconId = getResources().getIdentifier("iv_search_history_delete_" + (i + 1)
                    , "id", getContext().getPackageName());
            deleteIcons[i] = (ImageView) findViewById(deleteIconId);
            // The tag holds the row index that the delete listener uses to pick the history entry.
            deleteIcons[i].setTag(i);
            deleteIcons[i].setOnClickListener(deleteClickListener);
        }
        historyLayout = (LinearLayout) findViewById(R.id.history_layout);
        historyLayout.setVisibility(GONE);

        clearAllView = (TextView) findViewById(R.id.tv_history_clear_all);
        clearAllView.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                Analytics.onEvent(FLSearchHistoryHotWordView.this.context, 11000163, FLSearchHistoryHotWordView.this.context.getResources().getString(R.string.search_history_clear));

                // History is cleared before refreshHistory runs, so the redraw finds an empty list
                // and hides the section.
                SearchHistoryManager.getInstance().clearHistory(getContext());
                refreshHistory();
            }
        });

        hotWordView = (FLSearchHotWordView) findViewById(R.id.search_hot_word_view);
        hotWordView.setOnHotWordClickListener(new FLSearchHotWordView.OnHotWordClickListener()
        {
            @Override
            public void onHotWordClick(String word)
            {
                // The view hides itself before notifying, and does so even when no listener is
                // set.
                setVisibility(GONE);
                if (listener != null)
                {

                    Analytics.onEvent(FLSearchHistoryHotWordView.this.context, 11000164, FLSearchHistoryHotWordView.this.context.getResources().getString(R.string.searching_click_hot_word));
                    listener.onWordSelected(word);
                }
            }
        });

        // Runs last because it needs historyLayout and the row arrays assigned above.
        refreshHistory();
    }

    public void refreshHistory()
    {
        List<SearchHistoryManager.SearchHistoryItem> history = SearchHistoryManager.getInstance().loadHistory(getContext());
        // The list from loadHistory must be non-null. An empty list hides the whole section and
        // leaves each row's visibility as it was.
        if (history.size() == 0)
        {
            historyLayout.setVisibility(GONE);
        }
        else
        {
            // All three rows are hidden first so stale rows disappear, then the first min(size, 3)
            // are filled. For example, 5 entries show three rows, and 2 entries show rows 1 and 2
            // only.
            for (int i = 0; i < MAX_SIZE; i++)
            {
                historyItemLayouts[i].setVisibility(GONE);
            }

            int size = history.size() > MAX_SIZE ? MAX_SIZE : history.size();
            for (int j = 0; j < size; j++)
            {
                String keyword = history.get(j).keyword;
                historyTexts[j].setText(keyword);
                historyItemLayouts[j].setVisibility(VISIBLE);
            }
            historyLayout.setVisibility(VISIBLE);
        }

    }

    /**
     * Field initializers run after the LinearLayout super constructor returns and before initView,
     * so both listeners exist when the rows are wired.
     */
    private View.OnClickListener historyClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View view)
        {
            if (view instanceof TextView)
            {
                Analytics.onEvent(context, 11000164, context.getResources().getString(R.string.searching_click_history));
                String word = ((TextView) view).getText().toString();
                // The tapped text goes to the hot word view's onWordClick rather than directly to
                // this view's listener.
                hotWordView.onWordClick(word);
            }
        }
    };

    private View.OnClickListener deleteClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View view)
        {
            if (view instanceof ImageView)
            {
                Object tag = view.getTag();
                if (tag instanceof Integer)
                {
                    int index = (Integer) tag;
                    // History is reloaded so the row index maps onto the current list; the size
                    // check drops taps on an index the list no longer has.
                    List<SearchHistoryManager.SearchHistoryItem> history = SearchHistoryManager.getInstance().loadHistory(getContext());
                    if (index < history.size())
                    {
                        SearchHistoryManager.getInstance().removeHistory(context, history.get(index));
                        refreshHistory();
                    }
                }
            }
        }
    };

}
