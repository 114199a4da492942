// Stand-in for the Tencent IM SDK's conversation (served by TIMManager's in-process IM): sends a
// message as the logged-in user to the others of the group.
package com.tencent.imsdk;

public class TIMConversation {

    private final TIMConversationType type;
    private final String peer;

    TIMConversation(TIMConversationType type, String peer) {
        this.type = type;
        this.peer = peer;
    }

    public TIMConversationType getType() {
        return type;
    }

    public String getPeer() {
        return peer;
    }

    /** The sender gets the message back in onSuccess, then the group's other members receive it. */
    public void sendMessage(final TIMMessage msg, final TIMValueCallBack<TIMMessage> callback) {
        final TIMManager manager = TIMManager.getInstance();
        String user = manager.getLoginUser();
        if (user.isEmpty()) {
            TIMManager.post(() -> callback.onError(6014, "not logged in"));
            return;
        }
        if (type == TIMConversationType.Group && !manager.members(peer).contains(user)) {
            TIMManager.post(() -> callback.onError(10007, "not a member of group " + peer));
            return;
        }
        TIMManager.post(() -> callback.onSuccess(msg));
        manager.deliver(this, user, msg);
    }

    /** Marks the conversation read up to msg; nothing else keeps unread counts here. */
    public void setReadMessage(TIMMessage msg, TIMCallBack callback) {
        TIMManager.post(callback::onSuccess);
    }
}
