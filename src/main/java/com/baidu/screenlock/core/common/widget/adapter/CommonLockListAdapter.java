/*
 * Shows items three to a row in a ListView, taking them from one flat list. addRecItems appends
 * only items whose id has not been accepted before and refreshes the list, and clear empties the
 * data and the remembered ids. getView reuses each row's cached slot views, fills the slots that
 * have an item through initItemView and hides the rest. Images load through one shared
 * AsyncImageLoader and are matched back to their view by a URL tag. A click passes the item's data
 * to the registered callback.
 */
package com.baidu.screenlock.core.common.widget.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import cn.com.nd.wallpaper.R;

import com.baidu.screenlock.core.common.manager.AsyncImageLoader;
import com.baidu.screenlock.core.common.model.CommonListDataInterface;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Adapter for common list
 * 
 */
public class CommonLockListAdapter<T extends CommonListDataInterface> extends CommonLockListBaseAdapter<T> {
    /** ids of the added items */
    private final ArrayList<String> mListIDs = new ArrayList<String>();

    /** rec data list */
    private List<T> mListRec = new ArrayList<T>();

    /** ids already added, used to filter repeated items */
    private HashMap<String, String> recIDMap = new HashMap<String, String>();


    /** manage call back */
    private CommonListViewCallback mCallback = null;

    private Context mContext;
    /**
     * Copied into each row helper at bind time; while true, rows only show images already in the
     * loader's cache.
     */
    private boolean mIsScrolling = false;
    private ListView mListView;

    /**
     * The async image loader.
     */
    public AsyncImageLoader mAsyncImageLoader;


    /**
     * @param context context
     * @param listView the listview
     */
    public CommonLockListAdapter(Context context, ListView listView) {
        mContext = context;
        mAsyncImageLoader = new AsyncImageLoader(false);
        mListView = listView;
    }


    /** three items are shown per row */
    @Override
    public int getCount() {
        // Rounds up so a partly filled last row still appears: 7 items give (7 + 2) / 3 = 3 rows,
        // and the last row holds only item 6; 0 items give 0 rows.
        return (mListRec.size() + 2) / 3;
    }

    @Override
    public Object getItem(int position) {
        // A row shows up to three items, so no single item or id stands for it.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;

        ItemCaches cache = null;
        // A new row is inflated and its three slot views are looked up once and kept in the tag;
        // recycled rows read them back, so every convertView must come from this adapter.
        if (convertView == null) {

            view = LayoutInflater.from(mContext).inflate(R.layout.lock_l_lcc_layout_listview_item,
                    null);
            cache = new ItemCaches(view);
            view.setTag(cache);
        } else {
            view = convertView;
            cache = (ItemCaches) convertView.getTag();
        }

        for (int i = 0; i < 3; ++i) {
            View mView = cache.mView[i];
            // Slot i of a row shows item position * 3 + i; with 7 items, row 2 shows item 6 and
            // hides the slots for 7 and 8. Hiding is needed because a recycled row may still hold
            // older items.
            if (position * 3 + i < mListRec.size()) {
                mView.setVisibility(View.VISIBLE);
                initItemView(mView, mListRec.get(position * 3 + i));
            } else {
                mView.setVisibility(View.GONE);
            }

        }

        return view;
    }

    @Override
    public void addRecItems(List<T> datas) {
        // Only items with ids not seen since the last clear are appended, so a reloaded
        // overlapping page adds no duplicates.
        List<T> newList = filterRec(datas);
        mListRec.addAll(newList);
        for (int i = 0; i < newList.size(); i++) {
            mListIDs.add(newList.get(i).getCommonId());
        }
        notifyDataSetChanged();
    }

    @Override
    public void clear() {
        // The id map is reset too, so items with the same ids can be added again afterwards.
        if (mListRec != null && mListRec.size() > 0) {
            mListRec.clear();
        }
        if (mListIDs != null && mListIDs.size() > 0) {
            mListIDs.clear();
        }

        if (recIDMap != null && recIDMap.size() > 0) {
            recIDMap.clear();
        }

        notifyDataSetChanged();
    }

    /**
     * Prefix for image paths that do not start with http; while null, such paths are used as they
     * are.
     */
    private String imgPreHeader = null;

    @Override
    public void setPreViewHeader(String header) {
        imgPreHeader = header;
    }

    @Override
    public void setCallback(CommonListViewCallback callback) {
        mCallback = callback;
    }


    /**
     * filter for same id when update data
     * 
     * @param list input list need be filtered
     * @return return filtered list for id repeat filter
     */
    private List<T> filterRec(List<T> list) {
        // Accepted ids stay in recIDMap until clear, so duplicates are dropped both within one
        // batch and against earlier batches. An element that throws while being read, such as a
        // null element, is logged and left out.
        List<T> newList = new ArrayList<T>();
        for (int i = 0; i < list.size(); i++) {
            try {
                T tmpData = list.get(i);
                String id = tmpData.getCommonId();
                if (recIDMap.get(id) == null) {
                    // Add filter data to the filtered map
                    recIDMap.put(id, id);
                    newList.add(tmpData);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return newList;
    }

    /**
     * convert view to common list item
     * 
     * @param view view
     * @param itemData data
     */
    private void initItemView(View view, final T itemData) {
        view.setVisibility(View.VISIBLE);
        // A new helper is made on every bind, and it looks up the slot's child views again each
        // time.
        CommonLockListItem pday = new CommonLockListItem(view);

        // An item with this fixed id gets no image handling, only its title, badges and click
        // listener.
        if (!"cn.com.nd.s".equals(itemData.getCommonId())) {
            pday.setIsScrolling(mIsScrolling);
            if (itemData.getCommonImageUrl() != null) {
                // An image URL starting with http is used as is. Otherwise, if a header is set,
                // the header and path are joined, so header base/ and path a.png give base/a.png;
                // without a header the raw path is used. The preview is tagged with the chosen URL
                // so the load callback can find the view still bound to it.
                if (itemData.getCommonImageUrl().startsWith("http")) {
                    pday.localPreview.setTag(itemData.getCommonImageUrl());

                    pday.setImage(itemData.getCommonImageUrl(), mAsyncImageLoader, mListView);
                } else if (null != imgPreHeader) {
                    StringBuilder sb = new StringBuilder();
                    sb.append(imgPreHeader).append(itemData.getCommonImageUrl());
                    pday.localPreview.setTag(sb.toString());
                    pday.setImage(sb.toString(), mAsyncImageLoader, mListView);
                } else {
                    pday.localPreview.setTag(itemData.getCommonImageUrl());
                    pday.setImage(itemData.getCommonImageUrl(), mAsyncImageLoader, mListView);
                }
            }
        }
        pday.setTitle(itemData.getCommonTitle());

        // set using flag
        pday.setUsing(itemData.isUsing());

        pday.setLiveWallPaper(itemData.isLiveWallpaper());
        pday.setLiveDiyPaper(itemData.isLiveDiypaper());

        // set onclick listener for open
        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mCallback != null) {
                    Bundle d = new Bundle();
                    d.putParcelable("item", itemData.getCommonData());
                    mCallback.startActivity(d, -1);
                }

            }
        });

    }

    @Override
    public void setScrolling(boolean isScrolling) {
        // Only rows bound after this call see the new value, since each bind copies it into its
        // row helper.
        mIsScrolling = isScrolling;
    }


    /**
     * Holds the three slot views of one inflated row and is stored as that row's tag.
     */
    private class ItemCaches {
        View[] mView = new View[3];

        public ItemCaches(View view) {
            mView[0] = view.findViewById(R.id.listitem1);
            mView[1] = view.findViewById(R.id.listitem2);
            mView[2] = view.findViewById(R.id.listitem3);
        }
    }


    @Override
    public int getCurrentDataCounts() {
        return mListRec.size();
    }

}
