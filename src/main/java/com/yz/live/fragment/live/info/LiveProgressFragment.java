/*
 * Runs the top bar of a live broadcast: host avatar, a blinking indicator with an elapsed-time
 * clock, the viewer count and a horizontal list of group members. startTiming records the start
 * moment and posts myRunnable, which reposts itself every second and renders the elapsed time.
 * stopTiming and onDestroy remove the runnable and stop the blink. setLiveViewNumber parses
 * view-count JSON into customMsgViewNum, which getLiveViewCount reads later. setGroupMemberInfo
 * fetches member profiles from Tencent IM before filling the list, and closing goes through the
 * LiveProgressCallback set by the host.
 */
package com.yz.live.fragment.live.info;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageButton;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tencent.imsdk.TIMFriendshipManager;
import com.tencent.imsdk.TIMGroupMemberInfo;
import com.tencent.imsdk.TIMUserProfile;
import com.tencent.imsdk.TIMValueCallBack;
import com.yz.live.R;
import com.yz.live.adapter.LiveGroupMemberAdapter;
import com.yz.live.base.BaseProjectFragment;
import com.yz.live.model.chat.CustomMsgViewNum;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

public class LiveProgressFragment extends BaseProjectFragment {
    private ImageButton shareBtn;
    private ImageButton mirrorChangeBtn;
    private TextView liveViewNumber;
    private View progressPointView;
    private TextView progressTime;
    private AlphaAnimation mAnimation;
    private ImageButton liveCloseBtn;
    private LiveGroupMemberAdapter liveGroupMemberAdapter;
    private RecyclerView recyclerView;
    private SimpleDraweeView userIcon;
    private LiveProgressCallback liveProgressCallback;
    private CustomMsgViewNum customMsgViewNum;
    private Handler mHandler = new Handler();
    /**
     * Formats an elapsed duration rather than a clock time. addCallbacksHandler sets its zone to
     * GMT so the millisecond difference maps straight to hours, minutes and seconds.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm:ss");

    public interface LiveProgressCallback {
        void closeLive();
    }

    //开播时间，从1970开始的毫秒
    private long startTime;
    //当前时间
    private Date curDate;
    private Date startDate;
    private long diff;

    @Override
    public int setFragmentContentView() {
        return R.layout.live_progress_fragment;
    }

    @Override
    public void findFragmentViewById(View v, Bundle savedInstanceState) {
        userIcon = v.findViewById(R.id.userIcon);
        liveViewNumber = v.findViewById(R.id.liveViewNumber);
        progressPointView = v.findViewById(R.id.progressPointView);
        progressTime = v.findViewById(R.id.progressTime);
        shareBtn = v.findViewById(R.id.shareBtn);
        mirrorChangeBtn = v.findViewById(R.id.mirrorChangeBtn);
        // The share button is shown only when both share string resources are non-empty. Otherwise
        // INVISIBLE keeps its layout space.
        if (!TextUtils.isEmpty(getContext().getResources().getString(R.string.shareWxAppId)) && !TextUtils.isEmpty(getContext().getResources().getString(R.string.shareMiniProgramId))) {
            shareBtn.setVisibility(View.VISIBLE);
        } else {
            shareBtn.setVisibility(View.INVISIBLE);
        }
        liveCloseBtn = v.findViewById(R.id.liveCloseBtn);
        recyclerView = v.findViewById(R.id.recyclerView);
    }

    @Override
    public void onFragmentCreate() {

    }

    @Override
    public void setFragmentListener() {
        shareBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != liveProgressCallback) {

                }
            }
        });
        mirrorChangeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != liveProgressCallback) {

                }
            }
        });
        liveCloseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != liveProgressCallback) {
                    liveProgressCallback.closeLive();
                }
            }
        });
    }

    @Override
    public void onFragmentActivityCreated() {
        userIcon.setImageURI(Uri.parse(spImp.getUserAvatar()));
    }

    public void startTiming() {
        alphaAnimationCode();
        // startDate must be set before myRunnable runs, because the runnable subtracts it on every
        // tick.
        startTime = System.currentTimeMillis();
        startDate = new Date(startTime);
        addCallbacksHandler();
    }

    public void stopTiming() {
        // The clock text keeps its last value, so getLiveDuration still reports the final duration
        // after stopping.
        progressPointView.clearAnimation();
        removeCallbacksHandler();
    }

    private void addCallbacksHandler() {
        dateFormat.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
        // Removing first keeps a single self-reposting chain even if startTiming is called twice.
        removeCallbacksHandler();
        mHandler.post(myRunnable);
    }

    private void removeCallbacksHandler() {
        if (null != mHandler) {
            mHandler.removeCallbacks(myRunnable);
        }
    }

    private void alphaAnimationCode() {
        // Fades the indicator from full to 20% opacity over one second and repeats until
        // clearAnimation is called.
        mAnimation = new AlphaAnimation(1.0f, 0.2f);
        mAnimation.setDuration(1000);
        mAnimation.setRepeatCount(Animation.INFINITE);
        mAnimation.setFillAfter(true);
        progressPointView.setAnimation(mAnimation);
        progressPointView.startAnimation(mAnimation);
    }

    private Runnable myRunnable = new Runnable() {
        @Override
        public void run() {
            // Rescheduling before the update keeps the chain on a one-second cadence.
            mHandler.postDelayed(myRunnable, 1000);
            curDate = new Date(System.currentTimeMillis());
            // A difference of 3,725,000 ms formats in GMT as 01:02:05.
            diff = curDate.getTime() - startDate.getTime();
            progressTime.setText(dateFormat.format(new Date(diff)));
        }
    };

    private void stopAnimation() {
        progressPointView.clearAnimation();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        stopAnimation();
        // Removing the runnable stops the handler from updating progressTime after the fragment is
        // destroyed.
        removeCallbacksHandler();
    }

    public String getLiveDuration() {
        // Before the first tick the text is empty, so the fallback "00:00:00" is returned.
        if (!TextUtils.isEmpty(progressTime.getText().toString().trim())) {
            return progressTime.getText().toString().trim();
        } else {
            return "00:00:00";
        }
    }

    public void setLiveProgressCallback(LiveProgressCallback l) {
        this.liveProgressCallback = l;
    }

    public void setLiveViewNumber(String json) {
        if (TextUtils.isEmpty(json)) {
            return;
        }
        // Empty text, or text that is not a JSON object, leaves the displayed count as it was.
        if (!isJson(json)) {
            return;
        }
        customMsgViewNum = gson.fromJson(json, CustomMsgViewNum.class);
        if (null != customMsgViewNum) {
            liveViewNumber.setText(String.valueOf(customMsgViewNum.getView_num()));
        }
    }

    private boolean isJson(String s) {
        try {
            new JSONObject(s);
        } catch (JSONException ex) {
            ex.printStackTrace();
            return false;
        }
        return true;
    }

    public int getLiveViewCount() {
        // Returns 0 until a view-count message has been parsed.
        return null != customMsgViewNum ? customMsgViewNum.getView_num() : 0;
    }

    public void setGroupMemberInfo(List<TIMGroupMemberInfo> data) {
        if (null == data) {
            return;
        }
        List<String> userList = new ArrayList<>();
        // Only user IDs are collected here. The profiles come back asynchronously from
        // getUsersProfile.
        for (TIMGroupMemberInfo timGroupMemberInfo : data) {
            userList.add(timGroupMemberInfo.getUser());
        }
        TIMFriendshipManager.getInstance().getUsersProfile(userList, true, new TIMValueCallBack<List<TIMUserProfile>>() {
            @Override
            public void onError(int code, String desc) {

            }

            @Override
            public void onSuccess(List<TIMUserProfile> timUserProfiles) {
                // The first result builds the horizontal adapter, and later results replace its
                // models in place. Errors leave the list as it is.
                if (null == liveGroupMemberAdapter) {
                    liveGroupMemberAdapter = new LiveGroupMemberAdapter(getContext(), timUserProfiles, null);
                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
                    linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                    recyclerView.setLayoutManager(linearLayoutManager);
                    recyclerView.setAdapter(liveGroupMemberAdapter);
                } else {
                    liveGroupMemberAdapter.setModels(timUserProfiles);
                    liveGroupMemberAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    protected boolean isTitleView() {
        return false;
    }

    @Override
    public String getJSONObject() throws JSONException {
        return null;
    }

    @Override
    protected boolean isIntentAnimation() {
        return true;
    }

    @Override
    public void post() {

    }

    @Override
    public void post(Object object) {

    }

}
