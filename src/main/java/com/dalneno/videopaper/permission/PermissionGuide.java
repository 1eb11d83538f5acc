/*
 * Shows a permission explanation dialog with protocol and privacy links and a consent toggle that
 * enables confirmation. Confirming marks a persistent tag, dismisses, logs analytics, starts a
 * permission request through a DialogPermissionRequester if the minimum launch permissions are
 * missing, and then calls the external confirm listener. The requester is built inside the
 * dialog's onCreate, so it exists only after the first show. Cancelability is fixed by the
 * constructor, and the cancel listener is handed straight to the dialog.
 */
package com.dalneno.videopaper.permission;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.baidu.screenlock.analytics.HiAnalytics;
import com.vellano.account.login.RegisterInfoActivity;
import com.dalneno.corelib.util.prefs.ExpireChecker;
import com.dalneno.videopaper.R;

/**
 * 权限引导
 */
public class PermissionGuide {

    private Context context;
    /**
     * Created eagerly, but its views are built in onCreate on first show.
     */
    private GuideDialog dialog;
    /**
     * Assigned in GuideDialog.onCreate and null before the dialog is first shown.
     */
    private PermissionRequester requester;
    /**
     * Invoked after the guide has marked, dismissed and possibly requested permissions.
     */
    View.OnClickListener confirmListener;

    /**
     * GuideDialog's cancelable field defaults to false, so this behaves like passing mandatory =
     * true.
     */
    public PermissionGuide(Activity activity) {
        this.context = activity;
        dialog = new GuideDialog(activity);
    }

    /**
     * A mandatory guide is not cancelable; any other one can be cancelled.
     */
    public PermissionGuide(Activity activity, boolean mandatory){
        context = activity;
        dialog = new GuideDialog(activity, !mandatory);
    }

    public void show(){
        dialog.show();
    }

    public boolean isShowing(){
       return dialog.isShowing();
    }

    public void dismiss(){
        dialog.dismiss();
    }

    /**
     * Same tag that the confirm button marks as shown, so this returns true once the guide was
     * confirmed.
     */
    public boolean shouldShowGuide(){
        return ExpireChecker.isMarked("tag_permission_dialog_guide");
    }

    public void setConfirmListener(View.OnClickListener listener){
        confirmListener = listener;
    }

    /**
     * Fires only for a cancelable guide, because a mandatory one cannot be cancelled.
     */
    public void setOnCancelListener(DialogInterface.OnCancelListener listener){
        dialog.setOnCancelListener(listener);
    }

    private class GuideDialog extends Dialog{

        Context context;
        /**
         * Applied in onCreate through setCancelable, not in the constructor.
         */
        boolean cancelable = false;

        public GuideDialog(@NonNull Context context) {
            super(context, R.style.transparent_dialog);
            this.context = context;
        }

        public GuideDialog(@NonNull Context context, boolean cancelable){
            super(context, R.style.transparent_dialog);
            this.context = context;
            this.cancelable = cancelable;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // The cast needs an Activity; both outer constructors pass one.
            requester = new DialogPermissionRequester((Activity) context);
            setContentView(R.layout.dialog_permission_explanation);
            getWindow().setWindowAnimations(R.style.dialog_animation_style);
            setCancelable(cancelable);
            setCanceledOnTouchOutside(false);

            final Button confirmButton = (Button) findViewById(R.id.btn_confirn);
            confirmButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The tag is marked before dismissing, and the confirm listener runs last, so
                    // it sees the guide already marked and dismissed.
                    ExpireChecker.mark("tag_permission_dialog_guide");
                    dismiss();

                    HiAnalytics.instance(context).submitEvent(context, 26200001, "click");
                    // Below API 23 hasLaunchPermissions is always true, so nothing is requested
                    // there.
                    if (!PermissionUtils.hasLaunchPermissions(context)) {
                        requester.checkAndRequest();
                    }
                    if (confirmListener != null) {
                        confirmListener.onClick(confirmButton);
                    }
                }
            });

            View checkView = findViewById(R.id.btn_check);
            final View checkIconView = findViewById(R.id.btn_check_icon);
            checkView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Confirm is enabled only while the check icon is selected.
                    checkIconView.setSelected(!checkIconView.isSelected());
                    confirmButton.setEnabled(checkIconView.isSelected());
                    HiAnalytics.instance(context)
                            .submitEvent(context, 26200001, checkIconView.isSelected() ? "check" : "uncheck");
                }
            });
            // Starts checked and enabled whatever the layout declares.
            confirmButton.setEnabled(true);
            checkIconView.setSelected(true);

            TextView protocolView = (TextView) findViewById(R.id.tv_protocol_and_policy);
            TextView baseContentView = (TextView) findViewById(R.id.tv_base_content);
            TextView systemContentView = (TextView) findViewById(R.id.tv_system_content);

            setProtocolLinks(protocolView, R.string.permission_second_title);
            setTextWithHighlight(baseContentView, R.string.permission_base_content);
            setTextWithHighlight(systemContentView, R.string.permission_system_content);

            HiAnalytics.instance(context).submitEvent(context, 26200001, "show");
        }

        private void setProtocolLinks(TextView view, int resId) {
            String next = context.getString(resId);
            int color = Color.parseColor("#FD3368");
            SpannableString spannableString = new SpannableString(next);
            // The first "《" starts the protocol link, which spans the 8 characters from it, so the
            // resource text must keep that title length. With only one "《", both lookups return
            // the same index and both spans start there.
            int index = next.indexOf("《");
            if (index != -1) {
                ClickableSpan clickableSpan = new ClickableSpan() {
                    @Override
                    public void onClick(View view) {
                        String url = context.getResources().getString(R.string.config_register_info_url);
                        // An empty configured URL makes the click do nothing.
                        if (!TextUtils.isEmpty(url)) {
                            Intent intent = new Intent();
                            intent.setClass(context, RegisterInfoActivity.class);
                            intent.putExtra("url", url);
                            intent.putExtra("title", context.getResources().getString(R.string.user_protocol));
                            context.startActivity(intent);
                        }
                    }

                    @Override
                    public void updateDrawState(TextPaint paint) {
                        // Both links are drawn in the same pink with no underline.
                        paint.setColor(color);
                        paint.setUnderlineText(false);
                    }
                };
                spannableString.setSpan(clickableSpan, index, index + 8, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }

            index = next.lastIndexOf("《");
            if (index != -1) {
                ClickableSpan clickableSpan = new ClickableSpan() {
                    @Override
                    public void onClick(View view) {
                        String url = context.getResources().getString(R.string.config_login_privacy_url);
                        if (!TextUtils.isEmpty(url)) {
                            Intent intent = new Intent();
                            intent.setClass(context, RegisterInfoActivity.class);
                            intent.putExtra("url", url);
                            intent.putExtra("title", context.getResources().getString(R.string.privacy_policy));
                            context.startActivity(intent);
                        }

                    }

                    @Override
                    public void updateDrawState(TextPaint paint) {
                        paint.setColor(color);
                        paint.setUnderlineText(false);
                    }
                };

                // The privacy link starts at the last "《" and spans 6 characters.
                spannableString.setSpan(clickableSpan, index, index + 6, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }

            view.setText(spannableString);
            // Without LinkMovementMethod the ClickableSpans would draw but not react to taps.
            view.setMovementMethod(LinkMovementMethod.getInstance());
        }

        public void setTextWithHighlight(TextView textView, int resource) {
            String tips = context.getString(resource);
            // Everything from the full-width "（" to the end is styled grey at 9dp
            // (AbsoluteSizeSpan with dip = true). Example: for "ABC（xyz）" the index is 3, so
            // characters 3 to the end are styled; with no "（" the plain text is set.
            int index = tips.indexOf("（");

            if (index != -1) {
                int color = context.getResources().getColor(R.color.permission_statement_light_black_small);
                SpannableString ss = new SpannableString(tips);
                ss.setSpan(new ForegroundColorSpan(color), index, tips.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ss.setSpan(new AbsoluteSizeSpan(9, true), index, tips.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                textView.setText(ss);
            } else {
                textView.setText(tips);
            }
        }

    }

}
