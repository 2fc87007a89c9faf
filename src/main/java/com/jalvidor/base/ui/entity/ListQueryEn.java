/*
 * Bundles index, size, sort and type values with a category id for one list query, all set by the
 * constructor.
 */
package com.jalvidor.base.ui.entity;

import com.jalvidor.base.base.BaseEn;

public class ListQueryEn extends BaseEn {

    public int index;
    public int size;
    public String sort;
    public String type;
    public long classification_id; // 课程分类ID

    /**
     * Copies each argument as given; no range or null checks are made.
     */
    public ListQueryEn(int index, int size, String sort,
                       String type, long classification_id) {
        this.index = index;
        this.size = size;
        this.sort = sort;
        this.type = type;
        this.classification_id = classification_id;
        this.sort = sort;
    }
}
