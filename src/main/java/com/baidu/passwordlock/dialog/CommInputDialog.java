/*
 * Turns the base dialog into a text prompt: a FloatingEditText fills the content area, show
 * requests the soft keyboard 300 ms later, and dismiss hides it. Pressing OK dismisses the dialog
 * and then passes the field's text to the accept listener with index 0.
 */
package com.baidu.passwordlock.dialog;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.baidu.passwordlock.widget.material.FloatingEditText;

public class CommInputDialog extends CommDialog {

    private FloatingEditText etContent;

    /**
     * Title, hint and listener are applied after this(context) has built the field, because
     * setHint needs etContent.
     */
    public CommInputDialog(Context context, String title, String hint, OnClickListener listener) {
        this(context);

        setTitle(title);
        setHint(hint);
        setOnAcceptButtonClickListener(listener);
    }

    private CommInputDialog(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        etContent = new FloatingEditText(ctx);
        setContentView(etContent);
    }

    @Override
    public void show() {
        // The keyboard is requested only after super.show, and is delayed so the field is attached
        // to the window first.
        super.show();
        new Handler().postDelayed(new Runnable() {
            public void run() {
                InputMethodManager imm = (InputMethodManager) getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(etContent, InputMethodManager.SHOW_IMPLICIT);
            }
        }, 300);

    }

    public void setContentText(String text) {
        if (text != null) {
            etContent.setText(text);
            if (text.length() > 0) {
                etContent.setSelection(text.length());//  设置光标在字符的最后一位
            }
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();

        // Runs after super.dismiss and uses the field's window token to close the keyboard that
        // show opened.
        InputMethodManager imm = (InputMethodManager) CommInputDialog.this.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(etContent.getWindowToken(), 0);
    }

    public void setHint(String hint) {
        this.etContent.setHint(hint);
    }

    @Override
    protected void onAcceptClick(OnClickListener listener, View view) {
        if (listener != null) {
            // This dialog always reports index 0 together with the typed text.
            listener.onClick(view, "" + etContent.getText(), 0);
        }
    }
}
