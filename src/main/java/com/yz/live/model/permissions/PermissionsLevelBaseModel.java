package com.yz.live.model.permissions;

/**
 * One level of a permission list (member, commission or team level). check is 1 when the level
 * may watch, as saved for the room.
 */
public class PermissionsLevelBaseModel {
    private int id;
    private String level_name;
    private int check;

    public int getId() {
        return id;
    }

    public String getLevel_name() {
        return level_name;
    }

    public int getCheck() {
        return check;
    }
}
