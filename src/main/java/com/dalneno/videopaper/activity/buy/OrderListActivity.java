package com.dalneno.videopaper.activity.buy;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.dalneno.videopaper.R;
import com.dalneno.videopaper.activity.ActivityWithFloatView;
import com.dalneno.videopaper.widget.ToolbarHelper;

/**
 * 我的订单（需登录）
 */
public class OrderListActivity extends ActivityWithFloatView {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_a_plain_page);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        ToolbarHelper.setTitle(toolbar, getString(R.string.order_list_title));
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        ((TextView) findViewById(R.id.tv_plain_message)).setText(R.string.order_list_empty);
    }
}
