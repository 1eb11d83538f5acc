package com.dalneno.videopaper.serviceconfig.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalneno.corelib.util.IntentUtils;
import com.dalneno.corelib.util.image.ImageDisplayOptions;
import com.dalneno.videopaper.R;
import com.dalneno.videopaper.activity.CommonWebViewActivity;
import com.dalneno.videopaper.serviceconfig.bean.ServiceGroup;
import com.dalneno.videopaper.serviceconfig.bean.ServiceItem;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 测算服务卡片：分组标题（及说明）下列出带图标的服务，点击服务打开其链接
 */
public class DivinationServiceAdapter extends BaseExpandableListAdapter {

    private final Context context;
    private final List<ServiceGroup> groups;

    public DivinationServiceAdapter(Context context, List<ServiceGroup> groups) {
        this.context = context;
        this.groups = groups;
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        List<ServiceItem> items = groups.get(groupPosition).getItems();
        return items == null ? 0 : items.size();
    }

    @Override
    public ServiceGroup getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public ServiceItem getChild(int groupPosition, int childPosition) {
        return groups.get(groupPosition).getItems().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.item_divination_service_group, parent, false);
        ServiceGroup group = getGroup(groupPosition);
        ((TextView) view.findViewById(R.id.tv_divination_group_title)).setText(group.getTitle());
        TextView descView = (TextView) view.findViewById(R.id.tv_divination_group_desc);
        descView.setText(group.getDescription());
        descView.setVisibility(TextUtils.isEmpty(group.getDescription()) ? View.GONE : View.VISIBLE);
        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
                             ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.item_divination_service, parent, false);
        final ServiceItem item = getChild(groupPosition, childPosition);
        ((TextView) view.findViewById(R.id.tv_divination_service_title)).setText(item.getTitle());
        ImageLoader.getInstance().displayImage(item.getIconUrl(), (ImageView) view.findViewById(R.id.iv_divination_service_icon),
                ImageDisplayOptions.DEFAULT_OPTIONS);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(item.getLink())) {
                    Intent intent = new Intent(context, CommonWebViewActivity.class);
                    intent.putExtra("webviewstrkey", item.getLink());
                    intent.putExtra("common_title", item.getTitle());
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    IntentUtils.startActivitySafely(context, intent);
                }
            }
        });
        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
