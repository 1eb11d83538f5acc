/*
 * Vertical list of VIP plan rows built from a ChargeSet list, where tapping a row selects it and
 * only one row is selected at a time. setChargeSet rebuilds all rows and sets the first selection;
 * getChargeSetSelected reads the plan at the stored index.
 */
package com.dalneno.videopaper.activity.vip.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalneno.videopaper.R;
import com.dalneno.videopaper.activity.vip.ChargeSet;
import com.dalneno.videopaper.payment.PriceFormatter;

import java.util.List;

/**
 * VIP套餐列表：每个套餐一行（名称、价格），单选
 */
public class VipChargeSetView extends LinearLayout {

    private List<ChargeSet> chargeSets;
    /**
     * Index into chargeSets; -1 means nothing is selected.
     */
    private int selected = -1;

    public VipChargeSetView(Context context) {
        this(context, null);
    }

    public VipChargeSetView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /**
     * @param selected 默认选中的位置
     */
    public void setChargeSet(List<ChargeSet> chargeSets, int selected) {
        this.chargeSets = chargeSets;
        // Rows from an earlier list are dropped, so each row's child index matches its list index.
        removeAllViews();
        for (int i = 0; chargeSets != null && i < chargeSets.size(); i++) {
            // Each row's listener captures its own index; for example, tapping the third row calls
            // select(2).
            final int position = i;
            ChargeSet chargeSet = chargeSets.get(i);
            View item = LayoutInflater.from(getContext()).inflate(R.layout.item_vip_charge_set, this, false);
            ((TextView) item.findViewById(R.id.tv_charge_set_name)).setText(chargeSet.name);
            ((TextView) item.findViewById(R.id.tv_charge_set_price))
                    .setText(getContext().getString(R.string.vip_charge_set_price, PriceFormatter.format(chargeSet.price)));
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    select(position);
                }
            });
            addView(item);
        }
        // A null or empty list forces -1; otherwise the given index is kept as is, and an
        // out-of-range value leaves every row white and makes getChargeSetSelected return null.
        select(chargeSets == null || chargeSets.isEmpty() ? -1 : selected);
    }

    /**
     * 选中的套餐，没有时返回null
     */
    public ChargeSet getChargeSetSelected() {
        if (chargeSets == null || selected < 0 || selected >= chargeSets.size()) {
            return null;
        }
        return chargeSets.get(selected);
    }

    private void select(int position) {
        selected = position;
        for (int i = 0; i < getChildCount(); i++) {
            // Repaints every row so only the chosen one is highlighted; position -1 paints them
            // all white.
            getChildAt(i).setBackgroundColor(i == position ? Color.parseColor("#FFF3E0") : Color.WHITE);
        }
    }
}
