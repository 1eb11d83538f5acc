/*
 * Decides how a back press is handled by the comment screens: an open comment detail is closed
 * first, and only if there is none is the comment list closed.
 */
package com.draralio.sdk.ui.comment;

import android.support.v4.app.FragmentManager;

import com.draralio.sdk.ui.comment.detail.CommentDetailFragment;
import com.draralio.sdk.ui.comment.list.CommentFragment;

/**
 * 评论管理的一些帮助类
 */

public class CommentManagerHelper {
    public static boolean canBack(FragmentManager fragmentManager){
      // 如果评论详情展示着，则先关闭评论详情；否则关闭评论列表
        boolean remove = FragmentUtil.remove(fragmentManager, CommentDetailFragment.class.getSimpleName());
        // Returns true only when both remove calls report false, so the caller goes back only when
        // neither comment fragment was closed here.
        if (remove) {
            return false;
        }else {
            return !FragmentUtil.remove(fragmentManager, CommentFragment.class.getSimpleName());
        }
    }

}
