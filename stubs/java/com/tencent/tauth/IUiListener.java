// Stand-in for the QQ open SDK (com.tencent.tauth.IUiListener): how a share to QQ or QZone ends.
package com.tencent.tauth;

public interface IUiListener {

    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
