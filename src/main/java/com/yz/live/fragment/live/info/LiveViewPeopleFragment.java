/*
 * Parses viewer-count JSON messages into CustomMsgViewNum, shows the count in a TextView, and
 * keeps the last parsed message so getLiveViewCount can return the count.
 */
package com.yz.live.fragment.live.info;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.yz.live.R;
import com.yz.live.base.BaseProjectFragment;
import com.yz.live.model.chat.CustomMsgViewNum;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 观看人数
 */

public class LiveViewPeopleFragment extends BaseProjectFragment {
    private TextView liveViewNumber;
    /**
     * The last message that was parsed; it stays null until a valid JSON object arrives.
     */
    private CustomMsgViewNum customMsgViewNum;//观看人数

    @Override
    public int setFragmentContentView() {
        return R.layout.live_view_people_fragment;
    }

    @Override
    public void onFragmentCreate() {

    }

    @Override
    public void findFragmentViewById(View contentView, Bundle savedInstanceState) {
        liveViewNumber = contentView.findViewById(R.id.liveViewNumber);
    }

    //设置观看人数
    public void setLiveViewNumber(String json) {
        // Null or empty input and text that is not a JSON object are ignored, leaving the shown
        // count and the stored message unchanged.
        if (TextUtils.isEmpty(json)) {
            return;
        }
        if (!isJson(json)){
            return;
        }
        customMsgViewNum = gson.fromJson(json, CustomMsgViewNum.class);
        if (customMsgViewNum!=null){
            liveViewNumber.setText(String.valueOf(customMsgViewNum.getView_num()));
        }
    }

    private boolean isJson(String json){
        try {
            // A JSON array or a bare value also fails here, because only a JSON object is
            // accepted.
            new JSONObject(json);
            return true;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void setFragmentListener() {

    }

    @Override
    protected boolean isTitleView() {
        return false;
    }

    @Override
    public void onFragmentActivityCreated() {

    }

    public int getLiveViewCount(){
        // Returns 0 until the first valid message has been parsed.
        return customMsgViewNum!=null?customMsgViewNum.getView_num():0;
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
