/*
 * Base for DIY screens that hold a single fragment in a shared layout. Subclasses supply the
 * fragment through newFragment. onCreate reuses the fragment the fragment manager restored after
 * recreation, so two instances are not stacked. onActivityResult passes to that fragment the
 * results of requests that the activity itself started.
 */
package com.dalneno.videopaper.activity.diymake;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.dalneno.videopaper.R;
import com.dalneno.videopaper.activity.ActivityWithFloatView;

/**
 * 承载一个Fragment的DIY页面：本页发起的请求结果转给fragment；fragment自己发起的请求由super转交
 */
public abstract class DiyFragmentActivity<F extends Fragment> extends ActivityWithFloatView {

    /**
     * Set in onCreate; subclasses use it to forward events, so it must not be read before onCreate
     * runs.
     */
    protected F fragment;

    /** 首次进入时放入页面的Fragment */
    protected abstract F newFragment();

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_diy_common);
        // After a configuration change the manager has already restored the fragment. newFragment
        // runs only when the container is empty.
        fragment = (F) getSupportFragmentManager().findFragmentById(R.id.fl_fragment_container);
        if (fragment == null) {
            fragment = newFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.fl_fragment_container, fragment).commit();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // In the support library, a request started by a fragment has the fragment's index encoded
        // in the upper 16 bits, and super routes it. A code with those bits clear came from the
        // activity, so it is handed to the fragment here.
        if ((requestCode & 0xffff0000) == 0) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
