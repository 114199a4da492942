// Stand-in for the PowerMenu library (served only on AndroidX): a PopupWindow holding a ListView
// of the item titles; a row click reaches the listener with its position and item.
package com.skydoves.powermenu;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps a ListView of the items' titles in a focusable PopupWindow styled by the builder; selected
 * rows take the selected colours, and a row click reaches the listener with its position and item.
 */
public class PowerMenu {
    private final PopupWindow popupWindow;

    private PowerMenu(final Builder b) {
        final float dp = b.context.getResources().getDisplayMetrics().density;
        ListView listView = new ListView(b.context);
        listView.setAdapter(new ArrayAdapter<PowerMenuItem>(b.context, 0, b.items) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView tv = convertView != null ? (TextView) convertView : new TextView(getContext());
                PowerMenuItem item = getItem(position);
                tv.setText(item.getTitle());
                tv.setTextSize(15);
                tv.setPadding((int) (16 * dp), (int) (14 * dp), (int) (16 * dp), (int) (14 * dp));
                tv.setTextColor(item.isSelected() ? b.selectedTextColor : b.textColor);
                tv.setBackgroundColor(item.isSelected() ? b.selectedMenuColor : Color.TRANSPARENT);
                return tv;
            }
        });
        listView.setOnItemClickListener((parent, view, position, id) -> {
            if (b.listener != null) b.listener.onItemClick(position, b.items.get(position));
        });
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(b.menuColor);
        bg.setCornerRadius(b.menuRadius);
        // A width wider than the screen (e.g. 1000 px) is held to the screen's width.
        int width = Math.min(b.width, b.context.getResources().getDisplayMetrics().widthPixels);
        popupWindow = new PopupWindow(listView, width, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(bg);
        popupWindow.setElevation(b.menuShadow);
        popupWindow.setOutsideTouchable(true);
    }

    /** Shows the menu in the middle of the anchor's window. */
    public void showAsAnchorCenter(View anchor) {
        popupWindow.showAtLocation(anchor, Gravity.CENTER, 0, 0);
    }

    public void dismiss() {
        popupWindow.dismiss();
    }

    public static class Builder {
        private final Context context;
        private final List<PowerMenuItem> items = new ArrayList<>();
        private int width = ViewGroup.LayoutParams.WRAP_CONTENT;
        private float menuRadius, menuShadow;
        private int textColor = Color.BLACK, selectedTextColor = Color.BLACK;
        private int menuColor = Color.WHITE, selectedMenuColor = Color.WHITE;
        private OnMenuItemClickListener<PowerMenuItem> listener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder addItemList(List<PowerMenuItem> list) {
            items.addAll(list);
            return this;
        }

        public Builder addItem(PowerMenuItem item) {
            items.add(item);
            return this;
        }

        public Builder setWidth(int width) {
            this.width = width;
            return this;
        }

        public Builder setMenuRadius(float radius) {
            this.menuRadius = radius;
            return this;
        }

        public Builder setMenuShadow(float shadow) {
            this.menuShadow = shadow;
            return this;
        }

        public Builder setTextColor(int color) {
            this.textColor = color;
            return this;
        }

        public Builder setSelectedTextColor(int color) {
            this.selectedTextColor = color;
            return this;
        }

        public Builder setMenuColor(int color) {
            this.menuColor = color;
            return this;
        }

        public Builder setSelectedMenuColor(int color) {
            this.selectedMenuColor = color;
            return this;
        }

        public Builder setOnMenuItemClickListener(OnMenuItemClickListener<PowerMenuItem> listener) {
            this.listener = listener;
            return this;
        }

        public PowerMenu build() {
            return new PowerMenu(this);
        }
    }
}
