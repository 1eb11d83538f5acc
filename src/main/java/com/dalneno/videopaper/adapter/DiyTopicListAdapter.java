/*
 * Lists topics, each shown either as a row of up to three template thumbnails with a More button
 * or as a native ad, inside one shared item layout. Ad slots are topics of type TYPE_DALNENO_AD;
 * when getItemViewType meets one with no ad yet, it records the position and calls loadAd. loadAd
 * lets one request run at a time, fills empty slots with the returned ads, posts
 * notifyDataSetChanged, and requests again when the recorded slot stayed empty. bindTopic shows
 * the ad for filled slots, nothing for empty ones, and topic content otherwise.
 */
package com.dalneno.videopaper.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalneno.adSdk.AdSetting;
import com.dalneno.adSdk.DalnenoAd;
import com.dalneno.adSdk.OnNativeAdLoadListener;
import com.dalneno.adSdk.adPlatform.NativeAdItem;
import com.dalneno.corelib.analytics.Analytics;
import com.dalneno.corelib.app.AppContext;
import com.dalneno.corelib.util.DensityUtil;
import com.dalneno.corelib.util.IntentUtils;
import com.dalneno.corelib.util.image.ImageDisplayOptions;
import com.dalneno.videopaper.R;
import com.dalneno.videopaper.activity.DiyTemplateCommonListActivity;
import com.dalneno.videopaper.activity.DiyTemplateListActivity;
import com.dalneno.videopaper.activity.diymake.DiyMakeActivity;
import com.dalneno.videopaper.data.bean.DiyTopic;
import com.dalneno.videopaper.diy.coolalbum.DiyCoolAlbumActivity;
import com.dalneno.videopaper.diy.coolalbum.DiyCoolAlbumListActivity;
import com.dalneno.videopaper.maker.template.adapter.TemplateBean;
import com.dalneno.videopaper.widget.DiyThumbView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 专题列表适配器
 */
public class DiyTopicListAdapter extends RecyclerView.Adapter {

    private Context context;
    /**
     * True until the first ad request is made; passed to AdSetting so the ad SDK is told whether
     * this is the first load. setFirstLoad lets the owner set it again.
     */
    private boolean firstLoad;
    private DalnenoAd dalnenoAd;
    /**
     * Despite its name, holds the latest position at which getItemViewType met an unfilled ad
     * slot, overwritten on every such call; onAdLoad compares it with how far it got filling
     * slots.
     */
    private int firstAdPosition;
    /**
     * Set while an ad request is in flight; read and written only inside a lock on this adapter.
     */
    private Boolean adLoading = false;
    /**
     * The caller's list, held as passed; onAdLoad writes ads into its topic objects.
     */
    private List<DiyTopic> topics;

    public DiyTopicListAdapter(Context context, List<DiyTopic> topics) {
        this.context = context;
        this.topics = topics;
        this.firstLoad = true;
        this.dalnenoAd = new DalnenoAd();
    }

    public void setFirstLoad(boolean firstLoad) {
        this.firstLoad = firstLoad;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public TopicHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.diy_topic_list_item, parent, false);
        return new TopicHolder(view);
    }

    /**
     * Serves as a hook as well as a type query: RecyclerView asks for the type of each position it
     * lays out, so an empty ad slot coming into view starts an ad load. Every position returns
     * type 0, since one layout holds both forms.
     */
    @Override
    public int getItemViewType(int position) {
        final DiyTopic topic = topics.get(position);
        if (DiyTopic.Type.TYPE_DALNENO_AD == topic.getType() && topic.getAdItem() == null) {
            //记录尚未填充广告的广告位位置
            firstAdPosition = position;
            //加载广告
            loadAd(firstLoad);
            // Cleared after the first attempt even when loadAd returned at once because a request
            // was already running.
            firstLoad = false;
        }
        return 0;
    }

    @Override
    public int getItemCount() {
        return topics.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindTopic((TopicHolder) holder, position);
    }

    /**
     * 绑定专题视图
     *
     * @param holder   专题holder
     * @param position item索引
     */
    public void bindTopic(TopicHolder holder, final int position) {
        final DiyTopic topic = topics.get(position);
        // Ad branch: both layouts are hidden first, so a slot whose ad has not arrived shows
        // neither, and a recycled holder drops what it displayed before.
        if (DiyTopic.Type.TYPE_DALNENO_AD.getValue() == topic.getType().getValue()) {
            //DalnenoAd模式
            //部分情况该广告不显示（防止用户见到留白情况）
            holder.adLayout.setVisibility(View.GONE);
            holder.topicLayout.setVisibility(View.GONE);
            if (topic.getAdItem() != null) {
                holder.adLayout.setVisibility(View.VISIBLE);
                holder.adTitle.setText(topic.getAdItem().getTitle());
                ImageLoader.getInstance().displayImage(topic.getAdItem().getIconUrl(), holder.adImage, ImageDisplayOptions.VIDEO_UNIT_ITEM_OPTIONS);
                // 注册一个容器，用于对该ViewGroup中的View添加点击事件
                List<View> clickViews = new ArrayList<>();
                // Only the icon and title are passed as click targets, while the whole item root
                // is handed over as the ad container.
                clickViews.add(holder.adImage);
                clickViews.add(holder.adTitle);
                // Binding and the impression report after it run on every bind, including each
                // rebind after notifyDataSetChanged.
                topic.getAdItem().bindAdToView((ViewGroup) holder.itemView, clickViews);
                //广告展示曝光上报
                topic.getAdItem().recordImpression((ViewGroup) holder.itemView, null);
            }
        } else {
            //普通专题模式
            holder.adLayout.setVisibility(View.GONE);
            holder.topicLayout.setVisibility(View.VISIBLE);

            holder.titleView.setText(topic.getTitle());

            // All three thumbnails start hidden and are shown one per template below, so a topic
            // with fewer than three templates, or a recycled holder, leaves no stale cells.
            holder.thumbView1.setVisibility(View.GONE);
            holder.thumbView2.setVisibility(View.GONE);
            holder.thumbView3.setVisibility(View.GONE);

            // Type values 1, 2 and 5 open their own full lists; any other topic opens
            // DiyTemplateCommonListActivity with extra_page_type 10 and the topic id as a string
            // under extra_res_id, the keys DiyTemplateCommonAdapter.loadData reads.
            holder.moreButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switch (topic.getType().getValue()) {
                        case 1: //静态（热门专题）
                            Analytics.onEvent(context, 11000143, context.getString(R.string.diy_click_hot_static_template_more));
                            DiyTemplateListActivity.start(context, "diy_static_template");
                            break;
                        case 2: //动态（热门专题）
                            Analytics.onEvent(context, 11000143, context.getString(R.string.diy_click_hot_dynamic_template_more));
                            DiyTemplateListActivity.start(context, "diy_dynamic_template");
                            break;
                        case 5: //酷燃专辑（热门专题）
                            Analytics.onEvent(context, 11000143, context.getString(R.string.diy_click_hot_coolalbum_more));
                            DiyCoolAlbumListActivity.start(context);
                            break;
                        default://通用专题
                            Analytics.onEvent(context, 11000143, context.getString(R.string.diy_click_hot_topic_template_more));
                            Intent intent = new Intent();
                            intent.setClass(AppContext.getContext(), DiyTemplateCommonListActivity.class);
                            intent.putExtra("extra_title", topic.getTitle());
                            intent.putExtra("extra_page_type", 10);
                            intent.putExtra("extra_res_id", String.valueOf(topic.getId()));
                            IntentUtils.startActivity(AppContext.getContext(), intent);
                            break;
                    }
                }
            });

            List<TemplateBean> itemList = topic.getTemplates();
            // The More button is already wired here, so a topic with no templates still offers it
            // while all three thumbnails stay hidden.
            if (itemList == null || itemList.size() == 0) {
                return;
            }
            int itemIndex = 0;
            // Three columns after 30dp of spacing, integer division: 1080px at 3x density gives
            // (1080 - 90) / 3 = 330.
            int itemWidth = (DensityUtil.getScreenWidth(context) - DensityUtil.dip2px(context, 30.0F)) / 3;
            for (final TemplateBean item : itemList) {
                // Indexes 0, 1 and 2 pick the three holder slots; a fourth template maps to null
                // and ends the bind, so at most three are shown.
                DiyThumbView thumbView = itemIndex == 0 ? holder.thumbView1
                        : itemIndex == 1 ? holder.thumbView2
                        : itemIndex == 2 ? holder.thumbView3 : null;
                if (thumbView == null) {
                    return;
                }
                thumbView.setThumbWidth(itemWidth);
                thumbView.setVisibility(View.VISIBLE);
                thumbView.titleText.setText(item.title);
                if (item.vip) {
                    thumbView.tagText.setText(null);
                    thumbView.tagText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.diy_vip, 0, 0, 0);
                } else {
                    thumbView.tagText.setText(R.string.diy_trial);
                    thumbView.tagText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                }
                ImageLoader.getInstance().displayImage(item.thumbUrl, thumbView.thumbImage, ImageDisplayOptions.VIDEO_ROUNDED_OPTIONS);
                // Type 5 logs and opens DiyCoolAlbumActivity, then returns; every other type logs
                // its label and opens DiyMakeActivity.
                thumbView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        switch (topic.getType().getValue()) {
                            case 1: //静态
                                Analytics.onEvent(context, 11000143, context.getString(R.string.diy_click_hot_static_template));
                                break;
                            case 2: //动态
                                Analytics.onEvent(context, 11000143, context.getString(R.string.diy_click_hot_dynamic_template));
                                break;
                            case 5: //酷燃专辑
                                Analytics.onEvent(context, 11000143, context.getString(R.string.diy_click_hot_coolalbum));
                                DiyCoolAlbumActivity.start(context, item);
                                return;
                            default: //通用
                                Analytics.onEvent(context, 11000143, context.getString(R.string.diy_click_hot_topic_template));
                                break;
                        }
                        DiyMakeActivity.start(context, item, -1);
                    }
                });

                itemIndex++;
            }
        }
    }

    /**
     * 内部ViewHolder
     */
    class TopicHolder extends RecyclerView.ViewHolder {
        //专题视图
        private View rootView;              //所有item的根视图
        private View topicLayout;           //专题视图集合 id: R.id.diy_topic_layout
        private TextView titleView;         //标题               R.id.diy_topic_title_view
        private TextView moreButton;        //更多按钮           R.id.diy_topic_more_btn
        //-模板缩略图
        private DiyThumbView thumbView1;    //缩略视图1         R.id.diy_thumb_view1
        private DiyThumbView thumbView2;    //缩略视图2         R.id.diy_thumb_view2
        private DiyThumbView thumbView3;    //缩略视图3         R.id.diy_thumb_view3
        //广告视图
        private View adLayout;              //广告视图集合        R.id.diy_ad_layout
        private ImageView adImage;          //广告图标            R.id.diy_ad_iv
        private TextView adTitle;           //广告图文描述文字     R.id.diy_ad_tv
        private TextView adFlagView;        //广告标记标签         R.id.diy_ad_flag_tv

        public TopicHolder(View itemView) {
            super(itemView);
            rootView = itemView;

            // Each child is looked up once here so every bind reads fields instead of searching
            // the view tree.
            topicLayout = itemView.findViewById(R.id.diy_topic_layout);
            titleView = (TextView) itemView.findViewById(R.id.diy_topic_title_view);
            moreButton = (TextView) itemView.findViewById(R.id.diy_topic_more_btn);

            thumbView1 = (DiyThumbView) itemView.findViewById(R.id.diy_thumb_view1);
            thumbView2 = (DiyThumbView) itemView.findViewById(R.id.diy_thumb_view2);
            thumbView3 = (DiyThumbView) itemView.findViewById(R.id.diy_thumb_view3);

            adLayout = itemView.findViewById(R.id.diy_ad_layout);
            adImage = (ImageView) itemView.findViewById(R.id.diy_ad_iv);
            adTitle = (TextView) itemView.findViewById(R.id.diy_ad_tv);
            adFlagView = (TextView) itemView.findViewById(R.id.diy_ad_flag_tv);
        }
    }

    /**
     * 加载广告
     *
     * @param firstLoad 是否第一次加载
     */
    private void loadAd(final boolean firstLoad) {
        // Check and set under one lock, so a second call while a request is running returns
        // without requesting again.
        synchronized (this) {
            if (adLoading) return;
            adLoading = true;
        }
        // Requests three ads per call and passes the first-load flag through.
        AdSetting adSetting = new AdSetting.Builder("YOUR_AD_POSITION_ID")
                .setContext(AppContext.getContext())
                //是否第一次加载
                .setFeedAdIsFirstLoad(firstLoad)
                //请求广告数量
                .setFeedAdRequestAdCount(3)
                .build();

        dalnenoAd.loadNativeAd(adSetting, new OnNativeAdLoadListener() {
            @Override
            public void onAdLoadFail(String reason) {
                // Clearing the flag lets the next empty ad slot seen by getItemViewType try again.
                synchronized (DiyTopicListAdapter.this) {
                    adLoading = false;
                }
            }

            @Override
            public void onAdLoad(List list) {
                // listIndex counts ads handed out; lastIndex counts topics walked, so it ends at
                // the first slot left empty when ads run out, or at topics.size() when they do
                // not.
                int listIndex = 0;
                int lastIndex = 0;

                //将本地专题数据里的广告位置与 list 里的 广告一一对应
                for (DiyTopic topic : topics) {
                    // Ads go to empty ad-type topics in list order, one ad per slot.
                    if (topic.getType() == DiyTopic.Type.TYPE_DALNENO_AD && topic.getAdItem() == null) {
                        //避免广告数量少于广告位数量的情况
                        if (listIndex == list.size()) {
                            break;
                        }

                        topic.setAdItem((NativeAdItem) list.get(listIndex));
                        listIndex++;
                    }
                    lastIndex++;
                }

                // The flag is cleared before the follow-up loadAd below; otherwise that call would
                // see a request in flight and return.
                synchronized (DiyTopicListAdapter.this) {
                    adLoading = false;
                }

                //加载完整个广告再通知数据集变化
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        // new Handler() binds to the Looper of the thread running this callback,
                        // so that thread needs one; the notify runs after the fill loop has
                        // finished.
                        notifyDataSetChanged();
                    }
                });

                //已填充的条目未覆盖到记录的广告位时，再加载一次广告
                if (lastIndex < firstAdPosition) {
                    // Example: empty slots at positions 2, 5 and 8, one ad returned, recorded
                    // position 8; slot 2 is filled, the walk stops at 5, and 5 < 8 triggers
                    // another request with firstLoad false. When every slot is filled, lastIndex
                    // equals the list size and no request follows.
                    loadAd(false);
                }
            }
        });
    }

}
