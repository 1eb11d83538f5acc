/*
 * Base for screens that hold a single fragment. Subclasses provide newFragment and call start with
 * their own class. onCreate inflates the shared container layout and adds the fragment only on
 * first creation.
 */
package com.dalneno.videopaper.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.dalneno.corelib.util.IntentUtils;
import com.dalneno.videopaper.R;

/**
 * 由主页格子或菜单进入、只放一个Fragment的页面
 */
public abstract class FragmentTileActivity extends BaseTileActivity {

    /** 页面显示的Fragment */
    protected abstract Fragment newFragment();

    /**
     * NEW_TASK is added so the start also works from a non-Activity context.
     */
    protected static void start(Context context, Class<? extends FragmentTileActivity> cls) {
        Intent intent = new Intent(context, cls);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        IntentUtils.startActivity(context, intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_container);
        // newFragment is called only when there is no saved state. After recreation the restored
        // fragment is used, so subclasses must not count on newFragment running every time.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fl_fragment_container, newFragment())
                    .commit();
        }
    }
}
