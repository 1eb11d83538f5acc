/*
 * Fragment that hosts the MineHead header and a set of entry rows, all routed to this fragment's
 * onClick. Most rows log an analytics event and open a screen. Withdrawal and message center go
 * through afterLogin, and the order list has its own login branch, so these open directly when a
 * user exists and after a successful login otherwise. On every resume the header reloads user info
 * and checks whether login changed while the fragment was paused. The tutorial row is made visible
 * only when the cached config holds a non-empty tutorial URL.
 */
package com.dalneno.videopaper.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.vellano.account.login.LoginManager;
import com.vellano.account.login.helper.LoginHelper;
import com.dalneno.corelib.analytics.Analytics;
import com.dalneno.corelib.app.AppContext;
import com.dalneno.corelib.util.IntentUtils;
import com.dalneno.corelib.util.ThreadUtils;
import com.dalneno.corelib.util.ToastUtils;
import com.dalneno.corelib.util.config.ConfigCache;
import com.dalneno.videopaper.R;
import com.dalneno.videopaper.activity.CommonWebViewActivity;
import com.dalneno.videopaper.activity.PutForwardActivity;
import com.dalneno.videopaper.activity.SettingsActivity;
import com.dalneno.videopaper.activity.SwitchActivity;
import com.dalneno.videopaper.activity.buy.OrderListActivity;
import com.dalneno.videopaper.message.MessageCenterActivity;
import com.dalneno.videopaper.reward.ConfigManager;
import com.dalneno.videopaper.service.plugin.PluginManager;

import org.json.JSONObject;

public class MineFragment extends Fragment implements View.OnClickListener {

    private MineHead mineHead;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without attaching; the container only supplies layout parameters.
        View rootView = inflater.inflate(R.layout.fp_fragment_main_mine, container, false);
        bindViews(rootView);
        return rootView;
    }


    @Override
    public void onResume() {
        super.onResume();

        // refreshUserInfo does nothing when there is no user, so checkLoginChange is what catches
        // a logout that happened while the fragment was paused.
        if (mineHead != null) {
            mineHead.refreshUserInfo();
            mineHead.checkLoginChange();
        }
    }

    private void bindViews(View rootView) {
        mineHead = (MineHead) rootView.findViewById(R.id.view_minehead);

        rootView.findViewById(R.id.switch_layout).setOnClickListener(this);
        rootView.findViewById(R.id.my_order_layout).setOnClickListener(this);
        rootView.findViewById(R.id.put_forward_layout).setOnClickListener(this);
        rootView.findViewById(R.id.message_center_layout).setOnClickListener(this);

        // The row keeps the layout's own visibility unless a URL is found. The URL is read again
        // from the config when the row is clicked.
        View tutorialLayout = rootView.findViewById(R.id.tutorial_layout);
        tutorialLayout.setOnClickListener(this);
        if (!TextUtils.isEmpty(getTutorialUrl())) {
            tutorialLayout.setVisibility(View.VISIBLE);
        }

        rootView.findViewById(R.id.share_layout).setOnClickListener(this);
        rootView.findViewById(R.id.settings_layout).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Withdrawal and message center log no analytics event; ids not listed here are ignored.
        switch (v.getId()) {
            case R.id.switch_layout:
                Analytics.onEvent(getContext(), 11000166, R.string.mine_click_switch);
                openSwitch();
                break;
            case R.id.my_order_layout:
                Analytics.onEvent(getContext(), 11000166, R.string.mine_click_order_list);
                openOrderList();
                break;
            case R.id.put_forward_layout:
                afterLogin(new Runnable() {
                    @Override
                    public void run() {
                        openPutForward();
                    }
                });
                break;
            case R.id.message_center_layout:
                afterLogin(new Runnable() {
                    @Override
                    public void run() {
                        startActivity(new Intent(getContext(), MessageCenterActivity.class));
                    }
                });
                break;

            case R.id.tutorial_layout:
                Analytics.onEvent(getContext(), 11000166, R.string.mine_click_tutorial);
                openTutorial();
                break;

            case R.id.share_layout:
                Analytics.onEvent(getContext(), 11000166, R.string.mine_click_share);
                openShare();
                break;
            case R.id.settings_layout:
                Analytics.onEvent(getContext(), 11000166, R.string.mine_click_setting);
                openSettings();
                break;
        }
    }

    private void openSwitch() {
        Intent intent = new Intent(getActivity(), SwitchActivity.class);
        startActivity(intent);
    }

    /**
     * Same login pattern as afterLogin, written out inline, with the launch going through
     * startActivitySafely.
     */
    private void openOrderList() {
        if (LoginManager.getInstance().hasUser()) {
            Intent intent = new Intent();
            intent.setClass(getContext(), OrderListActivity.class);
            IntentUtils.startActivitySafely(getContext(), intent);
        } else {
            LoginHelper.loginWithResult(getContext(), new LoginHelper.DefaultLoginListener(getContext()) {
                @Override
                public void onLoginSuccess() {
                    super.onLoginSuccess();
                    Intent intent = new Intent();
                    intent.setClass(MineFragment.this.getContext(), OrderListActivity.class);
                    IntentUtils.startActivitySafely(MineFragment.this.getContext(), intent);
                }
            });
        }
    }

    /**
     * 已登录时直接执行，否则先登录，登录成功后执行
     */
    private void afterLogin(final Runnable action) {
        // The action runs only from onLoginSuccess, so a failed or cancelled login never runs it.
        if (LoginManager.getInstance().hasUser()) {
            action.run();
        } else {
            LoginHelper.loginWithResult(getContext(), new LoginHelper.DefaultLoginListener(getContext()) {
                @Override
                public void onLoginSuccess() {
                    super.onLoginSuccess();
                    action.run();
                }
            });
        }
    }

    //提现：取得当前用户的余额后打开提现页
    private void openPutForward() {
        // Taken before switching threads, because getContext() can return null once the fragment
        // is detached.
        final Context context = getContext();
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                // Loaded off the UI thread. A negative balance is treated as a failed load, so -1
                // shows the no-network toast, while 0 still opens the page with 0 available.
                final float balance = ConfigManager.loadBalance();
                AppContext.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (balance < 0) {
                            ToastUtils.show(context, R.string.personal_center_no_network);
                            return;
                        }
                        Intent intent = new Intent(context, PutForwardActivity.class);
                        intent.putExtra(PutForwardActivity.EXTRA_CAN_USE_MONEY, balance);
                        IntentUtils.startActivitySafely(context, intent);
                    }
                });
            }
        });
    }

    //使用教程
    private void openTutorial() {
        Intent intent = new Intent(getContext(), CommonWebViewActivity.class);
        // Both extras are passed under plain string keys; the URL can be null if the config is
        // missing.
        intent.putExtra("common_title", getString(R.string.mine_item_tutorial));
        intent.putExtra("webviewstrkey", getTutorialUrl());
        startActivity(intent);
    }

    //推荐分享
    private void openShare() {
        // Sharing is handed entirely to PluginManager with event code 5 and empty string
        // arguments.
        PluginManager.reportEvent(getContext(), 5, "", "", "", "");
    }

    //设置
    private void openSettings() {
        Intent intent = new Intent(getActivity(), SettingsActivity.class);
        startActivity(intent);
    }

    private String getTutorialUrl() {
        // Returns null when the config item is missing or its JSON fails to parse, and optString
        // gives an empty string when the key is absent. The caller's TextUtils.isEmpty treats both
        // cases the same.
        ConfigCache.ConfigItem configurationInfo = ConfigCache.getInstance().getConfig("LauncherNewBaseConfiguration");
        if (configurationInfo != null) {
            try {
                JSONObject jsonObject = new JSONObject(configurationInfo.content);
                return jsonObject.optString("tutorial_url");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }
}
