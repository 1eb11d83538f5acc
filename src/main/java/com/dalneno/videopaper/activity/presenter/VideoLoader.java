/*
 * Loads the MaterialItems for a list of video ids and hands them to a VideoListView. Without a
 * network it answers from VideoCache by matching ids. Otherwise it requests the ids whose type is
 * 0 or 13 through VideoRequestFactory inside ThreadUtils.execute. Back on the UI thread it
 * rebuilds the list position by position, taking server items in order and filling the other
 * positions from the supplied adverts. setSortMode must be called before loadVideos for its value
 * to reach the request.
 */
package com.dalneno.videopaper.activity.presenter;

import android.content.Context;

import com.dian91.ad.AdvertSDKManager;
import com.dalneno.corelib.bean.AdvertHelper;
import com.dalneno.corelib.bean.MaterialItem;
import com.dalneno.corelib.bean.ServerVideo;
import com.dalneno.corelib.cache.VideoCache;
import com.dalneno.corelib.app.AppContext;
import com.dalneno.corelib.data.source.DataSource;
import com.dalneno.corelib.util.ListUtils;
import com.dalneno.corelib.util.NetworkUtil;
import com.dalneno.corelib.util.ThreadUtils;
import com.dalneno.videopaper.activity.request.VideoRequestFactory;
import com.dalneno.videopaper.activity.view.VideoListView;

import java.util.ArrayList;
import java.util.List;

public class VideoLoader {
    VideoListView view;
    /**
     * Stays 0 unless setSortMode is called.
     */
    private int sortMode;

    public VideoLoader(VideoListView view) {
        this.view = view;
    }

    public void setSortMode(int sortMode) {
        this.sortMode = sortMode;
    }

    /**
     * Drops zeros, which mark positions not to request: {5, 0, 7} gives [5, 7], and null or empty
     * input gives an empty list.
     */
    private List<Long> toLongList(long[] values) {
        List<Long> list = new ArrayList<Long>();
        if (values != null && values.length > 0) {
            for (long l : values) {
                if (l == 0) {
                    continue;
                }
                list.add(new Long(l));
            }
        }

        return list;
    }

    public void loadVideos(final Context context, final long[] ids, final int[] types,
                           List<AdvertSDKManager.AdvertInfo> infos, final String category) {
        // Null or empty ids fail at once, before the cache or the network is touched.
        if (ids == null || ids.length == 0) {
            view.showLoadFailed();
            return;
        }
        // Offline path, where types and adverts are ignored and only cached videos can appear.
        if (!NetworkUtil.isNetworkAvailable(context) && ids != null && ids.length > 0) {
            List<ServerVideo> serverVideoList = VideoCache.getInstance().getVideos();
            if (serverVideoList != null && serverVideoList.size() > 0) {
                ArrayList<MaterialItem> items = new ArrayList<MaterialItem>();
                // Cache order drives the outer loop, so the results follow the cache rather than
                // ids, and an id listed twice adds its video twice.
                for (int i = 0; i < serverVideoList.size(); i++) {
                    ServerVideo video = serverVideoList.get(i);
                    if (video != null && ListUtils.isNotEmpty(video.videoId)) {
                        for (int j = 0; j < ids.length; j++) {
                            long id = ids[j];
                            try {
                                // A videoId that is not a number throws here; the exception is
                                // printed and that cache entry is skipped.
                                if (id == Long.parseLong(video.videoId)) {
                                    //缓存中的视频
                                    MaterialItem item = new MaterialItem();
                                    item.videoUrl = video.videoUrl;
                                    item.thumbUrl = video.videoThumb;
                                    // Rebuilt from the parsed number, so a stored id of "007"
                                    // becomes "7".
                                    item.resId = "" + Long.parseLong(video.videoId);
                                    item.coverUrl = video.videoThumb;
                                    item.identifier = video.identifier;
                                    items.add(item);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }

                // Failure is reported when no cached video matches any id.
                if (items.size() > 0) {
                    view.showVideoList(items);
                } else {
                    view.showLoadFailed();
                }
            } else {
                view.showLoadFailed();
            }
        } else {
            ThreadUtils.execute(new Runnable() {

                @Override
                public void run() {
                    // Only ids of type 0 or 13 are requested from the server; the rest stay 0 and are skipped
                    long[] reqIds = new long[ids.length];
                    // For example, ids {11, 22, 33} with types {0, 5, 13} give reqIds {11, 0, 33},
                    // so only 11 and 33 are requested; ids beyond types.length stay 0.
                    for (int i = 0; i < ids.length; i++) {
                        if (types != null) {
                            if (i < types.length && (types[i] == 0 || types[i] == 13)) {
                                reqIds[i] = ids[i];
                            }
                        } else {
                            reqIds[i] = ids[i];
                        }
                    }

                    final DataSource<MaterialItem> source = VideoRequestFactory.requestVideos(
                            context, 1, 1, sortMode, toLongList(reqIds), category);

                    AppContext.runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            // A missing source, status or item list, or an unsuccessful status,
                            // ends in showLoadFailed.
                            if (source != null && source.getStatus() != null
                                    && source.getStatus().isSuccess() && source.items != null) {
                                ArrayList<MaterialItem> items = new ArrayList<MaterialItem>();
                                // Without types, the server list is shown as returned.
                                if (types == null) {
                                    items = source.items;
                                } else {
                                    // Continuing the example, position 0 takes the first server
                                    // item and position 1 looks up the advert whose id is 22.
                                    // Position 2 takes the next server item and marks it special,
                                    // with resType 13 and sourceType 3.
                                    for (int i = 0; i < ids.length; i++) {
                                        if (i < types.length && types[i] == 0) {
                                            // If the server returned fewer items than were
                                            // requested, this position is dropped and the list
                                            // gets shorter.
                                            if (source.items.size() > 0) {
                                                // remove(0) consumes source.items, so each server
                                                // item is placed only once.
                                                items.add(source.items.remove(0));
                                            }
                                        } else if (i < types.length && types[i] == 13) {
                                            if (source.items.size() > 0) {
                                                MaterialItem item = source.items.remove(0);
                                                item.sourceType = 3;
                                                item.resType = 13;
                                                item.special = true;
                                                items.add(item);
                                            }
                                        } else {
                                            // Other positions are filled with the matching advert
                                            if (ListUtils.isNotEmpty(infos)) {
                                                // Only the first advert with a matching id is used,
                                                // and without a match the position is left out.
                                                for (AdvertSDKManager.AdvertInfo info : infos) {
                                                    if (ids[i] == AdvertHelper.getAdvertId(info)) {
                                                        items.add(AdvertHelper.toMaterialItem(info));
                                                        break;
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                                view.showVideoList(items);

                            } else {
                                view.showLoadFailed();
                            }
                        }
                    });
                }
            });
        }
    }
}
