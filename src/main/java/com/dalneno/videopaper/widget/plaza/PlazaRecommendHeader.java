/*
 * Header view for the plaza screen that shows a three-column grid of recommended tags under a
 * title row. initViews inflates the layout, binds the views and builds the grid, the adapter and
 * the listeners. setData then fills the adapter once and toggles the title, while the adapter's
 * load callbacks come back through the LoadListener methods. Tapping a tag opens either the
 * all-tags page or that tag's sub-list and submits an analytics click, and pressing a tag scales
 * it up slightly until release.
 */
package com.dalneno.videopaper.widget.plaza;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dalneno.corelib.analytics.AnalyticsKeys;
import com.dalneno.corelib.analytics.CvAnalysis;
import com.dalneno.corelib.app.AppContext;
import com.dalneno.corelib.bean.TagInfo;
import com.dalneno.corelib.rv.LoadListener;
import com.dalneno.corelib.rv.OnItemClickListener;
import com.dalneno.corelib.rv.manager.CustomGridLayoutManager;
import com.dalneno.corelib.util.IntentUtils;
import com.dalneno.corelib.util.ListUtils;
import com.dalneno.corelib.widget.CustomGridItemDecoration;
import com.dalneno.videopaper.R;
import com.dalneno.videopaper.activity.TagSubListActivity;
import com.dalneno.videopaper.activity.tag.AllRecommendTagActivity;
import com.dalneno.videopaper.adapter.PlazaRecommendTagAdapter;

import java.util.List;

public class PlazaRecommendHeader extends RelativeLayout implements LoadListener {

    @Bind(R.id.rv_recommend_tag)
    RecyclerView rvRecommendTag;
    @Bind(R.id.layout_head_title)
    LinearLayout layoutHeadTitle;

    GridLayoutManager layoutManager;

    /**
     * Created in initViews; both constructors call it, so it is set before setData or any load
     * callback can run.
     */
    PlazaRecommendTagAdapter tagAdapter;

    public PlazaRecommendHeader(Context context) {
        super(context);
        initViews();
    }

    public PlazaRecommendHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    @Override
    public void onLoadStart(boolean refresh) {
    }

    @Override
    public void onLoadError(boolean lastLine, int visibleCount) {
        // Shows the title only when the error arrives with visibleCount 0; any other count leaves
        // the title as it is.
        if (visibleCount == 0 ) {
            layoutHeadTitle.setVisibility(VISIBLE);
        }
    }

    public void setData(List<TagInfo> dataList) {
        // Items are set only while the adapter is empty, so a later call with a different
        // non-empty list keeps the first list and only makes sure the title is visible. A null or
        // empty list clears the items and hides the title.
        if (tagAdapter != null && ListUtils.isNotEmpty(dataList)) {
            if (tagAdapter.isDataEmpty()) {
                tagAdapter.setItems(dataList);
            }
            if (layoutHeadTitle.getVisibility() != View.VISIBLE) {
                layoutHeadTitle.setVisibility(View.VISIBLE);
            }
        } else {
            tagAdapter.setItems((List<TagInfo>) null);
            layoutHeadTitle.setVisibility(View.GONE);
        }
    }

    @Override
    public void onLoadFinished(boolean arg0, boolean arg1, int arg2, String arg3) {

    }
    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_plaza_recommend_head_content, this);
        ButterKnife.bind(this);
        // Hidden until setData receives a non-empty list or onLoadError reports zero visible
        // items.
        layoutHeadTitle.setVisibility(GONE);
        layoutManager = new CustomGridLayoutManager(getContext(), 3);
        // The grid takes no part in nested scrolling and cannot take focus; the layout manager and
        // the decoration both use 3 columns.
        rvRecommendTag.setNestedScrollingEnabled(false);
        rvRecommendTag.setFocusable(false);
        rvRecommendTag.setFocusableInTouchMode(false);
        rvRecommendTag.setLayoutManager(layoutManager);

        CustomGridItemDecoration decoration = new CustomGridItemDecoration(3);
        rvRecommendTag.addItemDecoration(decoration);

        tagAdapter = new PlazaRecommendTagAdapter(getContext(), R.layout.layout_plaza_recommend_head_content_item);
        // Passes a cap of 8 items to the adapter.
        tagAdapter.setMaxItemCount(8);
        tagAdapter.setLoadMoreEnabled(true);
        tagAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(ViewGroup parent, View item, int position, int type) {
                TagInfo tagInfo = tagAdapter.getItem(position);
                if (tagInfo != null) {

                    // The adapter decides whether this item is the entry for all tags; that entry
                    // opens AllRecommendTagActivity instead of a tag list.
                    if (PlazaRecommendTagAdapter.isAllTagEntry(getContext(), tagInfo)) {
                        AllRecommendTagActivity.start(getContext());
                    } else {
                        Intent intent = new Intent();
                        // The application context starts the activity, which is why
                        // FLAG_ACTIVITY_NEW_TASK is added below.
                        intent.setClass(AppContext.getContext(), TagSubListActivity.class);
                        intent.putExtra("extra_tag_ids", String.valueOf(tagInfo.id));
                        intent.putExtra("extra_tag_name", tagInfo.name);
                        intent.putExtra("extra_tag_type", AnalyticsKeys.TAG_TYPE_RECOMMEND);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        IntentUtils.startActivity(AppContext.getContext(), intent);
                    }
                    // Submitted for both kinds of tap, after the navigation, with the tapped tag's
                    // id.
                    CvAnalysis.submitClickEvent(getContext(), 98020152, 98030195, tagInfo.id, 21);
                }
            }
        });
        tagAdapter.setLoadListener(this);
        tagAdapter.setOnItemTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                try {
                    int action = event.getAction();
                    // ACTION_DOWN grows the touched item to 103% on both axes, and ACTION_UP or
                    // ACTION_CANCEL animates it back to 100%, so a cancelled drag does not leave
                    // the item enlarged.
                    if (action == android.view.MotionEvent.ACTION_DOWN) {
                        ObjectAnimator animatorX = ObjectAnimator.ofFloat(view, "scaleX", 1.03f);
                        ObjectAnimator animatorY = ObjectAnimator.ofFloat(view, "scaleY", 1.03f);
                        AnimatorSet animatorSet = new AnimatorSet();
                        //把animatorx和animatory放到animatorset 中
                        animatorSet.playTogether(animatorX, animatorY);
                        animatorSet.start();
                    } else if (action == android.view.MotionEvent.ACTION_UP || action == android.view.MotionEvent.ACTION_CANCEL) {
                        ObjectAnimator animatorX = ObjectAnimator.ofFloat(view, "scaleX", 1.0f);
                        ObjectAnimator animatorY = ObjectAnimator.ofFloat(view, "scaleY", 1.0f);
                        AnimatorSet animatorSet = new AnimatorSet();
                        animatorSet.playTogether(animatorX, animatorY);
                        animatorSet.start();
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
                // Returning false does not consume the event, which leaves it to the item's other
                // handlers.
                return false;
            }
        });
        rvRecommendTag.setAdapter(tagAdapter);
    }
}
