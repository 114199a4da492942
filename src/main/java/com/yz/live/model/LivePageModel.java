package com.yz.live.model;

import java.util.List;

/**
 * One page of lives. Callers parse it with a plain TypeToken<LivePageModel> and loop over
 * getData() as LiveModel, so the list type is fixed here rather than generic.
 */
public class LivePageModel {
    private List<LiveModel> data;

    public List<LiveModel> getData() {
        return data;
    }
}
