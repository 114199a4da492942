/*
 * Drives a four-step wizard for creating a live room, with each step a fragment stacked in
 * R.id.mainView: choose a role type, optionally pick from a role list, pick goods, then fill in
 * the live info. setTabSelection is the single switch point. It hides every created step, pauses
 * the outgoing one, adds or re-shows the target and records it as currentFragment, which back()
 * later reads to step backwards. Each step's NextCallback moves the wizard forward. The last one
 * posts the title, images, time, category, role, shop and selected goods IDs to the server and
 * closes with RESULT_OK on success.
 */
package com.yz.live.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.yz.live.R;
import com.yz.live.base.BaseFragment;
import com.yz.live.base.BaseProjectFragmentActivity;
import com.yz.live.base.OkHttpCallback;
import com.yz.live.fragment.live.create.CreateLiveGoodsFragment;
import com.yz.live.fragment.live.create.CreateLiveInfoFragment;
import com.yz.live.fragment.live.create.CreateLiveRoleFragment;
import com.yz.live.fragment.live.create.CreateLiveRoleListFragment;
import com.yz.live.model.BaseModel;
import com.yz.live.model.GoodsModel;
import com.yz.live.model.LiveRoleModel;
import com.yz.live.utils.SoftKeyboardUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;

/**
 * 创建直播间Activity
 */
public class CreateLiveActivity extends BaseProjectFragmentActivity implements View.OnClickListener {
    /**
     * Step fragments are created on their first visit and reused afterwards. A null field means
     * the step has not been shown yet; for the role list it can also mean the list was dropped
     * after a shop-type choice.
     */
    private CreateLiveRoleFragment createLiveRoleFragment;
    private CreateLiveRoleListFragment createLiveRoleListFragment;
    private CreateLiveGoodsFragment createLiveGoodsFragment;
    private CreateLiveInfoFragment createLiveInfoFragment;
    /**
     * The visible step; back() branches on its runtime type and setTabSelection pauses it before
     * switching.
     */
    private BaseFragment currentFragment;
    private FragmentManager fragmentManager;
    /**
     * Replaced by a fresh transaction on every setTabSelection call and committed at the end of
     * that call.
     */
    private FragmentTransaction fragmentTransaction;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Starts on the role choice step; fragmentManager must already be assigned by findViewById
        // before this runs.
        setTabSelection(0);
    }

    @Override
    public void setContentView() {
        setContentView(R.layout.create_live_activity);
    }

    @Override
    public void findViewById() {
        fragmentManager = getSupportFragmentManager();

    }

    @Override
    public void setListener() {

    }

    /**
     * Valid indexes are 0 to 3; any other index only hides every step, pauses the current one and
     * leaves currentFragment unchanged.
     */
    public void setTabSelection(int index) {
        SoftKeyboardUtil.hideSoftKeyboard(this);

        fragmentTransaction = fragmentManager.beginTransaction();

        hideFragment(fragmentTransaction);
        // The outgoing and incoming fragments get onPause and onResume called directly, because
        // hide and show alone do not run those lifecycle callbacks.
        if (getCurrentFragment() != null) {
            getCurrentFragment().onPause();
        }
        switch (index) {
            case 0://创建直播间选择角色Fragment
                if (createLiveRoleFragment == null) {
                    createLiveRoleFragment = new CreateLiveRoleFragment();
                    createLiveRoleFragment.setNextCallback(roleNextCallback);
                    fragmentTransaction.add(R.id.mainView, createLiveRoleFragment);
                } else {
                    fragmentTransaction.show(createLiveRoleFragment);
                    if (createLiveRoleFragment.isAdded()) {
                        createLiveRoleFragment.onResume();
                    }
                }
                setCurrentFragment(createLiveRoleFragment);
                break;
            case 1://创建直播间选择角色列表Fragment
                if (createLiveRoleListFragment == null) {
                    createLiveRoleListFragment = new CreateLiveRoleListFragment();
                    // The role list receives the live type under key "0" only once a type has been
                    // chosen, that is, when getLiveType() is above zero.
                    if (createLiveRoleFragment != null && createLiveRoleFragment.getLiveType() > 0) {
                        Bundle bundle = new Bundle();
                        bundle.putInt("0", createLiveRoleFragment.getLiveType());
                        createLiveRoleListFragment.setArguments(bundle);
                    }
                    createLiveRoleListFragment.setNextCallback(roleListNextCallback);
                    fragmentTransaction.add(R.id.mainView, createLiveRoleListFragment);
                } else {
                    // On a revisit the list is not rebuilt, so its title is refreshed from the
                    // live type, which may have changed since the list was created.
                    createLiveRoleListFragment.setTitle(createLiveRoleFragment.getLiveType());
                    fragmentTransaction.show(createLiveRoleListFragment);
                    if (createLiveRoleListFragment.isAdded()) {
                        createLiveRoleListFragment.onResume();
                    }
                }
                setCurrentFragment(createLiveRoleListFragment);
                break;
            case 2://创建直播间选择商品列表Fragment
                if (createLiveGoodsFragment == null) {
                    createLiveGoodsFragment = new CreateLiveGoodsFragment();
                    // The goods step gets the live type under "0" and the shop ID under "2". A
                    // LIVE_SHOP choice sends {"0":0,"2":0}, while the role-list path sends the
                    // chosen type and the list's shop_id. If neither case holds, no arguments are
                    // set.
                    if (createLiveRoleFragment.getLiveType() == CreateLiveRoleFragment.LIVE_SHOP) {
                        Bundle bundle = new Bundle();
                        bundle.putInt("0", 0);
                        bundle.putInt("2", 0);
                        createLiveGoodsFragment.setArguments(bundle);
                    } else if (createLiveRoleFragment.getLiveType() != CreateLiveRoleFragment.LIVE_SHOP && createLiveRoleListFragment != null) {
                        Bundle bundle = new Bundle();
                        bundle.putInt("0", createLiveRoleFragment.getLiveType());
                        bundle.putInt("2", createLiveRoleListFragment.getShop_id());
                        createLiveGoodsFragment.setArguments(bundle);
                    }
                    createLiveGoodsFragment.setNextCallback(liveGoodsNextCallback);
                    fragmentTransaction.add(R.id.mainView, createLiveGoodsFragment);
                } else {
                    // Reshowing an existing goods step reloads its goods with the same pair of
                    // values, since the role type or shop may have changed after the step was
                    // first built.
                    if (createLiveRoleFragment.getLiveType() == CreateLiveRoleFragment.LIVE_SHOP) {
                        createLiveGoodsFragment.getGoods(0, 0);
                    } else if (createLiveRoleFragment.getLiveType() != CreateLiveRoleFragment.LIVE_SHOP && createLiveRoleListFragment != null) {
                        createLiveGoodsFragment.getGoods(createLiveRoleFragment.getLiveType(), createLiveRoleListFragment.getShop_id());
                    }
                    fragmentTransaction.show(createLiveGoodsFragment);
                    if (createLiveGoodsFragment.isAdded()) {
                        createLiveGoodsFragment.onResume();
                    }
                }
                setCurrentFragment(createLiveGoodsFragment);
                break;
            case 3://创建直播间直播信息Fragment
                if (createLiveInfoFragment == null) {
                    createLiveInfoFragment = new CreateLiveInfoFragment();
                    createLiveInfoFragment.setNextCallback(liveInfoNextCallback);
                    fragmentTransaction.add(R.id.mainView, createLiveInfoFragment);
                } else {
                    fragmentTransaction.show(createLiveInfoFragment);
                    if (createLiveInfoFragment.isAdded()) {
                        createLiveInfoFragment.onResume();
                    }
                }
                setCurrentFragment(createLiveInfoFragment);
                break;
            default:
                break;
        }

        fragmentTransaction.commit();
    }

    private CreateLiveRoleFragment.NextCallback roleNextCallback = new CreateLiveRoleFragment.NextCallback() {

        @Override
        public void nextCallback(int type) {
            // Shop-type lives skip the role list and go straight to goods.
            if (type == CreateLiveRoleFragment.LIVE_SHOP) {
                // Dropping the list reference makes back() from goods return to step 0, and a
                // later non-shop choice builds a new list with fresh arguments.
                if (createLiveRoleListFragment != null) {
                    createLiveRoleListFragment = null;
                }
                setTabSelection(2);
            } else {
                setTabSelection(1);
            }
        }
    };
    private CreateLiveRoleListFragment.NextCallback roleListNextCallback = new CreateLiveRoleListFragment.NextCallback() {

        @Override
        public void nextCallback(LiveRoleModel liveRoleModel) {
            setTabSelection(2);
        }
    };

    private CreateLiveGoodsFragment.NextCallback liveGoodsNextCallback = new CreateLiveGoodsFragment.NextCallback() {

        @Override
        public void nextCallback() {
            setTabSelection(3);
        }
    };

    private CreateLiveInfoFragment.NextCallback liveInfoNextCallback = new CreateLiveInfoFragment.NextCallback() {

        // Final step: the info fragment hands back its fields and the activity submits them.
        @Override
        public void nextCallback(String live_title, String cover, String banner, String live_time, String cate_id) {
            createLive(live_title, cover, banner, live_time, cate_id);
        }

    };

    /**
     * Each null check is needed because a step exists only after its first visit.
     */
    private void hideFragment(FragmentTransaction ft) {
        if (createLiveRoleFragment != null)
            ft.hide(createLiveRoleFragment);
        if (createLiveRoleListFragment != null)
            ft.hide(createLiveRoleListFragment);
        if (createLiveGoodsFragment != null)
            ft.hide(createLiveGoodsFragment);
        if (createLiveInfoFragment != null)
            ft.hide(createLiveInfoFragment);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected boolean isFullScreen() {
        return false;
    }

    @Override
    protected boolean isIntentAnimation() {
        return true;
    }

    @Override
    protected boolean isTitleView() {
        return false;
    }

    @Override
    protected void viewHandler(Message msg, int what, String data) {

    }

    /**
     * This base hook yields an empty builder; the real request body comes from the five-argument
     * overload below.
     */
    @Override
    public FormBody.Builder getFormBody() {
        return new FormBody.Builder();
    }

    public Fragment getCurrentFragment() {
        return currentFragment;
    }

    public void setCurrentFragment(BaseFragment currentFragment) {
        this.currentFragment = currentFragment;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key is routed into the wizard; every key still returns false.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                back();
                break;
        }
        return false;
    }

    /**
     * Moves one step backwards based on the visible fragment. The role step or an unknown fragment
     * closes the activity, and goods returns to the role list when one exists or else to step 0.
     * The info step is dismissed before going back to goods.
     */
    public void back() {
        if (currentFragment instanceof CreateLiveRoleFragment) {
            finishActivity();
        } else if (currentFragment instanceof CreateLiveRoleListFragment) {
            setTabSelection(0);
        } else if (currentFragment instanceof CreateLiveGoodsFragment) {
            if (createLiveRoleListFragment == null) {
                setTabSelection(0);
            } else {
                setTabSelection(1);
            }
        } else if (currentFragment instanceof CreateLiveInfoFragment) {
            if (createLiveInfoFragment != null) {
                createLiveInfoFragment.dismissInfo();
            }
            setTabSelection(2);
        } else {
            finishActivity();
        }
    }

    /**
     * 创建直播
     */
    private void createLive(String live_title, String cover, String banner, String live_time, String cate_id) {
        // On success the server message is toasted, and RESULT_OK tells the caller a room was
        // created before the activity closes. On failure the response message goes to
        // onBaseFailure.
        showSweetDialogLoading("创建中...");
        postDataTask("plugin.room.frontend.create-live.create", getFormBody(live_title, cover, banner, live_time, cate_id), new OkHttpCallback() {

            @Override
            public void onSuccessCallback(BaseModel baseModel, String rspMessage) {
                showToast(baseModel.msg);
                setResult(RESULT_OK);
                finishActivity();
            }

            @Override
            public void onFailureCallback(int code, String rspMessage) {
                onBaseFailure(null, rspMessage);
            }

            @Override
            public void onComplete() {
                onBaseSuccess(null);
            }

            @Override
            public void onTokenInvalidCallback(String message) {

            }
        });
    }

    /**
     * role_id, shop_id and goods are read from createLiveGoodsFragment, so that step must already
     * exist. In this class step 3, which triggers this call, is reached only from the goods step's
     * callback.
     */
    public FormBody.Builder getFormBody(String live_title, String cover, String banner, String live_time, String cate_id) {
        FormBody.Builder formBody = new FormBody.Builder();
        formBody.add("yz_token", spImp.getToken());
        if (!isMultiChannel) {
            formBody.add("i", "2");
        }
        formBody.add("title", live_title);
        formBody.add("cover", cover);
        // banner is optional and left out when null or empty.
        if (!TextUtils.isEmpty(banner)) {
            formBody.add("banner", banner);
        }
        // live_time is sent as epoch milliseconds from getTime, not as the text the user entered.
        formBody.add("live_time", String.valueOf(getTime(live_time)));
        formBody.add("cate_id", cate_id);

        StringBuilder sb = new StringBuilder();
        formBody.add("role_id", createLiveGoodsFragment.getRole_id() + "");
        formBody.add("shop_id", createLiveGoodsFragment.getShop_id() + "");
        // Selected goods are joined as comma-separated IDs in the map's value order and the
        // trailing comma is cut. For example, IDs 5 and 9 build "5,9," and send "5,9". With no
        // selection the goods field is omitted.
        List<GoodsModel> goodsModels = new ArrayList<GoodsModel>(createLiveGoodsFragment.getGoodsSelectMap().values());
        if (goodsModels.size() > 0) {
            for (GoodsModel model : goodsModels) {
                sb.append(model.getId() + ",");
            }
            String goods = sb.toString();
            formBody.add("goods", goods.substring(0, goods.length() - 1));
        }
        return formBody;
    }

    /**
     * Parses with sdf in the device's default time zone. Empty or null input, a parse error or any
     * other throwable all fall back to the current time, so the request always carries a number.
     */
    private long getTime(String user_time) {
        long currentTime = System.currentTimeMillis();
        if (TextUtils.isEmpty(user_time)) {
            return currentTime;
        }
        long time = System.currentTimeMillis();
        try {
            time = sdf.parse(user_time).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
            time = System.currentTimeMillis();
        } catch (Throwable t) {
            time = currentTime;
        }
        return time;
    }

    /**
     * The pattern has minute precision, so parsed times always have zero seconds; the one instance
     * is shared by every getTime call.
     */
    @SuppressLint("SimpleDateFormat")
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");

    /**
     * Returns the category chosen on the role step, or 0 before that step has been created.
     */
    public int getCate() {
        if (createLiveRoleFragment != null) {
            return createLiveRoleFragment.getCate();
        }
        return 0;
    }

}
