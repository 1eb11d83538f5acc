/*
 * Binds AppInfo entries to rows that show the label, the icon and a check mark.
 */
package com.dalneno.foregroundpaper.mainbundle.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dalneno.foregroundpaper.R;
import com.dalneno.foregroundpaper.mainbundle.logic.app.AppInfo;

/**
 * 应用列表：图标、名称、是否选中
 */
public class SelectAppAdapter extends BaseQuickAdapter<AppInfo, BaseViewHolder> {

    public SelectAppAdapter() {
        super(R.layout.fp_item_select_app);
    }

    @Override
    protected void convert(BaseViewHolder helper, AppInfo item) {
        helper.setText(R.id.tv_app_name, item.label);
        helper.<android.widget.ImageView>getView(R.id.iv_app_icon).setImageDrawable(item.icon);
        // Selection shows through the check view's selected state, so that view's drawable or
        // color state list decides the look. A row redraws only when the adapter is notified after
        // selected changes.
        helper.getView(R.id.iv_app_check).setSelected(item.selected);
    }
}
