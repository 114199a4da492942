/*
 * Shows one page of the guide sequence: the page index comes from argument key "0" and picks a
 * drawable from the guideItems array, falling back to start_bg. Only the last page shows the
 * button, which opens LoginActivity and finishes the host. The typed array is obtained in
 * onFragmentCreate, read when views are bound, and recycled in onDestroy.
 */
package com.yz.live.fragment;

import android.content.res.TypedArray;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.yz.live.R;
import com.yz.live.activity.LoginActivity;
import com.yz.live.base.BaseProjectFragment;

import org.json.JSONException;

public class GuidePageFragment extends BaseProjectFragment {
    private int index;
    private TypedArray pictures;
    private ImageView guideIv;
    private Button guideBtn;
    @Override
    protected boolean isTitleView() {
        return false;
    }

    @Override
    public int setFragmentContentView() {
        return R.layout.guide_page_fragment;
    }

    @Override
    public void onFragmentCreate() {
        // Needs a non-null arguments bundle; a missing "0" key yields 0, the first page.
        index = getArguments().getInt("0");
        pictures = getResources().obtainTypedArray(R.array.guideItems);
    }

    @Override
    public void findFragmentViewById(View view, Bundle savedInstanceState) {
        guideIv = view.findViewById(R.id.guideIv);
        guideBtn = view.findViewById(R.id.guideBtn);
        // getResourceId returns start_bg when the entry at index is not a resource.
        guideIv.setImageResource(pictures.getResourceId(index, R.drawable.start_bg));
        // With three guide items only index 2 shows the button; every earlier page hides it.
        if(index == pictures.length()-1){
            guideBtn.setVisibility(View.VISIBLE);
        }else {
            guideBtn.setVisibility(View.GONE);
        }

    }

    @Override
    public void setFragmentListener() {

        guideBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jumpActivityAndFinish(LoginActivity.class);
            }
        });
    }

    @Override
    public void onFragmentActivityCreated() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Kept until here: the pager may build this page's view again from it.
        pictures.recycle();
    }

    @Override
    protected boolean isIntentAnimation() {
        return false;
    }

    @Override
    public void post() {

    }

    @Override
    public void post(Object o) {

    }
    @Override
    public String getJSONObject() throws JSONException {
        return null ;
    }
}
