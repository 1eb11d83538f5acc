/*
 * Asks for camera, audio and storage permissions and, once all are held, opens the recorder and
 * finishes itself. If they are already granted in onCreate it goes straight to the recorder with
 * no request. Otherwise the result comes back through onRequestPermissionsResult, which first
 * hands it to FinishOnDenyPermission and then starts recording only if the activity is not
 * finishing and every permission is now held.
 */
package com.dalneno.videopaper.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.dalneno.corelib.util.IntentUtils;
import com.dalneno.videopaper.maker.recorder.RecorderActivity;
import com.dalneno.videopaper.permission.FinishOnDenyPermission;

import video.plugin.felink.com.lib_core_extend.base.BaseAppCompatActivity;

/**
 * 拍摄入口：申请相机、录音权限，全部授予后打开拍摄页；拒绝时提示并关闭
 */
public class StartRecordActivity extends BaseAppCompatActivity {

    public static final String EXTRA_JUMP_TYPE = "jumptype";

    private static final String[] RECORD_PERMISSIONS = new String[]{
            Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    private FinishOnDenyPermission permissionRequester;

    /**
     * FLAG_ACTIVITY_NEW_TASK lets this be started from a context that is not an activity.
     */
    public static void start(Context context, int jumpType) {
        Intent intent = new Intent(context, StartRecordActivity.class);
        intent.putExtra(EXTRA_JUMP_TYPE, jumpType);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        IntentUtils.startActivity(context, intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The requester keeps the permission list for both the first check here and the later
        // check after the request result.
        permissionRequester = new FinishOnDenyPermission(this, RECORD_PERMISSIONS);
        if (permissionRequester.hasAllPermissions()) {
            startRecord();
        } else {
            permissionRequester.checkAndRequest();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        permissionRequester.onRequestResult(requestCode, permissions, grantResults);
        // The isFinishing check keeps a finishing activity from opening the recorder, and the
        // second hasAllPermissions call means a partial grant starts nothing here.
        if (!isFinishing() && permissionRequester.hasAllPermissions()) {
            startRecord();
        }
    }

    /**
     * Finishes right after starting the recorder so this screen does not stay on the back stack.
     */
    private void startRecord() {
        RecorderActivity.start(this, 0, 0);
        finish();
    }
}
