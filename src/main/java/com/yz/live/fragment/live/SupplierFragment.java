/*
 * Supplies LiveRoleFragment with the supplier role: the LiveRoleActivity.LIVE_SUPPLIER type and
 * its display name.
 */
package com.yz.live.fragment.live;

import com.yz.live.activity.LiveRoleActivity;

/**
 * 供应商直播：角色类型2。
 */
public class SupplierFragment extends LiveRoleFragment {

    @Override
    public int getLiveRoleType() {
        return LiveRoleActivity.LIVE_SUPPLIER;
    }

    @Override
    public String getRoleName() {
        return "供应商";
    }
}
