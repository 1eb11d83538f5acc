package com.dalneno.videopaper.activity.diymake;

import android.content.Context;
import android.content.Intent;

import com.dalneno.corelib.bean.ServerVideo;
import com.dalneno.corelib.data.LocalVideoStore;
import com.dalneno.corelib.util.IntentUtils;
import com.dalneno.videopaper.R;
import com.dalneno.videopaper.activity.LocalVideoListActivity;

import java.util.List;

/**
 * 我的DIY作品：制作后保存在LocalVideoStore中的视频
 */
public class MyDiyActivity extends LocalVideoListActivity {

    @Override
    protected String getListTitle() {
        return getString(R.string.my_diy_title);
    }

    @Override
    protected List<ServerVideo> getLocalVideos() {
        return LocalVideoStore.getInstance().getVideos();
    }

    public static void launch(Context context) {
        Intent intent = new Intent(context, MyDiyActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        IntentUtils.startActivity(context, intent);
    }
}
