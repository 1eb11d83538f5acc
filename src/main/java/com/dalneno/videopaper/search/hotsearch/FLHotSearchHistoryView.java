/*
 * Compact view that shows up to MAX_SIZE recent search keywords from SearchHistoryManager, each
 * with its own delete button. init inflates the layout, looks up each row's views by numbered
 * resource names and then calls refresh, which rebuilds the rows from stored history. Tapping a
 * keyword forwards its text to the OnHistoryClickListener. Tapping a delete button removes that
 * entry from storage and refreshes again.
 */
package com.dalneno.videopaper.search.hotsearch;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalneno.videopaper.R;
import com.dalneno.search.base.SearchHistoryManager;

import java.util.List;

public class FLHotSearchHistoryView extends LinearLayout {
    /**
     * 搜索历史显示的控件个数。
     */
    public static final int MAX_SIZE = 2;

    private Context context;
    private LinearLayout historyLayout;
    /**
     * These three arrays are indexed in step: slot i holds the row, its keyword text and its
     * delete button.
     */
    private View[] historyLayouts = new View[MAX_SIZE];
    private TextView[] historyViews = new TextView[MAX_SIZE];
    private ImageView[] deleteButtons = new ImageView[MAX_SIZE];

    private OnHistoryClickListener listener;

    /**
     * 历史控件点击事件。
     */
    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The word comes from the TextView's displayed text, so it is whatever refresh last
            // wrote into that slot.
            if (v instanceof TextView) {
                String word = ((TextView) v).getText().toString();
                if (listener != null) {
                    listener.onHistoryItemClick(word);
                }
            }
        }
    };

    /**
     * 删除历史控件点击事件。
     */
    private View.OnClickListener deleteClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v instanceof ImageView) {
                Object obj = v.getTag();
                if (obj instanceof Integer) {
                    // The tag is the slot index set in init; slot i shows history entry i, so the
                    // same index selects the entry to delete.
                    int position = (int) obj;

                    // History is reloaded here instead of cached, and the bounds check skips the
                    // click if the list has shrunk below this slot since the last refresh.
                    List<SearchHistoryManager.SearchHistoryItem> historyList =
                            SearchHistoryManager.getInstance().loadHistory(getContext());
                    if (position < historyList.size()) {
                        SearchHistoryManager.getInstance().removeHistory(context, historyList.get(position));
                        refresh();
                    }
                }
            }
        }
    };

    public FLHotSearchHistoryView(Context context) {
        super(context);
        init(context);
    }

    public FLHotSearchHistoryView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public FLHotSearchHistoryView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * 设置监听。
     */
    public void setOnHotSearchHistoryListener(OnHistoryClickListener listener) {
        this.listener = listener;
    }

    /**
     * 初始化。
     */
    private void init(Context context) {
        this.context = context;
        View view = inflate(getContext(), R.layout.hot_search_history_view, null);
        addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));

        for (int i = 0; i < MAX_SIZE; i++) {
            // Ids are found by name with suffixes 1..MAX_SIZE, so the layout must define
            // search_history_layout_N, historyN and iv_search_history_delete_N for each N, or the
            // calls below fail on a null view.
            int layoutId = getResources().getIdentifier("search_history_layout_" + (i + 1), "id", getContext().getPackageName());
            historyLayouts[i] = findViewById(layoutId);
            historyLayouts[i].setVisibility(View.GONE);

            int textViewId = getResources().getIdentifier("history" + (i + 1), "id", getContext().getPackageName());
            historyViews[i] = (TextView) findViewById(textViewId);
            historyViews[i].setOnClickListener(itemClickListener);

            int deleteId = getResources().getIdentifier("iv_search_history_delete_" + (i + 1), "id", getContext().getPackageName());
            deleteButtons[i] = (ImageView) findViewById(deleteId);
            // Stores the zero-based slot index for deleteClickListener to read back.
            deleteButtons[i].setTag(i);
            deleteButtons[i].setOnClickListener(deleteClickListener);
        }

        historyLayout = (LinearLayout) findViewById(R.id.history_layout);
        // Starts hidden; refresh shows it only if history exists.
        historyLayout.setVisibility(View.GONE);

        refresh();
    }

    /**
     * 刷新历史视图。
     */
    public void refresh() {
        List<SearchHistoryManager.SearchHistoryItem> historyList = SearchHistoryManager.getInstance().loadHistory(getContext());
        if (historyList.size() == 0) {
            historyLayout.setVisibility(GONE);
        } else {
            // All rows are hidden first so a slot left over from a longer list does not stay
            // visible.
            for (int i = 0; i < MAX_SIZE; i++) {
                historyLayouts[i].setVisibility(GONE);
            }

            // Caps the shown rows at MAX_SIZE; for example 5 entries show 2 rows, while 1 entry
            // shows row 1 and leaves row 2 gone.
            int size = historyList.size() > MAX_SIZE ? MAX_SIZE : historyList.size();

            for (int i = 0; i < size; i++) {
                historyViews[i].setText(historyList.get(i).keyword);
                historyLayouts[i].setVisibility(VISIBLE);
            }

            historyLayout.setVisibility(VISIBLE);
        }
    }

    public interface OnHistoryClickListener {
        /**
         * 历史记录被点击。
         */
        void onHistoryItemClick(String word);
    }

}
