/*
 * Loads the device's OAID, VAID and AAID into public static strings. initAID() requires both a
 * supplierconfig.json asset and the MdidSdkHelper class on the classpath; then it creates the
 * single instance, reads cached values from the "AID" preferences file, and only when all three
 * are empty starts the identifier SDK. The SDK answers through IDListener, which stores the values
 * in the same preferences and in the statics.
 */
package com.draralio.sdk.common.util;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.bun.miitmdid.core.IIdentifierListener;
import com.bun.miitmdid.core.MdidSdk;
import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.supplier.IdSupplier;

import java.io.IOException;

public class NFSDevice {

    /**
     * Empty until initAID() loads cached values or IDListener receives fresh ones.
     */
    public static String OAID = "";
    public static String VAID = "";
    public static String AAID = "";

    private static final String TAG = "NFSDevice";
    private static boolean hasAIDSDK = false;
    private static boolean hasAsset = false;
    private static String mode = "AID";

    private static NFSDevice instance;
    /**
     * Returns null until initAID() has found both the asset and the SDK class.
     */
    public static NFSDevice getInstance() {
        return instance;
    }

    private Application application;

    public static void initAID(Application application) {

        try {
            String[] list = application.getAssets().list("");
            // 判断supplierconfig.json是否已复制
            for (int i = 0; i < list.length; ++i) {
                String assets = list[i];
                if (assets.equals("supplierconfig.json")) {
                    hasAsset = true;
                    break;
                }
            }
        } catch (IOException e) {
            hasAsset = false;
            e.printStackTrace();
        }

        // Class lookup by name detects whether the identifier library is packaged; catching
        // Throwable also covers NoClassDefFoundError.
        try {
            Class.forName("com.bun.miitmdid.core.MdidSdkHelper");
            hasAIDSDK = true;
        } catch (Throwable e) {
            hasAIDSDK = false;
        }

        if (hasAsset && hasAIDSDK) {
            if (instance == null) {
                instance = new NFSDevice();
                instance.application = application;
            }

            SharedPreferences sp = application.getSharedPreferences(mode, Context.MODE_MULTI_PROCESS | Context.MODE_PRIVATE);

            OAID = sp.getString("OAID", "");
            VAID = sp.getString("VAID", "");
            AAID = sp.getString("AAID", "");
            // A single non-empty cached value is enough to skip the SDK call, so values fetched
            // once are reused on later launches.
            if (TextUtils.isEmpty(OAID) && TextUtils.isEmpty(VAID) && TextUtils.isEmpty(AAID)) {
                instance.getDeviceIds(application);
            }

            // Later initAID() calls replace the stored Application, which IDListener uses to open
            // the preferences.
            instance.application = application;
        } else {
            Log.w(TAG, "没有配置移动联盟sdk");
        }
    }

    private NFSDevice() {
    }

    /**
     * Only the listed codes are logged; any other return code passes silently, and any results
     * arrive later in IDListener.
     */
    private void getDeviceIds(Context cxt) {
        int errCode = CallFromReflect(cxt);
        if (errCode == 1008612){
            Log.w(TAG, "*AID不支持该设备");
        } else if (errCode == 1008613){
            Log.w(TAG, "*AID配置文件错误");
        } else if (errCode == 1008611){
            Log.w(TAG, "*AID不支持该厂商");
        } else if (errCode == 1008614){
            Log.d(TAG, "*AID异步获取中");
        } else if (errCode == 1008615){
            Log.w(TAG, "*AID调用出错");
        }
    }

    private int CallFromReflect(Context cxt){
        return  MdidSdkHelper.InitSdk(cxt, true, new IDListener());
    }

    private int DirectCall(Context cxt){
        return new MdidSdk().InitSdk(cxt, new IDListener());
    }

    public class IDListener implements IIdentifierListener {
        @Override
        public void OnSupport(boolean isSupport, IdSupplier _supplier) {
            // Without a supplier nothing is stored, so the statics keep their previous values and,
            // if all were empty, the next launch tries again.
            if (_supplier == null) {
                return;
            }

            String oaid = _supplier.getOAID();
            String vaid = _supplier.getVAID();
            String aaid = _supplier.getAAID();
            SharedPreferences.Editor editor = instance.application.getSharedPreferences(mode, Context.MODE_MULTI_PROCESS | Context.MODE_PRIVATE).edit();
            editor.putString("OAID", oaid);
            editor.putString("VAID", vaid);
            editor.putString("AAID", aaid);
            // apply() saves in the background, and the statics are set right after so readers in
            // this process see the values at once.
            editor.apply();


            OAID = oaid;
            VAID = vaid;
            AAID = aaid;

            _supplier.shutDown();
        }
    }
}
