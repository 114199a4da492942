/*
 * Backs a ListView of permission levels where several can be chosen at once. The constructor seeds
 * the selection map from each model's check flag. A row tap is only reported through
 * ConnectCallback, and the owner decides whether to call setMapModel, which flips that level's
 * membership and redraws. Each getView reads selection from the map alone, and getMap returns that
 * same map object, so edits made through it show on the next redraw.
 */
package com.yz.live.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.yz.live.R;
import com.yz.live.model.permissions.PermissionsLevelBaseModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 观看权限的等级列表（会员等级、分销商等级、经销商等级），可多选。
 */
public class LivePermissionsListAdapter extends BaseAdapter {
    private Context mContext;
    private List<PermissionsLevelBaseModel> models;
    private ConnectCallback callback;
    /**
     * Selected levels keyed by level id; its keys are the Integer ids the activity posts.
     */
    private Map<Integer, PermissionsLevelBaseModel> map = new HashMap<>();

    /**
     * Levels the server marks as checked (check 1) start selected.
     */
    public LivePermissionsListAdapter(Context context, List<PermissionsLevelBaseModel> data, ConnectCallback callback) {
        this.mContext = context;
        this.models = data;
        this.callback = callback;
        for (PermissionsLevelBaseModel model : models) {
            // A model whose check is any value other than 1 starts unselected; two models with the
            // same id leave the later one under that key.
            if (model.getCheck() == 1) {
                map.put(model.getId(), model);
            }
        }
    }

    public Map<Integer, PermissionsLevelBaseModel> getMap() {
        return map;
    }

    /**
     * Toggles the level in the selection and redraws the rows.
     */
    public void setMapModel(PermissionsLevelBaseModel model) {
        // Membership is tested by id, not by object identity, so any model instance with the same
        // id deselects the entry; e.g. with {3} selected, toggling id 3 gives {} and toggling id 5
        // gives {3, 5}.
        if (map.get(model.getId()) != null) {
            map.remove(model.getId());
        } else {
            map.put(model.getId(), model);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return models.size();
    }

    @Override
    public Object getItem(int position) {
        return models.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are plain positions, so they do not stay with a level if the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A recycled row reuses the holder stored in its tag, so findViewById runs only once per
        // inflated row.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.live_permissions_list_item, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        PermissionsLevelBaseModel model = models.get(position);
        // Colour and check mark are both reset on every bind, so a recycled row never keeps a
        // previous row's state.
        boolean selected = map.get(model.getId()) != null;
        holder.levelName.setText(model.getLevel_name());
        holder.levelName.setTextColor(mContext.getResources().getColor(selected ? R.color.btn_color : R.color.black));
        holder.levelCheck.setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
        // The click only reports the tap; the selection changes only if the owner calls
        // setMapModel.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.itemCallback(position, models.get(position));
            }
        });
        return convertView;
    }

    static class ViewHolder {
        public TextView levelName; //等级名称
        public TextView levelCheck; //选中标记

        public ViewHolder(View view) {
            levelName = view.findViewById(R.id.levelName);
            levelCheck = view.findViewById(R.id.levelCheck);
        }
    }

    /**
     * Implemented by the owner to receive taps; position is the index into the list passed to the
     * constructor.
     */
    public interface ConnectCallback {
        void itemCallback(int position, PermissionsLevelBaseModel model);
    }
}
