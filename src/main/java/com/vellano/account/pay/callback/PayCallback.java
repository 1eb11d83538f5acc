package com.vellano.account.pay.callback;

/**
 * Results of PayManager.pay.
 */
public class PayCallback {

    public interface PayResultListener {
        /**
         * @param errCode 0 when paid, otherwise why not
         */
        void onPayResult(int errCode, String errMsg);
    }
}
