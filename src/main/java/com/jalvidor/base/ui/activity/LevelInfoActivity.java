/*
 * Experience detail screen: a header with the user's name, level, experience total and progress
 * toward the next level, above a list of experience entries. onCreate draws the header from the
 * cached UserInfo, requests the first list page and fetches fresh base data. LevelInfoCallback
 * stores the new UserInfo, redraws the header and appends list pages. page records the last
 * requested page key so the callback can ignore answers for any other key. Later pages are
 * requested with the last entry's item_id rather than a counter.
 */
package com.jalvidor.base.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jalvidor.base.common.entity.UserInfo;
import com.jalvidor.base.manager.ApiResponseObserver;
import com.jalvidor.base.manager.HomeManager;
import com.jalvidor.base.thirdpart.list.XListView;
import com.jalvidor.base.ui.empty.EmptyEmbeddedContainer;
import com.jalvidor.base.ui.empty.EmptyRetryListener;
import com.jalvidor.base.ui.empty.EmptyStyle;
import com.jalvidor.base.ui.entity.ExpItemEn;
import com.jalvidor.luye.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 经验明细页面
 */
public class LevelInfoActivity extends TitlebarActivity implements XListView.IXListViewListener{
    XListView listView;
    LevelInfoAdapter adapter;

    List<ExpItemEn> items;
    UserInfo userInfo;
    EmptyEmbeddedContainer emptyContainer = null;

    /**
     * Registered in onCreate before any request is sent, and removed in onDestroy.
     */
    private ApiResponseObserver callback = new LevelInfoCallback(this);

    public static void start(Context ctx) {
        ctx.startActivity(new Intent(ctx, LevelInfoActivity.class));
    }

    /**
     * Page key of the most recent request: 0 for the first page, otherwise the item_id of the last
     * entry loaded.
     */
    int page = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_level_info);
        setTitle(R.string.level_detail);

        appRuntime.registerObserver(callback);

        // Assigned before refreshUserInfo builds a click listener that passes activity to
        // LevelIntroActivity.start.
        activity = this;

        items = new ArrayList<ExpItemEn>();
        userInfo = UserInfo.getInstance(activity);

        initViews();
        // The header is drawn from cached data first; requestUserInfo below redraws it when base
        // data arrives.
        refreshUserInfo();
        loadData(0);

        requestUserInfo();
    }

    @Override
    protected void onDestroy() {
        appRuntime.unregisterObserver(callback);
        super.onDestroy();
    }

    public void loadData(int pageIndex) {
        // Stored before the request so LevelInfoCallback can ignore an answer whose pageIndex
        // differs.
        page = pageIndex;
        // Only the first page shows the full loading state; later pages rely on the list's own
        // loading footer.
        if (pageIndex == 0) {
            emptyContainer.setType(EmptyStyle.EmptyStyle_LOADING);
        }
        HomeManager manager = (HomeManager) appRuntime.getManager(1);
        manager.listExpList(pageIndex, 20);
    }

    private void initViews() {
        listView = (XListView) findViewById(R.id.lv_layout);
        listView.setPullEnable(false);
        listView.setPullLoadEnable(false);
        listView.setXListViewListener(this);
        adapter = new LevelInfoAdapter(this,this);
        listView.setAdapter(adapter);

        emptyContainer = (EmptyEmbeddedContainer) findViewById(R.id.empty_container);
        emptyContainer.setType(EmptyStyle.EmptyStyle_NORMAL);
        emptyContainer.setEmptyInterface(new EmptyRetryListener() {
            @Override
            public void onRetry() {
                loadData(0);
            }
        });
    }

    /**
     * Called from onCreate and again from LevelInfoCallback whenever fresh UserInfo arrives; it
     * looks up its views each time and does nothing when userInfo is null.
     */
    final void refreshUserInfo() {
        if (userInfo != null) {
            TextView tvName = (TextView) findViewById(R.id.tv_name);
            TextView tvLevel = (TextView) findViewById(R.id.tv_level);
            TextView tvAccount = (TextView) findViewById(R.id.tv_account_code);
            TextView tvNextLevel = (TextView) findViewById(R.id.tv_next_level);
            TextView tvNextLevelExp = (TextView) findViewById(R.id.tv_next_level_exp);


            TextView tvLevelDesc = (TextView) findViewById(R.id.tv_level_desc);
            tvLevelDesc.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LevelIntroActivity.start(activity);
                }
            });



            ProgressBar progress = (ProgressBar) findViewById(R.id.item_progress);

            tvName.setText(userInfo.person_name);
            tvAccount.setText("(" + userInfo.account_code + ")");
            tvLevel.setText(userInfo.getLevelName());
            tvNextLevel.setText(userInfo.next_level_name);

            TextView tv = (TextView) findViewById(R.id.tv_total);

            tv.setVisibility(View.VISIBLE);

            // Only the experience number gets the orange span, so it shows in color between the
            // two plain labels around it.
            SpannableString ss = new SpannableString(userInfo.getExp() + "");
            ss.setSpan(new ForegroundColorSpan(this.getResources().getColor(R.color.level_orange)),
                    0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv.setText(getString(R.string.already_get));
            tv.append(ss);
            tv.append(getString(R.string.experience));
            long max = userInfo.getMax_exp(), exp = userInfo.getExp();
            // 默认情况下就是100%
            int per = 100;
            // A max of zero or less hides the remaining-experience line and leaves the bar at the
            // default 100.
            if (max <= 0) {
                tvNextLevelExp.setVisibility(View.GONE);
            } else {
                // Float division avoids integer truncation to 0: exp 30 and max 120 give 0.25 *
                // 100 = 25.
                per = (int) ((exp + 0.0f) / (max + 0.0f) * 100);
                tvNextLevelExp.setVisibility(View.VISIBLE);
                // Remaining experience is max - exp, for example 120 - 30 = 90.
                tvNextLevelExp.setText(String.format(getString(R.string.need_exp_to_next_level),
                        String.valueOf(max - exp)));
            }

            progress.setProgress(per);
        }
    }

    @Override
    public void onRefresh() {
        loadData(0);
    }

    @Override
    public void onLoadMore() {
        // Uses the last loaded entry's item_id as the next page key; with no entries loaded,
        // nothing is requested.
        int size = items.size();
        if (size > 0) {
            loadData(items.get(size - 1).item_id);
        }
    }

    @Override
    public void onPullStart() {
        listView.updateHeaderTime();
    }
    /**
     * The answer arrives in LevelInfoCallback.onBaseData.
     */
    public void requestUserInfo() {
        HomeManager manager = (HomeManager) appRuntime.getManager(1);
        manager.fetchBaseData();
    }
}
