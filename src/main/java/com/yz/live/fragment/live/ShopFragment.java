/*
 * Supplies LiveRoleFragment with the shop role: the LiveRoleActivity.LIVE_SHOP type and its
 * display name.
 */
package com.yz.live.fragment.live;

import com.yz.live.activity.LiveRoleActivity;

/**
 * 商城直播：角色类型0，不需选择角色。
 */
public class ShopFragment extends LiveRoleFragment {

    @Override
    public int getLiveRoleType() {
        return LiveRoleActivity.LIVE_SHOP;
    }

    @Override
    public String getRoleName() {
        return "商城";
    }
}
