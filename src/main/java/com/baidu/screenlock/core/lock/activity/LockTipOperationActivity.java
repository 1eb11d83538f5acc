/*
 * Shows a one-screen guide for a system setting the user must change by hand, chosen by the
 * integer extra MOBILE_PHONE_SYSTEM_TYPE. onCreate inflates the layout; initView binds the views,
 * registers the click handlers and reads the type. setData then picks a layout variant, or
 * finishes at once for 0, unknown types and unrecognised makers. Variants either show a tip image
 * in the operatorRL area beside the app logo and name, or use the operatorLL area with an image or
 * a password hint. The operatorLL variants set canCloseActivity, which changes how onClick treats
 * taps. finish is overridden so every close fades out.
 */
package com.baidu.screenlock.core.lock.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.nd.wallpaper.R;

import com.baidu.screenlock.core.common.autoset.action.OneKeySetManager;
import com.baidu.screenlock.core.common.util.ApkTools;

public class LockTipOperationActivity extends Activity implements android.view.View.OnClickListener {

    /**
     * Intent extra key holding one of the type codes below. A missing extra reads as 0.
     */
    public static final String EXTRAS_KEY_NAME = "MOBILE_PHONE_SYSTEM_TYPE";
    /**
     * Type codes handled by setData. Any value not listed closes the screen.
     */
    public static final int VIVO_FuntouchOS_SELF_START = 502;
    public static final int EMUI_WINDOW = 300;
    public static final int EMUI_APPLICATION_US = 301;
    public static final int EMUI_PRETECTED = 303;
    public static final int MIUI_WINDOW = 100;
    public static final int MIUI_SELF_START = 102;
    public static final int FlymeOS_WINDOW = 400;
    public static final int FlymeOS_APPLICATION_US = 401;
    public static final int FlymeOS_SELF_START = 402;
    public static final int AUXILIARY_FUNCTION = 700;
    public static final int LOCCKSCREEN_PASSWORD = 800;
    public static final int NOTIFICATION_READ = 600;
    /**
     * Stays 0 until it is read from the intent. If the extra is missing it remains 0, and setData
     * finishes.
     */
    private int mCurrentType = 0;


    private ImageView appIcon;
    private TextView appTitle;
    private ImageView changeIcon;
    private RelativeLayout doubleTvRl;
    private RelativeLayout operatorClick;
    private LinearLayout operatorLL;
    private ImageView operatorLLIV;
    private TextView operatorLLTitleTv;
    private RelativeLayout operatorRL;
    private TextView operatorLLTv;
    private TextView operatorTitle;
    private RelativeLayout LogoRL;
    private ImageView clickFinger;
    /**
     * Set by the operatorLL variants. While true, a tap on operatorClick no longer closes the
     * screen.
     */
    private boolean canCloseActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lock_l_bd_l_activity_tip_operator);
        initView();
        setData();
    }

    private void initView() {
        changeIcon = (ImageView) findViewById(R.id.activity_lock_tip_operator_change_icon);
        clickFinger = (ImageView) findViewById(R.id.activity_lock_tip_operator_click_finger);
        appIcon = (ImageView) findViewById(R.id.activity_lock_tip_operator_appicon);
        operatorLLIV = (ImageView) findViewById(R.id.activity_lock_tip_operator_ll_iv);
        operatorLLTitleTv = (TextView) findViewById(R.id.activity_lock_tip_operator_ll_title_tv);
        operatorTitle = (TextView) findViewById(R.id.activity_lock_tip_operator_title);
        appTitle = (TextView) findViewById(R.id.activity_lock_tip_operator_app_title);
        // Shows the app's own name next to its icon.
        appTitle.setText("" + ApkTools.getApplicationName(getApplicationContext()));
        operatorLLTv = (TextView) findViewById(R.id.activity_lock_tip_operator_ll_tv);
        operatorLL = (LinearLayout) findViewById(R.id.activity_lock_tip_operator_ll);
        operatorRL = (RelativeLayout) findViewById(R.id.activity_lock_tip_operator_rl);
        operatorClick = (RelativeLayout) findViewById(R.id.activity_lock_tip_operator_click);
        doubleTvRl = (RelativeLayout) findViewById(R.id.activity_lock_tip_operator_tv_rl);
        LogoRL = (RelativeLayout) findViewById(R.id.activity_lock_tip_operator_logo_rl);

        operatorClick.setOnClickListener(this);
        operatorLLTv.setOnClickListener(this);
        // A NullPointerException here is printed and creation carries on. If it is thrown before
        // the type is read, mCurrentType stays 0 and setData closes the screen.
        try {
            mCurrentType = getIntent().getIntExtra(EXTRAS_KEY_NAME, 0);
            String app_name = ApkTools.getApplicationName(getApplicationContext());
            String title = getString(R.string.lock_s_lock_tip_common,app_name);
            operatorTitle.setText(title);
            // Only the auxiliary type makes the common title visible here. MIUI_WINDOW shows the
            // title as well, but replaces its text in setData.
            if (mCurrentType == AUXILIARY_FUNCTION) {
                operatorTitle.setVisibility(View.VISIBLE);
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    private void setData() {
        // No valid type was passed, so nothing is shown.
        if (mCurrentType == 0) {
            finish();
        } else if (MIUI_WINDOW == mCurrentType) {
            // The MIUI window variant keeps operatorRL but shows the two-text block instead of the
            // logo. It hides the finger and sets a fixed title telling the user to tap back after
            // granting the permission.
            operatorRL.setVisibility(View.VISIBLE);
            doubleTvRl.setVisibility(View.VISIBLE);
            LogoRL.setVisibility(View.GONE);
            clickFinger.setVisibility(View.GONE);
            operatorTitle.setVisibility(View.VISIBLE);
            operatorTitle.setText("开启权限后点击返回");
        } else if (MIUI_SELF_START == mCurrentType) {
            showThisStateBackGroup(R.drawable.lock_m_lock_screen_tips_miui_self_started);
        } else if (EMUI_WINDOW == mCurrentType) {
            // EMUI_WINDOW and EMUI_PRETECTED share one image.
            showThisStateBackGroup(R.drawable.lock_m_lock_screen_tips_emui_else_all);
        } else if (EMUI_APPLICATION_US == mCurrentType) {
            showThisStateBackGroup(R.drawable.lock_m_lock_screen_tips_emui_notification_read);
            // Several variants hide the pointing finger. The others leave it as the layout sets
            // it.
            clickFinger.setVisibility(View.GONE);

        } else if (EMUI_PRETECTED == mCurrentType) {
            showThisStateBackGroup(R.drawable.lock_m_lock_screen_tips_emui_else_all);
        } else if (FlymeOS_WINDOW == mCurrentType) {
            // Flyme window, Flyme self-start and vivo self-start use the operatorLL area with an
            // image, which also sets canCloseActivity.
            showOperatorLLBackgroup(R.drawable.lock_m_lock_screen_tips_flymeos_window);
            clickFinger.setVisibility(View.GONE);
        } else if (FlymeOS_APPLICATION_US == mCurrentType) {
            showThisStateBackGroup(R.drawable.lock_m_lock_screen_tips_flymeos_application_use);
        } else if (FlymeOS_SELF_START == mCurrentType) {
            showOperatorLLBackgroup(R.drawable.lock_m_lock_screen_tips_flymeos_self_started);
            clickFinger.setVisibility(View.GONE);
        } else if (VIVO_FuntouchOS_SELF_START == mCurrentType) {
            showOperatorLLBackgroup(R.drawable.lock_m_lock_screen_tips_vivo_self_started);
            clickFinger.setVisibility(View.GONE);
        } else if (AUXILIARY_FUNCTION == mCurrentType) {
            showThisStateBackGroup4Auxiliary(R.drawable.lock_m_lock_screen_tips_auxiliary_function);
        } else if (LOCCKSCREEN_PASSWORD == mCurrentType) {
            // The password type shows text instead of an image in the operatorLL area.
            showOperatorLLPasswordTitleTv(getString(R.string.lock_s_lock_tip_password));
            clickFinger.setVisibility(View.GONE);
        } else if (NOTIFICATION_READ == mCurrentType) {
            // Notification-read picks its image by maker string: OPPO reuses the EMUI image and
            // VIVO the Flyme one. The comparison is exact and case-sensitive, so any other value
            // finishes the screen.
            String manufacturerType = OneKeySetManager.getManufacturerType();
            if (manufacturerType.equals("MI")) {
                showThisStateBackGroup(R.drawable.lock_m_lock_screen_tips_miui_notification_read);
                clickFinger.setVisibility(View.GONE);
            } else if (manufacturerType.equals("HUAWEI")) {
                showThisStateBackGroup(R.drawable.lock_m_lock_screen_tips_emui_notification_read);
                clickFinger.setVisibility(View.GONE);
            } else if (manufacturerType.equals("OPPO")) {
                showThisStateBackGroup(R.drawable.lock_m_lock_screen_tips_emui_notification_read);
                clickFinger.setVisibility(View.GONE);
            } else if (manufacturerType.equals("VIVO")) {
                showThisStateBackGroup(R.drawable.lock_m_lock_screen_tips_flymeos_notification_read);
                clickFinger.setVisibility(View.GONE);
            } else if (manufacturerType.equals("MeiZu")) {
                showThisStateBackGroup(R.drawable.lock_m_lock_screen_tips_flymeos_notification_read);
                clickFinger.setVisibility(View.GONE);
            } else {
                finish();
            }

        } else {
            finish();
        }
    }

    private void showOperatorLLPasswordTitleTv(String showTv) {
        // Shows the operatorLL area with only the hint text, hides its image, and stops
        // operatorClick taps from closing the screen.
        operatorLL.setVisibility(View.VISIBLE);
        operatorRL.setVisibility(View.GONE);
        operatorLLIV.setVisibility(View.GONE);
        operatorLLTitleTv.setVisibility(View.VISIBLE);
        operatorLLTitleTv.setText(showTv);
        canCloseActivity = true;
    }

    private void showOperatorLLBackgroup(int resID) {
        // Shows the operatorLL area with the image as its background and no title. Like the
        // password variant, it sets canCloseActivity.
        operatorLL.setVisibility(View.VISIBLE);
        operatorRL.setVisibility(View.GONE);
        operatorLLIV.setBackgroundResource(resID);
        operatorLLTitleTv.setVisibility(View.GONE);
        canCloseActivity = true;
    }

    /**
     * 显示一张提示图片
     */
    private void showThisStateBackGroup(int resID) {
        // The tip image goes into changeIcon beside the logo block, and the two-text block is
        // hidden. canCloseActivity is left unchanged.
        operatorRL.setVisibility(View.VISIBLE);
        doubleTvRl.setVisibility(View.GONE);
        LogoRL.setVisibility(View.VISIBLE);
        changeIcon.setBackgroundResource(resID);
    }


    /**
     * The auxiliary variant gives the whole logo block the image as background. It hides the app
     * name, app icon and changeIcon so only that image shows.
     */
    private void showThisStateBackGroup4Auxiliary(int resID) {
        operatorRL.setVisibility(View.VISIBLE);
        doubleTvRl.setVisibility(View.GONE);
        LogoRL.setVisibility(View.VISIBLE);
        LogoRL.setBackgroundResource(resID);
        appTitle.setVisibility(View.GONE);
        appIcon.setVisibility(View.GONE);
        changeIcon.setVisibility(View.GONE);
    }

    @Override
    public void finish() {
        super.finish();
        // Called after super.finish(), as the platform requires. It replaces the exit with a
        // fade-out and no enter animation.
        overridePendingTransition(0, R.anim.lock_a_alphaout);
    }

    @Override
    public void onClick(View v) {
        // A tap on operatorClick closes the screen only while canCloseActivity is false.
        // operatorLLTv is the only other view with this listener, and a tap on it always closes.
        if (v.getId() == operatorClick.getId()) {
            if (!canCloseActivity) {
                finish();
            }
        } else {
            finish();
        }
    }
}
