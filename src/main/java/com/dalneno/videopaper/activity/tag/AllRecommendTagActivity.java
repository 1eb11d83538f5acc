/*
 * Shows all recommended tags in a three-column grid with load-more turned on. Tapping a tag opens
 * TagSubListActivity for that tag, marked as a recommend tag. The "all" entry is ignored, because
 * this screen already shows every tag.
 */
package com.dalneno.videopaper.activity.tag;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.dalneno.corelib.analytics.AnalyticsKeys;
import com.dalneno.corelib.bean.TagInfo;
import com.dalneno.corelib.rv.OnItemClickListener;
import com.dalneno.corelib.util.IntentUtils;
import com.dalneno.corelib.widget.CustomGridItemDecoration;
import com.dalneno.videopaper.R;
import com.dalneno.videopaper.activity.ActivityWithFloatView;
import com.dalneno.videopaper.activity.TagSubListActivity;
import com.dalneno.videopaper.adapter.PlazaRecommendTagAdapter;
import com.dalneno.videopaper.widget.ToolbarHelper;

/**
 * 全部推荐标签：三列标签，点击进入该标签的视频列表
 */
public class AllRecommendTagActivity extends ActivityWithFloatView {

    private PlazaRecommendTagAdapter tagAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_recommend_tag);
        ToolbarHelper.setUpBack(this, getString(R.string.all_recommend_tag_title));

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        // The column count here must match the count given to the item decoration on the next
        // line, which spaces the cells.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.addItemDecoration(new CustomGridItemDecoration(3));
        tagAdapter = new PlazaRecommendTagAdapter(this, R.layout.layout_plaza_recommend_head_content_item);
        tagAdapter.setLoadMoreEnabled(true);
        tagAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(ViewGroup parent, View item, int position, int type) {
                // getItem may return null for a position with no tag, such as a load-more footer.
                // Such taps are ignored.
                TagInfo tagInfo = tagAdapter.getItem(position);
                // 本页已是全部标签，"全部"入口不再跳转
                if (tagInfo != null && !PlazaRecommendTagAdapter.isAllTagEntry(AllRecommendTagActivity.this, tagInfo)) {
                    Intent intent = new Intent(AllRecommendTagActivity.this, TagSubListActivity.class);
                    // The extra takes ids as a string, so the single numeric id is converted.
                    intent.putExtra(TagSubListActivity.EXTRA_TAG_IDS, String.valueOf(tagInfo.id));
                    intent.putExtra(TagSubListActivity.EXTRA_TAG_NAME, tagInfo.name);
                    intent.putExtra(TagSubListActivity.EXTRA_TAG_TYPE, AnalyticsKeys.TAG_TYPE_RECOMMEND);
                    IntentUtils.startActivity(AllRecommendTagActivity.this, intent);
                }
            }
        });
        recyclerView.setAdapter(tagAdapter);
    }

    public static void start(Context context) {
        IntentUtils.startActivity(context, new Intent(context, AllRecommendTagActivity.class));
    }
}
