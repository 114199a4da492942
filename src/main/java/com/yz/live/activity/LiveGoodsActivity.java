/*
 * Manages the list of goods chosen for a live broadcast and passes the current list back to the
 * caller when it closes. The caller supplies a role id, the list and a shop id under extras "0",
 * "1" and "2". With an empty list the screen goes straight to AddLiveGoodsActivity; otherwise it
 * shows the list in a RecyclerView. Deleting an item or clearing all asks for confirmation first.
 * The back key, the title back button, clearing and a picker result each end through
 * keycodeBackCallback, which returns goodsModels under "0" with RESULT_OK.
 */
package com.yz.live.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.yz.live.R;
import com.yz.live.adapter.LiveSelectGoodsAdapter;
import com.yz.live.base.BaseProjectFragmentActivity;
import com.yz.live.model.GoodsModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;

public class LiveGoodsActivity extends BaseProjectFragmentActivity {

    private RelativeLayout emptyLin;
    private RelativeLayout listLin;
    private RecyclerView recyclerView;
    private ImageButton addLiveGoodsBtn;
    private ImageButton addLiveGoodsBtn2;
    private List<GoodsModel> goodsModels;
    private LiveSelectGoodsAdapter liveSelectGoodsAdapter;

    private int role_id;
    private int shop_id;

    /**
     * Row taps do nothing; the delete action of a row is routed to a confirmation dialog.
     */
    private LiveSelectGoodsAdapter.ConnectCallback callback = new LiveSelectGoodsAdapter.ConnectCallback() {
        @Override
        public void itemCallback(int position, GoodsModel entity) {

        }

        @Override
        public void itemDeleteCallback(int position, GoodsModel entity) {
            deleteGoodsItem(position, entity);
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A missing list extra becomes an empty list, so later code can call size() and pass the
        // list on without a null check.
        role_id = getIntent().getIntExtra("0", 0);
        goodsModels = (List<GoodsModel>) getIntent().getSerializableExtra("1");
        shop_id = getIntent().getIntExtra("2", 0);
        if (goodsModels == null) {
            goodsModels = new ArrayList<>();
        }
        super.onCreate(savedInstanceState);
        // An empty list sends the user straight to the picker, and initView is not called on this
        // path.
        if (goodsModels.size() == 0) {
            addLiveGoods();
        } else {
            initView();
        }
    }

    @Override
    public void setContentView() {
        setContentView(R.layout.live_goods_activity);
    }

    @Override
    public void findViewById() {
        setSysTitleColor(R.color.white, true);
        setTitleView("已选择商品");
        emptyLin = findViewById(R.id.emptyLin);
        listLin = findViewById(R.id.listLin);
        recyclerView = findViewById(R.id.recyclerView);
        addLiveGoodsBtn = findViewById(R.id.addLiveGoodsBtn);
        addLiveGoodsBtn2 = findViewById(R.id.addLiveGoodsBtn2);
    }

    @Override
    public void setListener() {
        setLeft1Btn(R.drawable.zhibo_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                keycodeBackCallback();
            }
        });
        setRight1Btn("清空", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                emptyGoods();
            }
        });
        addLiveGoodsBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addLiveGoods();
            }
        });
        addLiveGoodsBtn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addLiveGoods();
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
     * Switches between the empty placeholder and the list container according to the list size,
     * then builds or refreshes the adapter.
     */
    private void initView() {
        if (goodsModels == null || goodsModels.size() == 0) {
            emptyLin.setVisibility(View.VISIBLE);
            listLin.setVisibility(View.GONE);
        } else {
            emptyLin.setVisibility(View.GONE);
            listLin.setVisibility(View.VISIBLE);
        }
        initListView();
    }

    /**
     * The first call creates the adapter with a vertical layout and a view cache of 10 rows. Later
     * calls give the adapter the current goodsModels reference and redraw every row.
     */
    private void initListView() {
        if (liveSelectGoodsAdapter == null) {
            liveSelectGoodsAdapter = new LiveSelectGoodsAdapter(this, goodsModels, callback);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            recyclerView.setLayoutManager(linearLayoutManager);
            recyclerView.setItemViewCacheSize(10);
            recyclerView.setAdapter(liveSelectGoodsAdapter);
        } else {
            liveSelectGoodsAdapter.setModels(goodsModels);
            liveSelectGoodsAdapter.notifyDataSetChanged();
        }
    }

    /**
     * position is captured as final for the confirm handler. After the adapter removes the row,
     * goodsModels is re-read from the adapter so the list returned on close matches what is shown.
     */
    private void deleteGoodsItem(final int position, GoodsModel entity) {
        showSweetDialog("提示", "确定删除当前商品？", "取消", "确定", new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                dismissInitSweetAlertDialog();
            }
        }, new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                liveSelectGoodsAdapter.removeItem(position);
                goodsModels = liveSelectGoodsAdapter.getModels();
                dismissInitSweetAlertDialog();
            }
        });
    }

    /**
     * Confirming replaces the list with a new empty one, redraws the screen, then closes at once,
     * so the caller receives an empty list.
     */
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
                goodsModels = new ArrayList<GoodsModel>();
                initView();
                keycodeBackCallback();
            }
        });
    }

    /**
     * The picker receives the same role id, current list and shop id under "0", "1" and "2", so it
     * can start from the goods already chosen.
     */
    private void addLiveGoods() {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("0", role_id);
        map.put("1", goodsModels);
        map.put("2", shop_id);
        onStartActivityForResult(1000, AddLiveGoodsActivity.class, map);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only an OK result for request 1000 that carries data counts. The picker's list replaces
        // goodsModels and is passed straight back to this screen's caller. Any other result leaves
        // the screen as it was.
        if (resultCode == RESULT_OK && requestCode == 1000 && data != null) {
            goodsModels = (List<GoodsModel>) data.getSerializableExtra("0");
            keycodeBackCallback();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key closes through keycodeBackCallback, so the caller gets the current list
        // rather than a cancelled result.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            keycodeBackCallback();
        }
        return false;
    }


    /**
     * The list is cast to Serializable for putExtra, so the cast fails at run time if the list
     * instance in use does not implement Serializable.
     */
    private void keycodeBackCallback() {
        Intent intent = new Intent();
        intent.putExtra("0", (Serializable) goodsModels);
        setResult(RESULT_OK, intent);
        finishActivity();
    }

    @Override
    public FormBody.Builder getFormBody() {
        return null;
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
