/*
 * Asks the user to choose with sound or without sound in a dialog with no title. Either button
 * closes the dialog and then reports the choice to the listener, if one is set.
 */
package com.dalneno.corelib.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;

import com.dalneno.corelib.R;

/**
 * 设置壁纸前选择有声或无声，选择后关闭并回调
 */
public class SoundChoiceDialog extends Dialog {

    /**
     * One of these is called for each button press, after the dialog has already been dismissed.
     */
    public interface OnSoundChoiceListener {

        void onWithSound();

        void onWithoutSound();
    }

    private OnSoundChoiceListener listener;

    public SoundChoiceDialog(Context context) {
        super(context);
        // Must come before setContentView, because the platform rejects window features requested
        // after content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.corelib_dialog_sound_choice);
        findViewById(R.id.corelib_sound_with).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing first means that a listener which opens another screen does so after
                // this dialog is already gone.
                dismiss();
                if (listener != null) {
                    listener.onWithSound();
                }
            }
        });
        findViewById(R.id.corelib_sound_without).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onWithoutSound();
                }
            }
        });
    }

    public void setOnSoundChoiceListener(OnSoundChoiceListener listener) {
        this.listener = listener;
    }
}
