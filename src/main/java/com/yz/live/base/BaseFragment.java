/*
 * Gives the app's fragments shared state and one place to reach the host activity. onCreateView
 * either inflates the subclass layout directly or wraps it in a TitleBar whose back button
 * finishes the host. Toasts, loading dialogs, HTTP posts, JSON parsing and permission checks are
 * all forwarded through host(). Navigation helpers build intents with
 * BaseFragmentActivity.buildIntent and can apply a fade chosen by isIntentAnimation.
 */
package com.yz.live.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.yz.live.R;
import com.yz.live.model.BaseModel;
import com.yz.live.sp.SpImp;

import org.json.JSONException;

import java.util.Collections;
import java.util.Map;

import okhttp3.FormBody;

/**
 * 所有 Fragment 的基类。onCreate 调 onFragmentCreate()；onCreateView 加载 setFragmentContentView()
 * 的布局（isTitleView() 为 true 时上方加标题栏），再调 findFragmentViewById()、setFragmentListener()；
 * onActivityCreated 调 onFragmentActivityCreated()。请求、对话框等交给宿主 BaseFragmentActivity。
 */
public abstract class BaseFragment extends Fragment {

    /**
     * Set in onCreate, so it is null until then; subclass constructors and field initialisers
     * cannot use it.
     */
    protected SpImp spImp;
    protected Gson gson = new Gson();
    /**
     * Read from a boolean resource, so its value follows the build's resource configuration.
     */
    protected boolean isMultiChannel;

    /**
     * Created only when isTitleView() returns true and left null otherwise, which is why
     * setSysTitleColor checks it.
     */
    private BaseFragmentActivity.TitleBar titleBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Prefs and the resource flag are set before onFragmentCreate, so the subclass hook can
        // already use them.
        spImp = SpImp.getInstance(getContext());
        isMultiChannel = getResources().getBoolean(R.bool.isMultiChannel);
        onFragmentCreate();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view;
        if (isTitleView()) {
            titleBar = new BaseFragmentActivity.TitleBar(getContext(), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finishActivity();
                }
            });
            // On this path TitleBar.inflate builds the view from the layout id, and the container
            // argument is not passed on.
            view = titleBar.inflate(inflater, setFragmentContentView());
        } else {
            view = inflater.inflate(setFragmentContentView(), container, false);
        }
        // Views are looked up before listeners are attached, so setFragmentListener can use fields
        // assigned in findFragmentViewById.
        findFragmentViewById(view, savedInstanceState);
        setFragmentListener();
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        onFragmentActivityCreated();
    }

    public abstract int setFragmentContentView();

    public abstract void onFragmentCreate();

    public abstract void findFragmentViewById(View view, Bundle savedInstanceState);

    public abstract void setFragmentListener();

    public abstract void onFragmentActivityCreated();

    public abstract String getJSONObject() throws JSONException;

    protected abstract boolean isTitleView();

    /**
     * Subclasses return true to make their jumps use a fade instead of the default transition.
     */
    protected boolean isIntentAnimation() {
        return false;
    }

    /**
     * 刷新数据
     */
    public void post() {
    }

    /**
     * Like post(), this does nothing unless a subclass overrides it, and the data arrives untyped.
     */
    public void post(Object data) {
    }

    /**
     * The cast throws ClassCastException for any other activity type, and getActivity() is null
     * while detached, so every helper that calls host() needs an attached BaseFragmentActivity.
     */
    private BaseFragmentActivity host() {
        return (BaseFragmentActivity) getActivity();
    }

    // ---------------- 标题栏 ----------------

    protected void setLeft1Btn(int resId, View.OnClickListener listener) {
        // Valid only when isTitleView() returned true; otherwise titleBar is null.
        titleBar.setButton(titleBar.left1Btn, resId, null, listener);
    }

    /**
     * Status bar through the host, and this fragment's own title bar.
     */
    protected void setSysTitleColor(int colorRes, boolean isDarkFont) {
        host().setSysTitleColor(colorRes, isDarkFont);
        if (titleBar != null) {
            titleBar.bar.setBackgroundColor(getResources().getColor(colorRes));
        }
    }

    // ---------------- 跳转（结果回到本 Fragment 的 onActivityResult） ----------------

    protected void jumpActivity(Class<?> cls, boolean isFinish, String key, Object value) {
        // Wraps the single extra in an immutable one-entry map and reuses the map overload.
        jumpActivity(cls, isFinish, Collections.singletonMap(key, value));
    }

    protected void jumpActivity(Class<?> cls, boolean isFinish, Map<String, Object> map) {
        startActivity(BaseFragmentActivity.buildIntent(getContext(), cls, map));
        if (isFinish) {
            // The host is finished only after startActivity, and the fade override comes after
            // both calls.
            getActivity().finish();
        }
        intentAnimation();
    }

    protected void jumpActivityAndFinish(Class<?> cls) {
        // Passes a null map, so buildIntent receives no extras.
        jumpActivity(cls, true, null);
    }

    protected void onStartActivityForResult(int requestCode, Class<?> cls, String key, Object value) {
        onStartActivityForResult(requestCode, cls, Collections.singletonMap(key, value));
    }

    protected void onStartActivityForResult(int requestCode, Class<?> cls, Map<String, Object> map) {
        startActivityForResult(BaseFragmentActivity.buildIntent(getContext(), cls, map), requestCode);
        intentAnimation();
    }

    private void intentAnimation() {
        if (isIntentAnimation()) {
            // overridePendingTransition only takes effect right after startActivity or finish,
            // which is why both jump paths call this last.
            getActivity().overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }
    }

    protected void finishActivity() {
        host().finishActivity();
    }

    // ---------------- 交给宿主 ----------------

    protected void showToast(String msg) {
        host().showToast(msg);
    }

    protected void showSweetDialogLoading(String msg) {
        host().showSweetDialogLoading(msg);
    }

    protected void setSweetDialogCancelable(boolean cancelable) {
        host().setSweetDialogCancelable(cancelable);
    }

    protected void dismissInitSweetAlertDialog() {
        host().dismissInitSweetAlertDialog();
    }

    protected void onBaseSuccess(View view) {
        host().onBaseSuccess(view);
    }

    protected void onBaseFailure(View view) {
        host().onBaseFailure(view);
    }

    protected void onBaseFailure(View view, String msg) {
        host().onBaseFailure(view, msg);
    }

    protected void postDataTask(String task, FormBody.Builder builder, OkHttpCallback callback) {
        // The request and its callback are handled entirely by the host; the fragment only
        // supplies the task and the form fields.
        host().postDataTask(task, builder, callback);
    }

    protected BaseModel fromJsonGetData(String json) throws JSONException {
        return host().fromJsonGetData(json);
    }

    protected boolean checkWRITE_EXTERNAL_STORAGE() {
        return host().checkWRITE_EXTERNAL_STORAGE();
    }
}
