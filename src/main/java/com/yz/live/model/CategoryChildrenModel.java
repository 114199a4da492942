package com.yz.live.model;

import java.io.Serializable;

/**
 * A second-level goods category; its id filters the goods list as cate_id.
 */
public class CategoryChildrenModel implements Serializable {
    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
