package com.dalneno.videopaper.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dalneno.corelib.util.IntentUtils;
import com.dalneno.videopaper.R;
import com.dalneno.videopaper.fragment.WallpaperChannelFragment;

/**
 * 壁纸频道，主页格子进入
 */
public class WallpaperChannelActivity extends BaseTileActivity {

    public static void start(Context context) {
        Intent intent = new Intent(context, WallpaperChannelActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        IntentUtils.startActivity(context, intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_container);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fl_fragment_container, WallpaperChannelFragment.newInstance())
                    .commit();
        }
    }
}
