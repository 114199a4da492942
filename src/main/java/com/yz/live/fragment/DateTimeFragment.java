/*
 * Fills three pickers from the fragment arguments: a day picker whose entry i is today plus i
 * days, plus two-digit hour and minute pickers, all preset to the given time. No request is sent.
 * The choice goes back to the hosting LiveDateActivity through setDateTime when either button is
 * pressed. The midnight of today, computed while the pickers are filled, is kept in today and
 * reused by onClick, so the picked day index turns back into a date from the same base.
 */
package com.yz.live.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.Button;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.yz.live.R;
import com.yz.live.activity.LiveDateActivity;
import com.yz.live.base.BaseProjectFragment;
import com.yz.live.view.MyNumberPicker;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;

/**
 * 日期时间选择：日期、时、分三个滚轮。参数 "title"、"time"（毫秒）、"isShowTagTime"（是否显示已选时间），
 * 结果以 "yyyy-MM-dd HH:mm" 交给 LiveDateActivity.setDateTime，取消时交空串。
 */
public class DateTimeFragment extends BaseProjectFragment implements View.OnClickListener {
    /**
     * 日期滚轮从今天起可选的天数。
     */
    private static final int DAYS = 365;

    /**
     * Set in onFragmentCreate by a cast, so this fragment must be hosted by a LiveDateActivity.
     */
    private LiveDateActivity activity;
    private TextView dateTimeTitle, dateTimeTag;
    private MyNumberPicker datePicker, hourPicker, minutePicker;
    private Button cancelBtn, sureBtn;
    /**
     * 今天0点，日期滚轮的第0项。
     */
    private Calendar today;

    /**
     * One pattern both shows the earlier choice in the tag line and formats the returned value.
     */
    @SuppressLint("SimpleDateFormat")
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    /**
     * Day picker labels: month and day, followed by the weekday name in the device's default
     * locale.
     */
    @SuppressLint("SimpleDateFormat")
    private SimpleDateFormat daySdf = new SimpleDateFormat("MM月dd日 EEE");

    private NumberPicker.Formatter twoDigit = new NumberPicker.Formatter() {
        @Override
        public String format(int value) {
            // For example, 7 is shown as "07", so hours and minutes always have two digits.
            return String.format("%02d", value);
        }
    };

    @Override
    public int setFragmentContentView() {
        return R.layout.date_time_fragment;
    }

    @Override
    public void onFragmentCreate() {
        activity = (LiveDateActivity) getActivity();
    }

    @Override
    public void findFragmentViewById(View view, Bundle savedInstanceState) {
        dateTimeTitle = view.findViewById(R.id.dateTimeTitle);
        dateTimeTag = view.findViewById(R.id.dateTimeTag);
        datePicker = view.findViewById(R.id.datePicker);
        hourPicker = view.findViewById(R.id.hourPicker);
        minutePicker = view.findViewById(R.id.minutePicker);
        cancelBtn = view.findViewById(R.id.cancelBtn);
        sureBtn = view.findViewById(R.id.sureBtn);
    }

    @Override
    public void setFragmentListener() {
        cancelBtn.setOnClickListener(this);
        sureBtn.setOnClickListener(this);
    }

    @Override
    public void onFragmentActivityCreated() {
        Bundle bundle = getArguments();
        // getArguments() must not be null; without "time" the pickers start at the current day,
        // hour and minute.
        long time = bundle.getLong("time", System.currentTimeMillis());
        dateTimeTitle.setText(bundle.getString("title"));
        // 已选过时间时显示原来的时间
        if (bundle.getBoolean("isShowTagTime", false)) {
            dateTimeTag.setText("已选：" + sdf.format(new Date(time)));
            dateTimeTag.setVisibility(View.VISIBLE);
        } else {
            dateTimeTag.setVisibility(View.GONE);
        }

        // Midnight of today; the day list below counts from it, and onClick reuses it.
        today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);
        String[] days = new String[DAYS];
        Calendar day = (Calendar) today.clone();
        for (int i = 0; i < DAYS; i++) {
            // Entry i is today plus i days; entry 0 reads "今天" instead of a date.
            days[i] = i == 0 ? "今天" : daySdf.format(day.getTime());
            day.add(Calendar.DAY_OF_MONTH, 1);
        }
        datePicker.setMinValue(0);
        datePicker.setMaxValue(DAYS - 1);
        datePicker.setDisplayedValues(days);
        // Turned off so the day list stops at today and at the last day instead of cycling round.
        datePicker.setWrapSelectorWheel(false);
        hourPicker.setMinValue(0);
        hourPicker.setMaxValue(23);
        hourPicker.setFormatter(twoDigit);
        minutePicker.setMinValue(0);
        minutePicker.setMaxValue(59);
        minutePicker.setFormatter(twoDigit);

        // 滚轮停在传入的时间上，早于今天的时间停在今天
        Calendar old = Calendar.getInstance();
        old.setTimeInMillis(time);
        // Subtracting today's midnight and the time's own hour and minute leaves whole days plus
        // seconds; rounding absorbs the seconds and a one-hour daylight-saving shift. E.g.
        // tomorrow at 14:30 gives 38.5 h − 14.5 h = 24 h, so index 1.
        int index = Math.round((time - today.getTimeInMillis() - old.get(Calendar.HOUR_OF_DAY) * DateUtils.HOUR_IN_MILLIS
                - old.get(Calendar.MINUTE) * DateUtils.MINUTE_IN_MILLIS) / (float) DateUtils.DAY_IN_MILLIS);
        // A time before today gives a negative index and lands on 0, and one past the last day
        // lands on 364; the hour and minute still come from the given time.
        datePicker.setValue(Math.max(0, Math.min(DAYS - 1, index)));
        hourPicker.setValue(old.get(Calendar.HOUR_OF_DAY));
        minutePicker.setValue(old.get(Calendar.MINUTE));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.cancelBtn) {
            // An empty string tells LiveDateActivity that no time was chosen.
            activity.setDateTime("");
        } else if (id == R.id.sureBtn) {
            // Cloned so today keeps its midnight for the next press; seconds and milliseconds stay
            // 0.
            Calendar calendar = (Calendar) today.clone();
            // E.g. picker value 2 with hour 9 and minute 5 gives the day after tomorrow at 09:05.
            calendar.add(Calendar.DAY_OF_MONTH, datePicker.getValue());
            calendar.set(Calendar.HOUR_OF_DAY, hourPicker.getValue());
            calendar.set(Calendar.MINUTE, minutePicker.getValue());
            activity.setDateTime(sdf.format(calendar.getTime()));
        }
    }

    @Override
    protected boolean isTitleView() {
        return false;
    }

    @Override
    protected boolean isIntentAnimation() {
        return false;
    }

    @Override
    public void post() {

    }

    @Override
    public void post(Object data) {

    }

    @Override
    public String getJSONObject() throws JSONException {
        return null;
    }
}
