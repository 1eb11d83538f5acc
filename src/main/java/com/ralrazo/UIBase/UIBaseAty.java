/*
 * Supplies a base FragmentActivity that removes the title bar, fetches the shared DataManager and
 * records the screen size in static fields each time an activity is created. Closing the activity
 * hides the soft keyboard first. Pausing it cancels any progress dialog the activity holds.
 */
package com.ralrazo.UIBase;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;

import com.ralrazo.Control.DataManager;

public class UIBaseAty extends FragmentActivity {
    public static final String TAG = "TAG";
    /**
     * This is static and is overwritten by every activity built on this class, so it holds the
     * size measured by the most recently created one.
     */
    public static int screenWidth = 0;
    public static int screenHeight = 0;
    public DataManager control = null;
    private ProgressDialog progressDialog;

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This is requested before super.onCreate so the feature is set before any subclass sets
        // its content view. Requesting a window feature after content has been added fails.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        control = DataManager.getInstance(getBaseContext());
        DisplayMetrics dm = new DisplayMetrics();
        // Reads the default display's size in physical pixels into dm.
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
    }

    public void showMessage(String msg) {
    }

    /**
     * 当意图返回结果时
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void finish() {
        hideKeyboard();
        super.finish();
    }

    protected void hideKeyboard() {
        // Any failure is swallowed, including the null from getCurrentFocus when no view is
        // focused, so finish still proceeds.
        try {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {
        }
    }

    /**
     * Cancels the dialog and drops the reference. A second call, or a call with no dialog, does
     * nothing.
     */
    protected void dismissProgressDialog() {
        try {
            if (this.progressDialog != null) {
                this.progressDialog.cancel();
                this.progressDialog = null;
            }
        } catch (Exception e) {

        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Dismissing here keeps the dialog from outliving the paused window.
        dismissProgressDialog();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
