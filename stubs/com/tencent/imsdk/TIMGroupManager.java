// Stand-in for the Tencent IM SDK's group manager (served by TIMManager's in-process IM): joining a
// group and listing its members.
package com.tencent.imsdk;

import android.text.TextUtils;

import com.tencent.imsdk.ext.group.TIMGroupMemberRoleFilter;
import com.tencent.imsdk.ext.group.TIMGroupMemberSucc;

import java.util.ArrayList;
import java.util.List;

public class TIMGroupManager {

    private static final TIMGroupManager instance = new TIMGroupManager();

    public static TIMGroupManager getInstance() {
        return instance;
    }

    /** Adds the logged-in user to the group (a new group id starts a group). */
    public void applyJoinGroup(final String groupId, String reason, final TIMCallBack callback) {
        TIMManager manager = TIMManager.getInstance();
        if (manager.getLoginUser().isEmpty()) {
            TIMManager.post(() -> callback.onError(6014, "not logged in"));
        } else if (TextUtils.isEmpty(groupId)) {
            TIMManager.post(() -> callback.onError(10015, "invalid group id"));
        } else {
            manager.members(groupId).add(manager.getLoginUser());
            TIMManager.post(callback::onSuccess);
        }
    }

    /**
     * The group's members in joining order, all in one page. Every member here joined as a normal
     * member, so the Normal filter keeps them all; flags, custom and nextSeq choose nothing.
     */
    public void getGroupMembersByFilter(final String groupId, long flags, TIMGroupMemberRoleFilter filter,
                                        List<String> custom, long nextSeq,
                                        final TIMValueCallBack<TIMGroupMemberSucc> callback) {
        TIMManager manager = TIMManager.getInstance();
        if (!manager.groups.containsKey(groupId)) {
            TIMManager.post(() -> callback.onError(10010, "group " + groupId + " not found"));
            return;
        }
        final List<TIMGroupMemberInfo> list = new ArrayList<>();
        for (String user : manager.members(groupId)) {
            list.add(new TIMGroupMemberInfo(user));
        }
        TIMManager.post(() -> callback.onSuccess(new TIMGroupMemberSucc(list)));
    }
}
