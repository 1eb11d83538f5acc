/*
 * Provides a base dialog frame with a title, a replaceable content area and OK/Cancel buttons,
 * sized to the screen width minus 60 dp. The private constructor inflates the frame, caches its
 * views and installs its own click, dismiss and cancel listeners. The public setOnCancelListener
 * and setOnDismissListener only store the caller's listener, and the installed listeners forward
 * to it. Either button first dismisses the dialog and then calls onAcceptClick or onCancelClick,
 * so each subclass decides what the OK button reports. The setContentView overloads fill only the
 * content frame instead of replacing the window, and show fades the root in over TIME_ANIM ms.
 */
package com.baidu.passwordlock.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.nd.wallpaper.R;

import com.baidu.passwordlock.util.ObjectAnimatorUtil;
import com.nd.hilauncherdev.kitset.util.LockScreenUtil;

public abstract class CommDialog extends Dialog {
    /**
     * Fade-in duration in milliseconds used by show.
     */
    public static final long TIME_ANIM = 300;

    public interface OnClickListener {
        public void onClick(View v, String content, int index);
    }

    /**
     * Caller-owned object; this class only stores it and returns it.
     */
    private Object mTag;
    
    protected Context ctx;
    private TextView tvTitle;
    private FrameLayout layoutContent;
    private DialogInterface.OnCancelListener onCancelListener;
    protected CommDialog.OnClickListener onAcceptButtonClickListener;
    private View.OnClickListener onCancelButtonClickListener;

    private LinearLayout layoutButtons;
    private Button btnCancel;

    Button btnOk;
    private FrameLayout rootLayout;

    private DialogInterface.OnDismissListener dissMissListener;

    private CommDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public CommDialog(Context context) {
        this(context, R.style.Dialog_Fullscreen);
    }

    private CommDialog(Context context, int theme) {
        super(context, theme);
        // super.setContentView is required because this class overrides setContentView to fill
        // only the content frame, and that frame exists only after this layout is inflated.
        super.setContentView(R.layout.lock_l_bd_l_dialog_material);
        // ctx must be set before initWindow, which reads it to get the screen width.
        this.ctx = context;
        initWindow();

        layoutButtons = (LinearLayout) findViewById(R.id.bd_l_dialog_material_ll_btns);
        tvTitle = (TextView) findViewById(R.id.bd_l_dialog_material_title);
        btnOk = (Button) findViewById(R.id.bd_l_dialog_material_ok);
        btnCancel = (Button) findViewById(R.id.bd_l_dialog_material_cancel);
        layoutContent = (FrameLayout) findViewById(R.id.bd_l_dialog_material_content);
        rootLayout = (FrameLayout) findViewById(R.id.bd_l_dialog_material_fr_root);

        btnCancel.setOnClickListener(onCancelClickListener);

        btnOk.setOnClickListener(onOkClickListener);
        // The super setters are used because the overrides below only store listeners; these fixed
        // forwarders let callers replace their listeners later without touching the Dialog.
        super.setOnDismissListener(mDismissListener);
        super.setOnCancelListener(MOnCancelListener);
    }

    public void setTag(Object tag) {
        this.mTag = tag;
    }

    public Object getTag() {
        return this.mTag;
    }

    public void setLayoutPadding(int padding) {
        rootLayout.setPadding(padding, padding, padding, padding);
    }

    public void setBackgroundDrawable(int drawable) {
        rootLayout.setBackgroundResource(drawable);
    }

    public void setContentPadding(int padding) {
        layoutContent.setPadding(padding, padding, padding, padding);
    }

    private void initWindow() {
        Window window = getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);

        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = LockScreenUtil.getCurrentScreenWidth(ctx) - LockScreenUtil.dip2px(ctx, 60);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
    }
    
    public void setTitleGravity(int gravity) {
        tvTitle.setGravity(gravity);
    }

    /**
     * Replaces the width set by initWindow; requestLayout makes an already shown dialog pick up
     * the new size.
     */
    public void setDialogWidth(int width) {
        Window window = getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);

        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = width;
        window.setAttributes(lp);
        window.getDecorView().requestLayout();
    }

    private OnDismissListener mDismissListener = new OnDismissListener() {

        @Override
        public void onDismiss(DialogInterface dialog) {
            if (dissMissListener != null) {
                dissMissListener.onDismiss(dialog);
            }
        }
    };

    private OnCancelListener MOnCancelListener = new OnCancelListener() {

        @Override
        public void onCancel(DialogInterface dialog) {
            if (onCancelListener != null) {
                onCancelListener.onCancel(dialog);
            }
        }
    };

    private View.OnClickListener onOkClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Dismiss runs before the callback, so the listener always sees an already dismissed
            // dialog.
            dismiss();
            onAcceptClick(onAcceptButtonClickListener, v);
        }
    };

    private View.OnClickListener onCancelClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Cancel follows the same order as OK: dismiss first, then notify.
            dismiss();
            onCancelClick(onCancelButtonClickListener, v);
        }
    };

    /**
     * 标题
     * 
     * @param title
     */
    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    /**
     * 标题颜色
     * 
     * @param color
     */
    public void setTitleColor(int color) {
        tvTitle.setTextColor(color);
    }

    public void setButtonTextColor(int color) {
        btnOk.setTextColor(color);
        btnCancel.setTextColor(color);
    }

    public void hideTitle() {
        tvTitle.setVisibility(View.GONE);
    }

    /**
     * Tints the existing background with SRC_ATOP, keeping its shape and transparency; with no
     * background drawable nothing changes.
     */
    public void setBackgroundColor(int color) {
        Drawable drawable = rootLayout.getBackground();
        if (drawable != null) {
            drawable.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        }
    }

    public boolean isTitleVisible() {
        return tvTitle.getVisibility() == View.VISIBLE;
    }

    public void hideButtons() {
        layoutButtons.setVisibility(View.GONE);
    }

    public void hideCancelButton() {
        btnCancel.setVisibility(View.GONE);
    }

    public void hideAcceptButton() {
        btnOk.setVisibility(View.GONE);
    }

    @Override
    public void setContentView(int layoutResID) {
        // Only the content frame's children are replaced; if inflation throws, the error is
        // printed and the frame is left empty.
        try {
            layoutContent.removeAllViews();
            View.inflate(getContext(), layoutResID, layoutContent);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void setContentView(View view) {
        try {
            layoutContent.removeAllViews();
            layoutContent.addView(view);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        if (!(params instanceof FrameLayout.LayoutParams)) {
            setContentView(view);
        }

        try {
            layoutContent.removeAllViews();
            layoutContent.addView(view, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void show() {
        super.show();
        // The fade targets rootLayout, so the window opens first and its content fades in.
        ObjectAnimatorUtil.AlphaIn(rootLayout, TIME_ANIM);
    }

    /**
     * When true, dismiss and ovriddeDismiss drop the content views, so content must be set again
     * before the next show.
     */
    private boolean isRemoveContentWhenCancel = false;

    public void setRemoveContentWhenCancel(boolean isRemoveContentWhenCancel) {
        this.isRemoveContentWhenCancel = isRemoveContentWhenCancel;
    }

    @Override
    public void dismiss() {

        // Exceptions from super.dismiss are printed instead of thrown, and they also skip the
        // content removal.
        try {
            super.dismiss();
            if (isRemoveContentWhenCancel) {
                layoutContent.removeAllViews();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void setOnCancelListener(DialogInterface.OnCancelListener listener) {
        this.onCancelListener = listener;
    }

    @Override
    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        this.dissMissListener = listener;
    }

    /**
     * Clears the content the same way dismiss does, but leaves the dialog open.
     */
    public void ovriddeDismiss() {
        if (isRemoveContentWhenCancel) {
            layoutContent.removeAllViews();
        }
    }

    /**
     * Called after the dialog has dismissed; each subclass chooses which content and index the
     * accept listener receives.
     */
    protected abstract void onAcceptClick(OnClickListener listener, View view);

    /**
     * Default cancel handling forwards the click only when a listener is set.
     */
    protected void onCancelClick(View.OnClickListener listener, View view) {
        if (listener != null) {
            listener.onClick(view);
        }
    }

    public void setOnCancelButtonClickListener(android.view.View.OnClickListener listener) {
        this.onCancelButtonClickListener = listener;
    }

    public void setOnAcceptButtonClickListener(CommDialog.OnClickListener listener) {
        this.onAcceptButtonClickListener = listener;
    }

    public void setOkBtnTitle(String title) {
        if (btnOk != null) {
            btnOk.setText(title);
        }
    }

    public void setCancelBtnTitle(String title) {
        if (btnCancel != null) {
            btnCancel.setText(title);
        }
    }
}
