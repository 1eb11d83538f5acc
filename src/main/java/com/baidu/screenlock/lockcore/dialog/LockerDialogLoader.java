/*
 * Attaches dialogs by adding them as child views of the lock screen's LockViewManagerView and
 * detaches them by removing them; LockerDialogBase calls these from show and dismiss.
 */
package com.baidu.screenlock.lockcore.dialog;

import com.baidu.screenlock.core.lock.lockview.LockViewManagerView;

public class LockerDialogLoader implements LockerDialogBase.DialogLoader {

    private LockViewManagerView lockViewManagerView;

    public LockerDialogLoader(LockViewManagerView lockViewManagerView) {
        this.lockViewManagerView = lockViewManagerView;
    }

    @Override
    public void addDialog(LockerDialogBase dialog) {
        lockViewManagerView.addView(dialog);
    }

    @Override
    public void removeDialog(LockerDialogBase dialog) {
        lockViewManagerView.removeView(dialog);
    }
}
