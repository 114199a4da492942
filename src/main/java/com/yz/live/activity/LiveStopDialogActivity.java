/*
 * Confirmation screen shown as a full-window dialog anchored to the bottom. Confirm sets RESULT_OK
 * and finishes, while cancel finishes without setting a result, so the caller receives the default
 * cancelled code. It sends no request, so the form body is null and viewHandler ignores every
 * message.
 */
package com.yz.live.activity;

import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.yz.live.R;
import com.yz.live.base.BaseProjectFragmentActivity;

import okhttp3.FormBody;

/**
 * 提示框
 */
public class LiveStopDialogActivity extends BaseProjectFragmentActivity {

    private Button cancelBtn;
    private Button sureBtn;

    @Override
    public void setContentView() {
        setContentView(R.layout.live_stop_dialog_activity);
    }

    @Override
    public void findViewById() {
        // Clearing the decor padding and using MATCH_PARENT for both sizes lets the layout fill
        // the window. Touches outside do not close it, so only the two buttons end the screen.
        Window window = getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        final WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.BOTTOM;
        window.setAttributes(lp);
        setFinishOnTouchOutside(false);

        cancelBtn = findViewById(R.id.cancelBtn);
        sureBtn = findViewById(R.id.sureBtn);
    }

    @Override
    public void setListener() {
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishActivity();
            }
        });
        sureBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
    protected void viewHandler(Message msg, int what, String response) {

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
        return false;
    }
}
