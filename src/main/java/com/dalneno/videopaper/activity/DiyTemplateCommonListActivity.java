/*
 * Template list for a topic. It shows a two-column grid whose requests use the launch extras,
 * through PagedListActivity.
 */
package com.dalneno.videopaper.activity;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;

import com.dalneno.corelib.util.DensityUtil;
import com.dalneno.videopaper.adapter.DiyTemplateCommonAdapter;
import com.dalneno.videopaper.fragment.DiyTemplateListFragment;

/**
 * 通用专题的模板列表：标题extra_title，列表类型extra_page_type(10专题)，专题id extra_res_id
 */
public class DiyTemplateCommonListActivity extends PagedListActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // showList loads the first page. The decoration gets a 5dp spacing converted to pixels,
        // plus the value 2, which equals the grid's span count.
        showList(getIntent().getStringExtra("extra_title"), new GridLayoutManager(this, 2), new DiyTemplateCommonAdapter(this))
                .addItemDecoration(new DiyTemplateListFragment.EvenItemDecoration(DensityUtil.dip2px(this, 5.0F), 2));
    }
}
