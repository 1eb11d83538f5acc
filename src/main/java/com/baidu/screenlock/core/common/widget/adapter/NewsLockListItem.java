/*
 * Wraps the logo, title, time and source views of one news row and sets them. NewsListAdapter
 * makes a new instance on every bind. Its scrolling flag decides whether setLogoImage starts or
 * reuses a load through the AsyncImageLoader or only reads the loader's cache. The load callback
 * finds the target ImageView by its URL tag and fades the image in; until then a placeholder
 * drawable is shown.
 */
package com.baidu.screenlock.core.common.widget.adapter;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.nd.wallpaper.R;

import com.baidu.screenlock.core.common.manager.AsyncImageLoader;

import java.lang.ref.WeakReference;

/**
 * The item for the news list
 * 
 */
public class NewsLockListItem {
    public ImageView logoIv;
    public TextView titleTv;
    public TextView timeTv;
    public TextView fromTv;

    /**
     * Set from the adapter before setLogoImage is called; decides between starting a load and only
     * reading the cache.
     */
    private boolean mIsScrolling = false;

    public NewsLockListItem(View view) {
        logoIv = (ImageView) view.findViewById(R.id.logo);
        titleTv = (TextView) view.findViewById(R.id.title);
        fromTv = (TextView) view.findViewById(R.id.from);
        timeTv = (TextView) view.findViewById(R.id.time);

    }

    public void setTitle(CharSequence txt) {
        // Does nothing when the layout has no title view.
        if (titleTv != null) {
            titleTv.setText(txt);
        }
    }

    public void setTimeTv(CharSequence time) {
        if (timeTv != null) {
            timeTv.setText(time);
        }
    }

    public void setFromTv(CharSequence from) {
        if (fromTv != null) {
            if ("".equals(fromTv.toString().trim())) {
                // do nothing
            } else {
                fromTv.setText(from);
            }
        }
    }

    /**
     * Set an already loaded image
     * 
     * @param image the image
     * @param flag false can set the image, true use default
     */
    public void setLogoImage(Drawable image, boolean flag) {
        if (logoIv != null) {
            // flag true forces the placeholder even when an image is given, and a null image also
            // gives the placeholder.
            if (image != null && !flag) {
                logoIv.setImageDrawable(image);
            } else {
                logoIv.setImageResource(R.drawable.lock_m_lcc_no_find_small);
            }
        }
    }

    /**
     * Use for async image loader
     * 
     * @param url the url
     * @param mAsyncImageLoader asyncImageLoader
     * @param listView data listview
     */
    public void setLogoImage(String url, AsyncImageLoader mAsyncImageLoader, final ListView listView) {
        // With no loader, nothing is loaded and only the placeholder is shown.
        if (mAsyncImageLoader == null) {
            logoIv.setImageResource(R.drawable.lock_m_lcc_no_find_small);
        } else {

            // While scrolling, only an already cached image is used
            Drawable cacheImage = null;
            if (!mIsScrolling) {
                // A non-null return is shown at once below; otherwise the placeholder is shown,
                // and the image arrives only through this callback if it runs.
                cacheImage = mAsyncImageLoader.loadDrawable(url, new AsyncImageLoader.ImageCallback() {

                    @Override
                    public void imageLoaded(Drawable imageDrawable, String imageUrl) {
                        if (listView != null) {
                            // The view is found by URL tag, not through logoIv, so a row rebound
                            // to another URL in the meantime keeps its own image; with no match
                            // nothing is set.
                            ImageView imageViewByTag = (ImageView) listView.findViewWithTag(imageUrl);
                            if (imageViewByTag != null && imageDrawable != null) {
                                imageViewByTag.setImageDrawable(imageDrawable);
                                // Fades the arriving logo from 70% to full opacity over 1000 ms.
                                AlphaAnimation appear = new AlphaAnimation(0.7f, 1.0f);
                                appear.setDuration(1000);
                                imageViewByTag.startAnimation(appear);
                            }
                        }
                    }
                });
            } else {
                // check whether the image is in the cache
                synchronized (mAsyncImageLoader.imageCache) {
                    // The cache is locked while it is read; a cleared weak reference gives null
                    // and the placeholder is used.
                    final boolean isContain = mAsyncImageLoader.imageCache.containsKey(url);
                    if (isContain) {
                        WeakReference<Drawable> softReference = mAsyncImageLoader.imageCache.get(url);
                        cacheImage = softReference.get();
                        if (cacheImage == null) {
                            cacheImage = null;
                        }
                    }
                }
            }
            if (cacheImage == null) {
                logoIv.setImageResource(R.drawable.lock_m_lcc_no_find_small);
            } else {
                logoIv.setImageDrawable(cacheImage);
            }
        }
    }

    public void setIsScrolling(boolean isScrolling) {
        // Must be called before setLogoImage for that call to use the new value.
        this.mIsScrolling = isScrolling;
    }



}
