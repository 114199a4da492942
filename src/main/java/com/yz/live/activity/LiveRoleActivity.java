/*
 * Lets the user search for and pick one entity of a given role (mall, store, supplier or hotel),
 * then returns the pick to the caller. The caller passes the role in extra "0", an id to
 * pre-highlight in extra "1" and a preselected model in extra "2". initData posts the role and the
 * search keyword to the role-check endpoint. Its success callback feeds the data string into
 * viewHandler with what 1, which builds or extends the list adapter. A row tap stores that row's
 * model through the adapter callback, and submit returns it under extra "0" with RESULT_OK.
 */
package com.yz.live.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.yz.live.R;
import com.yz.live.adapter.LiveRoleAdapter;
import com.yz.live.base.BaseProjectFragmentActivity;
import com.yz.live.base.OkHttpCallback;
import com.yz.live.model.BaseModel;
import com.yz.live.model.LiveRoleModel;
import com.yz.live.utils.SoftKeyboardUtil;

import java.lang.reflect.Type;
import java.util.List;

import net.tsz.afinal.http.AjaxParams;

import okhttp3.FormBody;

import org.json.JSONException;

/**
 * 选择角色
 */
public class LiveRoleActivity extends BaseProjectFragmentActivity {
    /**
     * Role codes carried in extra "0". Each is sent as role_id and picks the screen title, and any
     * other value gets the generic title.
     */
    public static final int LIVE_SHOP = 0;
    public static final int LIVE_STORE = 1;
    public static final int LIVE_SUPPLIER = 2;
    public static final int LIVE_HOTEL = 3;

    private EditText searchEd;
    private Button searchBtn;
    private RecyclerView recyclerView;
    private Button submitBtn;

    /**
     * Gson needs a TypeToken here because the element type of List is erased at run time.
     * viewHandler parses the response data with it.
     */
    private Type type = new TypeToken<List<LiveRoleModel>>() {
    }.getType();
    private LiveRoleAdapter liveRoleAdapter;
    /**
     * Pending selection returned by submit. It starts as the caller's extra "2" and is replaced on
     * each row tap.
     */
    private LiveRoleModel liveRoleModel;

    /**
     * Role code from extra "0", defaulting to 0 (LIVE_SHOP) when the extra is absent.
     */
    private int role_id;
    private String title;
    //用于id回显
    private int shop_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Extras are read before super.onCreate so role_id is already set if the base setup calls
        // findViewById, whose title switch reads it. shop_id defaults to -1 when no id is given.
        role_id = getIntent().getIntExtra("0", 0);
        shop_id = getIntent().getIntExtra("1", -1);
        liveRoleModel = (LiveRoleModel) getIntent().getSerializableExtra("2");
        super.onCreate(savedInstanceState);
        // The first load needs searchEd to be bound, because getFormBody reads its trimmed text as
        // the keyword.
        initData(true);
    }

    @Override
    public void setContentView() {
        setContentView(R.layout.live_role_activity);
    }

    @Override
    public void findViewById() {
        setSysTitleColor(R.color.white, true);
        switch (role_id) {
            case LIVE_HOTEL:
                title = "选择酒店";
                break;
            case LIVE_SUPPLIER:
                title = "选择供应商";
                break;
            case LIVE_STORE:
                title = "选择门店";
                break;
            case LIVE_SHOP:
                title = "选择商城";
                break;
            default:
                title = "选择角色";
                break;
        }
        setTitleView(title);

        searchEd = findViewById(R.id.searchEd);
        searchBtn = findViewById(R.id.searchBtn);
        recyclerView = findViewById(R.id.recyclerView);
        submitBtn = findViewById(R.id.submitBtn);
    }

    @Override
    public void setListener() {
        setLeft1Btn(R.drawable.zhibo_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishActivity();
            }
        });

        searchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoftKeyboardUtil.hideSoftKeyboard(LiveRoleActivity.this);
                // Dropping the adapter makes viewHandler build a fresh one for the new results
                // instead of appending them to the previous list. The fresh adapter is highlighted
                // with shop_id again, while liveRoleModel keeps the last pick.
                if (liveRoleAdapter != null) {
                    liveRoleAdapter = null;
                }
                initData(true);
            }
        });
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setRoleId();
            }
        });
        searchEd.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action starts a query; returning false for other
                // actions leaves them to the system.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    //隐藏键盘
                    SoftKeyboardUtil.hideSoftKeyboard(LiveRoleActivity.this);
                    if (liveRoleAdapter != null) {
                        liveRoleAdapter = null;
                    }
                    initData(true);
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Sends the role-check search; the loading dialog shows only when the flag is true.
     */
    private void initData(boolean isShowDialog) {
        if (isShowDialog) {
            showSweetDialogLoading("加载中...");
        }
        // On success the raw data string goes to viewHandler with what 1. A failure passes the
        // server message to onBaseFailure, and onComplete hands off to onBaseSuccess.
        postDataTask("plugin.room.frontend.create-live.role-check", getFormBody(), new OkHttpCallback() {
            @Override
            public void onSuccessCallback(BaseModel baseModel, String json) {
                viewHandler(null, 1, baseModel.data);
            }

            @Override
            public void onFailureCallback(int code, String msg) {
                onBaseFailure(null, msg);
            }

            @Override
            public void onComplete() {
                onBaseSuccess(null);
            }

            @Override
            public void onTokenInvalidCallback(String json) {
            }
        });
    }

    //设置角色id
    private void setRoleId() {
        //回显
        if (liveRoleAdapter != null) {
            // A tag id of 0 blocks submit. Example: with no tap and shop_id at its default -1, the
            // tag is -1, so this check passes and the null-model check below shows the toast
            // instead.
            if (liveRoleAdapter.getTagId() == 0) {
                showToast("请" + title);
                return;
            }
        }
        // Without a model that has a positive id there is nothing to return. When the caller
        // passed a preselected model in extra "2", submit can succeed without any tap.
        if (liveRoleModel == null || liveRoleModel.getId() <= 0) {
            showToast("请" + title);
            return;
        }
        Intent intent = new Intent();
        // The whole model goes back under key "0". It is Serializable, since onCreate reads it
        // with getSerializableExtra.
        intent.putExtra("0", liveRoleModel);
        setResult(RESULT_OK, intent);
        finishActivity();
    }

    /**
     * Adapter row-tap callback: highlights the tapped id and makes that row's model the pending
     * selection for setRoleId.
     */
    private LiveRoleAdapter.ConnectCallback callback = new LiveRoleAdapter.ConnectCallback() {
        @Override
        public void itemCallback(int position, LiveRoleModel liveRoleModel) {
            // A row of the old list may be tapped while a search has dropped the adapter.
            if (liveRoleAdapter != null) {
                liveRoleAdapter.setTagId(liveRoleModel.getId());
            }
            LiveRoleActivity.this.liveRoleModel = liveRoleModel;
        }
    };

    /**
     * Builds the same fields as getFormBody in AjaxParams form: token, the channel flag "i" only
     * when not multi-channel, role_id and the trimmed keyword.
     */
    public AjaxParams getAjaxParams() throws JSONException {
        AjaxParams params = new AjaxParams();
        params.put("yz_token", spImp.getToken());
        if (!isMultiChannel) {
            params.put("i", "2");
        }
        params.put("role_id", String.valueOf(role_id));
        params.put("keyword", searchEd.getText().toString().trim());
        return params;
    }

    @Override
    public FormBody.Builder getFormBody() {
        // The token is read at call time, and "i"="2" is added only when isMultiChannel is false.
        // The keyword is trimmed, so input of only spaces searches with an empty string.
        FormBody.Builder builder = new FormBody.Builder().add("yz_token", spImp.getToken());
        if (!isMultiChannel) {
            builder.add("i", "2");
        }
        return builder.add("role_id", String.valueOf(role_id)).add("keyword", searchEd.getText().toString().trim());
    }

    @Override
    protected void viewHandler(Message msg, int what, String response) {
        // Only what 1, posted by initData's success callback, is handled.
        if (what == 1) {
            List<LiveRoleModel> datas = gson.fromJson(response, type);
            // An existing adapter gets the new rows appended one by one and then a single refresh.
            // A null or empty parse leaves it unchanged.
            if (liveRoleAdapter != null) {
                if (datas != null && datas.size() > 0) {
                    for (LiveRoleModel data : datas) {
                        liveRoleAdapter.addItem(data);
                    }
                    liveRoleAdapter.notifyDataSetChanged();
                }
            } else {
                // First load, or after a search: a new adapter over the parsed list, highlighted
                // with the incoming shop_id. It sits in a vertical list that caches up to 10
                // off-screen item views.
                liveRoleAdapter = new LiveRoleAdapter(this, datas, callback);
                liveRoleAdapter.setTagId(shop_id);
                LinearLayoutManager layoutManager = new LinearLayoutManager(this);
                layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                recyclerView.setLayoutManager(layoutManager);
                recyclerView.setItemViewCacheSize(10);
                recyclerView.setAdapter(liveRoleAdapter);
            }

            // A null or empty result shows the no-data toast. Otherwise the message in the base
            // class's baseModel is shown.
            if (datas != null && datas.size() > 0) {
                showToast(baseModel.msg);
            } else {
                showToast("暂无数据");
            }
        }
    }

    @Override
    protected boolean isTitleView() {
        return true;
    }

    @Override
    protected boolean isFullScreen() {
        return false;
    }

    @Override
    protected boolean isIntentAnimation() {
        return true;
    }
}
