/*
 * Provides the live chat input bar. The send button hands the trimmed text to a
 * SendMessageCallback supplied by the host and then clears the field, while blank input only shows
 * a prompt toast. The host must call setSendMessageCallback, since without a callback sendMsg
 * neither delivers nor clears the text.
 */
package com.yz.live.fragment.live.info;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.yz.live.R;
import com.yz.live.base.BaseProjectFragment;

import org.json.JSONException;

public class LiveChatSendFragment extends BaseProjectFragment {
    private EditText chatEd;
    private Button sendBtn;
    private SendMessageCallback sendMessageCallback;

    public interface SendMessageCallback {
        void sendMessage(String msg);
    }

    @Override
    public int setFragmentContentView() {
        return R.layout.live_chat_send_fragment;
    }

    @Override
    public void findFragmentViewById(View view, Bundle savedInstanceState) {
        chatEd = view.findViewById(R.id.chatEd);
        sendBtn = view.findViewById(R.id.sendBtn);
    }

    @Override
    public void setFragmentListener() {
        sendBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendMsg();
            }
        });
    }

    @Override
    public void onFragmentActivityCreated() {

    }

    private void sendMsg() {
        // Trimming first means input made only of spaces counts as empty.
        if (TextUtils.isEmpty(chatEd.getText().toString().trim())) {
            showToast("请输入消息内容");
            return;
        }
        if (null != sendMessageCallback) {
            sendMessageCallback.sendMessage(chatEd.getText().toString().trim());
            // The field is cleared only after the text is handed over, so text typed before a
            // callback is set stays in place.
            chatEd.setText("");
        }
    }

    /**
     * Replaces any earlier callback. Passing null stops delivery.
     */
    public void setSendMessageCallback(SendMessageCallback sendMessageCallback) {
        this.sendMessageCallback = sendMessageCallback;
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

    @Override
    public void onFragmentCreate() {

    }
}
