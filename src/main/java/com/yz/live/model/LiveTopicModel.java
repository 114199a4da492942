package com.yz.live.model;

import java.io.Serializable;

/**
 * A live room category (topic); its id is sent as cate_id.
 */
public class LiveTopicModel implements Serializable {
    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
