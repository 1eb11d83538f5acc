/*
 * Hands video capture to the system camera through ACTION_VIDEO_CAPTURE and closes when it
 * returns. onCreate launches the capture once. onActivityResult shows the saved URI on success,
 * clears RecordSession.fromTransfer and passes the result code back before finishing.
 */
package com.dalneno.videopaper.maker.recorder;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.Toast;

import com.dalneno.corelib.util.IntentUtils;
import com.dalneno.videopaper.R;
import com.dalneno.videopaper.maker.videolib.model.RecordSession;

/**
 * 拍摄页：用系统相机录一段视频，录完提示保存位置后关闭
 */
public class RecorderActivity extends Activity {

    public static final String EXTRA_FROM = "extra_from";
    public static final String EXTRA_MAX_DURATION = "extra_max_duration";

    /**
     * Request code that onActivityResult matches.
     */
    private static final int REQUEST_CAPTURE = 1;

    /**
     * @param from        入口，0为拍摄入口，1为视频首页
     * @param maxDuration 最长时长(秒)，0为不限
     */
    public static void start(Context context, int from, int maxDuration) {
        Intent intent = new Intent(context, RecorderActivity.class);
        intent.putExtra(EXTRA_FROM, from);
        intent.putExtra(EXTRA_MAX_DURATION, maxDuration);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        IntentUtils.startActivity(context, intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After recreation, such as a rotation, the capture was already launched, so it is not
        // started a second time.
        if (savedInstanceState != null) {
            return;
        }
        Intent capture = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        int maxDuration = getIntent().getIntExtra(EXTRA_MAX_DURATION, 0);
        // Seconds are passed as given to EXTRA_DURATION_LIMIT; 0 or a negative value adds no
        // limit.
        if (maxDuration > 0) {
            capture.putExtra(MediaStore.EXTRA_DURATION_LIMIT, maxDuration);
        }
        try {
            startActivityForResult(capture, REQUEST_CAPTURE);
        } catch (ActivityNotFoundException e) {
            // No app can handle video capture: tell the user and close.
            Toast.makeText(this, R.string.recorder_no_camera, Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Ignores results for other request codes.
        if (requestCode != REQUEST_CAPTURE) {
            return;
        }
        // Success without a content URI shows no toast but still closes.
        if (resultCode == RESULT_OK && data != null && data.getData() != null) {
            Toast.makeText(this, getString(R.string.recorder_saved, data.getData().toString()), Toast.LENGTH_LONG).show();
        }
        // Reset on every capture result, whether it succeeded or was cancelled.
        RecordSession.fromTransfer = false;
        // Only the result code is passed back; the captured URI is not forwarded.
        setResult(resultCode);
        finish();
    }
}
