/*
 * Shows the comment list for one video and an entry point for adding a comment. The video id
 * travels in the fragment arguments from newInstance to onActivityCreated. There the views are
 * bound and a CommentManager is built over the RecyclerView and loading view, and the first
 * request is made. The add-comment dialog takes the manager as its dismiss listener. commentType
 * decides whether the input row is shown and is passed on to the manager.
 */
package com.draralio.sdk.ui.comment.list;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.draralio.sdk.common.util.ToastUtil;
import com.draralio.sdk.ui.R;
import com.draralio.sdk.ui.comment.CommentManager;
import com.draralio.sdk.ui.comment.FragmentUtil;
import com.draralio.sdk.ui.comment.add.AddCommentFragment;
import com.draralio.sdk.uibase.ui.BaseFragment;
import com.draralio.sdk.uibase.ui.widget.LoadingView;
import com.draralio.sdk.user.YLUser;

/**
 * 评论
 */
public class CommentFragment extends BaseFragment {
    private String mVideoId;//视频id
    private Context mContext;
    private CommentManager mCommentManager;
    private LoadingView mLoadingView;
    private RecyclerView mRecyclerView;
    private View mInputCommentLayout;//输入框
    private View mClose;
    private View mRootView;
    /**
     * Default type 2 passes the greater-than-1 check in initViews, so the input row is visible
     * unless a lower type is set before the views are bound.
     */
    private int commentType = 2;

    public static CommentFragment newInstance(String id) {
        CommentFragment fragment = new CommentFragment();
        //fragment保存参数，传入一个Bundle对象
        Bundle args = new Bundle();
        // Stored as Serializable but read back with getString, which works because the value is a
        // String.
        args.putSerializable("data", id);//key, value
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.yl_fragment_comment,null);
        return mRootView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mContext = context;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews();
        initListeners();
        Bundle bundle = getArguments();
        // With no arguments the id stays null; with arguments but no "data" key it becomes the
        // empty string.
        mVideoId = null;
        if (bundle != null) {
            mVideoId = bundle.getString("data","");
        }
        // The id of the container holding this fragment becomes the detail id, so the comment
        // detail is placed in the same container as this list.
        View view = (View) getView().getParent();
        int parentId = view.getId();
        mCommentManager = new CommentManager.Builder()
                .setContext(mContext)
                .setFragmentManager(getFragmentManager())
                .setRecycler(mRecyclerView)
                .setLoadingView(mLoadingView)
                .setDetailId(parentId)
                .build();
        mCommentManager.setCommentType(commentType);
        mCommentManager.request(mVideoId);
        // The loading state is shown right after the request starts, so the request's own result
        // can only replace it afterwards.
        mLoadingView.show(LoadingView.Type.LOADING);

    }

    private void initViews() {
        mLoadingView = (LoadingView) mRootView.findViewById(R.id.loading_view);
        mClose = mRootView.findViewById(R.id.ic_close_comment);
        mInputCommentLayout = mRootView.findViewById(R.id.layout_add_comment);
        // Read once when the views are bound, so a later setCommentType changes the manager but
        // not this row's visibility.
        if (commentType > 1) {
            mInputCommentLayout.setVisibility(View.VISIBLE);
        } else {
            mInputCommentLayout.setVisibility(View.GONE);
        }
        mRecyclerView = (RecyclerView)mRootView.findViewById(R.id.rv_video);
        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    }

    private void initListeners() {
        mInputCommentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The login check comes before the validity check, so a logged-out user gets only
                // the must-login message.
                if (!YLUser.getInstance().isLogin()) {
                    ToastUtil.show(mContext, R.string.yl_like_comment_must_login);
                } else if (!YLUser.getInstance().isValid()) {
                    ToastUtil.show(mContext, R.string.yl_like_comment_phone);
                } else {
                    AddCommentFragment fragment = AddCommentFragment.newInstance(mVideoId);
                    // The manager is notified when the add dialog closes.
                    fragment.setOnDismissListener(mCommentManager);
                    fragment.show(getFragmentManager(), AddCommentFragment.class.getSimpleName());
                }

            }
        });
        mClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The lookup is by simple class name, so this closes the list only if it was added
                // under that tag.
                FragmentUtil.remove(getFragmentManager(), CommentFragment.class.getSimpleName());
            }
        });
    }

    /**
     * 设置评论类型
     */
    public void setCommentType(int type) {
        // Before onActivityCreated the manager is still null, so the value is only stored here and
        // is applied when the manager is built.
        commentType = type;
        if (mCommentManager != null) {
            mCommentManager.setCommentType(type);
        }
    }
}
