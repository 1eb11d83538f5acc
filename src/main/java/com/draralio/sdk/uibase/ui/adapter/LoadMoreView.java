/*
 * A list footer with one centered line of text that shows one of three states, starting hidden.
 * show() records the state and sets its text. dismiss() hides the view and clears the state. A
 * click reaches the ClickListener only while the network-error state is showing.
 */
package com.draralio.sdk.uibase.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.draralio.sdk.ui.R;

/**
 * 列表尾部：加载中 / 没有更多 / 网络错误（点击重试）
 */
public class LoadMoreView extends FrameLayout {

    public enum Type {
        LOADING, NODATA, NONET
    }

    private final TextView mText;
    private Type mType;
    private ClickListener mClickListener;

    public LoadMoreView(Context context) {
        super(context);
        mText = new TextView(context);
        mText.setGravity(Gravity.CENTER);
        mText.setTextColor(Color.LTGRAY);
        // 12 dp of vertical padding; at density 3.0 this is 36 px.
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        mText.setPadding(0, padding, 0, padding);
        addView(mText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks in the loading or no-more state, or while hidden, are ignored.
                if (mType == Type.NONET && mClickListener != null) {
                    mClickListener.onClick();
                }
            }
        });
        // Starts hidden with no state.
        dismiss();
    }

    public void show(Type type) {
        mType = type;
        setVisibility(VISIBLE);
        switch (type) {
            case LOADING:
                mText.setText(R.string.yl_load_more_loading);
                break;
            case NODATA:
                mText.setText(R.string.yl_load_more_no_data);
                break;
            // NONET, or any other value, shows the network-error text.
            default:
                mText.setText(R.string.yl_load_more_no_net);
                break;
        }
    }

    public void dismiss() {
        // Cleared so that a click on the hidden footer cannot trigger a retry.
        mType = null;
        setVisibility(GONE);
    }

    public void setClickLisener(ClickListener listener) {
        mClickListener = listener;
    }

    public interface ClickListener {
        void onClick();
    }
}
