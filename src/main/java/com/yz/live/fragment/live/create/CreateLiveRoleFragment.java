/*
 * Shows the four live-streaming roles as tappable rows and lets the user pick one before moving
 * on. Once the host activity is created, initOption asks the server which roles this account may
 * use. From that reply, the store, supplier and hotel rows each get an active or a normal icon and
 * are enabled or disabled, while the shop row keeps its layout state. A row tap goes through
 * onClick into setTabView, which records the role in liveType and shows only that row's tag. The
 * next button passes liveType to the registered NextCallback, and the host can read liveType and
 * the server's cate through the getters.
 */
package com.yz.live.fragment.live.create;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.yz.live.R;
import com.yz.live.activity.CreateLiveActivity;
import com.yz.live.base.BaseProjectFragment;
import com.yz.live.base.OkHttpCallback;
import com.yz.live.model.BaseModel;
import com.yz.live.model.LiveOptionModel;

import okhttp3.FormBody;

import org.json.JSONException;

public class CreateLiveRoleFragment extends BaseProjectFragment implements View.OnClickListener {

    /**
     * Role codes held in liveType and handed to NextCallback; CreateLiveRoleListFragment switches
     * on these same constants to choose its heading and the role_id it sends.
     */
    public static final int LIVE_SHOP = 0;
    public static final int LIVE_STORE = 1;
    public static final int LIVE_SUPPLIER = 2;
    public static final int LIVE_HOTEL = 3;

    /**
     * Cast from getActivity in onFragmentCreate, so hosting this fragment in any other activity
     * throws ClassCastException there.
     */
    private CreateLiveActivity activity;

    private ConstraintLayout roleShopLin;
    private ConstraintLayout roleStoreLin;
    private ConstraintLayout roleSupplierLin;
    private ConstraintLayout roleHotelLin;

    private ImageView roleShopIcon;
    private ImageView roleStoreIcon;
    private ImageView roleSupplierIcon;
    private ImageView roleHotelIcon;

    private TextView roleShopTag;
    private TextView roleStoreTag;
    private TextView roleSupplierTag;
    private TextView roleHotelTag;

    private Button nextBtn;

    /**
     * -1 means no role has been picked, and the next-button check in onClick blocks on it; only
     * setTabView changes it.
     */
    private int liveType = -1;
    /**
     * Copied from the role reply; stays 0 until that reply arrives and if the request fails.
     */
    private int cate;

    private NextCallback nextCallback;

    @Override
    protected boolean isTitleView() {
        return true;
    }

    @Override
    protected boolean isIntentAnimation() {
        return true;
    }

    @Override
    public void onFragmentCreate() {
        activity = ((CreateLiveActivity) getActivity());
    }

    @Override
    public int setFragmentContentView() {
        return R.layout.create_live_role_fragment;
    }

    @Override
    public void findFragmentViewById(View view, Bundle savedInstanceState) {

        roleShopLin = view.findViewById(R.id.roleShopLin);
        roleStoreLin = view.findViewById(R.id.roleStoreLin);
        roleSupplierLin = view.findViewById(R.id.roleSupplierLin);
        roleHotelLin = view.findViewById(R.id.roleHotelLin);

        roleShopIcon = view.findViewById(R.id.roleShopIcon);
        roleStoreIcon = view.findViewById(R.id.roleStoreIcon);
        roleSupplierIcon = view.findViewById(R.id.roleSupplierIcon);
        roleHotelIcon = view.findViewById(R.id.roleHotelIcon);

        roleShopTag = view.findViewById(R.id.roleShopTag);
        roleStoreTag = view.findViewById(R.id.roleStoreTag);
        roleSupplierTag = view.findViewById(R.id.roleSupplierTag);
        roleHotelTag = view.findViewById(R.id.roleHotelTag);

        nextBtn = view.findViewById(R.id.nextBtn);

    }

    @Override
    public void setFragmentListener() {

        // One listener serves all four rows and the button, and onClick tells them apart by view
        // id.
        roleShopLin.setOnClickListener(this);
        roleStoreLin.setOnClickListener(this);
        roleSupplierLin.setOnClickListener(this);
        roleHotelLin.setOnClickListener(this);
        nextBtn.setOnClickListener(this);

        setLeft1Btn(R.drawable.zb_back_black, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.back();
            }
        });

    }

    @Override
    public void onFragmentActivityCreated() {

        setSysTitleColor(R.color.white,true);

        // Until this reply arrives, every row keeps the enabled state the layout gives it.
        initOption();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.roleShopLin:
                setTabView(LIVE_SHOP);
                break;
            case R.id.roleStoreLin:
                setTabView(LIVE_STORE);
                break;
            case R.id.roleSupplierLin:
                setTabView(LIVE_SUPPLIER);
                break;
            case R.id.roleHotelLin:
                setTabView(LIVE_HOTEL);
                break;
            case R.id.nextBtn:

                if(liveType == -1){
                    showToast("请先选择角色");
                    return;
                }

                // Tapping the supplier row and then next delivers 2, for example; nothing is sent
                // if no callback is registered.
                if(nextCallback != null) nextCallback.nextCallback(liveType);

                break;
        }
    }

    @SuppressLint("NewApi")
    private void setTabView(int role){
        switch (role){
            case LIVE_SHOP:
                liveType = LIVE_SHOP;
                roleShopTag.setVisibility(View.VISIBLE);
                roleStoreTag.setVisibility(View.INVISIBLE);
                roleSupplierTag.setVisibility(View.INVISIBLE);
                roleHotelTag.setVisibility(View.INVISIBLE);
                break;
            case LIVE_STORE:
                liveType = LIVE_STORE;
                roleShopTag.setVisibility(View.INVISIBLE);
                roleStoreTag.setVisibility(View.VISIBLE);
                roleSupplierTag.setVisibility(View.INVISIBLE);
                roleHotelTag.setVisibility(View.INVISIBLE);
                break;
            case LIVE_SUPPLIER:
                liveType = LIVE_SUPPLIER;
                roleShopTag.setVisibility(View.INVISIBLE);
                roleStoreTag.setVisibility(View.INVISIBLE);
                roleSupplierTag.setVisibility(View.VISIBLE);
                roleHotelTag.setVisibility(View.INVISIBLE);
                break;
            case LIVE_HOTEL:
                liveType = LIVE_HOTEL;
                roleShopTag.setVisibility(View.INVISIBLE);
                roleStoreTag.setVisibility(View.INVISIBLE);
                roleSupplierTag.setVisibility(View.INVISIBLE);
                roleHotelTag.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * 开播角色
     */
    private void initOption(){

        showSweetDialogLoading("加载中...");

        // Session token, plus i=2 when the app is not in multi-channel mode; the list fragment
        // builds its form the same way.
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("yz_token",spImp.getToken());
        if(!isMultiChannel) builder.add("i","2");

        postDataTask("plugin.room.frontend.create-live.role", builder, new OkHttpCallback() {
            @Override
            public void onTokenInvalidCallback(String json) {}

            @Override
            public void onSuccessCallback(BaseModel baseModel, String json) {

                showToast(baseModel.msg);

                // For store, supplier and hotel, a value of 1 means the role is available; any
                // other value gives the normal icon and a disabled row.
                LiveOptionModel liveOptionModel = gson.fromJson(baseModel.data, LiveOptionModel.class);

                roleStoreIcon.setImageResource(liveOptionModel.getStore() == 1 ? R.drawable.yzb_stute_market : R.drawable.yzb_stute_market_normal);
                roleSupplierIcon.setImageResource(liveOptionModel.getSupplier() == 1 ? R.drawable.yzb_stute_supplyer : R.drawable.yzb_stute_supplyer_normal);
                roleHotelIcon.setImageResource(liveOptionModel.getHotel() == 1 ? R.drawable.yzb_stute_hotel : R.drawable.yzb_stute_hotel_normal);

                CreateLiveRoleFragment.this.cate = liveOptionModel.getCate();

                // Once disabled, a row no longer delivers clicks to onClick; the shop row is never
                // disabled here.
                roleStoreLin.setEnabled(liveOptionModel.getStore() == 1);
                roleSupplierLin.setEnabled(liveOptionModel.getSupplier() == 1);
                roleHotelLin.setEnabled(liveOptionModel.getHotel() == 1);

            }

            @Override
            public void onFailureCallback(int errCode, String msg) {
                onBaseFailure(null,msg);
            }

            @Override
            public void onComplete() {
                onBaseSuccess(null);
            }
        });
    }

    /**
     * Only one callback is kept, and a later call replaces it.
     */
    public void setNextCallback(NextCallback nextCallback){
        this.nextCallback = nextCallback;
    }

    public int getLiveType() {
        return liveType;
    }

    public int getCate() {
        return cate;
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

    public interface NextCallback{
        void nextCallback(int roleType);
    }
}
