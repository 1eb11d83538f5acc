/*
 * Numeric keypad lock view. Twelve buttons in a three-column grid feed onClick, which builds the
 * input digit by digit and, once four digits are entered, hands them to checkPassword from the
 * base class. That check calls reset(), which clears the input and redraws the indicator, so each
 * attempt starts empty. The indicator line shows one filled dot per entered digit out of four.
 */
package com.baidu.passwordlock.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.passwordlock.base.BasePasswordView;

/**
 * 数字密码界面：输入满4位后校验
 */
public class NumberPasswordView extends BasePasswordView implements View.OnClickListener {

    public static final int PASSWORD_LENGTH = 4;

    private static final String KEY_DELETE = "删除";
    private static final String KEY_CANCEL = "取消";

    private TextView mInputView;
    /**
     * Holds at most PASSWORD_LENGTH digits; onClick never appends past that.
     */
    private StringBuilder mInput = new StringBuilder();

    public NumberPasswordView(Context context) {
        super(context);
        setBackgroundColor(Color.parseColor("#99000000"));

        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER_HORIZONTAL);

        mInputView = new TextView(context);
        mInputView.setTextColor(Color.WHITE);
        mInputView.setTextSize(28);
        mInputView.setGravity(Gravity.CENTER);
        content.addView(mInputView);

        GridLayout keys = new GridLayout(context);
        keys.setColumnCount(3);
        // Twelve labels in three columns give four rows, with cancel and delete on either side of
        // 0 on the last row. Each label is also the button's tag, which onClick reads to tell keys
        // apart.
        String[] labels = {"1", "2", "3", "4", "5", "6", "7", "8", "9", KEY_CANCEL, "0", KEY_DELETE};
        for (String label : labels) {
            Button key = new Button(context);
            key.setText(label);
            key.setTag(label);
            key.setOnClickListener(this);
            keys.addView(key);
        }
        content.addView(keys);

        addView(content, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        updateInputView();
    }

    @Override
    public void onClick(View v) {
        String key = (String) v.getTag();
        if (KEY_CANCEL.equals(key)) {
            cancel();
        } else if (KEY_DELETE.equals(key)) {
            // Delete on empty input does nothing except redraw the indicator.
            if (mInput.length() > 0) {
                mInput.deleteCharAt(mInput.length() - 1);
            }
            updateInputView();
        } else if (mInput.length() < PASSWORD_LENGTH) {
            mInput.append(key);
            updateInputView();
            if (mInput.length() == PASSWORD_LENGTH) {
                checkPassword(mInput.toString());
            }
        }
    }

    @Override
    public void reset() {
        mInput.setLength(0);
        updateInputView();
    }

    private void updateInputView() {
        StringBuilder dots = new StringBuilder();
        for (int i = 0; i < PASSWORD_LENGTH; i++) {
            // With two digits entered this builds ●●○○.
            dots.append(i < mInput.length() ? "●" : "○");
        }
        mInputView.setText(dots);
    }
}
