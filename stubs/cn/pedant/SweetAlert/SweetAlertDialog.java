// Stand-in for the SweetAlert dialog library (no served build has DismissCallback): a Dialog whose
// views are built in code (a type icon or progress wheel, title, content, cancel and confirm
// buttons). A button with no listener dismisses the dialog.
package cn.pedant.SweetAlert;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class SweetAlertDialog extends android.app.Dialog implements View.OnClickListener {
    public static final int NORMAL_TYPE = 0;
    public static final int WARNING_TYPE = 3;
    public static final int PROGRESS_TYPE = 5;

    private final float dp;
    private final TextView iconText, titleText, contentText;
    private final ProgressBar progressBar;
    private final Button cancelButton, confirmButton;
    private OnSweetClickListener cancelListener, confirmListener;
    private DismissCallback dismissCallback;

    public SweetAlertDialog(Context context) {
        this(context, NORMAL_TYPE);
    }

    public SweetAlertDialog(Context context, int alertType) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        dp = context.getResources().getDisplayMetrics().density;
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        root.setPadding((int) (20 * dp), (int) (20 * dp), (int) (20 * dp), (int) (20 * dp));
        root.setMinimumWidth((int) (280 * dp));
        root.setBackground(shape(Color.WHITE));
        iconText = addText(root, 40, 0xFFF8BB86);
        iconText.setText("!");
        progressBar = new ProgressBar(context);
        root.addView(progressBar);
        titleText = addText(root, 19, 0xFF575757);
        contentText = addText(root, 15, 0xFF797979);
        LinearLayout buttons = new LinearLayout(context);
        buttons.setGravity(Gravity.CENTER);
        buttons.setPadding(0, (int) (16 * dp), 0, 0);
        root.addView(buttons);
        cancelButton = addButton(buttons, "取消", 0xFFD0D0D0);
        confirmButton = addButton(buttons, "确定", 0xFF8CD4F5);
        setContentView(root);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setTitleText(null);
        setContentText(null);
        showCancelButton(false);
        changeAlertType(alertType);
    }

    private GradientDrawable shape(int color) {
        GradientDrawable d = new GradientDrawable();
        d.setColor(color);
        d.setCornerRadius(6 * dp);
        return d;
    }

    private TextView addText(LinearLayout parent, int sp, int color) {
        TextView tv = new TextView(getContext());
        tv.setTextSize(sp);
        tv.setTextColor(color);
        tv.setGravity(Gravity.CENTER);
        tv.setPadding(0, (int) (6 * dp), 0, (int) (6 * dp));
        parent.addView(tv);
        return tv;
    }

    private Button addButton(LinearLayout parent, String text, int color) {
        Button b = new Button(getContext());
        b.setText(text);
        b.setTextColor(Color.WHITE);
        b.setBackground(shape(color));
        b.setOnClickListener(this);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams((int) (100 * dp), (int) (44 * dp));
        lp.setMargins((int) (8 * dp), 0, (int) (8 * dp), 0);
        parent.addView(b, lp);
        return b;
    }

    /** NORMAL_TYPE: texts only; WARNING_TYPE: a "!" sign above; PROGRESS_TYPE: a progress wheel, no confirm button. */
    public SweetAlertDialog changeAlertType(int alertType) {
        iconText.setVisibility(alertType == WARNING_TYPE ? View.VISIBLE : View.GONE);
        progressBar.setVisibility(alertType == PROGRESS_TYPE ? View.VISIBLE : View.GONE);
        confirmButton.setVisibility(alertType == PROGRESS_TYPE ? View.GONE : View.VISIBLE);
        return this;
    }

    public SweetAlertDialog setTitleText(String text) {
        titleText.setText(text);
        titleText.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        return this;
    }

    public SweetAlertDialog setContentText(String text) {
        contentText.setText(text);
        contentText.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        return this;
    }

    /** A non-empty text also shows the cancel button; showCancelButton(false) afterwards hides it. */
    public SweetAlertDialog setCancelText(String text) {
        cancelButton.setText(text);
        return showCancelButton(!TextUtils.isEmpty(text));
    }

    public SweetAlertDialog setConfirmText(String text) {
        confirmButton.setText(text);
        return this;
    }

    public SweetAlertDialog showCancelButton(boolean show) {
        cancelButton.setVisibility(show ? View.VISIBLE : View.GONE);
        return this;
    }

    public SweetAlertDialog setCancelClickListener(OnSweetClickListener listener) {
        cancelListener = listener;
        return this;
    }

    public SweetAlertDialog setConfirmClickListener(OnSweetClickListener listener) {
        confirmListener = listener;
        return this;
    }

    /** Called with isConfirm by dismissWithAnimation(boolean). */
    public SweetAlertDialog setDismissCallback(DismissCallback callback) {
        dismissCallback = callback;
        return this;
    }

    /**
     * Dismisses at once with no animation, unlike the SweetAlert library, whose
     * dismissWithAnimation plays a closing animation before dismissing.
     */
    public void dismissWithAnimation() {
        dismiss();
    }

    /** Dismisses, then tells the DismissCallback (if any) which way the dialog was closed. */
    public void dismissWithAnimation(boolean isConfirm) {
        dismiss();
        if (dismissCallback != null) dismissCallback.dismissCallback(isConfirm);
    }

    @Override
    public void onClick(View v) {
        OnSweetClickListener listener = v == confirmButton ? confirmListener : cancelListener;
        if (listener != null) {
            listener.onClick(this);
        } else {
            dismissWithAnimation(v == confirmButton);
        }
    }

    public interface OnSweetClickListener {
        void onClick(SweetAlertDialog sweetAlertDialog);
    }

    public interface DismissCallback {
        void dismissCallback(boolean isConfirm);
    }
}
