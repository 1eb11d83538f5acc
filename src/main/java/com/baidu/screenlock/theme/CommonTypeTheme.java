/*
 * Base for theme types, whose single abstract operation putString takes a Context.
 */
package com.baidu.screenlock.theme;

import android.content.Context;

/**
 * 一种主题类型，应用时把主题的路径等写入设置
 */
public abstract class CommonTypeTheme {

    public abstract void putString(Context context);
}
