package com.dalneno.videopaper.serviceconfig.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dalneno.corelib.util.IntentUtils;
import com.dalneno.videopaper.R;
import com.dalneno.videopaper.activity.BaseTileActivity;
import com.dalneno.videopaper.serviceconfig.fragment.AllServiceFragment;

/**
 * 全部服务，主页菜单进入
 */
public class AllServiceActivity extends BaseTileActivity {

    public static void start(Context context) {
        Intent intent = new Intent(context, AllServiceActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        IntentUtils.startActivity(context, intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_container);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fl_fragment_container, new AllServiceFragment())
                    .commit();
        }
    }
}
