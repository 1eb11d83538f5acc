/*
 * Card-style variant of ServiceGroupAdapter for divination services. It keeps the base group list
 * and click handling but inflates its own group and child layouts. Groups show a title and a
 * description line; children show a title and an icon loaded by Universal Image Loader. Tapping a
 * child opens its link through openLinkOnClick.
 */
package com.dalneno.videopaper.serviceconfig.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalneno.corelib.util.image.ImageDisplayOptions;
import com.dalneno.videopaper.R;
import com.dalneno.videopaper.serviceconfig.bean.ServiceGroup;
import com.dalneno.videopaper.serviceconfig.bean.ServiceItem;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 测算服务卡片：分组标题（及说明）下列出带图标的服务，点击服务打开其链接
 */
public class DivinationServiceAdapter extends ServiceGroupAdapter {

    public DivinationServiceAdapter(Context context, List<ServiceGroup> groups) {
        super(context, groups);
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // A non-null convertView is reused without checking its type, so it is expected to be one
        // this method inflated.
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.item_divination_service_group, parent, false);
        ServiceGroup group = getGroup(groupPosition);
        ((TextView) view.findViewById(R.id.tv_divination_group_title)).setText(group.getTitle());
        TextView descView = (TextView) view.findViewById(R.id.tv_divination_group_desc);
        descView.setText(group.getDescription());
        // Visibility is set on every bind because a recycled view may still show an earlier
        // group's state; an empty or null description hides the line.
        descView.setVisibility(TextUtils.isEmpty(group.getDescription()) ? View.GONE : View.VISIBLE);
        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
                             ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.item_divination_service, parent, false);
        ServiceItem item = getChild(groupPosition, childPosition);
        ((TextView) view.findViewById(R.id.tv_divination_service_title)).setText(item.getTitle());
        ImageLoader.getInstance().displayImage(item.getIconUrl(), (ImageView) view.findViewById(R.id.iv_divination_service_icon),
                ImageDisplayOptions.DEFAULT_OPTIONS);
        // The listener is replaced on every bind, so a recycled row opens the current item's link
        // rather than the one it showed before.
        openLinkOnClick(view, item);
        return view;
    }
}
