/*
 * Queries the media store for the path and album name of every image, newest modification first,
 * and groups the paths into one PhotoEn per album through a LinkedHashMap. Albums therefore come
 * in the order of their newest image, and each album keeps its paths in query order. The result
 * lands in photoList, which stays empty when the query gives no cursor.
 */
package com.jalvidor.base.thirdpart.album;

import android.content.ContentResolver;
import android.database.Cursor;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Groups the device's images by album (folder), reading the media store once on creation.
 */
public class PhotoClassify {

    private final ArrayList<PhotoEn> photoList = new ArrayList<PhotoEn>();

    public PhotoClassify(ContentResolver resolver) {
        String[] columns = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME};
        Cursor cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns, null, null,
                MediaStore.Images.Media.DATE_MODIFIED + " DESC");
        // A null cursor leaves photoList empty, so hasPhotos returns false.
        if (cursor == null) {
            return;
        }
        Map<String, PhotoEn> albums = new LinkedHashMap<String, PhotoEn>();
        try {
            while (cursor.moveToNext()) {
                String path = cursor.getString(0);
                String album = cursor.getString(1);
                // Rows with no path are skipped; a null album name is a valid map key, so such
                // images share one album whose name is null.
                if (path == null) {
                    continue;
                }
                PhotoEn photo = albums.get(album);
                if (photo == null) {
                    photo = new PhotoEn(album);
                    albums.put(album, photo);
                }
                photo.getPhotoPaths().add(path);
            }
        } finally {
            // Closes the cursor even when reading a row throws.
            cursor.close();
        }
        photoList.addAll(albums.values());
    }

    public boolean hasPhotos() {
        return !photoList.isEmpty();
    }

    public ArrayList<PhotoEn> getPhotoList() {
        return photoList;
    }
}
