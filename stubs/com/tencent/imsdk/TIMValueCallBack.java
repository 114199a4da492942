// Stand-in for the Tencent IM SDK (served by TIMManager's in-process IM): result of a call with a value.
package com.tencent.imsdk;

public interface TIMValueCallBack<T> {
    void onError(int code, String desc);

    void onSuccess(T t);
}
