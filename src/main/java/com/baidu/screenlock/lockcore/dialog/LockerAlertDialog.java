/*
 * A confirm/cancel alert shown above the lock screen, plus a builder that assembles it. The
 * dialog's views are looked up only in onCreateView, so every setter here needs createViewIfNeed
 * (or show) to have run first, and Builder.build does that before applying anything. Each button
 * forwards its click to the stored listener and then dismisses the dialog, and a button is visible
 * only while it has a listener. The builder stores values first and applies only those that were
 * set, so the layout's own texts and colours remain otherwise.
 */
package com.baidu.screenlock.lockcore.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.com.nd.wallpaper.R;

/**
 * 对话框
 */

public class LockerAlertDialog extends LockerDialogBase {


    /**
     * Run by the confirm button before dismissal; a null value also hides that button (see
     * setConfirmListener).
     */
    private View.OnClickListener confirmListener;
    private View.OnClickListener cancelListener;
    private TextView titleView;
    private TextView contentView;
    private TextView confirmView;
    private TextView cancelView;
    /**
     * Line between the two buttons; build shows it only when both buttons are visible.
     */
    private View btnDividingLine;

    public LockerAlertDialog(Context context, DialogLoader dialogLoader) {
        super(context, dialogLoader);
    }

    @Override
    protected void onCreateView() {
        setContentView(R.layout.lock_dialog_alert);
        initView();
    }


    /**
     * Runs once, from onCreateView; until then every view field is null.
     */
    private void initView() {
        titleView = (TextView) findViewById(R.id.tv_title);
        contentView = (TextView) findViewById(R.id.tv_content);
        confirmView = (TextView) findViewById(R.id.tv_confirm);
        cancelView = (TextView) findViewById(R.id.tv_cancel);
        btnDividingLine = findViewById(R.id.v_btn_dividing);

        // The wrapper is bound once here, so replacing confirmListener later changes what a tap
        // does without re-binding. Dismissal goes through LockerDialogBase.dismiss, which does not
        // set the cancel flag, so a button press is not reported to the base OnCancelListener.
        confirmView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (confirmListener != null) {
                    confirmListener.onClick(view);
                }
                dismiss();
            }
        });

        cancelView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (cancelListener != null) {
                    cancelListener.onClick(view);
                }
                dismiss();
            }
        });

    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setTitleColor(int color) {
        titleView.setTextColor(color);
    }

    /**
     * Takes a View visibility constant such as View.VISIBLE or View.GONE.
     */
    public void setBtnDividingLineVisible(int visibility) {
        btnDividingLine.setVisibility(visibility);
    }

    public void setContent(String content) {
        contentView.setText(content);
    }

    public void setContentColor(int color) {
        contentView.setTextColor(color);
    }


    public void setConfirmBtnTitle(String title) {
        confirmView.setText(title);
    }

    public void setConfirmBtnTitleColor(int color) {
        confirmView.setTextColor(color);
    }

    public void setCancelBtnTitle(String title) {
        cancelView.setText(title);
    }

    public void setCancelBtnTitleColor(int color) {
        cancelView.setTextColor(color);
    }


    /**
     * Null hides the button with GONE rather than INVISIBLE, so it takes no space; a non-null
     * listener makes it visible again.
     */
    public void setConfirmListener(View.OnClickListener confirmListener) {
        this.confirmListener = confirmListener;
        confirmView.setVisibility(confirmListener == null ? View.GONE : View.VISIBLE);
    }

    public void setCancelListener(View.OnClickListener cancelListener) {
        this.cancelListener = cancelListener;
        cancelView.setVisibility(cancelListener == null ? View.GONE : View.VISIBLE);
    }


    public static class Builder {

        private Context context;

        private String title;
        private String message;

        private String confirmBtnTitle;
        private String cancelBtnTitle;

        private View.OnClickListener confirmListener;
        private View.OnClickListener cancelListener;

        /**
         * Marker for a colour that was never set. As an ARGB int it equals opaque white
         * (0xFFFFFFFF), so passing that exact colour has the same effect as not setting one.
         */
        private static final int UNSET_COLOR = -1;
        private int titleColor = UNSET_COLOR;
        private int messageColor = UNSET_COLOR;
        private int confirmBtnColor = UNSET_COLOR;
        private int cancelBtnColor = UNSET_COLOR;

        /**
         * The base dialog also starts cancelable, so build only needs to pass false on.
         */
        private boolean cancelable = true;

        private LockerDialogBase.DialogLoader dialogLoader;

        /**
         * dialogLoader is handed to the dialog and decides where it is attached on show; if it is
         * null, show and dismiss only run the animations.
         */
        public Builder(Context context, LockerDialogBase.DialogLoader dialogLoader) {
            this.context = context;
            this.dialogLoader = dialogLoader;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setConfirmBtnTitle(String confirmBtnTitle) {
            this.confirmBtnTitle = confirmBtnTitle;
            return this;
        }

        public Builder setCancelBtnTitle(String cancelBtnTitle) {
            this.cancelBtnTitle = cancelBtnTitle;
            return this;
        }

        public Builder setConfirmListener(View.OnClickListener confirmListener) {
            this.confirmListener = confirmListener;
            return this;
        }

        public Builder setCancelListener(View.OnClickListener cancelListener) {
            this.cancelListener = cancelListener;
            return this;
        }


        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setTitleColor(int titleColor) {
            this.titleColor = titleColor;
            return this;
        }

        public Builder setMessageColor(int messageColor) {
            this.messageColor = messageColor;
            return this;
        }

        public Builder setConfirmBtnColor(int confirmBtnColor) {
            this.confirmBtnColor = confirmBtnColor;
            return this;
        }

        public Builder setCancelBtnColor(int cancelBtnColor) {
            this.cancelBtnColor = cancelBtnColor;
            return this;
        }


        /**
         * createViewIfNeed must come first because every setter below writes into views found
         * during onCreateView. Title and message are applied even when null, while button titles
         * and colours are applied only when given, so the layout's defaults survive. Example: with
         * only a confirm listener, the cancel button becomes GONE and the dividing line is GONE
         * too.
         */
        public LockerAlertDialog build() {
            LockerAlertDialog lockerAlertDialog = new LockerAlertDialog(context, dialogLoader);
            lockerAlertDialog.createViewIfNeed();
            lockerAlertDialog.setTitle(title);
            lockerAlertDialog.setContent(message);
            lockerAlertDialog.setConfirmListener(confirmListener);
            lockerAlertDialog.setCancelListener(cancelListener);
            // TextUtils.isEmpty counts both null and "" as unset, so the layout's button text
            // stays.
            if (!TextUtils.isEmpty(confirmBtnTitle)) {
                lockerAlertDialog.setConfirmBtnTitle(confirmBtnTitle);
            }

            if (confirmBtnColor != UNSET_COLOR) {
                lockerAlertDialog.setConfirmBtnTitleColor(confirmBtnColor);
            }

            if (!TextUtils.isEmpty(cancelBtnTitle)) {
                lockerAlertDialog.setCancelBtnTitle(cancelBtnTitle);
            }
            if (cancelBtnColor != UNSET_COLOR) {
                lockerAlertDialog.setCancelBtnTitleColor(cancelBtnColor);
            }
            if (!cancelable) {
                lockerAlertDialog.setCancelable(cancelable);
            }
            if (titleColor != UNSET_COLOR) {
                lockerAlertDialog.setTitleColor(titleColor);
            }
            if (messageColor != UNSET_COLOR) {
                lockerAlertDialog.setContentColor(messageColor);
            }

            lockerAlertDialog.setBtnDividingLineVisible(confirmListener == null || cancelListener == null ? View.GONE : View.VISIBLE);
            return lockerAlertDialog;
        }
    }
}
