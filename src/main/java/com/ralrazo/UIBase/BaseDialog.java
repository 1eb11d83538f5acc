/*
 * Provides a dialog base that looks up the shared DataManager when it is built and holds an
 * optional CityCallback listener for subclasses. It also hides the soft keyboard whenever the
 * dialog is dismissed.
 */
package com.ralrazo.UIBase;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.ralrazo.Control.CityCallback;
import com.ralrazo.Control.DataManager;
import com.ralrazo.Control.DataSource;

public class BaseDialog extends Dialog {
    /**
     * Each of the three constructors fills this from DataManager.getInstance, using the dialog's
     * own context.
     */
    protected DataSource appControl = null;
    protected Context context;
    protected CityCallback dialogListener = null;

    public BaseDialog(Context context, int theme) {
        super(context, theme);
        appControl =  DataManager.getInstance(getContext());
        this.context = context;
    }

    public BaseDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        appControl = DataManager.getInstance(getContext());
    }

    public BaseDialog(Context context) {
        super(context);
        appControl = DataManager.getInstance(getContext());
        this.context = context;
    }

    public void setDialogListener(CityCallback listener) {
        this.dialogListener = listener;
    }

    @Override
    public void dismiss() {
        hideKeyboard();
        super.dismiss();
    }

    /**
     * Does nothing when no view has focus or the input method service is missing. Otherwise the
     * focused view loses focus and the keyboard is closed against that view's window token.
     */
    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        View focused = getCurrentFocus();
        if (imm != null && focused != null) {
            focused.clearFocus();
            imm.hideSoftInputFromWindow(focused.getWindowToken(), 0);
        }
    }
}
