/*
 * Shows a list of goods as rows with thumbnail, title, price, commission and a check box, where a
 * row is checked when its goods id is a key in the selection map given through setMap. Row views
 * are reused: each inflated row keeps a ViewHolder in its tag, so later binds skip the view
 * lookups. Taps on a row or its check box go to the ConnectCallback with the position and goods
 * item. The adapter never writes to the map, so the caller updates it and then calls
 * notifyDataSetChanged to redraw the check marks.
 */
package com.yz.live.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.yz.live.R;
import com.yz.live.model.GoodsModel;

import java.util.List;
import java.util.Map;

public class LiveGoodsAdapter extends BaseAdapter {
    private Context mContext;
    private List<GoodsModel> models;
    private ConnectCallback callback;
    /**
     * Selected goods keyed by goods id; the caller's map, read on every bind to check the rows.
     */
    private Map<Integer, GoodsModel> map;

    public LiveGoodsAdapter(Context context, List<GoodsModel> data, ConnectCallback callback) {
        this.mContext = context;
        this.models = data;
        this.callback = callback;
    }

    /**
     * Appends to the same list object the constructor received and does not notify, so call
     * notifyDataSetChanged afterwards.
     */
    public void addItem(GoodsModel data) {
        models.add(data);
    }

    public List<GoodsModel> getModels() {
        return models;
    }

    /**
     * Swaps the list without notifying, so call notifyDataSetChanged afterwards; the list must not
     * be null because getCount reads its size.
     */
    public void setModels(List<GoodsModel> models) {
        this.models = models;
    }

    public void setMap(Map<Integer, GoodsModel> map) {
        this.map = map;
    }

    @Override
    public Object getItem(int position) {
        return models.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id points at a different item once the list is
        // reordered or changed.
        return position;
    }

    @Override
    @SuppressLint("SetTextI18n")
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Passing the parent with false takes layout params from the parent without attaching
            // the row, which the list view does itself.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.live_goods_item, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.goodsIv.setImageURI(models.get(position).getThumb());
        holder.goodsName.setText(models.get(position).getTitle());
        // Price and commission are shown as a currency sign followed by the raw value, so a price
        // of 9.9 shows as "¥9.9".
        holder.goodsPrice.setText("¥" + models.get(position).getPrice());
        holder.commissionTv.setText("佣金:￥" + models.get(position).getAward());
        // 选中状态：商品id在选中map里即勾选
        holder.checkBox.setChecked(map != null && map.get(models.get(position).getId()) != null);

        // The row and its check box both report the tap; the caller toggles the map and notifies.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is made anew on each bind, so a recycled row reports the position
                // it was last bound to.
                callback.itemCallback(position, models.get(position));
            }
        };
        convertView.setOnClickListener(listener);
        // A tap flips the check box on screen at once; the next bind after the caller notifies
        // sets it again from the map.
        holder.checkBox.setOnClickListener(listener);
        return convertView;
    }

    @Override
    public int getCount() {
        return models.size();
    }

    /**
     * Holds the row's child views, found once when the row is inflated.
     */
    static class ViewHolder {

        public SimpleDraweeView goodsIv; //商品图片
        public TextView goodsName; //商品名称
        public TextView goodsPrice; //商品价格
        public CheckBox checkBox;
        public TextView commissionTv;

        public ViewHolder(View view) {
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
     * Multiplies by screen density and adds 0.5 before truncating, which rounds non-negative
     * values to the nearest pixel: 7dp at density 1.5 gives 10.5 + 0.5 = 11.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

}
