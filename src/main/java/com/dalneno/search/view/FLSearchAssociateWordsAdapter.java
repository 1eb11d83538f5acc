/*
 * Recycler adapter for associate words: loadData fetches the list for the Bundle's "AssociateWord"
 * string and, when the list is non-empty, notifies a listener shortly after.
 */
package com.dalneno.search.view;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.dalneno.corelib.app.AppContext;
import com.dalneno.corelib.data.source.DataSource;
import com.dalneno.corelib.rv.BaseRecyclerViewHolder;
import com.dalneno.corelib.rv.EnhanceRecyclerAdapter;
import com.dalneno.search.R;
import com.dalneno.search.data.SearchDataSource;

import java.util.ArrayList;
import java.util.List;

/**
 * function: 关联词adapter
 *
 */
public class FLSearchAssociateWordsAdapter extends EnhanceRecyclerAdapter<String>
{
    private AssociateDataListener listener;

    public interface AssociateDataListener
    {
        void onDataReady();
    }

    public FLSearchAssociateWordsAdapter(Context context, int itemViewId)
    {
        super(context, itemViewId);
    }

    public void setDataListener(AssociateDataListener dataListener)
    {
        listener = dataListener;
    }

    @Override
    protected void onBindHolder(BaseRecyclerViewHolder holder, int position)
    {
        // Only non-empty words are written to the title.
        String associateWord = getItem(position);
        if (!TextUtils.isEmpty(associateWord))
        {
            holder.setText(R.id.search_associate_words_item_title, associateWord);
        }
    }

    @Override
    public void refresh(Bundle bundle) {
        super.refresh(bundle);
    }

    @Override
    protected DataSource<String> loadData(Bundle bundle)
    {
        // The Bundle must be non-null. A null or empty result returns a DataSource whose status
        // was not set here and fires no callback.
        String word = bundle.getString("AssociateWord");
        DataSource<String> dataSource = new DataSource<>();

        List<String> dataList = SearchDataSource.getAssociateWords(word);
        if (dataList != null && dataList.size() > 0)
        {
            dataSource.getStatus().setResultCode(0);
            // The list is cast, not copied, into the DataSource's items.
            dataSource.items = (ArrayList<String>) dataList;
            // onDataReady is posted 100 ms later rather than called from loadData, and only when
            // words were found.
            AppContext.postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    if (listener != null)
                    {
                        listener.onDataReady();
                    }
                }
            }, 100);
        }
        return dataSource;
    }
}
