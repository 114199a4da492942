package com.yz.live.model;

/**
 * The live-status answer that lets a room be entered: whether watching is restricted, and the
 * live type (1 shows the push address to copy).
 */
public class RoomPurviewModel {
    private int is_purview;
    private int live_type;

    public int getIs_purview() {
        return is_purview;
    }

    public int getLive_type() {
        return live_type;
    }
}
