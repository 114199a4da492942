package com.yz.live.model;

import java.io.Serializable;
import java.util.List;

/**
 * A first-level goods category with its second-level ones under "childrens".
 */
public class CategoryModel implements Serializable {
    private String name;
    private List<CategoryChildrenModel> childrens;

    public String getName() {
        return name;
    }

    public List<CategoryChildrenModel> getChildrens() {
        return childrens;
    }
}
