/*
 * Bottom-sheet picker for a live-room topic. The caller passes a list of topic models in extra
 * "0", and their names fill a NumberPicker. The confirm button returns the model at the picked
 * index under extra "0" with RESULT_OK. The picker is filled only after super.onCreate, once
 * topicNp is bound, and only when the list is non-empty. Picker values run from 0 to size minus 1,
 * so each value is also a list index.
 */
package com.yz.live.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.NumberPicker;

import com.yz.live.R;
import com.yz.live.base.BaseProjectFragmentActivity;
import com.yz.live.model.LiveTopicModel;
import com.yz.live.view.MyNumberPicker;

import java.lang.reflect.Field;
import java.util.List;

import okhttp3.FormBody;

/**
 * 直播分类
 */
public class LiveTopicActivity extends BaseProjectFragmentActivity {

    private MyNumberPicker topicNp;
    private Button cancelBtn;
    private Button sureBtn;
    private String[] liveTopicNpData;

    private List<LiveTopicModel> liveTopicModels;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Unchecked cast of the serializable extra. A null or empty list leaves the picker
        // unfilled.
        liveTopicModels = (List<LiveTopicModel>) getIntent().getSerializableExtra("0");
        super.onCreate(savedInstanceState);
        if (liveTopicModels != null && liveTopicModels.size() > 0) {
            initData();
        }
    }

    @Override
    public void setContentView() {
        setContentView(R.layout.live_topic_activity);
    }

    @Override
    public void findViewById() {
        Window window = getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        final WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        // Full width but only as tall as its content, pinned to the bottom. A touch outside
        // finishes the screen with no result.
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;
        window.setAttributes(lp);
        setFinishOnTouchOutside(true);

        setTitleView("选择直播间分类");

        topicNp = findViewById(R.id.topicNp);
        setNumberPickerDividerColor(topicNp);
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
                verifyTopic();
            }
        });
    }

    private void verifyTopic() {
        Intent intent = new Intent();
        // The picker value doubles as the list index. With three topics the values are 0 to 2, and
        // value 1 returns liveTopicModels.get(1).
        intent.putExtra("0", liveTopicModels.get(topicNp.getValue()));
        setResult(RESULT_OK, intent);
        finishActivity();
    }

    private void initData() {
        // One label per topic in list order, so label i matches topic i.
        liveTopicNpData = new String[liveTopicModels.size()];
        for (int i = 0; i < liveTopicModels.size(); i++) {
            liveTopicNpData[i] = liveTopicModels.get(i).getName();
        }
        topicNp.setDisplayedValues(liveTopicNpData);
        // FOCUS_BLOCK_DESCENDANTS keeps the picker's inner text field from taking focus, so the
        // value can only be changed by scrolling.
        topicNp.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        topicNp.setMinValue(0);
        topicNp.setMaxValue(liveTopicNpData.length - 1);
    }

    /**
     * 设置NumberPicker的中间横线颜色
     */
    private void setNumberPickerDividerColor(NumberPicker picker) {
        // Reflection on NumberPicker's private fields mSelectionDivider and
        // mSelectionDividerHeight. If a field of that name is not found, its loop ends with no
        // change, and reflection errors are only printed.
        Field[] pickerFields = NumberPicker.class.getDeclaredFields();
        for (Field pf : pickerFields) {
            if (pf.getName().equals("mSelectionDivider")) {
                pf.setAccessible(true);
                try {
                    // The divider drawable is replaced with a solid colour drawable of
                    // line_color3.
                    ColorDrawable colorDrawable = new ColorDrawable(getResources().getColor(R.color.line_color3));
                    pf.set(picker, colorDrawable);
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
                break;
            }
        }
        for (Field pf : pickerFields) {
            if (pf.getName().equals("mSelectionDividerHeight")) {
                pf.setAccessible(true);
                try {
                    // Sets the divider height field to 3; the int is boxed and unboxed by
                    // Field.set into the int field.
                    pf.set(picker, 3);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
        }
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
        return true;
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
