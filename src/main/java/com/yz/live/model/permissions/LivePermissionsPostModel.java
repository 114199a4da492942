/*
 * Holds the values placed under purview in LivePermissionsPostBaseModel: agent, store, hotel and
 * supplier ints, a password switch with its text, and three Integer lists for member, commission
 * and team levels. LivePermissionsModel keeps level objects, but this class keeps only Integer
 * values, so each selected level must be reduced to one number before it is set here. Ints start
 * at 0, and the password and lists start at null.
 */
package com.yz.live.model.permissions;

import java.util.List;

public class LivePermissionsPostModel {

    private int agent;
    private int store;
    private int hotel;
    private int supplier;
    private int password_open;

    private String password;

    /**
     * These lists are stored and returned by reference and start as null, so an unset list differs
     * from an empty one, and toString prints it as null.
     */
    private List<Integer> member_level;
    private List<Integer> commission_level;
    private List<Integer> team_level;

    public int getAgent() {
        return agent;
    }

    public void setAgent(int agent) {
        this.agent = agent;
    }

    public int getStore() {
        return store;
    }

    public void setStore(int store) {
        this.store = store;
    }

    public int getHotel() {
        return hotel;
    }

    public void setHotel(int hotel) {
        this.hotel = hotel;
    }

    public int getSupplier() {
        return supplier;
    }

    public void setSupplier(int supplier) {
        this.supplier = supplier;
    }

    public int getPassword_open() {
        return password_open;
    }

    public void setPassword_open(int password_open) {
        this.password_open = password_open;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public List<Integer> getMember_level() {
        return member_level;
    }

    public void setMember_level(List<Integer> member_level) {
        this.member_level = member_level;
    }

    public List<Integer> getCommission_level() {
        return commission_level;
    }

    public void setCommission_level(List<Integer> commission_level) {
        this.commission_level = commission_level;
    }

    public List<Integer> getTeam_level() {
        return team_level;
    }

    public void setTeam_level(List<Integer> team_level) {
        this.team_level = team_level;
    }

    /**
     * Prints the password text and the toString of each list.
     */
    @Override
    public String toString() {
        return "LivePermissionsPostModel{" +
                "agent=" + agent +
                ", store=" + store +
                ", hotel=" + hotel +
                ", supplier=" + supplier +
                ", password_open=" + password_open +
                ", password='" + password + '\'' +
                ", member_level=" + member_level +
                ", commission_level=" + commission_level +
                ", team_level=" + team_level +
                '}';
    }
}
