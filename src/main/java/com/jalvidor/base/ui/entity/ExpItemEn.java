/*
 * One experience entry; apart from item_id, every field, item_exp included, is a String.
 */
package com.jalvidor.base.ui.entity;

import com.jalvidor.base.base.BaseEn;

public class ExpItemEn extends BaseEn {

    public int item_id;
    public String item_name;
    public String item_exp;
    public String item_time;
    public String type;
}
