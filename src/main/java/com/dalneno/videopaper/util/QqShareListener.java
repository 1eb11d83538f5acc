/*
 * Receives QQ share SDK callbacks and shows a toast only on error or cancel; a successful share
 * stays silent.
 */
package com.dalneno.videopaper.util;

import com.dalneno.corelib.util.ToastUtils;
import com.dalneno.videopaper.R;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

/**
 * 分享到QQ、QQ空间的结果提示：失败、取消时提示
 */
public class QqShareListener implements IUiListener {

    @Override
    public void onComplete(Object response) {
        // 分享成功不提示，与微博分享一致
    }

    @Override
    public void onError(UiError error) {
        ToastUtils.show(R.string.share_failed);
    }

    @Override
    public void onCancel() {
        ToastUtils.show(R.string.share_cancel);
    }
}
