/*
 * Shows one of four panels inflated from a single layout (loading, no data, network error or a
 * custom error) and hides itself in the None state. setState does the switching: each state shows
 * one panel, and None hides all four and this view too. The network error panel opens the Wi-Fi
 * settings screen or calls the OnRefresh given to setOnRefresh. The custom error panel's button
 * passes its tag, set by openCustomError, to the OnButtonClick listener. setNoDataInfo fills the
 * no-data panel's image, text and optional button.
 */
package com.baidu.screenlock.core.common.widget;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.nd.wallpaper.R;

/**
 * 加载视图
 *
 */
public class LoadingView extends RelativeLayout {

    /**
     * Panels toggled by setState. They are found once in initView.
     */
    private LinearLayout noDataLy;//nodata
    private LinearLayout netError;//neterror
    private LinearLayout loadingLy;//loading
    private View mCustomErrorLayout;

    /**
     * Called by the refresh button. When it is null, a tap does nothing.
     */
    private OnRefresh mOnRefresh;

    private ImageView nodate_img;//nodata_img
    private TextView nodate_desc;//nodata_text
    private Button nodata_btn;//btn
    /**
     * Container of nodata_btn. setNoDataInfo makes it visible once a button label and a listener
     * are given.
     */
    private View nodata_btn_layout;//btn

    private Button netSettingBtn;//打开网络设置
    private View refreshView;//刷新

    /**
     * Receives the custom error button's tag. When it is null, taps are ignored.
     */
    private OnButtonClick mOnButtonClick;
    /**
     * Holds the custom error panel's child views so openCustomError can fill them without looking
     * them up again.
     */
    private CustomErrorCache mCustomErrorCache;

    public LoadingView(Context context) {
        this(context, null);
    }

    public LoadingView(Context context, AttributeSet set) {
        super(context, set);
        init();
    }

    private void init() {
        initView();
    }

    /**
     * The four panels must be found first. The init methods that follow look up children, and
     * initCustomError reads mCustomErrorLayout.
     */
    private void initView() {
        inflate(getContext(), R.layout.lock_l_lcc_layout_loadingview, this);
        noDataLy = (LinearLayout)findViewById(R.id.nodata);
        netError = (LinearLayout)findViewById(R.id.neterror_layout);
        loadingLy = (LinearLayout)findViewById(R.id.loading_layout);
        mCustomErrorLayout = findViewById(R.id.customerror_layout);

        initNoData();
        initNetError();
        initCustomError();
    }

    private void initNoData() {
        nodate_img = (ImageView) findViewById(R.id.nodate_img);
        nodate_desc = (TextView) findViewById(R.id.nodate_desc);
        // This runs before nodata_btn and nodata_btn_layout are looked up. It works only because
        // the null listener skips the branch that uses them.
        setNoDataInfo(R.drawable.lock_m_loading_view_common_background,getContext().getString(R.string.lock_s_theme_shop_v2_list_nodata_desc), null,null);

        nodata_btn_layout = findViewById(R.id.nodata_btn_layout);
        nodata_btn = (Button) findViewById(R.id.nodata_btn);
    }

    private void initNetError() {
        netSettingBtn = (Button)findViewById(R.id.framework_viewfactory_err_btn);
        netSettingBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    // FLAG_ACTIVITY_NEW_TASK lets the view's context start the activity even when
                    // that context is not an Activity. If the settings screen cannot be started,
                    // the exception is caught and a toast is shown instead.
                    Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getContext().startActivity(intent);
                }
                catch (Exception e) {
                    Toast.makeText(getContext(), R.string.lock_s_frame_viewfacotry_show_netsetting_err,
                            Toast.LENGTH_SHORT).show();
                }
            }
        });

        refreshView = findViewById(R.id.framework_viewfactory_refresh_btn);
        refreshView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if(mOnRefresh != null) {
                    mOnRefresh.refresh();
                }
            }
        });
    }

    private void initCustomError() {
        mCustomErrorCache = new CustomErrorCache(mCustomErrorLayout);
        // The tag is read at click time, so the latest openCustomError call decides what the
        // listener receives.
        mCustomErrorCache.mButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mOnButtonClick != null) {
                    mOnButtonClick.onClick(mCustomErrorCache.mButton.getTag());
                }
            }
        });
    }

    /**
     * Switches to the custom error panel, then fills the description, the button label and the tag
     * later handed to OnButtonClick. The image is left as it is.
     */
    public void openCustomError(String tag,String desc,String buttonTxt) {

        setState(LoadingState.CustomError);
        mCustomErrorCache.mTextContent.setText(desc);
        mCustomErrorCache.mButton.setText(buttonTxt);
        mCustomErrorCache.mButton.setTag(tag);
    }

    /**
     * Each part is optional. resId 0 keeps the current image, null text keeps the current
     * description, and the button is set up only when a listener and a non-blank label are both
     * given. For example, a label of two spaces trims to empty and leaves the button unchanged.
     * Exceptions are printed, not thrown.
     */
    public void setNoDataInfo(int resId,String text,String btnTxt,OnClickListener onClickListener) {
        try {
            if (resId != 0) {
                nodate_img.setImageResource(resId);
            }

            if (text != null) {
                nodate_desc.setText(text);
            }

            if (onClickListener != null && btnTxt != null && !btnTxt.trim().equals("")) {
                nodata_btn.setText(btnTxt);
                nodata_btn_layout.setVisibility(View.VISIBLE);
                nodata_btn.setOnClickListener(onClickListener);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setCustomErrorClickListener(OnButtonClick onButtonClick) {
        this.mOnButtonClick = onButtonClick;
    }

    /**
     * Each case sets all four panels, so the result does not depend on which state came before.
     */
    public void setState(LoadingState state) {
        switch (state) {
            case None:
                noDataLy.setVisibility(View.GONE);
                netError.setVisibility(View.GONE);
                loadingLy.setVisibility(View.GONE);
                mCustomErrorLayout.setVisibility(View.GONE);
                // None also hides this whole view, and GONE makes it take no layout space.
                setVisibility(View.GONE);
                break;
            case Loading:
                noDataLy.setVisibility(View.GONE);
                netError.setVisibility(View.GONE);
                loadingLy.setVisibility(View.VISIBLE);
                mCustomErrorLayout.setVisibility(View.GONE);
                setVisibility(View.VISIBLE);
                break;
            case NoData:
                noDataLy.setVisibility(View.VISIBLE);
                netError.setVisibility(View.GONE);
                loadingLy.setVisibility(View.GONE);
                mCustomErrorLayout.setVisibility(View.GONE);
                setVisibility(View.VISIBLE);
                break;
            case NetError:
                noDataLy.setVisibility(View.GONE);
                netError.setVisibility(View.VISIBLE);
                loadingLy.setVisibility(View.GONE);
                mCustomErrorLayout.setVisibility(View.GONE);
                setVisibility(View.VISIBLE);
                break;
            // CustomError also makes this view itself visible.
            case CustomError:
                noDataLy.setVisibility(View.GONE);
                netError.setVisibility(View.GONE);
                loadingLy.setVisibility(View.GONE);
                mCustomErrorLayout.setVisibility(View.VISIBLE);
                setVisibility(View.VISIBLE);
        }
    }

    public void setOnRefresh(OnRefresh onRefresh) {
        mOnRefresh = onRefresh;
    }

    /**
     * States that setState understands.
     */
    public static enum LoadingState {
        NetError, NoData, CustomError, Loading, None;
    }

    public static interface OnRefresh {
        public void refresh();
    }

    public static interface OnButtonClick {
        public void onClick(Object tag);
    }

    /**
     * Caches the custom error panel's image, text and button, looked up inside mCustomErrorLayout
     * rather than in the whole view.
     */
    private class CustomErrorCache {
        public ImageView mImageView;
        public TextView mTextContent;
        public Button mButton;
        public CustomErrorCache(View layout) {
            mImageView = (ImageView) layout.findViewById(R.id.custom_err_img);
            mTextContent = (TextView)layout.findViewById(R.id.custom_err_text_content);
            mButton = (Button)layout.findViewById(R.id.custom_err_btn);
        }
    }
}
