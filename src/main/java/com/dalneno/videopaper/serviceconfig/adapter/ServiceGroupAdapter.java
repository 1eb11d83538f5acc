/*
 * Expandable-list adapter over a list of ServiceGroup, each holding ServiceItem children. Counts
 * and lookups read the groups list directly, and the default group and child views are TextViews
 * built in code with 12dp padding. Each child view gets a click listener from openLinkOnClick that
 * opens CommonWebViewActivity on the item's link. DivinationServiceAdapter reuses the list
 * handling and this helper with its own layouts.
 */
package com.dalneno.videopaper.serviceconfig.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.dalneno.corelib.util.IntentUtils;
import com.dalneno.videopaper.activity.CommonWebViewActivity;
import com.dalneno.videopaper.serviceconfig.bean.ServiceGroup;
import com.dalneno.videopaper.serviceconfig.bean.ServiceItem;

import java.util.List;

/**
 * 全部服务：分组标题下列出该组的服务，点击服务打开其链接
 */
public class ServiceGroupAdapter extends BaseExpandableListAdapter {

    /**
     * Protected so subclasses can inflate views and start activities with it.
     */
    protected final Context context;
    /**
     * Kept as the passed reference, not copied.
     */
    private final List<ServiceGroup> groups;

    public ServiceGroupAdapter(Context context, List<ServiceGroup> groups) {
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
        // A group whose items are null counts as zero children instead of throwing.
        return items == null ? 0 : items.size();
    }

    @Override
    public ServiceGroup getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public ServiceItem getChild(int groupPosition, int childPosition) {
        // There is no null check here; the list only asks for child positions below
        // getChildrenCount, which is zero when items is null.
        return groups.get(groupPosition).getItems().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions, which matches hasStableIds returning false.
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
        // convertView is reused only when it is a TextView; otherwise a new 17sp black view is
        // made.
        TextView view = convertView instanceof TextView ? (TextView) convertView : newTextView(17, Color.BLACK);
        view.setText(getGroup(groupPosition).getTitle());
        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
                             ViewGroup parent) {
        // Children use 15sp dark gray text, and the same TextView reuse rule applies.
        TextView view = convertView instanceof TextView ? (TextView) convertView : newTextView(15, Color.DKGRAY);
        ServiceItem item = getChild(groupPosition, childPosition);
        view.setText(item.getTitle());
        openLinkOnClick(view, item);
        return view;
    }

    /**
     * 点击服务打开其链接
     */
    protected void openLinkOnClick(View view, final ServiceItem item) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null or empty link makes the tap do nothing.
                if (!TextUtils.isEmpty(item.getLink())) {
                    Intent intent = new Intent(context, CommonWebViewActivity.class);
                    intent.putExtra("webviewstrkey", item.getLink());
                    intent.putExtra("common_title", item.getTitle());
                    // NEW_TASK is needed because context may not be an Activity, and starting an
                    // activity from a non-Activity context requires this flag.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    IntentUtils.startActivitySafely(context, intent);
                }
            }
        });
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    private TextView newTextView(int textSizeSp, int color) {
        TextView view = new TextView(context);
        // 12dp is converted to pixels by screen density; at density 2.0 it becomes 24px.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                context.getResources().getDisplayMetrics());
        view.setPadding(padding, padding, padding, padding);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp);
        view.setTextColor(color);
        return view;
    }
}
