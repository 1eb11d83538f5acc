/*
 * ViewPager that shows one cropped ImageView for each banner page, accepting both BannerItem and
 * BannerData. setBannerData replaces the items and rebuilds the pages. startAutoScroll posts a
 * task that repeats itself, moving to the next page and wrapping around every SCROLL_INTERVAL ms
 * until the view is detached. A tap opens the page's link in CommonWebViewActivity and can log an
 * analytics event.
 */
package com.dalneno.videopaper.banner;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dalneno.corelib.analytics.Analytics;
import com.dalneno.corelib.util.IntentUtils;
import com.dalneno.corelib.util.image.ImageDisplayOptions;
import com.dalneno.videopaper.activity.CommonWebViewActivity;
import com.nd.hilauncherdev.framework.view.commonsliding.CommonSlidingData;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 轮播图：每页一张图片，自动每隔几秒翻到下一页，点击在应用内浏览器打开该页的地址
 */
public class BannerView extends ViewPager {

    /** 自动翻页的间隔 */
    private static final long SCROLL_INTERVAL = 4000;

    private final int itemWidth;
    private final int itemHeight;
    private final ArrayList<CommonSlidingData> items = new ArrayList<>();
    /** 点击统计id，0为不统计 */
    private int clickEvent;
    /**
     * Keeps scrollTask from being posted twice, which would move the pages at double speed.
     */
    private boolean autoScrolling = false;

    private final Runnable scrollTask = new Runnable() {
        @Override
        public void run() {
            // With 0 or 1 page nothing moves; the modulo wraps, so page 2 of 3 goes to (2 + 1) % 3
            // = 0.
            if (getAdapter() != null && getAdapter().getCount() > 1) {
                setCurrentItem((getCurrentItem() + 1) % getAdapter().getCount(), true);
            }
            // Reposts whether or not a page moved, so a later setBannerData with several pages
            // scrolls without another start call.
            postDelayed(this, SCROLL_INTERVAL);
        }
    };

    public BannerView(Context context, int width, int height) {
        super(context);
        this.itemWidth = width;
        this.itemHeight = height;
        setAdapter(new BannerAdapter());
    }

    public void setClickEvent(int clickEvent) {
        this.clickEvent = clickEvent;
    }

    /**
     * 设置轮播的各页，null为清空
     */
    public void setBannerData(ArrayList<CommonSlidingData> data) {
        // The adapter reads this same list, so its contents are replaced in place and the adapter
        // is told about it right after.
        items.clear();
        if (data != null) {
            items.addAll(data);
        }
        getAdapter().notifyDataSetChanged();
        // An empty list hides the whole banner.
        setVisibility(items.isEmpty() ? View.GONE : View.VISIBLE);
    }

    public void startAutoScroll() {
        if (!autoScrolling) {
            autoScrolling = true;
            postDelayed(scrollTask, SCROLL_INTERVAL);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the repeating task and clears the flag, so startAutoScroll works again after the
        // view is attached again.
        removeCallbacks(scrollTask);
        autoScrolling = false;
        super.onDetachedFromWindow();
    }

    /**
     * Image and link are looked up by concrete type; any other CommonSlidingData gives null, and a
     * null link makes taps do nothing.
     */
    private static String imageOf(CommonSlidingData data) {
        if (data instanceof BannerItem) {
            return ((BannerItem) data).picUrl;
        }
        return data instanceof BannerData ? ((BannerData) data).imageUrl : null;
    }

    private static String linkOf(CommonSlidingData data) {
        if (data instanceof BannerItem) {
            return ((BannerItem) data).actionUrl;
        }
        return data instanceof BannerData ? ((BannerData) data).linkUrl : null;
    }

    private void open(CommonSlidingData data) {
        String link = linkOf(data);
        if (TextUtils.isEmpty(link)) {
            return;
        }
        if (clickEvent != 0) {
            Analytics.onEvent(getContext(), clickEvent);
        }
        Intent intent = new Intent(getContext(), CommonWebViewActivity.class);
        intent.putExtra(CommonWebViewActivity.WEBVIEWSTRKEY, link);
        // Lets the activity start from a context that is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        IntentUtils.startActivity(getContext(), intent);
    }

    private class BannerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager discard and rebuild every page on
            // notifyDataSetChanged, so replaced data always shows.
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            final CommonSlidingData data = items.get(position);
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Every page uses the fixed size passed to the constructor.
            imageView.setLayoutParams(new ViewGroup.LayoutParams(itemWidth, itemHeight));
            ImageLoader.getInstance().displayImage(imageOf(data), imageView, ImageDisplayOptions.VIDEO_UNIT_ITEM_OPTIONS);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    open(data);
                }
            });
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // object is the ImageView returned by instantiateItem, which matches the identity
            // check in isViewFromObject.
            container.removeView((View) object);
        }
    }
}
