/*
 * Shows an input dialog with one text field and one button, using the Dialog_Fullscreen style and
 * sized to the screen width minus 60 dp with content height. The constructor inflates the layout,
 * wires the views in initView, then resizes the window. About 300 ms after construction the soft
 * keyboard is requested for the field. A button click hands the button view and the field's
 * current text to the listener set through setOnClickListener; the dialog does not dismiss itself
 * there.
 */
package com.baidu.passwordlock.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import cn.com.nd.wallpaper.R;

import com.nd.hilauncherdev.kitset.util.LockScreenUtil;

public class CharCreateInputDialog extends Dialog {
    
    /**
     * Callback receiving the clicked button and the text in the field at the moment of the click.
     */
    public interface OnClickListener{
        public void onClick(View v,String content); 
    }
    
    private Button button;
    private OnClickListener onClickListener;
    
    
    private CharCreateInputDialog(Context context,
            boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }
    private EditText editText;
    
    public CharCreateInputDialog(Context context) {
        // Routes the public constructor to the themed one, so every public instance uses the
        // Dialog_Fullscreen style.
        this(context, R.style.Dialog_Fullscreen);
    }
    
    /**
     * 
     * @param context
     * @param theme : R.style.Dialog_Fullscreen or a custom theme;
     */
    private CharCreateInputDialog(Context context, int theme){
        super(context,theme);
        // The layout must be inflated before initView, which looks up the button and field by id.
        this.setContentView(R.layout.lock_l_bd_l_dialog_cha_create_input_dialog);
        initView();
        // Touches outside the window do not close the dialog.
        this.setCanceledOnTouchOutside(false);

        Window window = getWindow();
        // Clears the decor view padding so the width set below is the width the content actually
        // gets.
        window.getDecorView().setPadding(0, 0, 0, 0);

        WindowManager.LayoutParams lp = window.getAttributes();
        // Width is the screen width minus the pixel value dip2px returns for 60; for example 1080
        // - 180 = 900 when that value is 180.
        lp.width = LockScreenUtil.getCurrentScreenWidth(context) - LockScreenUtil.dip2px(context, 60);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
    }
    
    private void initView(){
        button = (Button)findViewById(R.id.bd_l_dialog_cha_create_button);
        button.setOnClickListener(new MOnClickListener());
        editText = (EditText)findViewById(R.id.bd_l_dialog_cha_create_edittext);
        
        // The keyboard request is delayed 300 ms so the field has time to be attached; the Handler
        // posts to the Looper of the thread that builds the dialog.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                InputMethodManager imm = (InputMethodManager) getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
            }
        }, 300);
        
    }
    
    /**
     * Null leaves the field unchanged; non-empty text moves the cursor to its end, so "abc" puts
     * it at position 3.
     */
    public void setContentText(String text){
        if(text != null){
            editText.setText(text);
            if(text.length()>0){
                editText.setSelection(text.length());//  设置光标在字符的最后一位
            }
        }
    }
    
    public void setOnClickListener(OnClickListener listener){
        this.onClickListener = listener;
    }
    
    class MOnClickListener implements android.view.View.OnClickListener{

        @Override
        public void onClick(View v) {
            if(onClickListener != null){
                // Concatenating with "" turns the Editable into a String; no dismiss happens here,
                // so the listener decides whether the dialog closes.
                onClickListener.onClick(v, "" + editText.getText());
            }
        }
        
    }
}
