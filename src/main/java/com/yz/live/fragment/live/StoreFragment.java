/*
 * Supplies LiveRoleFragment with the store role: the LiveRoleActivity.LIVE_STORE type and its
 * display name.
 */
package com.yz.live.fragment.live;

import com.yz.live.activity.LiveRoleActivity;

/**
 * 门店直播：角色类型1。
 */
public class StoreFragment extends LiveRoleFragment {

    @Override
    public int getLiveRoleType() {
        return LiveRoleActivity.LIVE_STORE;
    }

    @Override
    public String getRoleName() {
        return "门店";
    }
}
