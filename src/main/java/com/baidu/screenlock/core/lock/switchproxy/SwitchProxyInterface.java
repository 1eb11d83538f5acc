package com.baidu.screenlock.core.lock.switchproxy;

import android.content.Context;

/**
 * Desc: 功能开关接口
 */
public interface SwitchProxyInterface {
    /**
     * 飞行模式
     */
    int SWITCH_AIRPLANE = 0x01;
    /**
     * wifi
     */
    int SWITCH_WIFI = 0x02;
    /**
     * 移动网络
     */
    int SWITCH_MOBILE_NETWORK = 0x03;
    /**
     * 手电筒
     */
    int SWITCH_FLASH_LIGHT = 0x04;
    /**
     * 亮度
     */
    int SWITCH_LUMINANCE = 0x05;
    /**
     * 音量
     */
    int SWITCH_VOLUME = 0x06;
    /**
     * 蓝牙
     */
    int SWITCH_BLUETOOTH = 0x07;

    /**
     * 功能开关
     *
     * @param context
     * @param switchType
     */
    void functionalSwitch(Context context, int switchType);

    /**
     * 获取功能开关状态
     *
     * @param context
     * @param switchType
     * @return 开关状态
     */
    int switchStatus(Context context, int switchType);
}
