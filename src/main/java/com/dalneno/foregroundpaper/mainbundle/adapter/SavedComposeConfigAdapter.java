/*
 * Binds each saved ComposePaperConfig to a row by passing it to the ComposeConfigItemView in the
 * row layout. That view handles all per-row display and interaction, so the adapter itself only
 * chooses the layout.
 */
package com.dalneno.foregroundpaper.mainbundle.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dalneno.foregroundpaper.R;
import com.dalneno.foregroundpaper.mainbundle.model.ComposePaperConfig;
import com.dalneno.foregroundpaper.mainbundle.views.ComposeConfigItemView;

/**
 * 保存的合成配置，每行一个开关
 */
public class SavedComposeConfigAdapter extends BaseQuickAdapter<ComposePaperConfig, BaseViewHolder> {

    public SavedComposeConfigAdapter() {
        super(R.layout.fp_item_saved_compose_config);
    }

    @Override
    protected void convert(BaseViewHolder helper, ComposePaperConfig item) {
        ((ComposeConfigItemView) helper.getView(R.id.compose_config_item)).setData(item);
    }
}
