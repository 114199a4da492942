package com.yz.live.fragment.live;

/**
 * 门店直播：角色类型1。
 */
public class StoreFragment extends LiveRoleFragment {

    @Override
    public int getLiveRoleType() {
        return 1;
    }

    @Override
    public String getRoleName() {
        return "门店";
    }
}
