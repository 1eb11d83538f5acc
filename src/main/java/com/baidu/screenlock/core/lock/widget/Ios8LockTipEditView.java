/*
 * Shows an overlay editor for a lock-screen tip: a text field for custom text, a button that holds
 * a default text, and cancel and OK buttons, all reporting to one host listener set through
 * setOnClickListener. Clicks on the three buttons go through mOnClickListener, which calls
 * onCancel, passes both texts to onAccept, or copies the default label into the field. Touching
 * the dimmed background also calls onCancel. show makes the view visible at once, while disMiss
 * hides the keyboard and fades the view out, and mOnTouchCtrl blocks a second dismissal until that
 * fade has ended and set the view to GONE.
 */
package com.baidu.screenlock.core.lock.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

import cn.com.nd.wallpaper.R;

import com.baidu.passwordlock.widget.material.ButtonFlat;
import com.baidu.passwordlock.widget.material.FloatingEditText;

public class Ios8LockTipEditView extends FrameLayout {
    private FrameLayout layoutRoot;
    private FloatingEditText etDiy;
    private ButtonFlat etDefault;
    private ButtonFlat btnCancel;
    private ButtonFlat btnOk;
    /**
     * True while no fade-out is running; disMiss clears it and the fade's end listener restores
     * it, so repeated dismiss calls during the 200 ms fade start only one animation.
     */
    private boolean mOnTouchCtrl = true;
    private OnClickListener onClickListener;
    private Animation outAnimation;
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // With no host listener set, every click is ignored, including the default button's
            // copy into the text field.
            if (onClickListener != null) {
                if (view.getId() == R.id.zns_ios8_lock_tip_background
                        || view.getId() == R.id.zns_ios8_lock_tip_cancel) {
                    onClickListener.onCancel(Ios8LockTipEditView.this);
                } else if (view.getId() == R.id.zns_ios8_lock_tip_ok) {
                    // Appending an empty string turns each CharSequence into a String for the
                    // listener.
                    onClickListener.onAccept(Ios8LockTipEditView.this, etDiy.getText() + "",
                            etDefault.getText() + "");
                } else if (view.getId() == R.id.zns_ios8_lock_tip_default) {
                    etDiy.setText(etDefault.getText() + "");
                }
            }
        }
    };
    private Animation.AnimationListener outAnimationListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // Hides the view only once the fade has finished, then lets disMiss run again.
            setVisibility(GONE);
            mOnTouchCtrl = true;
        }
    };

    public interface OnClickListener {
        void onCancel(Ios8LockTipEditView self);

        void onAccept(Ios8LockTipEditView selfs, String label, String defaultText);
    }

    public Ios8LockTipEditView(Context context) {
        this(context, null);
    }

    public Ios8LockTipEditView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Ios8LockTipEditView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View.inflate(context, R.layout.lock_l_zns_ios8_lock_tip_edit, this);
        initView();
    }

    private void initView() {
        layoutRoot = (FrameLayout) findViewById(R.id.zns_ios8_lock_tip_fl_root);
        etDiy = (FloatingEditText) findViewById(R.id.zns_ios8_lock_tip_diy);
        etDefault = (ButtonFlat) findViewById(R.id.zns_ios8_lock_tip_default);
        btnCancel = (ButtonFlat) findViewById(R.id.zns_ios8_lock_tip_cancel);
        btnOk = (ButtonFlat) findViewById(R.id.zns_ios8_lock_tip_ok);
        
        Drawable background = layoutRoot.getBackground();
        if(background != null) {
            // Alpha 150 of 255 leaves the root background partly see-through.
            background.setAlpha(150);
        }

        btnCancel.setOnClickListener(mOnClickListener);
        btnOk.setOnClickListener(mOnClickListener);
        etDefault.setOnClickListener(mOnClickListener);

        View view = findViewById(R.id.zns_ios8_lock_tip_background);
        if (view != null) {
            // The listener calls onCancel for every touch event it receives, not only for a tap,
            // and returning false leaves the event unconsumed so the view's own handling still
            // runs.
            view.setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (onClickListener != null) {
                        onClickListener.onCancel(Ios8LockTipEditView.this);
                    }
                    return false;
                }
            });
        }
    }

    public boolean isShow() {
        return getVisibility() == VISIBLE;
    }

    public void setDiyText(String text) {
        etDiy.setText(text);
    }

    public void setDefaultText(String text) {
    	// A null text leaves the current default label unchanged.
    	if(text != null) {
    		etDefault.setText(text);
    	}
    }

    public void show() {
        // Shows without animation; only hiding is animated.
        setVisibility(VISIBLE);
    }

    public void disMiss() {
        // Does nothing when the view is already hidden or while an earlier fade-out is still
        // running.
        if (mOnTouchCtrl && getVisibility() == VISIBLE) {
            mOnTouchCtrl = false;
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            // Closes the soft keyboard opened for the text field before the fade starts.
            imm.hideSoftInputFromWindow(etDiy.getWindowToken(), 0);
            // The fade is loaded once and reused, and its duration is forced to 200 ms whatever
            // the resource declares.
            if (outAnimation == null) {
                outAnimation = AnimationUtils.loadAnimation(getContext(),
                        R.anim.lock_a_bd_l_anim_alpha_out);
                outAnimation.setDuration(200);
                outAnimation.setAnimationListener(outAnimationListener);
            }
            startAnimation(outAnimation);
        }
    }

    /**
     * Replaces any earlier listener; this overload takes the view's own interface, not
     * View.OnClickListener.
     */
    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

}
