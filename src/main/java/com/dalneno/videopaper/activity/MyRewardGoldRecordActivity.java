/*
 * Gold-record screen: a toolbar titled from the launch extra and one MyBalanceRewardFragment added
 * on first creation.
 */
package com.dalneno.videopaper.activity;

import android.os.Bundle;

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
        String title = getIntent().getStringExtra(EXTRA_TITLE);
        // A missing title becomes "", so the toolbar never gets null.
        ToolbarHelper.setUpBack(this, title == null ? "" : title);
        // When there is saved state, the restored fragment is used instead of adding a second one.
        if (savedInstanceState == null) {
            // showType 1：提现记录，条目不打开视频详情
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_container, MyBalanceRewardFragment.newInstance(1))
                    .commit();
        }
    }
}
