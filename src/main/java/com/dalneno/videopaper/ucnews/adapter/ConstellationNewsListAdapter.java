/*
 * Feeds a paged, load-more list of news rows, with pages taken from
 * ConfigManager.getConstellationNews using the base adapter's pageIndex and pageSize. Each
 * NewsItem's logo, title, author and date are bound into a single row layout. loadData hands each
 * page to the base EnhanceRecyclerAdapter, and onLoadFinished passes results straight back to it.
 */
package com.dalneno.videopaper.ucnews.adapter;

import android.content.Context;
import android.os.Bundle;

import com.dalneno.corelib.util.image.ImageDisplayOptions;
import com.dalneno.corelib.data.source.DataSource;
import com.dalneno.corelib.rv.BaseRecyclerAdapter;
import com.dalneno.corelib.rv.BaseRecyclerViewHolder;
import com.dalneno.corelib.rv.EnhanceRecyclerAdapter;
import com.dalneno.videopaper.R;
import com.dalneno.videopaper.net.ConfigManager;
import com.dalneno.videopaper.ucnews.model.NewsItem;

public class ConstellationNewsListAdapter extends EnhanceRecyclerAdapter {

    /**
     * Every position maps to view type 0, so all rows inflate constellation_news_list_item.
     */
    private static BaseRecyclerAdapter.LayoutProvider itemTypeProvider = new BaseRecyclerAdapter.LayoutProvider() {
        @Override
        public int getViewType(int position) {
            return 0;
        }

        @Override
        public int getLayoutId(int itemType) {
            return R.layout.constellation_news_list_item;
        }

    };

    private Context context;

    public ConstellationNewsListAdapter(Context context) {
        super(context, itemTypeProvider);
        this.context = context;
        setLoadMoreEnabled(true);
    }

    @Override
    public boolean isPagingEnabled() {
        return true;
    }

    @Override
    public void onBindHolder(BaseRecyclerViewHolder h, int position) {
        super.onBindHolder(h, position);
        // getItem casts the stored entry to NewsItem, so the list must hold only NewsItem objects
        // or binding throws ClassCastException.
        bindItem(h, getItem(position));
    }

    public Object getItemData(int position) {
        return getItem(position);
    }

    private void bindItem(BaseRecyclerViewHolder h, NewsItem newsItem) {
        h.setData(newsItem);

        h.setImage(R.id.iv_logo, newsItem.logo, ImageDisplayOptions.VIDEO_UNIT_ITEM_OPTIONS);
        h.setText(R.id.tv_title, newsItem.title);
        h.setText(R.id.tv_author, newsItem.author);
        h.setText(R.id.tv_date, newsItem.date);
    }

    @Override
    protected DataSource<NewsItem> loadData(Bundle extras) {
        // Pages are addressed by index and size alone; extras is not read.
        return ConfigManager.getConstellationNews(pageIndex, pageSize);
    }

    @Override
    protected int onLoadFinished(DataSource dateSource, boolean noMoreData) {
        return super.onLoadFinished(dateSource, noMoreData);
    }


    public NewsItem getItem(int position) {
        return (NewsItem)super.getItem(position);
    }

    @Override
    public int getItemCount() {
        return super.getItemCount();
    }

    /**
     * Exposes the base adapter's current page index to callers.
     */
    public int getPage() {
        return pageIndex;
    }
}
