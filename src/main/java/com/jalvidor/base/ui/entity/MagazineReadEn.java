package com.jalvidor.base.ui.entity;

import java.util.ArrayList;

/**
 * The pages of a magazine volume as image URLs.
 */
public class MagazineReadEn {
    private ArrayList<String> imgs;

    public ArrayList<String> getImgs() {
        return imgs;
    }
}
