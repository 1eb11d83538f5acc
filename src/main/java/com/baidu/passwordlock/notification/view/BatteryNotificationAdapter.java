/*
 * Adapts a list of AdNewsPush items to rows with a thumbnail and a title. Rows reuse views through
 * a ViewHolder. Thumbnails come from AsyncImageLoader, which either returns a drawable at once or
 * calls back later. The icon's tag holds the URL it is waiting for, so a late callback only fills
 * a row that still shows that URL. Tapping the icon, the title or the item line opens the item's
 * url in a web page.
 */
package com.baidu.passwordlock.notification.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.nd.wallpaper.R;

import com.baidu.screenlock.core.common.manager.AsyncImageLoader;
import com.baidu.screenlock.core.common.model.AdNewsPush;
import com.browser.launch.api.WebPageLauncher;
import com.browser.launch.api.WebPageRequest;

import java.util.ArrayList;

public class BatteryNotificationAdapter extends BaseAdapter {

    private Context mContext = null;
    /**
     * Items only accumulate. Nothing in this class removes them.
     */
    private ArrayList<AdNewsPush> adNewsPushList = new ArrayList<AdNewsPush>();
    private AsyncImageLoader mImageLoader = new AsyncImageLoader();
    
    public BatteryNotificationAdapter (Context context, ArrayList<AdNewsPush> data) {
        mContext = context;
        setAdapterData(data);
    }

    /**
     * Appends to the existing items rather than replacing them, and ignores null. It does not call
     * notifyDataSetChanged.
     */
    public void setAdapterData(ArrayList<AdNewsPush> data) {
        if (data != null) {
            adNewsPushList.addAll(data);
        }
    }

    @Override
    public int getCount() {
        return adNewsPushList.size();
    }

    @Override
    public Object getItem(int position) {
        return adNewsPushList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the item id.
        return position;
    }
    
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A new row is inflated only when there is no recycled view. The holder is kept in the
        // view's tag for later reuse.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.lock_l_bd_l_n_notification_adnews_listitem_layout, null);
            viewHolder.icon = (ImageView) convertView.findViewById(R.id.bd_l_n_icon);
            viewHolder.tvTitle = (TextView) convertView.findViewById(R.id.bd_l_n_title);
            viewHolder.itemline = (View) convertView.findViewById(R.id.bd_l_itemline);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder)convertView.getTag();
        }
        
        final AdNewsPush adNews = adNewsPushList.get(position);
        viewHolder.tvTitle.setText(adNews.title);
        if (!TextUtils.isEmpty(adNews.thumbnail_pic_s)) {
            // Tagging the icon with its URL lets the callback below ignore images that arrive
            // after the row has been rebound to another item.
            viewHolder.icon.setTag(adNews.thumbnail_pic_s);
            //加载图片
            Drawable drawable =  mImageLoader.loadDrawable(adNews.thumbnail_pic_s,
                new AsyncImageLoader.ImageCallback() {
                    @Override
                    public void imageLoaded(Drawable imageDrawable, String imageUrl) {
                        if (imageDrawable != null && !TextUtils.isEmpty(imageUrl) ) {
                            if (imageUrl.equals(viewHolder.icon.getTag())) {
                                //对应下载完成则显示打入的推送图片,过滤其他情况
                                viewHolder.icon.setImageDrawable(imageDrawable);
                            }
                        }
                    }
                });
            // A non-null return is shown at once. Otherwise the default icon stays until the
            // callback delivers the image.
            if(drawable != null) {
                viewHolder.icon.setImageDrawable(drawable);
            }else{//如果目前没有下载下来，暂时显示默认icon
                viewHolder.icon.setImageResource(R.drawable.lock_m_icon_app_default);
            }
        } else {
            viewHolder.icon.setImageResource(R.drawable.lock_m_icon_app_default);
        }
        
        // Listeners are set again on every bind, so they capture this position's adNews rather
        // than the one the recycled row last showed.
        viewHolder.icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openUrl(adNews.url);
            }
        });
        viewHolder.tvTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openUrl(adNews.url);
            }
        });
        viewHolder.itemline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openUrl(adNews.url);
            }
        });
        return convertView;
    }
    
    private static class ViewHolder {
        ImageView icon;
        TextView tvTitle;
        View itemline;
    }
    
    private void openUrl(String pushUrl) {
        WebPageRequest mBean = new WebPageRequest(1);
        mBean.url = pushUrl;
        WebPageLauncher.open(mContext, mBean);
    }
}
