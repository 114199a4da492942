package com.yz.live.fragment.live;

/**
 * 酒店直播：角色类型3。
 */
public class HotelFragment extends LiveRoleFragment {

    @Override
    public int getLiveRoleType() {
        return 3;
    }

    @Override
    public String getRoleName() {
        return "酒店";
    }
}
