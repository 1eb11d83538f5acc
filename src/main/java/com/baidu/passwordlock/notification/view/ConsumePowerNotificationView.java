/*
 * Shows a high power consumption reminder with a title, a tip, an icon and ok and cancel buttons.
 * The constructor inflates the layout, and initView finds the child views, wires both buttons to
 * one listener that forwards to mCallback, and builds the package ignore list. setNotification
 * then copies the notification's fields into those views, styles the memory figure in the tip and
 * sizes the app strip. isIgnore checks package names against the list that setIgnorePackName
 * fills, plus this app's own package and system apps.
 */
package com.baidu.passwordlock.notification.view;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.nd.wallpaper.R;

import com.baidu.passwordlock.notification.LNotification;
import com.baidu.passwordlock.notification.LPromptNotification;
import com.baidu.screenlock.lockcore.manager.ReadSystemMemoryManager;
import com.nd.hilauncherdev.kitset.util.LockScreenUtil;
import com.nd.hilauncherdev.kitset.util.LockThreadUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 耗电提醒
 *
 */
public class ConsumePowerNotificationView extends NotificationView {
    private final static String TAG = ConsumePowerNotificationView.class
            .getSimpleName();

    /**
     * This is the number of logo slots that share the strip width; setRecyclerViewItem divides by
     * it to get appWidth.
     */
    private final static int MAX_LOGO_COUNT = 5;

    private final static long DEFAULT_AUTO_CLOSE = 2000L;

    private TextView mCancelBtn;
    private TextView mOkBtn;
    private TextView mTitle;
    private TextView mTip;
    private ImageView mIcon;
    /**
     * The list is cleared before each load and set to null on detach; setRecyclerViewItem
     * recreates it when it is null.
     */
    private List<Drawable> mAppLogos = new ArrayList<Drawable>();
    private List<String> mAppLogoString = new ArrayList<String>();
    private LinearLayout consumePowerLL;    // 后台杀手
    /**
     * The strip width in pixels is the screen width minus 133dp. It is set in initView and
     * recomputed in setNotification only if it is still zero.
     */
    private int comsumePowerRylWidth = 0;   // 后台杀手整体宽度
    private int comsumePowerRylHeigh = 0;   // 后台杀手整体高度
    private int appWidth = 0;   // 单个图标宽度

    private Handler handler = new Handler();
    /**
     * Holds the package names that isIgnore always reports as ignored; setIgnorePackName replaces
     * the whole list.
     */
    private List<String> ignoreList = new ArrayList<String>();

    private boolean isLoadingImg = false;
    /**
     * Only the background task in setRecyclerViewItem sets this to true. Until that task has run,
     * each setNotification call with a non-null notification queues another load.
     */
    private boolean hasInit = false;

    private OnClickListener mOnClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            // Clicks do nothing while mCallback is null, and views other than the two buttons are
            // ignored.
            if (mCallback != null) {
                if (v == mOkBtn) {
                    mCallback.onOpen(ConsumePowerNotificationView.this,
                            mNotification);
                } else if (v == mCancelBtn) {
                    mCallback.onClose(ConsumePowerNotificationView.this,
                            mNotification);
                }
            }
        }
    };

    public ConsumePowerNotificationView(Context context) {
        super(context, R.layout.lock_l_lockgp_bd_l_n_notification_layout_consume_power);
        initView();
    }

    @Override
    public void setNotification(LNotification notification) {
        super.setNotification(notification);
        if (notification != null) {
            // set title
            if (!TextUtils.isEmpty(notification.title)) {
                mTitle.setText(notification.title);
            }
            // set tip (text)
            if (!TextUtils.isEmpty(notification.text)) {
                // An empty text leaves the tip unchanged, because the tip is only replaced here.
                AboveOtherAppTextColor(notification.text);
            }

            // Hiding only goes one way: a later notification with isHideTitle false does not make
            // the title visible again.
            if (notification.isHideTitle) {
                mTitle.setVisibility(GONE);
            }

            // set icon
            if (notification.icon != null && !notification.icon.isRecycled()) {
                // A recycled bitmap is skipped because drawing it would throw, so the previous
                // icon stays.
                mIcon.setImageBitmap(notification.icon);
            }

            // Only prompt notifications carry custom button labels; for other types the buttons
            // keep their current text.
            if (LPromptNotification.class.isInstance(notification)) {
                LPromptNotification promptNotification = LPromptNotification.class
                        .cast(notification);
                if (!TextUtils.isEmpty(promptNotification.cancelText)) {
                    mCancelBtn.setText(promptNotification.cancelText);
                }
                if (!TextUtils.isEmpty(promptNotification.okText)) {
                    mOkBtn.setText(promptNotification.okText);
                }
            }
            // initView already sets both sizes, so this is a fallback that recomputes them with
            // the same formula only when either one is zero.
            if (comsumePowerRylWidth == 0 || comsumePowerRylHeigh == 0) {
                comsumePowerRylWidth = LockScreenUtil
                        .getCurrentScreenWidth(getContext())
                        - LockScreenUtil.dip2px(getContext(), 133);
                comsumePowerRylHeigh = LockScreenUtil.dip2px(
                        getContext(), 36);
            }
            // After the first background load marks hasInit, later notifications no longer rebuild
            // the strip.
            if (!hasInit)
                setRecyclerViewItem();
        }
    }

    /**
     * 处理高耗电的内容字体颜色
     *
     * @param text
     */
    private void AboveOtherAppTextColor(String text) {
        try {
            // Null or empty text is set as it is, with no styling.
            if (text == null || "".equals(text)) {
                mTip.setText(text);
            } else {
                // The figure to highlight is the decimal string of
                // ReadSystemMemoryManager.AVALIMITMEMORY.
                String powerCount = ReadSystemMemoryManager.AVALIMITMEMORY + "";
                if (powerCount.length() > 0) {
                    // The span ends exactly where "MB" starts and covers the powerCount.length()+2
                    // characters before it. For a figure "300" with "MB" at index 12, start is
                    // 12-5 = 7 and the span covers indices 7 to 11. If "MB" is missing, indexOf
                    // gives -1, start is negative, and setSpan throws.
                    int start = text.indexOf("MB") - (powerCount.length() + 2);
                    ColorStateList colorStatus = ColorStateList.valueOf(Color.WHITE);
                    SpannableStringBuilder style = new SpannableStringBuilder(text);
                    // The span is bold white, and a text size of 0 keeps the existing size.
                    // EXCLUSIVE_INCLUSIVE also styles text inserted at the span's end.
                    style.setSpan(new TextAppearanceSpan(null, Typeface.BOLD, 0, colorStatus, null),
                            start, start + powerCount.length() + 2, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    mTip.setText(style);
                } else {
                    mTip.setText(text);
                }
            }
        } catch (Exception e) {
            // Any failure while styling, including a negative span start, falls back to the plain
            // text.
            mTip.setText(text);
        }

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void initView() {
        super.initView();
        // Example: on a 1080px screen where 133dp is 399px, the strip is 681px wide; the height is
        // a fixed 36dp.
        comsumePowerRylWidth = LockScreenUtil
                .getCurrentScreenWidth(getContext())
                - LockScreenUtil.dip2px(getContext(), 133);
        comsumePowerRylHeigh = LockScreenUtil.dip2px(getContext(), 36);
        consumePowerLL = (LinearLayout) findViewById(R.id.lockgp_consume_power_ll);
        mCancelBtn = (TextView) findViewById(R.id.zns_cancel);
        mOkBtn = (TextView) findViewById(R.id.zns_ok);

        mCancelBtn.setOnClickListener(mOnClickListener);
        mOkBtn.setOnClickListener(mOnClickListener);

        mTitle = (TextView) findViewById(R.id.zns_title);
        mTip = (TextView) findViewById(R.id.lockgp_zns_consume_power_tip);
        mIcon = (ImageView) findViewById(R.id.zns_icon);

        // The list is built once at construction, so input methods installed later are missed
        // until setIgnorePackName is called again.
        setIgnorePackName();
    }

    /**
     * Collects ignored packages: every installed input method, two fixed package names, and the
     * "pkg" field of each JSON string in the MusicApps array. A malformed entry is skipped on its
     * own. A missing array resource skips all music entries but keeps the rest.
     */
    public void setIgnorePackName() {
        List<String> listTempIgnNew = new ArrayList<String>();
        InputMethodManager imm = (InputMethodManager) getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        List<InputMethodInfo> props = imm.getInputMethodList();
        for (InputMethodInfo iim : props) {
            listTempIgnNew.add(iim.getPackageName());
        }
        listTempIgnNew.add("com.facebook.katana");// facebook
        listTempIgnNew.add("com.facebook.orca");// facebook新出的即时通讯app
        try {
            String[] ignAry = context.getResources().getStringArray(R.array.MusicApps);
            for (int i = 0; i < ignAry.length; i++) {
                try {
                    JSONObject jobj = new JSONObject(ignAry[i]);
                    String pkgName = jobj.optString("pkg");
                    // optString returns an empty string when "pkg" is absent, so this check drops
                    // entries that have no package name.
                    if (pkgName != null && !"".equals(pkgName))
                        listTempIgnNew.add(pkgName);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }

        // The old list is emptied and the field then points at the freshly built list.
        ignoreList.clear();
        ignoreList = listTempIgnNew;
    }

    /**
     * 根据输入法，默认程序以及黑名单过滤进程
     *
     * @param prosinfo
     * @param ignorestr
     * @return
     */
    private boolean isIgnore(PackageInfo prosinfo, String ignorestr) {
        // Returns true for a null name, any name in ignoreList, or this app's own package.
        // Otherwise it returns true only when prosinfo belongs to a system app, so a null prosinfo
        // counts as not ignored.
        boolean isIgn = true;
        if (ignorestr == null)
            return isIgn;
        if (ignoreList.size() > 0) {
            for (String ignRuleStr : ignoreList) {
                if (ignorestr.equals(ignRuleStr)) {
                    return isIgn;
                }
            }
        }

        if (getContext().getPackageName().equals(ignorestr)) {
            return isIgn;
        }
        isIgn = (prosinfo != null && (prosinfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0);
        return isIgn;
    }

    private void setRecyclerViewItem() {
        // Nothing happens until both strip sizes are non-zero.
        if (comsumePowerRylWidth != 0 && comsumePowerRylHeigh != 0) {
            if (null == mAppLogos) {
                mAppLogos = new ArrayList<Drawable>();
            }
            if (mAppLogoString != null) {
                mAppLogoString.clear();
            }
            // Both logo lists are emptied so that a repeated call starts from scratch. appWidth
            // then splits the strip minus 48dp into MAX_LOGO_COUNT slots. With a 681px strip and
            // 48dp as 144px, each slot is (681-144)/5 = 107px after integer division.
            mAppLogos.clear();
            // 单个应用的宽度
            appWidth = (comsumePowerRylWidth - LockScreenUtil.dip2px(
                    getContext(), 48)) / MAX_LOGO_COUNT;

            // A background task is queued through LockThreadUtil only when isLoadingImg is false.
            if (!isLoadingImg) {
                LockThreadUtil.executeMore(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // hasInit is written on the worker thread and read by setNotification
                            // on the UI thread.
                            hasInit = true;
                            isLoadingImg = true;
                            isLoadingImg = false;

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // An empty list is kept. A non-empty one is cleared and dropped, and setRecyclerViewItem
        // rebuilds it if the view is shown again.
        if (mAppLogos != null && mAppLogos.size() > 0) {
            mAppLogos.clear();
            mAppLogos = null;
        }
    }
}
