/*
 * Supplies LiveRoleFragment with the hotel role: the LiveRoleActivity.LIVE_HOTEL type and its
 * display name.
 */
package com.yz.live.fragment.live;

import com.yz.live.activity.LiveRoleActivity;

/**
 * 酒店直播：角色类型3。
 */
public class HotelFragment extends LiveRoleFragment {

    @Override
    public int getLiveRoleType() {
        return LiveRoleActivity.LIVE_HOTEL;
    }

    @Override
    public String getRoleName() {
        return "酒店";
    }
}
