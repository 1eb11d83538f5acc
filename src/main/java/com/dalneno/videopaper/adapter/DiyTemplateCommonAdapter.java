/*
 * Pages the templates of one topic into a two-column grid with load-more turned on. loadData reads
 * the page type and resource id from the arguments bundle and, only for page type 10, asks
 * ConfigManager for the current page; any other type yields a null data source. Each cell shows
 * title, VIP-or-trial tag and a rounded thumbnail, and a tap opens DiyMakeActivity for that
 * template. addIfNew keeps the ids seen across pages, and refresh empties that set before
 * reloading.
 */
package com.dalneno.videopaper.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.dalneno.corelib.analytics.Analytics;
import com.dalneno.corelib.app.AppContext;
import com.dalneno.corelib.data.source.DataSource;
import com.dalneno.corelib.rv.BaseRecyclerAdapter;
import com.dalneno.corelib.rv.BaseRecyclerViewHolder;
import com.dalneno.corelib.rv.ItemFilter;
import com.dalneno.corelib.rv.EnhanceRecyclerAdapter;
import com.dalneno.corelib.util.DensityUtil;
import com.dalneno.corelib.util.image.ImageDisplayOptions;
import com.dalneno.videopaper.R;
import com.dalneno.videopaper.activity.diymake.DiyMakeActivity;
import com.dalneno.videopaper.maker.template.adapter.TemplateBean;
import com.dalneno.videopaper.net.ConfigManager;
import com.dalneno.videopaper.widget.DiyThumbView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * <p>Description : 热门专题分类适配器</p>
 */
public class DiyTemplateCommonAdapter extends EnhanceRecyclerAdapter implements ItemFilter<TemplateBean> {
    private static BaseRecyclerAdapter.LayoutProvider layoutProvider = new BaseRecyclerAdapter.LayoutProvider() {
        @Override
        public int getViewType(int position) {
            return 0;
        }

        @Override
        public int getLayoutId(int viewType) {
            return R.layout.diy_template_list_item;
        }
    };

    private int pageType = 10;
    private String resId = "";
    private Set<Integer> addedIds = new HashSet<>();

    private Context context;

    public DiyTemplateCommonAdapter(Context context) {
        super(context, layoutProvider);

        this.context = context;

        // Registers this adapter as the base class's item filter and enables paging past the first
        // page.
        setItemFilter(this);
        setLoadMoreEnabled(true);
    }

    @Override
    public Object getItem(int position) {
        // Returns the same object as getTemplate; getTemplate reads super.getItem rather than this
        // method, which keeps the two from calling each other forever.
        return getTemplate(position);
    }

    @Override
    public void onBindHolder(BaseRecyclerViewHolder holder, int position) {
        super.onBindHolder(holder, position);

        final TemplateBean template = getTemplate(position);
        if (template != null) {
            bindTemplate(holder, template);
        }
    }

    private void bindTemplate(BaseRecyclerViewHolder holder, final TemplateBean template) {
        // Half of the screen width after 15dp of spacing, with integer division: a 1080px screen
        // at 3x density gives (1080 - 45) / 2 = 517.
        int itemWidth = (DensityUtil.getScreenWidth(context) - DensityUtil.dip2px(context, 15.0F)) / 2;
        DiyThumbView thumbView = (DiyThumbView) holder.getView(R.id.diy_thumb_view);
        thumbView.setThumbWidth(itemWidth);
        thumbView.titleText.setText(template.title);
        // Both branches set text and icon, because a recycled view still carries the previous
        // template's tag.
        if (template.vip) {
            thumbView.tagText.setText(null);
            thumbView.tagText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.diy_vip, 0, 0, 0);
        } else {
            thumbView.tagText.setText(R.string.diy_trial);
            thumbView.tagText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }

        ImageLoader.getInstance().displayImage(template.thumbUrl, thumbView.thumbImage, ImageDisplayOptions.VIDEO_ROUNDED_OPTIONS);
        thumbView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //自制壁纸点击次数
                if (pageType == 10) {
                    // Logged only for page type 10, the only type loadData ever fills.
                    Analytics.onEvent(AppContext.getContext(), 11000146, R.string.diy_list_category_item_click);
                }
                DiyMakeActivity.start(context, template, -1);
            }
        });
    }

    @Override
    protected DataSource<TemplateBean> loadData(Bundle arguments) {
        // With no arguments, the page type and resource id from the previous load stay in force; a
        // bundle without extra_res_id sets resId to null.
        if (arguments != null) {
            pageType = arguments.getInt("extra_page_type", 10);
            resId = arguments.getString("extra_res_id");
        }
        if (10 == pageType) {
            return ConfigManager.getTopicTemplates(resId, pageIndex, pageSize);
        }
        return null;
    }

    public TemplateBean getTemplate(int position) {
        return (TemplateBean) super.getItem(position);
    }

    @Override
    public void refresh(Bundle arguments) {
        // Emptied before reloading so the fresh first page is not rejected as duplicates of what
        // was shown before.
        addedIds.clear();
        super.refresh(arguments);
    }

    /**
     * Accepts a template the first time its id appears and records that id; a null template or a
     * repeated id returns false, and the records list is not read. For example, after page one
     * brings ids 5 and 7, a page holding 7 and 9 keeps only 9.
     */
    public boolean addIfNew(List<TemplateBean> records, TemplateBean template) {
        if (template != null && !addedIds.contains(template.id)) {
            addedIds.add(template.id);
            return true;
        }
        return false;
    }

}
