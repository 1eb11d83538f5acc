/*
 * Shows the membership purchase page: the user's avatar, name and membership status, a set of
 * charge options, a choice of Alipay or WeChat Pay, and a charge button. buildPresenter,
 * createView and initViews fill the base fragment's hooks, and loadData asks the
 * VipChargePresenter for the charge sets. onResume redraws the user header and, when a user is
 * logged in, asks for that user's membership. onChargeSetLoaded, onVipInfoLoaded and the two error
 * methods apply loaded results to the views. onClick checks the selection and login before
 * starting payment through PayManager.
 */
package com.dalneno.videopaper.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.vellano.account.login.LoginManager;
import com.vellano.account.login.model.UserInfo;
import com.vellano.account.login.helper.LoginHelper;
import com.vellano.account.pay.PayManager;
import com.vellano.account.pay.callback.PayCallback;
import com.dalneno.corelib.analytics.Analytics;
import com.dalneno.corelib.util.ToastUtils;
import com.dalneno.corelib.util.image.ImageDisplayOptions;
import com.dalneno.videopaper.R;
import com.dalneno.videopaper.activity.CommonWebViewActivity;
import com.dalneno.videopaper.activity.vip.ChargeSet;
import com.dalneno.videopaper.activity.vip.VipInfo;
import com.dalneno.videopaper.activity.vip.view.VipChargeSetView;
import com.dalneno.videopaper.base.AppSettings;
import com.dalneno.videopaper.presenter.VipChargePresenter;
import com.dalneno.videopaper.util.SimpleList;
import com.dalneno.videopaper.widget.ToolbarHelper;
import com.nostra13.universalimageloader.core.ImageLoader;

import video.plugin.felink.com.lib_core_extend.mvp.BasePresenter;
import video.plugin.felink.com.lib_core_extend.mvp.callback.ResponseError;

public class VipChargeFragment extends video.plugin.felink.com.lib_core_extend.mvp.BaseFragment {

    @Bind(R.id.toolbar)
    Toolbar toolbar;

    @Bind(R.id.toolbar_separator)
    View toolbarSeparator;

    @Bind(R.id.vcsv_chargeset_view)
    VipChargeSetView chargeSetView;

    @Bind(R.id.rl_vip_info_layout)
    View headBackground;

    @Bind(R.id.img_user_head)
    ImageView userHeadView;

    @Bind(R.id.tv_user_name)
    TextView userNameView;

    @Bind(R.id.tv_expire_datetime)
    TextView userExpireDatetimeView;

    @Bind(R.id.rb_webchat_pay)
    RadioButton wechatPay;

    @Bind(R.id.rb_alipay)
    RadioButton alipay;

    @Bind(R.id.btn_charge_now)
    TextView chargeNowView;

    @Bind(R.id.tv_login)
    TextView loginView;

    @Bind(R.id.tv_charge_protocol_view)
    TextView protocolView;

    @Override
    protected BasePresenter createPresenter() {
        return buildPresenter();
    }

    /**
     * The return type keeps this a VipChargePresenter, which loadData and onResume rely on when
     * they cast presenter.
     */
    protected VipChargePresenter buildPresenter() {
        return new VipChargePresenter();
    }

    @Override
    protected View createView() {
        View result = View.inflate(getActivity(), R.layout.vip_charge_fragment, null);
        ButterKnife.bind(this, result);
        return result;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The toolbar is set up here because it needs the host activity, which must be an
        // AppCompatActivity for the cast in initToolbar.
        initToolbar();
    }

    @Override
    protected void initViews(ViewGroup parent) {
        String protocol = getString(R.string.vip_charge_protocol);
        SpannableString span = new SpannableString(protocol);
        // The colour and the clickable span both cover the text from the first 《 to the end. The
        // resource must contain 《, since indexOf returns -1 otherwise and setSpan rejects a
        // negative start.
        span.setSpan(new ForegroundColorSpan(Color.parseColor("#c9a567")), protocol.indexOf("《"), protocol.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        span.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                Intent i = new Intent(getActivity(), CommonWebViewActivity.class);
                i.putExtra("common_title", getString(R.string.vip_charge_protocol_mini));
                i.putExtra("webviewstrkey", "http://help.example/vippact.html");
                startActivity(i);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                // Keeps the link coloured but not underlined.
                ds.setUnderlineText(false);
            }
        }, protocol.indexOf("《"), protocol.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        protocolView.setText(span);
        // Without LinkMovementMethod the ClickableSpan would receive no taps.
        protocolView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    protected void loadData() {
        ((VipChargePresenter) presenter).loadVipSets(getActivity());
    }

    @Override
    public void onResume() {
        super.onResume();
        // When a user is logged in, the expiry line first shows the no-membership text and
        // loadUserVip is started; onVipInfoLoaded replaces that text when it is given a result.
        if (LoginManager.getInstance().hasUser()){
            UserInfo userInfo = LoginManager.getInstance().getUser();
            ImageLoader.getInstance().displayImage(userInfo.avatarUrl, userHeadView, ImageDisplayOptions.VIDEO_ROUND_ICON_OPTIONS);
            userNameView.setText(userInfo.nickname);
            userExpireDatetimeView.setText(R.string.vip_charge_no_membership);
            ((VipChargePresenter) presenter).loadUserVip(getActivity());
        }else {
            userHeadView.setImageResource(R.drawable.launcher_menu_presonal_user_icon);
            userNameView.setText(R.string.vip_login_now);
            userExpireDatetimeView.setText(R.string.vip_charge_login_first);
        }
        updateUserInfo();
    }

    /**
     * Switches between the login prompt and the user name, and dims the expiry line while logged
     * out; onResume is its caller.
     */
    private void updateUserInfo() {
        if (LoginManager.getInstance().hasUser()){
            userExpireDatetimeView.setTextColor(Color.WHITE);
            loginView.setVisibility(View.GONE);
            userNameView.setVisibility(View.VISIBLE);
        }else {
            userExpireDatetimeView.setTextColor(Color.parseColor("#d8d8d8"));
            loginView.setVisibility(View.VISIBLE);
            userNameView.setVisibility(View.GONE);
        }
    }

    public void onVipInfoLoaded(VipInfo vipInfo) {
        // The membership flag is stored in AppSettings before any view is touched, so it is kept
        // even for a logged-out user.
        AppSettings.getInstance().setVipValid(!vipInfo.expired);
        if (LoginManager.getInstance().hasUser()) {
            UserInfo userInfo = LoginManager.getInstance().getUser();
            ImageLoader.getInstance().displayImage(userInfo.avatarUrl, userHeadView, ImageDisplayOptions.VIDEO_ROUND_ICON_OPTIONS);
            userNameView.setText(userInfo.nickname);
        } else {
            userHeadView.setImageResource(R.drawable.launcher_menu_presonal_user_icon);
            userNameView.setText(R.string.vip_login_now);
            userExpireDatetimeView.setText(R.string.vip_charge_login_first);
        }
        // Expired memberships get the charge text and the plain background; active ones get the
        // renew text, the duration formatted into the string resource and the logged-in
        // background.
        if (vipInfo.expired) {
            userExpireDatetimeView.setText(R.string.vip_charge_no_membership);
            headBackground.setBackgroundResource(R.drawable.ic_mine_unlogin);
            chargeNowView.setText(R.string.vip_charge_now);
        }else {
            chargeNowView.setText(R.string.vip_renew_now);
            userExpireDatetimeView.setText(getString(R.string.vip_charge_membership_duration, vipInfo.duration));
            headBackground.setBackgroundResource(R.drawable.ic_mine_login_bg);
        }
    }

    public void onVipInfoError(ResponseError errorInfo){
        Log.e("VipCharge","vip info error");
    }

    public void onChargeSetLoaded(SimpleList<ChargeSet> chargeSets) {
        chargeSetView.setChargeSet(chargeSets, 0);
    }

    public void onVipSetLoadError(ResponseError errorInfo) {
        ToastUtils.show(getActivity(), R.string.vip_charge_load_vip_set_error);
        // With no charge sets to pick from, a toast is shown and the host activity is closed.
        getActivity().finish();
    }

    @OnClick({R.id.tv_faq, R.id.btn_charge_now, R.id.tv_alipay, R.id.rb_alipay, R.id.tv_webchat_pay, R.id.rb_webchat_pay, R.id.img_user_head, R.id.tv_login})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_login:
            case R.id.img_user_head:
                // Taps on the name or avatar start login only while no user is logged in.
                if (!LoginManager.getInstance().hasUser()) {
                    LoginHelper.loginWithResult(getActivity(), new LoginHelper.DefaultLoginListener(getActivity()));
                }
                break;
            case R.id.tv_faq:
                Intent i = new Intent(getActivity(), CommonWebViewActivity.class);
                // The FAQ page opens in a web view with NEW_TASK set, unlike the protocol link in
                // initViews.
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.putExtra("common_title", getString(R.string.vip_charge_faq));
                i.putExtra("webviewstrkey", "http://help.example/vipfaq.html");
                getActivity().startActivity(i);
                break;
            case R.id.tv_alipay:
            case R.id.rb_alipay:
                // The two radio buttons are kept mutually exclusive by hand, so exactly one
                // payment method is checked after any of these taps.
                alipay.setChecked(true);
                wechatPay.setChecked(false);
                Analytics.onEvent(view.getContext(), 11000173, R.string.vip_charge_method_alipay_select);
                break;
            case R.id.tv_webchat_pay:
            case R.id.rb_webchat_pay:
                wechatPay.setChecked(true);
                alipay.setChecked(false);
                Analytics.onEvent(view.getContext(), 11000173, R.string.vip_charge_method_wechat_select);
                break;
            case R.id.btn_charge_now:
                // The method is captured at tap time, so the success event reports the method the
                // payment used even if the radio buttons change before the result arrives.
                final boolean isAlipay = alipay.isChecked();
                // Both analytics events fire before any check, so they also count taps that end in
                // the error or login branches.
                Analytics.onEvent(view.getContext(), 11000173, R.string.vip_charge_charge_now);
                Analytics.onEvent(view.getContext(), 11000173, isAlipay? R.string.vip_charge_method_alipay_charge : R.string.vip_charge_method_wechat_charge);
                ChargeSet chargeSet = chargeSetView.getChargeSetSelected();
                if (chargeSet == null) {
                    // A null selection gets the same toast as a failed load and stops before the
                    // login check.
                    ToastUtils.show(getActivity(), R.string.vip_charge_load_vip_set_error);
                    break;
                }
                if (!LoginManager.getInstance().hasUser()) {
                    ToastUtils.show(getActivity(), R.string.vip_charge_login_first);
                    LoginHelper.loginWithResult(getActivity(), new LoginHelper.DefaultLoginListener(getActivity()));
                    break;
                }
                // chargeSet.id must be a numeric string, as Long.parseLong throws
                // NumberFormatException otherwise; the price is narrowed to float for the call.
                PayManager.getInstance().pay(getActivity(), 2, Long.parseLong(chargeSet.id), 100, 0, chargeSet.name, false, 0, (float) chargeSet.price, getPayMethod(), new PayCallback.PayResultListener() {
                    @Override
                    public void onPayResult(int errCode, String errMsg) {
                        // Every result is logged at error level; only errCode 0 shows the success
                        // toast and sends the success event.
                        Log.e("VipCharge", "pay error:" + errCode+","+errMsg);
                        if (errCode == 0) {
                            ToastUtils.show(getActivity(), R.string.vip_charge_success);
                            Analytics.onEvent(getActivity(), 11000173, isAlipay? R.string.vip_charge_method_alipay_success : R.string.vip_charge_method_wechat_success);
                        }
                    }
                });
                break;
        }
    }

    // 1 = Alipay, 2 = WeChat Pay
    private int getPayMethod() {
        // A checked Alipay button gives 1 and anything else gives 2, so WeChat Pay is also the
        // answer when neither button is checked.
        return alipay.isChecked() ? 1 : 2;
    }


    private void initToolbar() {
        ToolbarHelper.setTitle(toolbar, getString(R.string.vip_charge_title));
        AppCompatActivity activity = (AppCompatActivity) getActivity();
        activity.setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.music_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toolbar back arrow closes the whole host activity rather than only this
                // fragment.
                exitPage();
            }
        });

        toolbarSeparator.setVisibility(View.GONE);
    }


    private void exitPage() {
        getActivity().finish();
    }
}
