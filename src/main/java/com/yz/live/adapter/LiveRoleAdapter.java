/*
 * Backs a single-choice RecyclerView of roles. The owner supplies the list and a callback, and a
 * tap is reported through itemCallback without changing anything here. The owner marks the choice
 * with setTagId, which rebinds every row so that rows whose id equals tagId show as chosen.
 * Because the choice is held as an id rather than a position, it stays with the same role if the
 * list order changes.
 */
package com.yz.live.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.yz.live.R;
import com.yz.live.model.LiveRoleModel;

import java.util.List;

/**
 * 角色（商城、门店、供应商、酒店）列表，单选：tagId 为选中项的 id。
 */
public class LiveRoleAdapter extends RecyclerView.Adapter<LiveRoleAdapter.ViewHolder> {
    private Context mContext;
    private List<LiveRoleModel> models;
    private ConnectCallback callback;
    /**
     * Starts at 0, so before setTagId is called a role whose id is 0 appears selected and no other
     * role does.
     */
    private int tagId;

    public LiveRoleAdapter(Context context, List<LiveRoleModel> data, ConnectCallback callback) {
        this.mContext = context;
        this.models = data;
        this.callback = callback;
    }

    /**
     * Appends without notifying; the caller redraws.
     */
    public void addItem(LiveRoleModel data) {
        models.add(data);
    }

    /**
     * Marks the row whose id matches and redraws the list.
     */
    public void setTagId(int tagId) {
        this.tagId = tagId;
        notifyDataSetChanged();
    }

    public int getTagId() {
        return tagId;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.live_role_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // Compared by id, so if several roles share the value of tagId, all of them show as
        // selected.
        boolean selected = models.get(position).getId() == tagId;
        holder.roleName.setText(models.get(position).getStore_name());
        holder.roleName.setTextColor(mContext.getResources().getColor(selected ? R.color.btn_color : R.color.black));
        holder.roleCheck.setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
        // The tap only reports the bound position and model; tagId moves only when the owner calls
        // setTagId.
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

        public TextView roleName; //名称
        public TextView roleCheck; //选中标记

        public ViewHolder(View view) {
            super(view);
            roleName = view.findViewById(R.id.roleName);
            roleCheck = view.findViewById(R.id.roleCheck);
        }
    }

    public interface ConnectCallback {
        void itemCallback(int position, LiveRoleModel liveRoleModel);
    }
}
