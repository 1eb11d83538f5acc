/*
 * Hosts the little-video fragment for videos opened from a CP detail page. start() stores the
 * list, page, CP id and tapped position in static fields rather than Intent extras and then
 * launches the activity, which hands the list to a fragment marked as coming from CP detail.
 */
package com.draralio.sdk.ui.littlevideo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.draralio.sdk.ui.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 从 CP 详情进入的小视频页：播放该 CP 的视频列表，从点击的那条开始，继续加载该 CP 后面的视频
 */
public class LittleVideoActivity extends FragmentActivity {

    static final String FROM_CP_DETAIL = "CpDetailActivity";

    // CP 详情页已加载的视频、页码、CP id 和点击的位置
    public static ArrayList videoList = new ArrayList();
    public static int nowPage;
    public static String cpId;
    public static int nowPosition;

    public static void start(Context context, List list, int page, String cp, int position) {
        // A copy is taken so later changes to the caller's list do not alter this one.
        videoList = new ArrayList(list);
        nowPage = page;
        cpId = cp;
        nowPosition = position;
        Intent intent = new Intent(context, LittleVideoActivity.class);
        if (!(context instanceof android.app.Activity)) {
            // Starting an activity from a non-activity context requires the new-task flag.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yl_activity_little_video);
        // After recreation the fragment manager restores the existing fragment, so a new one is
        // added only when the container is empty.
        if (getSupportFragmentManager().findFragmentById(R.id.yl_container) == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.yl_container, LittleVideoFragment.newInstance(videoList, FROM_CP_DETAIL))
                    .commit();
        }
    }
}
