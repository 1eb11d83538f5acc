/*
 * Entry point for recording started by another app. onCreate accepts only a caller whose
 * getCallingPackage equals liaodian_pkg; since that method returns null unless the caller used
 * startActivityForResult, any other launch gets result_error_pkg. An accepted call logs an event,
 * stores time_stamp in RecordSession.timeStamp and opens recording either directly, when launch
 * permissions are held, or through WelcomActivity with JUMP_TYPE_RECORD, then finishes.
 */
package com.dalneno.videopaper.activity;

import android.content.Intent;
import android.os.Bundle;

import com.dalneno.corelib.analytics.Analytics;
import com.dalneno.corelib.base.BaseActivity;
import com.dalneno.corelib.app.AppContext;
import com.dalneno.corelib.util.IntentUtils;
import com.dalneno.videopaper.maker.recorder.RecorderActivity;
import com.dalneno.videopaper.maker.videolib.model.RecordSession;
import com.dalneno.videopaper.permission.PermissionUtils;

/**
 * 外部应用进入拍摄的入口
 * 参数：最短时间，最长时间，回调
 * */
public class RecorderTransfer extends BaseActivity {
    public static final String liaodian_pkg = "cn.wantdata.talkmoment";

    /**
     * Result codes returned to the caller; this class sets result_error_pkg,
     * result_error_login_fail and result_error_back.
     */
    public static final int result_ok = 0;          //无错误
    public static final int result_error_pkg = 1;   //调用方包名不匹配
    public static final int result_error_net = 2;
    public static final int result_error_camera = 3;
    public static final int result_error_login_fail = 4; //登录失败
    public static final int result_error_back = 5;  //用户点击返回按钮
    public static final int result_error_upload_fail = 6;
    public static final int result_error_upload_succeed = 7;

	boolean recordReady = false;
	boolean loginSuccess = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(!liaodian_pkg.equals(getCallingPackage())){
            setResult(result_error_pkg);
            finish();
        }else {
			Analytics.onEvent(this,26200002);

			long min = getIntent().getLongExtra("minTime", -1);
			long max = getIntent().getLongExtra("maxTime", -1);
			// A missing time_stamp extra stores 0.
			RecordSession.timeStamp = getIntent().getLongExtra("time_stamp", 0);

			if(PermissionUtils.hasLaunchPermissions(this)){
				// Both paths pass JUMP_TYPE_RECORD, so the welcome screen continues to the same
				// recording entry after permissions.
				StartRecordActivity.start(this, WelcomActivity.JUMP_TYPE_RECORD);
			}else{
				Intent intent = new Intent(this, WelcomActivity.class);
				intent.putExtra("jumptype", WelcomActivity.JUMP_TYPE_RECORD);
				IntentUtils.startActivitySafely(this, intent);
			}


			// Finishes right after starting the next screen, so this activity does not stay
			// visible.
			finish();
        }

    }


    @Override
    protected void onResume() {
        super.onResume();
		// When recordReady is set, a successful login starts RecorderActivity marked fromTransfer,
		// otherwise result_error_login_fail is reported; the activity finishes either way.
		if(recordReady){
			if(loginSuccess){
				RecordSession.fromTransfer = true;
				RecorderActivity.start(AppContext.getCurrentContext(), 0, 0);
			}else{
				setResult(result_error_login_fail);
			}
			finish();
		}
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
		//设置回调结果
        setResult(result_error_back);
    }
}
