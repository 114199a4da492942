/*
 * Wraps a LivePermissionsPostModel under purview together with yz_token, i, room_id and
 * is_purview, each with a plain getter and setter. toString quotes the two strings and nests the
 * toString of purview, printing null while purview is unset.
 */
package com.yz.live.model.permissions;

public class LivePermissionsPostBaseModel {

    private String yz_token;
    private String i;
    private int room_id;
    private int is_purview;
    /**
     * Keeps the reference it is given without copying, so later changes to that object show up
     * here.
     */
    private LivePermissionsPostModel purview;

    public String getYz_token() {
        return yz_token;
    }

    public void setYz_token(String yz_token) {
        this.yz_token = yz_token;
    }

    public String getI() {
        return i;
    }

    public void setI(String i) {
        this.i = i;
    }

    public int getRoom_id() {
        return room_id;
    }

    public void setRoom_id(int room_id) {
        this.room_id = room_id;
    }

    public int getIs_purview() {
        return is_purview;
    }

    public void setIs_purview(int is_purview) {
        this.is_purview = is_purview;
    }

    public LivePermissionsPostModel getPurview() {
        return purview;
    }

    public void setPurview(LivePermissionsPostModel purview) {
        this.purview = purview;
    }

    @Override
    public String toString() {
        return "LivePermissionsPostBaseModel{" +
                "yz_token='" + yz_token + '\'' +
                ", i='" + i + '\'' +
                ", room_id=" + room_id +
                ", is_purview=" + is_purview +
                ", purview=" + purview +
                '}';
    }
}
