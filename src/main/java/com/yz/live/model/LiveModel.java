package com.yz.live.model;

import java.io.Serializable;

/**
 * One live room as the member's lists return it. It travels to LiveActivity and ShareActivity
 * under extra "0", hence Serializable.
 */
public class LiveModel implements Serializable {
    private int id;
    private String title;
    private String cover;
    /*开播时间，毫秒*/
    private long live_time;
    private int goods_num;
    private String shop_name;
    /*1:审核中 2:已审核(未到live_time为未开始) 3:直播中 4:已结束*/
    private int status;
    /*1:已禁播*/
    private int ban;
    /*推流地址*/
    private String url;
    /*聊天群组ID*/
    private String group_id;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getCover() {
        return cover;
    }

    public long getLive_time() {
        return live_time;
    }

    public int getGoods_num() {
        return goods_num;
    }

    public String getShop_name() {
        return shop_name;
    }

    public int getStatus() {
        return status;
    }

    public int getBan() {
        return ban;
    }

    public String getUrl() {
        return url;
    }

    public String getGroup_id() {
        return group_id;
    }
}
