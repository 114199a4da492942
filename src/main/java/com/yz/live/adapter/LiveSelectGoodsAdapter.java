/*
 * Lists the goods already picked in a RecyclerView, with each row showing an image, title, price
 * and commission, plus a delete button. Both row taps and delete taps are only reported through
 * ConnectCallback with the bound position. The owner then removes the row with removeItem, or
 * replaces the list with setModels and notifies. getModels returns the list the adapter draws
 * from, so the owner can read or edit it directly.
 */
package com.yz.live.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.yz.live.R;
import com.yz.live.model.GoodsModel;

import java.util.List;

/**
 * 已选商品列表，每行可删除。
 */
public class LiveSelectGoodsAdapter extends RecyclerView.Adapter<LiveSelectGoodsAdapter.ViewHolder> {
    private Context mContext;
    private List<GoodsModel> models;
    private ConnectCallback callback;

    public LiveSelectGoodsAdapter(Context context, List<GoodsModel> data, ConnectCallback callback) {
        this.mContext = context;
        this.models = data;
        this.callback = callback;
    }

    public List<GoodsModel> getModels() {
        return models;
    }

    /**
     * Swaps the list without notifying; the caller calls notifyDataSetChanged.
     */
    public void setModels(List<GoodsModel> models) {
        this.models = models;
    }

    /**
     * Removes the row and redraws every row, so the positions bound to the buttons stay right.
     */
    public void removeItem(int position) {
        // remove(int) deletes by index; a position outside 0..size-1 throws
        // IndexOutOfBoundsException.
        models.remove(position);
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.live_select_goods_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // The thumbnail string is handed to the Fresco view as an image URI, and that view does
        // the loading.
        holder.goodsIv.setImageURI(models.get(position).getThumb());
        holder.goodsName.setText(models.get(position).getTitle());
        // Price and commission are joined to their labels by plain string concatenation, so e.g. a
        // price value 12.5 renders as ¥12.5 with no rounding or padding.
        holder.goodsPrice.setText("¥" + models.get(position).getPrice());
        holder.commissionTv.setText("佣金:￥" + models.get(position).getAward());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.itemCallback(position, models.get(position));
            }
        });
        // Deletion is left to the owner; this listener only reports the position and model.
        holder.deleteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.itemDeleteCallback(position, models.get(position));
            }
        });
    }

    @Override
    public int getItemCount() {
        return models.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        public SimpleDraweeView goodsIv; //商品图片
        public TextView goodsName; //商品名称
        public TextView goodsPrice; //商品价格
        public TextView commissionTv; //佣金
        public Button deleteBtn; //删除

        public ViewHolder(View view) {
            super(view);
            goodsIv = view.findViewById(R.id.goodsIv);
            goodsName = view.findViewById(R.id.goodsName);
            goodsPrice = view.findViewById(R.id.goodsPrice);
            commissionTv = view.findViewById(R.id.commissionTv);
            deleteBtn = view.findViewById(R.id.deleteBtn);
        }
    }

    /**
     * itemCallback fires for a tap anywhere on the row, and itemDeleteCallback only for the delete
     * button.
     */
    public interface ConnectCallback {
        void itemCallback(int position, GoodsModel model);

        void itemDeleteCallback(int position, GoodsModel model);
    }
}
