/*
 * Shows a paged list of birthday entries with a header line of dates and a title-bar icon that
 * opens the time list. onCreate builds the list, registers the observer and requests the first
 * page of 15 through fetchBirthdayIndex. onBirthdayIndex fills the header, the list, the icon and
 * lastIndex. Load-more calls listBirthdaysToday from lastIndex, and onBirthdayToday appends only
 * if the reply's index still equals lastIndex. The page size 15 is used both as the request size
 * and to decide whether more pages remain.
 */
package com.jalvidor.base.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvidor.base.common.util.ViewLongClickListener;
import com.jalvidor.base.manager.ApiResponseObserver;
import com.jalvidor.base.manager.HomeManager;
import com.jalvidor.base.thirdpart.list.XListView;
import com.jalvidor.base.ui.empty.EmptyEmbeddedContainer;
import com.jalvidor.base.ui.empty.EmptyRetryListener;
import com.jalvidor.base.ui.empty.EmptyStyle;
import com.jalvidor.base.ui.entity.BirthdayBlessEn;
import com.jalvidor.base.ui.entity.BlessingEn;
import com.jalvidor.lib.thread.ThreadPool;
import com.jalvidor.lib.util.EnvironmentUtils;
import com.jalvidor.lib.util.ToastUtil;
import com.jalvidor.luye.R;

import java.util.ArrayList;
import java.util.List;

public class BirthdayActivity extends TitlebarActivity {

    XListView listView;
    
    TextView topTipView;
    TextView bottomTipView;
    ImageView emptyImage;
    
    /**
     * Replaced wholesale by the first-page reply and extended by each load-more reply;
     * notifyDataSetChanged follows each change.
     */
    List<BlessingEn> birthList;
    
    BirthdayAdapter adapter;
    
    EmptyEmbeddedContainer emptyContainer;
    
    /**
     * Header date texts from the first-page reply, joined into topTipView.
     */
    String newDay = "";
    String lunarDate = "";
    
    /**
     * Index of the last loaded entry, used as the cursor for the next page and as the key that
     * matches load-more replies; it is 0 before the first page.
     */
    long lastIndex = 0;
    
    private ApiResponseObserver listener;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.birthday_main);
        setTitle(R.string.birthday_bless);
        
        // The listener is built before registration, so it exists when the first request is sent.
        listener = new ApiResponseObserver() {
            
            @Override
            public void onBirthdayBlessed(boolean result) {
                if (result) {
                    ToastUtil.showToast(BirthdayActivity.this, getString(R.string.bless) + getString(R.string.success));
                }
            }
            
            @Override
            public void onBirthdayIndex(boolean result, BirthdayBlessEn data) {
                // Loading state ends here: it becomes NORMAL, and then RETRY if the request failed
                // or returned no data.
                emptyContainer.setType(EmptyStyle.EmptyStyle_NORMAL);
                if (result) {
                    if (data != null) {
                        
                        updateTitlebar(data.isNew_bless());
                        
                        birthList = data.getBirth_list();
                        newDay = data.getNewDay();
                        lunarDate = data.getLunarDate();
                        // With newDay "A" and lunarDate "B" the header reads "A(" plus the lunar
                        // label plus "B)".
                        topTipView.setText(newDay + "(" + getString(R.string.lunar) + lunarDate + ")");
                        if (birthList != null && birthList.size() > 0) {
                            bottomTipView.setVisibility(View.VISIBLE);
                            emptyImage.setVisibility(View.GONE);
                            findViewById(R.id.iv_divider).setVisibility(View.VISIBLE);
                            // The cursor moves to the last entry so the next load-more continues
                            // after it.
                            lastIndex = birthList.get(birthList.size() - 1).index;
                            // A page shorter than the 15 requested passes true to
                            // onRefreshComplete, as does an empty list; a full page passes false
                            // and load-more stays active.
                            if (birthList.size() < 15) {
                                listView.onRefreshComplete(true);
                            } else {
                                listView.onRefreshComplete(false);
                            }
                        } else {
                            emptyImage.setVisibility(View.VISIBLE);
                            findViewById(R.id.iv_divider).setVisibility(View.GONE);
                            bottomTipView.setVisibility(View.GONE);
                            listView.onRefreshComplete(true);
                        }
                        adapter.notifyDataSetChanged();
                    } else {
                        emptyContainer.setType(EmptyStyle.EmptyStyle_RETRY);
                    }
                } else {
                    emptyContainer.setType(EmptyStyle.EmptyStyle_RETRY);
                }
            }
            
            @Override
            public void onBirthdayToday(boolean result, long index, List<BlessingEn> data) {
                // A reply for an older cursor is dropped. With lastIndex 40, a reply for index 25
                // appends nothing and only ends the loading state, the same as a failed reply.
                if (result && index == lastIndex) {
                    if (data != null && data.size() > 0) {
                        if (data.size() < 15) {
                            listView.onRefreshComplete(true);
                        } else {
                            listView.onRefreshComplete(false);
                        }
                        birthList.addAll(data);
                    } else {
                        listView.onRefreshComplete(true);
                    }
                    // The cursor advances only when there is at least one entry to read it from.
                    if (!birthList.isEmpty()) {
                        lastIndex = birthList.get(birthList.size() - 1).index;
                    }
                    adapter.notifyDataSetChanged();
                } else {
                    listView.onRefreshComplete(false);
                }
            }
        };
        appRuntime.registerObserver(listener);
        // Resets the cursor so the first page starts from the beginning.
        lastIndex = 0;
        // Shows the plain icon until the first-page reply says whether there are new blessings.
        updateTitlebar(false);
        
        listView = (XListView) findViewById(R.id.lv_birth);
        View headerView = getLayoutInflater().inflate(R.layout.birthday_header, null);
        topTipView = (TextView) headerView.findViewById(R.id.birthday_main_tip_top_TV);
        bottomTipView = (TextView) headerView.findViewById(R.id.birthday_main_tip_bottom_TV);
        emptyImage = (ImageView) findViewById(R.id.iv_nodata);
        birthList = new ArrayList<BlessingEn>();
        listView.addHeaderView(headerView);
        adapter = new BirthdayAdapter(this);
        listView.setAdapter(adapter);
        // Only load-more is enabled; pull-to-refresh is off and its callbacks do nothing.
        listView.setPullRefreshEnable(false);
        listView.setPullLoadEnable(true);
        listView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                
            }
            
            @Override
            public void onLoadMore() {
                loadMoreBirthdays();
            }
            
            @Override
            public void onPullStart() {
                
            }
        });
        
        emptyContainer = (EmptyEmbeddedContainer) findViewById(R.id.empty_container);
        // Retry repeats the first-page request, which shows the loading state again.
        emptyContainer.setEmptyInterface(new EmptyRetryListener() {
            
            @Override
            public void onRetry() {
                loadBirthdays();
            }
        });
        loadBirthdays();
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        appRuntime.unregisterObserver(listener);
    }
    
    /**
     * hasNewBless is captured by the long-click listener. If the new-message icon was shown, opening the
     * time list rebuilds the title bar with false 250 ms later. That swaps the icon and replaces
     * the listener, so later clicks do not schedule the reset again.
     */
    private void updateTitlebar(final boolean hasNewBless) {
        // titlebar
        setTitlebarShowTextOrDrawable(2, 2);
        // Slot 2 of the title bar shows an icon, chosen by whether new blessings exist.
        if (hasNewBless) {
            setTitlebarDrawable(2, R.drawable.birthday_new_message_icon, 0);
        } else {
            setTitlebarDrawable(2, R.drawable.birthday_message_icon, 0);
        }
        setTitlebarClickListener(2, new ViewLongClickListener() {
            
            @Override
            public boolean onViewLongClick(View v) {
                BirthdayTimeListActivity.start(BirthdayActivity.this);
                if (hasNewBless) {
                    ThreadPool.getUIHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            updateTitlebar(false);
                        }
                    }, 250);
                }
                return true;
            }
        });
    }
    
    /**
     * The loading state is shown first, and onBirthdayIndex replaces it when the reply arrives.
     */
    final void loadBirthdays() {
        emptyContainer.setType(EmptyStyle.EmptyStyle_LOADING);
        ((HomeManager) appRuntime.getManager(1)).fetchBirthdayIndex(15);
    }
    
    /**
     * Asks for the next 15 entries after lastIndex; the reply is checked against that cursor in
     * onBirthdayToday.
     */
    final void loadMoreBirthdays() {
        ((HomeManager) appRuntime.getManager(1)).listBirthdaysToday(lastIndex, 15);
    }
    
    /**
     * Uses a plain startActivity with no result, so context must not be null.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, BirthdayActivity.class);
        context.startActivity(intent);
    }
    
    final View buildBirthdayView() {
        LinearLayout result = new LinearLayout(this);
        // Splits the screen's shorter side, less the row padding, into three equal columns with
        // integer division; if the subtraction gives 700, itemW is 233 and the remainder is
        // dropped.
        int itemW = (EnvironmentUtils.getScreenMin() - EnvironmentUtils.px2dip(20)) / 3;
        LinearLayout.LayoutParams itemLp = new LinearLayout.LayoutParams(itemW, LinearLayout.LayoutParams.WRAP_CONTENT);
        
        result.setOrientation(LinearLayout.HORIZONTAL);
        int padding = EnvironmentUtils.px2dip(10);
        result.setPadding(padding, padding, padding, padding);
        result.setGravity(Gravity.CENTER_HORIZONTAL);
        
        LinearLayout column1 = new LinearLayout(this);
        column1.setOrientation(LinearLayout.VERTICAL);
        column1.setPadding(5, 5, 5, 5);
        column1.setGravity(Gravity.CENTER_HORIZONTAL);
        
        LinearLayout column2 = new LinearLayout(this);
        column2.setOrientation(LinearLayout.VERTICAL);
        column2.setPadding(5, 5, 5, 5);
        column2.setGravity(Gravity.CENTER_HORIZONTAL);
        
        LinearLayout column3 = new LinearLayout(this);
        column3.setOrientation(LinearLayout.VERTICAL);
        column3.setPadding(5, 5, 5, 5);
        column3.setGravity(Gravity.CENTER_HORIZONTAL);
        
        // Builds one row of three BirthdayItemView cells with the fixed ids birth_list_item_0 to
        // birth_list_item_2, each in its own centred column of width itemW.
        BirthdayItemView view = new BirthdayItemView(this, this, itemW, 0, 0);
        view.setId(R.id.birth_list_item_0);
        column1.addView(view);
        view = new BirthdayItemView(this, this, itemW, 0, 0);
        view.setId(R.id.birth_list_item_1);
        column2.addView(view);
        view = new BirthdayItemView(this, this, itemW, 0, 0);
        view.setId(R.id.birth_list_item_2);
        column3.addView(view);
        
        result.addView(column1, itemLp);
        result.addView(column2, itemLp);
        result.addView(column3, itemLp);
        return result;
    }
    
    /**
     * Sends the request only; a success shows a toast through onBirthdayBlessed, and a failure
     * shows nothing.
     */
    void sendBless(int user_id) {
        ((HomeManager) appRuntime.getManager(1)).sendBirthdayBless(user_id);
    }
}
