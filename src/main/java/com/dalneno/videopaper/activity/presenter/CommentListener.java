/*
 * Callbacks through which a CommentPresenter reports comment results, added and removed comments,
 * and the comment count.
 */
package com.dalneno.videopaper.activity.presenter;

import com.dalneno.corelib.bean.CommentBean;

public interface CommentListener {
    void onCommentResult(int action, int code, String message);

    void onCommentAdded(CommentBean comment);

    void onCommentRemoved(CommentBean comment);

    void onCommentCountChanged(int count);
}
