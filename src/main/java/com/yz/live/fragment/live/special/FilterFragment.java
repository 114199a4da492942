/*
 * Fills filterLin with one text item per filter name. A tap recolours the chosen item and hands
 * LiveActivity's beauty manager either null or a lookup table made for that filter. createLut
 * draws the cached identity table through a ColorMatrix chosen by the filter index, so each filter
 * is one colour transform baked into a 512x512 bitmap. The items must exist before setSelected
 * runs, since it walks filterLin's children.
 */
package com.yz.live.fragment.live.special;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yz.live.R;
import com.yz.live.activity.LiveActivity;
import com.yz.live.base.BaseProjectFragment;

import org.json.JSONException;

/**
 * 滤镜：点一项即把它的颜色查找表设给直播的美颜管理器，"原图"清除滤镜。
 * 查找表为 512x512，8x8 格，每格 64x64：格序号为蓝，格内横向为红、纵向为绿。
 */
public class FilterFragment extends BaseProjectFragment {
    /**
     * 下标即滤镜编号，与 createLut 中的分支对应。
     */
    private static final String[] FILTER_NAMES = {"原图", "黑白", "怀旧", "樱红", "清凉", "鲜艳"};

    private LinearLayout filterLin;
    /**
     * 不改变颜色的查找表，第一次用到时生成。
     */
    private Bitmap lut;

    /**
     * The tag is the item's index in FILTER_NAMES, so one value picks both the highlight and the
     * createLut branch.
     */
    private View.OnClickListener filterClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int filter = (Integer) v.getTag();
            setSelected(filter);
            ((LiveActivity) getActivity()).getBeautyManager().setFilter(filter == 0 ? null : createLut(filter));
        }
    };

    @Override
    public int setFragmentContentView() {
        return R.layout.filter_fragment;
    }

    @Override
    public void onFragmentCreate() {

    }

    @Override
    public void findFragmentViewById(View view, Bundle savedInstanceState) {
        filterLin = view.findViewById(R.id.filterLin);
    }

    @Override
    public void setFragmentListener() {

    }

    @Override
    public void onFragmentActivityCreated() {
        // Each item gets its index as an Integer tag, which the click listener unboxes.
        for (int i = 0; i < FILTER_NAMES.length; i++) {
            TextView item = new TextView(getContext());
            item.setText(FILTER_NAMES[i]);
            item.setTextSize(14);
            item.setPadding(30, 30, 30, 30);
            item.setTag(i);
            item.setOnClickListener(filterClickListener);
            filterLin.addView(item);
        }
        // Index 0 is highlighted before any tap.
        setSelected(0);
    }

    /**
     * Only the child whose position equals filter gets btn_color and every other child goes white;
     * positions match indexes because items are added in FILTER_NAMES order.
     */
    private void setSelected(int filter) {
        for (int i = 0; i < filterLin.getChildCount(); i++) {
            ((TextView) filterLin.getChildAt(i)).setTextColor(getResources().getColor(i == filter ? R.color.btn_color : R.color.white));
        }
    }

    /**
     * Only the identity table is cached; every call allocates a new 512x512 result bitmap.
     */
    private Bitmap createLut(int filter) {
        if (lut == null) {
            int[] pixels = new int[512 * 512];
            for (int b = 0; b < 64; b++) {
                for (int g = 0; g < 64; g++) {
                    for (int r = 0; r < 64; r++) {
                        // Cell b sits at row b/8 and column b%8 of the grid; for b=10, g=5, r=3
                        // the index is (1*64+5)*512 + 2*64+3 = 35459. Channels scale 0..63 to
                        // 0..255 with integer division, so 63 gives 255 and 3 gives 12.
                        pixels[(b / 8 * 64 + g) * 512 + b % 8 * 64 + r] = Color.rgb(r * 255 / 63, g * 255 / 63, b * 255 / 63);
                    }
                }
            }
            lut = Bitmap.createBitmap(pixels, 512, 512, Bitmap.Config.ARGB_8888);
        }
        ColorMatrix matrix = new ColorMatrix();
        // Any index outside 1..5 leaves the matrix as identity, so the result matches the cached
        // table.
        switch (filter) {
            case 1://黑白
                matrix.setSaturation(0);
                break;
            case 2://怀旧
                // Each output channel is a weighted mix of input red, green and blue; alpha passes
                // through unchanged.
                matrix.set(new float[]{0.393f, 0.769f, 0.189f, 0, 0, 0.349f, 0.686f, 0.168f, 0, 0, 0.272f, 0.534f, 0.131f, 0, 0, 0, 0, 0, 1, 0});
                break;
            case 3://樱红
                // Per-channel gain: a red of 200 becomes 220 and a green of 200 becomes 190.
                matrix.setScale(1.1f, 0.95f, 1f, 1f);
                break;
            case 4://清凉
                matrix.setScale(0.9f, 1f, 1.15f, 1f);
                break;
            case 5://鲜艳
                matrix.setSaturation(1.5f);
                break;
        }
        Bitmap bitmap = Bitmap.createBitmap(512, 512, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(matrix));
        // Drawing through the colour filter transforms every table entry, so the table then maps
        // any input colour to its filtered colour.
        new Canvas(bitmap).drawBitmap(lut, 0, 0, paint);
        return bitmap;
    }

    @Override
    protected boolean isTitleView() {
        return false;
    }

    @Override
    protected boolean isIntentAnimation() {
        return true;
    }

    @Override
    public void post() {

    }

    @Override
    public void post(Object data) {

    }

    @Override
    public String getJSONObject() throws JSONException {
        return null;
    }
}
