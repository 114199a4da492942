/*
 * Holds the member's profile and live counters for the home screen header with getters only. No
 * method or constructor sets a field, so values arrive only by field-level parsing, and the field
 * names must match the answer's keys.
 */
package com.yz.live.model;

/**
 * The member header of the home screen.
 */
public class UserLiveInfoModel {
    private int id;
    private String nickname;
    private String avatar;
    /*直播场数*/
    private int room_count;
    /*观看人数*/
    private int view_count;
    /*粉丝数*/
    private int fan_count;
    private int level;
    private String level_name;

    public int getId() {
        return id;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getRoom_count() {
        return room_count;
    }

    public int getView_count() {
        return view_count;
    }

    public int getFan_count() {
        return fan_count;
    }

    public int getLevel() {
        return level;
    }

    public String getLevel_name() {
        return level_name;
    }
}
