/*
 * Shows a bottom-anchored, full-width two-level category picker. It is built from the JSON string
 * passed in extra "0". Tapping a top-level category fills the second list with that category's
 * children and clears any child already chosen. Confirm needs a child and then returns the parent
 * in extra "0" and the child in extra "1" with RESULT_OK. Cancel finishes without setting a
 * result.
 */
package com.yz.live.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;

import com.google.gson.reflect.TypeToken;
import com.yz.live.R;
import com.yz.live.adapter.CategorySecondSelectByGoodsListAdapter;
import com.yz.live.adapter.CategorySelectByGoodsListAdapter;
import com.yz.live.base.BaseProjectFragmentActivity;
import com.yz.live.model.CategoryBaseModel;
import com.yz.live.model.CategoryChildrenModel;
import com.yz.live.model.CategoryModel;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxParams;

import okhttp3.FormBody;

import org.json.JSONException;

/**
 * 选择分类
 */
public class CategoryDialogActivity extends BaseProjectFragmentActivity {
    private ListView myListView;
    private ListView myListView2;
    private String jsonData;
    private Type type = new TypeToken<CategoryBaseModel>() {
    }.getType();
    private CategorySelectByGoodsListAdapter categorySelectByGoodsListAdapter;
    private CategorySecondSelectByGoodsListAdapter categorySecondSelectByGoodsListAdapter;

    /**
     * The parent and child picks both callbacks share; a non-null child always has a parent,
     * because a child can only be picked from a list that initSecondView filled after setting the
     * parent.
     */
    private CategoryModel tagCategoryModel;
    private CategoryChildrenModel tagCategoryChildrenModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initCategory();
    }

    @Override
    public void setContentView() {
        setContentView(R.layout.category_dialog_activity);
    }

    @Override
    public void findViewById() {
        setTitleView("选择分类");
        // Makes the window a bottom sheet: no decor padding, full width, height fitted to content
        // and pinned to the bottom.
        Window window = getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;
        window.setAttributes(lp);

        myListView = findViewById(R.id.myListView);
        myListView2 = findViewById(R.id.myListView2);
    }

    @Override
    public void setListener() {
        setLeft1Btn("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishActivity();
            }
        });

        setRight1Btn("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checking only the child is enough, since a child is set only after its parent.
                if (tagCategoryChildrenModel == null) {
                    showToast("请选择一个分类");
                    return;
                }
                Intent intent = new Intent();
                intent.putExtra("0", tagCategoryModel);
                intent.putExtra("1", tagCategoryChildrenModel);
                setResult(RESULT_OK, intent);
                finishActivity();
            }
        });
    }

    /**
     * Passes the tapped row's tag to the first-level adapter, then rebuilds the second level for
     * that category.
     */
    private CategorySelectByGoodsListAdapter.ConnectCallback callback = new CategorySelectByGoodsListAdapter.ConnectCallback() {
        @Override
        public void itemCallback(int tag, CategoryModel categoryModel) {
            categorySelectByGoodsListAdapter.setTag(tag);
            initSecondView(categoryModel);
        }
    };

    /**
     * Records the chosen child and passes its row tag to the second-level adapter.
     */
    private CategorySecondSelectByGoodsListAdapter.ConnectCallback callback2 = new CategorySecondSelectByGoodsListAdapter.ConnectCallback() {
        @Override
        public void itemCallback(int tag, CategoryChildrenModel model) {
            categorySecondSelectByGoodsListAdapter.setTag(tag);
            tagCategoryChildrenModel = model;
        }
    };

    /**
     * Choosing a new parent clears the child, so Confirm cannot return a child from a different
     * parent. A parent without children yields an empty second list.
     */
    private void initSecondView(CategoryModel categoryModel) {
        tagCategoryModel = categoryModel;
        tagCategoryChildrenModel = null;
        List<CategoryChildrenModel> list = categoryModel.getChildrens();
        if (list == null) {
            list = new ArrayList<>();
        }
        // The second-level adapter is created once and then reused; setTag(-1) clears the previous
        // row's tag on reuse.
        if (categorySecondSelectByGoodsListAdapter != null) {
            categorySecondSelectByGoodsListAdapter.setModels(list);
            categorySecondSelectByGoodsListAdapter.setTag(-1);
            categorySecondSelectByGoodsListAdapter.notifyDataSetChanged();
        } else {
            categorySecondSelectByGoodsListAdapter = new CategorySecondSelectByGoodsListAdapter(this, list, callback2);
            myListView2.setAdapter(categorySecondSelectByGoodsListAdapter);
        }
    }

    private void initCategory() {
        jsonData = getIntent().getStringExtra("0");
        // Without data the toast shows and no adapter is set, so the first list stays empty and
        // Confirm cannot succeed.
        if (TextUtils.isEmpty(jsonData)) {
            showToast("数据错误");
            return;
        }
        CategoryBaseModel categoryBaseModel = gson.fromJson(jsonData, type);
        categorySelectByGoodsListAdapter = new CategorySelectByGoodsListAdapter(this, categoryBaseModel.getList(), callback);
        myListView.setAdapter(categorySelectByGoodsListAdapter);
    }

    public AjaxParams getAjaxParams() throws JSONException {
        AjaxParams ajaxParams = new AjaxParams();
        ajaxParams.put("yz_token", spImp.getToken());
        if (!isMultiChannel) {
            ajaxParams.put("i", "2");
        }
        return ajaxParams;
    }

    @Override
    public FormBody.Builder getFormBody() {
        return null;
    }

    @Override
    protected void viewHandler(Message msg, int what, String json) {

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
