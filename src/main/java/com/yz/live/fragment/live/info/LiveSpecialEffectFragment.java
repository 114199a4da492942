/*
 * Hosts the effect panels in a child container and switches between them from a RadioGroup. Each
 * radio id maps to an index. For that index, setTabSelection hides every page already created and
 * pauses the current one, then either creates the page or shows the existing one and resumes it,
 * all in one committed transaction. Pages are created lazily and kept in fields, and
 * currentFragment records the visible one so onHiddenChanged can reload beauty data when this
 * panel is shown again. The beauty change callback reaches BeautyFragment only when that page is
 * created, so setBeautyChangeCallback has to be called before index 0 is first selected.
 */
package com.yz.live.fragment.live.info;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RadioGroup;

import com.yz.live.R;
import com.yz.live.base.BaseFragment;
import com.yz.live.base.BaseProjectFragment;
import com.yz.live.fragment.live.special.BeautyFragment;
import com.yz.live.fragment.live.special.FilterFragment;

import org.json.JSONException;

/**
 * 美颜
 */
public class LiveSpecialEffectFragment extends BaseProjectFragment {
    public static final String TAG = "LiveSpecialEffectFragment";

    /**
     * Child manager, so the pages live inside this fragment's view and follow its lifecycle.
     */
    private FragmentManager fragmentManager;
    /**
     * Overwritten with a fresh transaction on every setTabSelection; a committed transaction is
     * never reused.
     */
    private FragmentTransaction fragmentTransaction;
    private RadioGroup specialEffectRg;
    private BeautyFragment beautyFragment;
    private FilterFragment filterFragment;
    private BaseFragment currentFragment;
    private BeautyFragment.ChangeCallback beautyChangeCallback;

    @Override
    public int setFragmentContentView() {
        return R.layout.live_special_effect_fragment;
    }

    @Override
    public void onFragmentCreate() {

    }

    @Override
    public void findFragmentViewById(View contentView, Bundle savedInstanceState) {
        fragmentManager = getChildFragmentManager();
        specialEffectRg = contentView.findViewById(R.id.specialEffectRg);
    }

    @Override
    public void setFragmentListener() {
        specialEffectRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Radio ids map to indices 0 to 6; an id not listed here leaves the panel
                // unchanged because the switch has no default.
                switch (checkedId){
                    case R.id.beautyRb://美颜
                        setTabSelection(0);
                        break;
                    case R.id.filterRb://滤镜
                        setTabSelection(1);
                        break;
                    case R.id.animationRb://动效
                        setTabSelection(2);
                        break;
                    case R.id.makeupRb://美妆
                        setTabSelection(3);
                        break;
                    case R.id.gestureRb://手势
                        setTabSelection(4);
                        break;
                    case R.id.backgroundRb://背景分割
                        setTabSelection(5);
                        break;
                    case R.id.greenRb://绿幕
                        setTabSelection(6);
                        break;
                }
            }
        });
    }

    @Override
    protected boolean isTitleView() {
        return false;
    }

    @Override
    public void onFragmentActivityCreated() {
        // Called directly rather than through the RadioGroup, so the beauty page is shown first
        // without any check-change event.
        setTabSelection(0);
    }

    /**
     * 根据传入的index参数来设置选中的tab页。
     *
     * @param index 每个tab页对应的下标。0表示美颜，1表示滤镜，2表示动效
     */
    private void setTabSelection(int index) {
        // 开启一个Fragment事务
        fragmentTransaction = fragmentManager.beginTransaction();
        // 先隐藏掉所有的Fragment，以防止有多个Fragment显示在界面上的情况
        hideFragment(fragmentTransaction);
        // onPause and onResume are called directly as notifications to the pages, because hiding
        // and showing through a transaction does not itself pause or resume a fragment.
        if (getCurrentFragment() != null){
            getCurrentFragment().onPause();
        }
        switch (index) {
            case 0:
                if (beautyFragment == null) {
                    // 如果BeautyFragment为空，则创建一个并添加到界面上
                    beautyFragment = new BeautyFragment();
                    // The callback is read only here; calling setBeautyChangeCallback after this
                    // does not reach the existing BeautyFragment.
                    beautyFragment.setChangeCallback(beautyChangeCallback);
                    // replace: after a recreation the pages restored without these fields go.
                    fragmentTransaction.replace(R.id.specialEffectView, beautyFragment);
                }else{
                    setCurrentFragment(beautyFragment);
                    fragmentTransaction.show(beautyFragment);
                    // onResume is sent only to a page that is already attached; a page whose add
                    // or replace has not yet executed is skipped.
                    if (beautyFragment.isAdded()){
                        beautyFragment.onResume();
                    }
                }
                setCurrentFragment(beautyFragment);
                break;
            case 1:
                if (filterFragment == null) {
                    // 如果FilterFragment为空，则创建一个并添加到界面上
                    filterFragment = new FilterFragment();
                    fragmentTransaction.add(R.id.specialEffectView, filterFragment);
                }else{
                    setCurrentFragment(filterFragment);
                    fragmentTransaction.show(filterFragment);
                    if (filterFragment.isAdded()){
                        filterFragment.onResume();
                    }
                }
                setCurrentFragment(filterFragment);
                break;
        }
        // commit is asynchronous, so the hide, show and add operations take effect after this
        // method returns.
        fragmentTransaction.commit();
    }

    /**
     * 隐藏所有的fragment
     *
     * @param transaction 用于对Fragment执行操作的事务
     */
    private void hideFragment(FragmentTransaction transaction) {
        // Only pages already created are hidden; a null field means that page was never added.
        if (beautyFragment != null) {
            transaction.hide(beautyFragment);
        }
        if (filterFragment != null) {
            transaction.hide(filterFragment);
        }
    }

    public BaseFragment getCurrentFragment() {
        return currentFragment;
    }

    public void setCurrentFragment(BaseFragment currentFragment) {
        this.currentFragment = currentFragment;
    }

    public void setBeautyChangeCallback(BeautyFragment.ChangeCallback beautyChangeCallback) {
        this.beautyChangeCallback = beautyChangeCallback;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Data is reloaded only when this panel becomes visible and the beauty page is current; if
        // the filter page is current nothing is reloaded.
        if (! hidden){
            if (currentFragment instanceof BeautyFragment){
                if (beautyFragment!=null){
                    beautyFragment.initData();
                }
            }
        }
    }

    @Override
    public void post(Object data) {

    }

    @Override
    protected boolean isIntentAnimation() {
        return true;
    }

    @Override
    public void post() {

    }

    @Override
    public String getJSONObject() throws JSONException {
        return null;
    }
}
