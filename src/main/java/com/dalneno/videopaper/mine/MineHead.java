/*
 * Header view that shows the user's avatar and name and switches between three state objects for
 * logged out, normal and VIP. The active state handles edit, avatar and header clicks and receives
 * loaded MineInfo. The mode comes from LoginManager plus VipChecker and AppSettings, and it is
 * updated by EventBus login and user-info events and by an RxBus VipStateEvent subscription. Each
 * setMode applies the state and then asks MineInfoPresenter to load info, which returns through
 * onEvent. Subscriptions are made on construction and on attach and released on detach.
 */
package com.dalneno.videopaper.mine;

import io.reactivex.functions.Consumer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vellano.account.login.LoginManager;
import com.vellano.account.login.model.UserInfo;
import com.dalneno.corelib.analytics.Analytics;
import com.dalneno.corelib.event.EventBus;
import com.dalneno.corelib.event.OnEventListener;
import com.dalneno.corelib.util.ThreadUtils;
import com.dalneno.foregroundpaper.mainbundle.activity.config.FPSavedComposeConfigActivity;
import com.dalneno.videopaper.R;
import com.dalneno.videopaper.activity.bean.MineInfo;
import com.dalneno.videopaper.activity.diymake.MyDiyActivity;
import com.dalneno.videopaper.activity.download.MyDownloadActivity;
import com.dalneno.videopaper.activity.vip.VipCheckService;
import com.dalneno.videopaper.activity.vip.VipChecker;
import com.dalneno.videopaper.activity.vip.VipStateEvent;
import com.dalneno.videopaper.base.AppSettings;
import com.dalneno.videopaper.mine.presenter.MineInfoPresenter;
import com.dalneno.videopaper.mine.state.BaseMineState;
import com.dalneno.videopaper.mine.state.NormalLoginState;
import com.dalneno.videopaper.mine.state.NotLoginState;
import com.dalneno.videopaper.mine.state.VipLoginState;
import com.dalneno.videopaper.my.LocalPicActivity;
import com.dalneno.videopaper.personalcenter.helper.OwnerIconHelper;

import video.plugin.felink.com.lib_core_extend.rxbus.RxBus;

public class MineHead extends LinearLayout implements View.OnClickListener, OnEventListener, MineEventListener {
    Context context;

    //登录状态
    enum LoginState {
        LOGIN_VIP,//已登录VIP
        LOGIN_NORMAL,//已登录普通
        LOGIN_NOT//未登录
    }

    /**
     * Set by refreshLoginState inside initViews; checkLoginChange compares the current login
     * against it.
     */
    LoginState loginState;

    TextView userNameView;
    TextView editButton;
    ImageView userIcon;
    ImageView vipIcon;

    View userNameSexLayout;
    View userIconLayout;
    View mineHeadLayout;
    View myDownloadLayout;
    View myDiyLayout;
    View localAlbumLayout;
    View transparentComposeLayout;

    //登录状态处理
    BaseMineState loginNotState;
    BaseMineState loginNormalState;
    BaseMineState loginVipState;
    BaseMineState currentState;

    MineInfoPresenter mineInfoPresenter;

    /**
     * Disposed on detach and recreated on attach only if it is missing or disposed.
     */
    io.reactivex.disposables.Disposable vipSubscription;

    public MineHead(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public MineHead(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }


    /**
     * Views, states and the presenter must exist before refreshLoginState, because setMode calls
     * applyState and mineInfoPresenter.loadInfo.
     */
    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.fragment_mine_header, this);
        editButton = (TextView) findViewById(R.id.tv_mine_edit);
        editButton.setOnClickListener(this);
        userNameView = (TextView) findViewById(R.id.user_name);
        userIcon = (ImageView) findViewById(R.id.user_icon);
        vipIcon = (ImageView) findViewById(R.id.user_icon_vip);

        userNameSexLayout = findViewById(R.id.user_name_sex_layout);
        userNameSexLayout.setOnClickListener(this);
        userIconLayout = findViewById(R.id.personal_center_user_icon_layout);
        userIconLayout.setOnClickListener(this);
        mineHeadLayout = findViewById(R.id.layout_mine_head);
        mineHeadLayout.setOnClickListener(this);
        myDownloadLayout = findViewById(R.id.my_download_layout);
        myDiyLayout = findViewById(R.id.my_diy_layout);
        localAlbumLayout = findViewById(R.id.local_album_layout);
        transparentComposeLayout = findViewById(R.id.transparent_compose_layout);
        myDownloadLayout.setOnClickListener(this);
        myDiyLayout.setOnClickListener(this);
        localAlbumLayout.setOnClickListener(this);
        transparentComposeLayout.setOnClickListener(this);

        loginNotState = new NotLoginState(this);
        loginNormalState = new NormalLoginState(this);
        loginVipState = new VipLoginState(this);

        mineInfoPresenter = new MineInfoPresenter(this);

        EventBus.getInstance().register("event_login_state_change", this);
        EventBus.getInstance().register("event_userinfo_update", this);

        refreshUserInfo();
        refreshLoginState();

        subscribeVipState();
    }

    private void subscribeVipState() {
        // A VipStateEvent whose expired flag is false selects VIP; a null or expired event selects
        // normal.
        vipSubscription = RxBus.get()
                .register(VipStateEvent.class)
                .subscribe(new Consumer<VipStateEvent>() {
                    @Override
                    public void accept(VipStateEvent event) throws Exception {
                        Log.i("mine_dev", "RxBus:vipAccept:" + (event != null));
                        if (event != null && !event.expired) {
                            setMode(LoginState.LOGIN_VIP);
                        } else {
                            setMode(LoginState.LOGIN_NORMAL);
                        }
                    }
                });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // On the first attach the subscription made in the constructor is still live, so it is
        // reused rather than duplicated.
        if (vipSubscription == null || vipSubscription.isDisposed()) {
            subscribeVipState();
        }
        EventBus.getInstance().register("event_login_state_change", this);
        EventBus.getInstance().register("event_userinfo_update", this);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Released before super so nothing is delivered to a detached view; it mirrors
        // onAttachedToWindow.
        if (vipSubscription != null && !vipSubscription.isDisposed()) {
            vipSubscription.dispose();
        }
        EventBus.getInstance().unregister("event_login_state_change", this);
        EventBus.getInstance().unregister("event_userinfo_update", this);
        super.onDetachedFromWindow();
    }


    /**
     * 刷新登录状态
     */
    private void refreshLoginState() {
        // With no user the mode is logged out. With a user and a finished VIP check,
        // AppSettings.isVip picks VIP or normal. With a user and no finished check, normal is
        // shown now and a check starts; a later VipStateEvent can switch the mode.
        if (LoginManager.getInstance().hasUser()) {
            if (VipChecker.checked) {
                if (AppSettings.getInstance().isVip()) {
                    setMode(LoginState.LOGIN_VIP);
                } else {
                    setMode(LoginState.LOGIN_NORMAL);
                }
            } else {
                setMode(LoginState.LOGIN_NORMAL);
                startVipCheck();
            }
        } else {
            setMode(LoginState.LOGIN_NOT);
        }
    }

    /**
     * The check is started two ways: VipChecker runs on a worker thread, and VipCheckService is
     * started as well.
     */
    private void startVipCheck() {
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                VipChecker vipChecker = new VipChecker();
                vipChecker.check(context);
            }
        });

        Intent mIntent = new Intent(getContext(), VipCheckService.class);
        getContext().startService(mIntent);
    }

    //设置登陆状态
    public void setMode(LoginState loginState) {
        // Every call reapplies the state and reloads info, even when the mode is unchanged;
        // dealEvent relies on this to refresh after a user-info update.
        this.loginState = loginState;
        applyState();
        mineInfoPresenter.loadInfo(getContext());
    }

    //操作登陆状态
    public void checkLoginChange() {
        // Only a flip between logged out and logged in triggers a refresh. For example, with
        // loginState LOGIN_VIP and a user present, nothing happens, so VIP-to-normal changes are
        // not caught here.
        boolean newLogin = LoginManager.getInstance().hasUser();
        boolean oldLogin = loginState != LoginState.LOGIN_NOT;
        if ((newLogin && !oldLogin) || (!newLogin && oldLogin)) {
            refreshLoginState();
        }
    }

    //应用登陆状态
    private void applyState() {
        switch (loginState) {
            case LOGIN_NOT:
                currentState = loginNotState;
                break;
            case LOGIN_NORMAL:
                currentState = loginNormalState;
                break;
            case LOGIN_VIP:
                currentState = loginVipState;
                break;
        }
        currentState.apply();
    }

    @Override
    public void onEvent(MineInfo event) {
        // currentState is always set by then, because initViews calls setMode before any load is
        // requested.
        currentState.onInfoLoaded(event);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_mine_edit:
                onEditClick();
                break;
            case R.id.user_name_sex_layout:
            case R.id.personal_center_user_icon_layout:
                Analytics.onEvent(getContext(), 11000166, R.string.mine_click_avatar);
                onAvatarClick();
                break;
            case R.id.layout_mine_head:
                onHeadClick();
                break;
            case R.id.my_download_layout:
                Analytics.onEvent(getContext(), 11000166, R.string.mine_click_my_download);
                openMyDownload();
                break;
            case R.id.my_diy_layout:
                Analytics.onEvent(getContext(), 11000166, R.string.mine_click_my_diy);
                openMyDiy();
                break;
            case R.id.local_album_layout:
                Analytics.onEvent(getContext(), 11000166, R.string.mine_click_local_album);
                openLocalAlbum();
                break;
            case R.id.transparent_compose_layout:
                Analytics.onEvent(getContext(), 11000166, R.string.mine_click_compose_config);
                openTransparentCompose();
                break;
        }
    }

    @Override
    public void dealEvent(String eventKey, Bundle bundle) {
        // VipChecker is reset before login state is re-evaluated for the new login.
        if ("event_login_state_change".equals(eventKey)) {
            VipChecker.reset();
            refreshLoginState();
        } else if ("event_userinfo_update".equals(eventKey)) {
            // Reapplies the same mode so the presenter reloads info for the updated user.
            setMode(loginState);
        }
    }

    /**
     * Click behaviour depends entirely on the active state object.
     */
    public void onEditClick() {
        currentState.onEditClick();
    }

    public void onAvatarClick() {
        currentState.onAvatarClick();
    }

    public void onHeadClick() {
        currentState.onHeadClick();
    }

    private void openMyDownload() {
        getContext().startActivity(new Intent(getContext(), MyDownloadActivity.class));
    }

    private void openMyDiy() {
        MyDiyActivity.launch(getContext());
    }

    private void openLocalAlbum() {
        LocalPicActivity.launch(getContext(), false);
    }

    private void openTransparentCompose() {
        // Assumes the view was inflated with an Activity context; the cast fails otherwise.
        FPSavedComposeConfigActivity.launch((Activity) getContext());
    }

    public void refreshUserInfo() {
        // Without a user nothing is refreshed, including login state; checkLoginChange and the
        // login event cover that case.
        UserInfo userInfo = LoginManager.getInstance().getUser();
        if (userInfo != null) {

            if (userIcon != null) {
                OwnerIconHelper.loadOwnerIcon(getContext(), userIcon);
            }
            if (userNameView != null) {
                userNameView.setText(userInfo.nickname);
            }
            refreshLoginState();

        }
    }
}
