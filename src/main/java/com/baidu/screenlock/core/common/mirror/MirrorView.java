/*
 * Full-screen mirror driven by a child SurfaceView's holder callbacks. They open the front camera
 * and start the preview when the surface is created, and release it when the surface is destroyed.
 * A tap anywhere calls the Callback's close(). If no front camera exists or opening fails, the
 * view stays blank and any camera already opened is released.
 */
package com.baidu.screenlock.core.common.mirror;

import android.content.Context;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;

/**
 * 镜子：全屏显示前置摄像头预览，点击关闭
 */
public class MirrorView extends FrameLayout implements SurfaceHolder.Callback {

    public interface Callback {
        void close();
    }

    private Callback mCallback;

    /**
     * Non-null only between a successful open and releaseCamera; resetting it to null makes a
     * second release do nothing.
     */
    private Camera mCamera;

    public MirrorView(Context context) {
        super(context);
        SurfaceView surfaceView = new SurfaceView(context);
        surfaceView.getHolder().addCallback(this);
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCallback != null) {
                    mCallback.close();
                }
            }
        });
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            // Stays -1 when no camera faces front, which ends setup without opening anything.
            int front = -1;
            Camera.CameraInfo info = new Camera.CameraInfo();
            for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
                Camera.getCameraInfo(i, info);
                if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                    front = i;
                    break;
                }
            }
            if (front < 0) {
                return;
            }
            mCamera = Camera.open(front);
            // Rotates the preview a fixed 90 degrees regardless of the device's current rotation.
            mCamera.setDisplayOrientation(90);
            mCamera.setPreviewDisplay(holder);
            mCamera.startPreview();
        } catch (Exception e) {
            e.printStackTrace();
            releaseCamera();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        releaseCamera();
    }

    private void releaseCamera() {
        if (mCamera != null) {
            try {
                // stopPreview errors are caught on their own, so release still runs and the camera
                // is freed.
                mCamera.stopPreview();
            } catch (Exception e) {
                e.printStackTrace();
            }
            mCamera.release();
            mCamera = null;
        }
    }
}
