package com.jalvidor.base.ui.entity;

/**
 * A popular product shown after an exchange.
 */
public class HotProductEn {
    public String product_id;
    public String product_name;
    public String product_img_url;
    public int is_num_limit;
}
