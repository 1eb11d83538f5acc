/*
 * Shows the user's effects in a three-column grid, or an empty layout with a button that leads to
 * the full effects list. EffectsPresenter.load runs on loadData and again on every onResume.
 * setEffects copies a given list into the fragment's own list, then updateEmptyState picks the
 * grid or the empty layout, building the grid and its ProxyAdapter the first time effects exist.
 * The choice between grid and empty layout is made from ForegroundEffects.getEffects(), not from
 * the list passed in. Tapping an item opens EffectDetailsActivity with the EffectInfo stored as
 * that item view's tag.
 */
package com.dalneno.videopaper.fragment;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalneno.corelib.analytics.Analytics;
import com.dalneno.corelib.app.AppContext;
import com.dalneno.corelib.util.DensityUtil;
import com.dalneno.corelib.rv.OnItemClickListener;
import com.dalneno.foregroundpaper.ForegroundEffects;
import com.dalneno.videopaper.R;
import com.dalneno.videopaper.activity.effects.EffectDetailsActivity;
import com.dalneno.videopaper.activity.effects.EffectInfo;
import com.dalneno.videopaper.activity.effects.EffectsListActivity;
import com.dalneno.videopaper.adapter.EffectsListAdapter;
import com.dalneno.videopaper.adapter.ProxyAdapter;
import com.dalneno.videopaper.diy.EffectsPresenter;
import com.dalneno.videopaper.widget.rv.ListenedRecyclerView;

import java.util.ArrayList;
import java.util.List;

import video.plugin.felink.com.lib_core_extend.mvp.BasePresenter;

/**
 * 我的炫图页面
 */

public class MyEffectsFragment extends video.plugin.felink.com.lib_core_extend.mvp.BaseFragment implements OnItemClickListener {

  public static final String FROM_DIY_LIST = "from_diy_list";

  @Bind(R.id.my_effects_list_view)
  ListenedRecyclerView effectsListView;
  @Bind(R.id.ll_empty_layout)
  View emptyLayoutView;

  private ProxyAdapter adapter;
  /**
   * The fragment owns this list and hands it by reference to EffectsListAdapter in setupList, so
   * setEffects changes what the grid shows.
   */
  private List<EffectInfo> effects = new ArrayList<>();
  /**
   * Application context from AppContext, used for inflation, analytics and starting activities.
   */
  private Context context = AppContext.getContext();
  /**
   * Read from FROM_DIY_LIST in createView; it chooses which analytics event a tap sends.
   */
  private boolean fromDiyList = false;

  @Override
  protected BasePresenter createPresenter() {
    return newPresenter();
  }

  protected EffectsPresenter newPresenter() {
    return new EffectsPresenter();
  }

  @Override
  protected View createView() {
    View view = View.inflate(context, R.layout.my_effects_fragment, null);
    ButterKnife.bind(this, view);
    if (getArguments() != null) {
      fromDiyList = getArguments().getBoolean(FROM_DIY_LIST);
    }
    return view;
  }

  @Override
  protected void initViews(ViewGroup contentView) {
  }

  @Override
  protected void loadData() {
    ((EffectsPresenter) presenter).load();
  }

  @Override
  public void onResume() {
    super.onResume();
    // Reloads whenever the fragment resumes, so returning from a detail or list screen refreshes
    // the effects.
    loadData();
  }

  @Override
  public void onItemClick(ViewGroup parent, View itemView, int position, int adapterId) {
    if (fromDiyList) {
      Analytics.onEvent(context, 11000168, R.string.my_diy_effect_tab_click_select);
    } else {
      Analytics.onEvent(context, 11000153, R.string.effect_list_my_pick);
    }
    // Each item view's tag must hold an EffectInfo for this cast to work.
    EffectDetailsActivity.start(context, (EffectInfo) itemView.getTag());
  }

  @OnClick(value = {R.id.tv_apply_effects}) public void onClick(View v) {
    switch (v.getId()) {
      case R.id.tv_apply_effects:
        EffectsListActivity.start(v.getContext());
        Analytics.onEvent(context, 11000153, R.string.effect_list_my_guide);
        break;
      default:
        break;
    }
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    ButterKnife.unbind(this);
    // Dropping the adapter makes the next updateEmptyState rebuild the grid setup on the newly
    // bound view.
    adapter = null;
  }

  public void setEffects(List<EffectInfo> effects) {
    // The list is cleared first, so passing null leaves it empty; refreshEffects relies on this.
    this.effects.clear();
    if (effects != null) {
      this.effects.addAll(effects);
    }
    updateEmptyState();
    if (adapter != null) {
      adapter.notifyDataChanged();
    }
  }

  private void updateEmptyState() {
    // The adapter is created lazily on the first call where effects exist.
    if (hasEffects()) {
      if (adapter == null) {
        setupList();
      }
      effectsListView.setVisibility(View.VISIBLE);
      emptyLayoutView.setVisibility(View.GONE);
    } else {
      effectsListView.setVisibility(View.GONE);
      emptyLayoutView.setVisibility(View.VISIBLE);
    }
  }

  private boolean hasEffects() {
    return !ForegroundEffects.getEffects().isEmpty();
  }

  private void setupList() {
    effectsListView.setEnableListen(true);
    effectsListView.setLayoutManager(new GridLayoutManager(context, 3));
    // Even spacing of 5 dp, converted to pixels, for 3 columns.
    effectsListView.addItemDecoration(new DiyTemplateListFragment.EvenItemDecoration(
        DensityUtil.dip2px(context, 5.0f), 3));
    adapter = new ProxyAdapter(new EffectsListAdapter(effects, this, false));
    effectsListView.setAdapter(adapter);
  }

  /**
   * Clears the list and rechecks the empty state against ForegroundEffects.
   */
  public void refreshEffects() {
    setEffects(null);
  }
}
