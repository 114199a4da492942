/*
 * Lists first-level categories for a picker, one row per model. The row at position tag is drawn
 * white with the theme text color. Clicks go to the callback, and the adapter leaves tag alone
 * until the owner passes the chosen position to setTag. The list is fixed at construction because
 * there is no setter for it.
 */
package com.yz.live.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.yz.live.R;
import com.yz.live.model.CategoryModel;

import java.util.List;

/**
 * 选择分类：一级分类列表，tag 为选中行的位置（-1 为未选）。
 */
public class CategorySelectByGoodsListAdapter extends BaseAdapter {
    private Context mContext;
    private List<CategoryModel> models;
    private ConnectCallback callback;
    /**
     * Starts at -1, which is never a valid position, so the list first appears with nothing
     * chosen.
     */
    private int tag = -1;

    public CategorySelectByGoodsListAdapter(Context context, List<CategoryModel> data, ConnectCallback callback) {
        this.mContext = context;
        this.models = data;
        this.callback = callback;
    }

    /**
     * Marks the row at this position as picked and redraws the list.
     */
    public void setTag(int tag) {
        this.tag = tag;
        // Redrawing every row is needed because the old and new highlighted rows both change.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list from the constructor would fail here, and an empty one shows nothing.
        return models.size();
    }

    @Override
    public Object getItem(int position) {
        return models.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A reused row still carries the colors of its last position. The white or gray background
        // and the text color below are therefore both set on each bind.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.category_select_item, parent, false);
        }
        TextView categoryName = convertView.findViewById(R.id.categoryName);
        categoryName.setText(models.get(position).getName());
        // 选中行白底主题色字，其余灰底黑字
        convertView.setBackgroundResource(position == tag ? R.color.white : R.color.app_bg_color_5);
        categoryName.setTextColor(mContext.getResources().getColor(position == tag ? R.color.btn_color : R.color.black));
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the bound position and its model, for example position 2 with the third
                // category. The callback decides whether to call setTag.
                callback.itemCallback(position, models.get(position));
            }
        });
        return convertView;
    }

    public interface ConnectCallback {
        void itemCallback(int tag, CategoryModel categoryModel);
    }
}
