package com.dalneno.corelib.widget.listener;

/**
 * 文字条目点击监听
 */
public interface OnItemClickListener {

    /**
     * @param data     被点击条目的文字
     * @param position 条目位置
     */
    void onItemClick(String data, int position);
}
