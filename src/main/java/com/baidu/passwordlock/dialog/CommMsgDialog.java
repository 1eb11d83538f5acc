/*
 * Shows a titled text message in the base dialog. The content is a dark 16 sp TextView with 1.2
 * line spacing, inside 5 dp layout and content paddings, on a rounded white background. Pressing
 * OK dismisses the dialog and then hands the stored message to the accept listener with index -1.
 */
package com.baidu.passwordlock.dialog;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import cn.com.nd.wallpaper.R;

import com.nd.hilauncherdev.kitset.util.LockScreenUtil;

public class CommMsgDialog extends CommDialog {

    private String message;
    private TextView tvContent;

    public CommMsgDialog(Context context, String title, String message) {
        this(context);
        setTitle(title);
        setMessage(message);
    }

    private CommMsgDialog(Context context) {
        super(context);
        initView();
    }

    public void setMessage(String message) {
        // The string is stored as well because onAcceptClick reports this field, not the
        // TextView's text.
        this.message = message;
        tvContent.setText(message);
    }

    private void initView() {
        tvContent = new TextView(ctx);
        tvContent.setTextSize(16);
        tvContent.setTextColor(Color.parseColor("#1c1c1c"));
        tvContent.setLineSpacing(0, 1.2F);
        int padding = LockScreenUtil.dip2px(getContext(), 10);
        tvContent.setPadding(padding, padding, padding, 0);
        setContentView(tvContent);
        setLayoutPadding(LockScreenUtil.dip2px(getContext(), 5));
        setContentPadding(LockScreenUtil.dip2px(getContext(), 5));
        setBackgroundDrawable(R.drawable.lock_d_bd_l_bg_white_round_alpha_selector);
    }

    @Override
    protected void onAcceptClick(CommDialog.OnClickListener listener, View view) {
        if (listener != null) {
            // This dialog always reports index -1 together with the message.
            listener.onClick(view, message, -1);
        }
    }


}
