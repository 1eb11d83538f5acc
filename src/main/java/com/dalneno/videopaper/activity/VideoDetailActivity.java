package com.dalneno.videopaper.activity;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import com.dalneno.corelib.bean.MaterialItem;
import com.dalneno.videopaper.R;

import java.util.List;

/**
 * 视频详情：显示当前视频的标题并循环播放视频；点击视频切到列表中的下一个
 */
public class VideoDetailActivity extends ActivityWithFloatView {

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
        items = sItems;
        if (items == null || items.isEmpty()) {
            finish();
            return;
        }
        position = getIntent().getIntExtra(EXTRA_POSITION, 0);
        if (position < 0 || position >= items.size()) {
            position = 0;
        }
        titleView = (TextView) findViewById(R.id.tv_video_title);
        videoView = (VideoView) findViewById(R.id.video_view);
        videoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                position = (position + 1) % items.size();
                showItem();
            }
        });
        showItem();
    }

    private MaterialItem getCurrentItem() {
        return items.get(position);
    }

    private void showItem() {
        MaterialItem item = getCurrentItem();
        titleView.setText(TextUtils.isEmpty(item.title) ? item.name : item.title);
        if (!TextUtils.isEmpty(item.videoUrl)) {
            videoView.setVideoURI(Uri.parse(item.videoUrl));
            videoView.start();
        }
    }

    @Override
    protected void onDestroy() {
        if (videoView != null) {
            videoView.stopPlayback();
        }
        super.onDestroy();
    }
}
