/*
 * Base for dialogs drawn over the lock screen as a FrameLayout layer. show builds the content
 * once, asks the DialogLoader to attach the layer and plays the appear animation; dismiss plays
 * the disappear animation and asks the loader to detach afterwards through a Handler-posted
 * runnable. Taps on the layer outside the clickable content root dismiss the dialog when it is
 * cancelable, and only that path marks the OnCancelListener to run when the delayed detach
 * happens.
 */
package com.baidu.screenlock.lockcore.dialog;

import android.content.Context;
import android.os.Handler;
import android.support.annotation.LayoutRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import cn.com.nd.wallpaper.R;

/**
 * 在锁屏上方弹出的各种对话框
 */

public abstract class LockerDialogBase extends FrameLayout {
    private LockerDialogBase.DialogLoader dialogLoader;
    private OnCancelListener cancelListener;
    /**
     * Set by an outside tap and cleared by show; read when the delayed detach runs to decide
     * whether to report a cancel.
     */
    private boolean callCancelListener;
    private boolean cancelable = true;
    private boolean createdView;

    public LockerDialogBase(Context context, LockerDialogBase.DialogLoader dialogLoader) {
        super(context);
        this.dialogLoader = dialogLoader;
        init();
    }

    private void init() {
        // Only taps that no clickable child consumed reach this listener, which is why
        // setContentView makes the content root clickable.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (cancelable) {
                    if (cancelListener != null) {
                        callCancelListener = true;
                    }
                    dismiss();
                }
            }
        });
    }

    /**
     * 子类必须实现，通过调用setContentView填充dialog的内容
     */
    protected abstract void onCreateView();


    /**
     * Inflates into this FrameLayout; the view with id dialog_root, if the layout has one, becomes
     * the animation target and consumes its own taps so they don't cancel.
     */
    protected void setContentView(@LayoutRes int layoutResId) {
        LayoutInflater.from(getContext()).inflate(layoutResId, this);
        View dialogRoot = findViewById(R.id.dialog_root);
        if (dialogRoot != null) {
            setAnimationNode(dialogRoot);
            dialogRoot.setClickable(true);
        }
    }

    protected void setContentView(View view) {
        addView(view);
        setAnimationNode(view);
        view.setClickable(true);
    }

    /**
     * Falls back to the whole layer when no node was set.
     */
    protected View getAnimationNode() {
        return animationNode != null ? animationNode : this;
    }


    private View animationNode;

    /**
     * 显示或隐藏动画将基于animationNode及其子View
     * 默认锁屏上方对话框以dialog_root为animationNode
     * 需要对其他view执行显示和隐藏动画，可调用此方法(一般不需要)
     */
    public void setAnimationNode(View node) {
        animationNode = node;
    }


    /**
     * Guard so onCreateView runs at most once per instance, whether reached from show or called
     * early to fill views.
     */
    public void createViewIfNeed() {
        if (!createdView) {
            onCreateView();
            createdView = true;
        }
    }


    public void show() {
        createViewIfNeed();
        attachToLock();
        startAppearAnimation();
        callCancelListener = false;
        // Cancelling the pending detach after attaching keeps a dismiss still in progress from
        // removing a dialog that was just shown again.
        handler.removeCallbacks(detachRunnable);
    }


    public void dismiss() {
        handler.removeCallbacks(detachRunnable);
        long delay = startDisappearAnimation();
        // Clamped to 0..2000 ms; with the default 150 ms, detach is posted 150 ms after the
        // animation starts, and a result of 0 detaches at once.
        delay = Math.min(delay, 2000);
        delay = Math.max(delay, 0);
        if (delay == 0) {
            detachFromLock();
        } else {
            handler.postDelayed(detachRunnable, delay);
        }
    }

    private void detachFromLock() {
        if (dialogLoader != null) {
            dialogLoader.removeDialog(this);
        }
    }

    private void attachToLock() {
        if (dialogLoader != null) {
            dialogLoader.addDialog(this);
        }
    }

    protected void startAppearAnimation() {
        Animation appearAnim = AnimationUtils.loadAnimation(getContext(), R.anim.lock_a_dialog_appear);
        getAnimationNode().startAnimation(appearAnim);
    }


    /**
     * Returns how long to wait before detaching, in milliseconds; a subclass that overrides this
     * animation should return its length.
     */
    protected long startDisappearAnimation() {
        Animation disappearAnim = AnimationUtils.loadAnimation(getContext(), R.anim.lock_a_dialog_disappear);
        getAnimationNode().startAnimation(disappearAnim);
        return 150;
    }


    public void setCancelListener(OnCancelListener cancelListener) {
        this.cancelListener = cancelListener;
    }

    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }

    public interface DialogLoader {
        void addDialog(LockerDialogBase dialog);

        void removeDialog(LockerDialogBase dialog);
    }

    public interface OnCancelListener {
        void onCancel();
    }

    /**
     * Created during construction, so it posts to the Looper of the thread that built the dialog.
     */
    private Handler handler = new Handler();

    private Runnable detachRunnable = new Runnable() {
        @Override
        public void run() {
            if (callCancelListener) {
                if (cancelListener != null) {
                    cancelListener.onCancel();
                }
            }
            detachFromLock();
        }
    };


}
