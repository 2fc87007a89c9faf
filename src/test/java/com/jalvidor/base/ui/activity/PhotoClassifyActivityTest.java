/*
 * Runs the album picker against a fake media store and follows a picked image back to "Ask a
 * question". Media answers every query with three images in two albums. The test opens the albums
 * screen, then one album's grid, picks one image and confirms. Each screen's result is forwarded
 * by hand to the screen below it, and the chosen path must reach the question's image layout.
 */
package com.jalvidor.base.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.GridView;

import com.jalvidor.base.TestBackend;
import com.jalvidor.base.thirdpart.layout.DynImageLayout;
import com.jalvidor.luye.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

import static com.jalvidor.base.ui.activity.QaActivityTest.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The album picker (X1): albums grouped from the device's images, one album's grid, the picks handed back to "Ask a question". */
@RunWith(RobolectricTestRunner.class)
public class PhotoClassifyActivityTest {

    /** The device's media store, as the picker queries it: two albums. */
    public static class Media extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        /**
         * The cursor takes the caller's projection, so the picker must ask for exactly two
         * columns: the file path, then the album name.
         */
        @Override public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
            MatrixCursor c = new MatrixCursor(columns);
            // Camera has two images and Screenshots one. Only Camera can be the two-image album
            // checked below.
            c.addRow(new Object[]{"/sdcard/DCIM/Camera/whiteboard.png", "Camera"});
            c.addRow(new Object[]{"/sdcard/Pictures/Screenshots/error.png", "Screenshots"});
            c.addRow(new Object[]{"/sdcard/DCIM/Camera/slides.png", "Camera"});
            return c;
        }
        @Override public String getType(Uri uri) { return "image/png"; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @BeforeClass
    public static void backend() {
        TestBackend.start();
    }

    @Test
    public void picksFromAnAlbumReachTheQuestion() {
        // Registering under MediaStore.AUTHORITY routes the picker's media queries to Media for
        // this test.
        Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
        QuestionCreateActivity create = QaActivityTest.ask(QaActivityTest.qaHome("tangyue", "333333"));
        create.findViewById(R.id.choose_picture_icon).performClick();
        Dialog choose = ShadowDialog.getLatestDialog();
        choose.findViewById(R.id.get_image_layout_sys_btn).performClick();
        // next discards intents of other classes, such as ones started earlier while logging in,
        // and returns the albums launch.
        Intent albumsIntent = next(PhotoClassifyActivity.class);
        PhotoClassifyActivity albums = Robolectric.buildActivity(PhotoClassifyActivity.class, albumsIntent).setup().get();
        assertEquals(2, albums.photoList.size());
        assertEquals(2, albums.photoList.get(0).getImageUrls().size());

        GridView grid = (GridView) albums.findViewById(R.id.photo_gridview);
        // Opens the first album, the two-image one, in a detail grid.
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        Intent detailIntent = next(PhotoDetailActivity.class);
        PhotoDetailActivity detail = Robolectric.buildActivity(PhotoDetailActivity.class, detailIntent).setup().get();
        GridView images = (GridView) detail.findViewById(R.id.gridView);
        // Taps the second image (index 1) before confirming with done.
        images.performItemClick(images.getAdapter().getView(1, null, images), 1, 1);
        detail.findViewById(R.id.btn_done).performClick();

        shadowOf(albums).receiveResult(detailIntent, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
        // Once the detail's result arrives, the albums screen finishes and passes the pick on.
        assertTrue(albums.isFinishing());
        shadowOf(create).receiveResult(albumsIntent, Activity.RESULT_OK, shadowOf(albums).getResultIntent());
        ArrayList<String> picked = new ArrayList<>();
        for (Uri u : ((DynImageLayout) create.findViewById(R.id.module_lg_discuss_participate_layout_dynImageLayout)).getSelectedImages()) picked.add(u.getPath());
        assertEquals(1, picked.size());
        // The chosen path must equal the album's second image URL, the one tapped in the grid.
        assertEquals(albums.photoList.get(0).getImageUrls().get(1), picked.get(0));
    }
}
