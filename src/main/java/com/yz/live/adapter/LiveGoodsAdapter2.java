package com.yz.live.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.yz.live.R;
import com.yz.live.model.GoodsModel;

import java.util.List;

public class LiveGoodsAdapter2 extends RecyclerView.Adapter<LiveGoodsAdapter2.ViewHolder> {
    private Context mContext;
    /**
     * Held by reference, not copied, so edits the caller makes to this list appear here once the
     * adapter is notified.
     */
    private List<GoodsModel> models;
    private ConnectCallback callback;

    public LiveGoodsAdapter2(Context context, List<GoodsModel> data, ConnectCallback callback) {
        this.mContext = context;
        this.models = data;
        this.callback = callback;
    }

    /**
     * Only appends to the backing list; the caller must notify the adapter before the new row is
     * drawn.
     */
    public void addItem(GoodsModel data) {
        models.add(data);
    }

    public List<GoodsModel> getModels() {
        return models;
    }

    /**
     * Swaps the list without notifying, so call notifyDataSetChanged afterwards; the list must not
     * be null because getItemCount reads its size.
     */
    public void setModels(List<GoodsModel> models) {
        this.models = models;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.live_goods_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void onBindViewHolder(ViewHolder holder, final int position) {
        holder.goodsIv.setImageURI(models.get(position).getThumb());
        holder.goodsName.setText(models.get(position).getTitle());
        // Price and commission are shown as the model returns them, with only a currency sign in
        // front.
        holder.goodsPrice.setText("¥" + models.get(position).getPrice());
        holder.commissionTv.setText("佣金:￥" + models.get(position).getAward());
    }

    @Override
    public int getItemCount() {
        return models.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        public SimpleDraweeView goodsIv; //商品图片
        public TextView goodsName; //商品名称
        public TextView goodsPrice; //商品价格
        public CheckBox checkBox;
        public TextView commissionTv;

        public ViewHolder(View view) {
            super(view);
            goodsIv = view.findViewById(R.id.goodsIv);
            goodsName = view.findViewById(R.id.goodsName);
            goodsPrice = view.findViewById(R.id.goodsPrice);
            checkBox = view.findViewById(R.id.checkBox);
            commissionTv = view.findViewById(R.id.commissionTv);
        }
    }

    public interface ConnectCallback {
        void itemCallback(int position, GoodsModel models);
    }

    /**
     * Adding 0.5 before the int cast rounds to the nearest pixel: 10dp at density 2.75 gives 27.5
     * + 0.5 = 28.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

}
