/*
 * Lets the user check images from one group, within a limit of 9 that includes images chosen
 * earlier. The intent supplies the group's URLs and the already-chosen URLs, and the adapter draws
 * the grid and tracks checked positions in its selection map. The item listener refuses images the
 * adapter reports as failed and enforces the limit before toggling. The done button returns the
 * earlier choices plus the checked paths as the OK result.
 */
package com.jalvidor.base.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;

import com.jalvidor.base.ui.adapter.ViewHolder;
import com.jalvidor.lib.util.ToastUtil;
import com.jalvidor.luye.R;

import java.util.ArrayList;
import java.util.Map;

public class PhotoDetailActivity extends TitlebarActivity {

    PhotoDetailAdapter adapter;
    private GridView gridView;
    private ImageView doneButton;
    ArrayList<String> imageUrls;
    ArrayList<String> existImageUrls;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentViewNoTitlebar(R.layout.activity_photo_detail);
        gridView = (GridView) findViewById(R.id.gridView);
        doneButton = (ImageView) findViewById(R.id.btn_done);
        imageUrls = getIntent().getStringArrayListExtra("image_urls");
        existImageUrls = getIntent().getStringArrayListExtra("exist_image_urls");
        adapter = new PhotoDetailAdapter(imageUrls, existImageUrls);
        // Drops every path of this group from the earlier choices, so those images count and come
        // back only if checked here. For example, chosen [a,b] with group [b,c] leaves [a], and
        // checking c returns [a,c].
        existImageUrls.removeAll(imageUrls);
        gridView.setAdapter(adapter);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {

                String curPath = null;

                // A position past the end of the list leaves curPath null, which skips the
                // failed-image check.
                if (imageUrls != null && position < imageUrls.size()) {//避免imageUrls集合异常
                    curPath = imageUrls.get(position);
                }

                // Images the adapter reports as failed to load cannot be toggled; a toast is shown
                // instead.
                if (curPath != null && adapter.getFailedPaths().contains(curPath)) {
                    ToastUtil.showToast(PhotoDetailActivity.this, R.string.the_image_error);
                    return;
                }

                ViewHolder holder = ViewHolder.from(view);
                CheckBox checkBox = (CheckBox) holder.findView(R.id.cb_select);

                // Only checking is limited; unchecking always goes through. With 3 earlier images
                // and 6 checked, the next check is blocked and the hint reports 6 remaining.
                if (!checkBox.isChecked()) {
                    int currentSize = adapter.countSelected();
                    int choosedSize = existImageUrls == null ? 0 : existImageUrls.size();
                    if (choosedSize + currentSize >= 9) {
                        int size = 9 - existImageUrls.size();
                        String hint = existImageUrls == null ? getString(R.string.hint_send_image_limit)
                                : getResources().getQuantityString(R.plurals.hint_image_select,size,size);
                        ToastUtil.showToast(PhotoDetailActivity.this, hint);
                        return;
                    }
                }

                checkBox.toggle();
                // The map is keyed by grid position. Done turns positions back into paths with
                // imageUrls.get, and unchecked entries stay in the map as false and are skipped.
                adapter.getSelectionMap().put(position, checkBox.isChecked());
            }
        });

        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                     ArrayList<String> resultList = new ArrayList<String>();

                    // Earlier choices from outside this group go first in the result, followed by
                    // the paths checked here.
                    for(String path:existImageUrls){
                        resultList.add(path);
                    }

                    for(Map.Entry<Integer, Boolean> m: adapter.getSelectionMap().entrySet()){
                        if (m.getValue()) {
                            resultList.add(imageUrls.get(m.getKey()));
                        }
                    }
                    Intent intent = new Intent();
                    intent.setClass(PhotoDetailActivity.this,PhotoClassifyActivity.class);
                    intent.putStringArrayListExtra("image_urls", resultList);
                    setResult(RESULT_OK, intent);
                    PhotoDetailActivity.this.finish();
            }
        });
    }
}
