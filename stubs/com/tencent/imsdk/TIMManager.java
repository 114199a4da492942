// Stand-in for the Tencent IM SDK (its chat server can't be had here): one in-process IM that keeps
// the logged-in user, the groups with their members, conversations, profiles and message listeners.
// Every callback runs on the main thread.
package com.tencent.imsdk;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class TIMManager {

    private static final TIMManager instance = new TIMManager();

    String loginUser = "";
    /** group id -> member ids, in joining order */
    final Map<String, Set<String>> groups = new HashMap<>();
    final Map<String, TIMUserProfile> profiles = new HashMap<>();
    private final Map<String, TIMConversation> conversations = new HashMap<>();
    /** listener -> the user logged in when it was added */
    private final Map<TIMMessageListener, String> listeners = new LinkedHashMap<>();
    private long lastMsgId;

    public static TIMManager getInstance() {
        return instance;
    }

    /** The logged-in user id, "" before a login. */
    public String getLoginUser() {
        return loginUser;
    }

    /** A non-empty identifier logs in (the sig can't be checked without the IM server). */
    public void login(String identifier, String userSig, final TIMCallBack callback) {
        if (identifier == null || identifier.isEmpty()) {
            post(() -> callback.onError(6017, "empty user id"));
            return;
        }
        loginUser = identifier;
        post(callback::onSuccess);
    }

    /** One conversation object per type and peer. */
    public TIMConversation getConversation(TIMConversationType type, String peer) {
        String key = type + "/" + peer;
        TIMConversation conversation = conversations.get(key);
        if (conversation == null) {
            conversation = new TIMConversation(type, peer);
            conversations.put(key, conversation);
        }
        return conversation;
    }

    public void addMessageListener(TIMMessageListener listener) {
        listeners.put(listener, loginUser);
    }

    public void removeMessageListener(TIMMessageListener listener) {
        listeners.remove(listener);
    }

    /**
     * Stands for the server pushing a message that user {@code sender} sent in group {@code groupId}:
     * the sender becomes a member of the group, and the message reaches the listeners of the
     * group's other members.
     */
    public void receiveGroupMessage(String groupId, String sender, TIMMessage msg) {
        deliver(getConversation(TIMConversationType.Group, groupId), sender, msg);
    }

    /** Stamps the message and hands it to the listeners of the conversation's other members. */
    void deliver(TIMConversation conversation, String sender, TIMMessage msg) {
        msg.sender = sender;
        msg.conversation = conversation;
        msg.timestamp = System.currentTimeMillis() / 1000;
        msg.msgId = String.valueOf(++lastMsgId);
        Set<String> members = members(conversation.getPeer());
        members.add(sender);
        final List<TIMMessageListener> targets = new ArrayList<>();
        for (Map.Entry<TIMMessageListener, String> e : listeners.entrySet()) {
            if (!e.getValue().equals(sender) && members.contains(e.getValue())) {
                targets.add(e.getKey());
            }
        }
        final List<TIMMessage> list = Collections.singletonList(msg);
        post(() -> {
            for (TIMMessageListener listener : targets) {
                listener.onNewMessages(list);
            }
        });
    }

    Set<String> members(String groupId) {
        Set<String> members = groups.get(groupId);
        if (members == null) {
            members = new LinkedHashSet<>();
            groups.put(groupId, members);
        }
        return members;
    }

    TIMUserProfile profile(String userId) {
        TIMUserProfile profile = profiles.get(userId);
        return profile != null ? profile : new TIMUserProfile(userId);
    }

    static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
