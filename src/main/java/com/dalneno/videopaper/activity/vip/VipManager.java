/*
 * Runs a VipChecker check with the application context, on the caller's thread.
 */
package com.dalneno.videopaper.activity.vip;

import com.dalneno.corelib.app.AppContext;

/**
 * VIP状态入口：查询当前用户的VIP状态。请在子线程调用
 */
public class VipManager {

    public static void checkVip() {
        new VipChecker().check(AppContext.getContext());
    }
}
