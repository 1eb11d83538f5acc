/*
 * Paged recycler adapter for recommended users fetched from ServerApi.getSuperUsers, ten per page,
 * with each row showing an avatar, works and fans counts and a follow button. A follow tap sends
 * users who are not logged in to login. Otherwise a worker thread either follows at once or posts
 * an unfollow confirmation dialog to the UI thread. A successful network call then sets the row's
 * followed flag on the UI thread and redraws the list. updateFollowState lets outside code set one
 * user's flag, and loadData hands each fetched page to an optional listener before returning it.
 */
package com.dalneno.videopaper.message;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;

import com.vellano.account.login.helper.LoginHelper;
import com.dalneno.corelib.analytics.Analytics;
import com.dalneno.corelib.app.AppContext;
import com.dalneno.corelib.data.source.DataSource;
import com.dalneno.corelib.net.model.PageParams;
import com.dalneno.corelib.rv.BaseRecyclerViewHolder;
import com.dalneno.corelib.rv.EnhanceRecyclerAdapter;
import com.dalneno.corelib.util.DensityUtil;
import com.dalneno.corelib.util.ThreadUtils;
import com.dalneno.corelib.widget.CommonDialog;
import com.dalneno.videopaper.R;
import com.dalneno.videopaper.net.api.ServerApi;
import com.dalneno.videopaper.net.api.model.RecommendUser;
import com.dalneno.videopaper.personalcenter.PersonalCenterMainActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.video.felink.videopaper.plugin.util.AccountUtil;

import java.util.List;

public class MessageSuperUserAdapter extends EnhanceRecyclerAdapter<RecommendUser> {
    /**
     * Used for resources, dialogs, launching the personal page and as the argument to the server
     * calls.
     */
    private Context context;
    /**
     * Optional; when set it receives the items of every page loadData fetches.
     */
    private OnDataLoadedListener dataLoadedListener;
    /**
     * One instance reused for every load; its index is overwritten each time.
     */
    private PageParams pageParams;

    public interface OnDataLoadedListener {
        void onDataLoaded(List<RecommendUser> list);
    }

    public MessageSuperUserAdapter(Context context, int layoutId) {
        super(context, layoutId);
        this.context = context;
        pageParams = new PageParams();
    }

    public void setDataLoadedListener(OnDataLoadedListener l) {
        dataLoadedListener = l;
    }

    /**
     * Scans for the first item whose userId equals the given id, sets its flag and stops. If no
     * item matches, the list is unchanged, but a redraw is still posted, so this can be called
     * from any thread.
     */
    public void updateFollowState(long userId, boolean isFollow) {
        List<RecommendUser> recommendUserList = getDataList();
        for (RecommendUser recommendUser : recommendUserList) {
            if (recommendUser.userId.longValue() != userId) {
                continue;
            }
            if (isFollow) {
                recommendUser.followed = true;
            } else {
                recommendUser.followed = false;
            }
            break;
        }
        AppContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                notifyDataSetChanged();
            }
        });
    }

    @Override
    protected void onBindHolder(BaseRecyclerViewHolder baseViewHolder, int position) {
        super.onBindHolder(baseViewHolder, position);
        // Captured as final so the click handlers can use it; follow and unfollow look the row up
        // again by this index when they run.
        final int curPosition = position;
        final RecommendUser item = getItem(position);

        // A null item leaves the row as the base class bound it.
        if (item != null) {
            // Avatar corners are rounded with a 20dp radius converted to pixels. The default
            // header drawable shows while loading, for an empty URL and on failure, and the image
            // is cached in memory and on disk.
            baseViewHolder.setImage(R.id.message_super_user_icon,
                    item.iconUrl,
                    new DisplayImageOptions.Builder()
                            .bitmapConfig(Bitmap.Config.ARGB_8888)
                            .cacheInMemory(true)
                            .cacheOnDisk(true)
                            .showImageOnLoading(R.drawable.message_user_header_default)
                            .showImageForEmptyUri(R.drawable.message_user_header_default)
                            .showImageOnFail(R.drawable.message_user_header_default)
                            .considerExifParams(true)
                            .displayer(new com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer(
                                    DensityUtil.dip2px(AppContext.getContext(), 20.0F)))
                            .build());

            // Tapping anywhere on the row opens the personal page for this user's id.
            baseViewHolder.setOnClickListener(R.id.message_super_user_item_layout, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PersonalCenterMainActivity.launch(context, item.userId.longValue());
                }
            });
            //作品数
            baseViewHolder.setText(R.id.message_super_user_works, context.getResources().getString(R.string.message_works) + "：" + item.worksCount);
            //粉丝数
            baseViewHolder.setText(R.id.message_super_user_followers, context.getResources().getString(R.string.message_followers) + "：" + item.fansCount);
            // Both branches set the background, icon visibility and label, so a recycled holder
            // never keeps the previous row's follow look.
            if (item.followed) {
                baseViewHolder.getView(R.id.message_super_user_follow_layout).setBackgroundResource(R.drawable.bg_message_follow_each_other);
                baseViewHolder.getView(R.id.message_super_user_follow_icon).setVisibility(View.GONE);
                baseViewHolder.setText(R.id.message_super_user_follow, context.getResources().getString(R.string.personal_center_already_follow_with_interest));
            } else {
                baseViewHolder.getView(R.id.message_super_user_follow_layout).setBackgroundResource(R.drawable.bg_message_follow);
                baseViewHolder.getView(R.id.message_super_user_follow_icon).setVisibility(View.VISIBLE);
                baseViewHolder.setText(R.id.message_super_user_follow, context.getResources().getString(R.string.personal_center_follow_with_interest));
            }

            // The analytics event is sent before the login check, so it is counted even when the
            // tap ends in the login flow.
            baseViewHolder.setOnClickListener(R.id.message_super_user_follow_layout, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Analytics.onEvent(context, 32000006,
                            context.getResources().getString(R.string.message_follower_list_click_recommend_follow));
                    if (!AccountUtil.isLogin()) {
                        // The listener only calls super, so after logging in the follow is not
                        // carried out; the user has to tap again.
                        LoginHelper.loginWithResult(context, new LoginHelper.DefaultLoginListener(context) {
                            @Override
                            public void onResult(int msgId, int state) {
                                super.onResult(msgId, state);
                            }
                        });
                    } else {
                        // Runs on a worker thread because followUser makes its server call on the
                        // calling thread; showUnfollowDialog posts itself back to the UI thread.
                        ThreadUtils.execute(new Runnable() {
                            @Override
                            public void run() {
                                if (item.followed) {
                                    showUnfollowDialog(curPosition);
                                } else {
                                    followUser(curPosition);
                                }
                            }
                        });
                    }
                }
            });
        }
    }

    @Override
    protected DataSource<RecommendUser> loadData(Bundle bundle) {
        // pageIndex comes from the base adapter; the page size is fixed at 10.
        pageParams.pageIndex = pageIndex;
        pageParams.pageSize = 10;
        // Two codes go to the server as one comma-separated string.
        String mcodes = "256,512";
        DataSource<RecommendUser> dataSource = ServerApi.getSuperUsers(context, mcodes, pageParams);
        // The listener gets the raw item list before the base adapter receives the page.
        if (dataLoadedListener != null) {
            dataLoadedListener.onDataLoaded(dataSource.items);
        }
        return dataSource;
    }

    /**
     * Posted to the UI thread because the follow click handler calls this from a worker thread.
     */
    private void showUnfollowDialog(final int curPosition) {
        AppContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String msg = context.getString(R.string.message_unfollow_user_desc);
                String confirm = context.getString(R.string.personal_center_more_btn_remove_follower);
                new CommonDialog.Builder(context)
                        .setTitle(R.string.soft_update_dialog_title)
                        .setMessage(msg)
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        })
                        .setPositiveButton(confirm, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Only the confirm button acts; unfollowUser moves the server call
                                // back off the UI thread.
                                unfollowUser(curPosition);
                            }
                        })
                        .create()
                        .show();
            }
        });
    }

    /**
     * Runs on the caller's worker thread and sends the user id as a decimal string. On success the
     * flag is set on the UI thread and the whole list redraws; on failure nothing changes.
     */
    private void followUser(int position) {
        RecommendUser item = getDataList().get(position);
        final int curPosition = position;
        boolean isFollow = ServerApi.followUser(context, item.userId + "");
        if (isFollow) {
            AppContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    getDataList().get(curPosition).followed = true;
                    notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * Starts its own worker because it is called from a dialog button on the UI thread; otherwise
     * it mirrors followUser with the flag cleared.
     */
    private void unfollowUser(final int position) {
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                RecommendUser item = getDataList().get(position);
                final int curPosition = position;
                boolean isCancel = ServerApi.unfollowUser(context, item.userId + "");
                if (isCancel) {
                    AppContext.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            getDataList().get(curPosition).followed = false;
                            notifyDataSetChanged();
                        }
                    });
                }
            }
        });
    }
}
