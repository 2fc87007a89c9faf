/*
 * Stand-in for AMap search's PoiSearch (com.amap.api.services.poisearch): the served SDK asks the
 * vendor's servers. A keyword search here answers with the places of the POI data file whose name
 * or address holds the keyword, in the query's city, one page at a time (pages count from 0), on
 * the main thread (code 0).
 */
package com.amap.api.services.poisearch;

import android.content.Context;

import com.amap.api.services.core.PoiData;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.List;

public class PoiSearch {

    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int code);

        void onPoiItemDetailSearched(PoiItemDetail detail, int code);
    }

    public static class Query {
        final String keyword;
        final String city;
        int pageSize = 20;
        int pageNum;

        public Query(String keyword, String type, String city) {
            this.keyword = keyword;
            this.city = city;
        }

        public void setPageSize(int size) {
            pageSize = size;
        }

        public void setPageNum(int num) {
            pageNum = num;
        }
    }

    private final Query query;
    private OnPoiSearchListener listener;

    public PoiSearch(Context context, Query query) {
        this.query = query;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    public void searchPOIAsyn() {
        List<PoiItem> found = PoiData.search(query.keyword, query.city);
        int from = Math.min(query.pageNum * query.pageSize, found.size());
        int to = Math.min(from + query.pageSize, found.size());
        final PoiResult result = new PoiResult(new ArrayList<PoiItem>(found.subList(from, to)));
        final OnPoiSearchListener target = listener;
        PoiData.post(new Runnable() {
            @Override
            public void run() {
                if (target != null) {
                    target.onPoiSearched(result, 0);
                }
            }
        });
    }
}
