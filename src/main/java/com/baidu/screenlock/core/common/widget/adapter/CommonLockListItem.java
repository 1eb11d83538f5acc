/*
 * Wraps the child views of one grid slot and sets the title, price, badges and preview image on
 * them. The text, badge and drawable setters do nothing when their view is absent from the layout.
 * The preview loads through an AsyncImageLoader. When not scrolling, a load is started or reused,
 * and its callback finds the target ImageView by URL tag; while scrolling, only the loader's cache
 * is read. A placeholder drawable is shown until an image is available.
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
 * The item for the list
 * 
 */
public class CommonLockListItem {
    public ImageView localPreview;
    public TextView localTitle;
    public TextView localPrice;
    public ImageView lockUsing;

    /** live wallpaper */
    public ImageView mLivewallpaper;
    public ImageView mLivediypaper;

    /**
     * Set from the adapter before setImage is called; decides between starting a load and only
     * reading the cache.
     */
    private  boolean mIsScrolling = false;

    public CommonLockListItem(View view) {
        localPreview = (ImageView) view.findViewById(R.id.localPreview);
        lockUsing = (ImageView) view.findViewById(R.id.lock_using);
        mLivewallpaper = (ImageView) view.findViewById(R.id.lock_livewallpaper);
        mLivediypaper = (ImageView) view.findViewById(R.id.lock_livediypaper);
        localTitle = (TextView) view.findViewById(R.id.localTitle);
        localPrice = (TextView) view.findViewById(R.id.localPrice);

    }

    public void setDesc(CharSequence txt) {

    }

    public void setTitle(CharSequence txt) {
        if (localTitle != null) {
            localTitle.setText(txt);
        }
    }

    public void setPrice(CharSequence txt) {
        if (localPrice != null) {
            // Null, empty or whitespace-only text shows the free label instead, so "  " gives that
            // label.
            if (txt != null && !"".equals(txt.toString().trim())) {
                localPrice.setText(txt);
            } else {
                localPrice.setText(R.string.lock_s_text_for_free);
            }
        }
    }

    public void setUsing(boolean isUsing) {
        if (lockUsing != null) {
            // GONE rather than INVISIBLE, so a hidden badge takes up no layout space.
            if (isUsing) {
                lockUsing.setVisibility(View.VISIBLE);
            } else {
                lockUsing.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Set the livewallpaper
     * 
     * @param using true show livewallpaper flag,false hide the flag
     */
    public void setLiveWallPaper(boolean using) {
        if (mLivewallpaper != null) {
            if (using) {
                mLivewallpaper.setVisibility(View.VISIBLE);
            } else {
                mLivewallpaper.setVisibility(View.GONE);
            }
        }
    }


    public void setLiveDiyPaper(boolean using) {
        if (mLivediypaper != null) {
            if (using) {
                mLivediypaper.setVisibility(View.VISIBLE);
            } else {
                mLivediypaper.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Set an already loaded image
     * 
     * @param image the image
     * @param flag false can set the image, true use default
     */
    public void setImage(Drawable image, boolean flag) {
        if (localPreview != null) {
            // flag true forces the placeholder even when an image is given, and a null image also
            // gives the placeholder.
            if (image != null && !flag) {
                localPreview.setImageDrawable(image);
            } else {
                localPreview.setImageResource(R.drawable.lock_m_lcc_no_find_small);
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
    public void setImage(String url, AsyncImageLoader mAsyncImageLoader, final ListView listView) {
        // With no loader, nothing is loaded and only the placeholder is shown.
        if (mAsyncImageLoader == null) {
            localPreview.setImageResource(R.drawable.lock_m_lcc_no_find_small);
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
                            // The view is found by URL tag, not through localPreview. If this slot
                            // was rebound to another URL in the meantime, the image does not land
                            // on the wrong item; with no match nothing is set.
                            ImageView imageViewByTag = (ImageView) listView
                                    .findViewWithTag(imageUrl);
                            if (imageViewByTag != null && imageDrawable != null) {
                                imageViewByTag.setImageDrawable(imageDrawable);
                                // Fades the arriving image from 70% to full opacity over 1000 ms.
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
                    // The cache is locked while it is read. Entries are weak references, so an
                    // entry that has been cleared yields null and the placeholder is used.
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
                localPreview.setImageResource(R.drawable.lock_m_lcc_no_find_small);
            } else {
                localPreview.setImageDrawable(cacheImage);
            }
        }
    }

    public void setIsScrolling(boolean isScrolling) {
        this.mIsScrolling = isScrolling;
    }



}
