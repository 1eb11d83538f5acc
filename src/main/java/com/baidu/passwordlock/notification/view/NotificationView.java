/*
 * Serves as the base card view for lock-screen notifications. It wraps a given layout in an inner
 * FrameLayout whose background, padding and margins depend on the NotificationTheme stored in
 * SettingsConfig. The constructor order matters: initThemeLayout creates the inner layout, the
 * resource is inflated into it, it is added to this view, and only then does adjustLayoutParams
 * size it. Subclasses reach the inner layout through getThemeLayout and setThemeLayoutPadding,
 * fill the empty initView and restore hooks, and decide when to use the stored LNotification and
 * Callback.
 */
package com.baidu.passwordlock.notification.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import cn.com.nd.wallpaper.R;

import com.baidu.passwordlock.notification.LNotification;
import com.baidu.passwordlock.notification.NotificationTheme;
import com.baidu.screenlock.core.lock.settings.SettingsConfig;
import com.nd.hilauncherdev.kitset.util.LockScreenUtil;

public class NotificationView extends FrameLayout {

    private static final String TAG = NotificationView.class.getSimpleName();

    protected Context context;
    private float mBgAlpha = 1;
    protected LNotification mNotification;
    private ViewGroup mThemeLayout;
    protected Callback mCallback;

    public NotificationView(Context context, int layoutId) {
        super(context);
        this.context = context;
        // This must come before the inflate, which attaches the inflated views to mThemeLayout.
        // Being called from the constructor, an override runs before the subclass's field
        // initializers.
        initThemeLayout();
        inflate(context, layoutId, mThemeLayout);
        // addView with no params gives the child default FrameLayout params, which is why
        // adjustLayoutParams finds them non-null.
        addView(mThemeLayout);
        adjustLayoutParams();
    }

    public float getBgAlpha() {
        return mBgAlpha;
    }

    /**
     * The 0..1 value is scaled to the drawable's 0..255 range, so 0.5 becomes 127. Themes without
     * a background only store the value.
     */
    public void setBgAlpha(float bgAlpha) {
        mBgAlpha = bgAlpha;
        Drawable bg = mThemeLayout.getBackground();
        if (bg != null) {
            bg.setAlpha((int) (255 * bgAlpha));
        }
    }

    private void adjustLayoutParams() {
        // Starts from the base padding dimension and adds a theme-specific amount: FLAT and
        // COOL_BLACK and TIDY add 3dp, FLAT also gets a bottom margin, and MATERIAL adds 7dp with
        // 2dp side margins. Any other theme keeps the base padding and zero margins.
        int padding = (int) context.getResources().getDimension(R.dimen.lock_d_bd_l_n_item_layout_content_padding);
        int l = 0, r = 0, b = 0;
        NotificationTheme theme = SettingsConfig.getInstance(context).getNotificationTheme();
        if (NotificationTheme.FLAT.equals(theme)) {
            padding += LockScreenUtil.dip2px(context, 3);
            b = (int) context.getResources().getDimension(R.dimen.lock_d_bd_l_n_item_layout_cotent_margin);
        }

        else if (NotificationTheme.MATERIAL.equals(theme)) {
            padding += LockScreenUtil.dip2px(context, 7);
            l = r = LockScreenUtil.dip2px(context, 2);
        }

        else if (NotificationTheme.COOL_BLACK.equals(theme)) {
            padding += LockScreenUtil.dip2px(context, 3);
        }

        else if (NotificationTheme.TIDY.equals(theme)) {
            padding += LockScreenUtil.dip2px(context, 3);
        }

        FrameLayout.LayoutParams lp = (LayoutParams) mThemeLayout.getLayoutParams();
        if (lp != null) {
            lp.setMargins(l, 0, r, b);
        }
        // The same padding is applied on all four sides; a subclass can replace it afterwards
        // through setThemeLayoutPadding.
        setThemeLayoutPadding(padding, padding, padding, padding);
    }

    protected void setThemeLayoutPadding(int l, int t, int r, int b) {
        mThemeLayout.setPadding(l, t, r, b);
    }

    protected ViewGroup getThemeLayout() {
        return mThemeLayout;
    }

    /**
     * Only FLAT and MATERIAL get a background; every other theme leaves the inner layout without
     * one, so setBgAlpha has nothing to fade.
     */
    protected void initThemeLayout() {
        NotificationTheme theme = SettingsConfig.getInstance(context).getNotificationTheme();
        mThemeLayout = new FrameLayout(context);
        if (NotificationTheme.FLAT.equals(theme)) {
            mThemeLayout.setBackgroundColor(Color.WHITE);
        }

        else if (NotificationTheme.MATERIAL.equals(theme)) {
            mThemeLayout.setBackgroundResource(R.drawable.lock_m_bd_l_bg_white_round_shadow);
        }

        else if (NotificationTheme.COOL_BLACK.equals(theme)) {
        }
    }

    /**
     * Empty hook that the base constructor does not call; a subclass calls it itself once the
     * super constructor has inflated the layout.
     */
    protected void initView() {
    }

    public void setNotification(LNotification notification) {
        this.mNotification = notification;
    }

    public LNotification getNotification() {
        return mNotification;
    }

    /**
     * The view only stores the callback in mCallback; subclasses decide when onOpen and onClose
     * are invoked.
     */
    public interface Callback {

        void onOpen(NotificationView view, LNotification notification);

        void onClose(NotificationView view, LNotification notification);
    }

    public void restore() {
    }

    public void setCallback(Callback callback) {
        this.mCallback = callback;
    }

}
