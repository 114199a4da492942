/*
 * Lists live broadcasts in a two-column pull-to-refresh grid, loaded page by page from the live
 * endpoint, with the same page and adapter handling as the history screen. page is the shared
 * cursor. Refresh and an OK result for request 1000 reset it to 1 and drop the adapter after
 * cancelling its timers. Load-more advances it, getFormBody and getAjaxParams both send it, and a
 * failed request steps it back. Opening a live goes through a server status check before
 * LiveActivity starts, and sharing passes the item to ShareActivity.
 */
package com.yz.live.activity;

import android.content.Intent;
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

import net.tsz.afinal.http.AjaxParams;

import okhttp3.FormBody;

import org.json.JSONException;

public class LiveListActivity extends BaseProjectFragmentActivity {
    private PullLoadMoreRecyclerView pullLoadMoreRecyclerView;
    private LiveListAdapter liveListAdapter;
    private int page = 1;
    /**
     * Gson target type for one page of lives.
     */
    private Type type = new TypeToken<LivePageModel>() {
    }.getType();
    /**
     * Only the go and share actions of a row do anything; a plain tap is ignored.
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
        // The initial load shows the loading dialog; pull-driven loads pass false.
        initData(true);
    }

    @Override
    public void setContentView() {
        setContentView(R.layout.live_list_activity);
    }

    @Override
    public void findViewById() {
        setSysTitleColor(R.color.white, true);
        setTitleView("直播");
        pullLoadMoreRecyclerView = findViewById(R.id.pullLoadMoreRecyclerView);
        pullLoadMoreRecyclerView.setColorSchemeResources(R.color.btn_color);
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
                // Resetting page and dropping the adapter makes the next success build a new
                // adapter instead of appending, so the grid shows page 1 alone. The timers are
                // cancelled first so the dropped adapter's timers stop.
                page = 1;
                if (liveListAdapter != null) {
                    liveListAdapter.cancelAllTimers();
                    liveListAdapter = null;
                }
                initData(false);
            }

            @Override
            public void onLoadMore() {
                // Without an adapter (a failed refresh) page 1 is loaded again; a failure rolls
                // the page back.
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
     * LiveActivity opens only on a successful status response, with the entity under "0", is_purview
     * under "1" and live_type under "2". Failures and completion pass null because no pull indicator
     * is involved.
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
     * Requests the current page from the live endpoint. On success, an existing adapter gets the
     * new rows appended; with no adapter, one is built from the page data as returned. In both
     * cases an empty or missing data list shows the no-data toast.
     */
    private void initData(boolean isShowLoadingDialog) {
        if (isShowLoadingDialog) {
            showSweetDialogLoading("加载中...");
        }
        postDataTask("plugin.room.frontend.member.live", getFormBody(), new OkHttpCallback() {
            @Override
            public void onSuccessCallback(BaseModel baseModel, String responseResult) {
                LivePageModel livePageModel = gson.fromJson(baseModel.data, type);
                if (liveListAdapter != null) {
                    // An empty later page appends nothing and leaves the grid as it was.
                    if (livePageModel.getData() != null && livePageModel.getData().size() > 0) {
                        for (LiveModel liveModel : livePageModel.getData()) {
                            liveListAdapter.addItem(liveModel);
                        }
                        liveListAdapter.notifyDataSetChanged();
                    }
                } else {
                    liveListAdapter = new LiveListAdapter(LiveListActivity.this, livePageModel.getData(), callback);
                    pullLoadMoreRecyclerView.setAdapter(liveListAdapter);
                }

                if (livePageModel.getData() == null || livePageModel.getData().size() <= 0) {
                    showToast("暂无数据");
                }
            }

            @Override
            public void onFailureCallback(int statusCode, String message) {
                // Keeps page in step with what has loaded. If load-more moved it from 2 to 3 and
                // the request failed, it returns to 2; page 1 stays 1.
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
        // The request sends the token, "i" = 2 only outside multi-channel mode, and the page
        // number.
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("yz_token", spImp.getToken());
        if (!isMultiChannel) {
            builder.add("i", "2");
        }
        builder.add("page", String.valueOf(page));
        return builder;
    }

    /**
     * Builds the same three fields as getFormBody, but as AjaxParams for that HTTP client.
     */
    public AjaxParams getAjaxParams() throws JSONException {
        AjaxParams ajaxParams = new AjaxParams();
        ajaxParams.put("yz_token", spImp.getToken());
        if (!isMultiChannel) {
            ajaxParams.put("i", "2");
        }
        ajaxParams.put("page", String.valueOf(page));
        return ajaxParams;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for request 1000 reloads. The list restarts from page 1 with a loading
        // dialog, as on first open.
        if (resultCode == RESULT_OK && requestCode == 1000) {
            page = 1;
            if (liveListAdapter != null) {
                liveListAdapter.cancelAllTimers();
                liveListAdapter = null;
            }
            initData(true);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Timers held by the current adapter are stopped so they don't keep firing after the
        // screen is destroyed; a dropped adapter's were stopped when it was dropped.
        if (liveListAdapter != null) {
            liveListAdapter.cancelAllTimers();
        }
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
