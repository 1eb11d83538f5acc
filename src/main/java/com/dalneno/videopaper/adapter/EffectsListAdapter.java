/*
 * Binds a list of EffectInfo to grid cells that show a thumbnail, a name and an optional tag
 * label, and forwards cell clicks to an OnItemClickListener. The click listener is set once per
 * holder when the holder is created. The EffectInfo tag and the texts are refreshed on every bind.
 */
package com.dalneno.videopaper.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalneno.corelib.rv.OnItemClickListener;
import com.dalneno.corelib.util.image.ImageDisplayOptions;
import com.dalneno.videopaper.R;
import com.dalneno.videopaper.activity.effects.EffectInfo;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 炫图网格：缩略图与名称。条目View的tag是它的EffectInfo，点击交给listener
 */
public class EffectsListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final List<EffectInfo> effects;
    private final OnItemClickListener listener;
    /** 是否显示炫图的标签(如"新") */
    private final boolean showTag;

    public EffectsListAdapter(List<EffectInfo> effects, OnItemClickListener listener, boolean showTag) {
        this.effects = effects;
        this.listener = listener;
        this.showTag = showTag;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_effect, parent, false);
        final RecyclerView.ViewHolder holder = new RecyclerView.ViewHolder(view) {
        };
        // Set once per holder; the position is looked up at click time, so it stays correct after
        // the holder is rebound to another row.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getAdapterPosition();
                // With a null listener, or a holder no longer in the adapter, the click does
                // nothing.
                if (listener != null && position != RecyclerView.NO_POSITION) {
                    listener.onItemClick(parent, v, position, holder.getItemViewType());
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        EffectInfo effect = effects.get(position);
        // The listener can get the clicked EffectInfo from v.getTag() instead of by position.
        holder.itemView.setTag(effect);
        ((TextView) holder.itemView.findViewById(R.id.tv_effect_name)).setText(effect.name);
        TextView tagView = (TextView) holder.itemView.findViewById(R.id.tv_effect_tag);
        if (showTag && !TextUtils.isEmpty(effect.tagText)) {
            tagView.setText(effect.tagText);
            tagView.setVisibility(View.VISIBLE);
        } else {
            // The else branch is needed because recycled cells keep the visibility left by their
            // previous item.
            tagView.setVisibility(View.GONE);
        }
        ImageLoader.getInstance().displayImage(effect.getThumbUrl(),
                (ImageView) holder.itemView.findViewById(R.id.iv_effect_thumb), ImageDisplayOptions.VIDEO_ROUNDED_OPTIONS);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return effects == null ? 0 : effects.size();
    }
}
