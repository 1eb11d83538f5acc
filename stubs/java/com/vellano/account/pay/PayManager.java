// Stand-in for the payment channels (billing: Alipay, WeChat Pay), which can't be had here: every
// order ends unpaid.
package com.vellano.account.pay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.vellano.account.pay.callback.PayCallback;

/**
 * Starts a payment for an order. The payment channels (Alipay, WeChat Pay) are outside services
 * that this app does not have, so every order ends unpaid: the listener gets
 * ERROR_PAY_UNAVAILABLE on the main thread.
 */
public class PayManager {
    public static final int ERROR_PAY_UNAVAILABLE = -2;

    private static final PayManager INSTANCE = new PayManager();

    public static PayManager getInstance() {
        return INSTANCE;
    }

    /**
     * @param payMethod 1 = Alipay, 2 = WeChat Pay
     */
    public void pay(Activity activity, int orderType, long goodsId, int goodsType, int couponId, String goodsName,
                    boolean autoRenew, int count, float price, int payMethod, final PayCallback.PayResultListener listener) {
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onPayResult(ERROR_PAY_UNAVAILABLE, "payment service not available");
            }
        });
    }

    private PayManager() {
    }
}
