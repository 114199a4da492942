/*
 * Shows the length and viewer count of a finished broadcast, both read from intent extras in
 * findViewById. The confirm button then hands RESULT_OK back to the starting activity and closes
 * this one. setListener expects sureBtn to have been found first.
 */
package com.yz.live.activity;

import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.yz.live.R;
import com.yz.live.base.BaseProjectFragmentActivity;

import okhttp3.FormBody;

/**
 * 直播结束：显示直播时长（extra "0"）和观看人数（extra "1"）。确定返回 RESULT_OK，LiveActivity 收到后结束。
 */
public class LiveCompleteActivity extends BaseProjectFragmentActivity {

    private TextView liveDurationTv;
    private TextView liveViewCountTv;
    private Button sureBtn;

    @Override
    public void setContentView() {
        setContentView(R.layout.live_complete_activity);
    }

    @Override
    public void findViewById() {
        liveDurationTv = findViewById(R.id.liveDurationTv);
        liveViewCountTv = findViewById(R.id.liveViewCountTv);
        sureBtn = findViewById(R.id.sureBtn);

        liveDurationTv.setText(getIntent().getStringExtra("0"));
        // A missing count extra shows as 0. The int is turned into a string because setText with a
        // bare int would be taken as a string resource id.
        liveViewCountTv.setText(String.valueOf(getIntent().getIntExtra("1", 0)));
    }

    @Override
    public void setListener() {
        sureBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The result is set before finishing so that it is delivered with the close.
                // Leaving by the back key skips this line.
                setResult(RESULT_OK);
                finishActivity();
            }
        });
    }

    @Override
    public FormBody.Builder getFormBody() {
        return null;
    }

    @Override
    protected void viewHandler(Message msg, int what, String result) {

    }

    @Override
    protected boolean isTitleView() {
        return false;
    }

    @Override
    protected boolean isFullScreen() {
        return false;
    }

    @Override
    protected boolean isIntentAnimation() {
        return true;
    }
}
