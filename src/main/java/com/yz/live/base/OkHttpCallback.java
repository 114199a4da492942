package com.yz.live.base;

import com.yz.live.model.BaseModel;

/**
 * Outcome callbacks for one request; failures carry the code and a message.
 */
public interface OkHttpCallback {
    void onSuccessCallback(BaseModel baseModel,String responseResult);
    void onFailureCallback(final int code,final String msg);
    void onComplete();
    void onTokenInvalidCallback(String responseResult);
}
