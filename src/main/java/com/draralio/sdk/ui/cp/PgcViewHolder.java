/*
 * Row holder that inflates a list item layout and fills its title, provider name, rounded still
 * image and duration from one MediaInfo.
 */
package com.draralio.sdk.ui.cp;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.draralio.sdk.common.util.YLMathUtil;
import com.draralio.sdk.entity.MediaInfo;
import com.draralio.sdk.ui.R;
import com.draralio.sdk.uibase.util.ImageLoader;

public class PgcViewHolder extends RecyclerView.ViewHolder{
    public ImageView still;
    public TextView title,tvName;
    private TextView duration;
    private ViewGroup layoutStill;
    public PgcViewHolder(View itemView) {
        super(itemView);
        initView();
    }

    /**
     * Factory for adapters; the view is inflated with no parent, so root layout params from the
     * XML are not applied.
     */
    public static RecyclerView.ViewHolder createViewHolder(ViewGroup parent){
        return new PgcViewHolder(View.inflate(parent.getContext(), R.layout.yl_item_cp_pgc,null));
    }

    public void initView(){
        layoutStill = (ViewGroup)itemView.findViewById(R.id.layout_content);
        still = (ImageView)itemView.findViewById(R.id.still);
        title = (TextView)itemView.findViewById(R.id.tv_ad_title);
        tvName = (TextView)itemView.findViewById(R.id.tv_ad_desc);
        duration = (TextView)itemView.findViewById(R.id.tv_duration);
    }

    public void bindData(MediaInfo mediaInfo){

        title.setText(mediaInfo.getTitle());

        String name = null;
        // A missing provider and a provider with a null name both end up as an empty name.
        if(mediaInfo.getProvider() == null){
            name ="";
        }else{
            name = mediaInfo.getProvider().getName();
        }
        tvName.setText(name == null?"":name);
        ImageLoader.loadRound(still,mediaInfo.getImage(), dip2px(still.getContext(),5),R.drawable.yl_ui_bg_video_place_holder);
        // The duration is truncated to whole seconds before formatting.
        duration.setText(YLMathUtil.secondTimeToString((int) mediaInfo.getDuration()));
    }
    public int dip2px(Context context, float dipValue){
        float m = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 rounds to the nearest pixel; at density 2.75, 5dp gives 13.75 + 0.5 = 14.25,
        // so 14px.
        return (int)(dipValue * m + 0.5f);
    }
}
