/*
 * Shows group members as avatars in a RecyclerView. Each TIMUserProfile in the list becomes a row
 * inflated from the member item layout, and its face URL is loaded into a drawee view. The list is
 * held by reference, and neither addItem nor setModels notifies, so the caller must call a notify
 * method after changing the list.
 */
package com.yz.live.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tencent.imsdk.TIMUserProfile;
import com.yz.live.R;
import com.yz.live.model.GoodsModel;

import java.util.List;

public class LiveGroupMemberAdapter extends RecyclerView.Adapter<LiveGroupMemberAdapter.ViewHolder> {

    private Context mContext;
    private List<TIMUserProfile> models;
    private ConnectCallback callback;

    public LiveGroupMemberAdapter(Context context, List<TIMUserProfile> data, ConnectCallback callback) {
        this.mContext = context;
        this.models = data;
        this.callback = callback;
    }

    /**
     * Appends to the caller's list without notifying; follow with notifyItemInserted or
     * notifyDataSetChanged.
     */
    public void addItem(TIMUserProfile data) {
        models.add(data);
    }

    public List<TIMUserProfile> getModels() {
        return models;
    }

    /**
     * The new list must not be null, because getItemCount reads its size.
     */
    public void setModels(List<TIMUserProfile> models) {
        this.models = models;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.live_group_member_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // Only the avatar is bound, so a recycled holder shows the face URL of the profile now at
        // this position.
        holder.userIcon.setImageURI(models.get(position).getFaceUrl());
    }

    @Override
    public int getItemCount() {
        return models.size();
    }

    /**
     * Caches the avatar view so that binding skips findViewById.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {

        public SimpleDraweeView userIcon; //用户头像

        public ViewHolder(View view) {
            super(view);
            userIcon = view.findViewById(R.id.userIcon);
        }
    }

    public interface ConnectCallback {
        void itemCallback(int position, GoodsModel models);
    }

    /**
     * Rounds non-negative values to the nearest pixel, for example 7dp at density 1.5 gives 11px.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

}
