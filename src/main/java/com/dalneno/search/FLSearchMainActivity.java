/*
 * Search home screen: it wires the hot-word view and a two-column hot-recommendation grid, then
 * starts the first page load with refresh. Taps on grid items are logged and routed by resource
 * type to a detail screen. Taps on hot words and submitted search text both open the result
 * screen. initViews must run after setContentView, because it looks up its views in that layout.
 */
package com.dalneno.search;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.dalneno.corelib.analytics.Analytics;
import com.dalneno.corelib.analytics.AnalyticsKeys;
import com.dalneno.corelib.bean.GeneralResource;
import com.dalneno.corelib.bean.MaterialItem;
import com.dalneno.corelib.app.AppContext;
import com.dalneno.corelib.router.DetailRouter;
import com.dalneno.corelib.rv.OnItemClickListener;
import com.dalneno.corelib.rv.OnLoadMoreListener;
import com.dalneno.corelib.util.IntentUtils;
import com.dalneno.corelib.widget.GridItemDecoration;
import com.dalneno.search.base.FLSearchBaseActivity;
import com.dalneno.search.result.FLSearchResultActivity;
import com.dalneno.search.view.FLSearchHotWordView;

/**
 * <p>
 * 搜索首页
 */
public class FLSearchMainActivity extends FLSearchBaseActivity implements FLSearchHotWordView.OnHotWordClickListener {

    private FLSearchHotWordView hotWordView;
    private RecyclerView hotRecommendRecyclerView;
    private FLSearchHotRecommendAdapter hotRecommendAdapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fl_activity_search_main);
        initViews();
        // Logs the search-entry event once per creation, after the views are built.
        Analytics.onEvent(this, 11000163, getResources().getString(R.string.search_enter));
    }

    @Override
    protected void initViews() {
        super.initViews();
        hotWordView = (FLSearchHotWordView) findViewById(R.id.search_hot_word_view);
        hotWordView.setOnHotWordClickListener(this);

        hotRecommendRecyclerView = (RecyclerView) findViewById(R.id.hot_recommend_recycler_view);
        // Two vertical, non-reversed columns; the decoration adds 10 on each side of every cell.
        GridLayoutManager manager = new GridLayoutManager(this, 2, GridLayoutManager.VERTICAL, false);
        GridItemDecoration decoration = new GridItemDecoration();
        decoration.setSpacing(10, 10, 10, 10);
        hotRecommendRecyclerView.setLayoutManager(manager);
        hotRecommendRecyclerView.addItemDecoration(decoration);
        hotRecommendAdapter = new FLSearchHotRecommendAdapter(this, R.layout.fl_search_hot_recommend_item);
        hotRecommendRecyclerView.setAdapter(hotRecommendAdapter);
        // 设置列表项点击监听
        hotRecommendAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(ViewGroup parent, View view, int position, int localPosition) {
                GeneralResource resource = hotRecommendAdapter.getItem(position);
                Analytics.onEvent(FLSearchMainActivity.this, 11000163,
                        getResources().getString(R.string.search_main_click_hot_recommend_wallpaper));

                // Routes by resType. Types 4, 80026 and 80027 open detail activities addressed by
                // class name inside this app's package, carrying resId as a string and the source
                // key in fromSp. Any type not matched below does nothing beyond the logged event.
                if (resource.getResType() == 4) { // 静态壁纸
                    Intent intent = new Intent();
                    intent.setClassName(AppContext.getContext().getPackageName(),
                            "com.dalneno.videopaper.wallpaper.staticpaper.StaticWallpaperMultiDetailActivity");
                    intent.putExtra("resId", "" + resource.getResId());
                    intent.putExtra("fromSp", AnalyticsKeys.SEARCH_HOT_RECOMMEND);
                    IntentUtils.startActivity(AppContext.getContext(), intent);
                } else if (resource.getResType() == 80026 || resource.getResType() == 80027) { // QQ/微信壁纸
                    Intent intent = new Intent();
                    intent.setClassName(AppContext.getContext().getPackageName(),
                            "com.dalneno.videopaper.wallpaper.qqwechat.QQWechatWallpaperMultiDetailActivity");
                    intent.putExtra("resId", "" + resource.getResId());
                    intent.putExtra("fromSp", AnalyticsKeys.SEARCH_HOT_RECOMMEND);
                    IntentUtils.startActivity(AppContext.getContext(), intent);
                } else if (resource.getResType() == 71 || ("" + resource.getResType()).startsWith("71")) { // 素材
                    MaterialItem item = new MaterialItem();
                    item.resId = "" + resource.getResId();
                    DetailRouter.openMaterialDetail(AppContext.getContext(), null, item, 0, null, "", AnalyticsKeys.SEARCH_HOT_RECOMMEND, 10, 1);
                }
            }
        });
        // 设置加载更多监听
        hotRecommendAdapter.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Null is enough here because the hot-recommend adapter's loadData does not read
                // its bundle.
                hotRecommendAdapter.loadMore(null);
            }
        });

        // Triggers the first page load once both listeners are in place.
        hotRecommendAdapter.refresh(null);
    }

    @Override
    protected void performSearch() {
        super.performSearch();
        // Empty input does nothing. Otherwise the result screen opens and the input is cleared
        // through setSearchText.
        String searchText = getEditText().getText().toString();
        if(!TextUtils.isEmpty(searchText)){
            FLSearchResultActivity.start(this, searchText);
            setSearchText("");
        }
    }

    @Override
    public void onWordSelected(String word) {
        super.onWordSelected(word);
        // TextUtils.isEmpty skips both null and empty words.
        if(!TextUtils.isEmpty(word)) {
            FLSearchResultActivity.start(this, word);
        }
    }

    @Override
    public void onHotWordClick(String word) {
        // Logs the hot-word event, then follows the same path as any selected word.
        Analytics.onEvent(this, 11000163, getResources().getString(R.string.search_hot_word_clicked));
        onWordSelected(word);
    }

    /**
     * Both event hooks below only forward to the base class.
     */
    @Override
    protected void onFollowerEvent(long id) {
        super.onFollowerEvent(id);
    }

    @Override
    protected void onDestroyEvent(long id) {
        super.onDestroyEvent(id);
    }

}
