/*
 * Feeds pages of MaterialItem into a recycler of VideoDetailView items, each bound full-screen.
 * bindParams must run before loading or binding, since both read detailParams, and it also picks
 * the starting page. Loads go through loadData to the subclass's buildRequest. onLoadFinished then
 * replaces or appends the result and saves the page number for paged data so a later session can
 * resume. Items are de-duplicated by id through addIfNew, which the constructors register as the
 * item filter.
 */
package com.dalneno.videopaper.activity.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.dalneno.corelib.analytics.AnalyticsKeys;
import com.dalneno.corelib.bean.MaterialItem;
import com.dalneno.corelib.config.CoreConfig;
import com.dalneno.corelib.data.source.DataSource;
import com.dalneno.corelib.rv.AdExtendRecyclerAdapter;
import com.dalneno.corelib.rv.BaseRecyclerViewHolder;
import com.dalneno.corelib.rv.ItemFilter;
import com.dalneno.corelib.share.model.ShareParams;
import com.dalneno.corelib.util.prefs.ExpireKeys;
import com.dalneno.corelib.util.prefs.ExpireChecker;
import com.dalneno.videopaper.activity.view.PageParams;
import com.dalneno.videopaper.activity.view.VideoDetailView;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import video.plugin.felink.com.lib_videodetail.R;

@SuppressWarnings("unchecked")
public abstract class BaseVideoDetailAdapter extends
		AdExtendRecyclerAdapter<MaterialItem> implements ItemFilter<MaterialItem> {
	public Context appContext;
	public PageParams detailParams;
	public boolean newIntentFlag;
	public boolean openCommentInAdvance;
	public ShareParams shareParams;
	private Activity realActivity;
	private Context activityContext;
	private VideoDetailView.DetailCallback callback;
	/**
	 * Ids already accepted by addIfNew; cleared when the list is replaced or cleared, so a fresh
	 * list is not checked against old ids.
	 */
	private Set<String> addedIds = new HashSet<>();

	public BaseVideoDetailAdapter(Context context, int resId) {
		super(context, resId, true);
		this.enableLoadMore = true;
		this.appContext = context;
		setItemFilter(this);
	}

	private boolean hiddenMargin = false;//是否隐藏上，下margin

	public BaseVideoDetailAdapter(Context context, int resId, boolean hiddenMargin_) {
		super(context, resId, true);
		this.enableLoadMore = true;
		this.appContext = context;
		setItemFilter(this);
		this.hiddenMargin = hiddenMargin_;
	}

	/**
	 * Example: a stored index of 3 read within the window gives 4, while outside it gives 1 and
	 * restarts the window by marking the key. The result is not saved here; onLoadFinished stores
	 * it after a successful paged load.
	 */
	public static int nextPageIndex(Context context) {
		int index = CoreConfig.getInstance(context).getDetailPageIndex();
		// 12 小时内续接上次的页码，否则从第一页开始
		boolean withinInterval = ExpireChecker.isInPeriod(43200000L, ExpireKeys.DETAIL_PAGE_INDEX);
		if (!withinInterval) {
			index = 1;
			ExpireChecker.mark(ExpireKeys.DETAIL_PAGE_INDEX);
		}else{
			index++;
		}
		return index;
	}


	public void setRealActivity(Activity activity) {
		this.realActivity = activity;
	}

	public void setActivityContext(Context activityContext) {
		this.activityContext = activityContext;
	}

	@Override
	protected void onBindHolder(BaseRecyclerViewHolder holder, int index) {
		super.onBindHolder(holder, index);
		Log.d("lh123", "showCommentFirstly:" + openCommentInAdvance);
		MaterialItem materialItem = getItem(index);
		holder.setData(materialItem);
		View rootView = holder.getView(R.id.item_video_detail_rl);
		VideoDetailView detailView = (VideoDetailView) holder
				.getView(R.id.item_video_detail);
		detailView.setDataType(detailParams.dataType);
		detailView.setFromType(detailParams.fromType);
		detailView.setTopicName(detailParams.topicName);
		detailView.setAuthorizeType(detailParams.authorizeType);
		// Prefers the activity context when one was set, falling back to the application context.
		if (activityContext != null) {
			detailView.setActivityContext(activityContext);
		}else{
			detailView.setActivityContext(appContext);
		}
		detailView.setRealActivity(realActivity);
		detailView.bind(materialItem, true);
		detailView.setCallback(callback);
		detailView.setOnNewIntent(newIntentFlag);
		detailView.setOpenCommentInAdvance(openCommentInAdvance);
		detailView.setCommentId(detailParams.commentId);
		detailView.setSeekDuration(materialItem.seekDuration);
		detailView.setTag(materialItem);
		rootView.setLayoutParams(new android.view.ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

		detailView.setShareParams(shareParams);

		if(hiddenMargin){
			detailView.setHiddenTopAndBottomMargin();
		}

		if (openCommentInAdvance) {
			openCommentInAdvance = false; //只在首次绑定时提前打开评论
		}
	}

	@Override
	protected DataSource<MaterialItem> loadData(Bundle fromObj) {
		super.loadData(fromObj);
		Log.e("======","======00000executeAsync-mPageIndex:"+pageIndex);
		return buildRequest();
	}

	public abstract DataSource<MaterialItem> buildRequest();

	@Override
	protected int onLoadFinished(DataSource<MaterialItem> response, boolean isLoadMore) {
		super.onLoadFinished(response, isLoadMore);
		// Result codes: 0 when items arrived, -10 for a successful but empty page, -11 for no
		// response, otherwise the failure status code.
		int result = 0;
		if (response != null && response.getStatus().isSuccess()) {
			if (detailParams.dataType == AnalyticsKeys.DATA_TYPE_PAGED) {
				// Only paged data records the page, so nextPageIndex can continue from it.
				CoreConfig.getInstance(appContext).setDetailPageIndex(pageIndex);
			}
			List<MaterialItem> items = response.items;
			if (items == null || items.isEmpty()) {
				result = -10;
			}
			// An empty success still reaches replaceItems on a non-load-more call, which clears
			// the id set.
			if (isLoadMore) {
				appendItems(items);
			} else {
				replaceItems(items);
			}
			notifyDataSetChanged();
		} else {
			onLoadFailed();
			result = response == null ? -11 : response.getStatus().getCode();
		}

		// Runs after both success and failure: a pending restore for paged data is applied, and
		// the page number is saved again.
		if (pendingRestore && detailParams.dataType == AnalyticsKeys.DATA_TYPE_PAGED) {
			restore();
			CoreConfig.getInstance(appContext).setDetailPageIndex(pageIndex);
		}
		return result;
	}

	@Override
	public void clear() {
		super.clear();

		addedIds.clear();
	}

	private void replaceItems(List<MaterialItem> items) {
		// Clears the ids first, so items from the replaced list do not count as already added.
		this.addedIds.clear();
		setItems(items);
	}

	private void appendItems(List<MaterialItem> items) {
		addData(items);
	}

	@Override
	public void refresh(Bundle fromObj) {
		if (pendingRestore) {// 还原
			restore();
		}
		// Restores first when pending, then reloads from the reset page as a non-load-more
		// request, so onLoadFinished replaces the list.
		resetPageIndex();
		load(fromObj, false);
	}

	@Override
	public int getItemCount() {
		return super.getItemCount();
	}

	// 按 id 去重
	@Override
	public boolean addIfNew(final List<MaterialItem> itemList, MaterialItem item) {

		if (item != null) {
			// Returns true only for a non-null item whose id has not been seen, recording the id
			// at once so a second item with that id is rejected.
			if (!addedIds.contains(item.id)) {
				addedIds.add(item.id);
				return true;
			}
		}
		return false;
	}


	@Override
	public void onItemsLoaded(List<MaterialItem> items) {
		if (items != null && items.size() > 0) {
			if (detailParams.dataType == AnalyticsKeys.DATA_TYPE_PAGED) {
				appendItems(items);
				// Receiving paged items ends the pending restore, so onLoadFinished and refresh
				// skip restore afterwards.
				pendingRestore = false;
			} else {
				// Non-paged items go straight into dataList rather than through appendItems.
				dataList.addAll(items);
			}
			notifyDataSetChanged();
		}

	}

	public void bindParams(PageParams detailParams, boolean isNewIntent,
						   ShareParams shareParams, VideoDetailView.DetailCallback callback) {
		this.detailParams = detailParams;
		this.newIntentFlag = isNewIntent;
		this.openCommentInAdvance = detailParams.openCommentInAdvance;
		this.shareParams = shareParams;
		this.callback = callback;
		// An explicit page index in the params wins; otherwise paged data resumes via
		// nextPageIndex, and other types keep the current index.
		if (detailParams.pageIndex > 0) {
			pageIndex = detailParams.pageIndex;
			Log.e("======","======mPageIndex6666:"+pageIndex);
		} else if (detailParams.dataType == AnalyticsKeys.DATA_TYPE_PAGED) {
			setPageIndex(nextPageIndex(context));
		}
	}

	public MaterialItem getItem(int itemIndex){
		try{
			// Returns null for an empty list, and the catch turns an out-of-range index into null
			// after printing the stack trace.
			if(dataList!=null && dataList.size() >0 ){
				return dataList.get(itemIndex);
			}
		}catch (Exception e){
			e.printStackTrace();
		}
		return null;
	}
}
