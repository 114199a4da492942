// Stand-in for the Tencent IM SDK's profile manager (served by TIMManager's in-process IM): reads
// users' profiles and changes the logged-in user's.
package com.tencent.imsdk;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TIMFriendshipManager {

    private static final TIMFriendshipManager instance = new TIMFriendshipManager();

    public static TIMFriendshipManager getInstance() {
        return instance;
    }

    /** Keys "Tag_Profile_IM_Nick" (nickname) and "Tag_Profile_IM_Image" (avatar URL). */
    public void modifySelfProfile(HashMap<String, Object> profileMap, final TIMCallBack callback) {
        TIMManager manager = TIMManager.getInstance();
        if (manager.getLoginUser().isEmpty()) {
            TIMManager.post(() -> callback.onError(6014, "not logged in"));
            return;
        }
        TIMUserProfile profile = manager.profile(manager.getLoginUser());
        if (profileMap.containsKey("Tag_Profile_IM_Nick")) {
            profile.nickName = (String) profileMap.get("Tag_Profile_IM_Nick");
        }
        if (profileMap.containsKey("Tag_Profile_IM_Image")) {
            profile.faceUrl = (String) profileMap.get("Tag_Profile_IM_Image");
        }
        manager.profiles.put(profile.getIdentifier(), profile);
        TIMManager.post(callback::onSuccess);
    }

    /** The kept profile of each user, or an empty one for a user who never set one. */
    public void getUsersProfile(List<String> users, boolean forceUpdate, final TIMValueCallBack<List<TIMUserProfile>> callback) {
        final List<TIMUserProfile> list = new ArrayList<>();
        for (String user : users) {
            list.add(TIMManager.getInstance().profile(user));
        }
        TIMManager.post(() -> callback.onSuccess(list));
    }
}
