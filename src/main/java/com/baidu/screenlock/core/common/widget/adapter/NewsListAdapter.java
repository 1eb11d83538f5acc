/*
 * Shows one news item per row and can add an ad block to any row. News items pass through the same
 * id-based duplicate filter as the grid adapter, and addReFreshRecItems replaces them all. Ads
 * arrive separately through setAdData as maps from row position to ad lists. getView binds the
 * news part first, then shows the first matching ad or hides the ad block. News and ad images
 * share one AsyncImageLoader and are matched to their views by URL tag. A click passes either the
 * item data or the ad's click URL to the callback.
 */
package com.baidu.screenlock.core.common.widget.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.nd.wallpaper.R;

import com.baidu.screenlock.core.common.manager.AsyncImageLoader;
import com.baidu.screenlock.core.common.model.CnDalnenoAdItem;
import com.baidu.screenlock.core.common.model.CommonListDataInterface;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Adapter for news list
 * 
 * 
 */
public class NewsListAdapter<T extends CommonListDataInterface> extends CommonLockListBaseAdapter<T> {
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
     * Copied into each news row helper at bind time and read directly by setLogoImage for ad
     * logos.
     */
    private boolean mIsScrolling = false;
    private ListView mListView;

    /**
     * The async image loader.
     */
    public AsyncImageLoader mAsyncImageLoader;
    /**
     * Each map keys ad lists by row position; a position missing from a map means that map has no
     * ad for the row.
     */
    private List<Map<Integer, ArrayList<CnDalnenoAdItem>>> AdMapList = new ArrayList<Map<Integer, ArrayList<CnDalnenoAdItem>>>();

    /**
     * @param context context
     * @param listView the listview
     */
    public NewsListAdapter(Context context, ListView listView) {
        mContext = context;
        mAsyncImageLoader = new AsyncImageLoader(false);
        mListView = listView;
        AdMapList.clear();
    }


    @Override
    public int getCount() {
        // One row per stored item, unlike the three-per-row grid adapter.
        return mListRec.size();
    }

    @Override
    public Object getItem(int position) {
        // position must be below getCount().
        return mListRec.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = null;
        ItemCaches cache = null;
        // Inflated rows keep their news and ad sub-views in an ItemCaches tag, so only rows made
        // by this adapter may be passed back.
        if (convertView == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.news_view_item, null);
            cache = new ItemCaches(view);
            view.setTag(cache);
        } else {
            view = convertView;
            cache = (ItemCaches) convertView.getTag();
        }
        // The news part is bound on every call, before any ad is considered.
        initItemView(cache.newsView, mListRec.get(position));
        if (AdMapList.size() > 0) {
            // Maps are checked in list order, and the first one holding a list for this position
            // returns at once. With maps [{2:[a]}, {2:[b]}], row 2 shows a. A map without the
            // position hides the ad block only until a later map matches.
            for (int i = 0; i < AdMapList.size(); i++) {
                Map<Integer, ArrayList<CnDalnenoAdItem>> cnDalnenoAdMap = AdMapList.get(i);
                if (cnDalnenoAdMap != null) {
                    ArrayList<CnDalnenoAdItem> cnDalnenoAdItems = cnDalnenoAdMap.get(position);
                    if (cnDalnenoAdItems != null) {
                        Log.e("====", "====cnDalnenoAdItems-Pos:" + position);
                        cache.adView.setVisibility(View.VISIBLE);
                        ImageView logo = (ImageView) cache.adView.findViewById(R.id.ad_logo);// 广告图片
                        ImageView icon = (ImageView) cache.adView.findViewById(R.id.ad_icon);// 广告平台icon
                        TextView title = (TextView) cache.adView.findViewById(R.id.ad_title);
                        TextView from = (TextView) cache.adView.findViewById(R.id.ad_from);
                        TextView time = (TextView) cache.adView.findViewById(R.id.ad_time);
                        // Only the first ad of the list is shown, so each list in a map must hold
                        // at least one item.
                        final CnDalnenoAdItem cnDalnenoAdItem = cnDalnenoAdItems.get(0);
                        // Runs on every bind of this row, so scrolling the row back into view
                        // calls it again.
                        cnDalnenoAdItem.impdisplayAd();
                        // 初始化数据
                        title.setText(cnDalnenoAdItem.desc);
                        from.setText(cnDalnenoAdItem.title);
                        // The tag is set before loading so the load callback can find this logo by
                        // URL.
                        logo.setTag(cnDalnenoAdItem.imgs_src);
                        setLogoImage(logo, cnDalnenoAdItem.imgs_src, mAsyncImageLoader, mListView);
                        icon.setTag(cnDalnenoAdItem.adPlatformIcon);
                        icon.setImageResource(R.drawable.news_ad_icon);
                        final String clickUrl = cnDalnenoAdItem.clickUrl;
                        // clickAd runs only when a callback is set; the bundle carries the ad's
                        // click URL instead of item data, with the same flag -1 as news clicks.
                        cache.adView.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                if (mCallback != null) {
                                    cnDalnenoAdItem.clickAd();// 广告点击统计
                                    Bundle d = new Bundle();
                                    d.putString("clickUrl", clickUrl);// 跳转路径url
                                    mCallback.startActivity(d, -1);
                                }
                            }
                        });
                        return view;
                    } else {
                        // Hiding is needed because a recycled row may still show an ad bound to an
                        // earlier position.
                        cache.adView.setVisibility(View.GONE);
                    }
                } else {
                    cache.adView.setVisibility(View.GONE);
                }
            }
        } else {
            cache.adView.setVisibility(View.GONE);
        }
        return view;
    }

    /**
     * replace all data with the given list
     */
    @Override
    public void addReFreshRecItems(List<T> datas) {
        // The base implementation is empty, so all the work happens below.
        super.addReFreshRecItems(datas);
        // All three stores are reset before adding, so ids from the old data do not filter the new
        // list. The ad maps are kept, so their positions now apply to the new rows.
        mListRec.clear();
        mListIDs.clear();
        recIDMap.clear();
        addRecItems(datas);
    }

    @Override
    public void addRecItems(List<T> datas) {
        // Only items with ids not seen since the last reset are appended; addRecItems refreshes
        // the list once.
        List<T> newList = filterRec(datas);
        mListRec.addAll(newList);
        for (int i = 0; i < newList.size(); i++) {
            mListIDs.add(newList.get(i).getCommonId());
        }
        notifyDataSetChanged();
    }

    @Override
    public void clear() {
        // Clears the news data and ids but leaves the ad maps in place.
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
        // Accepted ids stay in recIDMap until a reset, so duplicates are dropped within one batch
        // and across batches. An element that throws while being read is logged and left out.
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
     * convert view to news list item
     * 
     * @param view view
     * @param itemData data
     */
    private void initItemView(View view, final T itemData) {
        view.setVisibility(View.VISIBLE);
        NewsLockListItem pday = new NewsLockListItem(view);

        // An item with this fixed id gets no logo handling, only its title, source text and click
        // listener.
        if (!"cn.com.nd.s".equals(itemData.getCommonId())) {
            pday.setIsScrolling(mIsScrolling);
            if (itemData.getCommonImageUrl() != null) {
                // An http URL is used as is. Otherwise, with a header set, the header and path are
                // joined, so header base/ and path a.png give base/a.png; without a header the raw
                // path is used. The logo is tagged with the chosen URL for the load callback.
                if (itemData.getCommonImageUrl().startsWith("http")) {
                    pday.logoIv.setTag(itemData.getCommonImageUrl());

                    pday.setLogoImage(itemData.getCommonImageUrl(), mAsyncImageLoader, mListView);
                } else if (null != imgPreHeader) {
                    StringBuilder sb = new StringBuilder();
                    sb.append(imgPreHeader).append(itemData.getCommonImageUrl());
                    pday.logoIv.setTag(sb.toString());
                    pday.setLogoImage(sb.toString(), mAsyncImageLoader, mListView);
                } else {
                    pday.logoIv.setTag(itemData.getCommonImageUrl());
                    pday.setLogoImage(itemData.getCommonImageUrl(), mAsyncImageLoader, mListView);
                }
            }
        }
        pday.setTitle(itemData.getCommonTitle());
        // The item's description goes to the source text view.
        pday.setFromTv(itemData.getCommonDesc());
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

    /**
     * Replaces the ad maps with the entries of the given list, so later changes to that list
     * object are not seen here; the news data is untouched.
     */
    public void setAdData(List<Map<Integer, ArrayList<CnDalnenoAdItem>>> cnDalnenoAdMapList) {
        AdMapList.clear();
        AdMapList.addAll(cnDalnenoAdMapList);
        notifyDataSetChanged();
    }

    @Override
    public void setScrolling(boolean isScrolling) {
        // Affects news rows bound afterwards and every later ad logo load.
        mIsScrolling = isScrolling;
    }


    /**
     * Holds one row's news and ad sub-views and is stored as that row's tag.
     */
    private class ItemCaches {
        private View newsView;
        private View adView;

        public ItemCaches(View view) {
            newsView = view.findViewById(R.id.news_view_ll);
            adView = view.findViewById(R.id.ad_view_ll);
        }
    }


    @Override
    public int getCurrentDataCounts() {
        return mListRec.size();
    }


    /**
     * Makes the same cache-or-load choice as NewsLockListItem.setLogoImage, but for a given
     * ImageView and without the fade. The loader parameter hides the field of the same name, and
     * the scrolling state comes from this adapter.
     */
    public void setLogoImage(ImageView logo, String url, AsyncImageLoader mAsyncImageLoader, final ListView listView) {
        if (mAsyncImageLoader == null) {
           logo.setImageResource(R.drawable.lock_m_lcc_no_find_small);
        } else {

            // While scrolling, only an already cached image is used
            Drawable cacheImage = null;
            if (!mIsScrolling) {
                cacheImage = mAsyncImageLoader.loadDrawable(url, new AsyncImageLoader.ImageCallback() {

                    @Override
                    public void imageLoaded(Drawable imageDrawable, String imageUrl) {
                        if (listView != null) {
                            // The logo is found by URL tag, so a logo rebound to another ad in the
                            // meantime is not overwritten.
                            ImageView imageViewByTag = (ImageView) listView.findViewWithTag(imageUrl);
                            if (imageViewByTag != null && imageDrawable != null) {
                                imageViewByTag.setImageDrawable(imageDrawable);
                            }
                        }
                    }
                });
            } else {
                // check whether the image is in the cache
                synchronized (mAsyncImageLoader.imageCache) {
                    // The cache is locked while it is read; a cleared weak reference gives null
                    // and the placeholder is used.
                    final boolean isContain = mAsyncImageLoader.imageCache.containsKey(url);
                    if (isContain) {
                        WeakReference<Drawable> softReference = mAsyncImageLoader.imageCache.get(url);
                        cacheImage = softReference.get();
                        if (cacheImage == null) {
                            cacheImage = null;
                        }
                    }
                }
            }
            if (cacheImage == null) {
             logo.setImageResource(R.drawable.lock_m_lcc_no_find_small);
            } else {
             logo.setImageDrawable(cacheImage);
            }
        }
    
	}

}
