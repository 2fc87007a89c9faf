package com.jalvidor.base.thirdpart.album;

import java.util.ArrayList;

/**
 * One album: its folder name and the paths of its images, newest first.
 */
public class PhotoEn {

    private final String pathName;
    private final ArrayList<String> photoPaths = new ArrayList<String>();

    public PhotoEn(String pathName) {
        this.pathName = pathName;
    }

    public String getPathName() {
        return pathName;
    }

    public ArrayList<String> getPhotoPaths() {
        return photoPaths;
    }

    public ArrayList<String> getImageUrls() {
        return photoPaths;
    }
}
