/*
 * Base FrameLayout for lock-screen content views. Its three lifecycle hooks do nothing here, and
 * bInitFlag lets the host check whether a subclass has loaded its data yet.
 */
package com.nd.hilauncherdev.framework.view.commonview;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * 锁屏内容视图基类，随宿主页面的生命周期收到onResume/onPause/onDestroy
 */
public class LockCommonAppView extends FrameLayout {

    /** 是否尚未加载过数据，子类完成首次加载后置为false */
    protected boolean bInitFlag = true;

    public LockCommonAppView(Context context) {
        super(context);
    }

    public boolean getInitFlag() {
        return bInitFlag;
    }

    /**
     * 页面恢复显示，子类按需重写
     */
    public void onResume() {
    }

    /**
     * 页面暂停，子类按需重写
     */
    public void onPause() {
    }

    /**
     * 页面销毁，子类在此释放资源
     */
    public void onDestroy() {
    }
}
