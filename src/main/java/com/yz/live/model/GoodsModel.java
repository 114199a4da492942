package com.yz.live.model;

import java.io.Serializable;

/**
 * A goods row of the goods lists. Selected goods travel between screens as a Serializable list.
 */
public class GoodsModel implements Serializable {
    private int id;
    private String title;
    private String thumb;
    private String price;
    /*佣金*/
    private String award;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getThumb() {
        return thumb;
    }

    public String getPrice() {
        return price;
    }

    public String getAward() {
        return award;
    }
}
