/*
 * Lets the user pick goods for a live room from a paged, searchable, category-filtered list and
 * hands the picks back to the caller. The caller's extras give role_id ("0"), a list of already
 * chosen goods ("1") and shop_id ("2"). goodsSelectMap, keyed by goods id, holds the selection and
 * is shared by the adapter, the submit button label and the returned result. Search, pull-down and
 * a new category all reset page to 1 and drop the adapter, so the next successful response builds
 * a fresh list. Pull-up appends the next page to the current adapter instead. The category picker
 * runs as CategoryDialogActivity under request code 1000, and its answer triggers a reload.
 */
package com.yz.live.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.yz.live.R;
import com.yz.live.adapter.LiveGoodsAdapter;
import com.yz.live.base.BaseProjectFragmentActivity;
import com.yz.live.base.OkHttpCallback;
import com.yz.live.model.BaseModel;
import com.yz.live.model.CategoryChildrenModel;
import com.yz.live.model.CategoryModel;
import com.yz.live.model.GoodsModel;
import com.yz.live.utils.SoftKeyboardUtil;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.http.AjaxParams;

import okhttp3.FormBody;

import org.json.JSONException;

/**
 * 选择直播商品
 */
public class AddLiveGoodsActivity extends BaseProjectFragmentActivity {
    private int role_id;

    private EditText searchEd;
    private Button searchBtn;
    private LinearLayout level1Lin;
    private LinearLayout level2Lin;
    private TextView level1Tv;
    private TextView level2Tv;
    private PullToRefreshListView pullToRefreshListView;
    private ListView listView;
    private Button submitBtn;
    private int page = 1;
    /**
     * Gson target type for parsing the response data as a JSON array of goods.
     */
    private Type type = new TypeToken<List<GoodsModel>>() {
    }.getType();
    /**
     * Null means "rebuild on the next success"; non-null means "append to this list".
     */
    private LiveGoodsAdapter liveGoodsAdapter;
    //选中的商品
    private List<GoodsModel> goodsSelectModels;
    /**
     * Holds the whole selection keyed by goods id, so toggling a row is a single lookup and an id
     * appears at most once.
     */
    private Map<Integer, GoodsModel> goodsSelectMap = new HashMap<>();

    private CategoryModel tagCategoryModel;
    /**
     * The chosen subcategory supplies cate_id; while it is null the list is not filtered by
     * category.
     */
    private CategoryChildrenModel tagCategoryChildrenModel;
    private int shop_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // role_id and shop_id default to 0 when the caller does not send them.
        role_id = getIntent().getIntExtra("0", 0);
        goodsSelectModels = (List<GoodsModel>) getIntent().getSerializableExtra("1");
        shop_id = getIntent().getIntExtra("2", 0);
        if (goodsSelectModels == null) {
            goodsSelectModels = new ArrayList<>();
        }
        // Seeds the selection from the caller's list; if two entries share an id, the later one
        // wins.
        for (GoodsModel selectModel : goodsSelectModels) {
            goodsSelectMap.put(selectModel.getId(), selectModel);
        }
        // initData and initGoodsBtnCount come after super.onCreate because they read searchEd and
        // submitBtn, which must already be bound.
        super.onCreate(savedInstanceState);
        initData(true);
        initGoodsBtnCount();
    }

    @Override
    public FormBody.Builder getFormBody() {
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("yz_token", spImp.getToken());
        if (!isMultiChannel) {
            builder.add("i", "2");
        }
        builder.add("role_id", String.valueOf(role_id));
        builder.add("shop_id", String.valueOf(shop_id));

        if (tagCategoryChildrenModel != null) {
            builder.add("cate_id", String.valueOf(tagCategoryChildrenModel.getId()));
        } else {
            builder.add("cate_id", "");
        }
        builder.add("keyword", searchEd.getText().toString().trim());
        builder.add("page", String.valueOf(page));
        return builder;
    }

    @Override
    public void setContentView() {
        setContentView(R.layout.add_live_goods_activity);
    }

    @Override
    public void findViewById() {
        setSysTitleColor(R.color.white, true);
        setTitleView("选择商品");
        searchEd = findViewById(R.id.searchEd);
        searchBtn = findViewById(R.id.searchBtn);
        level1Lin = findViewById(R.id.level1Lin);
        level2Lin = findViewById(R.id.level2Lin);
        level1Tv = findViewById(R.id.level1Tv);
        level2Tv = findViewById(R.id.level2Tv);
        pullToRefreshListView = findViewById(R.id.pullToRefreshListView);
        // BOTH turns on pull-down (reload from page 1) and pull-up (next page).
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        listView = pullToRefreshListView.getRefreshableView();
        submitBtn = findViewById(R.id.submitBtn);
    }

    @Override
    public void setListener() {
        // Leaving through the title back button returns the current selection with no minimum,
        // even when it is empty.
        setLeft1Btn(R.drawable.zhibo_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                verifyGoodsBase();
            }
        });
        searchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 隐藏软键盘
                SoftKeyboardUtil.hideSoftKeyboard(AddLiveGoodsActivity.this);
                // Resetting page and dropping the adapter makes the next success replace the list
                // rather than append to it.
                page = 1;
                if (liveGoodsAdapter != null) {
                    liveGoodsAdapter = null;
                }
                initData(true);
            }
        });
        searchEd.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // 隐藏软键盘
                    SoftKeyboardUtil.hideSoftKeyboard(AddLiveGoodsActivity.this);
                    page = 1;
                    if (liveGoodsAdapter != null) {
                        liveGoodsAdapter = null;
                    }
                    initData(true);
                    return true;
                }
                return false;
            }
        });
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                page = 1;
                if (liveGoodsAdapter != null) {
                    liveGoodsAdapter = null;
                }
                initData(false);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Loads the next page and appends it to the existing adapter; with no adapter (a
                // failed refresh) page 1 is loaded again. A failed request rolls the page back.
                if (liveGoodsAdapter != null) page += 1;
                initData(false);
            }
        });
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                verifyGoods();
            }
        });
        level1Lin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initCategory();
            }
        });
        level2Lin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initCategory();
            }
        });
    }

    /**
     * Tapping a row toggles that goods id in and out of the selection, then refreshes the row
     * marks and the button count.
     */
    private LiveGoodsAdapter.ConnectCallback callback = new LiveGoodsAdapter.ConnectCallback() {
        @Override
        public void itemCallback(int position, GoodsModel goodsModel) {
            if (goodsSelectMap.get(goodsModel.getId()) != null) {
                goodsSelectMap.remove(goodsModel.getId());
            } else {
                goodsSelectMap.put(goodsModel.getId(), goodsModel);
            }
            // A row of the old list may be tapped while a reload has dropped the adapter.
            if (liveGoodsAdapter != null) {
                liveGoodsAdapter.setMap(goodsSelectMap);
                liveGoodsAdapter.notifyDataSetChanged();
            }
            initGoodsBtnCount();
        }
    };

    /**
     * isShowDialog shows the blocking loading dialog. Pull refreshes and category changes pass false.
     */
    private void initData(boolean isShowDialog) {
        if (isShowDialog) {
            showSweetDialogLoading("加载中...");
        }
        // On success, rows are appended to the existing adapter or, with no adapter, placed in a
        // new adapter that is bound to the list view. A failure undoes the page step. onComplete
        // is called with the refresh view, presumably so the refresh indicator and dialog close
        // either way.
        postDataTask("plugin.room.frontend.create-live.get-goods", getFormBody(), new OkHttpCallback() {
            @Override
            public void onSuccessCallback(BaseModel baseModel, String responseResult) {
                List<GoodsModel> models = gson.fromJson(baseModel.data, type);
                // An empty or null page in append mode leaves the list as it is and only shows the
                // "no data" toast.
                if (liveGoodsAdapter != null) {
                    if (models != null && models.size() > 0) {
                        for (GoodsModel goodsModel : models) {
                            liveGoodsAdapter.addItem(goodsModel);
                        }
                        liveGoodsAdapter.notifyDataSetChanged();
                    }
                } else {
                    // The new adapter is given the shared selection map so that preselected goods
                    // show as chosen.
                    liveGoodsAdapter = new LiveGoodsAdapter(AddLiveGoodsActivity.this, models, callback);
                    liveGoodsAdapter.setMap(goodsSelectMap);
                    listView.setAdapter(liveGoodsAdapter);
                }
                if (models != null && models.size() > 0) {
                    showToast(baseModel.msg);
                } else {
                    showToast("暂无数据");
                }
            }

            @Override
            public void onFailureCallback(int errCode, String errMsg) {
                // Rolls back the pull-up increment: a failed request for page 3 sets page to 2, so
                // the next pull-up asks for 3 again. Page 1 is never lowered.
                if (page > 1) page -= 1;
                onBaseFailure(pullToRefreshListView, errMsg);
            }

            @Override
            public void onTokenInvalidCallback(String msg) {

            }

            @Override
            public void onComplete() {
                onBaseSuccess(pullToRefreshListView);
            }
        });
    }

    private void initGoodsBtnCount() {
        // With 3 goods selected the label reads "确定（3件商品）"; with none it is plain "确定".
        submitBtn.setText(goodsSelectMap.size() == 0 ? "确定" : "确定" + "（" + goodsSelectMap.size() + "件商品）");
    }

    /**
     * 验证商品
     */
    private void verifyGoodsBase() {
        // Values come out in HashMap iteration order, not in the order they were selected.
        List<GoodsModel> goodsSubmitModels = new ArrayList<>(goodsSelectMap.values());
        Intent intent = new Intent();
        // The caller reads the list from extra "0".
        intent.putExtra("0", (Serializable) goodsSubmitModels);
        setResult(RESULT_OK, intent);
        finishActivity();
    }

    /**
     * 验证商品
     */
    private void verifyGoods() {
        // Unlike the back paths, the submit button refuses to return an empty selection.
        if (goodsSelectMap.size() == 0) {
            showToast("请选择商品");
            return;
        }
        verifyGoodsBase();
    }

    /**
     * Fetches the category tree for this role and shop and passes the raw data string as extra "0"
     * to CategoryDialogActivity, which parses it itself.
     */
    private void initCategory() {
        showSweetDialogLoading("获取中...");
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("yz_token", spImp.getToken());
        if (!isMultiChannel) {
            builder.add("i", "2");
        }
        builder.add("role_id", String.valueOf(role_id));
        builder.add("shop_id", String.valueOf(shop_id));
        postDataTask("plugin.room.frontend.create-live.get-category", builder, new OkHttpCallback() {
            @Override
            public void onSuccessCallback(BaseModel baseModel, String responseResult) {
                // Request code 1000 is matched in onActivityResult.
                onStartActivityForResult(1000, CategoryDialogActivity.class, "0", baseModel.data);
            }

            @Override
            public void onFailureCallback(int errCode, String errMsg) {
                onBaseFailure(null, errMsg);
            }

            @Override
            public void onTokenInvalidCallback(String msg) {

            }

            @Override
            public void onComplete() {
                onBaseSuccess(null);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker (any result other than RESULT_OK) keeps the current filter.
        if (resultCode == RESULT_OK && requestCode == 1000 && data != null) {
            tagCategoryModel = (CategoryModel) data.getSerializableExtra("0");
            tagCategoryChildrenModel = (CategoryChildrenModel) data.getSerializableExtra("1");
            // Both names are read without null checks. This works because the picker returns
            // RESULT_OK only after a subcategory has been chosen, and a parent is always chosen
            // first.
            level1Tv.setText(tagCategoryModel.getName());
            level2Tv.setText(tagCategoryChildrenModel.getName());
            // The selection map is not cleared, so goods chosen under another category stay
            // selected.
            page = 1;
            if (liveGoodsAdapter != null) {
                liveGoodsAdapter = null;
            }
            initData(false);
        }
    }

    /**
     * Holds the same base fields as the category request in initCategory, in AjaxParams form.
     */
    public AjaxParams getCategoryAjaxParams() throws JSONException {
        AjaxParams ajaxParams = new AjaxParams();
        ajaxParams.put("yz_token", spImp.getToken());
        if (!isMultiChannel) {
            ajaxParams.put("i", "2");
        }
        ajaxParams.put("role_id", String.valueOf(role_id));
        ajaxParams.put("shop_id", String.valueOf(shop_id));
        return ajaxParams;
    }

    /**
     * 商品列表请求参数
     */
    public AjaxParams getAjaxParams() throws JSONException {
        AjaxParams ajaxParams = new AjaxParams();
        ajaxParams.put("yz_token", spImp.getToken());
        if (!isMultiChannel) {
            ajaxParams.put("i", "2");
        }
        ajaxParams.put("role_id", String.valueOf(role_id));
        ajaxParams.put("shop_id", String.valueOf(shop_id));

        if (tagCategoryChildrenModel != null) {
            ajaxParams.put("cate_id", String.valueOf(tagCategoryChildrenModel.getId()));
        } else {
            ajaxParams.put("cate_id", "");
        }
        ajaxParams.put("keyword", searchEd.getText().toString().trim());
        ajaxParams.put("page", String.valueOf(page));

        return ajaxParams;
    }

    /**
     * 数据处理
     */
    @Override
    protected void viewHandler(Message msg, int what, String json) {
        switch (what) {
            case 1:
                // Same append-or-rebuild handling as the OkHttp success callback, for a list JSON
                // that arrives by message with what equal to 1; the toast uses the inherited
                // baseModel's msg.
                List<GoodsModel> models = gson.fromJson(json, type);
                if (liveGoodsAdapter != null) {
                    if (models != null && models.size() > 0) {
                        for (GoodsModel goodsModel : models) {
                            liveGoodsAdapter.addItem(goodsModel);
                        }
                        liveGoodsAdapter.notifyDataSetChanged();
                    }
                } else {
                    liveGoodsAdapter = new LiveGoodsAdapter(this, models, callback);
                    liveGoodsAdapter.setMap(goodsSelectMap);
                    listView.setAdapter(liveGoodsAdapter);
                }
                if (models != null && models.size() > 0) {
                    showToast(baseModel.msg);
                } else {
                    showToast("暂无数据");
                }
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key returns the selection the same way the title back button does;
        // false is returned for every key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            verifyGoodsBase();
        }
        return false;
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
    protected boolean isIntentAnimation() {
        return true;
    }
}
