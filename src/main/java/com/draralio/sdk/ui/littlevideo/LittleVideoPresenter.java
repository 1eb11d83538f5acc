/*
 * Drives the little-video screen. loadData fetches a page, either of the general little-video feed
 * or, when the screen came from a CP detail page, of that CP's videos, guarded by ListPageInfo's
 * lock so that only one load runs at a time. onLoaded merges the page into mList, attaches text
 * ads to videos and inserts feed ad slots at configured spacing, with mLastAdPosition carrying the
 * spacing across pages (-1 until a slot exists). Ads are fetched per slot when the View asks: own
 * ads first, then a third-party view, with requesting and success flags on the AdEntity preventing
 * duplicate requests.
 */
package com.draralio.sdk.ui.littlevideo;

import android.app.Activity;

import com.draralio.sdk.common.util.MemoryCache;
import com.draralio.sdk.entity.MediaInfo;
import com.draralio.sdk.entity.MediaList;
import com.draralio.sdk.net.NSubscriber;
import com.draralio.sdk.net.listinfo.ListPageInfo;
import com.draralio.sdk.player.core.HttpProxy;
import com.draralio.sdk.ui.ad.core.listener.AdListener;
import com.draralio.sdk.ui.ad.core.sdk.AdToutiaoView;
import com.draralio.sdk.ui.ad.entity.AdConfig;
import com.draralio.sdk.ui.ad.entity.AdEntity;
import com.draralio.sdk.ui.ad.request.AdRequestListener;
import com.draralio.sdk.ui.ad.request.mt.MTAdRequestImpl;
import com.draralio.sdk.uibase.ui.widget.LoadingView;

import java.util.ArrayList;
import java.util.List;

/**
 * 小视频页：加载视频流（小视频，或从 CP 详情进入时该 CP 的视频），按广告配置在流中插入广告位并请求广告，点赞
 */
public class LittleVideoPresenter implements LittleVideoContract.Presenter {

    /**
     * Must match LittleVideoActivity.FROM_CP_DETAIL, since the page source is compared to it with
     * equals.
     */
    private static final String FROM_CP_DETAIL = "CpDetailActivity";
    // CP 视频每页条数（YLFeedRequest.getCpVideos）
    private static final int CP_PAGE_SIZE = 20;

    private final Activity mActivity;
    private final LittleVideoContract.View mView;
    private final LittleVideoModel mModel = new LittleVideoModel();
    private final ListPageInfo<MediaInfo> mPageInfo = new ListPageInfo<>(LittleVideoModel.PAGE_SIZE);
    private List mList = new ArrayList();
    private String mPageFrom = "";
    private int mNowPage;
    private String mCpId;
    // 最后一个广告位在列表中的位置
    private int mLastAdPosition = -1;

    public LittleVideoPresenter(Activity activity, LittleVideoContract.View view) {
        mActivity = activity;
        mView = view;
        mView.setPresenter(this);
    }

    @Override
    public void setList(List list) {
        // A null list is replaced by an empty one, so mList is never null.
        mList = list == null ? new ArrayList() : list;
    }

    @Override
    public List getList() {
        return mList;
    }

    public void setPageFrom(String pageFrom) {
        mPageFrom = pageFrom == null ? "" : pageFrom;
    }

    public void setNowPage(int nowPage) {
        mNowPage = nowPage;
    }

    public void setCpId(String cpId) {
        mCpId = cpId;
    }

    @Override
    public void loadData(final boolean first, final boolean refresh) {
        final boolean fromCp = FROM_CP_DETAIL.equals(mPageFrom);
        // CP 的视频已由 CP 详情页带入，只需继续加载更多
        if (fromCp && refresh && !mList.isEmpty()) {
            mView.showError(LoadingView.Type.DISMISS);
            return;
        }
        // Another load holds the lock, so this call is dropped.
        if (!mPageInfo.tryEnterLock()) {
            return;
        }
        if (refresh) {
            mPageInfo.goToHead();
        } else if (!mPageInfo.prepareForNextPage()) {
            // No next page is allowed; the lock taken above is released so later loads are not
            // blocked.
            mPageInfo.releaseLock();
            return;
        }
        // The full loading state shows only for a whole-page load with nothing listed yet.
        if (first && mList.isEmpty()) {
            mView.showError(LoadingView.Type.LOADING);
        }
        NSubscriber<MediaList> subscriber = new NSubscriber<MediaList>() {
            @Override
            public void onError(Throwable e) {
                // Undoes the page advance. For CP loads the page number goes back too: page 3
                // fails and returns to 2, so the next load-more asks for 3 again.
                mPageInfo.rollbackOnFail();
                if (fromCp && !refresh) {
                    mNowPage--;
                }
                mPageInfo.releaseLock();
                mView.showError(LoadingView.Type.NONET);
            }

            @Override
            public void onNext(MediaList mediaList) {
                List<MediaInfo> data = mediaList == null || mediaList.getData() == null ? new ArrayList<MediaInfo>() : mediaList.getData();
                for (MediaInfo info : data) {
                    // Each loaded video is tagged with prid "10" before it is listed.
                    info.setPrid("10");
                }
                // For CP pages, a full page of 20 (CP_PAGE_SIZE) means more follow and 13 means
                // the end; other feeds end only on an empty page.
                boolean hasMore = fromCp ? data.size() >= CP_PAGE_SIZE : !data.isEmpty();
                mPageInfo.updateListInfo(data, hasMore);
                onLoaded(data, first, refresh);
            }
        };
        if (fromCp) {
            // A CP refresh restarts at page 0; load-more advances from mNowPage, the last page
            // requested.
            mNowPage = refresh ? 0 : mNowPage + 1;
            mModel.loadCpVideos(mCpId, mNowPage, subscriber);
        } else {
            // Load type 0 for a first load, 1 for pull-to-refresh and 2 for load-more, as
            // LittleVideoModel.loadVideos expects.
            mModel.loadVideos(refresh ? (first ? 0 : 1) : 2, subscriber);
        }
    }

    @SuppressWarnings("unchecked")
    private void onLoaded(List<MediaInfo> data, boolean first, boolean refresh) {
        // A first full load replaces the list and forgets earlier ad positions.
        if (refresh && first) {
            mList.clear();
            mLastAdPosition = -1;
            mList.addAll(data);
        } else if (refresh) {
            // 下拉刷新的新视频放在最前面
            mList.addAll(0, data);
            // Existing ad slots shift down by the number of new items; for example, a last ad at 7
            // plus 6 new videos gives 13.
            mLastAdPosition = mLastAdPosition < 0 ? -1 : mLastAdPosition + data.size();
        } else {
            mList.addAll(data);
        }
        // Text ads are requested for this page; the second argument marks a first full load.
        List<AdEntity> textAds = AdConfig.getInstance().requestLittleTextAd("little_text", refresh && first, 0);
        if (textAds != null) {
            // 文字广告挂在本页第 idx 条视频上
            for (AdEntity ad : textAds) {
                // idx counts within the new page only; out-of-range indexes and videos that
                // already carry an extra entity are skipped.
                if (ad.getIdx() >= 0 && ad.getIdx() < data.size() && data.get(ad.getIdx()).getExtraEntity() == null) {
                    data.get(ad.getIdx()).setExtraEntity(ad);
                }
            }
        }
        // Runs after mList is updated so that new slot positions count the new items.
        requestFeedAd(refresh && first);
        mView.notifyDataChanged();
        mView.showError(mList.isEmpty() ? LoadingView.Type.NODATA : LoadingView.Type.DISMISS);
        if (refresh) {
            // A first load starts playback at row 0; a pull-to-refresh replays the current row.
            mView.play(first ? 0 : mView.getCurrentPosition(), false);
        }
    }

    @Override
    public boolean hasMoreData() {
        return mPageInfo.hasMore();
    }

    @Override
    public void preload(int position) {
        // Walks forward from position to the first video, skipping ad slots, and preloads only
        // that one; a negative or out-of-range position preloads nothing.
        for (int i = position; i >= 0 && i < mList.size(); i++) {
            if (mList.get(i) instanceof MediaInfo) {
                HttpProxy.getInstance().preLoad((MediaInfo) mList.get(i));
                return;
            }
        }
    }

    public void likeVideo(MediaInfo mediaInfo, int position, LittleVideoModel.LikeCallBack callBack) {
        mModel.like(mediaInfo, position, callBack);
    }

    /**
     * 别处（如 CP 详情）改过点赞的视频，按内存缓存更新
     */
    public void checkLike(MediaInfo mediaInfo, int position, LittleVideoModel.LikeCallBack callBack) {
        if (mediaInfo == null) {
            return;
        }
        MediaInfo cached = MemoryCache.getInstance().get(mediaInfo.getVideo_id());
        // Only a different object whose like flag or like count differs triggers an update;
        // callBack must then be non-null, since it is called directly.
        if (cached != null && cached != mediaInfo
                && (cached.getIsLike() != mediaInfo.getIsLike() || cached.getLike_num() != mediaInfo.getLike_num())) {
            mediaInfo.setIsLike(cached.getIsLike());
            mediaInfo.setLike_num(cached.getLike_num());
            callBack.likeCallBack(position, mediaInfo);
        }
    }

    /**
     * 按小视频广告配置插入下一批广告位：第一个在 idx 处，之后每隔 idx 条；超出列表的不插入
     */
    @SuppressWarnings("unchecked")
    @Override
    public void requestFeedAd(boolean isRefresh) {
        List<AdEntity> ads = AdConfig.getInstance().requestLittleAd("little_video", isRefresh, 0);
        if (ads == null) {
            return;
        }
        for (AdEntity ad : ads) {
            // Example with idx 3: the first slot goes at 3, after videos 0–2, and the next at 3 +
            // 3 + 1 = 7, leaving three videos between slots.
            int position = mLastAdPosition < 0 ? ad.getIdx() : mLastAdPosition + ad.getIdx() + 1;
            // A position equal to the list size appends at the end; the first ad with idx 0 or
            // less, or with a position past the end, stops the rest of the batch.
            if (ad.getIdx() <= 0 || position > mList.size()) {
                break;
            }
            ad.setPosition(position);
            mList.add(position, ad);
            // Kept so that the next batch, including one after more pages load, continues the
            // spacing from here.
            mLastAdPosition = position;
            mView.notifyItemInsert(position);
        }
    }

    /**
     * 请求广告位的广告：先请求自有广告，失败时按配置的第三方来源请求；都没有时通知 View 移除
     */
    @Override
    public void requestFeedAd(final AdEntity adEntity) {
        // Skips slots that are already requesting or already filled.
        if (!startRequest(adEntity)) {
            return;
        }
        new MTAdRequestImpl().requestAd(adEntity, new AdRequestListener() {
            @Override
            public void onSuccess(AdEntity entity) {
                takeOwnAd(adEntity, entity);
                // Extra data from the response is also copied onto the slot, beyond what takeOwnAd
                // copies.
                adEntity.setExtraData(entity.getExtraData());
                notifyChanged(adEntity);
            }

            @Override
            public void onFail(String errorCode, String errorMsg) {
                // An own-ad failure falls through to the third-party source.
                requestThirdAd(adEntity);
            }
        });
    }

    private void requestThirdAd(final AdEntity adEntity) {
        // Only a source whose alli is 4 gets a third-party request; any other source, or none,
        // ends with no ad.
        if (adEntity.getAdSource() == null || adEntity.getAdSource().getAlli() != 4) {
            // The requesting flag is cleared before the View is notified, so the slot is not left
            // marked as busy.
            adEntity.setRequesting(false);
            mView.onNoAD(adEntity);
            return;
        }
        AdToutiaoView adView = new AdToutiaoView(null);
        adView.setPortrait(true);
        // The slot keeps the view that renders its ad.
        adEntity.setAdView(adView);
        adView.create(mActivity, null, adEntity, new AdListener() {
            @Override
            public void onNoAD(String error) {
                adEntity.setRequesting(false);
                mView.onNoAD(adEntity);
            }

            @Override
            public void onSuccess(AdEntity entity) {
                adEntity.setRequesting(false);
                adEntity.setSuccess(true);
                notifyChanged(adEntity);
            }
        });
    }

    /**
     * 视频下方的文字广告
     */
    @Override
    public void requestTextAd(final AdEntity adEntity) {
        if (!startRequest(adEntity)) {
            return;
        }
        new MTAdRequestImpl().requestAd(adEntity, new AdRequestListener() {
            @Override
            public void onSuccess(AdEntity entity) {
                takeOwnAd(adEntity, entity);
                for (int i = 0; i < mList.size(); i++) {
                    Object o = mList.get(i);
                    // Matches the ad by identity to the video rows carrying it and refreshes each
                    // such row.
                    if (o instanceof MediaInfo && ((MediaInfo) o).getExtraEntity() == adEntity) {
                        mView.notifyItemChange(i);
                    }
                }
            }

            @Override
            public void onFail(String errorCode, String errorMsg) {
                // Only the flag is cleared: the text ad stays unfilled and can be requested again,
                // and the View is not told.
                adEntity.setRequesting(false);
            }
        });
    }

    /**
     * 广告位不在请求中、也未成功时记为请求中并返回true
     */
    private static boolean startRequest(AdEntity adEntity) {
        // A null slot, one still requesting and one already filled are all refused.
        if (adEntity == null || adEntity.isRequesting() || adEntity.isSuccess()) {
            return false;
        }
        adEntity.setRequesting(true);
        return true;
    }

    /**
     * 自有广告请求成功：把素材与上报地址记到广告位上
     */
    private static void takeOwnAd(AdEntity adEntity, AdEntity entity) {
        // Once success is set, startRequest refuses this slot from then on.
        adEntity.setRequesting(false);
        adEntity.setSuccess(true);
        adEntity.setMaterials(entity.getMaterials());
        adEntity.setShowReports(entity.getShowReports());
        adEntity.setClickReport(entity.getClickReport());
    }

    private void notifyChanged(AdEntity adEntity) {
        // indexOf finds the slot with equals; a slot no longer in the list causes no notification.
        int index = mList.indexOf(adEntity);
        if (index >= 0) {
            mView.notifyItemChange(index);
        }
    }
}
