package com.dalneno.videopaper.activity.diymake;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.dalneno.videopaper.R;
import com.dalneno.videopaper.activity.ActivityWithFloatView;
import com.dalneno.videopaper.fragment.MaterialPickFragment;

/**
 * 选素材页：承载MaterialPickFragment。选中并裁剪后以RESULT_OK结束，
 * data中DiyCropActivity.EXTRA_RESULT为CropResult
 */
public class MaterialPickActivity extends ActivityWithFloatView {

    private MaterialPickFragment fragment;

    public static void startForResult(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, MaterialPickActivity.class), requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_diy_common);
        fragment = (MaterialPickFragment) getSupportFragmentManager().findFragmentById(R.id.fl_fragment_container);
        if (fragment == null) {
            fragment = new MaterialPickFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.fl_fragment_container, fragment).commit();
        }
    }

    /**
     * 拍照由DiyCropHelper从本页发起，结果转给fragment；fragment自己发起的请求由super转交
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if ((requestCode & 0xffff0000) == 0) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        fragment.dispatchPermissionResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onBackPressed() {
        fragment.onBackPressed();
    }
}
