package com.yz.live.model;

/**
 * The upload answer; img_url is the address the stored picture is served from.
 */
public class UpImageModel {
    private String img_url;

    public String getImg_url() {
        return img_url;
    }
}
