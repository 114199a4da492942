package com.yz.live.fragment.live;

/**
 * 商城直播：角色类型0，不需选择角色。
 */
public class ShopFragment extends LiveRoleFragment {

    @Override
    public int getLiveRoleType() {
        return 0;
    }

    @Override
    public String getRoleName() {
        return "商城";
    }
}
