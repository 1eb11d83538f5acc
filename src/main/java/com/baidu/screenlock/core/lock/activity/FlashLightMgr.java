/*
 * Controls a process-wide torch with no screen of its own. getInstance keeps one instance bound to
 * the application context, and switchFlashLight toggles the flash, returning whether the toggle
 * took effect. Turning on opens the camera and, on API 11 and up, attaches a throwaway
 * SurfaceTexture as preview target. It then starts the preview and sets torch mode. Turning off
 * reverses those steps and releases the camera. isFlashLight holds the on/off state and changes
 * only when a toggle succeeds.
 */
package com.baidu.screenlock.core.lock.activity;

import android.content.Context;
import android.content.pm.FeatureInfo;
import android.content.pm.PackageManager;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.hardware.Camera.Parameters;
import android.os.Build;

import java.util.List;

/*
 * 手电筒的工具类
 */
public class FlashLightMgr {

    final private Context mContext;
    public static boolean isTryFlashLighting = false;
    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    public static FlashLightMgr mInstance = null;

    private boolean isFlashLight = false;
    private Camera m_Camera;
    
    private FlashLightMgr(Context context) {
        mContext = context;
    }
    
    public static FlashLightMgr getInstance(Context context) {
        if (mInstance == null) {
            // The application context is stored, not the caller's, so the instance holds no
            // activity.
            mInstance = new FlashLightMgr(context.getApplicationContext());
        }
        
        return mInstance;
    }
    
    /**
     * isOpen and isOpenFlashLight return the same flag.
     */
    public boolean isOpen() {
        return isFlashLight;
    }

    public boolean isOpenFlashLight() {
        return isFlashLight;
    }
    
    public boolean switchFlashLight() {
        boolean success = false;
        // When the light is on, the hardware check is skipped and the call goes straight to
        // turning off. When it is off, hasFlashLight must pass first, so a device without a flash
        // always gets false.
        if (isFlashLight || hasFlashLight()) {
            if (!isFlashLight) {
                try {
                    m_Camera = Camera.open();
                    if (m_Camera != null) {
                        Camera.Parameters parameters = m_Camera.getParameters();
                        parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                        parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
                        if (Build.VERSION.SDK_INT >= 11) {
                            // Texture name 0 gives the preview a target without any visible view.
                            m_Camera.setPreviewTexture(new SurfaceTexture(0));
                        }
                        m_Camera.startPreview();
                        // Torch mode is applied after the preview has started.
                        m_Camera.setParameters(parameters);
                        isFlashLight = true;
                        success = true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // A partly opened camera is released and cleared so the next toggle can open
                    // it again. The state stays off and false is returned.
                    if (m_Camera != null) {
                        m_Camera.release();
                        m_Camera = null;
                    }
                }
            } else {
                success = turnOffFlishLight();
            }
        }
        return success;
    }
    

    /**
     * Returns false and leaves the state on when the camera is null or any step throws.
     */
    private boolean turnOffFlishLight() {
    	boolean success = false;
        if (m_Camera != null) {
            try {
                Camera.Parameters parameters = m_Camera.getParameters();
                parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                m_Camera.setParameters(parameters);
                if (Build.VERSION.SDK_INT >= 11) {
                    // The texture is detached before the preview stops, mirroring the order used
                    // when turning on.
                    m_Camera.setPreviewTexture(null);
                }
                m_Camera.stopPreview();
                m_Camera.release();
                // Clearing the field makes the next toggle open a fresh camera.
                m_Camera = null;
                isFlashLight = false;
                success = true;
            } catch (Exception e) {
                e.printStackTrace();
            } 
        }
        
        return success;
    }

    /**
     * Checks for a flash the same way FlashLightActivity does: excluded models first, then the
     * flash feature, then the camera's supported flash modes. The probe releases the camera but
     * leaves it in m_Camera, and switchFlashLight opens a new one right after.
     */
    @SuppressWarnings("deprecation")
	private boolean hasFlashLight() {
        if (Build.MODEL.contains("SCH-I739") || Build.MODEL.contains("vivo Y1") || Build.MODEL.contains("W700"))
            return false;

        if (Build.MODEL.contains("GT-S5830") || Build.MODEL.contains("Galaxy Nexus"))
            return false;

        FeatureInfo[] features = mContext.getPackageManager().getSystemAvailableFeatures();
        for (FeatureInfo info : features) {
            if (PackageManager.FEATURE_CAMERA_FLASH.equals(info.name)) 
                return true;
        }
        try {
            m_Camera = Camera.open();
            if (m_Camera != null) {
                Parameters parameters = m_Camera.getParameters();
                List<String> flashlightMode = parameters.getSupportedFlashModes();
                m_Camera.release();
                // A null mode list throws here. The exception is caught, so the result is false.
                for (String str : flashlightMode) {
                    if (str.equals(Parameters.FLASH_MODE_TORCH)) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
