/*
 * Lists CalendarDateEn entries fetched by HomeManager.fetchBlessCountBefore and opens
 * BirthdayDetailListActivity for the tapped entry's new_date. dataListener is registered in
 * onCreate before loadData and removed in onDestroy. It appends each response to items and picks
 * the empty-state style. formatDate is a static helper that turns a yyyy-MM-dd string and a
 * weekday label into text built with localized year, month and day suffixes.
 */
package com.jalvidor.base.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.jalvidor.base.manager.ApiResponseObserver;
import com.jalvidor.base.manager.HomeManager;
import com.jalvidor.base.ui.empty.EmptyEmbeddedContainer;
import com.jalvidor.base.ui.empty.EmptyRetryListener;
import com.jalvidor.base.ui.empty.EmptyStyle;
import com.jalvidor.base.ui.entity.CalendarDateEn;
import com.jalvidor.lib.base.BaseApplication;
import com.jalvidor.lib.log.FLog;
import com.jalvidor.luye.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class BirthdayTimeListActivity extends TitlebarActivity {


    private ListView listView;
    EmptyEmbeddedContainer emptyContainer;
    List<CalendarDateEn> items;
    BirthdayTimeAdapter adapter;

    public static void start(Context context) {
        if (context != null) {
            Intent intent = new Intent(context, BirthdayTimeListActivity.class);
            context.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.birthday_time_list_act);
        setTitle(getString(R.string.bless_received));

        appRuntime.registerObserver(dataListener);

        initViews();
        loadData();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

        appRuntime.unregisterObserver(dataListener);
    }

    private void initViews() {
        items = new ArrayList<>();
        adapter = new BirthdayTimeAdapter(items);
        listView = (ListView) findViewById(R.id.listview);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The list has no header, so position indexes items directly; any exception from
                // the lookup or from start is logged instead of propagating.
                try {
                    BirthdayDetailListActivity.start(BirthdayTimeListActivity.this, items.get(position).new_date);
                } catch (Exception e) {
                    FLog.e("BirthdayTimeListActivity", e, null);
                }
            }
        });


        emptyContainer = (EmptyEmbeddedContainer) findViewById(R.id.empty_container);
        emptyContainer.setEmptyInterface(new EmptyRetryListener() {
            @Override
            public void onRetry() {
                loadData();
            }
        });
        emptyContainer.setType(EmptyStyle.EmptyStyle_NORMAL);
        // The two overloads set the no-data icon and the no-data text respectively.
        emptyContainer.setNoDataDefault(R.drawable.icon_no_blessing);
        emptyContainer.setNoDataDefault(getString(R.string.no_bless_yeah));
    }

    final void loadData() {
        // Every call, including a retry, shows the full loading state before the request goes out.
        emptyContainer.setType(EmptyStyle.EmptyStyle_LOADING);
        ((HomeManager) appRuntime.getManager(1)).fetchBlessCountBefore();
    }

    private ApiResponseObserver dataListener = new ApiResponseObserver() {


        @Override
        public void onBlessCount(boolean ok, List<CalendarDateEn> list) {
            emptyContainer.setType(EmptyStyle.EmptyStyle_NORMAL);
            if (ok) {
                // A successful response with a null list is treated like a failure and shows
                // retry; an empty list shows the no-data state configured in initViews.
                if (list != null) {
                    // Entries are appended, not replaced, so items only grows across callbacks.
                    items.addAll(list);
                    adapter.notifyDataSetChanged();
                    if (items.size() == 0)
                        emptyContainer.setType(EmptyStyle.EmptyStyle_NODATA);
                } else {
                    emptyContainer.setType(EmptyStyle.EmptyStyle_RETRY);
                }
            } else {
                emptyContainer.setType(EmptyStyle.EmptyStyle_RETRY);
            }
        }

    };

    static String formatDate(String date, String week) {
        // The pattern uses lowercase yyyy and dd, that is, calendar year and day of month.
        SimpleDateFormat dateformat_start = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

        StringBuilder str = new StringBuilder();
        try {
            Date mDate_start = dateformat_start.parse(date);
            Calendar cal = Calendar.getInstance();
            cal.setTime(mDate_start);
            // Calendar.MONTH is zero-based, hence the +1. The values are plain ints without
            // padding, so month 03 and day 05 print as 3 and 5. Each number is followed by its
            // localized suffix, then the week text in parentheses.
            str.append(cal.get(Calendar.YEAR))
                    .append(BaseApplication.getInstance().getString(R.string.year))
                    .append((cal.get(Calendar.MONTH) + 1))
                    .append(BaseApplication.getInstance().getString(R.string.month))
                    .append(cal.get(Calendar.DAY_OF_MONTH))
                    .append(BaseApplication.getInstance().getString(R.string.day));
            str.append("(").append(week).append(")");
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return str.toString();
    }

}
