/*
 * Asks the user to confirm closing the account, in a dialog with a transparent style. Each button
 * dismisses the dialog, and only confirm calls the listener given to the constructor.
 */
package com.dalneno.videopaper.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.dalneno.videopaper.R;

/**
 * 注销帐号的二次确认框：确认后回调并关闭，取消只关闭
 */
public class CloseAccountConfirmDialog extends Dialog {

    public interface OnConfirmListener {
        void onConfirm();
    }

    /**
     * May be null; confirm then only dismisses the dialog.
     */
    private final OnConfirmListener listener;

    public CloseAccountConfirmDialog(Context context, OnConfirmListener listener) {
        super(context, R.style.transparent_dialog);
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_close_account_confirm);
        findViewById(R.id.btn_close_account_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.btn_close_account_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses before calling back, so onConfirm runs after the dialog has been asked
                // to close.
                dismiss();
                if (listener != null) {
                    listener.onConfirm();
                }
            }
        });
    }
}
