package com.dalneno.videopaper.activity;

import android.os.Bundle;

import com.dalneno.videopaper.R;

/**
 * 我的订阅
 */
public class MySubscribeActivity extends ActivityWithFloatView {

    /**
     * 订阅状态的回调，由提供菜单的页面给出
     */
    public interface SubscribeCallback {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_subscribe);
    }
}
