/*
 * Puts a response-code check between JSON parsing and onNext.
 */
package com.draralio.sdk.net;

import com.draralio.sdk.entity.BaseEntity;

/**
 * SDK 内容接口的回调：在 NSubscriber2 之上检查返回的 code，非 0 时按错误交给 onError
 */
public abstract class NSubscriber<T> extends NSubscriber2<T> {

    @Override
    void deliver(T t) {
        // Only BaseEntity results are checked: code 3 with msg "x" becomes onError("code:3, x")
        // and onNext is not called.
        if (t instanceof BaseEntity && ((BaseEntity) t).getCode() != 0) {
            BaseEntity entity = (BaseEntity) t;
            onError(new Exception("code:" + entity.getCode() + ", " + entity.getMsg()));
            return;
        }
        onNext(t);
    }
}
