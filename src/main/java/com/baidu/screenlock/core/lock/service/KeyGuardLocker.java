/*
 * Wraps the system keyguard for the app: one shared instance disables and re-enables the keyguard
 * through a single lazily created KeyguardLock, and reports whether a secure lock is set.
 * disableKeyGuard and reenableKeyguard do nothing without the DISABLE_KEYGUARD permission, and the
 * isDisablekeyguard flag makes repeated calls to either one no-ops until the other is called.
 */
package com.baidu.screenlock.core.lock.service;

import android.Manifest.permission;
import android.app.KeyguardManager;
import android.content.Context;
import android.os.Build;

import java.lang.reflect.Method;

import cn.com.nd.wallpaper.util.PermissionChecker;

/**
 * 对KeyguardLock的封装
 */
public class KeyGuardLocker {

    /**
     * Created on the first getInstance call; later calls ignore their context and return this
     * instance.
     */
    private static KeyGuardLocker keyGuardLocker;

    private String KeyGuardName = "91zns_keyguardlocker";

    private KeyguardManager.KeyguardLock _KeyguardLock = null;

    private KeyguardManager mKeyguardManager;

    private boolean isDisablekeyguard = false;

    private Context appContext;

    private KeyGuardLocker(Context context) {
        // Keeps the application context so the shared instance does not hold on to an activity.
        this.appContext = context.getApplicationContext();
        mKeyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
    }

    public static KeyGuardLocker getInstance(Context context) {
        if (keyGuardLocker == null) {
            keyGuardLocker = new KeyGuardLocker(context);
        }
        return keyGuardLocker;
    }

    public boolean inKeyguardRestrictedInputMode() {
        return mKeyguardManager.inKeyguardRestrictedInputMode();
    }

    public synchronized void reenableKeyguard() {
        if (PermissionChecker.hasPermission(appContext, permission.DISABLE_KEYGUARD)) {
            if (isDisablekeyguard) {
                KeyguardManager.KeyguardLock _lock = getKeyguardLock();
                _lock.reenableKeyguard();
                isDisablekeyguard = false;
            }
        }
    }

    public synchronized void disableKeyGuard() {
        if (PermissionChecker.hasPermission(appContext, permission.DISABLE_KEYGUARD)) {
            if (isDisablekeyguard == false) {
                KeyguardManager.KeyguardLock _lock = getKeyguardLock();
                _lock.disableKeyguard();
                isDisablekeyguard = true;
            }
        }
    }

    private KeyguardManager.KeyguardLock getKeyguardLock() {
        if (_KeyguardLock == null) {
            // The same lock object must serve both disable and reenable, since re-enabling only
            // undoes a disable made through that lock; the time suffix gives each created lock a
            // distinct tag.
            _KeyguardLock = mKeyguardManager.newKeyguardLock(KeyGuardName + System.currentTimeMillis());
        }
        return _KeyguardLock;
    }

    public boolean isKeyguardSecure(Context c) {
        boolean isKeyguardSecure = false;
        try {
            // KeyguardManager.isKeyguardSecure exists from API 16; older releases fall back to
            // reflection, and any exception or missing method leaves the answer false.
            if (Build.VERSION.SDK_INT >= 16) {
                isKeyguardSecure = mKeyguardManager.isKeyguardSecure();
            } else {
                isKeyguardSecure = isSecured(c);
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } catch (NoSuchMethodError e) {
            e.printStackTrace();
        }
        return isKeyguardSecure;
    }

    private boolean isSecured(Context c) {
        boolean isSecured = false;
        final String LOCK_UTILS = "com.android.internal.widget.LockPatternUtils";
        final String SEC_METHOD = "isSecure";
        try {
            Class<?> lockUtilsClass = Class.forName(LOCK_UTILS);
            // Reflectively builds the internal LockPatternUtils with the application context and
            // calls its isSecure(); any failure yields false.
            Object o = lockUtilsClass.getConstructor(Context.class).newInstance(c.getApplicationContext());
            Method sec = lockUtilsClass.getMethod(SEC_METHOD);
            isSecured = (Boolean) sec.invoke(o);
        } catch (Exception e) {
        }
        return isSecured;
    }
}
