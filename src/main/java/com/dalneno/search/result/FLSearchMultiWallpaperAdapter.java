/*
 * Shows a three-column preview of wallpaper search results and opens a detail screen when one is
 * tapped. updateData keeps every result in allWallpapers and at most the first three in
 * previewWallpapers. The item count comes from the preview, while binding and clicks read
 * allWallpapers at the same position, which holds the same bean for positions 0 to 2. A tap checks
 * the network, logs an analytics event and starts a detail activity by class name, passing the
 * full result list either as static beans (type 8) or converted to QQ/Wechat beans (type 9).
 */
package com.dalneno.search.result;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalneno.corelib.analytics.Analytics;
import com.dalneno.corelib.analytics.AnalyticsKeys;
import com.dalneno.corelib.bean.WallpaperQQWechatBean;
import com.dalneno.corelib.bean.WallpaperStaticBean;
import com.dalneno.corelib.app.AppContext;
import com.dalneno.corelib.util.IntentUtils;
import com.dalneno.corelib.util.NetworkUtil;
import com.dalneno.corelib.util.ToastUtils;
import com.dalneno.corelib.util.image.ImageDisplayOptions;
import com.dalneno.corelib.widget.ScaleImageView;
import com.dalneno.search.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class FLSearchMultiWallpaperAdapter extends RecyclerView.Adapter {

    private Context context;
    /**
     * Full result list; it is what the detail screen receives, and its size sets the hasNext
     * extra.
     */
    private List<WallpaperStaticBean> allWallpapers = new ArrayList<>();
    private List<WallpaperStaticBean> previewWallpapers = new ArrayList<>();
    /**
     * Chooses the click target: 8 opens the static detail screen and 9 the QQ/Wechat one. With the
     * network up, any other value makes a tap do nothing.
     */
    private int wallpaperType = 8;

    public FLSearchMultiWallpaperAdapter(Context context) {
        this.context = context;
    }

    /**
     * Replaces both lists wholesale, so the caller must call notifyDataSetChanged afterwards, as
     * FLSearchMultiWallpaperView.setData does. A null or empty list leaves both lists empty and
     * the grid shows nothing.
     */
    public void updateData(List<WallpaperStaticBean> list, int wallpaperType){
        this.wallpaperType = wallpaperType;

        if (allWallpapers.size() > 0){
            allWallpapers.clear();
        }
        if (null != list && list.size() > 0){
            allWallpapers.addAll(list);
        }

        if (previewWallpapers.size() > 0){
            previewWallpapers.clear();
        }
        // Only the first three wallpapers are shown as a preview
        if (null != list){
            // Example: 5 results give allWallpapers of 5 and a preview of the first 3, while 2
            // results give 2 in each. addAll copies the subList elements, so the preview is not
            // tied to the caller's list.
            if (list.size() > 3){
                previewWallpapers.addAll(list.subList(0, 3));
            }else {
                previewWallpapers.addAll(list);
            }
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only creates this holder type.
        bindHolder((SearchMultiWallpaperRecyclerHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        return previewWallpapers.size();
    }

    public SearchMultiWallpaperRecyclerHolder createHolder(ViewGroup parent, int viewType){
        View view = LayoutInflater.from(context).inflate(R.layout.fl_search_item_wallpaper_static_card, null);
        return new SearchMultiWallpaperRecyclerHolder(view);
    }

    public void bindHolder(SearchMultiWallpaperRecyclerHolder holder, int position){

        // The position comes from the preview count (0 to 2), and allWallpapers starts with the
        // same beans, so this picks the previewed bean.
        final WallpaperStaticBean bean = allWallpapers.get(position);
        holder.loadThumbnail(bean.thumbUrl);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (NetworkUtil.isNetworkAvailable(AppContext.getContext())) {
                    if (wallpaperType == 8) {

                        //静态壁纸点击
                        Analytics.onEvent(AppContext.getContext(), 11000165, AppContext.getContext().getResources().getString(R.string.search_multi_click_static_wallpaper));
                        Intent intent = new Intent();
                        // Targets the activity by its fully qualified class name in this app's
                        // package, so no compile-time reference to it is needed here.
                        intent.setClassName(AppContext.getContext().getPackageName(), "com.dalneno.videopaper.wallpaper.staticpaper.StaticWallpaperMultiDetailActivity");
                        intent.putExtra("resId", bean.id);
                        intent.putExtra("pageIndex", 1);
                        // hasNext is true only when at least 20 results were passed: 19 gives
                        // false and 20 gives true.
                        intent.putExtra("hasNext", allWallpapers.size() < 20 ? false : true);
                        // putParcelableArrayListExtra takes an ArrayList, so the results are
                        // copied into one.
                        ArrayList<WallpaperStaticBean> list = new ArrayList<>();
                        list.addAll(allWallpapers);
                        intent.putParcelableArrayListExtra("initList", list);
                        intent.putExtra("fromSp", AnalyticsKeys.SEARCH_STATIC_WALLPAPER);
                        intent.putExtra("extraId", FLSearchResultView.searchKeyword);
                        IntentUtils.startActivity(AppContext.getContext(), intent);

                    } else if (wallpaperType == 9) {

                        Analytics.onEvent(AppContext.getContext(), 11000165, AppContext.getContext().getResources().getString(R.string.search_multi_click_qq_wechat_wallpaper));
                        Intent qqIntent = new Intent();
                        qqIntent.setClassName(AppContext.getContext().getPackageName(), "com.dalneno.videopaper.wallpaper.qqwechat.QQWechatWallpaperMultiDetailActivity");
                        qqIntent.putExtra("resId", bean.id);
                        qqIntent.putExtra("pageIndex", 1);
                        qqIntent.putExtra("hasNext", allWallpapers.size() < 20 ? false : true);
                        ArrayList<WallpaperQQWechatBean> list = new ArrayList<>();
                        // The QQ/Wechat detail screen takes WallpaperQQWechatBean items, so each
                        // static bean is converted in order.
                        for (int i = 0 ; i < allWallpapers.size(); i++){
                            WallpaperQQWechatBean wallpaperQQWechatBean = FLSearchMultiView.toQqWechatBean(allWallpapers.get(i));
                            list.add(wallpaperQQWechatBean);
                        }

                        qqIntent.putParcelableArrayListExtra("initList", list);
                        qqIntent.putExtra("fromSp", AnalyticsKeys.SEARCH_QQ_WECHAT_WALLPAPER);
                        qqIntent.putExtra("extraId", FLSearchResultView.searchKeyword);
                        IntentUtils.startActivity(context, qqIntent);
                    }
                }else{
                    // Without a network nothing opens, whatever the wallpaper type.
                    ToastUtils.show(context, R.string.personal_center_no_network);
                }

            }
        });

    }


    public class SearchMultiWallpaperRecyclerHolder extends RecyclerView.ViewHolder {

        private ScaleImageView thumbnail;

        public SearchMultiWallpaperRecyclerHolder(View itemView) {
            super(itemView);
            thumbnail = (ScaleImageView) itemView.findViewById(R.id.iv_wallpaper_thumb);
            // The shared card layout carries info and price panels. The preview shows only the
            // thumbnail, so both panels are hidden once per holder.
            itemView.findViewById(R.id.layout_info).setVisibility(View.GONE);
            itemView.findViewById(R.id.layout_price_info).setVisibility(View.GONE);
        }

        public void loadThumbnail(String url){
            ImageLoader.getInstance().displayImage(url, thumbnail, ImageDisplayOptions.VIDEO_ROUNDED_OPTIONS);
        }

    }


}
