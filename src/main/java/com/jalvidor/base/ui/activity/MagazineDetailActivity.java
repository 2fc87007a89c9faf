/*
 * Shows one magazine: a header with its cover, title, episode count and latest volume, above a
 * list of its volumes loaded 20 per page. It is launched with a MagazineEn in EXTRA_DATA,
 * registers magazineListener and requests page 1. The response replaces the magazine and rebinds
 * the header on page 1, or appends volumes on later pages. Load-more asks for page + 1, and page
 * only advances when a response succeeds.
 */
package com.jalvidor.base.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.jalvidor.base.common.entity.UserInfo;
import com.jalvidor.base.common.util.ImageUrlHelper;
import com.jalvidor.base.manager.StudyApiResponseObserver;
import com.jalvidor.base.manager.StudyApiManager;
import com.jalvidor.base.thirdpart.list.XListView;
import com.jalvidor.base.ui.empty.EmptyEmbeddedContainer;
import com.jalvidor.base.ui.empty.EmptyStyle;
import com.jalvidor.base.ui.entity.MagazineEn;
import com.jalvidor.base.ui.entity.MagazineSubItemEn;
import com.jalvidor.luye.R;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;

public class MagazineDetailActivity extends TitlebarActivity implements XListView.IXListViewListener {
    // 表头
    SimpleDraweeView coverImage;
    TextView titleView;
    TextView totalView;
    TextView toView;
    /**
     * Cover width plus the text margin, computed in bindMagazine.
     */
    int imageWidth;
    /**
     * Computed in bindMagazine as image height minus right-column height plus text margin.
     */
    int headerHeight;
    // 列表
    XListView listView;
    MagazineDetailAdapter adapter;

    MagazineEn magazine;

    EmptyEmbeddedContainer emptyContainer;

    View rightContainer;

    private StudyApiResponseObserver magazineListener = new StudyApiResponseObserver() {
        @Override
        public void onMagazineVolumes(boolean isSuccess, long magazineId, int pagenum, MagazineEn result) {
            // Clears the loading or retry state before looking at the result.
            emptyContainer.setType(EmptyStyle.EmptyStyle_NORMAL);

            if (isSuccess && null != result) {
                // Updated only on success, so after a failure the next load-more asks for the same
                // page again; e.g. with page 2 loaded, a failed page 3 leaves page at 2 and the
                // retry requests 3 again.
                page = pagenum;
                ArrayList<MagazineSubItemEn> items = result.getVolumes();
                if (pagenum==1){
                    //第一页数据同时也代表刊的信息
                    magazine = result;
                    // The field is assigned first because bindMagazine reads the magazine field,
                    // not its argument.
                    bindMagazine(result);
                }else {
                    // If the current magazine has no volume list, the new page's items are
                    // dropped.
                    if (null!=items && null!=magazine.getVolumes()){
                        magazine.getVolumes().addAll(items);
                    }
                }
                // 不足一页说明没有更多数据
                if(items!=null && items.size() <20){
                    listView.onRefreshComplete(true);
                }else{
                    listView.onRefreshComplete(false);
                }
                adapter.notifyDataSetChanged();
            } else {
                emptyContainer.setType(EmptyStyle.EmptyStyle_RETRY);
                listView.onRefreshComplete(false);
            }
        }
    };

    public static void launch(Context from, MagazineEn magazine) {
        Intent intent = new Intent();
        intent.setClass(from, MagazineDetailActivity.class);
        intent.putExtra("EXTRA_DATA", magazine);
        from.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Required extra: the title is set from it immediately, before any data loads.
        magazine = (MagazineEn)getIntent().getParcelableExtra("EXTRA_DATA");

        setContentView(R.layout.activity_magazine_detail);
        setTitle(magazine.getTitle());

        appRuntime.registerObserver(magazineListener);

        View headerView = View.inflate(this, R.layout.magazine_detail_header, null);
        coverImage = (SimpleDraweeView) headerView.findViewById(R.id.mgdetail_image);
        titleView = (TextView) headerView.findViewById(R.id.mgdetail_title);
        totalView = (TextView) headerView.findViewById(R.id.mgdetail_total);
        toView = (TextView) headerView.findViewById(R.id.mgdetail_to);

        listView = (XListView) findViewById(R.id.mgdetail_list);
        // Pull-to-refresh is turned off, so loading is driven by loadFirstPage here and by
        // load-more.
        listView.setPullEnable(false);
        listView.setXListViewListener(this);
        listView.addHeaderView(headerView);
        adapter = new MagazineDetailAdapter(this, this);
        listView.setAdapter(adapter);

        rightContainer = headerView.findViewById(R.id.mgdetail_rightcontain);

        emptyContainer = (EmptyEmbeddedContainer)findViewById(R.id.empty_container);

        loadFirstPage();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        appRuntime.unregisterObserver(magazineListener);
    }

    /**
     * Joins the person id, the text _pagecache and the magazine id; e.g. person 7 and magazine 42
     * give 7_pagecache42.
     */
    public static String getPageCacheKey(Context context, long magazineId) {
        return UserInfo.getInstance(context).getPersonId() + "_pagecache" + magazineId;
    }

    /**
     * Shows the loading state, then requests page 1 with page size 20, which matches the
     * short-page test in the listener.
     */
    void loadFirstPage() {
        emptyContainer.setType(EmptyStyle.EmptyStyle_LOADING);
        StudyApiManager manager = (StudyApiManager) appRuntime.getManager(3);
        manager.loadMagazineVolumes(magazine.getId(), 1,20);

    }

    void loadPage(int pagenum) {
        StudyApiManager manager = (StudyApiManager) appRuntime.getManager(3);
        manager.loadMagazineVolumes(magazine.getId(), pagenum, 20);
    }

    void bindMagazine(MagazineEn en) {
        int textMargin = getResources().getDimensionPixelOffset(R.dimen.magazine_detail_image_text_margin);
        int imgHeight = getResources().getDimensionPixelOffset(R.dimen.magazine_detail_image_height);
        imageWidth = getResources().getDimensionPixelOffset(R.dimen.magazine_detail_image_width) + textMargin;
        int rightHeight = getResources().getDimensionPixelOffset(R.dimen.magazine_detail_right_height);

        // E.g. image height 120, right height 90 and margin 10 give 120 - 90 + 10 = 40.
        headerHeight = imgHeight - rightHeight + textMargin;

        adapter.notifyDataSetChanged();

        emptyContainer.setType(EmptyStyle.EmptyStyle_NORMAL);

        titleView.setText(magazine.getTitle());
        // The total count picks the plural form and is also inserted as the number.
        totalView.setText(getResources().getQuantityString(R.plurals.n_episode, magazine.getTotal_count(), magazine.getTotal_count()));
        toView.setText(getResources().getString(R.string.update_to) + magazine.getLast_update_vol());

        coverImage.setImageURI(Uri.parse(ImageUrlHelper.toThumbnailUrl(magazine.getCover())));
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Redraws the list each time the screen returns to the foreground.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onRefresh() {
        loadFirstPage();
    }

    @Override
    public void onPullStart() {
        listView.updateHeaderTime();
    }

    /**
     * Last page loaded successfully; starts at 1 to match loadFirstPage.
     */
    int page = 1;

    @Override
    public void onLoadMore() {
        loadPage(page+1);
    }
}
