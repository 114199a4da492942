/*
 * Renders the live room chat in a RecyclerView, one TextView per message. For each row,
 * onBindViewHolder switches on the message type and parses the JSON in the IM message's custom
 * string with Gson into a text or reward body. It then builds one string of nickname plus content
 * and colours only the nickname part with a span. New messages come in through addItem, which
 * leaves notifying to the caller, and a tap hands the row's TIMMessage to the callback.
 */
package com.yz.live.adapter.chat;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.tencent.imsdk.TIMMessage;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.yz.live.R;
import com.yz.live.fragment.live.info.LiveChatViewFragment;
import com.yz.live.model.chat.CustomMsgReward;
import com.yz.live.model.chat.CustomMsgText;

import java.util.List;

/**
 * 直播间聊天列表：一行一条消息，昵称着色，内容按消息类型（文本、关注、进入、礼物、欢迎）拼出。
 */
public class ChatMessageAdapter extends RecyclerView.Adapter<ChatMessageAdapter.ViewHolder> {
    private Context mContext;
    private List<MessageInfo> models;
    private ConnectCallback callback;
    /**
     * One Gson instance is reused for every bind rather than built per message.
     */
    private Gson gson = new Gson();

    public ChatMessageAdapter(Context context, List<MessageInfo> data, ConnectCallback callback) {
        this.mContext = context;
        this.models = data;
        this.callback = callback;
    }

    /**
     * Appends without notifying; the caller redraws.
     */
    public void addItem(MessageInfo data) {
        models.add(data);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.chat_message_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        MessageInfo msg = models.get(position);
        // The custom bodies are the JSON the IM message carries in its custom string.
        String json = msg.getTIMMessage() == null ? null : msg.getTIMMessage().getCustomStr();
        // The name stays empty in the default welcome case, so the span below then covers zero
        // characters and the whole line keeps the TextView's own colour.
        String name = "";
        String content;
        switch (msg.getMsgType()) {
            case LiveChatViewFragment.MSG_TYPE_CUSTOM_TEXT:
                CustomMsgText text = gson.fromJson(json, CustomMsgText.class);
                // Only the plain text message adds a full-width colon after the nickname; the
                // other types rely on the leading space in their content to separate name and
                // text.
                name = text.getNickName() + "：";
                content = text.getText();
                break;
            case LiveChatViewFragment.MSG_TYPE_CUSTOM_CONCERN:
                name = gson.fromJson(json, CustomMsgText.class).getNickName();
                content = " 关注了主播";
                break;
            case LiveChatViewFragment.MSG_TYPE_CUSTOM_COME:
                name = gson.fromJson(json, CustomMsgText.class).getNickName();
                content = " 来了";
                break;
            case LiveChatViewFragment.MSG_TYPE_CUSTOM_REWARD:
                CustomMsgReward reward = gson.fromJson(json, CustomMsgReward.class);
                name = reward.getNickname();
                // e.g. nickname A, number 3 and reward name R give "A 送出 3 个R", with only "A"
                // coloured.
                content = " 送出 " + reward.getNumber() + " 个" + reward.getReward_name();
                break;
            default:
                // 欢迎消息（本地生成，不经过IM）
                content = "欢迎来到直播间！请文明发言，遵守直播规范。";
                break;
        }
        SpannableStringBuilder builder = new SpannableStringBuilder(name + content);
        // 昵称用主题色，内容用白色
        builder.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.btn_color)), 0, name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.chatContent.setText(builder);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the row's TIMMessage as stored, which may be null; the null check above
                // already allows for rows without one.
                callback.itemCallback(position, models.get(position).getTIMMessage());
            }
        });
    }

    @Override
    public int getItemCount() {
        return models.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        public TextView chatContent; //消息内容

        public ViewHolder(View view) {
            super(view);
            chatContent = view.findViewById(R.id.chatContent);
        }
    }

    public interface ConnectCallback {
        /**
         * item is the row position, and msg is the IM message behind that row.
         */
        void itemCallback(int item, TIMMessage msg);
    }
}
