/*
 * Loads video search results page by page for the keyword in FLSearchResultView.searchKeyword and
 * binds each result as a thumbnail card with a count and a description. The three-argument
 * constructor subscribes to the scan-count event on the EventBus. dealEvent tallies those events
 * per resource id in scanCounts, and binding adds the tally to the item's favorCount. dealEvent
 * also records upvote and un-upvote events in upvotes, and each handled event redraws the list.
 */
package com.dalneno.search.result;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.dalneno.corelib.bean.MaterialItem;
import com.dalneno.corelib.data.source.DataSource;
import com.dalneno.corelib.event.EventBus;
import com.dalneno.corelib.event.OnEventListener;
import com.dalneno.corelib.rv.BaseRecyclerAdapter;
import com.dalneno.corelib.rv.BaseRecyclerViewHolder;
import com.dalneno.corelib.rv.EnhanceRecyclerAdapter;
import com.dalneno.corelib.util.CountFormatUtils;
import com.dalneno.corelib.util.image.ImageDisplayOptions;
import com.dalneno.search.R;
import com.dalneno.search.data.SearchDataSource;

import java.util.HashMap;

/**
 *
 * @describe  搜索视频适配器
 *
 */
public class FLSearchVideoAdapter extends EnhanceRecyclerAdapter<MaterialItem> implements OnEventListener {

	private HashMap<String, Long> upvotes = new HashMap<>();
	private HashMap<String, Long> scanCounts = new HashMap<>();

	public FLSearchVideoAdapter(Context context, int cardLayoutId) {
		super(context, cardLayoutId, true);             //设置是否需要分页
		//监听视频浏览次数事件
		EventBus.getInstance().register("event_submit_scan_count", this);
		// Paging starts at 1 for this constructor; the layout-provider constructor leaves
		// pageIndex to the base adapter and registers for no event.
		pageIndex = 1;
	}

	public FLSearchVideoAdapter(Context context, BaseRecyclerAdapter.LayoutProvider viewTypeCardLayoutProvider) {
		super(context, viewTypeCardLayoutProvider);
	}

	@Override
	public void onBindHolder(BaseRecyclerViewHolder holder, int position) {
		super.onBindHolder(holder, position);
		final MaterialItem item = getItem(position);
		holder.setImage(R.id.iv_video_thumb, item.thumbUrl, ImageDisplayOptions.VIDEO_UNIT_ITEM_OPTIONS);
		//点赞数目
		Long scanCount = scanCounts.get(item.resId);
		// A missing tally counts as 0; favorCount 10 with 3 scans shows 13, and a negative sum is
		// clamped to 0.
		scanCount = (null == scanCount ? 0 : scanCount);
		Long favorCount = item.favorCount + scanCount;
		favorCount = (0 <= favorCount ? favorCount : 0);
		holder.setText(R.id.tv_favor_num, CountFormatUtils.format(favorCount));

		holder.setVisibility(R.id.container_praise, View.GONE);       //隐藏点赞
		holder.setVisibility(R.id.tv_video_desc, View.VISIBLE);       //显示视频文字
		holder.setText(R.id.tv_video_desc, item.desc);
	}

	@Override
	public void refresh(Bundle extras) {
		// Clears and redraws before the base refresh, so the previous keyword's items disappear at
		// once; the scan tallies are dropped afterwards.
		getDataList().clear();
		notifyDataSetChanged();
		super.refresh(extras);
		scanCounts.clear();
	}

	@Override
	protected DataSource<MaterialItem> loadData(Bundle extras) {
		//关键字搜索
		return SearchDataSource.searchVideo(FLSearchResultView.searchKeyword, pageIndex, pageSize);
	}

	@Override
	public void dealEvent(String tag, Bundle b) {
		if ("event_unupvote".equals(tag)) {
			if (null != b) {
				String resId = b.getString("videoid");
				// A null bundle skips the map update but still redraws.
				upvotes.put(resId, -1L);
			}
			notifyDataSetChanged();
		} else if ("event_upvote".equals(tag)) {
			if (null != b) {
				String resId = b.getString("videoid");
				upvotes.put(resId, 1L);
			}
			notifyDataSetChanged();
		}else if ("event_submit_scan_count".equals(tag)) {
			if (null != b) {
				String resId = b.getString("resId");
				Long c = scanCounts.get(resId);
				// The first event for an id stores 1, and each later one adds 1.
				c = (null == c ? 1 : c + 1);
				scanCounts.put(resId, c);
				notifyDataSetChanged();
			}
		}
	}

	public int getPageIndex() {
		return pageIndex;
	}
}
