package com.jalvidor.base.ui.entity;

/**
 * A banner of the live tab pointing at a live or another item.
 */
public class LiveBannerEn {
    private int biz_id;
    private String biz_type;
    private String img;

    public int getBiz_id() {
        return biz_id;
    }

    public String getBiz_type() {
        return biz_type;
    }

    public String getImg() {
        return img;
    }
}
