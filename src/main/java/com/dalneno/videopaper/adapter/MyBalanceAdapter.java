/*
 * Loads the current user's coin records page by page through the reward ConfigManager and shows
 * each record's title and date text.
 */
package com.dalneno.videopaper.adapter;

import android.content.Context;
import android.os.Bundle;

import com.dalneno.corelib.bean.MaterialItem;
import com.dalneno.corelib.data.source.DataSource;
import com.dalneno.corelib.rv.BaseRecyclerViewHolder;
import com.dalneno.corelib.rv.EnhanceRecyclerAdapter;
import com.dalneno.videopaper.R;
import com.dalneno.videopaper.reward.ConfigManager;

/**
 * 当前用户的金币记录，分页加载：showType 0为作品获得的奖励，1为提现。条目显示记录说明和日期
 */
public class MyBalanceAdapter extends EnhanceRecyclerAdapter<MaterialItem> {

    /**
     * Read on every page load, so a change applies only to later loads; it defaults to 0, meaning
     * rewards.
     */
    private int showType;

    public MyBalanceAdapter(Context context, int layoutId) {
        super(context, layoutId, true);
    }

    public void setShowType(int showType) {
        this.showType = showType;
    }

    @Override
    protected DataSource<MaterialItem> loadData(Bundle extras) {
        return ConfigManager.getRecords(showType, pageIndex, pageSize);
    }

    @Override
    protected void onBindHolder(BaseRecyclerViewHolder holder, int position) {
        super.onBindHolder(holder, position);
        MaterialItem item = getItem(position);
        holder.setText(R.id.my_balance_item_title, item.title);
        // The record's date is carried in the desc field.
        holder.setText(R.id.my_balance_item_date, item.desc);
    }
}
