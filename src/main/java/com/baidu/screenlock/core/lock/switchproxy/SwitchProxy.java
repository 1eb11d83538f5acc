/*
 * Maps the switch numbers 1 to 7 onto the SwitchManager singleton, both for toggling and for
 * reading state. Callers get the shared instance from getInstance. A number outside that range
 * makes functionalSwitch do nothing and makes switchStatus return RETURN_ERROR.
 */
package com.baidu.screenlock.core.lock.switchproxy;

import android.content.Context;

public class SwitchProxy implements SwitchProxyInterface {

    /**
     * Value switchStatus returns for a number outside 1 to 7, such as 0 or 8.
     */
    public static int RETURN_ERROR           = 999;
    

    private static SwitchProxy switchProxy;

    /**
     * 单例模式 getInstance
     * @return SwitchProxy object
     */
    public static SwitchProxy getInstance(){
        // Creates the instance on the first call; later calls return the same object.
        if (switchProxy == null)
        	switchProxy = new SwitchProxy();
        return switchProxy;
    }

    /**
     * Static delegate, filled in by the private constructor on the first getInstance call.
     */
    private static SwitchInterface switchInterface=null;

    private SwitchProxy(){
     switchInterface= SwitchManager.getInstance();
    }

    // 开关编号：1飞行模式 2wifi 3手机网络 4手电筒 5屏幕亮度 6响铃模式 7蓝牙
    //offer funtional switch for client
    @Override
    public void functionalSwitch(Context context ,int functionalSwitchParam){
        // Any number outside 1 to 7 matches no case and nothing happens.
        switch (functionalSwitchParam) {
            case 1:
                switchInterface.switchAirplane(context);
                break;
            case 2:
                switchInterface.switchWifi(context);
                break;
            case 3:
                switchInterface.switchMobileNetwork(context);
                break;
            case 4:
                switchInterface.switchFlashLight(context);
                break;
            case 5:
                switchInterface.switchLuminance(context);
                break;
            case 6:
                switchInterface.switchVolime(context);
                break;
            case 7:
                switchInterface.switchBluetooth(context);
                break;
        }
    }

    //offer switch status  for client
    @Override
    public int switchStatus(Context context , int functionalSwitchParam){
        // Starts as RETURN_ERROR, so an unknown number returns 999; otherwise the value comes back
        // unchanged from SwitchManager.
        int retval = RETURN_ERROR;
        switch (functionalSwitchParam) {
            case 1:
                retval = switchInterface.statusAirplane(context);
                break;
            case 2:
                retval = switchInterface.statusWifi(context);
                break;
            case 3:
                retval = switchInterface.statusMobileNetwork(context);
                break;
            case 4:
                retval = switchInterface.statusFlashLight(context);
                break;
            case 5:
                retval = switchInterface.statusLuminance(context);
                break;
            case 6:
                retval = switchInterface.statusVolime(context);
                break;
            case 7:
                retval = switchInterface.statusBluetooth(context);
                break;
        }

        return retval;
    }

}
