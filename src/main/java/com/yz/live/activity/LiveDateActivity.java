/*
 * Shows a date-time picker as a bottom sheet and hands the chosen value back to the caller as an
 * activity result. onCreate reads the starting time and the isShowTagTime flag from the launching
 * intent. findViewById configures the window and passes both values to a DateTimeFragment through
 * its arguments. The public setDateTime then ends the screen, with or without a result.
 */
package com.yz.live.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.yz.live.R;
import com.yz.live.base.BaseProjectFragmentActivity;
import com.yz.live.fragment.DateTimeFragment;

import okhttp3.FormBody;

public class LiveDateActivity extends BaseProjectFragmentActivity {
    private DateTimeFragment dateTimeFragment;
    private FragmentManager fragmentManager;
    private FragmentTransaction fragmentTransaction;
    private long oldTime;
    private boolean isShowTagTime;

    @Override
    public void setContentView() {
        setContentView(R.layout.live_date_activity);
    }

    @Override
    public void findViewById() {
        // The decor padding is removed and the window is stretched to full width with content
        // height, anchored at the bottom, so the screen appears as a sheet over the previous one.
        // A touch outside the sheet closes the screen.
        Window window = getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;
        window.setAttributes(lp);
        setFinishOnTouchOutside(true);
        Bundle bundle = new Bundle();
        bundle.putString("title", "直播时间");
        bundle.putLong("time", oldTime);
        bundle.putBoolean("isShowTagTime",isShowTagTime);
        fragmentManager = getSupportFragmentManager();
        fragmentTransaction = fragmentManager.beginTransaction();
        dateTimeFragment = new DateTimeFragment();
        dateTimeFragment.setArguments(bundle);
        // replace: after a recreation the restored picker gives way to this one.
        fragmentTransaction.replace(R.id.my_main_view, dateTimeFragment);
        fragmentTransaction.commit();
    }

    @Override
    public void setListener() {

    }

    @Override
    protected boolean isTitleView() {
        return false;
    }

    @Override
    protected void viewHandler(Message msg, int what, String data) {

    }

    /**
     * An empty or null string finishes without calling setResult, so the caller receives the
     * default cancelled result. Any other value goes back under extra key "0" with RESULT_OK.
     */
    public void setDateTime(String datetime) {
        if (TextUtils.isEmpty(datetime)) {
            finishActivity();
        } else {
            Intent intent = new Intent();
            intent.putExtra("0", datetime);
            setResult(RESULT_OK, intent);
            finishActivity();
        }
    }

    @Override
    public FormBody.Builder getFormBody() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The extras are read before super.onCreate. findViewById copies oldTime and isShowTagTime
        // into the fragment arguments, so both must be set by the time it runs. A missing "time"
        // extra falls back to the current moment in milliseconds.
        Intent intent = getIntent();
        oldTime = intent.getLongExtra("time", System.currentTimeMillis());
        isShowTagTime = intent.getBooleanExtra("isShowTagTime", false);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected boolean isFullScreen() {
        return false;
    }

    @Override
    protected boolean isIntentAnimation() {
        return false;
    }
}
