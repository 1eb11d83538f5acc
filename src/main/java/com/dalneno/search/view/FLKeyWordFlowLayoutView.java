/*
 * Lays children out left to right and wraps to a new row when the next child would overflow the
 * width; each row is as tall as its tallest child plus margins. onMeasure stops counting new rows
 * once maxLines breaks are used, while onLayout places every child, so rows past the cap fall
 * below the measured height. setData fills the group with keyword chips that share one click
 * listener and carry their word as a tag.
 */
package com.dalneno.search.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalneno.corelib.util.DensityUtil;
import com.dalneno.search.R;
import com.dalneno.search.model.SearchItem;

import java.util.ArrayList;
import java.util.List;

public class FLKeyWordFlowLayoutView extends ViewGroup {

    /**
     * The number of row breaks onMeasure will count; the default of 5 allows up to six measured
     * rows.
     */
    private int maxLines = 5;

    private int currentLine = 0;
    private List<List<View>> lineViews = new ArrayList<List<View>>();
    private List<Integer> lineHeights = new ArrayList<Integer>();
    /**
     * onLayout sets wrapped on any row break and does not clear it; layoutCount grows by one for
     * each child visited, GONE ones included, across all layout passes.
     */
    public boolean wrapped = false;
    public int layoutCount = 0;

    public FLKeyWordFlowLayoutView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FLKeyWordFlowLayoutView(Context context) {
        super(context);
    }

    /**
     * All three overrides return MarginLayoutParams so the casts in onMeasure and onLayout hold;
     * the RelativeLayout.LayoutParams used in setData is itself a MarginLayoutParams.
     */
    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    public void setShowLine(int showLine) {
        // Stores one less than the rows asked for, with a minimum of 1. showLine 4 gives 3 and so
        // four measured rows, while 2, 1 or 0 give 1, which still allows two rows.
        maxLines = showLine - 1 > 1 ? showLine - 1 : 1;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int sizeWidth = MeasureSpec.getSize(widthMeasureSpec);
        int sizeHeight = MeasureSpec.getSize(heightMeasureSpec);
        int modeWidth = MeasureSpec.getMode(widthMeasureSpec);
        int modeHeight = MeasureSpec.getMode(heightMeasureSpec);

        int width = 0;
        int height = 0;

        int lineWidth = 0;
        int lineHeight = 0;
        int cCount = getChildCount();
        // Reset so that each measure pass starts its row count from zero.
        currentLine = 0;
        // 遍历每个子元素
        for (int i = 0; i < cCount; i++) {
            View child = getChildAt(i);
            // 测量每一个child的宽和高
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            // 得到child的lp
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            // 当前子空间实际占据的宽度
            int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            // 当前子空间实际占据的高度
            int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;

            /**
             * 如果加入当前child，则超出最大宽度，则的到目前最大宽度给width，
             * 累计高度给height，然后开启新行
             */
            if (lineWidth + childWidth > sizeWidth) {
                // Past the cap, the overflowing child is skipped: its width and height are not
                // counted and the measured size stops growing. A first child wider than the whole
                // width opens an empty first row of height 0 and uses up one break.
                if (currentLine < maxLines) {
                    width = Math.max(width, lineWidth);// 取最大的
                    lineWidth = childWidth; // 重新开启新行，开始记录
                    currentLine++;
                    // 叠加当前高度
                    height += lineHeight;
                    // 开启记录下一行的高度
                    lineHeight = childHeight;
                }
            } else
            // 否则累加值lineWidth,lineHeight取最大高度
            {
                // For example, with a width of 300 and chips 134 wide including margins, the first
                // two fit (134, then 268); the third would reach 402 and starts a new row.
                lineWidth += childWidth;
                lineHeight = Math.max(lineHeight, childHeight);
            }
            // 如果是最后一个，则将当前记录的最大宽度和当前lineWidth做一次比较
            if (i == cCount - 1) {
                // The last child closes the open row; with no children both sizes stay 0 unless
                // the spec is EXACTLY.
                width = Math.max(width, lineWidth);
                height += lineHeight;
            }

        }

        setMeasuredDimension((modeWidth == MeasureSpec.EXACTLY) ? sizeWidth : width,
                (modeHeight == MeasureSpec.EXACTLY) ? sizeHeight : height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {

        // Rows are rebuilt on every pass from the current width and the measure pass's rows are
        // not reused, so the breaks here ignore maxLines.
        lineViews.clear();
        lineHeights.clear();

        // 当前ViewGroup的宽度
        int width = getWidth();

        int lineWidth = 0;
        int lineHeight = 0;

        // 记录当前行的view
        List<View> lineViewList = new ArrayList<View>();
        int cCount = getChildCount();

        // 遍历所有的孩子
        for (int i = 0; i < cCount; i++) {
            View child = getChildAt(i);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();

            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();

            // 如果需要换行
            if (childWidth + lp.leftMargin + lp.rightMargin + lineWidth > width) {
                // The row closes before this child is added, so the child starts the next row.
                wrapped = true;
                // 记录LineHeight
                lineHeights.add(lineHeight);
                // 记录当前行的Views
                lineViews.add(lineViewList);

                // 重置行宽
                lineWidth = 0;
                // 重置view的集合
                lineViewList = new ArrayList<View>();
            }
            lineWidth += childWidth + lp.leftMargin + lp.rightMargin;

            lineHeight = Math.max(lineHeight, childHeight + lp.topMargin + lp.bottomMargin);

            lineViewList.add(child);
        }

        // 记录最后一行
        lineHeights.add(lineHeight);
        lineViews.add(lineViewList);


        // Rows are placed top to bottom: each child goes at the running left offset plus its left
        // margin, and top advances by the row height.
        int left = 0;
        int top = 0;

        // 得到总行数
        int lineNums = lineViews.size();

        for (int i = 0; i < lineNums; i++) {
            // 每一行的所有的views
            lineViewList = lineViews.get(i);
            // 当前行的最大高度
            lineHeight = lineHeights.get(i);
            // 遍历当前行所有的View
            for (int iIndex = 0; iIndex < lineViewList.size(); iIndex++) {
                View child = lineViewList.get(iIndex);
                layoutCount++;
                // GONE children were counted toward row widths above, so they still affect where
                // rows break, but they are not placed and leave no gap.
                if (child.getVisibility() == View.GONE) {
                    continue;
                }

                MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();

                int lc = left + lp.leftMargin;
                int tc = top + lp.topMargin;
                int rc = lc + child.getMeasuredWidth();
                int bc = tc + child.getMeasuredHeight();

                child.layout(lc, tc, rc, bc);

                left += child.getMeasuredWidth() + lp.rightMargin + lp.leftMargin;
            }
            left = 0;
            top += lineHeight;
        }
    }

    /**
     * Appends one chip per item with a non-empty url and keeps existing children, so a second call
     * adds a second set. The url is both the label and the tag, so the shared listener can read
     * the word from the tapped chip.
     */
    public void setData(List<SearchItem> listItem, OnClickListener listener) {
        try {
            if (listItem != null && listItem.size() > 0) {
                for (int i = 0; i < listItem.size(); i++) {
                    SearchItem searchItem = listItem.get(i);
                    if (!TextUtils.isEmpty(searchItem.url)) {
                        LinearLayout parent = new LinearLayout(getContext());
                        parent.setOrientation(LinearLayout.HORIZONTAL);//设置线性布局的排列方式
                        parent.setBackground(getResources().getDrawable(R.drawable.fl_search_hotword_bg));
                        parent.setTag(searchItem.url);

                        TextView tv = new TextView(getContext());
                        tv.setText(searchItem.url);
                        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);//设置文本大小
                        tv.setTextColor(getContext().getResources().getColor(R.color.fl_text_dark_color));//设置文本颜色
                        parent.setGravity(Gravity.CENTER);//设置居中
                        parent.addView(tv);
                        // The hot icon and key background go only to list positions 0 and 1 when
                        // count is 1. Skipped empty-url items still use up positions, so if item 0
                        // is skipped only item 1 can get them.
                        if(i == 0 || i == 1) {
                            if(searchItem.count == 1) {
                                ImageView iconView = new ImageView(getContext());
                                iconView.setImageResource(R.drawable.fl_search_hot_tag);
                                parent.setBackground(getResources().getDrawable(R.drawable.fl_search_hotword_key_bg));
                                LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(
                                        RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                                linearParams.setMargins(DensityUtil.dip2px(getContext(), 4), 0, 0, 0);
                                iconView.setLayoutParams(linearParams);
                                parent.addView(iconView);
                            }
                        }
                        // Each chip has wrap width, a height of 30 dp, 7 dp side margins, a 14 dp
                        // top margin and 20 dp horizontal padding.
                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, DensityUtil.dip2px(getContext(), 30));
                        params.leftMargin = DensityUtil.dip2px(getContext(), 7);
                        params.rightMargin = DensityUtil.dip2px(getContext(), 7);
                        params.topMargin = DensityUtil.dip2px(getContext(), 14);
                        parent.setPadding(DensityUtil.dip2px(getContext(), 20), 0, DensityUtil.dip2px(getContext(), 20), 0);
                        parent.setLayoutParams(params);
                        parent.setOnClickListener(listener);
                        addView(parent);

                    }
                }
            }
        } catch (Exception e) {
            // Any exception, such as one from a null item, ends the loop; chips added before it
            // stay.
            e.printStackTrace();
        }
    }
}
