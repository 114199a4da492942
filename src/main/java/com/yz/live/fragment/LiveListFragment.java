/*
 * Loads the member's current live rooms from "plugin.room.frontend.member.live" and shows them in
 * a two-column grid. The first response builds and attaches the adapter; later responses, while an
 * adapter exists, only append their items. post() discards the adapter so the next load starts a
 * fresh grid. An item's live button asks the server for the room's live status and then opens
 * LiveActivity with the room, its purview flag and live type, while the share button opens
 * ShareActivity with the room.
 */
package com.yz.live.fragment;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.reflect.TypeToken;
import com.yz.live.R;
import com.yz.live.activity.LiveActivity;
import com.yz.live.activity.ShareActivity;
import com.yz.live.adapter.LiveListAdapter;
import com.yz.live.base.BaseProjectFragment;
import com.yz.live.base.OkHttpCallback;
import com.yz.live.model.BaseModel;
import com.yz.live.model.LiveModel;
import com.yz.live.model.LivePageModel;
import com.yz.live.model.RoomPurviewModel;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import okhttp3.FormBody;

import org.json.JSONException;

public class LiveListFragment extends BaseProjectFragment  {

    private LiveListAdapter liveListAdapter ;
    /**
     * Used only as the page form field and never changed here, so each load requests page 1.
     */
    private int page =1;
    /**
     * TypeToken keeps the generic type so Gson parses response data into a LivePageModel.
     */
    private Type type = new TypeToken<LivePageModel>() {
    }.getType();
    private RecyclerView recyclerView ;

    @Override
    public int setFragmentContentView(){
        return R.layout.live_list_fragment;
    }
    @Override
    public void onFragmentCreate() {
    }
    @Override
    public void findFragmentViewById(View view,Bundle savedInstanceState) {
        recyclerView = view.findViewById(R.id.recyclerView);
    }
    @Override
    public void setFragmentListener() {

    }
    @Override
    public void onFragmentActivityCreated(){
       // Deferred to this point because the response handler uses getContext() and the
       // recyclerView bound earlier.
       init();
    }
    @Override
    protected boolean isTitleView(){
        return false;
    }
    @Override
    protected boolean isIntentAnimation(){
        return false;
    }

    /**
     * 丢弃当前适配器并重新加载列表
     */
    @Override
    public void post() {
        // A kept adapter would take the reloaded items as additions, listing each room twice.
        liveListAdapter = null;
        init();
    }

    @Override
    public void post(Object object) {

    }

    @Override
    public String getJSONObject() throws JSONException {
        return null;
    }

    private void init (){
        // The form from getFormBody is posted, and the outcome is handled by the callback below.
        postDataTask("plugin.room.frontend.member.live",getFormBody(), new OkHttpCallback() {
            @Override
            public void onSuccessCallback(BaseModel baseModel, String responseResult) {
                // The page is read from baseModel.data; its list may be null or empty.
                LivePageModel pageModel = gson.fromJson(baseModel.data,type);
                // Adding to an existing adapter happens only for a non-empty page, followed by a
                // single notify.
                if (liveListAdapter != null) {
                    if(pageModel.getData()!=null&&pageModel.getData().size()>0){
                        for (LiveModel liveModel : pageModel.getData()) {
                            liveListAdapter.addItem(liveModel);
                        }
                        liveListAdapter.notifyDataSetChanged();
                    }
                } else {
                    // On first load the adapter is created with the list unchanged, null or empty
                    // included, and the grid layout is set.
                    liveListAdapter = new LiveListAdapter(getContext(), pageModel.getData(), callback);
                    GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 2);
                    recyclerView.setLayoutManager(gridLayoutManager);
                    recyclerView.setAdapter(liveListAdapter);
                }
                // Checked after both branches, so an empty result shows the toast whether the grid
                // was new or reused.
                if(pageModel.getData()==null||pageModel.getData().size()<=0){
                    showToast("暂无数据");
                }
            }

            @Override
            public void onFailureCallback(int code, String msg) {
                // With a null view no list indicator is stopped; the message goes to the base
                // handler.
                onBaseFailure(null,msg);
            }

            @Override
            public void onComplete() {
              // Ends the base loading state without a view.
              onBaseSuccess(null);
            }

            @Override
            public void onTokenInvalidCallback(String responseResult) {
            }

        });

    }

    /**
     * Form fields: yz_token from spImp, i = "2" only when not multi-channel, then the page number.
     */
    public FormBody.Builder getFormBody(){

        FormBody.Builder formBodyBuilder = new FormBody.Builder();
        formBodyBuilder.add("yz_token",spImp.getToken());
        if(!isMultiChannel){
            formBodyBuilder.add("i","2");
        }
        formBodyBuilder.add("page",String.valueOf(page));
        return formBodyBuilder;
    }

    private void checkoutLive(final LiveModel entity){
        // The verifying dialog opens before the status request is sent.
        showSweetDialogLoading("验证中....");
        FormBody.Builder formBodyBuilder = new FormBody.Builder();
        formBodyBuilder.add("yz_token",spImp.getToken());
        if(!isMultiChannel){
            formBodyBuilder.add("i","2");
        }
        formBodyBuilder.add("room_id",String.valueOf(entity.getId()));
        // The status request reuses the token and i rules and adds the tapped room's id.
        postDataTask("plugin.room.frontend.member.live-status", formBodyBuilder, new OkHttpCallback() {
            @Override
            public void onSuccessCallback(BaseModel baseModel, String responseResult) {
                // Keys "0", "1" and "2" carry the room, its purview flag and its live type to
                // LiveActivity.
                RoomPurviewModel model = gson.fromJson(baseModel.data,RoomPurviewModel.class);
                Map<String, Object> params = new HashMap<String, Object>();
                params.put("0",entity);
                params.put("1", model.getIs_purview());
                params.put("2", model.getLive_type());
                jumpActivity(LiveActivity.class, false, params);
            }

            @Override
            public void onFailureCallback(int code, String msg) {
                onBaseFailure(null,msg);
            }

            @Override
            public void onComplete() {
                onBaseSuccess(null);
            }

            @Override
            public void onTokenInvalidCallback(String responseResult) {
            }
        });
    }

    /**
     * The live button goes through the status check, share opens ShareActivity with the room, and
     * a plain item tap has no effect.
     */
    private LiveListAdapter.ConnectCallback  callback = new LiveListAdapter.ConnectCallback(){
        @Override
        public void itemLiveGoCallback(int position, LiveModel entity) {
            checkoutLive(entity);
        }

        @Override
        public void itemCallback(int position, LiveModel entity) {
        }

        @Override
        public void itemLiveShareCallback(int position, LiveModel entity) {
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("0",entity);
            jumpActivity(ShareActivity.class, false, params);
        }
    } ;
}
