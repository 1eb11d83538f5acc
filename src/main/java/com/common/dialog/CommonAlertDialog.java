/*
 * Builds and shows an alert dialog from an inflated layout through chained setters. builder
 * inflates the view, hides the title and message, and creates the Dialog. The setters then fill
 * views and record which buttons were requested. show uses the two flags to decide which buttons
 * and the divider are visible. Each button's click runs its listener first and then dismisses the
 * dialog, so the listener still sees the dialog open.
 */
package com.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dalneno.corelib.R;

/**
 * 通用提示弹窗：标题、内容和一到两个按钮。
 * <p>
 * 用法：new CommonAlertDialog(context).builder().setTitle(..).setMessage(..)
 * .setPositiveButton(..).setNegativeButton(..).show()。
 * 点击按钮先回调监听(可为null)再关闭弹窗；只设置了一个按钮时该按钮占满整行。
 */
public class CommonAlertDialog {

    private final Context context;
    private Dialog dialog;
    /**
     * Set by builder and returned by getContentView, so callers can reach views in the layout that
     * have no setter.
     */
    private View contentView;
    private TextView titleView;
    private TextView messageView;
    private Button positiveButton;
    private Button negativeButton;
    private View divider;

    /**
     * Set only by the button setters and read in show; they decide which buttons and the divider
     * appear.
     */
    private boolean showPositive;
    private boolean showNegative;

    public CommonAlertDialog(Context context) {
        this.context = context;
    }

    /**
     * 创建弹窗视图，须在其他方法之前调用
     */
    public CommonAlertDialog builder() {
        // Any setter called before builder fails on a null view, because every view field is
        // assigned here.
        contentView = LayoutInflater.from(context).inflate(R.layout.common_alert_dialog, null);
        titleView = (TextView) contentView.findViewById(R.id.common_alert_dialog_title);
        messageView = (TextView) contentView.findViewById(R.id.common_alert_dialog_message);
        positiveButton = (Button) contentView.findViewById(R.id.common_alert_dialog_positive);
        negativeButton = (Button) contentView.findViewById(R.id.common_alert_dialog_negative);
        divider = contentView.findViewById(R.id.common_alert_dialog_divider);
        // Title and message start hidden and show only once a setter gives them non-empty text.
        titleView.setVisibility(View.GONE);
        messageView.setVisibility(View.GONE);
        dialog = new Dialog(context, R.style.CommonAlertDialogStyle);
        dialog.setContentView(contentView);
        return this;
    }

    public CommonAlertDialog setTitle(String title) {
        titleView.setText(title);
        // Empty or null text hides the view again, so setTitle("") removes a title set earlier.
        titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        return this;
    }

    public CommonAlertDialog setTitle(int resId) {
        return setTitle(context.getString(resId));
    }

    public CommonAlertDialog setMessage(CharSequence message) {
        messageView.setText(message);
        // Same rule as the title: an empty message keeps the view gone.
        messageView.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
        return this;
    }

    public CommonAlertDialog setMessage(int resId) {
        return setMessage(context.getText(resId));
    }

    /**
     * 多行说明文字的样式：内容左对齐
     */
    public CommonAlertDialog applyStyle() {
        messageView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        return this;
    }

    /**
     * 确定按钮，文字为空时显示"确定"
     */
    public CommonAlertDialog setPositiveButton(CharSequence text, View.OnClickListener listener) {
        // The flag is set even when text is empty; the button then shows the default text.
        showPositive = true;
        bindButton(positiveButton, text, R.string.lock_s_common_button_confirm, listener);
        return this;
    }

    public CommonAlertDialog setPositiveButton(int resId, View.OnClickListener listener) {
        return setPositiveButton(context.getText(resId), listener);
    }

    /**
     * 取消按钮，文字为空时显示"取消"
     */
    public CommonAlertDialog setNegativeButton(CharSequence text, View.OnClickListener listener) {
        showNegative = true;
        bindButton(negativeButton, text, R.string.lock_s_common_button_cancel, listener);
        return this;
    }

    public CommonAlertDialog setNegativeButton(int resId, View.OnClickListener listener) {
        return setNegativeButton(context.getText(resId), listener);
    }

    /**
     * 弹窗的根视图
     */
    public View getContentView() {
        return contentView;
    }

    public boolean isShowing() {
        // False before builder has run, because dialog is still null.
        return dialog != null && dialog.isShowing();
    }

    public void show() {
        // Positive shows when it was requested or when no negative was. With only a negative set,
        // positive is gone, negative is visible and the divider is gone. With both set, all three
        // are visible.
        positiveButton.setVisibility(showPositive || !showNegative ? View.VISIBLE : View.GONE);
        negativeButton.setVisibility(showNegative ? View.VISIBLE : View.GONE);
        divider.setVisibility(showPositive && showNegative ? View.VISIBLE : View.GONE);
        // Binding here gives the bare positive button text and a click handler that only
        // dismisses.
        if (!showPositive && !showNegative) {
            // 一个按钮都没设置时，给一个只关闭弹窗的"确定"
            bindButton(positiveButton, null, R.string.lock_s_common_button_confirm, null);
        }
        dialog.show();
    }

    private void bindButton(Button button, CharSequence text, int defaultTextId, final View.OnClickListener listener) {
        // Null or empty text falls back to the default resource; setPositiveButton("", l) shows
        // the confirm string.
        button.setText(TextUtils.isEmpty(text) ? context.getText(defaultTextId) : text);
        // Each call replaces the earlier click handler, so setting the same button twice keeps
        // only the last listener.
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v);
                }
                // Dismiss runs after the listener, and it also runs when no listener was given.
                dialog.dismiss();
            }
        });
    }
}
