package com.jalvidor.base.ui.entity;

import java.util.ArrayList;

/**
 * The pages of a magazine volume as image URLs, and whether the user keeps it as a favourite.
 */
public class MagazineReadEn {
    private ArrayList<String> imgs;
    private boolean is_favor;

    public ArrayList<String> getImgs() {
        return imgs;
    }

    public boolean isFavor() {
        return is_favor;
    }

    public void setFavor(boolean favor) {
        is_favor = favor;
    }
}
