/*
 * Shows five beauty effects in a horizontal list, with a seek bar that edits the level of the
 * selected effect. Levels come from beautySpImp into models, and initView hands that list to a
 * SpecialEffectAdapter. Tapping an item and dragging the bar both end in setLevel, which updates
 * the bar, its label, the selected model and any ChangeCallback. findFragmentViewById must run
 * before initView or setLevel, because both use the views it binds.
 */
package com.yz.live.fragment.live.special;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.yz.live.R;
import com.yz.live.adapter.special.SpecialEffectAdapter;
import com.yz.live.base.BaseProjectFragment;
import com.yz.live.model.SpecialEffectModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class BeautyFragment extends BaseProjectFragment {
    /*平滑*/
    public static final int BEAUTY_STYLE_SMOOTH = 0;
    /*自然*/
    public static final int BEAUTY_STYLE_NATURE = 1;
    /*p图*/
    public static final int BEAUTY_STYLE_PS = 2;
    /*美白*/
    public static final int BEAUTY_WHITENESS_LEVEL = 3;
    /*红润*/
    public static final int BEAUTY_RUDDY_LEVEL = 4;

    private SeekBar seekBar;
    private TextView seekBarTv;
    private RecyclerView recyclerView;
    private SpecialEffectAdapter specialEffectAdapter;
    private SpecialEffectModel specialEffectModel;
    private List<SpecialEffectModel> models = new ArrayList<>();

    /**
     * The model and tag switch before setLevel runs, so the level lands on the tapped item and the
     * callback reports its position, not the previous one.
     */
    private SpecialEffectAdapter.ConnectCallback callback = new SpecialEffectAdapter.ConnectCallback() {
        @Override
        public void itemCallback(int position, SpecialEffectModel data) {
            specialEffectModel = data;
            specialEffectAdapter.setTag(position);
            setLevel(data.getLevel());
        }
    };

    @Override
    public void onFragmentCreate() {
        // Unlike initData, this does not clear the list first, so calling it twice would leave ten
        // items.
        models.add(new SpecialEffectModel(BEAUTY_STYLE_SMOOTH, "美颜(平滑)", R.drawable.skincare_smooth,beautySpImp.getBeautyStyleSmooth()));
        models.add(new SpecialEffectModel(BEAUTY_STYLE_NATURE, "美颜(自然)", R.drawable.skincare_nature,beautySpImp.getBeautyStyleNature()));
        models.add(new SpecialEffectModel(BEAUTY_STYLE_PS, "美颜(p图)", R.drawable.skincare_ps,beautySpImp.getBeautyStylePs()));
        models.add(new SpecialEffectModel(BEAUTY_WHITENESS_LEVEL, "美白", R.drawable.skincare_whitening,beautySpImp.getBeautyWhitenessLevel()));
        models.add(new SpecialEffectModel(BEAUTY_RUDDY_LEVEL, "红润", R.drawable.skincare_ruddy,beautySpImp.getBeautyRuddyLevel()));
    }

    @Override
    public int setFragmentContentView() {
        return R.layout.beauty_fragment;
    }

    @Override
    public void findFragmentViewById(View view, Bundle savedInstanceState) {
        seekBar = view.findViewById(R.id.seekBar);
        seekBarTv = view.findViewById(R.id.seekBarTv);
        recyclerView = view.findViewById(R.id.recyclerView);
    }

    @Override
    public void onFragmentActivityCreated() {

    }

    @Override
    public void post() {

    }

    @Override
    public void post(Object urlOrModel) {

    }

    @Override
    public String getJSONObject() throws JSONException {
        return null;
    }

    @Override
    public void setFragmentListener() {
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // This also fires for the setProgress call inside setLevel; that call repeats the
                // same value, and SeekBar notifies only when the value changes, so the loop stops
                // after one pass.
                setLevel(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    /**
     * Pushes one level to the bar, the label, the selected model and the listener. For example,
     * selecting whitening with a stored 40 moves the bar to 40, shows "40" and calls
     * changeCallback(3, 40). If there is no selected model or no listener, those steps are
     * skipped.
     */
    private void setLevel(int progress){
        seekBar.setProgress(progress);
        seekBarTv.setText(String.valueOf(progress));
        if (null != specialEffectModel) {
            specialEffectModel.setLevel(progress);
        }
        if (null != changeCallback)
            changeCallback.changeCallback(specialEffectAdapter.getTag(), progress);
    }

    @Override
    protected boolean isIntentAnimation() {
        return true;
    }

    @Override
    protected boolean isTitleView() {
        return false;
    }

    /**
     * Clearing first keeps the list at five items across repeated calls, and then the view is
     * refreshed.
     */
    public void initData(){
        models.clear();
        models.add(new SpecialEffectModel(BEAUTY_STYLE_SMOOTH, "美颜(平滑)", R.drawable.skincare_smooth,beautySpImp.getBeautyStyleSmooth()));
        models.add(new SpecialEffectModel(BEAUTY_STYLE_NATURE, "美颜(自然)", R.drawable.skincare_nature,beautySpImp.getBeautyStyleNature()));
        models.add(new SpecialEffectModel(BEAUTY_STYLE_PS, "美颜(p图)", R.drawable.skincare_ps,beautySpImp.getBeautyStylePs()));
        models.add(new SpecialEffectModel(BEAUTY_WHITENESS_LEVEL, "美白", R.drawable.skincare_whitening,beautySpImp.getBeautyWhitenessLevel()));
        models.add(new SpecialEffectModel(BEAUTY_RUDDY_LEVEL, "红润", R.drawable.skincare_ruddy,beautySpImp.getBeautyRuddyLevel()));
        initView();
    }

    public void initView(){
        // On the first call, beautySpImp.getBeautyStyle must return 0 to 4 so that get(style)
        // finds an item; that item becomes the selection.
        if(specialEffectAdapter == null){
            specialEffectAdapter = new SpecialEffectAdapter(getContext(),models,callback);
            final LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext());
            mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            recyclerView.setLayoutManager(mLayoutManager);
            recyclerView.setItemViewCacheSize(10);
            recyclerView.setAdapter(specialEffectAdapter);
            int style = beautySpImp.getBeautyStyle();
            specialEffectAdapter.setTag(style);
            specialEffectModel = specialEffectAdapter.getModels().get(style);
            setLevel(specialEffectModel.getLevel());
        }else{
            specialEffectAdapter.setModels(models);
            specialEffectAdapter.notifyDataSetChanged();
            specialEffectModel = specialEffectAdapter.getModels().get(specialEffectAdapter.getTag());
            setLevel(specialEffectModel.getLevel());
        }
    }

    /**
     * While this is null, setLevel skips the notification.
     */
    public ChangeCallback changeCallback;

    public interface ChangeCallback {
        void changeCallback(int tag, int level);
    }

    public void setChangeCallback(ChangeCallback changeCallback) {
        this.changeCallback = changeCallback;
    }
}
