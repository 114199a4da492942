package com.yz.live.model;

import java.util.List;

/**
 * The goods categories answer: first-level categories under "list".
 */
public class CategoryBaseModel {
    private List<CategoryModel> list;

    public List<CategoryModel> getList() {
        return list;
    }
}
