package com.yz.live.model;

import java.io.Serializable;

/**
 * A shop of the chosen role (store, supplier or hotel); its id is sent as shop_id.
 */
public class LiveRoleModel implements Serializable {
    private int id;
    private String store_name;

    public int getId() {
        return id;
    }

    public String getStore_name() {
        return store_name;
    }
}
