package com.yz.live.model;

/**
 * One beauty effect of BeautyFragment's list: its type (the BEAUTY_* constant), name, icon
 * drawable and current level.
 */
public class SpecialEffectModel {
    private int type;
    private String name;
    private int icon;
    private int level;

    public SpecialEffectModel(int type, String name, int icon, int level) {
        this.type = type;
        this.name = name;
        this.icon = icon;
        this.level = level;
    }

    public String getName() {
        return name;
    }

    public int getIcon() {
        return icon;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }
}
