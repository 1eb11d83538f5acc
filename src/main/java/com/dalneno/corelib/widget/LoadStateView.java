/*
 * White overlay that shows one of three child views, for loading, failure and empty results, or
 * hides itself completely for STATE_NONE. setState toggles the children; for failure it also fills
 * the tip from the current network state and the stored error code. The retry button switches to
 * loading before calling back, while the empty-page button only forwards its click.
 */
package com.dalneno.corelib.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dalneno.corelib.R;
import com.dalneno.corelib.util.NetworkUtil;

/**
 * 列表的加载状态页：加载中、加载失败(可重试)、没有内容。状态为STATE_NONE时隐藏，露出下面的内容
 */
public class LoadStateView extends FrameLayout {

    /** 隐藏 */
    public static final int STATE_NONE = 0;
    /** 加载中 */
    public static final int STATE_LOADING = 1;
    /** 加载失败 */
    public static final int STATE_ERROR = 2;
    /** 没有内容 */
    public static final int STATE_NOTHING = 3;

    /**
     * 状态页上的操作
     */
    public interface OnRetryListener {

        /**
         * 点击了失败页的重试
         */
        void onRetry();

        /**
         * 点击了空页面的按钮，默认不处理
         */
        default void onNothingButtonClick() {
        }
    }

    /**
     * Child views are looked up once from the inflated layout, which must contain every id used
     * here or later calls hit a null view.
     */
    private View loadingView;
    private View errorView;
    private View nothingView;
    private TextView errorTipView;
    private TextView nothingTipView;

    /**
     * Read only when entering STATE_ERROR while a network is available.
     */
    private int errorCode;

    private OnRetryListener onRetryListener;

    public LoadStateView(Context context) {
        this(context, null);
    }

    public LoadStateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.corelib_load_state_view, this);
        setBackgroundColor(Color.WHITE);
        loadingView = findViewById(R.id.load_state_loading);
        errorView = findViewById(R.id.load_state_error);
        nothingView = findViewById(R.id.load_state_nothing);
        errorTipView = (TextView) findViewById(R.id.load_state_error_tip);
        nothingTipView = (TextView) findViewById(R.id.load_state_nothing_tip);
        findViewById(R.id.load_state_retry).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Loading is shown before the callback, so a listener that fails at once can still
                // set STATE_ERROR and have it stick.
                setState(STATE_LOADING);
                if (onRetryListener != null) {
                    onRetryListener.onRetry();
                }
            }
        });
        findViewById(R.id.load_state_nothing_button).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onRetryListener != null) {
                    onRetryListener.onNothingButtonClick();
                }
            }
        });
        // The view starts hidden until a caller sets a state.
        setState(STATE_NONE);
    }

    /**
     * 切换状态，取值见STATE_*
     */
    public void setState(int state) {
        // Any other state value leaves the view visible with all three children gone, showing only
        // the background.
        setVisibility(state == STATE_NONE ? GONE : VISIBLE);
        loadingView.setVisibility(state == STATE_LOADING ? VISIBLE : GONE);
        errorView.setVisibility(state == STATE_ERROR ? VISIBLE : GONE);
        nothingView.setVisibility(state == STATE_NOTHING ? VISIBLE : GONE);
        if (state == STATE_ERROR) {
            // The text is built at this moment and a later network change does not refresh it.
            // With a connection the error code is formatted into the message; without one the
            // no-network message is used.
            errorTipView.setText(NetworkUtil.isNetworkAvailable(getContext())
                    ? getContext().getString(R.string.corelib_load_state_error, errorCode)
                    : getContext().getString(R.string.corelib_load_state_no_network));
        }
    }

    /**
     * 失败页显示的错误码，在setState(STATE_ERROR)前设置
     */
    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setNothingTip(CharSequence tip) {
        nothingTipView.setText(tip);
    }

    public void setNothingButtonVisibility(int visibility) {
        // Button and image views are looked up on each call rather than stored in fields.
        findViewById(R.id.load_state_nothing_button).setVisibility(visibility);
    }

    public void setErrorImageVisibility(int visibility) {
        findViewById(R.id.load_state_error_image).setVisibility(visibility);
    }

    public void setNotingImageVisibility(int visibility) {
        findViewById(R.id.load_state_nothing_image).setVisibility(visibility);
    }

    /**
     * 去掉默认的白色背景
     */
    public void setBackgroundTransparent() {
        setBackgroundColor(Color.TRANSPARENT);
    }

    public void setOnRetryListener(OnRetryListener listener) {
        this.onRetryListener = listener;
    }
}
