/*
 * Shows the live-room chat as a vertical RecyclerView list whose top edge fades out, and tracks
 * messages that arrive while the viewer is scrolled up. chatMessage and addChatMessage share one
 * lazily created ChatMessageAdapter: the first call builds it, sets the layout manager and adds
 * the fade decoration, and later calls only append items. The scroll listener keeps
 * isSlidingToLast current. addChatMessage reads that flag to either jump to the newest item or
 * raise the unread counter, and reaching the bottom again resets the counter.
 */
package com.yz.live.fragment.live.info;

import android.annotation.SuppressLint;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.Xfermode;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.tencent.imsdk.TIMMessage;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.yz.live.R;
import com.yz.live.adapter.chat.ChatMessageAdapter;
import com.yz.live.base.BaseProjectFragment;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class LiveChatViewFragment extends BaseProjectFragment {

    private RecyclerView liveChatListView;
    private ChatMessageAdapter chatMessageAdapter;
    private TextView unreadTv;
    public static final String CUSTOM_CONCERN = "concern";
    public static final String CUSTOM_COME = "come";
    public static final String CUSTOM_VIEW_NUM = "view_num";
    public static final String CUSTOM_BUY = "buy";
    public static final String CUSTOM_TEXT = "customText";
    public static final String CUSTOM_REWARD = "reward";
    public static final String CUSTOM_BAN = "ban";

    /**
     * Negative type codes for custom messages. showUnread compares MessageInfo.getMsgType against
     * the reward and text codes.
     */
    public static final int MSG_TYPE_CUSTOM_CONCERN = -2000;
    public static final int MSG_TYPE_CUSTOM_COME = -3000;
    public static final int MSG_TYPE_CUSTOM_VIEW_NUM = -4000;
    public static final int MSG_TYPE_CUSTOM_BUY = -5000;
    public static final int MSG_TYPE_CUSTOM_TEXT_ME = -6000;
    public static final int MSG_TYPE_CUSTOM_TEXT = -1000;
    public static final int MSG_TYPE_CUSTOM_REWARD = -8000;
    public static final int MSG_TYPE_CUSTOM_BAN = -9000;
    public static final int MSG_TYPE_CUSTOM_NULL = -7000;
    /**
     * Layer handle from saveLayer in onDraw, read back by onDrawOver to restore the canvas.
     */
    private int layerId;
    private Paint mPaint;
    private LinearGradient linearGradient;

    /**
     * True while the list sits at its bottom. It starts true so the first messages scroll into
     * view.
     */
    boolean isSlidingToLast = true;
    /**
     * Count shown in the unread badge, reset to zero by hiddenUnread.
     */
    private int unread = 0;

    @Override
    public int setFragmentContentView() {
        return R.layout.live_chat_view_fragment;
    }

    @Override
    public void findFragmentViewById(View view, Bundle savedInstanceState) {
        liveChatListView = view.findViewById(R.id.liveChatListView);
        unreadTv = view.findViewById(R.id.unreadTv);
    }

    @Override
    public void onFragmentCreate() {

    }

    @Override
    public void setFragmentListener() {
        liveChatListView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // canScrollVertically(1) is true when more content lies below, meaning the viewer
                // has scrolled up away from the newest message.
                if (recyclerView.canScrollVertically(1)) {
                    isSlidingToLast = false;
                } else {
                    isSlidingToLast = true;
                    hiddenUnread();
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    @Override
    public void onFragmentActivityCreated() {

    }

    private ChatMessageAdapter.ConnectCallback callback = new ChatMessageAdapter.ConnectCallback() {
        @Override
        public void itemCallback(int item, TIMMessage msg) {

        }
    };

    /**
     * Appends a batch of messages; once the adapter exists, a null or empty batch is ignored. On
     * the first call the list itself goes to the new adapter. No auto-scroll or unread counting
     * happens here.
     */
    public void chatMessage(List<MessageInfo> data) {
        if (null != chatMessageAdapter) {
            if (null != data && data.size() > 0) {
                for (MessageInfo messageInfo : data) {
                    chatMessageAdapter.addItem(messageInfo);
                }
                chatMessageAdapter.notifyDataSetChanged();
            }
        } else {
            chatMessageAdapter = new ChatMessageAdapter(getContext(), data, callback);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            liveChatListView.setLayoutManager(linearLayoutManager);
            liveChatListView.setItemViewCacheSize(10);
            liveChatListView.setAdapter(chatMessageAdapter);
            // Runs only while the adapter is first built, so the fade decoration is added once.
            doTopGradualEffect();
        }
    }

    public void addChatMessage(MessageInfo msg) {
        if (null != chatMessageAdapter) {
            chatMessageAdapter.addItem(msg);
            chatMessageAdapter.notifyDataSetChanged();
        } else {
            List<MessageInfo> data = new ArrayList<>();
            data.add(0, msg);
            chatMessageAdapter = new ChatMessageAdapter(getContext(), data, callback);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            liveChatListView.setLayoutManager(linearLayoutManager);
            liveChatListView.setItemViewCacheSize(10);
            liveChatListView.setAdapter(chatMessageAdapter);
            chatMessageAdapter.notifyDataSetChanged();
            doTopGradualEffect();
        }
        // Either follows the newest message or counts it as unread, depending on where the viewer
        // last left the list.
        if (isSlidingToLast) {
            // Scrolls to the last index, so a list of 12 items scrolls to position 11.
            liveChatListView.scrollToPosition(chatMessageAdapter.getItemCount() - 1);
        } else {
            showUnread(msg);
        }
    }

    @SuppressLint("SetTextI18n")
    private void showUnread(MessageInfo messageInfo) {
        if (null == messageInfo) {
            return;
        }
        // Only reward messages and custom text messages from others count. Text without a
        // TIMMessage, or sent by the current user, is not counted.
        if (messageInfo.getMsgType() == MSG_TYPE_CUSTOM_REWARD || messageInfo.getMsgType() == MSG_TYPE_CUSTOM_TEXT) {
            if (messageInfo.getMsgType() == MSG_TYPE_CUSTOM_TEXT) {
                if (null == messageInfo.getTIMMessage()) {
                    return;
                }
                if (messageInfo.isSelf()) {
                    return;
                }
            }
            unread++;
            // Above 99 the badge shows "99+", so the hundredth unread message displays 99+ while
            // the counter keeps growing.
            unreadTv.setText(unread > 99 ? "99+条新消息" : unread + "条新消息");
            unreadTv.setVisibility(View.VISIBLE);
        }
    }

    @SuppressLint("SetTextI18n")
    private void hiddenUnread() {
        unread = 0;
        unreadTv.setText(unread + "条新消息");
        unreadTv.setVisibility(View.GONE);
    }

    public void doTopGradualEffect() {
        if (null == liveChatListView) {
            return;
        }
        // Builds a top-edge fade. Items are drawn into an offscreen layer, then a gradient mask
        // keeps them only where the mask is opaque.
        mPaint = new Paint();
        //Xfermode参数为：DST_IN，过滤器模式与 Xfermode为:DST_OUT 效果相反
        final Xfermode xfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);
        mPaint.setXfermode(xfermode);
        // Vertical gradient over the first 100 px, running from transparent at y=0 to opaque black
        // at y=100. CLAMP keeps it opaque below that.
        linearGradient = new LinearGradient(0, 0, 0, 100, new int[]{Color.TRANSPARENT, Color.BLACK}, null, Shader.TileMode.CLAMP);
        liveChatListView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void onDraw(@NonNull Canvas canvas, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                // 开启离屏缓冲
                super.onDraw(canvas, parent, state);
                // onDraw runs before the item views are drawn, so the saved layer captures every
                // item drawn afterwards.
                layerId = canvas.saveLayer(0, 0, parent.getWidth(), parent.getHeight(), mPaint, Canvas.ALL_SAVE_FLAG);

            }

            @Override
            public void onDrawOver(@NonNull Canvas canvas, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                //开启了离屏缓冲,移屏之后我们就需要在这里恢复,也就是绘制DST
                super.onDrawOver(canvas, parent, state);
                // With DST_IN the items keep only the gradient's alpha: at y=0 they vanish, at
                // y=50 they are about half visible, and from y=100 down they are unchanged.
                mPaint.setXfermode(xfermode);
                mPaint.setShader(linearGradient);
                canvas.drawRect(0, 0, parent.getRight(), 100, mPaint);
                mPaint.setXfermode(null);
                // Restoring to layerId composites the masked layer back onto the list's canvas.
                canvas.restoreToCount(layerId);
                if (null != chatMessageAdapter) {
                    chatMessageAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);

            }
        });
    }

    @Override
    protected boolean isTitleView() {
        return false;
    }

    @Override
    public String getJSONObject() throws JSONException {
        return null;
    }

    @Override
    protected boolean isIntentAnimation() {
        return true;
    }

    @Override
    public void post() {

    }

    @Override
    public void post(Object object) {

    }
}
