package com.dalneno.videopaper.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.dalneno.videopaper.R;
import com.dalneno.videopaper.widget.ToolbarHelper;

/**
 * 播放列表：用户添加的视频轮流设为壁纸
 */
public class MyPlayListActivity extends ActivityWithFloatView {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_a_plain_page);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        ToolbarHelper.setTitle(toolbar, getString(R.string.my_playlist_title));
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        ((TextView) findViewById(R.id.tv_plain_message)).setText(R.string.my_playlist_empty);
    }
}
