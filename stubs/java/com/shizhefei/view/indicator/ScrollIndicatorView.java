// Stand-in for shizhefei ViewPagerIndicator (com.shizhefei:ViewPagerIndicator, not served here): a horizontally
// scrolling row of tabs with a bar under the selected one.
package com.shizhefei.view.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.shizhefei.view.indicator.slidebar.ScrollBar;

public class ScrollIndicatorView extends HorizontalScrollView implements Indicator {

    private final LinearLayout tabLayout;
    private IndicatorAdapter adapter;
    private ScrollBar scrollBar;
    private OnItemSelectedListener selectedListener;
    private OnTransitionListener transitionListener;
    private int current = -1;

    public ScrollIndicatorView(Context context) {
        this(context, null);
    }

    public ScrollIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        tabLayout = new LinearLayout(context);
        tabLayout.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabLayout, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setScrollBar(ScrollBar scrollBar) {
        this.scrollBar = scrollBar;
        invalidate();
    }

    @Override
    public void setAdapter(IndicatorAdapter adapter) {
        this.adapter = adapter;
        tabLayout.removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            View tab = adapter.getView(i, null, tabLayout);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setCurrentItem(position, true);
                }
            });
            tabLayout.addView(tab);
        }
        int select = current < 0 || current >= adapter.getCount() ? 0 : current;
        current = -1;
        if (adapter.getCount() > 0) setCurrentItem(select, false);
    }

    @Override
    public void setCurrentItem(int item, boolean anim) {
        if (adapter == null || item < 0 || item >= tabLayout.getChildCount() || item == current) return;
        int pre = current;
        current = item;
        for (int i = 0; i < tabLayout.getChildCount(); i++) {
            View tab = tabLayout.getChildAt(i);
            tab.setSelected(i == item);
            if (transitionListener != null) {
                // Tabs get only 1 or 0 here, at selection, whereas the library also reports
                // in-between fractions during a swipe, so gradual colour or size changes between
                // tabs do not happen in this stub.
                transitionListener.onTransition(tab, i, i == item ? 1f : 0f);
            }
        }
        View selected = tabLayout.getChildAt(item);
        int scrollX = selected.getLeft() - (getWidth() - selected.getWidth()) / 2;
        if (anim) smoothScrollTo(scrollX, 0); else scrollTo(scrollX, 0);
        invalidate();
        if (selectedListener != null) {
            selectedListener.onItemSelected(selected, item, pre);
        }
    }

    @Override
    public int getCurrentItem() {
        return current;
    }

    @Override
    public void setOnItemSelectListener(OnItemSelectedListener listener) {
        selectedListener = listener;
    }

    @Override
    public void setOnTransitionListener(OnTransitionListener listener) {
        transitionListener = listener;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (scrollBar != null && current >= 0 && current < tabLayout.getChildCount()) {
            View tab = tabLayout.getChildAt(current);
            scrollBar.draw(canvas, tab.getLeft(), tab.getTop(), tab.getRight(), tab.getBottom());
        }
    }
}
