/*
 * Holds the live-room form section for picking a role, a start time and goods, and exposes those
 * picks through getters and verifyLive. Each row opens a picker activity with its own request
 * code: 1000 for the role, 2000 for the time and 3000 for the goods. onActivityResult stores what
 * each picker returns under extra "0". The layout switch, the toasts and the goods-row guard all
 * read getLiveRoleType and getRoleName, which in this class return LIVE_SHOP and a fixed name. The
 * chosen start time is also pushed to the host activity.
 */
package com.yz.live.fragment.live;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yz.live.R;
import com.yz.live.activity.CreateLiveActivityBase;
import com.yz.live.activity.LiveDateActivity;
import com.yz.live.activity.LiveGoodsActivity;
import com.yz.live.activity.LiveRoleActivity;
import com.yz.live.base.BaseProjectFragment;
import com.yz.live.model.GoodsModel;
import com.yz.live.model.LiveRoleModel;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class LiveRoleFragment extends BaseProjectFragment implements View.OnClickListener {

    /**
     * Host activity cast from getActivity in onFragmentCreate. setLiveStartTime hands it the start
     * time, and getBaseActivity fills it again if it is null.
     */
    private CreateLiveActivityBase activity;
    private LinearLayout liveRoleLin;
    private RelativeLayout liveRoleLinEdLin;
    private TextView liveRoleTitle;
    private TextView liveRoleLinEd;
    private RelativeLayout liveStartTimeEdLin;
    private TextView liveStartTimeEd;
    private RelativeLayout liveGoodsEdLin;
    private TextView liveGoodsEd;
    /**
     * Id of the picked role, taken from LiveRoleModel.getId on request 1000. It stays 0 until a
     * role is picked, and is sent to the role picker under key "1" and to the goods picker under
     * key "2".
     */
    private int shopId = 0;
    /**
     * Goods picked on request 3000, sent back to LiveGoodsActivity under key "1". It becomes null
     * if a result carries no list; setLiveGoods and verifyLive both treat null like an empty list.
     */
    private List<GoodsModel> goodsByLive = new ArrayList<>();
    /**
     * Last role returned by LiveRoleActivity. It stays null until then, and verifyLive reads null
     * as no role picked for non-shop types.
     */
    private LiveRoleModel liveRoleModel;

    /**
     * Used only by getTime. Shown text that does not match this pattern makes getTime fall back to
     * the current time.
     */
    @SuppressLint("SimpleDateFormat")
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");

    @Override
    public int setFragmentContentView() {
        return R.layout.live_role_fragment;
    }

    @Override
    public void onFragmentCreate() {
        activity = (CreateLiveActivityBase) getActivity();
    }

    @Override
    public void findFragmentViewById(View fragmentView, Bundle savedInstanceState) {
        liveRoleLin = fragmentView.findViewById(R.id.liveRoleLin);
        liveRoleLinEdLin = fragmentView.findViewById(R.id.liveRoleLinEdLin);
        liveRoleTitle = fragmentView.findViewById(R.id.liveRoleTitle);
        liveRoleLinEd = fragmentView.findViewById(R.id.liveRoleLinEd);
        liveStartTimeEdLin = fragmentView.findViewById(R.id.liveStartTimeEdLin);
        liveStartTimeEd = fragmentView.findViewById(R.id.liveStartTimeEd);
        liveGoodsEdLin = fragmentView.findViewById(R.id.liveGoodsEdLin);
        liveGoodsEd = fragmentView.findViewById(R.id.liveGoodsEd);
    }

    @Override
    protected boolean isTitleView() {
        return false;
    }

    @Override
    public void setFragmentListener() {
        liveRoleLinEdLin.setOnClickListener(this);
        liveStartTimeEdLin.setOnClickListener(this);
        liveGoodsEdLin.setOnClickListener(this);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onFragmentActivityCreated() {
        // All four role types set the same title and hint. Only LIVE_SHOP hides liveRoleLin,
        // matching verifyLive and the goods row, which ask no role of that type. A value outside
        // the four cases leaves the layout as inflated.
        switch (getLiveRoleType()) {
            case LiveRoleActivity.LIVE_SHOP:
                liveRoleLin.setVisibility(View.GONE);
                liveRoleTitle.setText("选择" + getRoleName());
                liveRoleLinEd.setHint("选择" + getRoleName());
                break;
            case LiveRoleActivity.LIVE_STORE:
                liveRoleLin.setVisibility(View.VISIBLE);
                liveRoleTitle.setText("选择" + getRoleName());
                liveRoleLinEd.setHint("选择" + getRoleName());
                break;
            case LiveRoleActivity.LIVE_SUPPLIER:
                liveRoleLin.setVisibility(View.VISIBLE);
                liveRoleTitle.setText("选择" + getRoleName());
                liveRoleLinEd.setHint("选择" + getRoleName());
                break;
            case LiveRoleActivity.LIVE_HOTEL:
                liveRoleLin.setVisibility(View.VISIBLE);
                liveRoleTitle.setText("选择" + getRoleName());
                liveRoleLinEd.setHint("选择" + getRoleName());
                break;
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.liveRoleLinEdLin) {
            intentRole();
        } else if (id == R.id.liveStartTimeEdLin) {
            // Both branches send the same time, and getTime turns an empty field into now. Only
            // isShowTagTime differs: false for an empty field, true once a time is shown.
            Map<String, Object> map = new HashMap<>();
            if (TextUtils.isEmpty(liveStartTimeEd.getText().toString().trim())) {
                map.put("time", getTime(liveStartTimeEd.getText().toString().trim()));
                map.put("isShowTagTime", false);
            } else {
                map.put("time", getTime(liveStartTimeEd.getText().toString().trim()));
                map.put("isShowTagTime", true);
            }
            onStartActivityForResult(2000, LiveDateActivity.class, map);
        } else if (id == R.id.liveGoodsEdLin) {
            // Same key numbering as intentRole: "0" is the role type, "1" the current goods list
            // and "2" the picked id.
            Map<String, Object> map = new HashMap<>();
            map.put("0", getLiveRoleType());
            map.put("1", goodsByLive);
            map.put("2", shopId);
            // Non-shop types must pick a role first. This is checked through the shown role text
            // rather than liveRoleModel, so the goods picker never gets the default id 0 for those
            // types.
            if (getLiveRoleType() == LiveRoleActivity.LIVE_SHOP) {
                onStartActivityForResult(3000, LiveGoodsActivity.class, map);
            } else {
                if (TextUtils.isEmpty(liveRoleLinEd.getText().toString().trim())) {
                    showToast("请选择" + getRoleName());
                } else {
                    onStartActivityForResult(3000, LiveGoodsActivity.class, map);
                }
            }
        }
    }

    private void intentRole() {
        Map<String, Object> map = new HashMap<>();
        map.put("0", getLiveRoleType());
        map.put("1", getShopId());
        map.put("2", liveRoleModel);
        onStartActivityForResult(1000, LiveRoleActivity.class, map);
    }

    @Override
    public void post() {

    }

    @Override
    public void post(Object post) {

    }

    @Override
    protected boolean isIntentAnimation() {
        return false;
    }

    @Override
    public String getJSONObject() throws JSONException {
        return null;
    }

    /**
     * Only RESULT_OK is handled, so a cancelled picker leaves every field as it was. The super
     * call runs afterwards for every result.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1000:
                    if (data != null) {
                        liveRoleModel = (LiveRoleModel) data.getSerializableExtra("0");
                        // shopId and the shown name both come from the returned model, so later
                        // goods requests carry this id.
                        shopId = liveRoleModel.getId();
                        liveRoleLinEd.setText(liveRoleModel.getStore_name());
                    }
                    break;
                case 2000:
                    if (data != null) {
                        setLiveStartTime(data.getStringExtra("0"));
                    }
                    break;
                case 3000:
                    if (data != null) {
                        // The returned list replaces the old one instead of being merged, so goods
                        // removed in the picker are dropped here too.
                        goodsByLive = (List<GoodsModel>) data.getSerializableExtra("0");
                        setLiveGoods();
                    }
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Passes the value to the host activity even when it is empty, but overwrites the shown text
     * only with a non-empty value. The null checks let it run before the views are bound or while
     * no activity is attached.
     */
    public void setLiveStartTime(String liveStartTime) {
        if (activity != null) {
            activity.setLiveTime(liveStartTime);
        }
        if (liveStartTimeEd != null) {
            if (!TextUtils.isEmpty(liveStartTime)) {
                liveStartTimeEd.setText(liveStartTime);
            }
        }
    }

    @SuppressLint("SetTextI18n")
    public void setLiveGoods() {
        // Null and empty both clear the row. Otherwise the row shows the count, e.g. 3 goods give
        // "3件商品".
        if (goodsByLive == null || goodsByLive.size() == 0) {
            liveGoodsEd.setText("");
        } else {
            liveGoodsEd.setText(goodsByLive.size() + "件" + "商品");
        }
    }

    /**
     * Reads the activity again when the field is still null, e.g. if this is called before
     * onFragmentCreate.
     */
    public CreateLiveActivityBase getBaseActivity() {
        if (activity == null) {
            activity = (CreateLiveActivityBase) getActivity();
        }
        return activity;
    }

    /**
     * Returns epoch milliseconds. Empty text gives now, text in sdf's pattern gives its parsed
     * instant, and text that fails to parse also gives now, so the date picker always gets a start
     * value.
     */
    private long getTime(String time) {
        long currentTime = System.currentTimeMillis();
        if (TextUtils.isEmpty(time)) {
            return currentTime;
        }
        try {
            return sdf.parse(time).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
            return System.currentTimeMillis();
        } catch (Throwable e) {
            return currentTime;
        }
    }

    public int getShopId() {
        return shopId;
    }

    public List<GoodsModel> getGoodsByLive() {
        return goodsByLive;
    }

    public LiveRoleModel getLiveRoleModel() {
        return liveRoleModel;
    }

    /**
     * CreateLiveActivityBase calls this before creating; a false return has already shown its toast.
     * Types 1 to 3 need a role picked first (as the goods row does), then every type needs goods.
     */
    public boolean verifyLive() {
        if (getLiveRoleType() != LiveRoleActivity.LIVE_SHOP && liveRoleModel == null) {
            showToast("请选择" + getRoleName());
            return false;
        }
        if (goodsByLive == null || goodsByLive.size() == 0) {
            showToast("请选择商品");
            return false;
        }
        return true;
    }

    /**
     * Returns LIVE_SHOP in this class. The layout switch, the goods-row guard and verifyLive all
     * branch on this value.
     */
    public int getLiveRoleType() {
        return LiveRoleActivity.LIVE_SHOP;
    }

    public String getRoleName() {
        return "商城";
    }
}
