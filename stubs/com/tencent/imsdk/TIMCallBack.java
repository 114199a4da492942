// Stand-in for the Tencent IM SDK (served by TIMManager's in-process IM): result of a call.
package com.tencent.imsdk;

public interface TIMCallBack {
    void onError(int code, String desc);

    void onSuccess();
}
