package com.dalneno.videopaper.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.dalneno.videopaper.R;
import com.dalneno.videopaper.fragment.MyBalanceRewardFragment;
import com.dalneno.videopaper.widget.ToolbarHelper;

/**
 * 金币记录：标题由 EXTRA_TITLE 指定，内容为提现记录列表
 */
public class MyRewardGoldRecordActivity extends ActivityWithFloatView {

    public static final String EXTRA_TITLE = "extra_title";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_reward_gold_record);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        String title = getIntent().getStringExtra(EXTRA_TITLE);
        ToolbarHelper.setTitle(toolbar, title == null ? "" : title);
        toolbar.setNavigationIcon(R.drawable.ic_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        if (savedInstanceState == null) {
            // showType 1：提现记录，条目不打开视频详情
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_container, MyBalanceRewardFragment.newInstance(1))
                    .commit();
        }
    }
}
