/*
 * Shows the user's live broadcast records in a two-column pull-to-refresh grid, loaded page by
 * page from the record endpoint. The page field is shared state: refresh resets it to 1 and drops
 * the adapter, load-more advances it, getFormBody sends it, and a failed request rolls it back.
 * Tapping a record checks its status with the server before LiveActivity opens. Sharing opens
 * ShareActivity with the record.
 */
package com.yz.live.activity;

import android.os.Bundle;
import android.os.Message;
import android.view.View;

import com.google.gson.reflect.TypeToken;
import com.wuxiaolong.pullloadmorerecyclerview.PullLoadMoreRecyclerView;
import com.yz.live.R;
import com.yz.live.adapter.LiveListAdapter;
import com.yz.live.base.BaseProjectFragmentActivity;
import com.yz.live.base.OkHttpCallback;
import com.yz.live.model.BaseModel;
import com.yz.live.model.LiveModel;
import com.yz.live.model.LivePageModel;
import com.yz.live.model.RoomPurviewModel;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import okhttp3.FormBody;

public class LiveHistoryActivity extends BaseProjectFragmentActivity {
    private PullLoadMoreRecyclerView pullLoadMoreRecyclerView;

    private int page = 1;
    /**
     * Captures the LivePageModel type for Gson, so initData can parse the page payload into it.
     */
    private Type type = new TypeToken<LivePageModel>() {
    }.getType();
    private LiveListAdapter liveListAdapter;

    /**
     * Plain row taps do nothing. The go action runs the status check, and the share action passes
     * the record to ShareActivity under "0".
     */
    private LiveListAdapter.ConnectCallback callback = new LiveListAdapter.ConnectCallback() {
        @Override
        public void itemCallback(int position, LiveModel entity) {

        }

        @Override
        public void itemLiveGoCallback(int position, LiveModel entity) {
            checkoutLive(entity);
        }

        @Override
        public void itemLiveShareCallback(int position, LiveModel entity) {
            Map<String, Object> maps = new HashMap<String, Object>();
            maps.put("0", entity);
            jumpActivity(ShareActivity.class, false, maps);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The first page loads with a loading dialog. Loads started from the pull view pass false
        // instead.
        initData(true);
    }

    @Override
    public void setContentView() {
        setContentView(R.layout.live_history_activity);
    }

    @Override
    public void findViewById() {
        setSysTitleColor(R.color.white, true);
        setTitleView("直播记录");
        pullLoadMoreRecyclerView = findViewById(R.id.pullLoadMoreRecyclerView);
        pullLoadMoreRecyclerView.setColorSchemeResources(R.color.btn_color);
        // Two columns per row.
        pullLoadMoreRecyclerView.setGridLayout(2);

    }

    @Override
    public void setListener() {
        setLeft1Btn(R.drawable.zhibo_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishActivity();
            }
        });
        pullLoadMoreRecyclerView.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                // Refresh starts over: the old adapter's timers are cancelled and the adapter is
                // dropped, so the next success builds a fresh adapter instead of appending to the
                // old rows.
                page = 1;
                if (liveListAdapter != null) {
                    liveListAdapter.cancelAllTimers();
                    liveListAdapter = null;
                }
                initData(false);
            }

            @Override
            public void onLoadMore() {
                // page is advanced before the request, so getFormBody sends the next page number;
                // without an adapter (a failed refresh) page 1 is loaded again. A failure rolls the
                // page back.
                if (liveListAdapter != null) page++;
                initData(false);
            }
        });
    }

    @Override
    protected boolean isTitleView() {
        return true;
    }

    @Override
    protected void viewHandler(Message msg, int what, String data) {

    }

    /**
     * Same status check as the live list: LiveActivity opens with the entity under "0", is_purview
     * under "1" and live_type under "2"; a refusal (an ended live) shows the server's message.
     */
    private void checkoutLive(final LiveModel entity) {
        showSweetDialogLoading("验证中....");
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("yz_token", spImp.getToken());
        if (!isMultiChannel) {
            builder.add("i", "2");
        }
        builder.add("room_id", String.valueOf(entity.getId()));
        postDataTask("plugin.room.frontend.member.live-status", builder, new OkHttpCallback() {
            @Override
            public void onSuccessCallback(BaseModel baseModel, String responseResult) {
                RoomPurviewModel model = gson.fromJson(baseModel.data, RoomPurviewModel.class);
                Map<String, Object> maps = new HashMap<>();
                maps.put("0", entity);
                maps.put("1", model.getIs_purview());
                maps.put("2", model.getLive_type());
                jumpActivity(LiveActivity.class, false, maps);
            }

            @Override
            public void onFailureCallback(int statusCode, String message) {
                onBaseFailure(null, message);
            }

            @Override
            public void onTokenInvalidCallback(String message) {
            }

            @Override
            public void onComplete() {
                onBaseSuccess(null);
            }
        });
    }

    /**
     * Posts the current page. On success it either appends to the existing adapter or, when there
     * is none, builds a new adapter from the page data as returned. Either way, an empty or
     * missing data list shows the no-data toast.
     */
    private void initData(boolean isShowLoadingDialog) {
        if (isShowLoadingDialog) {
            showSweetDialogLoading("加载中...");
        }
        postDataTask("plugin.room.frontend.member.record", getFormBody(), new OkHttpCallback() {
            @Override
            public void onSuccessCallback(BaseModel baseModel, String responseResult) {
                LivePageModel livePageModel = gson.fromJson(baseModel.data, type);
                // Rows are appended only when the page has some, so an empty later page leaves the
                // grid unchanged.
                if (liveListAdapter != null) {
                    if (livePageModel.getData() != null && livePageModel.getData().size() > 0) {
                        for (LiveModel liveModel : livePageModel.getData()) {
                            liveListAdapter.addItem(liveModel);
                        }
                        liveListAdapter.notifyDataSetChanged();
                    }
                } else {
                    liveListAdapter = new LiveListAdapter(LiveHistoryActivity.this, livePageModel.getData(), callback);
                    pullLoadMoreRecyclerView.setAdapter(liveListAdapter);
                }

                if (livePageModel.getData() == null || livePageModel.getData().size() <= 0) {
                    showToast("暂无数据");
                }
            }

            @Override
            public void onFailureCallback(int statusCode, String message) {
                // This undoes the load-more step. For example, a failed request for page 3 sets
                // page back to 2, so the next pull asks for page 3 again. Page 1 is never lowered.
                if (page > 1) page--;
                onBaseFailure(pullLoadMoreRecyclerView, message);
            }

            @Override
            public void onTokenInvalidCallback(String message) {
            }

            @Override
            public void onComplete() {
                onBaseSuccess(pullLoadMoreRecyclerView);
            }
        });
    }

    @Override
    public FormBody.Builder getFormBody() {
        // The record request sends the token, "i" = 2 only when not in multi-channel mode, and the
        // current page number.
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("yz_token", spImp.getToken());
        if (!isMultiChannel) {
            builder.add("i", "2");
        }
        builder.add("page", String.valueOf(page));
        return builder;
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
