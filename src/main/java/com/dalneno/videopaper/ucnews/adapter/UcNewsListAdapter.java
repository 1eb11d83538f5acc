/*
 * Shows a paged news feed of UcNewsItem cards, each drawn in one of six card layouts chosen from
 * the item's style or, when style is 0, from its image count. Pages come from
 * UcNewsApi.fetchChannelNews with a cursor (recoid plus grab time) taken from the last item of the
 * previous successful page, and the first page also gets HotSearchView's shared news items placed
 * in front. The adapter is its own item filter and remembers accepted ids in shownIds, rejecting
 * repeats. refresh resets the cursor and the seen ids together so a reload starts from an empty
 * state.
 */
package com.dalneno.videopaper.ucnews.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.dalneno.corelib.util.image.ImageDisplayOptions;
import com.dalneno.corelib.util.ListUtils;
import com.dalneno.corelib.data.source.DataSource;
import com.dalneno.corelib.rv.BaseRecyclerAdapter;
import com.dalneno.corelib.rv.BaseRecyclerViewHolder;
import com.dalneno.corelib.rv.EnhanceRecyclerAdapter;
import com.dalneno.corelib.rv.ItemFilter;
import com.dalneno.videopaper.R;
import com.dalneno.videopaper.hotsearch.view.HotSearchView;
import com.dalneno.videopaper.ucnews.UcNewsApi;
import com.dalneno.videopaper.ucnews.model.UcNewsItem;
import com.dalneno.videopaper.ucnews.view.BorderTextView;
import com.dalneno.videopaper.util.ColorUtil;
import com.nd.hilauncherdev.kitset.util.LockScreenUtil;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class UcNewsListAdapter extends EnhanceRecyclerAdapter implements ItemFilter<UcNewsItem> {

    /**
     * A single view type: every row inflates uc_news_list_item, which holds all six card variants,
     * and bindItem makes the fitting one visible.
     */
    private static BaseRecyclerAdapter.LayoutProvider itemTypeProvider = new BaseRecyclerAdapter.LayoutProvider() {
        @Override
        public int getViewType(int position) {
            // 目前只有一种类型
            return 0;
        }

        @Override
        public int getLayoutId(int itemType) {
            return R.layout.uc_news_list_item;
        }

    };

    private Context context;

    /**
     * Cursor sent with the next page request; empty after refresh, then set from the last loaded
     * item's recoid.
     */
    private String nextCursor;
    /**
     * Grab time of that same last item; 0 after refresh.
     */
    private long nextCursorTime;
    /**
     * Ids accepted by addIfNew since the last refresh; cleared in refresh so a reloaded feed can
     * show the same items again.
     */
    private Set<String> shownIds = new HashSet<>();

    public UcNewsListAdapter(Context context) {
        super(context, itemTypeProvider);
        this.context = context;
        // The adapter is its own ItemFilter, backed by shownIds.
        setItemFilter(this);
        setLoadMoreEnabled(true);
    }

    @Override
    public boolean isPagingEnabled() {
        return true;
    }

    @Override
    public void onBindHolder(BaseRecyclerViewHolder h, int position) {
        super.onBindHolder(h, position);
        bindItem(h, getItem(position));
    }

    public Object getItemData(int position) {
        return getItem(position);
    }

    private void bindItem(BaseRecyclerViewHolder h, UcNewsItem newsItem) {
        h.setData(newsItem);

        // 曝光时统计 提交JS等
        h.setTag(R.id.container, newsItem);

        // Rows are recycled, so all six cards are hidden first; otherwise a card shown for an
        // earlier item could stay visible beside the new one. A style outside 1 to 6 and 88 leaves
        // every card hidden.
        h.setVisibility(R.id.card_style_1, View.GONE);
        h.setVisibility(R.id.card_style_2, View.GONE);
        h.setVisibility(R.id.card_style_3, View.GONE);
        h.setVisibility(R.id.card_style_4, View.GONE);
        h.setVisibility(R.id.card_style_5, View.GONE);
        h.setVisibility(R.id.card_style_6, View.GONE);

        // 判断style，如果style类型未知要根据图片数量判断
        int style = newsItem.style;
        // Style 0 is inferred from the image count: 3 or more images gives the three-image card 5,
        // none gives the text-only card 4, and 1 or 2 gives card 1. Only the local copy changes;
        // newsItem.style stays 0.
        if (0 == style) {
            if (newsItem.images.size() >= 3) {
                style = 5;
            } else if (newsItem.images.size() <= 0) {
                style = 4;
            } else {
                style = 1;
            }
        }

        if (1 == style) {
            h.setVisibility(R.id.card_style_1, View.VISIBLE);
            h.setText(R.id.title_1, newsItem.title);
            h.setText(R.id.subtitle_1, newsItem.subtitle);
            h.setTextColor(R.id.title_1, context.getResources().getColor(R.color.uc_news_title_color));
            h.setTextColor(R.id.subtitle_1, context.getResources().getColor(R.color.uc_news_subtitle_color));
            if (newsItem.images.size() > 0) {
                h.setImage(R.id.iv_1, newsItem.images.get(0), ImageDisplayOptions.VIDEO_UNIT_ITEM_OPTIONS);
            }
            // 资源内容
            if (8 == newsItem.type) {
                // Type 8 items show their tag text in a bordered label whose text and border share
                // tagColor with alpha 255; other types hide the label explicitly so a recycled row
                // does not keep it.
                h.setVisibility(R.id.tv_ad_1, View.VISIBLE);
                h.setText(R.id.tv_ad_1, newsItem.tagText);
                int color = ColorUtil.withAlpha(newsItem.tagColor, 255);
                h.setTextColor(R.id.tv_ad_1, color);
                ((BorderTextView)h.getView(R.id.tv_ad_1)).setBorderColor(color);
            } else {
                h.setVisibility(R.id.tv_ad_1, View.GONE);
            }
        }

        else if (2 == style) {
            h.setVisibility(R.id.card_style_2, View.VISIBLE);
            h.setText(R.id.title_2, newsItem.title);
            h.setText(R.id.subtitle_2, newsItem.subtitle);
            h.setTextColor(R.id.title_2, context.getResources().getColor(R.color.uc_news_title_color));
            h.setTextColor(R.id.subtitle_2, context.getResources().getColor(R.color.uc_news_subtitle_color));
            if (newsItem.images.size() > 0) {
                h.setImage(R.id.iv_2, newsItem.images.get(0), ImageDisplayOptions.VIDEO_UNIT_ITEM_OPTIONS);
            }
        }

        else if (3 == style || 88 == style) {
            // Style 88 uses the same wide-image card as style 3.
            h.setVisibility(R.id.card_style_3, View.VISIBLE);
            h.setText(R.id.title_3, newsItem.title);
            h.setText(R.id.subtitle_3, newsItem.subtitle);
            h.setTextColor(R.id.title_3, context.getResources().getColor(R.color.uc_news_title_color));
            h.setTextColor(R.id.subtitle_3, context.getResources().getColor(R.color.uc_news_subtitle_color));
            if (newsItem.images.size() > 0) {
                // 设置图片宽高
                if (newsItem.imageWidth > 0 && newsItem.imageHeight > 0) {
                    // When the item gives its image size, the view is resized to screen width
                    // minus 30dp and a height that keeps the image's aspect ratio; without a size
                    // the layout's own dimensions remain.
                    RelativeLayout.LayoutParams imageLayoutParams = (RelativeLayout.LayoutParams) h.getView(R.id.iv_3).getLayoutParams();
                    imageLayoutParams.width = LockScreenUtil.getCurrentScreenWidth(context) - LockScreenUtil.dip2px(context, 30);
                    // Integer arithmetic, multiply before divide: a 1050px width with an 800x400
                    // image gives 1050*400/800 = 525px; the guard above keeps imageWidth nonzero.
                    imageLayoutParams.height = imageLayoutParams.width * newsItem.imageHeight / newsItem.imageWidth;
                    h.getView(R.id.iv_3).setLayoutParams(imageLayoutParams);
                }
                // 显示图片
                h.setImage(R.id.iv_3, newsItem.images.get(0), ImageDisplayOptions.VIDEO_UNIT_ITEM_OPTIONS);
            }
            // 资源内容
            if (8 == newsItem.type) {
                h.setVisibility(R.id.tv_ad_3, View.VISIBLE);
                h.setText(R.id.tv_ad_3, newsItem.tagText);
                int color = ColorUtil.withAlpha(newsItem.tagColor, 255);
                h.setTextColor(R.id.tv_ad_3, color);
                ((BorderTextView)h.getView(R.id.tv_ad_3)).setBorderColor(color);
            } else {
                h.setVisibility(R.id.tv_ad_3, View.GONE);
            }
        }

        else if (4 == style) {
            h.setVisibility(R.id.card_style_4, View.VISIBLE);
            h.setText(R.id.title_4, newsItem.title);
            h.setText(R.id.subtitle_4, newsItem.subtitle);
            h.setTextColor(R.id.title_4, context.getResources().getColor(R.color.uc_news_title_color));
            h.setTextColor(R.id.subtitle_4, context.getResources().getColor(R.color.uc_news_subtitle_color));
        }

        else if (5 == style) {
            h.setVisibility(R.id.card_style_5, View.VISIBLE);
            h.setText(R.id.title_5, newsItem.title);
            h.setText(R.id.subtitle_5, newsItem.subtitle);
            h.setTextColor(R.id.title_5, context.getResources().getColor(R.color.uc_news_title_color));
            h.setTextColor(R.id.subtitle_5, context.getResources().getColor(R.color.uc_news_subtitle_color));
            if (newsItem.images.size() > 0) {
                h.setImage(R.id.iv_5_1, newsItem.images.get(0), ImageDisplayOptions.VIDEO_UNIT_ITEM_OPTIONS);
            }
            // Each slot is filled only when the list has that many images, so fewer than three
            // never index past the end.
            if (newsItem.images.size() > 1) {
                h.setImage(R.id.iv_5_2, newsItem.images.get(1), ImageDisplayOptions.VIDEO_UNIT_ITEM_OPTIONS);
            }
            if (newsItem.images.size() > 2) {
                h.setImage(R.id.iv_5_3, newsItem.images.get(2), ImageDisplayOptions.VIDEO_UNIT_ITEM_OPTIONS);
            }
            // 资源内容
            if (8 == newsItem.type) {
                h.setVisibility(R.id.tv_ad_5, View.VISIBLE);
                h.setText(R.id.tv_ad_5, newsItem.tagText);
                int color = ColorUtil.withAlpha(newsItem.tagColor, 255);
                h.setTextColor(R.id.tv_ad_5, color);
                ((BorderTextView)h.getView(R.id.tv_ad_5)).setBorderColor(color);
            } else {
                h.setVisibility(R.id.tv_ad_5, View.GONE);
            }
        }

        else if (6 == style) {
            // Card 6 is image only: no title or subtitle is set, and the image is sized the same
            // way as card 3.
            h.setVisibility(R.id.card_style_6, View.VISIBLE);
            if (newsItem.images.size() > 0) {
                // 设置图片宽高
                if (newsItem.imageWidth > 0 && newsItem.imageHeight > 0) {
                    RelativeLayout.LayoutParams imageLayoutParams = (RelativeLayout.LayoutParams) h.getView(R.id.iv_6).getLayoutParams();
                    imageLayoutParams.width = LockScreenUtil.getCurrentScreenWidth(context) - LockScreenUtil.dip2px(context, 30);
                    imageLayoutParams.height = imageLayoutParams.width * newsItem.imageHeight / newsItem.imageWidth;
                    h.getView(R.id.iv_6).setLayoutParams(imageLayoutParams);
                }
                // 显示图片
                h.setImage(R.id.iv_6, newsItem.images.get(0), ImageDisplayOptions.VIDEO_UNIT_ITEM_OPTIONS);
            }
        }
    }


    @Override
    protected DataSource<UcNewsItem> loadData(Bundle extras) {
        // The channel argument is an empty string; the page index and the cursor pair from the
        // previous page locate the next page.
        return UcNewsApi.fetchChannelNews(context, "", pageIndex, nextCursor, nextCursorTime);
    }

    @Override
    protected int onLoadFinished(DataSource dateSource, boolean noMoreData) {
        // Cursor and hot-search changes happen only for a successful, non-empty page; otherwise
        // the cursor stays where it was and the base adapter gets the result unchanged.
        if (dateSource != null && dateSource.getStatus().isSuccess() && ListUtils.isNotEmpty(dateSource.items)) {
            if (1 == pageIndex && HotSearchView.newsItems != null && !HotSearchView.newsItems.isEmpty()) {
                // On page 1 the shared HotSearchView items are inserted at the front of the loaded
                // list, so they reach the base adapter as part of this page.
                dateSource.items.addAll(0, HotSearchView.newsItems);
            }
            // Read after the insertion, but since the hot-search items go to index 0, the last
            // element is still the final fetched item, whose recoid and grabTime become the next
            // cursor.
            UcNewsItem lastItem = (UcNewsItem) dateSource.items.get(dateSource.items.size() - 1);
            nextCursor = lastItem.recoid;
            nextCursorTime = lastItem.grabTime;
        }
        return super.onLoadFinished(dateSource, noMoreData);
    }

    public UcNewsItem getItem(int position) {
        return (UcNewsItem)super.getItem(position);
    }

    @Override
    public int getItemCount() {
        return super.getItemCount();
    }

    public int getPage() {
        return pageIndex;
    }

    @Override
    public void refresh(Bundle extras) {
        // Cursor and seen ids are reset before the base refresh, so a load that follows neither
        // reuses the old cursor nor drops items as repeats.
        nextCursor = "";
        nextCursorTime = 0;
        shownIds.clear();
        super.refresh(extras);
    }

    /**
     * 判断是否已经出现过相同id的元素，未出现过则记录并返回true
     */
    public boolean addIfNew(List<UcNewsItem> list, UcNewsItem item) {
        // A null item or an id already in shownIds is rejected; otherwise the id is recorded. The
        // list argument is not consulted. Example: when two items with the same id arrive, the
        // first returns true and the second false.
        if (item == null || shownIds.contains(item.id)) return false;
        shownIds.add(item.id);
        return true;
    }
}
