/*
 * Base for lists of locally stored videos. loadVideos gets the local list from the subclass, sends
 * one server request for the ids that are numeric, and builds one item per local video. A server
 * item is reused when its resId matches, and the local URL, identifier and (when missing)
 * thumbnail are laid over it. Videos the server does not return still appear, built from local
 * data alone.
 */
package com.dalneno.videopaper.activity;

import android.text.TextUtils;

import com.dalneno.corelib.bean.MaterialItem;
import com.dalneno.corelib.bean.ServerVideo;
import com.dalneno.corelib.data.source.DataSource;
import com.dalneno.videopaper.activity.request.VideoRequestFactory;
import com.dalneno.videopaper.wallpaper.video.VideoWallpaperCommonListActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 本地视频列表(下载、播放列表、DIY作品)：播放本地文件，服务端有的视频补上标题与缩略图
 */
public abstract class LocalVideoListActivity extends VideoWallpaperCommonListActivity {

    /**
     * 本地保存的视频，在子线程调用
     */
    protected abstract List<ServerVideo> getLocalVideos();

    @Override
    protected boolean isLocalList() {
        return true;
    }

    @Override
    protected DataSource<MaterialItem> loadVideos(int pageIndex, int pageSize) {
        // Called on every load. The result holds every local video, in local order.
        List<ServerVideo> videos = getLocalVideos();
        List<Long> ids = new ArrayList<>();
        for (ServerVideo video : videos) {
            try {
                // For example, "12345" is kept and "diy_1" is skipped. A null videoId also throws
                // NumberFormatException, so it is skipped too.
                ids.add(Long.parseLong(video.videoId));
            } catch (NumberFormatException e) {
                // 不是服务端的视频
            }
        }
        Map<String, MaterialItem> online = new HashMap<>();
        // No request is made when no id is numeric. All items are then built from local data.
        DataSource<MaterialItem> source = ids.isEmpty() ? null
                : VideoRequestFactory.requestVideos(this, 1, 1, 0, ids, null);
        if (source != null) {
            for (MaterialItem item : source.items) {
                // If the server returns the same resId twice, the later item wins.
                online.put(item.resId, item);
            }
        }
        DataSource<MaterialItem> result = new DataSource<>();
        for (ServerVideo video : videos) {
            // A server item keeps its own title. Two local videos with the same id share one
            // MaterialItem, and the second one's URL and identifier overwrite the first's.
            MaterialItem item = online.containsKey(video.videoId) ? online.get(video.videoId) : new MaterialItem();
            item.resId = video.videoId;
            item.videoUrl = video.videoUrl;
            item.identifier = video.identifier;
            // The local thumbnail is used only when the server gave none.
            if (TextUtils.isEmpty(item.thumbUrl)) {
                item.thumbUrl = video.videoThumb;
            }
            result.items.add(item);
        }
        return result;
    }
}
