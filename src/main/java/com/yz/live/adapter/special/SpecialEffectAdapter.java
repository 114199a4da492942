/*
 * Backs a single-choice RecyclerView of beauty effects, each row showing an icon taken from a
 * resource id and a name. The chosen effect is the row whose position equals tag. Taps are only
 * reported through ConnectCallback, and the owner calls setTag to move the highlight, which
 * rebinds every row.
 */
package com.yz.live.adapter.special;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.yz.live.R;
import com.yz.live.model.SpecialEffectModel;

import java.util.List;

/**
 * 美颜效果列表，单选：tag 为选中项的位置。
 */
public class SpecialEffectAdapter extends RecyclerView.Adapter<SpecialEffectAdapter.ViewHolder> {
    private Context mContext;
    private List<SpecialEffectModel> models;
    private ConnectCallback callback;
    /**
     * Starts at 0, so the first effect shows as selected until setTag is called; a value outside
     * 0..size-1 leaves every row unselected.
     */
    private int tag;

    public SpecialEffectAdapter(Context context, List<SpecialEffectModel> data, ConnectCallback callback) {
        this.mContext = context;
        this.models = data;
        this.callback = callback;
    }

    public List<SpecialEffectModel> getModels() {
        return models;
    }

    /**
     * Swaps the list without notifying; the caller calls notifyDataSetChanged.
     */
    public void setModels(List<SpecialEffectModel> models) {
        // Because the selection is a position, swapping the list keeps tag pointing at the same
        // index in the new list.
        this.models = models;
    }

    /**
     * Marks the effect at this position and redraws the list.
     */
    public void setTag(int tag) {
        this.tag = tag;
        notifyDataSetChanged();
    }

    public int getTag() {
        return tag;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.special_effect_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        boolean selected = position == tag;
        // getIcon is used as a drawable resource id, not as a URL or file path.
        holder.effectIcon.setImageResource(models.get(position).getIcon());
        // Unselected effects are dimmed to 60% opacity and the selected one is drawn fully opaque;
        // both values are set on each bind, so recycled rows never keep an old alpha.
        holder.effectIcon.setAlpha(selected ? 1f : 0.6f);
        holder.effectName.setText(models.get(position).getName());
        holder.effectName.setTextColor(mContext.getResources().getColor(selected ? R.color.btn_color : R.color.white));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.itemCallback(position, models.get(position));
            }
        });
    }

    @Override
    public int getItemCount() {
        return models.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        public ImageView effectIcon; //效果图标
        public TextView effectName; //效果名称

        public ViewHolder(View view) {
            super(view);
            effectIcon = view.findViewById(R.id.effectIcon);
            effectName = view.findViewById(R.id.effectName);
        }
    }

    public interface ConnectCallback {
        void itemCallback(int position, SpecialEffectModel data);
    }
}
