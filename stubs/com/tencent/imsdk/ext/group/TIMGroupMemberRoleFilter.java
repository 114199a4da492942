// Stand-in for the Tencent IM SDK (served by TIMManager's in-process IM): which members to list.
package com.tencent.imsdk.ext.group;

public enum TIMGroupMemberRoleFilter {
    Normal
}
