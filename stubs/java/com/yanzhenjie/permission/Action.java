// Stand-in for AndPermission (com.yanzhenjie:permission, not on Maven Central): the result callback.
package com.yanzhenjie.permission;

public interface Action<T> {
    void onAction(T data);
}
