/*
 * Shows place results from LocationManager in a list below a search header, starting with an empty
 * keyword and re-querying on each editor action from the header field. Each search replaces the
 * shared list that backs the adapter, and a tapped place is returned to the caller as string
 * extras before the activity finishes. Location updates are stopped when the activity is
 * destroyed.
 */
package com.jalvidor.base.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.jalvidor.base.common.location.LocationInfo;
import com.jalvidor.base.common.location.LocationManager;
import com.jalvidor.base.common.location.PoiInfo;
import com.jalvidor.base.common.location.SearchCallback;
import com.jalvidor.luye.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks a place for a microblog: nearby places first, or the places matching a typed keyword.
 * The chosen place goes back as title, sub_title, lng and lat.
 */
public class WeiboLocationActivity extends TitlebarActivity implements AdapterView.OnItemClickListener {

    /**
     * Shared with the adapter, so results are written into this same list and then announced with
     * notifyDataSetChanged.
     */
    private final List<PoiInfo> places = new ArrayList<PoiInfo>();
    private LocationAdapter adapter;

    /**
     * Of these extras, onCreate reads only title, which marks the currently chosen place in the
     * list.
     */
    public static void start(Activity activity, int requestCode, String title, String lng, String lat, String subTitle) {
        Intent intent = new Intent(activity, WeiboLocationActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("lng", lng);
        intent.putExtra("lat", lat);
        intent.putExtra("sub_title", subTitle);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_moment_location);
        setTitle(R.string.show_location);

        ListView listView = (ListView) findViewById(R.id.lv_list);
        // Inflated with the list as parent for its layout params, and added before setAdapter so
        // the list accounts for the header.
        View header = getLayoutInflater().inflate(R.layout.item_location_hearder_search, listView, false);
        final EditText searchEdit = (EditText) header.findViewById(R.id.search_edittext);
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Any editor action, including the enter key, runs the search; returning true
                // consumes the event.
                search(searchEdit.getText().toString().trim());
                return true;
            }
        });
        listView.addHeaderView(header);
        adapter = new LocationAdapter(this, places);
        adapter.setSelectedTitle(getIntent().getStringExtra("title"));
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        // An empty keyword fills the list when the screen opens, before the user types anything.
        search("");
    }

    private void search(String keyword) {
        showProgress();
        // On success the old results are replaced in full; on failure only the progress is
        // dismissed and the previous list stays.
        LocationManager.getInstance().searchPoi(keyword, new SearchCallback() {
            @Override
            public void onSuccess(LocationInfo locationInfo, List<PoiInfo> poiInfoList) {
                dismissProgress();
                places.clear();
                places.addAll(poiInfoList);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure() {
                dismissProgress();
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position counts the header, so getItemAtPosition is used; the header row yields no
        // PoiInfo and the tap is ignored.
        Object item = parent.getItemAtPosition(position);
        if (!(item instanceof PoiInfo)) {
            return;
        }
        PoiInfo poi = (PoiInfo) item;
        Intent data = new Intent();
        data.putExtra("title", poi.getTitle());
        data.putExtra("sub_title", poi.getSubTitle());
        // Coordinates go back as strings, matching the string lng and lat extras that start
        // accepts.
        data.putExtra("lng", String.valueOf(poi.getLongitude()));
        data.putExtra("lat", String.valueOf(poi.getLatitude()));
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops location after super.onDestroy; a search callback still pending at that point is
        // not cancelled here.
        LocationManager.getInstance().stopLocation();
    }
}
