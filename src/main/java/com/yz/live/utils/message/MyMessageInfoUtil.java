/*
 * Turns one IM message into chat rows. Each custom or text element becomes a MessageInfo that
 * shares the message's sender, self flag, group flag and time. Other element kinds and custom
 * kinds with an unknown ext are skipped, so the list can be empty. getCustomMsgType maps the ext
 * string onto the row types of LiveChatViewFragment.
 */
package com.yz.live.utils.message;

import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMElem;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMTextElem;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.yz.live.fragment.live.info.LiveChatViewFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * IM 消息转聊天列表的 MessageInfo，每个元素一条。
 */
public class MyMessageInfoUtil {

    /**
     * 自定义元素：ext 是消息种类（LiveChatViewFragment 的 CUSTOM_*），desc 是消息体的 JSON，
     * 消息类型取对应的 MSG_TYPE_CUSTOM_*，JSON 放进 TIMMessage 的 customStr 和 extra，未知种类不转。
     * 文本元素：MSG_TYPE_TEXT，extra 为文本。
     */
    public static List<MessageInfo> TIMMessage2MessageInfo(TIMMessage timMessage, boolean isGroup) {
        List<MessageInfo> list = new ArrayList<>();
        for (int i = 0; i < timMessage.getElementCount(); i++) {
            TIMElem elem = timMessage.getElement(i);
            MessageInfo messageInfo = new MessageInfo();
            if (elem instanceof TIMCustomElem) {
                TIMCustomElem customElem = (TIMCustomElem) elem;
                // A missing ext becomes an empty string, which matches no case and yields 0;
                // switching on a null String would throw instead.
                int msgType = getCustomMsgType(customElem.getExt() == null ? "" : new String(customElem.getExt()));
                if (msgType == 0) {
                    continue;
                }
                messageInfo.setMsgType(msgType);
                messageInfo.setExtra(customElem.getDesc());
                // Each custom element overwrites the message's customStr, so with several custom
                // elements the last one wins.
                timMessage.setCustomStr(customElem.getDesc());
            } else if (elem instanceof TIMTextElem) {
                messageInfo.setMsgType(MessageInfo.MSG_TYPE_TEXT);
                messageInfo.setExtra(((TIMTextElem) elem).getText());
            } else {
                continue;
            }
            // Every row from this message points at the same TIMMessage object.
            messageInfo.setTIMMessage(timMessage);
            messageInfo.setFromUser(timMessage.getSender());
            messageInfo.setSelf(timMessage.isSelf());
            messageInfo.setGroup(isGroup);
            // The factor 1000 turns timestamp() seconds into milliseconds, e.g. 90 becomes 90000.
            messageInfo.setMsgTime(timMessage.timestamp() * 1000);
            list.add(messageInfo);
        }
        return list;
    }

    /**
     * 0 表示未知种类。
     */
    private static int getCustomMsgType(String ext) {
        // Case labels must be compile-time constants, so the CUSTOM_* values have to stay static
        // final Strings.
        switch (ext) {
            case LiveChatViewFragment.CUSTOM_TEXT:
                return LiveChatViewFragment.MSG_TYPE_CUSTOM_TEXT;
            case LiveChatViewFragment.CUSTOM_CONCERN:
                return LiveChatViewFragment.MSG_TYPE_CUSTOM_CONCERN;
            case LiveChatViewFragment.CUSTOM_COME:
                return LiveChatViewFragment.MSG_TYPE_CUSTOM_COME;
            case LiveChatViewFragment.CUSTOM_VIEW_NUM:
                return LiveChatViewFragment.MSG_TYPE_CUSTOM_VIEW_NUM;
            case LiveChatViewFragment.CUSTOM_BUY:
                return LiveChatViewFragment.MSG_TYPE_CUSTOM_BUY;
            case LiveChatViewFragment.CUSTOM_REWARD:
                return LiveChatViewFragment.MSG_TYPE_CUSTOM_REWARD;
            case LiveChatViewFragment.CUSTOM_BAN:
                return LiveChatViewFragment.MSG_TYPE_CUSTOM_BAN;
            default:
                return 0;
        }
    }
}
