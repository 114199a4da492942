/*
 * Builds request URLs for the project's API and sends them through one FinalHttp client, turning a
 * raw string payload into a single "para" form parameter that is AES-encrypted when isAes is set.
 * onCreate creates the client and the preferences helper before the base activity's creation, so
 * the request helpers work only from onCreate onward. The base success and failure hooks are
 * extended to end a pull-to-refresh list's loading state when that list is the view passed in.
 */
package com.yz.live.base;

import android.os.Bundle;
import android.view.View;

import com.wuxiaolong.pullloadmorerecyclerview.PullLoadMoreRecyclerView;
import com.yz.live.R;
import com.yz.live.config.aes.AES;
import com.yz.live.sp.beauty.BeautySpImp;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public abstract class BaseProjectFragmentActivity extends BaseFragmentActivity {

    protected FinalHttp fh;
    protected BeautySpImp beautySpImp;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate; every request helper below dereferences fh and would
        // throw if called before this line.
        fh = new FinalHttp();
        beautySpImp = BeautySpImp.getInstance(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onBaseFailure(View view) {
        super.onBaseFailure(view);
        // Ends the pull or load-more indicator so a failed request doesn't leave the list showing
        // as loading.
        if (view != null && view instanceof PullLoadMoreRecyclerView) {
            ((PullLoadMoreRecyclerView) view).setPullLoadMoreCompleted();
        }
    }

    @Override
    protected void onBaseSuccess(View view) {
        super.onBaseSuccess(view);
        if (view != null && view instanceof PullLoadMoreRecyclerView) {
            ((PullLoadMoreRecyclerView) view).setPullLoadMoreCompleted();
        }
    }

    /**
     * Multi-channel builds the base from the R.string.url format filled with domain and i, then
     * adds "/" and the task; otherwise the task is appended to the fixed route, e.g. task "a.b"
     * gives "...&route=/a.b". The string payload is wrapped by getAjaxParams.
     */
    protected void postDataTask(String task, String data, AjaxCallBack<String> ajaxCallBack) {
        String url;
        if (isMultiChannel) {
            url = String.format(getResources().getString(R.string.url), getResources().getString(R.string.domain),
                    getResources().getString(R.string.i)) + "/" + task;
        } else {
            url = "https://dev.shop.example/addons/yun_shop/api.php?shop_id=null&type=14&i=2&route=/" + task;
        }
        fh.post(url, getAjaxParams(data), ajaxCallBack);
    }

    /**
     * In the multi-channel branch the task is appended with no "/" between, unlike the String
     * overload, so the caller's task must carry any separator it needs. The params are sent as
     * given, without encryption.
     */
    protected void postDataTask(String task, AjaxParams ajaxParams, AjaxCallBack<String> ajaxCallBack) {
        String url;
        if (isMultiChannel) {
            url = String.format(getResources().getString(R.string.url), getResources().getString(R.string.domain),
                    getResources().getString(R.string.i)) + task;
        } else {
            url = "https://dev.shop.example/addons/yun_shop/api.php?shop_id=null&type=14&i=2&route=/" + task;
        }
        fh.post(url, ajaxParams, ajaxCallBack);
    }

    /**
     * Same URL rules as the AjaxParams post overload, but the params go out as a GET.
     */
    protected void getDataTask(String task, AjaxParams ajaxParams, AjaxCallBack<String> ajaxCallBack) {
        String url;
        if (isMultiChannel) {
            url = String.format(getResources().getString(R.string.url), getResources().getString(R.string.domain),
                    getResources().getString(R.string.i)) + task;
        } else {
            url = "https://dev.shop.example/addons/yun_shop/api.php?shop_id=null&type=14&i=2&route=/" + task;
        }
        fh.get(url, ajaxParams, ajaxCallBack);
    }

    /**
     * @param type         请求地址前缀
     * @param task         接口地址
     * @param data         接口参数
     * @param ajaxCallBack 数据返回回调
     */
    protected void postDataTask(String type, String task, String data, AjaxCallBack<String> ajaxCallBack) {
        String url;
        if (isMultiChannel) {
            url = type + String.format(getResources().getString(R.string.url), getResources().getString(R.string.domain),
                    getResources().getString(R.string.i)) + "/" + task;
        } else {
            url = type + "/addons/yun_shop/api.php?shop_id=null&type=14&i=2&route=/" + task;
        }
        fh.post(url, getAjaxParams(data), ajaxCallBack);
    }

    /***
     * 获取请求参数ajaxParams对象put参数，是根据是否加密判断
     */
    public AjaxParams getAjaxParams(String data) {
        AjaxParams ajaxParams = new AjaxParams();
        try {
            // If encryption throws, the trace is printed and the returned params hold no "para"
            // entry, so the request is still sent without the payload.
            ajaxParams.put("para", isAes ? AES.encrypt(data) : data);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ajaxParams;
    }
}
