package video.plugin.felink.com.lib_core_extend.widget;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A TabLayout whose tabs are added by title. setupWithViewPager keeps those tabs (the plain
 * TabLayout would rebuild them from the adapter) and only makes a tab click turn the pager;
 * callers follow page changes with a TabLayoutOnPageChangeListener on getTabLayout().
 */
public class EnhanceTabLayout extends FrameLayout {

    private TabLayout tabLayout;
    private TabLayout.OnTabSelectedListener pagerListener;

    public EnhanceTabLayout(Context context) {
        this(context, null);
    }

    public EnhanceTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        tabLayout = new TabLayout(context);
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        addView(tabLayout, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    public TabLayout getTabLayout() {
        return tabLayout;
    }

    public void addTab(String title) {
        tabLayout.addTab(tabLayout.newTab().setText(title));
    }

    public void removeAllTabs() {
        tabLayout.removeAllTabs();
    }

    public void setupWithViewPager(ViewPager viewPager) {
        if (pagerListener != null) {
            tabLayout.removeOnTabSelectedListener(pagerListener);
        }
        pagerListener = new TabLayout.ViewPagerOnTabSelectedListener(viewPager);
        tabLayout.addOnTabSelectedListener(pagerListener);
    }

    public void selectTab(int position) {
        TabLayout.Tab tab = tabLayout.getTabAt(position);
        if (tab != null) {
            tab.select();
        }
    }
}
