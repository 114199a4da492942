/*
 * Holds four int values (store, hotel, supplier and cate) with plain getters and setters, and a
 * toString that prints all four. A new instance starts with each value at 0, and nothing is
 * checked or derived.
 */
package com.yz.live.model;

public class LiveOptionModel {
    private int store;
    private int hotel;
    private int supplier;
    private int cate;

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

    public int getCate() {
        return cate;
    }

    public void setCate(int cate) {
        this.cate = cate;
    }

    @Override
    public String toString() {
        return "LiveOptionModel{" +
                "store=" + store +
                ", hotel=" + hotel +
                ", supplier=" + supplier +
                ", cate=" + cate +
                '}';
    }
}
