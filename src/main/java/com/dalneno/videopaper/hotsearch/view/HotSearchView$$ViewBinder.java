/*
 * Connects a HotSearchView's fields to the child views found in the given source, and clears them
 * again. bind looks up each id through the finder, which treats every id as required. Where a
 * field is narrower than View, the found view also goes through castView before it is stored. The
 * quoted field name in each call is the text the finder is given to describe that field. unbind
 * nulls the same 26 fields that bind fills.
 */
package com.dalneno.videopaper.hotsearch.view;

import android.view.View;

import butterknife.ButterKnife;

import com.dalneno.videopaper.R;

public class HotSearchView$$ViewBinder<T extends com.dalneno.videopaper.hotsearch.view.HotSearchView> implements ButterKnife.ViewBinder<T> {
  /**
   * HotSearchView calls this through ButterKnife.bind(this, this), so the source here is the view
   * itself and every id must exist in its inflated layout.
   */
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Container layouts are stored as plain View, so no cast step is needed for them.
    view = finder.findRequiredView(source, R.id.layout_search, "field 'searchLayout'");
    target.searchLayout = view;
    view = finder.findRequiredView(source, R.id.textBannerView, "field 'textBannerView'");
    // The banner field has its own widget type, so the found view is cast to that type before it
    // is assigned.
    target.textBannerView = finder.castView(view, R.id.textBannerView, "field 'textBannerView'");
    view = finder.findRequiredView(source, R.id.layout_star_rank, "field 'starRankLayout'");
    target.starRankLayout = view;
    // The three rank slots follow a fixed numbering: the ids ending in 1, 2 and 3 map to the
    // fields ending in 1, 2 and 3.
    view = finder.findRequiredView(source, R.id.img_head_1, "field 'starHead1'");
    target.starHead1 = finder.castView(view, R.id.img_head_1, "field 'starHead1'");
    view = finder.findRequiredView(source, R.id.img_head_2, "field 'starHead2'");
    target.starHead2 = finder.castView(view, R.id.img_head_2, "field 'starHead2'");
    view = finder.findRequiredView(source, R.id.img_head_3, "field 'starHead3'");
    target.starHead3 = finder.castView(view, R.id.img_head_3, "field 'starHead3'");
    view = finder.findRequiredView(source, R.id.tv_star_1, "field 'starName1'");
    target.starName1 = finder.castView(view, R.id.tv_star_1, "field 'starName1'");
    view = finder.findRequiredView(source, R.id.tv_star_2, "field 'starName2'");
    target.starName2 = finder.castView(view, R.id.tv_star_2, "field 'starName2'");
    view = finder.findRequiredView(source, R.id.tv_star_3, "field 'starName3'");
    target.starName3 = finder.castView(view, R.id.tv_star_3, "field 'starName3'");
    view = finder.findRequiredView(source, R.id.tv_influence_1, "field 'starInfluence1'");
    target.starInfluence1 = finder.castView(view, R.id.tv_influence_1, "field 'starInfluence1'");
    view = finder.findRequiredView(source, R.id.tv_influence_2, "field 'starInfluence2'");
    target.starInfluence2 = finder.castView(view, R.id.tv_influence_2, "field 'starInfluence2'");
    view = finder.findRequiredView(source, R.id.tv_influence_3, "field 'starInfluence3'");
    target.starInfluence3 = finder.castView(view, R.id.tv_influence_3, "field 'starInfluence3'");
    view = finder.findRequiredView(source, R.id.layout_video_rank, "field 'videoRankLayout'");
    target.videoRankLayout = view;
    view = finder.findRequiredView(source, R.id.iv_video_thumb_1, "field 'videoThumb1'");
    target.videoThumb1 = finder.castView(view, R.id.iv_video_thumb_1, "field 'videoThumb1'");
    view = finder.findRequiredView(source, R.id.iv_video_thumb_2, "field 'videoThumb2'");
    target.videoThumb2 = finder.castView(view, R.id.iv_video_thumb_2, "field 'videoThumb2'");
    view = finder.findRequiredView(source, R.id.iv_video_thumb_3, "field 'videoThumb3'");
    target.videoThumb3 = finder.castView(view, R.id.iv_video_thumb_3, "field 'videoThumb3'");
    // The play-count ids are used exactly as they are spelled, and they must match the layout
    // resource names character for character.
    view = finder.findRequiredView(source, R.id.tv_video_paly_num_1, "field 'videoPlayNum1'");
    target.videoPlayNum1 = finder.castView(view, R.id.tv_video_paly_num_1, "field 'videoPlayNum1'");
    view = finder.findRequiredView(source, R.id.tv_video_paly_num_2, "field 'videoPlayNum2'");
    target.videoPlayNum2 = finder.castView(view, R.id.tv_video_paly_num_2, "field 'videoPlayNum2'");
    view = finder.findRequiredView(source, R.id.tv_video_paly_num_3, "field 'videoPlayNum3'");
    target.videoPlayNum3 = finder.castView(view, R.id.tv_video_paly_num_3, "field 'videoPlayNum3'");
    view = finder.findRequiredView(source, R.id.layout_news, "field 'newsLayout'");
    target.newsLayout = view;
    // The three news rows are kept as bare View containers, so their visibility can be toggled
    // apart from their title text views.
    view = finder.findRequiredView(source, R.id.layout_news_1, "field 'newsLayout1'");
    target.newsLayout1 = view;
    view = finder.findRequiredView(source, R.id.layout_news_2, "field 'newsLayout2'");
    target.newsLayout2 = view;
    view = finder.findRequiredView(source, R.id.layout_news_3, "field 'newsLayout3'");
    target.newsLayout3 = view;
    view = finder.findRequiredView(source, R.id.tv_news_1, "field 'newsTitle1'");
    target.newsTitle1 = finder.castView(view, R.id.tv_news_1, "field 'newsTitle1'");
    view = finder.findRequiredView(source, R.id.tv_news_2, "field 'newsTitle2'");
    target.newsTitle2 = finder.castView(view, R.id.tv_news_2, "field 'newsTitle2'");
    view = finder.findRequiredView(source, R.id.tv_news_3, "field 'newsTitle3'");
    target.newsTitle3 = finder.castView(view, R.id.tv_news_3, "field 'newsTitle3'");
  }

  /**
   * Only the references are dropped here; the views' visibility, text and listeners are left
   * untouched. Any use of a field after this call sees null.
   */
  @Override public void unbind(T target) {
    target.searchLayout = null;
    target.textBannerView = null;
    target.starRankLayout = null;
    target.starHead1 = null;
    target.starHead2 = null;
    target.starHead3 = null;
    target.starName1 = null;
    target.starName2 = null;
    target.starName3 = null;
    target.starInfluence1 = null;
    target.starInfluence2 = null;
    target.starInfluence3 = null;
    target.videoRankLayout = null;
    target.videoThumb1 = null;
    target.videoThumb2 = null;
    target.videoThumb3 = null;
    target.videoPlayNum1 = null;
    target.videoPlayNum2 = null;
    target.videoPlayNum3 = null;
    target.newsLayout = null;
    target.newsLayout1 = null;
    target.newsLayout2 = null;
    target.newsLayout3 = null;
    target.newsTitle1 = null;
    target.newsTitle2 = null;
    target.newsTitle3 = null;
  }
}
