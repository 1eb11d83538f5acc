/*
 * Builder collects a title, a message and up to two button texts with listeners; create() builds a
 * dialog from a fixed layout and binds each part. A button whose text is null is hidden. A shown
 * button calls its listener with BUTTON_NEGATIVE or BUTTON_POSITIVE, then dismisses the dialog.
 */
package com.dalneno.corelib.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.dalneno.corelib.R;

/**
 * 通用确认对话框：标题、内容与左右两个按钮，由Builder创建；点击按钮先回调再关闭
 */
public class CommonDialog extends Dialog {

    private CommonDialog(Context context) {
        super(context);
        // Window features must be requested before content is set or Android throws, so this call
        // has to stay ahead of setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.corelib_dialog_common);
    }

    private void bindButton(int viewId, CharSequence text, final DialogInterface.OnClickListener listener, final int which) {
        TextView button = (TextView) findViewById(viewId);
        // Null text hides the button, so a single-button dialog comes from never setting the other
        // one.
        if (text == null) {
            button.setVisibility(View.GONE);
            return;
        }
        button.setText(text);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(CommonDialog.this, which);
                }
                // dismiss runs even without a listener, so every shown button closes the dialog.
                dismiss();
            }
        });
    }

    public static class Builder {

        private final Context context;
        private CharSequence title;
        private CharSequence message;
        private CharSequence negativeText;
        private CharSequence positiveText;
        private DialogInterface.OnClickListener negativeListener;
        private DialogInterface.OnClickListener positiveListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(int titleId) {
            // The title is resolved from a resource id at once with the builder's context; only
            // this int form exists.
            this.title = context.getText(titleId);
            return this;
        }

        public Builder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        public Builder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
            this.negativeText = text;
            this.negativeListener = listener;
            return this;
        }

        public Builder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
            this.positiveText = text;
            this.positiveListener = listener;
            return this;
        }

        public CommonDialog create() {
            // Each create call builds a new dialog, so one builder can produce several. An unset
            // title or message reaches setText as null, which a TextView shows as empty.
            CommonDialog dialog = new CommonDialog(context);
            ((TextView) dialog.findViewById(R.id.corelib_dialog_title)).setText(title);
            ((TextView) dialog.findViewById(R.id.corelib_dialog_message)).setText(message);
            dialog.bindButton(R.id.corelib_dialog_negative, negativeText, negativeListener, DialogInterface.BUTTON_NEGATIVE);
            dialog.bindButton(R.id.corelib_dialog_positive, positiveText, positiveListener, DialogInterface.BUTTON_POSITIVE);
            return dialog;
        }
    }
}
