/*
 * Lets a logged-in user withdraw an amount no larger than the balance passed in
 * EXTRA_CAN_USE_MONEY. onCreate reads the extras and wires the toolbar, the submit button and a
 * text watcher that enables submit only for a valid amount. It then loads the reward config on a
 * worker thread and applies it on the main thread, which sets withdrawEnabled and baseAmount.
 * Submitting needs a non-empty qq on the current user; without one the user is sent to
 * PersonalInfoCenterActivity for a result, and onActivityResult retries with the same text on
 * RESULT_OK. requestWithdraw submits the amount through ConfigManager.submitReward and swaps the
 * form for the result panel when the response carries an InfoStr.
 */
package com.dalneno.videopaper.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannedString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.vellano.account.login.LoginManager;
import com.vellano.account.login.model.UserInfo;
import com.dalneno.corelib.app.AppContext;
import com.dalneno.corelib.util.IntentUtils;
import com.dalneno.corelib.util.ThreadUtils;
import com.dalneno.corelib.util.ToastUtils;
import com.dalneno.corelib.widget.LoadStateView;
import com.dalneno.videopaper.R;
import com.dalneno.videopaper.reward.ConfigManager;
import com.dalneno.videopaper.loader.MyRewardGoldBean;
import com.dalneno.videopaper.personalcenter.userinterrelated.PersonalInfoCenterActivity;
import com.dalneno.videopaper.widget.ToolbarHelper;

import video.plugin.felink.com.lib_core_extend.base.BaseAppCompatActivity;

/**
 * 金币提现功能界面
 */
public class PutForwardActivity extends BaseAppCompatActivity {
    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.activit_put_forward_result_ll)
    LinearLayout resultLL;

    @Bind(R.id.activity_my_reward_put_forward_qq)
    TextView qqTv;

    @Bind(R.id.activity_my_reward_money)
    EditText moneyEt;

    @Bind(R.id.activity_my_reward_money_tip)
    TextView moneyEtTip;

    @Bind(R.id.activity_my_reward_put_forward_base_amount)
    TextView baseAmountTv;

    @Bind(R.id.activity_my_reward_put_forward)
    TextView submitTv;

    @Bind(R.id.load_state_view)
    LoadStateView loadStateView;

    @Bind(R.id.activity_my_reward_content_rl)
    RelativeLayout contentRl;

    @Bind(R.id.activity_my_reward_result_rl)
    RelativeLayout resultRl;

    @Bind(R.id.activit_put_forward_result_money)
    TextView resultMoneyTv;

    @Bind(R.id.activity_put_forward_result_tip2)
    TextView resultTip2;

    @Bind(R.id.activit_put_forward_result_qq)
    TextView resultQqTv;

    private TextView toolbarTitleTv;
    /**
     * Stays false until the loaded config reports Enabled; it gates submission only when cashByNet
     * is true.
     */
    private boolean withdrawEnabled = false;
    /**
     * Request code for the PersonalInfoCenterActivity launch; onActivityResult compares against
     * this field, not against its own parameter of the same name.
     */
    private int requestCode = 8999;
    /**
     * Balance from the launching intent; with the default 0, every positive amount fails the check
     * in the text watcher.
     */
    private float leftMoney = 0.0f;
    /**
     * Minimum step text from the config, null until the config load finishes; it fills the
     * base-amount label and the tip for amounts that are not multiples of 10.
     */
    private String baseAmount;

    /**
     * When false, submission skips the withdrawEnabled check and goes straight to the qq check.
     */
    private boolean cashByNet = true;

    /**
     * Boolean extra put on the PersonalInfoCenterActivity intent when the user has no qq.
     */
    public static String EXTRA_PUT_FORWARD = "put_forward";
    public static String EXTRA_CAN_USE_MONEY = "canUseMoney";//可提现的额度
    public static String EXTRA_CASH_BY_NET = "cash_by_net";
    @Override
    public boolean useStatusBarColor() {
        return true;
    }

    @Override
    public int getStatusBarColor() {
        return getResources().getColor(R.color.colorPrimary);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_put_forward);
        ButterKnife.bind(this);
        ToolbarHelper.setTitle(toolbar, getString(R.string.activit_put_forward_title));
        setSupportActionBar(toolbar);

        // Missing extras fall back to a balance of 0 and to the cashByNet path.
        leftMoney = getIntent().getFloatExtra(EXTRA_CAN_USE_MONEY, 0);
        cashByNet = getIntent().getBooleanExtra(EXTRA_CASH_BY_NET, true);

        // The hint shows the balance through float-to-string conversion, so 50 appears as 50.0;
        // the span keeps the hint at size 17 regardless of the field's own text size.
        setHintWithSize(moneyEt, getString(R.string.activit_put_forward_record_left_money_tip, leftMoney + "" ), 17) ;
        // Submit starts disabled and is enabled only by the text watcher.
        submitTv.setEnabled(false);
        // Hidden until the config load supplies ServiceInfo; it stays hidden if that load returns
        // null.
        qqTv.setVisibility(View.GONE);

        toolbarTitleTv = (TextView) toolbar.findViewById(R.id.toolbar_title2);
        //记录
        toolbarTitleTv.setText(getString(R.string.activit_put_forward_record));
        toolbar.setNavigationIcon(R.drawable.ic_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // If back handling throws, the activity is closed directly instead.
                    onBackPressed();
                } catch (Exception e) {
                    e.printStackTrace();
                    finish();
                }
            }
        });
        // The toolbar's second title opens the withdrawal record screen, passing its title as an
        // extra.
        toolbarTitleTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(getApplicationContext(), MyRewardGoldRecordActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra(MyRewardGoldRecordActivity.EXTRA_TITLE,
                        getString(R.string.activit_my_reward_present_title));
                startActivity(intent);
            }
        });

        submitTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing happens when no user is logged in. With cashByNet false the qq check
                // runs at once; with cashByNet true it runs only after the config has enabled
                // withdrawal, so taps before the config arrives are ignored.
                UserInfo userInfo = LoginManager.getInstance().getUser();
                if(userInfo != null && !cashByNet){
                    // Without a qq the user is told to add one and sent to the profile screen; the
                    // withdrawal resumes in onActivityResult.
                    if (TextUtils.isEmpty(userInfo.qq)) {
                        ToastUtils.show(getApplicationContext(), getString(R.string.activit_put_forward_qqnum_tip));
                        Intent intent = new Intent(getApplicationContext(), PersonalInfoCenterActivity.class);
                        intent.putExtra(EXTRA_PUT_FORWARD, true);
                        startActivityForResult(intent, requestCode);
                    } else {
                        requestWithdraw(moneyEt.getText().toString());
                    }
                }else if(userInfo != null && withdrawEnabled){
                    if (TextUtils.isEmpty(userInfo.qq)) {
                        ToastUtils.show(getApplicationContext(), getString(R.string.activit_put_forward_qqnum_tip));
                        Intent intent = new Intent(getApplicationContext(), PersonalInfoCenterActivity.class);
                        intent.putExtra(EXTRA_PUT_FORWARD, true);
                        startActivityForResult(intent, requestCode);
                    } else {
                        requestWithdraw(moneyEt.getText().toString());
                    }
                }

            }
        });
        moneyEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try{
                    // Empty text disables submit and hides the tip. Otherwise the amount must be a
                    // multiple of 10, above 0 and at most leftMoney, compared as float: with
                    // leftMoney 35.5, "30" enables submit, "40" shows tip2, "25" shows the
                    // base-amount tip and "0" or "-10" shows tip3.
                    if(!TextUtils.isEmpty(s)){
                        int money = Integer.parseInt(s.toString());
                        if(money%10==0){
                            if(money <=0){
                                submitTv.setEnabled(false);
                                moneyEtTip.setVisibility(View.VISIBLE);
                                moneyEtTip.setText(getString(R.string.activit_put_forward_et_tip3));
                            }else if(money>leftMoney) {
                                submitTv.setEnabled(false);
                                moneyEtTip.setVisibility(View.VISIBLE);
                                moneyEtTip.setText(getString(R.string.activit_put_forward_et_tip2));
                            }else{
                                submitTv.setEnabled(true);
                                moneyEtTip.setVisibility(View.GONE);
                            }
                        }else{
                            submitTv.setEnabled(false);
                            moneyEtTip.setVisibility(View.VISIBLE);
                            moneyEtTip.setText(getString(R.string.activit_put_forward_et_tip, baseAmount));
                        }
                    }else{
                        submitTv.setEnabled(false);
                        moneyEtTip.setVisibility(View.GONE);
                    }

                }catch (NumberFormatException e){
                    // Text that is not an int, such as digits beyond the int range, is only
                    // logged; the button and tip keep their previous state.
                    e.printStackTrace();
                }
            }
            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        initLoadStateView();
        //获取提现是否启用
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                // Runs off the main thread; a null bean leaves qqTv hidden, withdrawEnabled false
                // and baseAmount null.
                final MyRewardGoldBean bean = ConfigManager.loadRewardConfig(1);
                if(bean != null) {
                    // Views and fields are updated on the main thread, the same thread the click
                    // and text listeners read withdrawEnabled and baseAmount on.
                    AppContext.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            qqTv.setVisibility(View.VISIBLE);
                            qqTv.setText(bean.ServiceInfo);

                            if(bean.isEnable(bean.Enabled)){
                                withdrawEnabled = true;
                            }else{
                                withdrawEnabled = false;
                            }
                            baseAmount = bean.BaseAmount;

                            // The base-amount label is shown only when the config supplies a
                            // non-empty value.
                            if(!TextUtils.isEmpty(baseAmount)){
                                baseAmountTv.setVisibility(View.VISIBLE);
                                baseAmountTv.setText(getString(R.string.activit_put_forward_tip, baseAmount));
                            }else{
                                baseAmountTv.setVisibility(View.GONE);
                            }
                        }
                    });

                }
            }
        });

        // Requests the soft keyboard for the amount field as the screen opens; onPause hides it
        // again.
        InputMethodManager imm = (InputMethodManager) getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(moneyEt, InputMethodManager.SHOW_FORCED);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
    }

    /**
     * Wraps the whole string in one AbsoluteSizeSpan so only the hint is resized, then sets an
     * immutable SpannedString copy as the hint.
     */
    public void setHintWithSize(EditText editText, String string ,int sp) {

        SpannableString ss = new SpannableString(string);//定义hint的值

        AbsoluteSizeSpan ass = new AbsoluteSizeSpan(sp,true);//设置字体大小 true表示单位是sp

        ss.setSpan(ass, 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        editText.setHint(new SpannedString(ss));
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A RESULT_OK from the profile screen retries the withdrawal with the amount still in the
        // field.
        if(resultCode == RESULT_OK && requestCode == this.requestCode){
            //重新提现
            requestWithdraw(moneyEt.getText().toString());
        }
    }

    private void initLoadStateView() {
        // The loading view is see-through and does not take clicks.
        loadStateView.setBackgroundTransparent();
        loadStateView.setClickable(false);
    }

    /**
     * Does nothing when the user has no QQ number. Otherwise it shows STATE_LOADING and submits
     * in the background; STATE_NONE is restored on the main thread whatever the outcome.
     */
    private void requestWithdraw(final String money) {
        // The qq check is repeated here because onActivityResult calls this method too.
        UserInfo userInfo = LoginManager.getInstance().getUser();
        if(!TextUtils.isEmpty(userInfo.qq)){
            loadStateView.setState(LoadStateView.STATE_LOADING);
            ThreadUtils.execute(new Runnable() {
                @Override
                public void run() {
                    // submitReward runs on the worker thread; its bean may be null, which the
                    // main-thread block below handles.
                    final MyRewardGoldBean bean = ConfigManager.submitReward(1, money);
                    AppContext.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Success requires a bean with a non-empty InfoStr: the form is hidden
                            // and the result panel shows the amount, the user's qq and InfoStr.
                            if(bean != null && !TextUtils.isEmpty(bean.InfoStr)){
                                resultRl.setVisibility(View.VISIBLE);
                                contentRl.setVisibility(View.GONE);
                                resultLL.setVisibility(View.VISIBLE);
                                // The amount shown is the one that was submitted.
                                resultMoneyTv.setText(money + "元");
                                resultQqTv.setText(LoginManager.getInstance().getUser().qq);

                                resultTip2.setText(bean.InfoStr);
                            }else {
                                // On failure a returned bean's resultMessage is toasted, a null
                                // bean gives no message, and the form stays visible so the user
                                // can submit again.
                                if (bean != null) {
                                    ToastUtils.show(getApplicationContext(), bean.resultMessage);
                                }
                                resultRl.setVisibility(View.GONE);
                                contentRl.setVisibility(View.VISIBLE);
                            }

                            loadStateView.setState(LoadStateView.STATE_NONE);
                        }
                    });

                }
            });

        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Hides the keyboard opened in onCreate whenever the screen is paused.
        IntentUtils.hideSoftInput(moneyEt);
    }
}
