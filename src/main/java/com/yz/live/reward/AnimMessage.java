/*
 * Immutable value of one queued gift animation: the constructor sets all six fields once and the
 * getters only read them, so a message cannot change while it waits in LPAnimationManager's queue.
 */
package com.yz.live.reward;

/**
 * 一条打赏动画：谁送了什么礼物、几个。
 */
public class AnimMessage {
    private String memberId;
    private String nickname;
    private String avatar;
    private int number;
    private String rewardName;
    private String rewardIcon;

    /**
     * Three leading Strings and name-before-icon order mean swapped arguments still compile, so
     * keep the call sites in this order.
     */
    public AnimMessage(String memberId, String nickname, String avatar, int number, String rewardName, String rewardIcon) {
        this.memberId = memberId;
        this.nickname = nickname;
        this.avatar = avatar;
        this.number = number;
        this.rewardName = rewardName;
        this.rewardIcon = rewardIcon;
    }

    public String getMemberId() {
        return memberId;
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

    public String getRewardName() {
        return rewardName;
    }

    public String getRewardIcon() {
        return rewardIcon;
    }
}
