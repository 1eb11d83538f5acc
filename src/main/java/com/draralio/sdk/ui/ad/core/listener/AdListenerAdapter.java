/*
 * Lets callers override only the callback they need; both methods ignore their argument.
 */
package com.draralio.sdk.ui.ad.core.listener;

import com.draralio.sdk.ui.ad.entity.AdEntity;

/**
 * AdListener 的空实现，按需覆盖
 */
public class AdListenerAdapter implements AdListener {

    @Override
    public void onNoAD(String error) {
    }

    @Override
    public void onSuccess(AdEntity entity) {
    }
}
