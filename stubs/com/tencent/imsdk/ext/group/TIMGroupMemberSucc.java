// Stand-in for the Tencent IM SDK (served by TIMManager's in-process IM): a page of group members.
package com.tencent.imsdk.ext.group;

import com.tencent.imsdk.TIMGroupMemberInfo;

import java.util.List;

public class TIMGroupMemberSucc {

    private final List<TIMGroupMemberInfo> memberInfoList;

    public TIMGroupMemberSucc(List<TIMGroupMemberInfo> memberInfoList) {
        this.memberInfoList = memberInfoList;
    }

    public List<TIMGroupMemberInfo> getMemberInfoList() {
        return memberInfoList;
    }
}
