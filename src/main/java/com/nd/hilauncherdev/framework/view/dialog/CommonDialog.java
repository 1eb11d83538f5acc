package com.nd.hilauncherdev.framework.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.nd.wallpaper.R;

import com.nd.hilauncherdev.kitset.util.LockScreenUtil;
import com.nd.hilauncherdev.kitset.util.LockTelephoneUtil;

/**
 * 统一弹窗控件
 */
public class CommonDialog extends Dialog {

    public CommonDialog(Context context, int theme) {
        super(context, theme);
    }

    public CommonDialog(Context context) {
        super(context);
    }

    /**
     * Collects the dialog's parts; create() hides every optional part that was never set instead
     * of leaving placeholder views visible.
     */
    public static class Builder {

        private Context context;

        private CharSequence title;

        private CharSequence message;

        private Drawable icon;

        private View customView;

        private CharSequence leftText;
        private CharSequence rightText;

        private OnClickListener leftListener;
        private OnClickListener rightListener;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Set the Dialog message.
         * 
         * @param message The message to display in the dialog.
         * @return This Builder object to allow for chaining of calls to set
         *         methods
         */
        public Builder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        /**
         * Set the Dialog title.
         * 
         * @param title The title to display in the dialog.
         * @return This Builder object to allow for chaining of calls to set
         *         methods
         */
        public Builder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        /**
         * Set the Dialog icon from a resource.
         * 
         * @param resId The resource of the icon to display in the dialog.
         * @return This Builder object to allow for chaining of calls to set
         *         methods
         */
        public Builder setIcon(int resId) {
            // The drawable is resolved right away through the builder's context, so an invalid id
            // fails here rather than in create().
            this.icon = context.getResources().getDrawable(resId);
            return this;
        }

        /**
         * Set the Dialog custom view
         * 
         * @param view The view to show between the title and the buttons.
         * @return This Builder object to allow for chaining of calls to set
         *         methods
         */
        public Builder setCustomView(View view) {
            this.customView = view;
            return this;
        }

        /**
         * Set the Left button text resource and listener on the dialog.
         * 
         * @param textId The resource id of the text of the button to be displayed.
         * @param listener The {@link DialogInterface.OnClickListener} to use.
         * @return This Builder object to allow for chaining of calls to set
         *         methods
         */
        public Builder setLeftButton(int textId, OnClickListener listener) {
            // The text is resolved when this is called, so later locale changes do not affect it.
            this.leftText = this.context.getText(textId);
            this.leftListener = listener;
            return this;
        }

        /**
         * Set the Left text and listener on the button.
         * 
         * @param text The text of the button to be displayed.
         * @param listener The {@link DialogInterface.OnClickListener} to use.
         * @return This Builder object to allow for chaining of calls to set
         *         methods
         */
        public Builder setLeftButton(CharSequence text, OnClickListener listener) {
            this.leftText = text;
            this.leftListener = listener;
            return this;
        }

        /**
         * Set the Right text and listener on the button.
         * 
         * @param text The text of the button to be displayed.
         * @param listener The {@link DialogInterface.OnClickListener} to use.
         * @return This Builder object to allow for chaining of calls to set
         *         methods
         */
        public Builder setRightButton(CharSequence text, OnClickListener listener) {
            this.rightText = text;
            this.rightListener = listener;
            return this;
        }

        /**
         * Each call inflates a new dialog and does not show it. A custom view can have only one
         * parent, so a second call with the same custom view makes addView throw.
         */
        public CommonDialog create() {
            final CommonDialog dialog = new CommonDialog(context, R.style.Dialog);
            dialog.setContentView(R.layout.lock_l_common_dialog_layout);
            ViewGroup emptylayout = (ViewGroup)dialog.findViewById(R.id.common_dialog_layout);
            // The width is fixed at 90% of the current screen width and truncated, e.g. 1080 px
            // gives 972 px. The height wraps the content.
            int dialogWidth = (int)(LockScreenUtil.getCurrentScreenWidth(context) * 0.9f);
            emptylayout.setLayoutParams(new FrameLayout.LayoutParams(dialogWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
            // 设置图标
            if (icon != null) {
            	((ImageView)emptylayout.findViewById(R.id.common_dialog_top_icon)).setImageDrawable(icon);
            } else {
            	emptylayout.findViewById(R.id.common_dialog_top_icon).setVisibility(View.GONE);
            }
            // 设置标题
            ((TextView)emptylayout.findViewById(R.id.common_dialog_top_title)).setText(title);
            // 设置按钮
            Button button = null;
            
            // API 14 及以上左右按钮互换位置
            CharSequence leftTextTmp = leftText;
            CharSequence rightTextTmp = rightText;
            OnClickListener leftListenerTmp = leftListener;
            OnClickListener rightListenerTmp = rightListener;
    		// On API 14 and above, the texts and listeners are swapped together so each label
    		// keeps its own action. The three checks must stay in agreement, or a label ends up
    		// paired with the other button's listener.
    		if (LockTelephoneUtil.getApiLevel() >= 14) {
	    		leftTextTmp = rightText;
	    		rightTextTmp = leftText;
    		}
    		
    		if (LockTelephoneUtil.getApiLevel() >= 14) {
    			leftListenerTmp = rightListener;
    		}
            
    		if (LockTelephoneUtil.getApiLevel() >= 14) {
    			rightListenerTmp = leftListener;
    		}
    		
            // A button is shown only when its text is non-null. With text but no listener, it
            // shows but a tap neither calls back nor dismisses.
            if (leftTextTmp != null) {
                button = (Button)emptylayout.findViewById(R.id.common_dialog_left_button);
                button.setText(leftTextTmp);
                if (leftListenerTmp != null) {
                	final OnClickListener listener = leftListenerTmp;
            		emptylayout.findViewById(R.id.common_dialog_left_button).setOnClickListener( new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                            	// The left position always reports BUTTON_POSITIVE, even when its
                            	// listener came from setRightButton because of the API 14 swap.
                            	// The listener runs before dismiss.
                            	listener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                                dialog.dismiss();
                            }
                        });
                }
            } else {
            	emptylayout.findViewById(R.id.common_dialog_left_button).setVisibility(View.GONE);
            }
            //set right button
            if (rightTextTmp != null) {
                button = (Button)emptylayout.findViewById(R.id.common_dialog_right_button);
                button.setText(rightTextTmp);
                if (rightListenerTmp != null) {
                	final OnClickListener listener = rightListenerTmp;
            		emptylayout.findViewById(R.id.common_dialog_right_button).setOnClickListener( new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                            	// The right position always reports BUTTON_NEGATIVE, whichever
                            	// setter supplied the listener.
                            	listener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                                dialog.dismiss();
                            }
                        });
                }
            } else {
            	emptylayout.findViewById(R.id.common_dialog_right_button).setVisibility(View.GONE);
            }
            //set message
            if (message != null) {
            	((TextView)emptylayout.findViewById(R.id.common_dialog_content)).setText(message);
            } else {
            	// A null message hides the content view entirely. An empty string would still
            	// leave it visible.
            	emptylayout.findViewById(R.id.common_dialog_content).setVisibility(View.GONE);
            }
            // 设置自定义View 在图标和按钮之间
            if (customView != null) {
            	((LinearLayout)emptylayout.findViewById(R.id.common_dialog_custom_view_layout)).addView(customView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            } else {
            	// With no custom view, its container is hidden so it takes no space between the
            	// title and the buttons.
            	emptylayout.findViewById(R.id.common_dialog_custom_view_layout).setVisibility(View.GONE);;
            }

            return dialog;
        }
    }

}
