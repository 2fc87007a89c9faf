package com.jalvidor.base.ui.entity;

/**
 * One exchange of the mall history.
 */
public class ExchangeRecordEn {
    public int id;
    public String product_name;
    public String product_img_url;
    public int cost_fee;
    public int exchange_num;
    public String exchange_date;
    public String unit_name;
}
