/*
 * Gives every project fragment a shared beauty preferences helper, fetched before the base
 * fragment's own creation runs.
 */
package com.yz.live.base;

import android.os.Bundle;

import com.yz.live.sp.beauty.BeautySpImp;

public abstract class BaseProjectFragment extends BaseFragment {

    protected BeautySpImp beautySpImp;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        beautySpImp = BeautySpImp.getInstance(getContext());
        super.onCreate(savedInstanceState);
    }
}
