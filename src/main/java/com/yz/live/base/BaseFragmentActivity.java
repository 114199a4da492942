/*
 * Gives each screen a fixed start-up order, a built-in title bar, one SweetAlert dialog slot,
 * navigation helpers and an asynchronous JSON request path. onCreate reads the channel and
 * encryption switches from resources before it calls the subclass hooks, so both are set for
 * layout code and for every later request. A request runs postDataTask, then post, which builds
 * the address with getUrl and queues the call on one OkHttp client held by the class. The answer
 * is parsed by fromJsonGetData and routed by deliver on the main thread. deliver also writes
 * baseModel and may send the user to the login screen. onBaseSuccess and onBaseFailure close
 * whatever dialog currently fills the slot.
 */
package com.yz.live.base;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.yz.live.R;
import com.yz.live.activity.LoginActivity;
import com.yz.live.config.aes.AES;
import com.yz.live.model.BaseModel;
import com.yz.live.sp.SpImp;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.Collections;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 所有界面的基类。onCreate 依次调用 setContentView()、findViewById()、setListener()；
 * isTitleView() 为 true 时内容上方加一条标题栏（左按钮、居中标题、右按钮）。
 * 请求走 postDataTask：OkHttp 异步提交，返回按 BaseModel 解析后在主线程回调 OkHttpCallback。
 */
public abstract class BaseFragmentActivity extends FragmentActivity {

    /**
     * Request code sent with the storage permission prompt; the user's answer comes back through
     * onRequestPermissionsResult carrying this value (0x200, which is 512).
     */
    private static final int REQ_WRITE_EXTERNAL_STORAGE = 0x200;
    /**
     * Static, so every instance and every request goes through this one client and its connection
     * pool; upload() uses it too.
     */
    private static final OkHttpClient okHttpClient = new OkHttpClient();

    /**
     * Assigned in onCreate before any subclass hook runs; deliver clears it with init() when the
     * login has expired, and upload() reads the token from it.
     */
    protected SpImp spImp;
    protected Gson gson = new Gson();
    protected boolean isMultiChannel;
    protected boolean isAes;
    /**
     * Envelope of the latest answer to postDataTask, set before its callbacks run (viewHandler
     * code reads baseModel.msg).
     */
    protected BaseModel baseModel;

    private TitleBar titleBar;
    /**
     * The one dialog slot used by every show and dismiss method here; it is null when none of them
     * has a dialog open.
     */
    private SweetAlertDialog sweetAlertDialog;
    /**
     * Apply to the next dialog shown, then go back to true.
     */
    private boolean sweetDialogCancelable = true;
    /**
     * A loading dialog also resets this flag, even though it ignores it.
     */
    private boolean sweetDialogCancelButton = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        spImp = SpImp.getInstance(this);
        // Read before setContentView() runs, so subclass hooks and every request see them;
        // isMultiChannel chooses the address form in getUrl, and isAes chooses the encrypted body.
        isMultiChannel = getResources().getBoolean(R.bool.isMultiChannel);
        isAes = getResources().getBoolean(R.bool.isAes);
        // The full-screen flag is set before the content goes in, so the first layout pass already
        // runs without the status bar.
        if (isFullScreen()) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        // Order matters: views exist only after setContentView(), and setListener() can attach
        // handlers only after findViewById() has filled the fields.
        setContentView();
        findViewById();
        setListener();
    }

    public abstract void setContentView();

    public abstract void findViewById();

    public abstract void setListener();

    public abstract FormBody.Builder getFormBody();

    protected abstract void viewHandler(Message msg, int what, String data);

    /**
     * Read once, inside setContentView(int); the title bar setters below need it to have returned
     * true, because titleBar stays null otherwise.
     */
    protected abstract boolean isTitleView();

    protected abstract boolean isFullScreen();

    /**
     * Checked by intentAnimation() on every jump and every finish.
     */
    protected abstract boolean isIntentAnimation();

    /**
     * With isTitleView() the layout goes below the title bar, in one vertical column.
     */
    @Override
    public void setContentView(int layoutResID) {
        if (isTitleView()) {
            // By default the left button closes the screen with the same transition as
            // finishActivity(); calling setLeft1Btn with a null listener keeps this action.
            titleBar = new TitleBar(this, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finishActivity();
                }
            });
            View view = titleBar.inflate(getLayoutInflater(), layoutResID);
            // The column's own layout params are passed on, so a layout that is not full height
            // does not stretch.
            super.setContentView(view, view.getLayoutParams());
        } else {
            super.setContentView(layoutResID);
        }
    }

    // ---------------- 标题栏 ----------------

    protected void setTitleView(String title) {
        titleBar.titleTv.setText(title);
    }

    protected void setLeft1Btn(int resId, View.OnClickListener listener) {
        // The picture overload passes null text, so any earlier text is cleared; the text overload
        // passes 0, which removes the picture.
        titleBar.setButton(titleBar.left1Btn, resId, null, listener);
    }

    protected void setLeft1Btn(String text, View.OnClickListener listener) {
        titleBar.setButton(titleBar.left1Btn, 0, text, listener);
    }

    protected void setRight1Btn(int resId, View.OnClickListener listener) {
        titleBar.setButton(titleBar.right1Btn, resId, null, listener);
    }

    protected void setRight1Btn(String text, View.OnClickListener listener) {
        titleBar.setButton(titleBar.right1Btn, 0, text, listener);
    }

    protected void setSysTitleColor(int colorRes) {
        setSysTitleColor(colorRes, false);
    }

    /**
     * Colours the status bar (and the title bar, if shown); isDarkFont asks for dark status icons
     * on a light colour.
     */
    protected void setSysTitleColor(int colorRes, boolean isDarkFont) {
        int color = getResources().getColor(colorRes);
        // The status bar colour and icon tint are only set from API 23 on; on older versions only
        // the title bar gets the colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(color);
            View decor = getWindow().getDecorView();
            // All other visibility bits are kept; only the light-status-bar bit is set or cleared.
            int flags = decor.getSystemUiVisibility();
            decor.setSystemUiVisibility(isDarkFont ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                    : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        if (titleBar != null) {
            titleBar.bar.setBackgroundColor(color);
        }
    }

    // ---------------- 提示与对话框 ----------------

    protected void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    protected void setSweetDialogCancelable(boolean cancelable) {
        sweetDialogCancelable = cancelable;
    }

    protected void setSweetDialogCancelButton(boolean showCancelButton) {
        sweetDialogCancelButton = showCancelButton;
    }

    /**
     * Uses the same slot as the other dialogs, so showing a loading dialog closes any dialog still
     * open.
     */
    protected void showSweetDialogLoading(String msg) {
        showDialog(SweetAlertDialog.PROGRESS_TYPE, msg, null, null, null, null, null);
    }

    protected void showSweetDialog(String title, String content, String cancelText, String confirmText,
                                   SweetAlertDialog.OnSweetClickListener cancelListener,
                                   SweetAlertDialog.OnSweetClickListener confirmListener) {
        showDialog(SweetAlertDialog.NORMAL_TYPE, title, content, cancelText, confirmText, cancelListener, confirmListener);
    }

    protected void showSweetDialogByTypeWarning(String title, String content, String cancelText, String confirmText,
                                                SweetAlertDialog.OnSweetClickListener cancelListener,
                                                SweetAlertDialog.OnSweetClickListener confirmListener) {
        showDialog(SweetAlertDialog.WARNING_TYPE, title, content, cancelText, confirmText, cancelListener, confirmListener);
    }

    /**
     * Warning dialog that closes by itself after the given seconds; dismissCallback is told when
     * it goes through dismissInitSweetAlertDialog(boolean) (a button, or the time running out, as
     * not confirmed).
     */
    protected void showSweetDialogByTypeWarning(int seconds, String title, String content, String cancelText,
                                                String confirmText,
                                                SweetAlertDialog.OnSweetClickListener cancelListener,
                                                SweetAlertDialog.OnSweetClickListener confirmListener,
                                                SweetAlertDialog.DismissCallback dismissCallback) {
        showSweetDialogByTypeWarning(title, content, cancelText, confirmText, cancelListener, confirmListener);
        // setDismissCallback returns the same dialog, which is kept so the timer can recognise it
        // later.
        final SweetAlertDialog dialog = sweetAlertDialog.setDismissCallback(dismissCallback);
        getWindow().getDecorView().postDelayed(new Runnable() {
            @Override
            public void run() {
                // If another dialog has taken the slot, or this one is already gone, the timer
                // does nothing; e.g. with seconds 3, a new dialog shown after 1 s stays open.
                if (sweetAlertDialog == dialog) {
                    dismissInitSweetAlertDialog(false);
                }
            }
        }, seconds * 1000L);
    }

    private void showDialog(int type, String title, String content, String cancelText, String confirmText,
                            SweetAlertDialog.OnSweetClickListener cancelListener,
                            SweetAlertDialog.OnSweetClickListener confirmListener) {
        // Only one dialog is held at a time; the earlier one is dismissed plainly, so its
        // DismissCallback is not told.
        dismissInitSweetAlertDialog();
        sweetAlertDialog = new SweetAlertDialog(this, type);
        sweetAlertDialog.setTitleText(title);
        // A loading dialog shows only a title; the button settings are not applied to it.
        if (type != SweetAlertDialog.PROGRESS_TYPE) {
            sweetAlertDialog.setContentText(content);
            sweetAlertDialog.setCancelText(cancelText);
            sweetAlertDialog.setConfirmText(confirmText);
            sweetAlertDialog.showCancelButton(sweetDialogCancelButton);
            sweetAlertDialog.setCancelClickListener(cancelListener);
            sweetAlertDialog.setConfirmClickListener(confirmListener);
        }
        sweetAlertDialog.setCancelable(sweetDialogCancelable);
        sweetAlertDialog.show();
        // Both flags reset even after a loading dialog, so a cancel-button choice made just before
        // showSweetDialogLoading is used up without effect.
        sweetDialogCancelable = true;
        sweetDialogCancelButton = true;
    }

    protected void dismissInitSweetAlertDialog() {
        // Plain dismiss with no DismissCallback; the boolean overload is the one that reaches the
        // callback.
        if (sweetAlertDialog != null) {
            sweetAlertDialog.dismiss();
            sweetAlertDialog = null;
        }
    }

    /**
     * Dismisses the dialog, then hands isConfirm to the DismissCallback given with it.
     */
    protected void dismissInitSweetAlertDialog(boolean isConfirm) {
        SweetAlertDialog dialog = sweetAlertDialog;
        // The slot is emptied before the dismiss, so a callback that opens a new dialog does not
        // have it cleared by this call.
        sweetAlertDialog = null;
        if (dialog != null) {
            dialog.dismissWithAnimation(isConfirm);
        }
    }

    /**
     * End of a request: the loading dialog goes and a refreshing view stops its indicator.
     */
    protected void onBaseSuccess(View view) {
        stopLoading(view);
    }

    protected void onBaseFailure(View view) {
        stopLoading(view);
    }

    protected void onBaseFailure(View view, String msg) {
        onBaseFailure(view);
        showToast(msg);
    }

    private void stopLoading(View view) {
        // Whatever dialog is in the slot is dismissed, not only a loading one.
        dismissInitSweetAlertDialog();
        if (view instanceof SwipeRefreshLayout) {
            ((SwipeRefreshLayout) view).setRefreshing(false);
        } else if (view instanceof PullToRefreshBase) {
            ((PullToRefreshBase<?>) view).onRefreshComplete();
        }
    }

    // ---------------- 跳转 ----------------

    protected void jumpActivity(Class<?> cls) {
        jumpActivity(cls, false, null);
    }

    protected void jumpActivity(Class<?> cls, boolean isFinish, String key, Object value) {
        // singletonMap holds exactly one entry, so the key and value become a single extra.
        jumpActivity(cls, isFinish, Collections.singletonMap(key, value));
    }

    /**
     * Each map entry becomes an extra under its key ("0", "1", …); isFinish also closes this
     * screen.
     */
    protected void jumpActivity(Class<?> cls, boolean isFinish, Map<String, Object> map) {
        startActivity(buildIntent(this, cls, map));
        if (isFinish) {
            finish();
        }
        // overridePendingTransition only takes effect right after startActivity or finish, which
        // is why it comes last.
        intentAnimation();
    }

    protected void jumpActivityAndFinish(Class<?> cls) {
        jumpActivity(cls, true, null);
    }

    /**
     * isClearTask starts the screen on a fresh task, closing every screen behind this one (logout).
     */
    protected void jumpActivityAndFinish(Class<?> cls, boolean isClearTask) {
        Intent intent = buildIntent(this, cls, null);
        if (isClearTask) {
            // CLEAR_TASK only works when NEW_TASK is set with it.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }
        startActivity(intent);
        finish();
        intentAnimation();
    }

    protected void onStartActivityForResult(int requestCode, Class<?> cls) {
        onStartActivityForResult(requestCode, cls, null);
    }

    protected void onStartActivityForResult(int requestCode, Class<?> cls, String key, Object value) {
        onStartActivityForResult(requestCode, cls, Collections.singletonMap(key, value));
    }

    protected void onStartActivityForResult(int requestCode, Class<?> cls, Map<String, Object> map) {
        startActivityForResult(buildIntent(this, cls, map), requestCode);
        intentAnimation();
    }

    protected void finishActivity() {
        finish();
        intentAnimation();
    }

    private void intentAnimation() {
        if (isIntentAnimation()) {
            // The incoming screen fades in and the leaving one fades out, using the platform's own
            // animations.
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }
    }

    /**
     * Values are put as they are (String, Integer, Long, Boolean, Serializable models and lists),
     * so getStringExtra / getIntExtra / getLongExtra / getSerializableExtra read them back.
     */
    static Intent buildIntent(Context context, Class<?> cls, Map<String, ?> map) {
        Intent intent = new Intent(context, cls);
        if (map != null) {
            for (Map.Entry<String, ?> entry : map.entrySet()) {
                // The cast selects the Serializable overload of putExtra; a value that is not
                // Serializable throws ClassCastException here, while null passes.
                intent.putExtra(entry.getKey(), (Serializable) entry.getValue());
            }
        }
        return intent;
    }

    // ---------------- 权限 ----------------

    /**
     * True when storage may be written; otherwise asks for it and returns false.
     */
    protected boolean checkWRITE_EXTERNAL_STORAGE() {
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        // The prompt is asynchronous; a caller that got false must try again after the user has
        // answered.
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQ_WRITE_EXTERNAL_STORAGE);
        return false;
    }

    // ---------------- 请求 ----------------

    /**
     * Same address as BaseProjectFragmentActivity's postDataTask(String, String, AjaxCallBack).
     */
    private String getUrl(String task) {
        // The resource pattern takes the domain and i as its two format arguments, and the task
        // follows after a slash; e.g. the task "upload.uploadPic" ends the address with
        // "/upload.uploadPic".
        if (isMultiChannel) {
            return String.format(getResources().getString(R.string.url), getResources().getString(R.string.domain),
                    getResources().getString(R.string.i)) + "/" + task;
        }
        return "https://dev.shop.example/addons/yun_shop/api.php?shop_id=null&type=14&i=2&route=/" + task;
    }

    /**
     * Form post; with isAes the fields go as one encrypted JSON text under "para".
     */
    protected void postDataTask(String task, FormBody.Builder builder, OkHttpCallback callback) {
        // build() fixes the fields so they can be read back by index below.
        FormBody form = builder.build();
        if (!isAes) {
            post(task, form, callback);
            return;
        }
        JSONObject json = new JSONObject();
        try {
            // Every value goes in as a string, and a repeated name keeps its last value; e.g. a=1
            // then a=2 gives {"a":"2"}.
            for (int i = 0; i < form.size(); i++) {
                json.put(form.name(i), form.value(i));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The whole JSON text is encrypted once and sent as the single form field "para".
        post(task, getAesBody(json.toString()), callback);
    }

    /**
     * JSON post (application/json); with isAes the text goes encrypted under "para".
     */
    protected void postDataTask(String task, String json, OkHttpCallback callback) {
        // Without encryption the text goes out unchanged as a JSON body, not as a form.
        post(task, isAes ? getAesBody(json) : RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json), callback);
    }

    /**
     * Like getAjaxParams: when encryption throws, the trace is printed and "para" is left out.
     */
    private RequestBody getAesBody(String data) {
        FormBody.Builder builder = new FormBody.Builder();
        try {
            builder.add("para", AES.encrypt(data));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return builder.build();
    }

    /**
     * Sends asynchronously; on the main thread result 1 goes to onSuccessCallback, -1 (an expired
     * login) to onTokenInvalidCallback, then shows the server's message, clears the stored member
     * and opens LoginActivity on a fresh task (once, while several answers come back), anything
     * else (and HTTP, network or parse errors) to onFailureCallback, and onComplete follows every
     * outcome.
     */
    private void post(String task, RequestBody body, final OkHttpCallback callback) {
        // getUrl runs on the calling thread, before the call is queued.
        Request request = new Request.Builder().url(getUrl(task)).post(body).build();
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Network errors reach onFailureCallback with code -1; they never take the
                // expired-login path, which needs a parsed result of -1.
                deliver(callback, null, "", -1, "网络请求失败：" + e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // string() reads the body to its end and closes it; the body can be read only
                // once, so this one text serves both the status branch and parsing.
                String responseStr = response.body().string();
                // A non-2xx status is a failure carrying the HTTP code; e.g. 500 gives code 500
                // and "请求失败[500]".
                if (!response.isSuccessful()) {
                    deliver(callback, null, responseStr, response.code(), "请求失败[" + response.code() + "]");
                    return;
                }
                try {
                    // fromJsonGetData never returns null, so the code and message passed here go
                    // unused; deliver routes by model.result instead.
                    deliver(callback, fromJsonGetData(responseStr), responseStr, 0, null);
                } catch (JSONException e) {
                    // A body that is not a JSON object ends here, with the HTTP status (usually
                    // 200) as the code.
                    deliver(callback, null, responseStr, response.code(), "数据解析错误");
                }
            }
        });
    }

    private void deliver(final OkHttpCallback callback, final BaseModel model, final String responseStr,
                         final int code, final String msg) {
        // OkHttp calls back on its own worker thread, so the callbacks and any view changes are
        // moved to the main thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (model == null) {
                    callback.onFailureCallback(code, msg);
                } else {
                    // Set before any callback runs, so callbacks and viewHandler code read the
                    // envelope of this answer.
                    baseModel = model;
                    if (model.result == 1) {
                        callback.onSuccessCallback(model, responseStr);
                    } else if (model.result == -1) {
                        callback.onTokenInvalidCallback(responseStr);
                        // The first expired-login answer finishes the screen; later answers find
                        // isFinishing() true and skip the toast, the clearing and the jump, but
                        // their callbacks still run.
                        if (!isFinishing()) {
                            showToast(model.msg);
                            spImp.init();
                            jumpActivityAndFinish(LoginActivity.class, true);
                        }
                    } else {
                        callback.onFailureCallback(model.result, model.msg);
                    }
                }
                // Runs after every branch, including the expired-login one, so cleanup for each
                // request can go here.
                callback.onComplete();
            }
        });
    }

    /**
     * Reads the envelope; data keeps the raw JSON text of the "data" member (null when absent).
     */
    protected BaseModel fromJsonGetData(String json) throws JSONException {
        JSONObject object = new JSONObject(json);
        BaseModel model = new BaseModel();
        // A missing or non-numeric result reads as 0, which is neither 1 nor -1, so it goes to
        // onFailureCallback.
        model.result = object.optInt("result");
        model.msg = object.optString("msg");
        Object data = object.opt("data");
        if (data != null && data != JSONObject.NULL) {
            // A string is quoted again so data is always JSON text Gson can parse: "data":"ok"
            // gives "\"ok\"", an object or array gives its own JSON text, and the number 5 gives
            // "5".
            model.data = data instanceof String ? JSONObject.quote((String) data) : data.toString();
        }
        return model;
    }

    /**
     * Uploads a picture synchronously (call it off the main thread) as multipart field "file" with
     * yz_token, and returns the server's JSON answer.
     */
    public String upload(String path) throws IOException {
        File file = new File(path);
        RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("yz_token", spImp.getToken())
                .addFormDataPart("file", file.getName(), RequestBody.create(MediaType.parse("image/*"), file))
                .build();
        // The address follows the same getUrl rules as postDataTask, with the task
        // "upload.uploadPic".
        Request request = new Request.Builder().url(getUrl("upload.uploadPic")).post(body).build();
        // execute() blocks the calling thread; try-with-resources closes the response even if
        // reading fails, and the body is returned whatever the HTTP status.
        try (Response response = okHttpClient.newCall(request).execute()) {
            return response.body().string();
        }
    }

    /**
     * 代码生成的标题栏：左按钮（默认隐藏，点击默认关闭界面）、居中标题、右按钮（默认隐藏）。
     * Shared by BaseFragment for fragments with their own title bar.
     */
    static class TitleBar {
        final RelativeLayout bar;
        final TextView left1Btn;
        final TextView titleTv;
        final TextView right1Btn;
        /**
         * Converts dp sizes to pixels: at density 2.0, 12dp of padding becomes 24px and the 48dp
         * bar becomes 96px tall.
         */
        private final float density;

        TitleBar(Context context, View.OnClickListener backListener) {
            density = context.getResources().getDisplayMetrics().density;
            bar = new RelativeLayout(context);
            bar.setBackgroundColor(Color.WHITE);
            // The title is added first, so the side buttons added after it are drawn on top and
            // take the touches where they overlap.
            titleTv = addText(context, RelativeLayout.CENTER_IN_PARENT);
            titleTv.setTextSize(17);
            left1Btn = addText(context, RelativeLayout.ALIGN_PARENT_LEFT);
            left1Btn.setOnClickListener(backListener);
            // Stays hidden until a setLeft1Btn call shows it; the back listener is already
            // attached.
            left1Btn.setVisibility(View.GONE);
            right1Btn = addText(context, RelativeLayout.ALIGN_PARENT_RIGHT);
            right1Btn.setVisibility(View.GONE);
        }

        private TextView addText(Context context, int rule) {
            TextView textView = new TextView(context);
            textView.setGravity(Gravity.CENTER);
            textView.setTextColor(Color.BLACK);
            textView.setTextSize(15);
            textView.setPadding((int) (12 * density), 0, (int) (12 * density), 0);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            params.addRule(rule);
            bar.addView(textView, params);
            return textView;
        }

        /**
         * A vertical column: the bar (48dp), then the layout with its own layout params. The
         * column fills its parent's height only when the layout does (a dialog stays as tall as
         * its content).
         */
        View inflate(LayoutInflater inflater, int layoutResID) {
            LinearLayout root = new LinearLayout(bar.getContext());
            root.setOrientation(LinearLayout.VERTICAL);
            root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (48 * density)));
            // With attachToRoot true, the layout becomes child 1 after the bar, with LinearLayout
            // params built from its XML attributes.
            inflater.inflate(layoutResID, root, true);
            // Index 1 is the inflated layout because the bar went in first; e.g. a height of 300dp
            // gives a wrapping column, while match_parent gives a full one.
            int height = root.getChildAt(1).getLayoutParams().height;
            root.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    height == ViewGroup.LayoutParams.MATCH_PARENT ? height : ViewGroup.LayoutParams.WRAP_CONTENT));
            return root;
        }

        /**
         * Shows the button with a picture (resId) or a text; a null listener keeps the one it has.
         */
        void setButton(TextView button, int resId, String text, View.OnClickListener listener) {
            button.setText(text);
            // A resId of 0 removes any picture; a picture sits to the left of the text.
            button.setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);
            button.setVisibility(View.VISIBLE);
            if (listener != null) {
                button.setOnClickListener(listener);
            }
        }
    }
}
