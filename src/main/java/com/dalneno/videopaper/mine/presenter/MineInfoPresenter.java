/*
 * loadInfo builds a MineInfo on a background thread from the logged-in user and a VIP lookup. It
 * then posts the result to the main thread, where the listener given to the constructor receives
 * it. Each call runs a fresh lookup, with no caching or cancellation.
 */
package com.dalneno.videopaper.mine.presenter;

import android.content.Context;

import com.dalneno.corelib.app.AppContext;
import com.dalneno.corelib.util.ThreadUtils;
import com.dalneno.videopaper.activity.bean.MineInfo;
import com.dalneno.videopaper.activity.vip.VipChecker;
import com.dalneno.videopaper.activity.vip.VipInfo;
import com.dalneno.videopaper.mine.MineEventListener;
import com.vellano.account.login.LoginManager;
import com.vellano.account.login.model.UserInfo;

/**
 * 加载"我的"头部信息：当前用户的昵称、头像与VIP状态(后台查询)，在主线程交给listener
 */
public class MineInfoPresenter {

    private final MineEventListener listener;

    public MineInfoPresenter(MineEventListener listener) {
        this.listener = listener;
    }

    /**
     * 没有用户时交出空信息；VIP查询失败时按非VIP处理
     */
    public void loadInfo(Context context) {
        // VipChecker.loadVipInfo runs on this worker thread, not on the UI thread.
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                final MineInfo info = new MineInfo();
                UserInfo user = LoginManager.getInstance().getUser();
                if (user != null) {
                    info.nickName = user.nickname;
                    info.avatarUrl = user.avatarUrl;
                    VipInfo vipInfo = VipChecker.loadVipInfo(user.userId);
                    // Null or expired VIP info leaves vip false and vipDuration at its default.
                    if (vipInfo != null && !vipInfo.expired) {
                        info.vip = true;
                        info.vipDuration = vipInfo.duration;
                    }
                }
                // The listener is called on the UI thread, so it can update views directly.
                AppContext.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        listener.onEvent(info);
                    }
                });
            }
        });
    }
}
