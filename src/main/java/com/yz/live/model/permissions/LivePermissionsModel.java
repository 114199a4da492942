/*
 * Holds a permission configuration as flat fields: int switches, a password string, and three
 * lists of PermissionsLevelBaseModel for member, commission and team levels. Each accessor reads
 * or writes one field directly, with no checking or derived values, so any rule about allowed
 * values lives in the calling code. A new instance has every int at 0 and the password and lists
 * at null. The same three level names appear in LivePermissionsPostModel as lists of Integer
 * instead of level objects.
 */
package com.yz.live.model.permissions;

import java.util.List;

public class LivePermissionsModel {
    /*权限是否开启*/
    private int is_purview;
    /*会员等级是否开启*/
    private int member_level_open;
    /*佣金等级是否开启*/
    private int commission_level_open;
    /*团队等级是否开启*/
    private int team_level_open;
    /**
     * These four *_open ints match by name the *_check fields below and the agent, store, hotel
     * and supplier fields of LivePermissionsPostModel.
     */
    private int agent_open;
    private int store_open;
    private int hotel_open;
    private int supplier_open;
    /*密码权限是否要开启*/
    private int password_open;
    /*密码*/
    private String password;
    /*会员等级*/
    private List<PermissionsLevelBaseModel> member_level;
    /*佣金等级*/
    private List<PermissionsLevelBaseModel> commission_level;
    /*团队等级*/
    private List<PermissionsLevelBaseModel> team_level;
    /**
     * The *_check ints are stored apart from the *_open ints, so setting one never changes the
     * other.
     */
    private int supplier_check;
    private int agent_check;
    private int store_check;
    private int hotel_check;
    private int password_check;

    public int getMember_level_open() {
        return member_level_open;
    }

    public void setMember_level_open(int member_level_open) {
        this.member_level_open = member_level_open;
    }

    public int getCommission_level_open() {
        return commission_level_open;
    }

    public void setCommission_level_open(int commission_level_open) {
        this.commission_level_open = commission_level_open;
    }

    public int getTeam_level_open() {
        return team_level_open;
    }

    public void setTeam_level_open(int team_level_open) {
        this.team_level_open = team_level_open;
    }

    public int getAgent_open() {
        return agent_open;
    }

    public void setAgent_open(int agent_open) {
        this.agent_open = agent_open;
    }

    public int getStore_open() {
        return store_open;
    }

    public void setStore_open(int store_open) {
        this.store_open = store_open;
    }

    public int getHotel_open() {
        return hotel_open;
    }

    public void setHotel_open(int hotel_open) {
        this.hotel_open = hotel_open;
    }

    public int getSupplier_open() {
        return supplier_open;
    }

    public void setSupplier_open(int supplier_open) {
        this.supplier_open = supplier_open;
    }

    public int getPassword_open() {
        return password_open;
    }

    public void setPassword_open(int password_open) {
        this.password_open = password_open;
    }

    /**
     * List getters return the stored reference, and setters keep the list passed in. Edits made
     * through a returned list therefore change this model, and a list that was never set stays
     * null.
     */
    public List<PermissionsLevelBaseModel> getMember_level() {
        return member_level;
    }

    public void setMember_level(List<PermissionsLevelBaseModel> member_level) {
        this.member_level = member_level;
    }

    public List<PermissionsLevelBaseModel> getCommission_level() {
        return commission_level;
    }

    public void setCommission_level(List<PermissionsLevelBaseModel> commission_level) {
        this.commission_level = commission_level;
    }

    public List<PermissionsLevelBaseModel> getTeam_level() {
        return team_level;
    }

    public void setTeam_level(List<PermissionsLevelBaseModel> team_level) {
        this.team_level = team_level;
    }

    public int getIs_purview() {
        return is_purview;
    }

    public void setIs_purview(int is_purview) {
        this.is_purview = is_purview;
    }

    public int getSupplier_check() {
        return supplier_check;
    }

    public void setSupplier_check(int supplier_check) {
        this.supplier_check = supplier_check;
    }

    public int getAgent_check() {
        return agent_check;
    }

    public void setAgent_check(int agent_check) {
        this.agent_check = agent_check;
    }

    public int getStore_check() {
        return store_check;
    }

    public void setStore_check(int store_check) {
        this.store_check = store_check;
    }

    public int getHotel_check() {
        return hotel_check;
    }

    public void setHotel_check(int hotel_check) {
        this.hotel_check = hotel_check;
    }

    public int getPassword_check() {
        return password_check;
    }

    public void setPassword_check(int password_check) {
        this.password_check = password_check;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    /**
     * Lists every field, including the password text, and prints each level list through its own
     * toString.
     */
    @Override
    public String toString() {
        return "LivePermissionsModel{" +
                "is_purview=" + is_purview +
                ", member_level_open=" + member_level_open +
                ", commission_level_open=" + commission_level_open +
                ", team_level_open=" + team_level_open +
                ", agent_open=" + agent_open +
                ", store_open=" + store_open +
                ", hotel_open=" + hotel_open +
                ", supplier_open=" + supplier_open +
                ", password_open=" + password_open +
                ", password='" + password + '\'' +
                ", member_level=" + member_level +
                ", commission_level=" + commission_level +
                ", team_level=" + team_level +
                ", supplier_check=" + supplier_check +
                ", agent_check=" + agent_check +
                ", store_check=" + store_check +
                ", hotel_check=" + hotel_check +
                ", password_check=" + password_check +
                '}';
    }
}
