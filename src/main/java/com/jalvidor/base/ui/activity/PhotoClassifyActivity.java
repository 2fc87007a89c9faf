/*
 * Shows the device's photos grouped into a grid, read through the content resolver by
 * PhotoClassify. Tapping a group opens PhotoDetailActivity with that group's image URLs and the
 * already-chosen URLs this activity received from its caller. When the detail screen returns OK,
 * its merged list becomes this activity's own result and the screen closes.
 */
package com.jalvidor.base.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;

import com.jalvidor.base.thirdpart.album.PhotoClassify;
import com.jalvidor.base.thirdpart.album.PhotoEn;
import com.jalvidor.luye.R;

import java.util.ArrayList;

public class PhotoClassifyActivity extends TitlebarActivity {

    private PhotoClassifyAdapter adapter;
    private GridView gridView;
    ArrayList<PhotoEn> photoList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentViewNoTitlebar(R.layout.activity_photo);
        gridView = (GridView) findViewById(R.id.photo_gridview);

        PhotoClassify classify = new PhotoClassify(getContentResolver());

        // With no photos an empty list is used, so the adapter and click handler never get null.
        if (classify.hasPhotos()) {
            photoList = classify.getPhotoList();
        } else {
            photoList = new ArrayList<PhotoEn>();
        }

        adapter = new PhotoClassifyAdapter(this, this, photoList);
        gridView.setAdapter(adapter);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
                Intent intent = new Intent(PhotoClassifyActivity.this,PhotoDetailActivity.class);
                intent.putStringArrayListExtra("image_urls", photoList.get(position).getImageUrls());
                // The already-chosen URLs are forwarded unchanged so the detail screen can count
                // them against its selection limit.
                intent.putStringArrayListExtra("exist_image_urls",getIntent().getStringArrayListExtra("exist_image_urls"));
                startActivityForResult(intent, 1);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 1 is the detail screen. Its OK result carries the final URL list, which is
        // passed straight on as this activity's result, so the original caller gets it in one
        // step; a cancel leaves this grid open.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            Intent intent = new Intent();
            intent.setClass(this, AddAnswerActivity.class);
            intent.putStringArrayListExtra("image_urls", data.getStringArrayListExtra("image_urls"));
            setResult(RESULT_OK, intent);
            finish();
        }
    }
}
