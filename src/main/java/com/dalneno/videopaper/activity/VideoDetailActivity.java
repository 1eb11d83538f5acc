/*
 * Plays one video from a list in a loop, showing its title, and moves to the next item, wrapping
 * round, each time the video is tapped. The list comes from the static sItems or, when an idList
 * extra is present, from bare items built from those ids. If the current item has no video URL,
 * all ids go to VideoLoader; showVideoList then replaces the list and keeps the same current item
 * by id, while a failed or empty load shows a toast and closes.
 */
package com.dalneno.videopaper.activity;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import com.dalneno.corelib.bean.MaterialItem;
import com.dalneno.corelib.util.ToastUtils;
import com.dalneno.videopaper.R;
import com.dalneno.videopaper.activity.presenter.VideoLoader;
import com.dalneno.videopaper.activity.view.VideoListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频详情：显示当前视频的标题并循环播放视频；点击视频切到列表中的下一个。
 * 只带id的视频(推送、其他模块的列表)先按id向服务端加载
 */
public class VideoDetailActivity extends ActivityWithFloatView implements VideoListView {

    public static final String EXTRA_POSITION = "extra_position";
    public static final String EXTRA_SOURCE = "extra_source";
    public static final String EXTRA_SOURCE_TYPE = "extra_source_type";
    public static final String EXTRA_KEYWORD = "extra_keyword";
    public static final String EXTRA_PAGE_INDEX = "extra_page_index";

    /** 详情列表，由DetailNavigator设置 */
    public static List<MaterialItem> sItems;

    private List<MaterialItem> items;
    private int position;
    private TextView titleView;
    private VideoView videoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_detail);
        // An idList extra, when present, overrides this list below.
        items = sItems;
        position = getIntent().getIntExtra(EXTRA_POSITION, 0);
        ArrayList<String> idList = getIntent().getStringArrayListExtra("idList");
        if (idList != null && !idList.isEmpty()) {
            // DetailRouter只传id：列表与当前项的id
            items = new ArrayList<>();
            for (String id : idList) {
                MaterialItem item = new MaterialItem();
                item.resId = id;
                items.add(item);
            }
            // indexOf returns -1 for an absent or unknown resId, which Math.max turns into 0, the
            // first item.
            position = Math.max(0, idList.indexOf(getIntent().getStringExtra("resId")));
        }
        if (items == null || items.isEmpty()) {
            finish();
            return;
        }
        // Out-of-range positions from the intent fall back to the first item, e.g. position 7 with
        // 3 items becomes 0.
        if (position < 0 || position >= items.size()) {
            position = 0;
        }
        titleView = (TextView) findViewById(R.id.tv_video_title);
        videoView = (VideoView) findViewById(R.id.video_view);
        videoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Wraps round: with 3 items, position 2 goes back to 0.
                position = (position + 1) % items.size();
                showItem();
            }
        });
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Looping is set on each prepared player, so every new URI set by showItem also
                // loops.
                mp.setLooping(true);
            }
        });
        // Only the current item is checked; when it has a URL, no load happens and items without
        // one show only their title when reached.
        if (TextUtils.isEmpty(getCurrentItem().videoUrl)) {
            loadById();
        } else {
            showItem();
        }
    }

    /**
     * 按列表中的数字id请求视频，结果替换列表
     */
    private void loadById() {
        // Ids that are not numbers, including null, become 0 and stay in place, so the array keeps
        // the list's length.
        long[] ids = new long[items.size()];
        for (int i = 0; i < ids.length; i++) {
            try {
                ids[i] = Long.parseLong(items.get(i).resId);
            } catch (NumberFormatException e) {
                ids[i] = 0;
            }
        }
        new VideoLoader(this).loadVideos(this, ids, null, null, null);
    }

    @Override
    public void showVideoList(ArrayList<MaterialItem> videos) {
        // Drops results that arrive after the activity started finishing.
        if (isFinishing()) {
            return;
        }
        if (videos == null || videos.isEmpty()) {
            showLoadFailed();
            return;
        }
        // The current id is read before items is replaced so the same video stays selected; if it
        // is not in the result, position stays 0, and with duplicate ids the last match wins.
        String currentId = getCurrentItem().resId;
        items = videos;
        position = 0;
        for (int i = 0; i < videos.size(); i++) {
            if (TextUtils.equals(currentId, videos.get(i).resId)) {
                position = i;
            }
        }
        showItem();
    }

    @Override
    public void showLoadFailed() {
        ToastUtils.show(this, R.string.wallpaper_window_data_load_failed);
        finish();
    }

    private MaterialItem getCurrentItem() {
        return items.get(position);
    }

    private void showItem() {
        MaterialItem item = getCurrentItem();
        // Falls back to name when title is empty.
        titleView.setText(TextUtils.isEmpty(item.title) ? item.name : item.title);
        // An item without a URL updates only the title and leaves the previous video playing.
        if (!TextUtils.isEmpty(item.videoUrl)) {
            videoView.setVideoURI(Uri.parse(item.videoUrl));
            videoView.start();
        }
    }

    @Override
    protected void onDestroy() {
        // videoView is still null when onCreate finished early on an empty list.
        if (videoView != null) {
            videoView.stopPlayback();
        }
        super.onDestroy();
    }
}
