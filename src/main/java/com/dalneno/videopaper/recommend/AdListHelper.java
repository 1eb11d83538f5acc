/*
 * Handles taps on items in the recommend and discover material lists. onItemClick checks the
 * network and then branches. Ad items go to handleAdItem, which notifies the adapter, reports the
 * click, hands the ad to AdManager and fires click tracking. Topic items open TopicListActivity,
 * and all other items start a download through DownloadSettings. Static helpers map the source
 * constant to analytics values, and filterVisibleItems drops topics and ads from a list.
 */
package com.dalneno.videopaper.recommend;

import android.content.Context;
import android.content.Intent;

import com.dian91.ad.AdvertSDKManager;
import com.dalneno.corelib.ad.AdManager;
import com.dalneno.corelib.analytics.Analytics;
import com.dalneno.corelib.analytics.AnalyticsKeys;
import com.dalneno.corelib.analytics.CvAnalysis;
import com.dalneno.corelib.bean.AdClickTracker;
import com.dalneno.corelib.bean.AdMaterialItem;
import com.dalneno.corelib.bean.MaterialItem;
import com.dalneno.corelib.app.AppContext;
import com.dalneno.corelib.rv.AdExtendRecyclerAdapter;
import com.dalneno.corelib.util.IntentUtils;
import com.dalneno.corelib.util.NetworkUtil;
import com.dalneno.corelib.util.ToastUtils;
import com.dalneno.videopaper.R;
import com.dalneno.videopaper.activity.TopicListActivity;
import com.dalneno.videopaper.action.DownloadSettings;

import java.util.ArrayList;
import java.util.List;

public class AdListHelper {
    public static int getAnalysisId(int source){
        // The recommend source maps to one id and every other source to the other.
        return source == AnalyticsKeys.FROM_RECOMMEND ? 23080002 : 22080003;
    }

    public static String getAnalysisTag(int fromSource) {
        // Discover and any unknown source both get "fx".
        if (fromSource == AnalyticsKeys.FROM_RECOMMEND) {
            return "tj";
        } else if (fromSource == AnalyticsKeys.FROM_DISCOVER) {
            return "fx";
        } else {
            return "fx";
        }

    }

    public static void reportClick(int fromSource, AdvertSDKManager.AdvertInfo info) {
        int groupId = 0;
        int subProductId = 0;
        // Sources other than discover and recommend leave both ids at 0, so nothing is submitted.
        if (fromSource == AnalyticsKeys.FROM_DISCOVER) {
            groupId = 98030005;
            subProductId = 98030006;
        } else if (fromSource == AnalyticsKeys.FROM_RECOMMEND) {
            groupId = 98030007;
            subProductId = 98030008;
        }
        if (groupId != 0 && subProductId != 0) {
            CvAnalysis.submitClickEvent(AppContext.getContext(), groupId, subProductId, info.id, 21);
        }
    }

    /**
     * adInfo is only taken from the item when an adapter is given. Any exception along the way is
     * printed and ends the handling of this click.
     */
    public static void handleAdItem(int fromSource, int position, AdExtendRecyclerAdapter adapter, MaterialItem item) {
        try {
            if (item instanceof AdMaterialItem) {
                AdvertSDKManager.AdvertInfo adInfo = null;
                if (adapter != null) {
                    adapter.onAdClick(position, getAnalysisId(fromSource));
                    adInfo = (((AdMaterialItem) item).advertInfo);
                }

                if (adInfo != null) {
                    reportClick(fromSource, adInfo);
                    AdManager.getInstance(AppContext.getContext()).onAdClick(AppContext.getContext(), AppContext.getActivity(), adInfo);
                }

                // Click tracking uses the ad's click URL and fires only when the tracker reports
                // it should.
                AdClickTracker tracker = new AdClickTracker(adInfo.clickUrl);
                tracker.setAdvertInfo(adInfo);
                if (tracker.shouldTrack()) {
                    tracker.track();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static List<MaterialItem> filterVisibleItems(List<MaterialItem> datas) {
        List<MaterialItem> items = new ArrayList<>();
        // datas must not be null. Null elements are skipped.
        for (int i = 0; i < datas.size(); i++) {
            MaterialItem item = datas.get(i);
            // 跳过专题项和广告
            if (item == null || item.itemType == 1 || item.isAd()) {
                continue;
            }
            items.add(item);
        }
        return items;
    }

    public void onItemClick(Context context, AdExtendRecyclerAdapter<MaterialItem> adapter, int dataType, int fromSource, int position) {
        if (!NetworkUtil.isNetworkAvailable(context)) {
            ToastUtils.show(R.string.personal_center_no_network);
            return;
        }
        MaterialItem item = adapter.getItem(position);
        // A tap on an item whose downloadTask is set is ignored.
        if (item != null && item.downloadTask == null) {
            if (item.isAd()) {
                handleAdItem(fromSource, position, adapter, item);
            } else {
                if (item.itemType == 1) {
                    Intent intent = new Intent();
                    intent.setClass(AppContext.getContext(), TopicListActivity.class);
                    intent.putExtra("extra_tag_name", item.title);
                    intent.putExtra("extra_tag_id", item.id);
                    // The activity is started from the application context, which Android only
                    // allows with FLAG_ACTIVITY_NEW_TASK.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    IntentUtils.startActivity(AppContext.getContext(), intent);
                    return;
                }

                Analytics.onEvent(context, 11001008, getAnalysisTag(fromSource));
                // The analytics tag comes from fromSource, but the analysis id comes from
                // adapter.getSource(), and the two can differ.
                DownloadSettings.launch(item.url, item.title, item.fileType, item.thumbUrl, item.id, getAnalysisId(adapter.getSource()), item, dataType, null, fromSource);
            }
        }
    }
}
