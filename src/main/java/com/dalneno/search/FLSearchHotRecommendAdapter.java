/*
 * Binds each resource's thumbnail, title and price labels, and supplies the pages the base adapter
 * requests through loadData. Pages come first from loadRecommendsByType with 1. When that source
 * returns a short or final page, fallbackLoaded flips and the general recommendation source is
 * served from its first page on, with the leftover items placed ahead of it. Prices arrive in fen
 * and pass through toYuan before display.
 */
package com.dalneno.search;

import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dalneno.corelib.bean.GeneralResource;
import com.dalneno.corelib.data.source.DataSource;
import com.dalneno.corelib.rv.BaseRecyclerViewHolder;
import com.dalneno.corelib.rv.EnhanceRecyclerAdapter;
import com.dalneno.corelib.util.IntentUtils;
import com.dalneno.corelib.util.image.ImageDisplayOptions;
import com.dalneno.search.data.SearchDataSource;

/**
 * <p>
 * 搜索首页热门推荐列表适配器
 */
public class FLSearchHotRecommendAdapter extends EnhanceRecyclerAdapter<GeneralResource> {

    /**
     * Set once the first source runs out. From then on every loadData call reads the general
     * source.
     */
    private boolean fallbackLoaded = false;

    private boolean loadingMore = false;

    private Context context;

    public FLSearchHotRecommendAdapter(Context context, int layoutId) {
        super(context, layoutId, true);
        this.context = context;
    }

    @Override
    protected void onBindHolder(BaseRecyclerViewHolder holder, int position) {
        super.onBindHolder(holder, position);
        GeneralResource item = getItem(position);
        holder.setImage(R.id.iv_thumb, item.getIconUrl(), ImageDisplayOptions.VIDEO_ROUNDED_OPTIONS);
        holder.setText(R.id.tv_title, item.getResName());
        // Both price labels are hidden at the start of each bind, so a recycled holder never keeps
        // an earlier item's prices. If no branch below matches, both stay hidden.
        holder.setVisibility(R.id.tv_promotion_price, View.GONE);
        holder.setVisibility(R.id.tv_original_price, View.GONE);
        ((TextView) holder.getView(R.id.tv_original_price)).getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        ((TextView) holder.getView(R.id.tv_original_price)).getPaint().setAntiAlias(true);
        // A discount takes precedence over a promotion price, which takes precedence over a plain
        // price. Example: a rate of 0.8 on 2000 fen gives 1600 fen, shown as 16 yuan beside the
        // struck-through 20 yuan.
        if (item.getDisCountInfo() != null && item.getDisCountInfo().getDiscountRate() > 0) {
            holder.setVisibility(R.id.tv_promotion_price, View.VISIBLE);
            holder.setVisibility(R.id.tv_original_price, View.VISIBLE);
            holder.setText(R.id.tv_promotion_price, "￥" + toYuan(item.getDisCountInfo().getDiscountRate() * item.getPrice()));
            holder.setText(R.id.tv_original_price, "￥" + toYuan(item.getPrice()));
        } else if (item.getPromotionPrice() > 0) {
            holder.setVisibility(R.id.tv_promotion_price, View.VISIBLE);
            holder.setVisibility(R.id.tv_original_price, View.VISIBLE);
            holder.setText(R.id.tv_promotion_price, "￥" + toYuan(item.getPromotionPrice()));
            holder.setText(R.id.tv_original_price, "￥" + toYuan(item.getPrice()));
        } else if (item.getPrice() > 0) {
            // With only a plain price, it appears alone in the promotion label.
            holder.setVisibility(R.id.tv_promotion_price, View.VISIBLE);
            holder.setVisibility(R.id.tv_original_price, View.GONE);
            holder.setText(R.id.tv_promotion_price, "￥" + toYuan(item.getPrice()));
        }
    }

    @Override
    protected DataSource<GeneralResource> loadData(Bundle bundle) {
        DataSource<GeneralResource> resource;
        // After the switch, pageIndex counts pages of the second source.
        if (fallbackLoaded) {
            resource = SearchDataSource.loadRecommends(context, pageIndex, pageSize);
        } else {
            resource = SearchDataSource.loadRecommendsByType(context, 1, pageIndex, pageSize);
            // 首批数据不足一页或已到末页时，改为加载另一来源并拼接在其后
            if ((resource.items != null && resource.items.size() < pageSize) || !resource.getPageInfo().hasMore) {
                // Paging restarts at 1 for the general source before its first page is fetched.
                // Example: with a pageSize of 20 and 7 first-source items, the page holds those 7
                // followed by the general page's items. A null item list with hasMore still true
                // does not trigger the switch.
                pageIndex = 1;
                fallbackLoaded = true;
                DataSource<GeneralResource> fallbackResource = SearchDataSource.loadRecommends(context, pageIndex, pageSize);
                if (resource.items != null && resource.items.size() > 0) {
                    fallbackResource.items.addAll(0, resource.items);
                }
                resource = fallbackResource;
            }
        }
        return resource;
    }

    private static double toYuan(double fen) {
        // Divides fen by 100 and hands the result to IntentUtils.round with 2 places, so 1999 fen
        // becomes 19.99.
        return IntentUtils.round(fen * 1f/ 100, 2);
    }

}
