/*
 * Loads and shows the comment list for one video. The Builder fills in the context, fragment
 * manager, recycler, loading view and detail container, and build() attaches an adapter that reads
 * mComments, the list that each successful response replaces. request() sends the video id through
 * the inherited Request.request with signed parameters, and a tap on a row swaps a detail fragment
 * into the detail container. As the add-comment dialog's dismiss listener, it reloads the same
 * video's list whenever that dialog closes.
 */
package com.draralio.sdk.ui.comment;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.draralio.sdk.common.net.Request;
import com.draralio.sdk.entity.BaseEntity;
import com.draralio.sdk.entity.comment.CommentParams;
import com.draralio.sdk.net.NSubscriber;
import com.draralio.sdk.net.Path;
import com.draralio.sdk.net.Urls;
import com.draralio.sdk.ui.comment.add.AddCommentFragment;
import com.draralio.sdk.ui.comment.detail.CommentDetailFragment;
import com.draralio.sdk.uibase.ui.widget.LoadingView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 一个视频的评论列表：请求、显示，点击一条打开详情；写评论的对话框关闭后重新加载
 */
public class CommentManager extends Request implements AddCommentFragment.OnDismissListener {

    private Context mContext;
    private FragmentManager mFragmentManager;
    private RecyclerView mRecycler;
    private LoadingView mLoadingView;
    /**
     * Container view id that the detail fragment is placed into.
     */
    private int mDetailId;
    /**
     * Defaults to 2; request() skips the network when it is 0 or less.
     */
    private int mCommentType = 2;
    private String mVideoId;
    private final List<Comment> mComments = new ArrayList<>();

    /**
     * Instances are created only through Builder.
     */
    private CommentManager() {
    }

    public void setCommentType(int commentType) {
        mCommentType = commentType;
    }

    /**
     * 评论类型为 0 时不请求
     */
    public void request(String videoId) {
        // Stored even when no request is made, so onDismiss can reload the same video later.
        mVideoId = videoId;
        if (mCommentType <= 0) {
            mLoadingView.show(LoadingView.Type.NODATA);
            return;
        }
        Map<String, String> params = CommentParams.getBaseParams();
        // A null id is sent as an empty string rather than left out.
        params.put("video_id", videoId == null ? "" : videoId);
        request(Urls.getCommentUrl(Path.COMMENT_LIST), CommentParams.getSignedMap(params), new NSubscriber<CommentList>() {
            @Override
            public void onError(Throwable e) {
                mLoadingView.show(LoadingView.Type.NONET);
            }

            @Override
            public void onNext(CommentList list) {
                // The old list is cleared even when the response holds no data, so the view then
                // shows no-data.
                mComments.clear();
                if (list != null && list.data != null) {
                    mComments.addAll(list.data);
                }
                mRecycler.getAdapter().notifyDataSetChanged();
                mLoadingView.show(mComments.isEmpty() ? LoadingView.Type.NODATA : LoadingView.Type.DISMISS);
            }
        });
    }

    @Override
    public void onDismiss() {
        // Reloads after the add-comment dialog closes, so a newly posted comment appears.
        request(mVideoId);
    }

    private RecyclerView.Adapter<RecyclerView.ViewHolder> adapter() {
        return new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                TextView view = new TextView(mContext);
                // 12 dp converted to pixels; at density 2.0 this is 24 px.
                int padding = (int) (12 * mContext.getResources().getDisplayMetrics().density);
                view.setPadding(padding, padding, padding, padding);
                view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                return new RecyclerView.ViewHolder(view) {
                };
            }

            @Override
            public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
                final Comment comment = mComments.get(position);
                ((TextView) holder.itemView).setText(comment.nickname + ": " + comment.content);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Replaces whatever fragment is in the detail container;
                        // FragmentUtil.replace tags it with CommentDetailFragment's simple class
                        // name.
                        FragmentUtil.replace(mDetailId, mFragmentManager, CommentDetailFragment.newInstance(comment.nickname + ": " + comment.content));
                    }
                });
            }

            @Override
            public int getItemCount() {
                return mComments.size();
            }
        };
    }

    static class CommentList extends BaseEntity {
        List<Comment> data;
    }

    static class Comment {
        String nickname;
        String content;
    }

    public static class Builder {
        private final CommentManager mManager = new CommentManager();

        public Builder setContext(Context context) {
            mManager.mContext = context;
            return this;
        }

        public Builder setFragmentManager(FragmentManager fragmentManager) {
            mManager.mFragmentManager = fragmentManager;
            return this;
        }

        public Builder setRecycler(RecyclerView recycler) {
            mManager.mRecycler = recycler;
            return this;
        }

        public Builder setLoadingView(LoadingView loadingView) {
            mManager.mLoadingView = loadingView;
            return this;
        }

        public Builder setDetailId(int detailId) {
            mManager.mDetailId = detailId;
            return this;
        }

        /**
         * setRecycler must be called before build(), because build() sets the adapter on that
         * recycler; request() also needs setLoadingView.
         */
        public CommentManager build() {
            mManager.mRecycler.setAdapter(mManager.adapter());
            return mManager;
        }
    }
}
