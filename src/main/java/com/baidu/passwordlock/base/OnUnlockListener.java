package com.baidu.passwordlock.base;

/**
 * 密码界面的解锁回调
 */
public interface OnUnlockListener {

    /** 密码校验通过 */
    void onUnlock();

    /** 取消输入密码 */
    void onCancel();
}
