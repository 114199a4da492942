/*
 * Shows a full-screen pager without a title bar, with one GuidePageFragment per entry of the
 * guideItems resource array. Each fragment receives its page position under the bundle key "0".
 * The page makes no request, so the form body and message handler are left empty.
 */
package com.yz.live.activity;

import android.content.res.TypedArray;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.yz.live.R;
import com.yz.live.base.BaseProjectFragmentActivity;
import com.yz.live.fragment.GuidePageFragment;

import okhttp3.FormBody;

/**
 * 启动引导页：每个 guideItems 一页 GuidePageFragment
 */
public class GuideActivity extends BaseProjectFragmentActivity {

    @Override
    public void setContentView() {
        setContentView(R.layout.guide_activity);
    }

    @Override
    public void findViewById() {
        TypedArray pictures = getResources().obtainTypedArray(R.array.guideItems);
        // Only the length is kept, and it is read before recycle because a recycled TypedArray
        // must not be used again. The pager's count stays fixed at this value for the life of the
        // adapter.
        final int count = pictures.length();
        pictures.recycle();
        ((ViewPager) findViewById(R.id.guideVp)).setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // FragmentPagerAdapter calls this only for a page it has not already created, and
                // it keeps that fragment afterwards, so each position is built once while the
                // pager lives.
                Bundle bundle = new Bundle();
                bundle.putInt("0", position);
                GuidePageFragment fragment = new GuidePageFragment();
                fragment.setArguments(bundle);
                return fragment;
            }

            @Override
            public int getCount() {
                return count;
            }
        });
    }

    @Override
    public void setListener() {

    }

    @Override
    public FormBody.Builder getFormBody() {
        return null;
    }

    @Override
    protected void viewHandler(Message msg, int what, String response) {

    }

    @Override
    protected boolean isTitleView() {
        return false;
    }

    @Override
    protected boolean isFullScreen() {
        return true;
    }

    @Override
    protected boolean isIntentAnimation() {
        return false;
    }
}
