/*
 * Full-page status overlay with a centered spinner and a centered text label. show switches
 * between loading, no data and network error, and dismiss hides the whole view. A click on the
 * view calls the retry listener only while the network-error state is shown.
 */
package com.draralio.sdk.uibase.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.draralio.sdk.ui.R;

/**
 * 整页的加载状态：加载中 / 没有数据 / 网络错误（点击重试）/ 隐藏
 */
public class LoadingView extends FrameLayout {

    public enum Type {
        LOADING, NODATA, NONET, DISMISS
    }

    private ProgressBar mProgress;
    private TextView mText;
    private Type mType = Type.DISMISS;
    private OnRetryListener mOnRetryListener;

    public LoadingView(Context context) {
        this(context, null);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mProgress = new ProgressBar(context);
        addView(mProgress, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        mText = new TextView(context);
        mText.setTextColor(Color.LTGRAY);
        mText.setGravity(Gravity.CENTER);
        addView(mText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks in the loading, no-data or hidden states are ignored, and nothing happens
                // when no listener is set.
                if (mType == Type.NONET && mOnRetryListener != null) {
                    mOnRetryListener.onRetry();
                }
            }
        });
    }

    public void show() {
        show(Type.LOADING);
    }

    public void show(Type type) {
        // A null type is treated as the network-error state.
        mType = type == null ? Type.NONET : type;
        if (mType == Type.DISMISS) {
            dismiss();
            return;
        }
        setVisibility(VISIBLE);
        mProgress.setVisibility(mType == Type.LOADING ? VISIBLE : GONE);
        mText.setVisibility(mType == Type.LOADING ? GONE : VISIBLE);
        // Only no-data gets its own text; every other shown state gets the network-error text,
        // which stays hidden while loading.
        mText.setText(mType == Type.NODATA ? R.string.yl_loading_no_data : R.string.yl_loading_no_net);
    }

    public void dismiss() {
        mType = Type.DISMISS;
        setVisibility(GONE);
    }

    public void setOnRetryListener(OnRetryListener listener) {
        mOnRetryListener = listener;
    }

    public interface OnRetryListener {
        void onRetry();
    }
}
