/*
 * Declares paired operations for seven quick-settings toggles: a switch method that changes each
 * setting and a status method that reports it as an int. Every call takes a Context, and
 * implementers choose the int encoding.
 */
package com.baidu.screenlock.core.lock.switchproxy;

import android.content.Context;

/**
 * 快捷开关：切换开关与读取开关状态
 */
public interface SwitchInterface {

    void switchAirplane(Context context);

    void switchWifi(Context context);

    void switchMobileNetwork(Context context);

    void switchFlashLight(Context context);

    void switchLuminance(Context context);

    void switchVolime(Context context);

    void switchBluetooth(Context context);

    int statusAirplane(Context context);

    int statusWifi(Context context);

    int statusMobileNetwork(Context context);

    int statusFlashLight(Context context);

    int statusLuminance(Context context);

    int statusVolime(Context context);

    int statusBluetooth(Context context);
}
