/*
 * Lets the user search, filter by category and page through the goods of a role and shop, then
 * select goods into goodsSelectMap before moving on. Every load goes through initData, which posts
 * getFormBody's fields. If liveGoodsAdapter exists, the new page is appended to it; if it is null,
 * a new adapter is built. So every caller that wants a fresh list first sets page to 1 and drops
 * the adapter. The same map instance is handed to the adapter and toggled by its row callback, and
 * the counter and nextBtn read it. getGoods resets and reloads everything when the role or shop
 * changes.
 */
package com.yz.live.fragment.live.create;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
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
import com.yz.live.activity.CategoryDialogActivity;
import com.yz.live.activity.CreateLiveActivity;
import com.yz.live.activity.EditSelectGoodsActivity;
import com.yz.live.adapter.LiveGoodsAdapter;
import com.yz.live.base.BaseProjectFragment;
import com.yz.live.base.OkHttpCallback;
import com.yz.live.model.BaseModel;
import com.yz.live.model.CategoryChildrenModel;
import com.yz.live.model.CategoryModel;
import com.yz.live.model.GoodsModel;
import com.yz.live.utils.SoftKeyboardUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;

import org.json.JSONException;

public class CreateLiveGoodsFragment extends BaseProjectFragment {

    /**
     * Host activity cast in onFragmentCreate. The title's left button calls its back method.
     */
    private CreateLiveActivity activity;
    private TextView liveGoodsCount;
    private EditText searchEd;
    private Button searchBtn;
    private LinearLayout level1Lin;
    private LinearLayout level2Lin;
    private TextView level1Tv;
    private TextView level2Tv;
    private PullToRefreshListView pullToRefreshListView;
    private ListView listView;
    /**
     * Page number sent to the server. At 1 a fresh list is expected; higher pages are appended to
     * the adapter.
     */
    private int page = 1;
    /**
     * Null means the next successful load starts a new list; a non-null adapter makes the load
     * append to it.
     */
    private LiveGoodsAdapter liveGoodsAdapter;
    /**
     * Gson needs this TypeToken to build a List of GoodsModel, because the generic type is erased
     * at runtime.
     */
    private Type type = new TypeToken<List<GoodsModel>>() {
    }.getType();
    /**
     * Selected goods keyed by id, so a product is held once however many pages or reloads list it.
     * The adapter reads this same instance through setMap.
     */
    private Map<Integer, GoodsModel> goodsSelectMap = new HashMap<>();
    private LiveGoodsAdapter.ConnectCallback callback = new LiveGoodsAdapter.ConnectCallback() {
        @Override
        public void itemCallback(int position, GoodsModel goodsModel) {
            // Tapping a row toggles its id: an id already present is removed, an absent one is
            // added.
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
            initGoodsCount();
        }
    };
    /**
     * role_id and shop_id come from arguments "0" and "2". They default to -1 when a key is
     * absent, and stay 0 when there are no arguments. getGoods replaces them later.
     */
    private int role_id;
    private int shop_id;
    private Button nextBtn;
    private CategoryModel tagCategoryModel;
    private CategoryChildrenModel tagCategoryChildrenModel;
    /**
     * Last list returned by EditSelectGoodsActivity; the selection map is rebuilt from it.
     */
    private List<GoodsModel> goodsSelectModels;

    @Override
    public int setFragmentContentView() {
        return R.layout.create_live_goods_fragment;
    }

    @Override
    public void onFragmentCreate() {
        activity = (CreateLiveActivity) getActivity();
        Bundle bundle = getArguments();
        if (bundle != null) {
            role_id = bundle.getInt("0", -1);
            shop_id = bundle.getInt("2", -1);
        }
    }

    @Override
    public void findFragmentViewById(View fragmentView, Bundle savedInstanceState) {
        liveGoodsCount = fragmentView.findViewById(R.id.liveGoodsCount);
        searchEd = fragmentView.findViewById(R.id.searchEd);
        searchBtn = fragmentView.findViewById(R.id.searchBtn);
        level1Lin = fragmentView.findViewById(R.id.level1Lin);
        level2Lin = fragmentView.findViewById(R.id.level2Lin);
        level1Tv = fragmentView.findViewById(R.id.level1Tv);
        level2Tv = fragmentView.findViewById(R.id.level2Tv);
        pullToRefreshListView = fragmentView.findViewById(R.id.pullToRefreshListView);
        // BOTH turns on pull-down refresh and pull-up paging.
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        listView = pullToRefreshListView.getRefreshableView();
        nextBtn = fragmentView.findViewById(R.id.nextBtn);
    }

    @Override
    protected boolean isTitleView() {
        return true;
    }

    @Override
    public void setFragmentListener() {
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down reloads page 1 into a new adapter without the loading dialog.
                page = 1;
                if (liveGoodsAdapter != null) {
                    liveGoodsAdapter = null;
                }
                initData(false);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The page number advances before the request is sent, unless a failed refresh left
                // no adapter: then page 1 is loaded again. A failed request rolls the page back.
                if (liveGoodsAdapter != null) page += 1;
                initData(false);
            }
        });
        // The search button and the keyboard's search action both reset to page 1 with a new
        // adapter and show the loading dialog. getFormBody reads the keyword from searchEd.
        searchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoftKeyboardUtil.hideSoftKeyboard(getActivity());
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
                    SoftKeyboardUtil.hideSoftKeyboard(getActivity());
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
        // Both category rows open the same two-level picker.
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
        liveGoodsCount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With nothing selected a tap does nothing. Otherwise the selection goes to
                // EditSelectGoodsActivity under key "1" and comes back as request 2000.
                if (goodsSelectMap == null || goodsSelectMap.size() == 0) {

                } else {
                    List<GoodsModel> goodsModels = new ArrayList<>(goodsSelectMap.values());
                    Map<String, Object> map = new HashMap<>();
                    map.put("1", goodsModels);
                    onStartActivityForResult(2000, EditSelectGoodsActivity.class, map);
                }
            }
        });
        nextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Moving on needs at least one selected item. If no callback is registered, the
                // tap does nothing.
                if (goodsSelectMap == null || goodsSelectMap.size() == 0) {
                    showToast("请选择商品");
                } else {
                    if (nextCallback != null)
                        nextCallback.nextCallback();
                }
            }
        });
        setLeft1Btn(R.drawable.zb_back_black, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.back();
            }
        });
    }

    @Override
    public void onFragmentActivityCreated() {
        // The first load uses the role and shop ids read from the arguments.
        initData(true);
    }

    /**
     * 获取商品列表啊
     */
    public void getGoods(int role_id, int shop_id) {
        // The same role and shop as now leaves the list and the selection untouched. Any change
        // clears the selection and filters, then reloads from page 1 with the loading dialog.
        if (role_id == this.role_id && shop_id == this.shop_id)
            return;
        // The ids are stored before initData runs, so getFormBody sends the new pair.
        this.role_id = role_id;
        this.shop_id = shop_id;
        initPara();
        initData(true);
    }

    /**
     * 初始化参数
     */
    private void initPara() {
        // Clears the search text, the selection, both category levels and the paging, so the next
        // load is an unfiltered page 1 into a new adapter. Items selected for the old shop are not
        // kept.
        searchEd.setText("");
        goodsSelectMap.clear();
        initGoodsCount();
        tagCategoryModel = null;
        tagCategoryChildrenModel = null;
        level1Tv.setText("");
        level2Tv.setText("");
        page = 1;
        if (liveGoodsAdapter != null) {
            liveGoodsAdapter = null;
        }
    }


    public FormBody.Builder getFormBody() {
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("yz_token", spImp.getToken());
        // The "i" field is sent only when isMultiChannel is false.
        if (!isMultiChannel)
            builder.add("i", "2");
        builder.add("role_id", String.valueOf(role_id));
        builder.add("shop_id", String.valueOf(shop_id));
        // Only the second-level category id filters the list. With no category picked, an empty
        // cate_id is sent.
        if (tagCategoryChildrenModel != null)
            builder.add("cate_id", String.valueOf(tagCategoryChildrenModel.getId()));
        else
            builder.add("cate_id", "");
        builder.add("keyword", searchEd.getText().toString().trim());
        builder.add("page", String.valueOf(page));
        return builder;
    }

    private void initData(boolean shouldShowLoading) {
        if (shouldShowLoading)
            showSweetDialogLoading("加载中...");
        postDataTask("plugin.room.frontend.create-live.get-goods", getFormBody(), new OkHttpCallback() {
            @Override
            public void onSuccessCallback(BaseModel model, String responseResult) {
                List<GoodsModel> liveGoodsAddModels = gson.fromJson(model.data, type);
                // With an adapter in place, the page is appended and an empty page adds nothing.
                // Without one, a new adapter takes the list and the shared selection map, so
                // earlier ticks still show after a reload.
                if (liveGoodsAdapter != null) {
                    if (liveGoodsAddModels != null && liveGoodsAddModels.size() > 0) {
                        for (GoodsModel liveGoodsAddModel : liveGoodsAddModels) {
                            liveGoodsAdapter.addItem(liveGoodsAddModel);
                        }
                        liveGoodsAdapter.notifyDataSetChanged();
                    }
                } else {
                    liveGoodsAdapter = new LiveGoodsAdapter(getContext(), liveGoodsAddModels, callback);
                    liveGoodsAdapter.setMap(goodsSelectMap);
                    listView.setAdapter(liveGoodsAdapter);
                }
                // Shows the server message when the page had goods and the fixed "暂无数据" toast
                // otherwise. That includes an empty page reached at the end of paging.
                if (liveGoodsAddModels != null && liveGoodsAddModels.size() > 0) {
                    showToast(model.msg);
                } else {
                    showToast("暂无数据");
                }
            }

            @Override
            public void onFailureCallback(int errCode, String errMsg) {
                // Undoes the pull-up's advance. E.g. if page 3 fails, page goes back to 2 and the
                // next pull-up asks for 3 again; page 1 stays 1.
                if (page > 1) page -= 1;
                onBaseFailure(pullToRefreshListView, errMsg);
            }

            @Override
            public void onTokenInvalidCallback(String errMsg) {

            }

            @Override
            public void onComplete() {
                onBaseSuccess(pullToRefreshListView);
            }
        });
    }

    @Override
    public String getJSONObject() throws JSONException {
        return null;
    }

    @SuppressLint("SetTextI18n")
    private void initGoodsCount() {
        // Shows the selection size, e.g. two selected goods give "已选择2件".
        liveGoodsCount.setText("已选择" + goodsSelectMap.size() + "件");
    }

    private void initCategory() {
        // Fetches the category tree for the current role and shop, sending no paging or search
        // fields. CategoryDialogActivity gets the raw data under key "0", and the pick comes back
        // as request 1000.
        showSweetDialogLoading("获取中...");
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("yz_token", spImp.getToken());
        if (!isMultiChannel)
            builder.add("i", "2");
        builder.add("role_id", String.valueOf(role_id));
        builder.add("shop_id", String.valueOf(shop_id));
        postDataTask("plugin.room.frontend.create-live.get-category", builder, new OkHttpCallback() {
            @Override
            public void onSuccessCallback(BaseModel model, String responseResult) {
                onStartActivityForResult(1000, CategoryDialogActivity.class, "0", model.data);
            }

            @Override
            public void onFailureCallback(int errCode, String errMsg) {
                onBaseFailure(null, errMsg);
            }

            @Override
            public void onTokenInvalidCallback(String errMsg) {

            }

            @Override
            public void onComplete() {
                onBaseSuccess(null);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // super runs first here, before the own handling. Both request codes are ignored unless
        // the result is RESULT_OK.
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1000) {
                if (data != null) {
                    // Both levels come back together. Their names fill the two rows, and the list
                    // restarts at page 1, filtered by the second level's id.
                    tagCategoryModel = (CategoryModel) data.getSerializableExtra("0");
                    tagCategoryChildrenModel = (CategoryChildrenModel) data.getSerializableExtra("1");
                    level1Tv.setText(tagCategoryModel.getName());
                    level2Tv.setText(tagCategoryChildrenModel.getName());
                    page = 1;
                    if (liveGoodsAdapter != null) {
                        liveGoodsAdapter = null;
                    }
                    initData(false);
                }
            } else if (requestCode == 2000) {
                if (data != null) {
                    goodsSelectModels = (List<GoodsModel>) data.getSerializableExtra("0");
                    // The map is rebuilt from the returned list, so goods removed in the editor
                    // drop out of the selection. The adapter redraws its ticks from the same map.
                    goodsSelectMap.clear();
                    for (GoodsModel goodsSelectModel : goodsSelectModels) {
                        goodsSelectMap.put(goodsSelectModel.getId(), goodsSelectModel);
                    }
                    if (liveGoodsAdapter != null) {
                        liveGoodsAdapter.setMap(goodsSelectMap);
                        liveGoodsAdapter.notifyDataSetChanged();
                    }
                    initGoodsCount();
                }
            }
        }
    }

    /**
     * Hook fired by nextBtn once at least one item is selected; it is set through setNextCallback.
     */
    public interface NextCallback {
        void nextCallback();
    }

    private NextCallback nextCallback;

    public void setNextCallback(NextCallback nextCallback) {
        this.nextCallback = nextCallback;
    }

    /**
     * Returns the map the adapter also reads, so changes made through it change the ticks the
     * adapter draws.
     */
    public Map<Integer, GoodsModel> getGoodsSelectMap() {
        return goodsSelectMap;
    }

    public int getRole_id() {
        return role_id;
    }

    public int getShop_id() {
        return shop_id;
    }
}
