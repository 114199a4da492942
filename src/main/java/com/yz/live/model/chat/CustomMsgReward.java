/*
 * Body of a reward chat notice, read through getters only. Its six values line up with
 * AnimMessage's constructor arguments, so a receiver can copy them across in the same order to
 * queue a gift animation.
 */
package com.yz.live.model.chat;

/**
 * A reward (gift) notice: who sent it and which gift, how many.
 */
public class CustomMsgReward {
    private String member_id;
    private String nickname;
    private String avatar;
    private int number;
    private String reward_name;
    private String reward_icon;

    public String getMember_id() {
        return member_id;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getNumber() {
        return number;
    }

    public String getReward_name() {
        return reward_name;
    }

    public String getReward_icon() {
        return reward_icon;
    }
}
