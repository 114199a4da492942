/*
 * Shows a temporary banner saying that one or more viewers are going to buy, driven by JSON chat
 * payloads. setBuyInfo parses the payload into CustomMsgBuy with the inherited gson instance,
 * writes the banner text, shows the container and restarts a ten-second CountDownTimer. When that
 * timer finishes, it hides the container again. The timer field is shared by setTime and
 * onDestroy, so at most one countdown is live and none outlives the fragment.
 */
package com.yz.live.fragment.live.info;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yz.live.R;
import com.yz.live.base.BaseProjectFragment;
import com.yz.live.model.chat.CustomMsgBuy;

import org.json.JSONException;
import org.json.JSONObject;

public class LiveBuyInfoFragment extends BaseProjectFragment {
    private RelativeLayout mainLin;
    private TextView liveBuyNumberTitle;
    private CustomMsgBuy customMsgBuy;
    private CountDownTimer countDownTimer;

    @Override
    public int setFragmentContentView() {
        return R.layout.live_buy_info_fragment;
    }

    @Override
    public void findFragmentViewById(View view, Bundle savedInstanceState) {
        liveBuyNumberTitle = view.findViewById(R.id.liveBuyNumberTitle);
        mainLin = view.findViewById(R.id.mainLin);
    }


    @Override
    public void setFragmentListener() {

    }

    @Override
    public void onFragmentActivityCreated() {

    }

    @SuppressLint("SetTextI18n")
    public void setBuyInfo(String json) {
        // Input that is empty, or that does not parse as a JSON object, leaves the banner exactly
        // as it was.
        if (TextUtils.isEmpty(String.valueOf(json))) {
            return;
        }
        if (!isJson(json)) {
            return;
        }
        customMsgBuy = gson.fromJson(json, CustomMsgBuy.class);
        if (null != customMsgBuy) {
            // With a count above one, the text shows the nickname, an ellipsis and the count:
            // nickname A with count 3 gives "A...等3人正在去买". A count of one or less gets the
            // single-person wording.
            if (customMsgBuy.getCount() > 1) {
                liveBuyNumberTitle.setText(customMsgBuy.getNickname() + "...等" + customMsgBuy.getCount() + "人正在去买");
            } else {
                liveBuyNumberTitle.setText(customMsgBuy.getNickname() + "正在去买");
            }
            mainLin.setVisibility(View.VISIBLE);
            // Each new message restarts the countdown, so the banner stays up until ten seconds
            // after the latest one.
            setTime();
        }
    }

    private void setTime() {
        // Cancelling the earlier countdown first keeps it from hiding a banner that has just been
        // refreshed.
        if (null != countDownTimer) {
            countDownTimer.cancel();
        }
        long startTime = System.currentTimeMillis();
        long endTime = startTime + 10 * 1000;//结束时间
        // The duration works out to 10,000 ms with 1,000 ms ticks. Only onFinish does anything
        // here.
        countDownTimer = new CountDownTimer(endTime - startTime, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @SuppressLint("SetTextI18n")
            @Override
            public void onFinish() {
                mainLin.setVisibility(View.GONE);
            }
        }.start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling here stops onFinish from touching the container view after the fragment is
        // destroyed.
        if (null != countDownTimer) {
            countDownTimer.cancel();
            countDownTimer = null;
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

    @Override
    public void onFragmentCreate() {

    }
}
