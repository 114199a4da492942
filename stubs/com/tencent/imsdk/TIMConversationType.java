// Stand-in for the Tencent IM SDK (served by TIMManager's in-process IM): conversation kinds.
package com.tencent.imsdk;

public enum TIMConversationType {
    Group,
    System
}
