/*
 * Immutable RxBus event carrying whether the checked VIP has expired.
 */
package com.dalneno.videopaper.activity.vip;

/**
 * VIP状态查询完成后通过RxBus发送
 */
public class VipStateEvent {

    public final boolean expired;

    public VipStateEvent(boolean expired) {
        this.expired = expired;
    }
}
