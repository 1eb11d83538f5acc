/*
 * Shows a toolbar with a back button and a vertical list backed by MessageSuperUserAdapter.
 */
package com.dalneno.videopaper.message;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.dalneno.videopaper.R;
import com.dalneno.videopaper.widget.ToolbarHelper;

import video.plugin.felink.com.lib_core_extend.base.BaseAppCompatActivity;

/**
 * 消息中心：推荐关注的用户列表，可关注或取消关注
 */
public class MessageCenterActivity extends BaseAppCompatActivity {

    MessageSuperUserAdapter adapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_center);
        ToolbarHelper.setUpBack(this, getString(R.string.message_center_title));
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new MessageSuperUserAdapter(this, R.layout.message_super_user_item);
        recyclerView.setAdapter(adapter);
        // Starts the first load right after the adapter is attached to the list.
        adapter.refresh(null);
    }
}
