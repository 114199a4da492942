package com.yz.live.fragment.live;

/**
 * 供应商直播：角色类型2。
 */
public class SupplierFragment extends LiveRoleFragment {

    @Override
    public int getLiveRoleType() {
        return 2;
    }

    @Override
    public String getRoleName() {
        return "供应商";
    }
}
