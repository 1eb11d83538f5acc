/*
 * Provides a full-size page that holds a LocalBlurImage drawn over a translucent default backdrop.
 * One shared instance is handed out by getExpandView, which first detaches it from any previous
 * parent. The two-argument onParentBackgroundChange sets the image source and clears the backdrop
 * tint when a new, different bitmap arrives. onPageEndMoving sends display and page-start
 * analytics when paging lands here, and a page-end event once when paging leaves after a visit.
 * Most other callbacks are empty.
 */
package com.baidu.screenlock.core.lock.lockview.expandview;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.screenlock.analytics.AnalyticsManager;
import com.baidu.screenlock.analytics.BaseAnalyticsManager;
import com.baidu.screenlock.analytics.HiTMAnalytics;
import com.baidu.screenlock.core.common.widget.LocalBlurImage;
import com.baidu.screenlock.core.lock.lockview.base.BaseLockChildView;

public class RightCardExpandView extends BaseLockChildView {

    private LocalBlurImage mLocalBlurImage;
    /**
     * ARGB tint shown while no new background bitmap is set: black at partial alpha.
     */
    private final int mDefaultColor = 0xa0000000;// 默认遮罩色值

    /**
     * Static and shared, so it keeps the context it was first built with for as long as the field
     * holds it.
     */
    public static RightCardExpandView mInstance;

    public RightCardExpandView(Context context) {
        this(context, null);
    }

    public static RightCardExpandView getExpandView(Context context) {
        if (mInstance == null) {
            mInstance = new RightCardExpandView(context);
        }
        try {
            // An Android view can have only one parent, so the shared instance is removed from its
            // old parent before a caller adds it again.
            if (mInstance.getParent() != null) {
                ((ViewGroup) mInstance.getParent()).removeView(mInstance);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return mInstance;
    }

    public RightCardExpandView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
        initSet();
    }

    private void init() {
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        mLocalBlurImage = new LocalBlurImage(getContext());
        mLocalBlurImage.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        mLocalBlurImage.setBackgroundColor(mDefaultColor);
        addView(mLocalBlurImage);
    }

    private void initSet() {

    }

    public void onParentBackgroundChange(Bitmap preBitmap, Bitmap curBitmap) {

        try {
            // The tint is cleared only when a non-null bitmap differs (by equals) from the
            // previous one. Passing the same bitmap twice, or null, brings back the default tint.
            // The source is set to curBitmap in both cases, including null.
            if (curBitmap != null
                    && (preBitmap == null || !preBitmap.equals(curBitmap))) {
                mLocalBlurImage.setBackgroundColor(0x0);
            } else {
                mLocalBlurImage.setBackgroundColor(mDefaultColor);
            }
            mLocalBlurImage.setSourceImage(curBitmap);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public boolean onKeyBack() {
        return false;
    }

    @Override
    public void setPaddingBottom(int e) {
        super.setPaddingBottom(e);
    }

    @Override
    public void onLock(boolean isAnim) {
    }

    @Override
    public void onResume() {

    }

    @Override
    public void setRootView(ViewGroup root) {

    }

    @Override
    public void setStatusBarHeight(int h, boolean isinit) {

    }

    /**
     * True while this is the settled page, so a page-end event is sent only once per visit.
     */
    boolean mIsCurrentView = false;

    @Override
    public void onPageEndMoving(View childView, int height) {
        // On landing here, a display event and a page-start event are sent.
        if (this == childView) {
            mIsCurrentView = true;
            AnalyticsManager.submitEvent(getContext(),
                    BaseAnalyticsManager.AnalyticsType.Event_ExpandView_Right_Display);

            HiTMAnalytics.submitPageStartEvent(getContext().getApplicationContext(),
                    HiTMAnalytics.RIGHT_CARD_PAGE_ID);

        } else {
            // On leaving, page-end is sent only if the page-start for this visit was sent.
            if (mIsCurrentView) {
                HiTMAnalytics.submitPageEndEvent(getContext().getApplicationContext(),
                        HiTMAnalytics.RIGHT_CARD_PAGE_ID);

            }
            mIsCurrentView = false;
        }

    }

    @Override
    public void onPageSliding(int width, int height) {
        super.onPageSliding(width, height);
        // Redraws the blurred image while sliding; postInvalidate may also be called off the UI
        // thread.
        mLocalBlurImage.postInvalidate();
    }

    @Override
    public void onScreenOff() {
    }

    @Override
    public void onScreenOn() {
        super.onScreenOn();
    }

    @Override
    public void reset() {

    }
}
