/*
 * Binds the views of MainActivityOld's layout to its annotated fields and later clears them. bind
 * looks up each required view by resource id in the given source and assigns it to the target,
 * adding a type-checked cast when the field is narrower than View. unbind sets the same eighteen
 * fields to null. The activity calls ButterKnife.bind(this) after choosing either activity_main_mi
 * or activity_main, so every id here must exist in whichever layout was inflated.
 */
package com.dalneno.videopaper.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dalneno.videopaper.R;
import com.dalneno.videopaper.widget.UserInfoCollectionView;

/**
 * The type parameter lets a subclass of MainActivityOld go through this binder for the fields it
 * inherits.
 */
public class MainActivityOld$$ViewBinder<T extends MainActivityOld> implements ButterKnife.ViewBinder<T> {
  /**
   * Each field takes two steps. findRequiredView fails with the quoted field description when the
   * id is missing. For typed fields, castView then checks the found view against the field's type.
   * navTopLayout and topIvSearch are plain View fields, so they skip the cast.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.nav_top_layout, "field 'navTopLayout'");
    target.navTopLayout = view;
    view = finder.findRequiredView(source, R.id.iv_search, "field 'topIvSearch'");
    target.topIvSearch = view;
    view = finder.findRequiredView(source, R.id.user_info_collection_view, "field 'userInfoCollectionView'");
    target.userInfoCollectionView = finder.castView(view, R.id.user_info_collection_view, "field 'userInfoCollectionView'");
    view = finder.findRequiredView(source, R.id.main_tab_video_layout, "field 'tabVideoLayout'");
    target.tabVideoLayout = finder.castView(view, R.id.main_tab_video_layout, "field 'tabVideoLayout'");
    view = finder.findRequiredView(source, R.id.main_tab_video_image_view, "field 'tabVideoImageView'");
    target.tabVideoImageView = finder.castView(view, R.id.main_tab_video_image_view, "field 'tabVideoImageView'");
    view = finder.findRequiredView(source, R.id.main_tab_video_text, "field 'tabVideoText'");
    target.tabVideoText = finder.castView(view, R.id.main_tab_video_text, "field 'tabVideoText'");
    view = finder.findRequiredView(source, R.id.main_tab_wallpaper_layout, "field 'tabWallpaperLayout'");
    target.tabWallpaperLayout = finder.castView(view, R.id.main_tab_wallpaper_layout, "field 'tabWallpaperLayout'");
    view = finder.findRequiredView(source, R.id.main_tab_wallpaper_image_view, "field 'tabWallpaperImageView'");
    target.tabWallpaperImageView = finder.castView(view, R.id.main_tab_wallpaper_image_view, "field 'tabWallpaperImageView'");
    view = finder.findRequiredView(source, R.id.main_tab_wallpaper_text, "field 'tabWallpaperText'");
    target.tabWallpaperText = finder.castView(view, R.id.main_tab_wallpaper_text, "field 'tabWallpaperText'");
    view = finder.findRequiredView(source, R.id.main_tab_diy_layout, "field 'tabDiyLayout'");
    target.tabDiyLayout = finder.castView(view, R.id.main_tab_diy_layout, "field 'tabDiyLayout'");
    view = finder.findRequiredView(source, R.id.main_tab_diy_image_view, "field 'tabDiyImageView'");
    target.tabDiyImageView = finder.castView(view, R.id.main_tab_diy_image_view, "field 'tabDiyImageView'");
    view = finder.findRequiredView(source, R.id.main_tab_diy_text, "field 'tabDiyText'");
    target.tabDiyText = finder.castView(view, R.id.main_tab_diy_text, "field 'tabDiyText'");
    view = finder.findRequiredView(source, R.id.main_tab_mine_layout, "field 'tabMineLayout'");
    target.tabMineLayout = finder.castView(view, R.id.main_tab_mine_layout, "field 'tabMineLayout'");
    view = finder.findRequiredView(source, R.id.main_tab_mine_image_view, "field 'tabMineImageView'");
    target.tabMineImageView = finder.castView(view, R.id.main_tab_mine_image_view, "field 'tabMineImageView'");
    view = finder.findRequiredView(source, R.id.main_tab_mine_text, "field 'tabMineText'");
    target.tabMineText = finder.castView(view, R.id.main_tab_mine_text, "field 'tabMineText'");
    // These three text views get their click listeners in MainActivityOld.initTabs, which runs
    // right after binding, so they must be bound by then.
    view = finder.findRequiredView(source, R.id.tv_draralio_video, "field 'tvVideo'");
    target.tvVideo = finder.castView(view, R.id.tv_draralio_video, "field 'tvVideo'");
    view = finder.findRequiredView(source, R.id.tv_weather, "field 'tvWeather'");
    target.tvWeather = finder.castView(view, R.id.tv_weather, "field 'tvWeather'");
    view = finder.findRequiredView(source, R.id.tv_wallpaper, "field 'tvWallpaper'");
    target.tvWallpaper = finder.castView(view, R.id.tv_wallpaper, "field 'tvWallpaper'");
  }

  /**
   * Nulls every field that bind set, in the same order; any activity code touching these views
   * afterwards sees null.
   */
  @Override
  public void unbind(T target) {
    target.navTopLayout = null;
    target.topIvSearch = null;
    target.userInfoCollectionView = null;
    target.tabVideoLayout = null;
    target.tabVideoImageView = null;
    target.tabVideoText = null;
    target.tabWallpaperLayout = null;
    target.tabWallpaperImageView = null;
    target.tabWallpaperText = null;
    target.tabDiyLayout = null;
    target.tabDiyImageView = null;
    target.tabDiyText = null;
    target.tabMineLayout = null;
    target.tabMineImageView = null;
    target.tabMineText = null;
    target.tvVideo = null;
    target.tvWeather = null;
    target.tvWallpaper = null;
  }
}
