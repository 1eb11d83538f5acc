/*
 * Full-area view showing the text of one comment, passed in through the arguments under "content".
 */
package com.draralio.sdk.ui.comment.detail;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.draralio.sdk.uibase.ui.BaseFragment;

/**
 * 一条评论的详情
 */
public class CommentDetailFragment extends BaseFragment {

    public static CommentDetailFragment newInstance(String content) {
        CommentDetailFragment fragment = new CommentDetailFragment();
        Bundle args = new Bundle();
        args.putString("content", content);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView view = new TextView(inflater.getContext());
        // 16 dp in pixels, for example 48 px at density 3.0.
        int padding = (int) (16 * inflater.getContext().getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        // Opaque white and clickable, so touches on it are consumed instead of passing to views
        // behind it.
        view.setBackgroundColor(0xffffffff);
        view.setText(getArguments() == null ? "" : getArguments().getString("content", ""));
        view.setClickable(true);
        return view;
    }
}
