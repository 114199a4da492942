package com.yz.live.model.chat;

/**
 * The "going to buy" notice: the latest buyer's nickname and how many are buying.
 */
public class CustomMsgBuy {
    private String nickname;
    private int count;

    public String getNickname() {
        return nickname;
    }

    public int getCount() {
        return count;
    }
}
