// Stand-in for the Tencent IM SDK (served by TIMManager's in-process IM): receives new messages.
package com.tencent.imsdk;

import java.util.List;

public interface TIMMessageListener {
    boolean onNewMessages(List<TIMMessage> msgs);
}
