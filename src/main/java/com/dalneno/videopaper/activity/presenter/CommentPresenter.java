/*
 * Abstract base for comment handling that keeps the constructor's Context and CommentListener in
 * public fields. Login checks, sending, replying, deleting and submitting are all left to
 * subclasses.
 */
package com.dalneno.videopaper.activity.presenter;

import android.content.Context;

import com.dalneno.corelib.bean.CommentBean;

public abstract class CommentPresenter {

    public final static int ACTION_COMMENT_ADD = 1;
    public final static int ACTION_COMMENT_DEL = 2;
    public final static int ACTION_COMMENT_LOGIN_SUCCESS = 3;

    public CommentListener callback;
    public Context context;

    public CommentPresenter(Context context, CommentListener callback) {
        this.callback = callback;
        this.context = context;
    }

    public abstract boolean isLoggedIn();

    /**
     * Takes a Context argument separate from the stored context field, so the caller chooses which
     * context is used.
     */
    public abstract void loginForComment(Context context);

    public abstract void deleteComment(long id);

    public abstract void sendComment(String text, CommentBean comment);

    public abstract void replyComment(String text, long commentId);

    public abstract void sendCommentReply(String text, CommentBean comment);

    public abstract void submitComment(String videoId, String vsign, String content, long contentId, long replyId);
}
