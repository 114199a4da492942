/*
 * Wires a bottom menu of buttons to a ShowSpecialEffectCallback that the host supplies. The
 * beauty, mirror, lens, share and start-live clicks are each forwarded to the matching callback
 * method, while the permission button opens LivePermissionsActivity for the host's room. The host
 * must be a LiveActivity: it is captured in onFragmentCreate and read later for the room id and
 * for the is_purview flag that decides whether the permission button shows. The share button shows
 * only when both share string resources are non-empty. The callback is read at click time, so it
 * can be set before or after the views exist.
 */
package com.yz.live.fragment.live.info;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yz.live.R;
import com.yz.live.activity.LiveActivity;
import com.yz.live.activity.LivePermissionsActivity;
import com.yz.live.base.BaseProjectFragment;

import org.json.JSONException;

/**
 * 开播菜单
 */
public class LiveReadyBottomMenuFragment extends BaseProjectFragment {
    /**
     * Result of casting getActivity(); a host that is not a LiveActivity makes onFragmentCreate
     * throw ClassCastException, and the permission handler and onFragmentActivityCreated both
     * dereference this field.
     */
    private LiveActivity activity;
    private LinearLayout permissionBtn,beautyBtn,mirrorBtn,lensBtn,shareBtn;
    private Button startLiveBtn;
    private TextView liveAgreement;
    private ShowSpecialEffectCallback showSpecialEffectCallback;

    @Override
    public int setFragmentContentView() {
        return R.layout.live_ready_bottom_menu_fragment;
    }

    @Override
    public void onFragmentCreate() {
        activity = (LiveActivity) getActivity();
    }

    @Override
    public void findFragmentViewById(View contentView, Bundle savedInstanceState) {
        permissionBtn = contentView.findViewById(R.id.permissionBtn);
        beautyBtn = contentView.findViewById(R.id.beautyBtn);
        mirrorBtn = contentView.findViewById(R.id.mirrorBtn);
        lensBtn = contentView.findViewById(R.id.lensBtn);
        shareBtn = contentView.findViewById(R.id.shareBtn);
        startLiveBtn = contentView.findViewById(R.id.startLiveBtn);
        liveAgreement = contentView.findViewById(R.id.liveAgreement);

        // Both resources must be non-empty; if either is blank the share button becomes INVISIBLE,
        // which keeps its slot in the row, unlike the GONE used for the permission button.
        if (!TextUtils.isEmpty(getContext().getResources().getString(R.string.shareWxAppId))
                && !TextUtils.isEmpty(getContext().getResources().getString(R.string.shareMiniProgramId))){
            shareBtn.setVisibility(View.VISIBLE);
        }else {
            shareBtn.setVisibility(View.INVISIBLE);
        }

    }

    @Override
    public void setFragmentListener() {
        //美颜
        beautyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback field is checked on each click, so one set after these listeners
                // are attached still takes effect; with none set the click does nothing.
                if (showSpecialEffectCallback!=null){
                    showSpecialEffectCallback.showSpecialEffect();
                }
            }
        });
        //镜像
        mirrorBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (showSpecialEffectCallback!=null){
                    showSpecialEffectCallback.mirrorChange();
                }
            }
        });
        //翻转
        lensBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (showSpecialEffectCallback!=null){
                    showSpecialEffectCallback.lensChange();
                }
            }
        });
        //分享
        shareBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (showSpecialEffectCallback!=null){
                    showSpecialEffectCallback.shareLive();
                }
            }
        });
        //开始直播
        startLiveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (showSpecialEffectCallback!=null){
                    showSpecialEffectCallback.startLive();
                }
            }
        });
        //直播权限
        permissionBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The room id comes from the host activity at click time, so it reflects whatever
                // the activity holds when the button is pressed.
                jumpActivity(LivePermissionsActivity.class,false,"0",activity.getRoom_id());
            }
        });
        //直播协议
        liveAgreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    @Override
    protected boolean isTitleView() {
        return false;
    }

    @Override
    public void onFragmentActivityCreated() {
        // Only an is_purview value of exactly 1 shows the permission entry; 0 or any other value
        // removes it from the layout with GONE.
        if (activity.getIs_purview()==1){
            permissionBtn.setVisibility(View.VISIBLE);
        }else {
            permissionBtn.setVisibility(View.GONE);
        }
    }

    /**
     * 显示美颜
     */
    public interface ShowSpecialEffectCallback{
        /**
         * Each method is called from one button's click handler on the UI thread, so a long
         * operation in an implementation blocks the menu.
         */
        void showSpecialEffect();
        void mirrorChange();
        void lensChange();
        void shareLive();
        void startLive();
    }

    public void setShowSpecialEffectCallback(ShowSpecialEffectCallback showSpecialEffectCallback) {
        this.showSpecialEffectCallback = showSpecialEffectCallback;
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
