/*
 * Wraps a vertical RecyclerView of ranked hot words backed by FLHotSearchAdapter. setData hands
 * new rows to the adapter, and item taps are turned back into the word for OnHotWordClickListener.
 */
package com.dalneno.videopaper.search.hotsearch;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.dalneno.corelib.rv.OnItemClickListener;
import com.dalneno.videopaper.R;

import java.util.List;

public class FLHotSearchView extends LinearLayout {
    private Context context;
    private RecyclerView recyclerView;
    private FLHotSearchAdapter adapter;

    private OnHotWordClickListener listener;

    public FLHotSearchView(Context context) {
        super(context);
        init(context);
    }

    public FLHotSearchView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public FLHotSearchView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * 设置监听。
     */
    public void setOnHotSearchListener(OnHotWordClickListener listener) {
        this.listener = listener;
    }

    /**
     * 设置数据。
     */
    public void setData(List<HotSearchItem> list) {
        // The adapter appends, so a second call adds rows after the existing ones.
        if (adapter != null) {
            adapter.addData(list);
        }
    }

    private void init(Context context) {
        this.context = context;
        View view = inflate(context, R.layout.hot_search_view, null);
        addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));

        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(linearLayoutManager);

        adapter = new FLHotSearchAdapter(getContext(), R.layout.hot_search_view_recycler_item);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(ViewGroup parent, View view, int position, int viewType) {
                // The word is read from the adapter at the clicked position.
                HotSearchItem item = adapter.getItem(position);
                if (item != null && listener != null) {
                    listener.onHotWordClick(item.word);
                }
            }
        });
    }

    /**
     * 热词点击监听。
     */
    public interface OnHotWordClickListener {
        /**
         * 热词被点击。
         * */
        void onHotWordClick(String word);
    }
}
