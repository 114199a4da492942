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

    /**
     * CreateLiveActivityBase calls this before creating; a false return has already shown its toast.
     * The shop needs no role row, only at least one goods item.
     */
    public boolean verifyLive() {
        if (getGoodsByLive() == null || getGoodsByLive().size() == 0) {
            showToast("请选择商品");
            return false;
        }
        return true;
    }
}
