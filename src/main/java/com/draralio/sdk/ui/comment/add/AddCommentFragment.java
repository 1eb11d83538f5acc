/*
 * Shows a dialog with a single text field for writing a comment on the video whose id is passed in
 * the arguments. The send button posts the trimmed text with signed parameters through a private
 * Request subclass, and the dialog is closed only when the post succeeds. The registered
 * OnDismissListener runs on every dismissal, including a cancel, not only after a successful send.
 */
package com.draralio.sdk.ui.comment.add;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.widget.EditText;

import com.draralio.sdk.common.net.Request;
import com.draralio.sdk.common.util.ToastUtil;
import com.draralio.sdk.entity.BaseEntity;
import com.draralio.sdk.entity.comment.CommentParams;
import com.draralio.sdk.net.NSubscriber;
import com.draralio.sdk.net.Path;
import com.draralio.sdk.net.Urls;
import com.draralio.sdk.ui.R;

import java.util.Map;

/**
 * 写评论：输入框对话框，发送成功后关闭并通知 OnDismissListener
 */
public class AddCommentFragment extends DialogFragment {

    private OnDismissListener mOnDismissListener;

    /**
     * The video id is kept in the arguments under "data", so it survives the fragment being
     * recreated.
     */
    public static AddCommentFragment newInstance(String videoId) {
        AddCommentFragment fragment = new AddCommentFragment();
        Bundle args = new Bundle();
        args.putString("data", videoId);
        fragment.setArguments(args);
        return fragment;
    }

    public void setOnDismissListener(OnDismissListener listener) {
        mOnDismissListener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final EditText input = new EditText(getContext());
        input.setHint(R.string.yl_comment_hint);
        // The positive button gets no listener here because one set through the builder would
        // close the dialog on every tap, even with empty input; onShow installs its own handler
        // instead.
        final AlertDialog dialog = new AlertDialog.Builder(getContext())
                .setView(input)
                .setPositiveButton(R.string.yl_comment_send, null)
                .create();
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface d) {
                // getButton returns the button only once the dialog is shown, which is why the
                // handler is set from the show listener.
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(android.view.View v) {
                        send(input.getText().toString().trim());
                    }
                });
            }
        });
        return dialog;
    }

    private void send(String content) {
        // Empty or whitespace-only input is ignored and the dialog stays open.
        if (TextUtils.isEmpty(content)) {
            return;
        }
        Map<String, String> params = CommentParams.getBaseParams();
        params.put("video_id", getArguments() == null ? "" : getArguments().getString("data", ""));
        params.put("content", content);
        new CommentRequest().add(CommentParams.getSignedMap(params), new NSubscriber<BaseEntity>() {
            @Override
            public void onError(Throwable e) {
                ToastUtil.show(getContext(), R.string.yl_ub_fail_data);
            }

            @Override
            public void onNext(BaseEntity entity) {
                // The response can arrive after the fragment is detached; dismissing is skipped in
                // that case.
                if (isAdded()) {
                    dismissAllowingStateLoss();
                }
            }
        });
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (mOnDismissListener != null) {
            mOnDismissListener.onDismiss();
        }
    }

    /**
     * Wraps the inherited request call for the comment-add endpoint.
     */
    private static class CommentRequest extends Request {
        void add(Map<String, String> params, NSubscriber<BaseEntity> subscriber) {
            request(Urls.getCommentUrl(Path.COMMENT_ADD), params, subscriber);
        }
    }

    public interface OnDismissListener {
        void onDismiss();
    }
}
