package com.dalneno.corelib.rv;

import android.view.View;
import android.view.ViewGroup;

/**
 * 列表条目点击监听
 */
public interface OnItemClickListener {

    /**
     * @param parent   列表
     * @param view     被点击的条目View
     * @param position 条目在适配器中的位置
     * @param viewType 条目类型
     */
    void onItemClick(ViewGroup parent, View view, int position, int viewType);
}
