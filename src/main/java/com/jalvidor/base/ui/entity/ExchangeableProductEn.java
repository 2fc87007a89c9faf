package com.jalvidor.base.ui.entity;

/**
 * A product of the mall that can be exchanged for gold.
 */
public class ExchangeableProductEn {
    public int id;
    public String product_id;
    public String product_name;
    public String product_img_url;
    public int cost_fee;
    public int is_num_limit;
}
