package com.yz.live.model.chat;

/**
 * The viewer count notice of a live room.
 */
public class CustomMsgViewNum {
    private int view_num;

    public int getView_num() {
        return view_num;
    }
}
