/*
 * Shows the push URL of the host LiveActivity with a copy-to-clipboard button, and sends start or
 * stop broadcast requests for the host's room. Start and stop both go through changeLiveStatus,
 * which posts the token and room id to a start-live or end-live route chosen by the status
 * constant. On a body whose result is 1 it toasts, reports success and finishes the activity. The
 * copy row is visible only for live_type 1, and the close button is delegated to a
 * CloseLiveCallback that the host sets. The activity and the HTTP client are set in
 * onFragmentCreate and used by the later click handlers.
 */
package com.yz.live.fragment.live.info;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yz.live.R;
import com.yz.live.activity.LiveActivity;
import com.yz.live.base.BaseProjectFragment;
import com.yz.live.model.BaseModel;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;

/**
 * 开播菜单
 */
public class LiveReadyTopMenuFragment extends BaseProjectFragment {
    /**
     * Status values passed to changeLiveStatus; only their comparison against Offline matters
     * there.
     */
    public static final int TCLiveStatus_Online = 0;
    public static final int TCLiveStatus_Offline = 1;
    /**
     * Static, so one client is shared by every instance of this fragment and replaced each time
     * any instance runs onFragmentCreate.
     */
    private static FinalHttp fh;
    private LiveActivity activity;
    private ImageButton liveCloseBtn;
    private TextView liveUrl;
    private Button copyLiveUrlBtn,startLiveBtn,stopLiveBtn;
    private RelativeLayout copyLiveUrlLin;
    private CloseLiveCallback closeLiveCallback;

    @Override
    public int setFragmentContentView() {
        return R.layout.live_ready_top_menu_fragment;
    }

    @Override
    public void onFragmentCreate() {
        activity = (LiveActivity) getActivity();
        fh = new FinalHttp();
    }

    @Override
    public void findFragmentViewById(View contentView, Bundle savedInstanceState) {
        liveCloseBtn = contentView.findViewById(R.id.liveCloseBtn);
        liveUrl = contentView.findViewById(R.id.liveUrl);
        copyLiveUrlBtn = contentView.findViewById(R.id.copyLiveUrlBtn);
        copyLiveUrlLin = contentView.findViewById(R.id.copyLiveUrlLin);
        stopLiveBtn = contentView.findViewById(R.id.stopLiveBtn);
        startLiveBtn = contentView.findViewById(R.id.startLiveBtn);
    }

    @Override
    public void setFragmentListener() {

        copyLiveUrlBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                copyUrl();
            }
        });

        liveCloseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (closeLiveCallback!=null){
                    // The close button has no effect until setCloseLiveCallback has been called.
                    closeLiveCallback.closeLive();
                }
            }
        });

        stopLiveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The room id is turned into a string; for example room 42 is sent as "42" with
                // TCLiveStatus_Offline, which selects the end-live route.
                changeLiveStatus(String.valueOf(activity.getRoom_id()), TCLiveStatus_Offline);
            }
        });

        startLiveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeLiveStatus(String.valueOf(activity.getRoom_id()), TCLiveStatus_Online);
            }
        });
    }

    @Override
    protected boolean isTitleView() {
        return false;
    }

    /**
     * 复制直播地址
     *
     */
    private void copyUrl(){
        //获取剪贴板管理器：
        ClipboardManager cm = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        // 创建普通字符型ClipData
        ClipData mClipData = ClipData.newPlainText("Label", liveUrl.getText().toString().trim());
        // 将ClipData内容放到系统剪贴板里。
        cm.setPrimaryClip(mClipData);
        // Reached after setPrimaryClip; the clip holds the displayed URL trimmed of surrounding
        // whitespace, under the label "Label".
        showToast("复制成功");
    }

    @Override
    public void onFragmentActivityCreated() {

        if (activity!=null){
            liveUrl.setText(activity.getPushUrl());
            // Only live_type 1 shows the copy row; other types remove it with GONE, though the URL
            // text is set in either case.
            copyLiveUrlLin.setVisibility(activity.getLive_type()==1?View.VISIBLE:View.GONE);
        }
    }

    /**
     * 关闭直播
     */
    public interface CloseLiveCallback{
        void closeLive();
    }

    public void setCloseLiveCallback(CloseLiveCallback closeLiveCallback) {
        this.closeLiveCallback = closeLiveCallback;
    }

    /**
     * 开始/结束直播请求
     */
    public void changeLiveStatus(String room_id, final int status) {
        // After this dialog is shown, every path below ends in either onBaseSuccess or
        // onBaseFailure, including parse errors and exceptions thrown while the request is built.
        showSweetDialogLoading("操作中...");
        try {
            AjaxParams params = new AjaxParams();
            params.put("token", spImp.getToken());
            params.put("room_id", room_id);
            // The same token from spImp is sent under both token and yz_token.
            params.put("yz_token", spImp.getToken());
            // Outside multi-channel mode the request also carries i=2; in multi-channel mode the
            // base URL is instead formatted from the url, domain and i string resources.
            if (!isMultiChannel){
                params.put("i", "2");
            }
            String url = "";
            // Only status 1 (TCLiveStatus_Offline) picks the end-live route; 0 and any other value
            // fall to start-live.
            if (status==LiveReadyTopMenuFragment.TCLiveStatus_Offline){
                //走结束直播
                url = (isMultiChannel?String.format(getResources().getString(R.string.url),getResources().getString(R.string.domain),getResources().getString(R.string.i)):"https://shop.example/addons/yun_shop/api.php?shop_id=null&type=14&i=2&route=")
                        + "plugin.room.frontend.member.end-live";
            }else {
                //走开始直播
                url = (isMultiChannel?String.format(getResources().getString(R.string.url),getResources().getString(R.string.domain),getResources().getString(R.string.i)):"https://shop.example/addons/yun_shop/api.php?shop_id=null&type=14&i=2&route=")
                        + "plugin.room.frontend.member.start-live";
            }
            fh.post(url, params, new AjaxCallBack<String>() {
                @Override
                public void onSuccess(String s) {
                    // Only a body with result 1 counts as success; any other ends as a failure.
                    super.onSuccess(s);
                    BaseModel model = null;
                    try {
                        // A parse error leaves model null, which the check below sends to the
                        // failure path.
                        model = fromJsonGetData(s);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (model == null || model.result != 1) {
                        // The raw body is passed as the message, with no throwable and error
                        // number 0, so a rejected response shows the same toast as a network
                        // error.
                        onFailure(null, 0, s);
                        return;
                    }
                    showToast("操作成功");
                    onBaseSuccess(null);
                    // The host activity is closed after either a start or a stop succeeds, so any
                    // successful status change leaves this screen.
                    finishActivity();
                }

                @Override
                public void onFailure(Throwable t, int errorNo, String strMsg) {

                    super.onFailure(t, errorNo, strMsg);
                    showToast("操作失败");
                    onBaseFailure(null);
                }
            });
        } catch (Exception e) {
            // Covers errors raised while the request is built, such as Resources.NotFoundException
            // from getString; the same failure toast and callback are used.
            e.printStackTrace();
            showToast("操作失败");
            onBaseFailure(null);
        }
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
