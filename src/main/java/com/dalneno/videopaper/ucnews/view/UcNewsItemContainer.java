/*
 * A frame layout that, when notified through PlayableItem.onAttach, reads the UcNewsItem stored as
 * its tag and reports that item's exposure URLs and JS through UcNewsApi.reportUrls; onDetach does
 * nothing. UcNewsListAdapter.bindItem stores the bound item as the tag of the view with id
 * container.
 */
package com.dalneno.videopaper.ucnews.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.FrameLayout;

import com.dalneno.videopaper.ucnews.UcNewsApi;
import com.dalneno.videopaper.ucnews.model.UcNewsItem;
import com.dalneno.videopaper.widget.gifimageview.PlayableItem;

public class UcNewsItemContainer extends FrameLayout implements PlayableItem {


    public UcNewsItemContainer(@NonNull Context context) {
        super(context);
    }

    public UcNewsItemContainer(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public UcNewsItemContainer(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onDetach() {
    }

    @Override
    public void onAttach() {
        // Any other tag, or none, skips both the log and the report.
        if (null != getTag() && getTag() instanceof UcNewsItem) {
            UcNewsItem newsItem = (UcNewsItem) getTag();
            if (null != newsItem) {
                // Logs the item title at error level under a fixed tag before reporting.
                Log.e("UcNewsItemContainer", "" + newsItem.title);

                // 上报曝光的URL和JS
                UcNewsApi.reportUrls(newsItem.exposureUrls, newsItem.exposureJs);
            }
        }
    }
}
