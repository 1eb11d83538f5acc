/*
 * Supplies news content to NewsListViewBase. For the LOCK_NEWS type it creates a NewsListAdapter
 * and fetches news through InfoNewsNetOptApi, either by the key string given at construction or by
 * a next-page URL. The ad slots for "locknews" are read once in the constructor. getDalnenoAds
 * requests ads for each slot and posts the collected position-to-ads maps to a listener through
 * mHandler, and loadAdData uses this to pass the ads to the adapter.
 */
package com.baidu.screenlock.core.common.widget;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.ListView;

import com.baidu.screenlock.core.common.model.CnDalnenoAdItem;
import com.baidu.screenlock.core.common.model.InfoNewsItem;
import com.baidu.screenlock.core.common.net.AdNewListPositionManager;
import com.baidu.screenlock.core.common.net.CnDalnenoAdNetOptApi;
import com.baidu.screenlock.core.common.net.InfoNewsNetOptApi;
import com.baidu.screenlock.core.common.net.ServerResult;
import com.baidu.screenlock.core.common.widget.adapter.CommonLockListBaseAdapter;
import com.baidu.screenlock.core.common.widget.adapter.NewsListAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class NewsCommonListView extends NewsListViewBase {
	/**
	 * Fixed at construction; when null, getListAdapter returns null and loadListData returns null.
	 */
	private CommonListType mCommonListType = null;
	private String keyStr;
	
	public enum CommonListType {
		LOCK_NEWS
	}
	
	private int themeId;

	private Handler mHandler = new Handler();

	public NewsCommonListView(Context context, CommonListType type, String keyStr) {
		super(context);
		mCommonListType = type;
		this.keyStr = keyStr;
		// Read once here; the field is final, so the slot list stays the same for this view's
		// lifetime.
		advertismentItems = AdNewListPositionManager.getAdPostionData(getContext(), "locknews");
	}
	
	public void setThemeId(int themeId){
		this.themeId = themeId;
	}

	@Override
	public CommonLockListBaseAdapter getListAdapter(ListView listview) {
		CommonLockListBaseAdapter adapter = null;
		if (mCommonListType != null) {
			switch (mCommonListType) {
				case LOCK_NEWS:
					adapter = new NewsListAdapter<>(getContext(), listview);
					break;
			}
		}
		return adapter;
	}

	@Override
	public ServerResult loadListData(Map keyMap, int pageIndex, int pageSize) {
		ServerResult<InfoNewsItem> result = null;
		if (mCommonListType != null) {
			switch (mCommonListType) {
				case LOCK_NEWS:
					result = InfoNewsNetOptApi.getNewsList(getContext(), keyStr);
					break;
			}
		}
		return result;
	}

	/**
	 * 获取部分可以简便地处理出下一页数据的加载项，初始化下一页的url或参数
	 */
	@Override
	public ServerResult loadNextPage(String nexturl) {
		ServerResult result = null;
		if (! TextUtils.isEmpty(nexturl)) {
			result = InfoNewsNetOptApi.getNewsList(getContext(), nexturl);
		}
		return result;
	}

	/**
	 * 广告数据加载完毕之后的回调
	 */
	protected interface OnAdDataLoadCompleteListener {
		void OnAdDataLoadComplete(List<Map<Integer, ArrayList<CnDalnenoAdItem>>> ads);
	}

	protected OnAdDataLoadCompleteListener onAdDataLoadCompleteListener;
	/**
	 * Each entry maps one ad position to the ads fetched for it; getDalnenoAds appends to this
	 * list.
	 */
	protected List<Map<Integer, ArrayList<CnDalnenoAdItem>>> AdMapList = new ArrayList<Map<Integer, ArrayList<CnDalnenoAdItem>>>();
	private final ArrayList<CnDalnenoAdItem> advertismentItems;

	/**
	 * 配置广告
	 */
	@Override
	public void loadAdData() {
		// Casts mListAdapter to NewsListAdapter, so it relies on the adapter that getListAdapter
		// creates for LOCK_NEWS.
		getDalnenoAds(new OnAdDataLoadCompleteListener() {

			@Override
			public void OnAdDataLoadComplete(List<Map<Integer, ArrayList<CnDalnenoAdItem>>> ads) {
				((NewsListAdapter) mListAdapter).setAdData(ads);
			}
		});

	}

	/**
	 * 获取广告数据
	 */
	protected void getDalnenoAds(final OnAdDataLoadCompleteListener onAdDataLoadCompleteListener) {
		// The ad requests run on the calling thread, one per slot, and only the listener call is
		// posted to mHandler. Slots that return no ads add no entry: three slots with one empty
		// give two maps. When nothing was collected, the listener is not called.
		if (advertismentItems != null && advertismentItems.size() > 0) {
			for (int i = 0; i < advertismentItems.size(); i++) {
				String adPid = advertismentItems.get(i).adPid;
				ServerResult result = CnDalnenoAdNetOptApi.getCnDalnenoAndriodAd(getContext(), adPid + "");
				if (result.itemList.size() > 0) {
					Map<Integer, ArrayList<CnDalnenoAdItem>> radioData = new HashMap<Integer, ArrayList<CnDalnenoAdItem>>();
					radioData.put(advertismentItems.get(i).adPosition, result.itemList);
					AdMapList.add(radioData);
				}
			}
			if (onAdDataLoadCompleteListener != null && advertismentItems.size() > 0 && AdMapList.size() > 0) {

				mHandler.post(new Runnable() {

					@Override
					public void run() {
						onAdDataLoadCompleteListener.OnAdDataLoadComplete(AdMapList);
					}
				});
			}
		}
	}

	protected void setOnAdDataLoadCompleteListener(OnAdDataLoadCompleteListener l) {
		onAdDataLoadCompleteListener = l;
	}
}
