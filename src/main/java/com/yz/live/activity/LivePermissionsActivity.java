/*
 * Shows and edits a live room's viewing permissions. On creation it posts the token and room id to
 * the get-purview endpoint, parses the reply into a LivePermissionsModel, and initPermissionsView
 * shows only the audience rows the server marks open, presetting their ticks and level lists.
 * After that, taps change view state only: the visibility of each tick icon and the selection map
 * of each of the three level adapters are the only record of what is chosen. save reads that view
 * state back into a LivePermissionsPostBaseModel and posts it as JSON to the set-purview endpoint.
 * The master switch saves on every toggle; the save button saves and then closes the screen.
 */
package com.yz.live.activity;

import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;

import com.google.gson.reflect.TypeToken;
import com.jfc.app.customviewlibs.view.MyListView;
import com.yz.live.R;
import com.yz.live.adapter.LivePermissionsListAdapter;
import com.yz.live.base.BaseProjectFragmentActivity;
import com.yz.live.base.OkHttpCallback;
import com.yz.live.model.BaseModel;
import com.yz.live.model.permissions.LivePermissionsModel;
import com.yz.live.model.permissions.LivePermissionsPostBaseModel;
import com.yz.live.model.permissions.LivePermissionsPostModel;
import com.yz.live.model.permissions.PermissionsLevelBaseModel;

import java.lang.reflect.Type;
import java.util.ArrayList;

import okhttp3.FormBody;

/**
 * 观看权限设置
 */
public class LivePermissionsActivity extends BaseProjectFragmentActivity implements View.OnClickListener {

    /**
     * Gson target type used in init to turn the reply's data field into a LivePermissionsModel.
     */
    private Type type = new TypeToken<LivePermissionsModel>() {}.getType();

    /**
     * Sent with every get and set request; it is 0 when the intent carries no extra under the key
     * "0".
     */
    private int room_id;
    private Switch permissSw;
    private LinearLayout infoLin;
    private LinearLayout vipLevelLin;
    /**
     * Each section pairs a tick icon (…Icon), whose VISIBLE state means "selected" and is read
     * back by save, with an arrow icon (…Icon2) that only shows whether the section's list or
     * field is expanded.
     */
    private ImageView vipLevelIcon;
    private ImageView vipLevelIcon2;
    private MyListView vipLevelListView;

    private LinearLayout promotersLin;
    private ImageView promotersIcon;

    private LinearLayout distributorsLin;
    private ImageView distributorsIcon;
    private ImageView distributorsIcon2;
    private MyListView distributorsListView;

    private LinearLayout dealersLin;
    private ImageView dealersIcon;
    private ImageView dealersIcon2;
    private MyListView dealersListView;

    private LinearLayout storeManagerLin;
    private ImageView storeManagerIcon;
    private LinearLayout supplierLin;
    private ImageView supplierIcon;
    private LinearLayout hotelManagerLin;
    private ImageView hotelManagerIcon;


    /**
     * Unlike the other ticks, the password tick is driven by the text field's content rather than
     * by a tap.
     */
    private LinearLayout passwordLin;
    private ImageView passwordIcon;
    private ImageView passwordIcon2;
    private EditText passwordEd;

    private Button saveBtn;

    //会员等级
    private LivePermissionsListAdapter vipLevelListAdapter;    //会员等级
    //分销商等级
    private LivePermissionsListAdapter distributorsListAdapter; //分销商等级
    //经销商等级
    private LivePermissionsListAdapter dealersListAdapter;    //经销商等级

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate and init, so room_id already holds the intent value when any
        // request body is built.
        room_id = getIntent().getIntExtra("0", 0);
        super.onCreate(savedInstanceState);
        // Loads the current permissions once, with the loading dialog shown.
        init(true);

    }

    @Override
    protected boolean isIntentAnimation() {
        return true;
    }

    @Override
    protected boolean isFullScreen() {
        return false;
    }

    @Override
    protected boolean isTitleView() {
        return true;
    }

    @Override
    public void setContentView() {
        setContentView(R.layout.live_permissions_activity);
    }

    @Override
    public void findViewById() {
        setTitleView("观看权限");

        permissSw = findViewById(R.id.permissSw);
        infoLin = findViewById(R.id.infoLin);
        vipLevelLin = findViewById(R.id.vipLevelLin);

        vipLevelIcon = findViewById(R.id.vipLevelIcon);
        vipLevelIcon2 = findViewById(R.id.vipLevelIcon2);
        vipLevelListView = findViewById(R.id.vipLevelListView);

        promotersLin = findViewById(R.id.promotersLin);
        promotersIcon = findViewById(R.id.promotersIcon);

        distributorsLin = findViewById(R.id.distributorsLin);
        distributorsIcon = findViewById(R.id.distributorsIcon);
        distributorsIcon2 = findViewById(R.id.distributorsIcon2);
        distributorsListView = findViewById(R.id.distributorsListView);

        dealersLin = findViewById(R.id.dealersLin);
        dealersIcon = findViewById(R.id.dealersIcon);
        dealersIcon2 = findViewById(R.id.dealersIcon2);
        dealersListView = findViewById(R.id.dealersListView);

        storeManagerLin = findViewById(R.id.storeManagerLin);
        storeManagerIcon = findViewById(R.id.storeManagerIcon);

        supplierLin = findViewById(R.id.supplierLin);
        supplierIcon = findViewById(R.id.supplierIcon);

        hotelManagerLin = findViewById(R.id.hotelManagerLin);
        hotelManagerIcon = findViewById(R.id.hotelManagerIcon);

        passwordLin = findViewById(R.id.passwordLin);
        passwordIcon = findViewById(R.id.passwordIcon);
        passwordIcon2 = findViewById(R.id.passwordIcon2);
        passwordEd = findViewById(R.id.passwordEd);

        saveBtn = findViewById(R.id.saveBtn);

    }

    @Override
    public void setListener() {
        setLeft1Btn(R.drawable.zb_back_black, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finishActivity();
            }
        });

        // A Switch toggles its own checked state before this click listener runs, so isChecked()
        // here already gives the new value.
        permissSw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                permissSw.setChecked(permissSw.isChecked());
                // The whole permission detail block is shown only while permissions are switched
                // on.
                infoLin.setVisibility(permissSw.isChecked() ? View.VISIBLE : View.GONE);

                // Every toggle is saved at once and the screen stays open. Switching off sends
                // is_purview 0 with no purview block.
                save(false);

            }
        });

        vipLevelLin.setOnClickListener(this);
        promotersLin.setOnClickListener(this);
        distributorsLin.setOnClickListener(this);
        dealersLin.setOnClickListener(this);
        storeManagerLin.setOnClickListener(this);
        supplierLin.setOnClickListener(this);
        hotelManagerLin.setOnClickListener(this);
        passwordLin.setOnClickListener(this);

        // The anonymous listener set on saveBtn further down replaces this one, so the save button
        // runs save(true) and never reaches onClick(View).
        saveBtn.setOnClickListener(this);

        passwordEd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // The tick follows the trimmed text. For example, "  " trims to empty and hides
                // the tick, so save would send password_open 0; "ab" shows it, so save sends 1.
                if (TextUtils.isEmpty(passwordEd.getText().toString().trim())) {
                    passwordIcon.setVisibility(View.INVISIBLE);
                } else {
                    passwordIcon.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        saveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closes the screen only after the server reports success. On failure the screen
                // stays open.
                save(true); //保存并关闭
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Handles taps on the section rows. Level sections and the password row expand or collapse
        // their content; the single-flag rows flip their tick between VISIBLE and INVISIBLE, which
        // keeps the icon's layout space.
        switch (view.getId()) {
            case R.id.vipLevelLin:   //会员等级
                vipLevelListView.setVisibility(vipLevelListView.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                // The arrow is chosen from the visibility just set, so it points down when the
                // list is collapsed and up when it is open.
                vipLevelIcon2.setImageResource(vipLevelListView.getVisibility() == View.GONE ? R.drawable.yzb_arrow_down : R.drawable.yzb_arrow_up);
                break;
            case R.id.promotersLin:  //我的推广员
                // Flipping this tick is the whole selection change; save later turns VISIBLE into
                // agent 1.
                promotersIcon.setVisibility(promotersIcon.getVisibility() == View.VISIBLE ? View.INVISIBLE : View.VISIBLE);
                break;
            case R.id.distributorsLin:   //分销商等级
                distributorsListView.setVisibility(distributorsListView.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                distributorsIcon2.setImageResource(distributorsListView.getVisibility() == View.GONE ? R.drawable.yzb_arrow_down : R.drawable.yzb_arrow_up);
                break;
            case R.id.dealersLin:     //经销商等级
                dealersListView.setVisibility(dealersListView.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                dealersIcon2.setImageResource(dealersListView.getVisibility() == View.GONE ? R.drawable.yzb_arrow_down : R.drawable.yzb_arrow_up);
                break;
            case R.id.storeManagerLin:    //店长
                storeManagerIcon.setVisibility(storeManagerIcon.getVisibility() == View.VISIBLE ? View.INVISIBLE : View.VISIBLE);
                break;
            case R.id.supplierLin:      //供应商
                supplierIcon.setVisibility(supplierIcon.getVisibility() == View.VISIBLE ? View.INVISIBLE : View.VISIBLE);
                break;
            case R.id.hotelManagerLin:    //酒店账号
                hotelManagerIcon.setVisibility(hotelManagerIcon.getVisibility() == View.VISIBLE ? View.INVISIBLE : View.VISIBLE);
                break;
            case R.id.passwordLin:  //密码直播
                // Tapping the password row only shows or hides the field. Whether password mode is
                // on depends on the field's text, through the TextWatcher.
                passwordEd.setVisibility(passwordEd.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                passwordIcon2.setImageResource(passwordEd.getVisibility() == View.GONE ? R.drawable.yzb_arrow_down : R.drawable.yzb_arrow_up);
                break;
            default:
                break;
        }
    }

    /**
     * 初始化直播间权限
     */
    private void init(boolean isShowDialog) {
        // The loading dialog is optional, but onComplete always calls onBaseSuccess(null),
        // whichever way the request ends.
        if (isShowDialog) {
            showSweetDialogLoading("加载中...");
        }
        // getFormBody supplies the token, room id and, when isMultiChannel is false, the extra "i"
        // field.
        postDataTask("plugin.room.frontend.create-live.get-purview", getFormBody(), new OkHttpCallback() {
            @Override
            public void onFailureCallback(int code, String errorResult) {
                onBaseFailure(null, errorResult);
            }

            @Override
            public void onComplete() {
                onBaseSuccess(null);
            }

            @Override
            public void onSuccessCallback(BaseModel result, String response) {
                // result.data is parsed with the type token. A null model makes
                // initPermissionsView return and leaves the views in their layout state.
                LivePermissionsModel model = gson.fromJson(result.data, type);
                initPermissionsView(model);
            }

            @Override
            public void onTokenInvalidCallback(String errorResponse) {

            }
        });
    }

    /**
     * 初始化权限列表
     *
     * @param model LivePermissionsModel
     */
    private void initPermissionsView(LivePermissionsModel model) {
        // A null model leaves all rows, ticks and adapters untouched, so the three adapters stay
        // null and save falls back to empty level lists.
        if (model == null) {
            return;
        }

        // Only the value 1 turns the switch on; 0 or any other value turns it off.
        if (model.getIs_purview() == 1) {  //是否开启权限(0:否 1:是)
            permissSw.setChecked(true);
        } else {
            permissSw.setChecked(false);
        }

        // The detail block is set to match the switch, the same rule the switch's click listener
        // uses.
        infoLin.setVisibility(permissSw.isChecked() ? View.VISIBLE : View.GONE);

        if (model.getMember_level_open() == 1) {  //会员等级
            vipLevelLin.setVisibility(View.VISIBLE);
            // The adapter is built only when the section is open. A closed section keeps a null
            // adapter, which save treats as an empty selection.
            vipLevelListAdapter = new LivePermissionsListAdapter(this, model.getMember_level(), vipLevelCallback);
            vipLevelListView.setAdapter(vipLevelListAdapter);
            // The header tick shows whether the adapter's selection map already holds entries when
            // it is first built.
            vipLevelIcon.setVisibility(vipLevelListAdapter.getMap().size() > 0 ? View.VISIBLE : View.INVISIBLE);
        } else {
            vipLevelLin.setVisibility(View.GONE);
        }

        // Each single-flag row follows one pattern: the _open flag decides whether the row
        // appears, and the _check flag presets the tick. For example, agent_open 1 with
        // agent_check 0 shows the row with a hidden tick, so an unchanged save sends agent 0.
        if (model.getAgent_open() == 1) { //我的推广员 是否开启推广员(0:否 1:是)
            promotersLin.setVisibility(View.VISIBLE);
            promotersIcon.setVisibility(model.getAgent_check() == 0 ? View.INVISIBLE : View.VISIBLE);
        } else {
            promotersLin.setVisibility(View.GONE);
        }

        if (model.getCommission_level_open() == 1) { //是否开启分销商(0:否 1:是)
            distributorsLin.setVisibility(View.VISIBLE);
            distributorsListAdapter = new LivePermissionsListAdapter(this, model.getCommission_level(), distributorsCallback);
            distributorsListView.setAdapter(distributorsListAdapter);
            distributorsIcon.setVisibility(distributorsListAdapter.getMap().size() > 0 ? View.VISIBLE : View.INVISIBLE);
        } else {
            distributorsLin.setVisibility(View.GONE);
        }

        if (model.getTeam_level_open() == 1) { //是否开启经销商(0:否 1:是)
            dealersLin.setVisibility(View.VISIBLE);
            dealersListAdapter = new LivePermissionsListAdapter(this, model.getTeam_level(), dealersCallback);
            dealersListView.setAdapter(dealersListAdapter);
            dealersIcon.setVisibility(dealersListAdapter.getMap().size() > 0 ? View.VISIBLE : View.INVISIBLE);
        } else {
            dealersLin.setVisibility(View.GONE);
        }

        if (model.getStore_open() == 1) { //是否开启店长(0:否 1:是)
            storeManagerLin.setVisibility(View.VISIBLE);
            storeManagerIcon.setVisibility(model.getStore_check() == 0 ? View.INVISIBLE : View.VISIBLE);
        } else {
            storeManagerLin.setVisibility(View.GONE);
        }

        if (model.getSupplier_open() == 1) { //是否开启供应商(0:否 1:是)
            supplierLin.setVisibility(View.VISIBLE);
            supplierIcon.setVisibility(model.getSupplier_check() == 0 ? View.INVISIBLE : View.VISIBLE);
        } else {
            supplierLin.setVisibility(View.GONE);
        }

        if (model.getHotel_open() == 1) { //是否开启酒店账号(0:否 1:是)
            hotelManagerLin.setVisibility(View.VISIBLE);
            hotelManagerIcon.setVisibility(model.getHotel_check() == 0 ? View.INVISIBLE : View.VISIBLE);
        } else {
            hotelManagerLin.setVisibility(View.GONE);
        }

        if (model.getPassword_open() == 1) { //开启密码直播(0:否 1:是)
            passwordLin.setVisibility(View.VISIBLE);
            // A saved password is filled in only when it is non-empty. Setting the text also fires
            // the TextWatcher, which shows the tick.
            if (!TextUtils.isEmpty(model.getPassword())) {
                passwordEd.setText(model.getPassword());
            }
            // Runs after setText, so password_check has the final say over the tick the
            // TextWatcher just set.
            passwordIcon.setVisibility(model.getPassword_check() == 0 ? View.INVISIBLE : View.VISIBLE);
        } else {
            passwordLin.setVisibility(View.GONE);
        }

    }

    /**
     * 获取直播间权限的请求参数
     */
    @Override
    public FormBody.Builder getFormBody() {
        // Request body for loading the permissions; save2 builds the same fields by hand and save
        // sends them as JSON.
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("yz_token", spImp.getToken());
        builder.add("room_id", String.valueOf(room_id));
        if (!isMultiChannel) {
            builder.add("i", "2");
        }

        return builder;
    }

    /**
     * 保存房间权限
     */
    private void save(final boolean isFinish) {
        // The dialog is shown for both a switch toggle and the save button; onComplete calls
        // onBaseSuccess(null) afterwards.
        showSweetDialogLoading("设置中...");

        LivePermissionsPostBaseModel postBaseModel = new LivePermissionsPostBaseModel();
        if (!isMultiChannel) {
            postBaseModel.setI("2");
        }
        postBaseModel.setYz_token(spImp.getToken());
        postBaseModel.setRoom_id(room_id);
        // is_purview is always sent; the purview details below are added only when the switch is
        // on.
        postBaseModel.setIs_purview(permissSw.isChecked() ? 1 : 0);

        if (permissSw.isChecked()) {
            LivePermissionsPostModel model = new LivePermissionsPostModel();
            // Each level list is the key set of the adapter's selection map. For example, a map
            // holding keys 3 and 5 sends member_level [3, 5]. A null adapter, a null map or an
            // empty map sends [].
            if (vipLevelListAdapter != null && vipLevelListAdapter.getMap() != null && vipLevelListAdapter.getMap().size() > 0) {
                model.setMember_level(new ArrayList<>(vipLevelListAdapter.getMap().keySet()));
            } else {
                model.setMember_level(new ArrayList<Integer>());
            }

            if (distributorsListAdapter != null && distributorsListAdapter.getMap() != null && distributorsListAdapter.getMap().size() > 0) {
                model.setCommission_level(new ArrayList<>(distributorsListAdapter.getMap().keySet()));
            } else {
                model.setCommission_level(new ArrayList<Integer>());
            }

            if (dealersListAdapter != null && dealersListAdapter.getMap() != null && dealersListAdapter.getMap().size() > 0) {
                model.setTeam_level(new ArrayList<>(dealersListAdapter.getMap().keySet()));
            } else {
                model.setTeam_level(new ArrayList<Integer>());
            }

            // Each flag is 1 exactly when its tick is visible. A row hidden because the server
            // closed it still contributes its tick's current visibility.
            model.setAgent(promotersIcon.getVisibility() == View.VISIBLE ? 1 : 0);
            model.setStore(storeManagerIcon.getVisibility() == View.VISIBLE ? 1 : 0);
            model.setHotel(hotelManagerIcon.getVisibility() == View.VISIBLE ? 1 : 0);
            model.setSupplier(supplierIcon.getVisibility() == View.VISIBLE ? 1 : 0);
            // password_open comes from the tick, which follows the trimmed text unless a tap or
            // the server preset changed it. The trimmed password is sent whether or not the tick
            // is shown.
            model.setPassword_open(passwordIcon.getVisibility() == View.VISIBLE ? 1 : 0);
            model.setPassword(passwordEd.getText().toString().trim());

            postBaseModel.setPurview(model);
        }

        // The whole model is serialized with Gson and posted as a JSON string, unlike get-purview,
        // which uses a form body.
        postDataTask("plugin.room.frontend.create-live.set-purview", gson.toJson(postBaseModel), new OkHttpCallback() {
            @Override
            public void onFailureCallback(int code, String errorResult) {
                onBaseFailure(null, errorResult);
            }

            @Override
            public void onComplete() {
                onBaseSuccess(null);
            }

            @Override
            public void onSuccessCallback(BaseModel result, String response) {
                // The server's message is shown on success whether or not the screen then closes.
                showToast(result.msg);
                if (isFinish) { //保存并关闭
                    finishActivity();
                }
            }

            @Override
            public void onTokenInvalidCallback(String errorResponse) {

            }
        });
    }

    /**
     * Sends the same settings to the same endpoint as save, but as a form body, with purview as a
     * JSON string field. When the switch is on, it calls the three adapters without null checks,
     * so all three sections must have been built by initPermissionsView.
     */
    private void save2(final boolean isFinish) {
        showSweetDialogLoading("设置中...");

        FormBody.Builder builder = new FormBody.Builder();
        builder.add("yz_token", spImp.getToken());
        if (!isMultiChannel) {
            builder.add("i", "2");
        }
        builder.add("room_id", String.valueOf(room_id));
        builder.add("is_purview", permissSw.isChecked() ? "1" : "0");

        if (permissSw.isChecked()) {
            LivePermissionsPostModel model = new LivePermissionsPostModel();
            if (vipLevelListAdapter.getMap() != null && vipLevelListAdapter.getMap().size() > 0) {
                model.setMember_level(new ArrayList<>(vipLevelListAdapter.getMap().keySet()));
            } else {
                model.setMember_level(new ArrayList<Integer>());
            }

            if (distributorsListAdapter.getMap() != null && distributorsListAdapter.getMap().size() > 0) {
                model.setCommission_level(new ArrayList<>(distributorsListAdapter.getMap().keySet()));
            } else {
                model.setCommission_level(new ArrayList<Integer>());
            }

            if (dealersListAdapter.getMap() != null && dealersListAdapter.getMap().size() > 0) {
                model.setTeam_level(new ArrayList<>(dealersListAdapter.getMap().keySet()));
            } else {
                model.setTeam_level(new ArrayList<Integer>());
            }

            model.setAgent(promotersIcon.getVisibility() == View.VISIBLE ? 1 : 0);
            model.setStore(storeManagerIcon.getVisibility() == View.VISIBLE ? 1 : 0);
            model.setHotel(hotelManagerIcon.getVisibility() == View.VISIBLE ? 1 : 0);
            model.setSupplier(supplierIcon.getVisibility() == View.VISIBLE ? 1 : 0);
            model.setPassword_open(passwordIcon.getVisibility() == View.VISIBLE ? 1 : 0);
            model.setPassword(passwordEd.getText().toString().trim());

            // The purview field is added only while the switch is on, matching save's rule for the
            // purview block.
            builder.add("purview", gson.toJson(model));
        }

        postDataTask("plugin.room.frontend.create-live.set-purview", builder, new OkHttpCallback() {
            @Override
            public void onFailureCallback(int code, String errorResult) {
                onBaseFailure(null, errorResult);
            }

            @Override
            public void onComplete() {
                onBaseSuccess(null);
            }

            @Override
            public void onSuccessCallback(BaseModel result, String response) {
                showToast(result.msg);
                if (isFinish) { //保存并关闭
                    finishActivity();
                }
            }

            @Override
            public void onTokenInvalidCallback(String errorResponse) {

            }
        });
    }

    /**
     * Called by the vip-level adapter when a list item is tapped. The tapped model goes into the
     * adapter's map, and the header tick then shows whether any level is selected. The distributor
     * and dealer callbacks below do the same with their own adapter and icon.
     */
    private LivePermissionsListAdapter.ConnectCallback vipLevelCallback = new LivePermissionsListAdapter.ConnectCallback() {
        @Override
        public void itemCallback(int position, PermissionsLevelBaseModel model) {
            // Uses the field rather than an argument, so it only works once initPermissionsView
            // has assigned vipLevelListAdapter, which always happens before the list can show
            // items.
            vipLevelListAdapter.setMapModel(model);
            if (vipLevelListAdapter.getMap() != null && vipLevelListAdapter.getMap().size() > 0) {
                vipLevelIcon.setVisibility(View.VISIBLE);
            } else {
                vipLevelIcon.setVisibility(View.INVISIBLE);
            }
        }
    };

    private LivePermissionsListAdapter.ConnectCallback distributorsCallback = new LivePermissionsListAdapter.ConnectCallback() {
        @Override
        public void itemCallback(int position, PermissionsLevelBaseModel model) {
            distributorsListAdapter.setMapModel(model);
            if (distributorsListAdapter.getMap() != null && distributorsListAdapter.getMap().size() > 0) {
                distributorsIcon.setVisibility(View.VISIBLE);
            } else {
                distributorsIcon.setVisibility(View.INVISIBLE);
            }
        }
    };

    private LivePermissionsListAdapter.ConnectCallback dealersCallback = new LivePermissionsListAdapter.ConnectCallback() {
        @Override
        public void itemCallback(int position, PermissionsLevelBaseModel model) {
            dealersListAdapter.setMapModel(model);
            if (dealersListAdapter.getMap() != null && dealersListAdapter.getMap().size() > 0) {
                dealersIcon.setVisibility(View.VISIBLE);
            } else {
                dealersIcon.setVisibility(View.INVISIBLE);
            }
        }
    };

    /**
     * No handler messages are processed here; every result arrives through the OkHttpCallback
     * instances.
     */
    @Override
    protected void viewHandler(Message msg, int what, String data) {

    }





}
