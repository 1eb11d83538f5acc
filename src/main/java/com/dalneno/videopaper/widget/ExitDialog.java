/*
 * Wraps an update prompt built from an UpdateInfo. setUpdateInfo must come before showDialog,
 * which does nothing without it. The dialog is created once and reused, and each showDialog
 * refreshes its title, content, cancelability and ignore button from the current info. Click
 * handlers read updateInfo and listener when clicked, so later setters change what the buttons do.
 * destroy dismisses and drops the dialog and the listener.
 */
package com.dalneno.videopaper.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.dalneno.corelib.util.IntentUtils;
import com.dalneno.videopaper.R;
import com.dalneno.videopaper.update.UpdateInfo;

/**
 * 版本更新提示框：更新打开安装包下载地址，忽略和关闭交给监听处理。强制更新时不显示忽略
 */
public class ExitDialog {

    public interface ExitDialogListener {
        void onClose(DialogInterface dialog, UpdateInfo info);

        void onUpdateClick(UpdateInfo info);

        void onIgnore(DialogInterface dialog, UpdateInfo info);
    }

    private final Context context;
    private Dialog dialog;
    /**
     * Read by the click handlers at click time, not captured when the dialog is built.
     */
    private UpdateInfo updateInfo;
    private ExitDialogListener listener;

    public ExitDialog(Context context) {
        this.context = context;
    }

    public void setListener(ExitDialogListener listener) {
        this.listener = listener;
    }

    public void setUpdateInfo(UpdateInfo info) {
        this.updateInfo = info;
    }

    public void showDialog() {
        if (updateInfo == null) {
            return;
        }
        // The views and handlers are wired only on the first show. Later shows only refresh the
        // text and flags below.
        if (dialog == null) {
            dialog = new Dialog(context, R.style.transparent_dialog);
            dialog.setContentView(R.layout.dialog_exit_update);
            dialog.findViewById(R.id.btn_update).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is told before the download page is opened.
                    if (listener != null) {
                        listener.onUpdateClick(updateInfo);
                    }
                    // With an empty download URL the button only notifies the listener.
                    if (!TextUtils.isEmpty(updateInfo.downloadUrl)) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(updateInfo.downloadUrl));
                        // NEW_TASK is needed because the context may not be an Activity.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        IntentUtils.startActivitySafely(context, intent);
                    }
                    // In a forced update the dialog stays open after the click, so the user cannot
                    // get past it.
                    if (!updateInfo.forceUpdate) {
                        dialog.dismiss();
                    }
                }
            });
            dialog.findViewById(R.id.btn_ignore).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismisses first, so the listener receives a dialog that is already closing.
                    dialog.dismiss();
                    if (listener != null) {
                        listener.onIgnore(dialog, updateInfo);
                    }
                }
            });
            dialog.findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    if (listener != null) {
                        listener.onClose(dialog, updateInfo);
                    }
                }
            });
        }
        // A forced update also blocks closing the dialog with Back or an outside tap.
        dialog.setCancelable(!updateInfo.forceUpdate);
        ((TextView) dialog.findViewById(R.id.tv_update_title)).setText(
                context.getString(R.string.update_dialog_title, updateInfo.versionName));
        ((TextView) dialog.findViewById(R.id.tv_update_content)).setText(updateInfo.content);
        // The ignore button is shown only for optional updates.
        dialog.findViewById(R.id.btn_ignore).setVisibility(updateInfo.forceUpdate ? View.GONE : View.VISIBLE);
        // Calling showDialog while the dialog is open only refreshes its contents.
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    public void destroy() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // The next showDialog builds a new dialog, but listener stays null until setListener is
        // called again. updateInfo is kept.
        dialog = null;
        listener = null;
    }
}
