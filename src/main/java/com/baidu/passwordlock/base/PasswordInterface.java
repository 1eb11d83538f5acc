/*
 * Lets a host obtain a password view, attach its unlock listener and clear its input.
 */
package com.baidu.passwordlock.base;

import android.view.View;

/**
 * 密码输入界面
 */
public interface PasswordInterface {

    View getView();

    void setOnUnlockListener(OnUnlockListener listener);

    /** 清空已输入的内容 */
    void reset();
}
