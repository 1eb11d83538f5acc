/*
 * Builds alert dialogs with a title, a message and two buttons.
 */
package com.baidu.screenlock.core.lock.lockcore.manager;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * 锁屏通用对话框
 */
public class LockViewFactory {

    /**
     * 两个按钮的提示对话框
     * @param icon 图标资源，-1为无图标
     */
    public static AlertDialog getAlertDialog(Context context, int icon, CharSequence title, CharSequence message,
            CharSequence positive, CharSequence negative, DialogInterface.OnClickListener positiveListener,
            DialogInterface.OnClickListener negativeListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // -1 means no icon; any other value is passed on as a resource id.
        if (icon != -1) {
            builder.setIcon(icon);
        }
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton(positive, positiveListener);
        builder.setNegativeButton(negative, negativeListener);
        // The dialog is created but not shown, so the caller must call show.
        return builder.create();
    }
}
