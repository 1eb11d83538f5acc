/*
 * Shows a fixed, caller-supplied list of templates in the same two-column cell used by the topic
 * adapters, with no paging. The category string given at construction decides, on each tap, which
 * analytics label is logged and whether the tap opens the cool-album screen or DiyMakeActivity.
 */
package com.dalneno.videopaper.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalneno.corelib.analytics.Analytics;
import com.dalneno.corelib.util.DensityUtil;
import com.dalneno.corelib.util.image.ImageDisplayOptions;
import com.dalneno.videopaper.R;
import com.dalneno.videopaper.activity.diymake.DiyMakeActivity;
import com.dalneno.videopaper.diy.coolalbum.DiyCoolAlbumActivity;
import com.dalneno.videopaper.maker.template.adapter.TemplateBean;
import com.dalneno.videopaper.widget.DiyThumbView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 父类模板列表适配器
 */
public class DiyTemplateListAdapter extends RecyclerView.Adapter {

    private Context context;
    private String category;
    /**
     * Held as passed and read on every count and bind, so it must be non-null and any change to it
     * needs a notify call on this adapter.
     */
    private List<TemplateBean> templates;

    public DiyTemplateListAdapter(Context context, List<TemplateBean> templateBeen, String category) {
        this.context = context;
        this.templates = templateBeen;
        this.category = category;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public TemplateHolder createHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the view to the parent itself.
        View view = LayoutInflater.from(context).inflate(R.layout.diy_template_list_item, parent, false);
        return new TemplateHolder(view);
    }

    @Override
    public int getItemCount() {
        return templates.size();
    }

    /**
     * 内部viewholder
     */
    class TemplateHolder extends RecyclerView.ViewHolder {

        private DiyThumbView thumbView;

        public TemplateHolder(View itemView) {
            super(itemView);

            thumbView = (DiyThumbView) itemView.findViewById(R.id.diy_thumb_view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every holder comes from createHolder, so each one is a TemplateHolder and the cast
        // holds.
        bindTemplate((TemplateHolder) holder, position);
    }

    /**
     * 绑定模板item视图
     *
     * @param holder   内部viewholder
     * @param position item索引
     */
    public void bindTemplate(TemplateHolder holder, int position) {
        final TemplateBean template = templates.get(position);

        // Two columns: screen width minus 15dp of spacing, halved with integer division.
        int itemWidth = (DensityUtil.getScreenWidth(context) - DensityUtil.dip2px(context, 15.0F)) / 2;
        holder.thumbView.setThumbWidth(itemWidth);
        holder.thumbView.titleText.setText(template.title);
        // Both branches reset text and icon so a recycled cell does not keep the previous tag.
        if (template.vip) {
            holder.thumbView.tagText.setText(null);
            holder.thumbView.tagText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.diy_vip, 0, 0, 0);
        } else {
            holder.thumbView.tagText.setText(R.string.diy_trial);
            holder.thumbView.tagText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }

        ImageLoader.getInstance().displayImage(template.thumbUrl, holder.thumbView.thumbImage, ImageDisplayOptions.VIDEO_ROUNDED_OPTIONS);
        holder.thumbView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Static and dynamic categories each log their own label; diy_coolalbum opens
                // DiyCoolAlbumActivity and returns before the maker screen; any other value, null
                // included, logs the hot-template label. Every path except cool album then opens
                // DiyMakeActivity.
                if ("diy_static_template".equals(category)) {
                    Analytics.onEvent(context, 11000145, context.getString(R.string.diy_list_click_static_template));
                } else if ("diy_dynamic_template".equals(category)) {
                    Analytics.onEvent(context, 11000145, context.getString(R.string.diy_list_click_dynamic_template));
                } else if ("diy_coolalbum".equals(category)) {
                    DiyCoolAlbumActivity.start(context, template);
                    Analytics.onEvent(context, 11000157, context.getString(R.string.coolalbum_list_click));
                    return;
                } else {
                    Analytics.onEvent(context, 11000145, context.getString(R.string.diy_list_click_hot_template));
                }
                DiyMakeActivity.start(context, template, -1);
            }
        });

    }

}
