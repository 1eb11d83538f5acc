/*
 * Builds a two-button confirm/cancel dialog through the CommonDialog builder without showing it,
 * passing the title and message through unchanged.
 */
package com.nd.hilauncherdev.framework;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import cn.com.nd.wallpaper.R;

import com.nd.hilauncherdev.framework.view.dialog.CommonDialog;

/**
 * 统一弹窗的创建入口
 */
public class DialogFactory {

    /**
     * 创建带"确定"/"取消"两个按钮的统一弹窗(不显示)。点击任一按钮先回调对应监听，再关闭弹窗
     *
     * @param positiveListener "确定"按钮的监听
     * @param negativeListener "取消"按钮的监听
     */
    public static Dialog createDialog(Context context, CharSequence title, CharSequence message,
            DialogInterface.OnClickListener positiveListener, DialogInterface.OnClickListener negativeListener) {
        // The confirm label goes to the left slot as a resource id and the cancel label to the
        // right slot as resolved text. Each listener travels with its own label.
        return new CommonDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setLeftButton(R.string.lock_s_common_button_confirm, positiveListener)
                .setRightButton(context.getText(R.string.lock_s_common_button_cancel), negativeListener)
                .create();
    }
}
