/*
 * Vertical list of associate words that forwards two events to an AssociateWordsListener: the
 * adapter's data-ready signal becomes onWordsLoaded, and a tap on a non-empty word becomes
 * onWordClick. Callers start a lookup with loadData, passing a Bundle from which the adapter reads
 * the word.
 */
package com.dalneno.search.view;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.dalneno.corelib.rv.OnItemClickListener;
import com.dalneno.search.R;

/**
 * function: 搜索关联词界面
 *
 */
public class FLSearchAssociateWordsView extends LinearLayout
{
    private RecyclerView recyclerView;
    private FLSearchAssociateWordsAdapter adapter;

    /**
     * Read at callback time, so it may be set after construction; while it is null, both events
     * are dropped.
     */
    private AssociateWordsListener listener;

    public interface AssociateWordsListener
    {
        void onWordsLoaded();
        void onWordClick(String word);
    }

    public FLSearchAssociateWordsView(Context context)
    {
        super(context);
        initView(context);
    }

    public FLSearchAssociateWordsView(Context context, @Nullable AttributeSet attrs)
    {
        super(context, attrs);
        initView(context);
    }

    public FLSearchAssociateWordsView(Context context, @Nullable AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public void setOnAssociateWordsListener(AssociateWordsListener associateListener)
    {
        listener = associateListener;
    }

    /**
     * Every constructor runs this once, inflating the layout and wiring the recycler, the adapter
     * and both callbacks.
     */
    private void initView(Context context)
    {
        View view = inflate(context, R.layout.fl_search_associate_words_view, null);
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        recyclerView = (RecyclerView) view.findViewById(R.id.search_activity_associate_words_recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        adapter = new FLSearchAssociateWordsAdapter(context, R.layout.fl_search_associate_words_item);

        recyclerView.setAdapter(adapter);

        adapter.setDataListener(new FLSearchAssociateWordsAdapter.AssociateDataListener()
        {
            @Override
            public void onDataReady()
            {
                if (listener != null)
                {
                    listener.onWordsLoaded();
                }
            }
        });

        adapter.setOnItemClickListener(new OnItemClickListener()
        {
            @Override
            public void onItemClick(ViewGroup viewGroup, View view, int position, int type)
            {
                // The word is read from the adapter's data list at the tapped position; an empty
                // word is not forwarded.
                String word = adapter.getDataList().get(position);
                if (!TextUtils.isEmpty(word) && listener != null)
                {
                    listener.onWordClick(word);
                }
            }
        });
    }

    /**
     * params must hold the word under "AssociateWord", the key the adapter's loadData reads; each
     * call reloads the list through refresh.
     */
    public void loadData(Bundle params)
    {
        adapter.refresh(params);
    }
}
