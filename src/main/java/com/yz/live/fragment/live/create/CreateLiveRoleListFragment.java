/*
 * Lets the user pick a concrete shop, store, supplier or hotel for the role chosen in the previous
 * step, with a keyword search. The role code arrives in the arguments under key "0" or later
 * through setTitle, which sets the heading and, when the role changes, resets the selection and
 * reloads. initData posts the role and keyword, then either builds a fresh LiveRoleAdapter or
 * appends to the current one; searching drops the adapter first so the results replace the list.
 * The adapter callback records a tapped row in liveRoleModel and shop_id, and next() forwards that
 * model to the NextCallback once it passes its check.
 */
package com.yz.live.fragment.live.create;

import android.os.Bundle;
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
import com.yz.live.activity.CreateLiveActivity;
import com.yz.live.adapter.LiveRoleAdapter;
import com.yz.live.base.BaseProjectFragment;
import com.yz.live.base.OkHttpCallback;
import com.yz.live.model.BaseModel;
import com.yz.live.model.LiveRoleModel;
import com.yz.live.utils.SoftKeyboardUtil;

import java.lang.reflect.Type;
import java.util.List;

import okhttp3.FormBody;

import org.json.JSONException;

/**
 * 选择角色后的列表
 */
public class CreateLiveRoleListFragment extends BaseProjectFragment {

    private CreateLiveActivity activity;

    private TextView title;
    private EditText searchEd;
    private Button searchBtn;
    private RecyclerView recyclerView;
    private Button nextBtn;

    /**
     * Role code from CreateLiveRoleFragment's constants, sent as role_id in every request; -1
     * until the arguments or setTitle supply one.
     */
    private int role_id = -1;
    private String titleStr;//头部

    /**
     * Null means the next reply builds a new adapter and replaces the list; non-null means the
     * reply is appended to it.
     */
    private LiveRoleAdapter liveRoleAdapter;
    /**
     * Id of the tapped item, -1 when nothing is chosen; a new adapter gets it as its tag id, so
     * the chosen row stays marked after a search or reload.
     */
    private int shop_id = -1;

    private LiveRoleModel liveRoleModel;
    /**
     * Gson needs a TypeToken to read a generic List, since a class literal cannot carry the
     * element type.
     */
    private Type type = new TypeToken<List<LiveRoleModel>>(){}.getType();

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
        Bundle bundle = getArguments();
        if(bundle != null){
            // With no arguments or no "0" key, role_id stays -1 and no heading is set.
            role_id = bundle.getInt("0",-1);
        }
    }

    @Override
    public int setFragmentContentView() {
        return R.layout.create_live_role_list_fragment;
    }

    @Override
    public void findFragmentViewById(View view, Bundle savedInstanceState) {

        title = view.findViewById(R.id.title);
        searchEd = view.findViewById(R.id.searchEd);
        searchBtn = view.findViewById(R.id.searchBtn);
        recyclerView = view.findViewById(R.id.recyclerView);
        nextBtn = view.findViewById(R.id.nextBtn);

    }

    @Override
    public void setFragmentListener() {

        nextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                next();
            }
        });

        searchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoftKeyboardUtil.hideSoftKeyboard(getActivity());
                // Dropping the adapter makes initData build a new list from the results instead of
                // appending them; shop_id and liveRoleModel survive the search.
                if(liveRoleAdapter != null) liveRoleAdapter = null;
                initData(true);
            }
        });

        searchEd.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The keyboard's search key acts like the search button; returning false leaves
                // other editor actions to default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    SoftKeyboardUtil.hideSoftKeyboard(getActivity());
                    if(liveRoleAdapter != null) liveRoleAdapter = null;
                    initData(true);
                    return true;
                }
                return false;
            }
        });

        setLeft1Btn(R.drawable.zb_back_black, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.back();
            }
        });

    }

    private void next(){

        // Blocks when the adapter's mark is 0 or no item with a positive id has been tapped;
        // tapping an item with id 7, for example, sets the mark, liveRoleModel and shop_id to 7
        // and passes. The toast reuses titleStr.
        if((liveRoleAdapter != null && liveRoleAdapter.getTagId() == 0) || (liveRoleModel == null || liveRoleModel.getId() <= 0)){
            showToast("选择您的"+titleStr);
            return;
        }

        if(nextCallback != null) nextCallback.nextCallback(liveRoleModel);
    }

    @Override
    public void onFragmentActivityCreated() {

        // role_id already equals the argument value here, so setTitle only sets the heading and
        // returns before reloading, and initData below does the first load.
        setTitle(role_id);

        initData(true);

    }

    public void setTitle(int role_id){
        switch (role_id){
            case CreateLiveRoleFragment.LIVE_SHOP:
                titleStr = "商城";
                title.setText("选择您的"+titleStr);
                break;
            case CreateLiveRoleFragment.LIVE_STORE:
                titleStr = "门店";
                title.setText("选择您的"+titleStr);
                break;
            case CreateLiveRoleFragment.LIVE_SUPPLIER:
                titleStr = "供应商";
                title.setText("选择您的"+titleStr);
                break;
            case CreateLiveRoleFragment.LIVE_HOTEL:
                titleStr = "酒店";
                title.setText("选择您的"+titleStr);
                break;
        }

        // Same role: only the heading is refreshed. A different role clears the selection, adapter
        // and keyword before reloading, so the reply builds a fresh list.
        if(this.role_id == role_id) return;

        this.role_id = role_id;

        initPara();

        initData(true);
    }

    /**
     * 获取
     */
    private void initData(boolean isSweetAlert){

        // False skips the loading dialog; every call in this class passes true.
        if(isSweetAlert) showSweetDialogLoading("加载中...");

        postDataTask("plugin.room.frontend.create-live.role-check", getFormBody(), new OkHttpCallback() {
            @Override
            public void onTokenInvalidCallback(String json) {}

            @Override
            public void onSuccessCallback(BaseModel baseModel, String json) {

                List<LiveRoleModel> listModel = gson.fromJson(baseModel.data,type);

                if(liveRoleAdapter == null){

                    liveRoleAdapter = new LiveRoleAdapter(getContext(),listModel,callback);
                    // Restores the mark on the previously chosen item, or -1 when nothing is
                    // chosen.
                    liveRoleAdapter.setTagId(shop_id);

                    LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
                    layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

                    // Layout manager and adapter are attached anew for each new adapter, replacing
                    // whatever the RecyclerView showed.
                    recyclerView.setLayoutManager(layoutManager);
                    recyclerView.setItemViewCacheSize(10);
                    recyclerView.setAdapter(liveRoleAdapter);

                }else{

                    // A null or empty reply leaves an existing list unchanged.
                    if(listModel != null && listModel.size() > 0){
                        for (LiveRoleModel roleModel : listModel){
                            liveRoleAdapter.addItem(roleModel);
                        }

                        liveRoleAdapter.notifyDataSetChanged();
                    }

                }

                // Server message for a non-empty reply, otherwise a no-data toast.
                if(listModel != null && listModel.size() > 0) showToast(baseModel.msg);
                else showToast("暂无数据");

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
     * Token, i=2 outside multi-channel mode, the current role_id and the trimmed search text,
     * which is empty right after initPara.
     */
    public FormBody.Builder getFormBody(){

        FormBody.Builder builder = new FormBody.Builder();
        builder.add("yz_token",spImp.getToken());
        if(!isMultiChannel) builder.add("i","2");

        builder.add("role_id",String.valueOf(role_id));
        builder.add("keyword",searchEd.getText().toString().trim());

        return builder;
    }

    /**
     * Keeps the adapter's mark, liveRoleModel and shop_id pointing at the same tapped item.
     */
    private LiveRoleAdapter.ConnectCallback callback = new LiveRoleAdapter.ConnectCallback() {
        @Override
        public void itemCallback(int position, LiveRoleModel roleModel) {

            // A row of the old list may be tapped while a search has dropped the adapter.
            if(liveRoleAdapter != null) liveRoleAdapter.setTagId(roleModel.getId());

            liveRoleModel = roleModel;

            shop_id = roleModel.getId();

        }
    };

    /**
     * The RecyclerView keeps showing the old adapter until the next initData reply attaches a new
     * one.
     */
    public void initPara(){
        shop_id = -1;
        liveRoleModel = null;
        liveRoleAdapter = null;
        searchEd.setText("");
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

    public void setNextCallback(NextCallback nextCallback) {
        this.nextCallback = nextCallback;
    }

    /**
     * -1 until an item is tapped, and again after a role change.
     */
    public int getShop_id() {
        return shop_id;
    }

    /**
     * Receives the tapped item's model only after next() has checked it.
     */
    public interface NextCallback{
        void nextCallback(LiveRoleModel roleModel);
    }
}
