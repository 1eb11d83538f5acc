/*
 * Material picker screen. Its fragment picks and crops material and finishes the screen with the
 * CropResult. The activity forwards permission results and the back key to that fragment, and
 * inherits the forwarding of activity results from its base class.
 */
package com.dalneno.videopaper.activity.diymake;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;

import com.dalneno.videopaper.fragment.MaterialPickFragment;

/**
 * 选素材页：承载MaterialPickFragment。选中并裁剪后以RESULT_OK结束，
 * data中DiyCropActivity.EXTRA_RESULT为CropResult
 */
public class MaterialPickActivity extends DiyFragmentActivity<MaterialPickFragment> {

    public static void startForResult(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, MaterialPickActivity.class), requestCode);
    }

    /**
     * 拍照由DiyCropHelper从本页发起，结果转给fragment
     */
    @Override
    protected MaterialPickFragment newFragment() {
        return new MaterialPickFragment();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The permission request is made from this activity, so the fragment receives the grant
        // results only through this call.
        fragment.dispatchPermissionResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onBackPressed() {
        // super is not called, so the fragment alone decides whether the back key closes the
        // screen.
        fragment.onBackPressed();
    }
}
