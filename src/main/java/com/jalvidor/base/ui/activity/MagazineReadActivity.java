/*
 * Hosts MagazineReadImageFragment and implements MagazineImageDelegate, providing the loaded
 * volume, the magazine id and a loadData reload. Requests go out through StudyApiManager. The
 * observer ignores responses for any other magazine or volume, stores the detail, tells the
 * fragment to refresh and redraws the favourite text. Favourite add and cancel results change the
 * stored volume's flag in place.
 */
package com.jalvidor.base.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.jalvidor.base.common.util.ViewLongClickListener;
import com.jalvidor.base.manager.StudyApiResponseObserver;
import com.jalvidor.base.manager.StudyApiManager;
import com.jalvidor.base.ui.entity.MagazineReadEn;
import com.jalvidor.base.ui.fragment.MagazineImageDelegate;
import com.jalvidor.base.ui.fragment.MagazineReadImageFragment;
import com.jalvidor.base.ui.fragment.MagazineRefreshable;
import com.jalvidor.luye.R;

/**
 * Reads one magazine volume: loads its pages and hands them to the image fragment it hosts; the
 * title bar adds the volume to the favourites or takes it out.
 */
public class MagazineReadActivity extends TitlebarActivity implements MagazineImageDelegate {

    private long magazineId;
    private long volumeId;
    private MagazineReadEn magazine;
    private Fragment readFragment;

    /**
     * Only the volume title and the two ids go into the intent, under the keys that onCreate
     * reads.
     */
    public static void start(Context context, String volume, long magazineId, long volumeId, String type, String url) {
        Intent intent = new Intent(context, MagazineReadActivity.class);
        intent.putExtra("volume", volume);
        intent.putExtra("magazine_id", magazineId);
        intent.putExtra("volume_id", volumeId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.magazine_read_act);
        setTitle(getIntent().getStringExtra("volume"));
        // A missing id reads as 0, and that 0 is still used both in requests and in the response
        // checks.
        magazineId = getIntent().getLongExtra("magazine_id", 0);
        volumeId = getIntent().getLongExtra("volume_id", 0);
        appRuntime.registerObserver(dataListener);

        setTitlebarClickListener(2, new ViewLongClickListener() {
            @Override
            public boolean onViewLongClick(View v) {
                // A click before the detail has loaded does nothing, because the favourite state
                // is not yet known. The title text changes only when the add or cancel callback
                // reports success.
                if (magazine != null) {
                    StudyApiManager manager = (StudyApiManager) appRuntime.getManager(3);
                    if (magazine.isFavor()) {
                        manager.cancelMagazineFavor(volumeId);
                    } else {
                        manager.addMagazineFavor(volumeId);
                    }
                }
                return true;
            }
        });

        // The fragment is kept in a field so the detail callback can tell it to refresh.
        readFragment = new MagazineReadImageFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.magazinecontent, readFragment).commit();
        loadData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        appRuntime.unregisterObserver(dataListener);
    }

    /** The title bar's right text adds the volume to the favourites or takes it out. */
    private void showFavor() {
        // Dereferences magazine, so it runs only after the detail or a favourite change has set
        // it.
        setTitlebarShowTextOrDrawable(2, 1);
        setTitlebarText(2, magazine.isFavor() ? R.string.magazine_unfavor : R.string.magazine_favor);
    }

    @Override
    public MagazineReadEn getMagazine() {
        return magazine;
    }

    @Override
    public long getMagazineId() {
        return magazineId;
    }

    @Override
    public void loadData() {
        // The progress shown here is dismissed by the detail callback for this volume, whether the
        // load succeeds or fails.
        showProgress();
        ((StudyApiManager) appRuntime.getManager(3)).loadMagazineVolumeDetail(magazineId, volumeId);
    }

    private StudyApiResponseObserver dataListener = new StudyApiResponseObserver() {
        @Override
        public void onMagazineVolumeDetail(boolean onSuccess, long mId, long volId, MagazineReadEn detailData) {
            // Both ids must match; a response for another volume of the same magazine is also
            // ignored.
            if (mId != magazineId || volId != volumeId) {
                return;
            }
            dismissProgress();
            if (onSuccess && detailData != null) {
                magazine = detailData;
                ((MagazineRefreshable) readFragment).refresh();
                showFavor();
            }
        }

        @Override
        public void onMagazineFavorAdded(boolean onSuccess, long volId) {
            // The flag is changed only after the server confirms the change and only once the
            // detail has loaded.
            if (onSuccess && volId == volumeId && magazine != null) {
                magazine.setFavor(true);
                showFavor();
            }
        }

        @Override
        public void onMagazineFavorCancelled(boolean onSuccess, long volId) {
            if (onSuccess && volId == volumeId && magazine != null) {
                magazine.setFavor(false);
                showFavor();
            }
        }
    };
}
