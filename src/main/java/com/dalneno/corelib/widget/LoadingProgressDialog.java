/*
 * Sets up a platform ProgressDialog as an indeterminate spinner when it is built, so callers need
 * no further style setup.
 */
package com.dalneno.corelib.widget;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * 不确定进度的圆形加载对话框
 */
public class LoadingProgressDialog extends ProgressDialog {

    public LoadingProgressDialog(Context context) {
        super(context);
        setProgressStyle(ProgressDialog.STYLE_SPINNER);
        setIndeterminate(true);
    }
}
