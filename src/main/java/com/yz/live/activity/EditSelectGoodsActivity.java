/*
 * Lets the user review goods passed in by the caller, delete single items or clear all of them
 * after confirming, and return the resulting list. The list arrives as a serializable extra under
 * "1" and is shown through LiveSelectGoodsAdapter. Every exit path (back key, title back button,
 * next button, clear) goes through keycodeBackCallback, which returns the current list under "0"
 * with RESULT_OK.
 */
package com.yz.live.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.yz.live.R;
import com.yz.live.adapter.LiveSelectGoodsAdapter;
import com.yz.live.base.BaseProjectFragmentActivity;
import com.yz.live.model.GoodsModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;

/**
 * 编辑已选商品Activity
 */
public class EditSelectGoodsActivity extends BaseProjectFragmentActivity {
    private LiveSelectGoodsAdapter liveSelectGoodsAdapter;
    /**
     * Kept in step with the adapter after edits, because this field, not the adapter, is what gets
     * returned.
     */
    private List<GoodsModel> goodsModels;
    private RecyclerView recyclerView;
    private Button nextBtn;
    private TextView liveGoodsEmpty;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate and defaulted to an empty list, so neither the adapter nor
        // the result extra ever receives null.
        goodsModels = (List<GoodsModel>) getIntent().getSerializableExtra("1");
        if (goodsModels == null) {
            goodsModels = new ArrayList<GoodsModel>();
        }
        super.onCreate(savedInstanceState);
        initView();
    }

    @Override
    public void setContentView() {
        setContentView(R.layout.edit_select_goods_activity);
    }

    @Override
    public void findViewById() {
        setSysTitleColor(R.color.white, true);
        liveGoodsEmpty = findViewById(R.id.liveGoodsEmpty);
        recyclerView = findViewById(R.id.recyclerView);
        nextBtn = findViewById(R.id.nextBtn);
    }

    @Override
    public void setListener() {
        liveGoodsEmpty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                emptyGoods();
            }
        });

        setLeft1Btn(R.drawable.zb_back_black, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                keycodeBackCallback();
            }
        });

        nextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                keycodeBackCallback();
            }
        });
    }

    private void initView() {
        initListView();
    }

    /**
     * The first call builds the adapter and layout manager; later calls, such as after clearing,
     * swap in goodsModels and redraw. recyclerView must already be assigned by findViewById.
     */
    private void initListView() {
        if (liveSelectGoodsAdapter == null) {
            liveSelectGoodsAdapter = new LiveSelectGoodsAdapter(this, goodsModels, callback);
            LinearLayoutManager manager = new LinearLayoutManager(this);
            manager.setOrientation(LinearLayoutManager.VERTICAL);
            recyclerView.setLayoutManager(manager);
            // Keeps up to 10 off-screen item views before they are recycled.
            recyclerView.setItemViewCacheSize(10);
            recyclerView.setAdapter(liveSelectGoodsAdapter);
        } else {
            liveSelectGoodsAdapter.setModels(goodsModels);
            liveSelectGoodsAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void viewHandler(Message msg, int what, String data) {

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
        return true;
    }

    @Override
    public FormBody.Builder getFormBody() {
        return null;
    }

    private LiveSelectGoodsAdapter.ConnectCallback callback = new LiveSelectGoodsAdapter.ConnectCallback() {

        @Override
        public void itemDeleteCallback(int position, GoodsModel model) {
            deleteGoodsItem(position, model);
        }

        @Override
        public void itemCallback(int position, GoodsModel model) {

        }
    };

    /**
     * position is the adapter index captured when the delete action was tapped; nothing changes
     * unless the user confirms.
     */
    private void deleteGoodsItem(final int position, GoodsModel model) {
        showSweetDialog("提示", "确定删除当前商品？", "取消", "确定", new SweetAlertDialog.OnSweetClickListener() {

            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                dismissInitSweetAlertDialog();
            }
        }, new SweetAlertDialog.OnSweetClickListener() {

            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                liveSelectGoodsAdapter.removeItem(position);
                // Re-read from the adapter so the list sent back reflects the removal.
                goodsModels = liveSelectGoodsAdapter.getModels();
                dismissInitSweetAlertDialog();
            }
        });
    }

    private void emptyGoods() {
        showSweetDialog("提示", "确定清空当前所有商品？", "取消", "确定", new SweetAlertDialog.OnSweetClickListener() {

            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                dismissInitSweetAlertDialog();
            }
        }, new SweetAlertDialog.OnSweetClickListener() {

            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                dismissInitSweetAlertDialog();
                // Clearing swaps in a new empty list, redraws, and returns straight away, so the
                // caller receives an empty list.
                goodsModels = new ArrayList<GoodsModel>();
                initView();
                keycodeBackCallback();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // The back key, like the title back and next buttons, returns the edited list
                // instead of cancelling.
                keycodeBackCallback();
                break;
        }
        return false;
    }

    private void keycodeBackCallback() {
        Intent intent = new Intent();
        intent.putExtra("0", (Serializable) goodsModels);
        // The caller always gets RESULT_OK, even when nothing was changed.
        setResult(RESULT_OK, intent);
        finishActivity();
    }

}
