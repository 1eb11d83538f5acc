/*
 * A recommendation list that fetches its items with CommonNetOptApi and shows them through a
 * CommonLockListAdapter. On Android API 15 or higher, the first time a banner request returns a
 * non-null result, each banner becomes a BannerEntity and its image load is started.
 * addReCommandHeadView is then posted on mHandler to size the header pager. The pager is set
 * through setViewPager; the header size only changes when a pager is set and there is at least one
 * banner.
 */
package com.baidu.screenlock.core.common.widget;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.widget.ListView;

import com.baidu.screenlock.adaptation.util.AdaptationAutoBootUtil;
import com.baidu.screenlock.core.common.constants.LockCommonGlobal;
import com.baidu.screenlock.core.common.integral.MemberintegralNetOptApi;
import com.baidu.screenlock.core.common.manager.AsyncImageLoader;
import com.baidu.screenlock.core.common.model.AdvertItem;
import com.baidu.screenlock.core.common.model.BannerEntity;
import com.baidu.screenlock.core.common.model.ModuleItem;
import com.baidu.screenlock.core.common.net.CommonNetOptApi;
import com.baidu.screenlock.core.common.net.ServerResult;
import com.baidu.screenlock.core.common.widget.adapter.CommonLockListAdapter;
import com.baidu.screenlock.core.common.widget.adapter.CommonLockListBaseAdapter;
import com.baidu.screenlock.core.lock.settings.SettingsConfig;
import com.nd.hilauncherdev.kitset.util.LockScreenUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 首页推荐主题锁屏页面
 */
public abstract class RecommendLockThemeListViewLock extends LockCommonLockListViewBase {
	
	private List<BannerEntity> entities;
	
	private MyPhoneLazyViewPager myPhoneViewpager;
	private Handler mHandler = new Handler();
	private int HeadViewHeight;//headview的高度
	/**
	 * Set only after a non-null banner result, so a null result is retried on the next
	 * loadListData call.
	 */
	private boolean isLoadBanner = false;
	public RecommendLockThemeListViewLock(Context context) {
		super(context);
		// Field initializers such as isFirstInitSet=false run after super() returns and before
		// this line, so this stored setting is the value the field ends up with.
		isFirstInitSet = SettingsConfig.getInstance(getContext()).getInitSettingFlag();
	}
	public boolean isFirstInitSet=false;
	@Override
	public CommonLockListBaseAdapter getListAdapter(ListView listView) {
		return new CommonLockListAdapter(getContext(), listView);
	}
	
	@Override
	public ServerResult loadListData(Map param, int pageIndex, int pageSize) {
		ServerResult<ModuleItem> items = CommonNetOptApi.getResListByTypeId_4017(getContext(), pageIndex, pageSize,true);
		
		//获取头部信息
		if(!isLoadBanner && Build.VERSION.SDK_INT >= 15){
			ServerResult<AdvertItem> mServerResult = MemberintegralNetOptApi.getBanners_1005(LockCommonGlobal.getApplicationContext());
			if(mServerResult != null){
				isLoadBanner = true;
				entities = new ArrayList<BannerEntity>();
				if(mServerResult != null){
					//创建数据源
					for(int i = 0; i < mServerResult.itemList.size(); i++){
						BannerEntity bannerEntity = new BannerEntity();
						bannerEntity.setAdvertItem(mServerResult.itemList.get(i));
						bannerEntity.setTitle(mServerResult.itemList.get(i).adName);
						bannerEntity.setImageUrl(mServerResult.itemList.get(i).adPicUrl);
						AsyncImageLoader.loadImageFromUrl(bannerEntity.getImageUrl());
						entities.add(bannerEntity);
					}
					// The header update is posted to the handler created with this view, so it
					// runs on that thread rather than on the thread that called loadListData.
					mHandler.post(new Runnable(){

						@Override
						public void run() {
							addReCommandHeadView(entities);
						}
					});
				}
			}
		}
		return items;
	}
	
	public void addReCommandHeadView(List<BannerEntity> entities) {
		this.entities = entities;
		if(!isFirstInitSet && SettingsConfig.getInstance(getContext()).getShowNotice())
		{
			if(AdaptationAutoBootUtil.isSupportNotifications() && !AdaptationAutoBootUtil.isAdaptNotifications(getContext()))
			{
			}
		}
		if (mListView != null && entities != null && entities.size() != 0) {
		  // The header takes a fifth of the screen height: a 1920-pixel screen gives 384. With
		  // only one banner the pager gets 0 instead.
		  HeadViewHeight = LockScreenUtil.getCurrentScreenHeight(getContext()) / 5;
		  if(myPhoneViewpager != null)
		  {
			  if(entities != null && entities.size() < 2)
			  {
				  myPhoneViewpager.setChildViewData(0);
			  }else{
				  myPhoneViewpager.setChildViewData(HeadViewHeight);
			  }
		  }
		}
	}
	/**
	 * Must be called before the banners arrive for addReCommandHeadView to size the pager.
	 */
	public void setViewPager(MyPhoneLazyViewPager mPagerView){
		this.myPhoneViewpager = mPagerView;
	}
	@Override
	public void onPause() {
		super.onPause();
	}
	@Override
	public void onResume() {
		super.onResume();
	}
}
