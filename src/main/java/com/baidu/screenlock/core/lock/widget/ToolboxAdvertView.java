/*
 * Shows up to four push-delivered toolbox adverts in a horizontal row, each an icon over a title,
 * with icons fetched through an async image loader. The row starts hidden and is filled from the
 * push store at construction and again on each onLock. It becomes visible only when at least one
 * entry is available. Cells past the entry count are made invisible, so the remaining cells keep
 * their width. Tapping a cell packs its push entry into a Bundle and hands it to the Callback.
 */
package com.baidu.screenlock.core.lock.widget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils.TruncateAt;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.screenlock.core.common.manager.AsyncImageLoader;
import com.baidu.screenlock.core.common.manager.AsyncImageLoader.ImageCallback;
import com.baidu.screenlock.core.common.pushmsg.PushInfo;
import com.baidu.screenlock.core.common.pushmsg.PushManager;
import com.baidu.screenlock.core.common.pushmsg.PushManager.PushParserType;
import com.baidu.screenlock.core.lock.lockcore.manager.ShortCutApplicationManager.ShortCutType;
import com.baidu.screenlock.lockanalytics.LockNdAnalytics;
import com.baidu.screenlock.lockanalytics.LockNdAnalyticsConstant.SubmitType;
import com.nd.hilauncherdev.kitset.util.LockScreenUtil;

import java.util.ArrayList;

public class ToolboxAdvertView extends LinearLayout
{
    boolean showFlag = false;
    boolean isAdvertLoading = false;


    Callback mCallback;
    /**
     * Number of cells built. Entries beyond this count are ignored, and fewer entries leave the
     * remaining cells invisible.
     */
    final int MAX_COUNT = 4;
    ArrayList<IconView> mIconViews;
    AsyncImageLoader mAsyncImageLoader;
    String test = "\u5206\u652f";
    String test1 = "\u4e3b\u7248\u672c\u6d4b\u8bd5";

    /**
     * Same signature as ToolBoxCallBack.onOpenShortApplication, so the toolbox can relay it
     * unchanged.
     */
    public interface Callback {
        boolean onOpenShortApplication(boolean closeLock, boolean needResult, ShortCutType type, Bundle params);
    }

    public ToolboxAdvertView(Context context) {
        this(context, null);
    }

    public ToolboxAdvertView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // Order matters here. The loader must exist and initView must have built the cells before
        // initSet, because initSet loads the adverts through initAdvertData.
        initData();
        initView();
        initSet();
    }

    private void initData() {
        mAsyncImageLoader = new AsyncImageLoader();
    }

    private void initView() {
        mIconViews = new ArrayList<IconView>();
        for (int i = 0; i < MAX_COUNT; i++) {
            IconView tmpIconView = new IconView(getContext());
            addView(tmpIconView);
            mIconViews.add(tmpIconView);
        }
    }

    private void initSet() {
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: full width, and height from the content.
        setLayoutParams(new ViewGroup.LayoutParams(-1, -2));
        setPadding(LockScreenUtil.dip2px(getContext(), 10.0f), LockScreenUtil.dip2px(getContext(), 12.0f),
                LockScreenUtil.dip2px(getContext(), 10.0f), LockScreenUtil.dip2px(getContext(), 12.0f));
        setGravity(Gravity.CENTER_VERTICAL);
        setOrientation(HORIZONTAL);
        // A weight sum of 4 with each cell at weight 1 splits the width into four equal columns,
        // even when some cells are invisible.
        setWeightSum(4.0f);
        setVisibility(GONE);
        initAdvertData();
    }

    private void initAdvertData() {
        // Hides the row first, so a null or empty result leaves it hidden. For example, with two
        // entries, cells 0 and 1 get data and are shown, and cells 2 and 3 become invisible.
        setVisibility(GONE);
        ArrayList<PushInfo> pushInfos = PushManager.getAvailablePushInfos(getContext(), PushParserType.TOOLBOX);
        if (pushInfos != null && pushInfos.size() > 0) {
            setVisibility(VISIBLE);
            for (int i = 0; i < mIconViews.size(); i++) {
                IconView iconView = mIconViews.get(i);
                if (i < pushInfos.size()) {
                    iconView.setVisibility(VISIBLE);
                    iconView.setData(pushInfos.get(i));
                } else {
                    iconView.setVisibility(INVISIBLE);
                }
            }
            // Requests a redraw; postInvalidate can be called from outside the UI thread.
            postInvalidate();
        }

    }

    public void onLock() {
        initAdvertData();
    }

    public void setCallback(Callback callback) {
        this.mCallback = callback;
    }

    /**
     * One column: a square rounded image over a single-line, end-ellipsized title.
     */
    private class IconView extends LinearLayout
    {
        CommonCornerView imageView;
        TextView mTextView;
        PushInfo mData;

        public IconView(Context context) {
            super(context);
            // Width 0 with weight 1 lets the parent's weight sum set the cell width.
            LayoutParams paramsLayout = new LayoutParams(0, -2, 1f);
            setOrientation(VERTICAL);
            setGravity(Gravity.CENTER_HORIZONTAL);
            setLayoutParams(paramsLayout);
            initView();
        }

        private int getIconWidth() {
            // The icon side scales with screen width at 112/720 of it. A 1080 px screen gives
            // 1080*112/720 = 168 px, and the integer division truncates any remainder.
            return LockScreenUtil.getCurrentScreenWidth(getContext()) * 112 / 720;
        }

        private void initView() {
            imageView = new CommonCornerView(getContext());
            imageView.setLayoutParams(new LayoutParams(getIconWidth(), getIconWidth()));
            addView(imageView);
            mTextView = new TextView(getContext());
            LayoutParams paramsText = new LayoutParams(-1, -2);
            paramsText.topMargin = LockScreenUtil.dip2px(getContext(), 9.0f);
            mTextView.setLayoutParams(paramsText);
            mTextView.setGravity(Gravity.CENTER);
            mTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            mTextView.setTextColor(0xffffffff);
            mTextView.setSingleLine(true);
            mTextView.setEllipsize(TruncateAt.END);
            mTextView.setPadding(LockScreenUtil.dip2px(getContext(), 4.0f), 0, LockScreenUtil.dip2px(getContext(), 4.0f), 0);

            addView(mTextView);
        }

        public void setData(final PushInfo data) {
            // Null data is ignored and the previous content stays. The image is cleared first, so
            // a reused cell does not show the old icon while the new one loads.
            if (data != null) {
                mData = data;
                imageView.setResourceBitmap(null);
                // 加载图片
                Drawable cached = mAsyncImageLoader.loadDrawable(data.getIcon(), new ImageCallback() {

                    @Override
                    public void imageLoaded(Drawable imageDrawable, String imageUrl) {
                        // Cells are refilled on every onLock. The identity check on mData drops a
                        // late load for an entry this cell no longer holds.
                        if (mData != data) {
                            return;
                        }
                        if (imageDrawable != null && imageDrawable instanceof BitmapDrawable) {
                            imageView.setResourceBitmap(((BitmapDrawable) imageDrawable).getBitmap());
                        }
                    }
                });
                // A cached icon is returned at once and the callback is not called.
                if (cached instanceof BitmapDrawable) {
                    imageView.setResourceBitmap(((BitmapDrawable) cached).getBitmap());
                }

                // Concatenating with an empty string turns a null title into the text "null"
                // instead of throwing.
                mTextView.setText("" + data.getTitle());

                // The listener captures this data item, and a later setData replaces it.
                setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (mCallback != null) {
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("intent_key_push_info", data);
                            bundle.putInt("intent_key_push_type", PushParserType.TOOLBOX.getId());
                            // Only closeLock is true here. The push info and the TOOLBOX type id
                            // travel in the Bundle, and the click is logged only when a callback
                            // is set.
                            mCallback.onOpenShortApplication(true, false, ShortCutType.PUSH_INFO, bundle);
                            LockNdAnalytics.onEvent(getContext(), SubmitType.ToolboxAdClick, data.getTitle());
                        }
                    }
                });
            }
        }

        public void reset() {
            // Clears only the image. The title, listener and data stay.
            imageView.setResourceBitmap(null);
        }

    }

    /**
     * 重置状态
     */
    public void reset() {
        // Clears the two flags, hides the row and empties each cell's image, but the cell data
        // stays. Only a later initAdvertData, run on onLock with entries available, shows the row
        // again.
        showFlag = false;
        isAdvertLoading = false;
        setVisibility(GONE);
        if (mIconViews != null) {
            for (IconView iconView : mIconViews) {
                if (iconView != null) {
                    iconView.reset();
                }
            }
        }
    }
}
