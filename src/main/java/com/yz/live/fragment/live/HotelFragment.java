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

    /**
     * CreateLiveActivityBase calls this before creating; a false return has already shown its toast.
     * A role must be picked first, then at least one goods item.
     */
    public boolean verifyLive() {
        if (getLiveRoleModel() == null) {
            showToast("请选择" + getRoleName());
            return false;
        }
        if (getGoodsByLive() == null || getGoodsByLive().size() == 0) {
            showToast("请选择商品");
            return false;
        }
        return true;
    }
}
