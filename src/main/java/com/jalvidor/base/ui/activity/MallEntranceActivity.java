/*
 * Lists exchangeable products under a header that shows the user's name, avatar and coin balance,
 * loading them page by page with lastId as the cursor. onCreate registers dataListener, builds the
 * views, shows the cached user and requests the first page, and each onResume refetches base data.
 * Both requests answer through dataListener: onBaseData updates the balance, while
 * onExchangeableProducts appends to the products list the adapter shares, moves lastId to the last
 * item's id and tells the list whether more can be loaded. Tapping a row opens its exchange
 * detail, and a title bar item opens the exchange history.
 */
package com.jalvidor.base.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.jalvidor.base.common.entity.UserInfo;
import com.jalvidor.base.common.util.ImageUrlHelper;
import com.jalvidor.base.common.util.ViewLongClickListener;
import com.jalvidor.base.manager.ApiResponseObserver;
import com.jalvidor.base.manager.HomeManager;
import com.jalvidor.base.thirdpart.list.XListView;
import com.jalvidor.base.ui.empty.EmptyEmbeddedContainer;
import com.jalvidor.base.ui.empty.EmptyRetryListener;
import com.jalvidor.base.ui.empty.EmptyStyle;
import com.jalvidor.base.ui.entity.ExchangeableProductEn;
import com.jalvidor.luye.R;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

/**
 * 兑换专区入口
 */

public class MallEntranceActivity extends TitlebarActivity implements AdapterView.OnItemClickListener, XListView.IXListViewListener {
    
    XListView listView;
    MallEntranceAdapter adapter;
    /**
     * The adapter holds this same list; the code only appends to it and never replaces it, so the
     * adapter's reference stays current.
     */
    List<ExchangeableProductEn> products = new ArrayList<>();
    
    /**
     * Id of the last loaded product, sent as the cursor for the next page; it is 0 before the
     * first page arrives.
     */
    int lastId;
    
    private TextView userNameView;
    private SimpleDraweeView avatarView;
    UserInfo user;
    TextView userGoldView;
    long goldCoin = 0;
    
    EmptyEmbeddedContainer emptyContainer;
    
    private ApiResponseObserver dataListener = new ApiResponseObserver() {
        
        @Override
        public void onBaseData(boolean isSuccess, UserInfo user) {
            if (isSuccess){
                MallEntranceActivity.this.user = user;
                goldCoin = user.getGoldCoin();
                // The count is cast to int only to pick the plural form; the full long value is
                // what gets formatted into the text.
                userGoldView.setText(getResources().getQuantityString(R.plurals.mall_user_gold, (int)goldCoin, goldCoin));
            }
        }
        
        @Override
        public void onExchangeableProducts(boolean isSuccess, int realCount, List<ExchangeableProductEn> list) {
            if (isSuccess){
                // Reset to normal first so that a successful retry clears the loading or retry
                // state; the no-data state replaces it if nothing has loaded at all.
                emptyContainer.setType(EmptyStyle.EmptyStyle_NORMAL);
                if (list != null){
                    products.addAll(list);
                    if (products.isEmpty()){
                        emptyContainer.setType(EmptyStyle.EmptyStyle_NODATA);
                    }else {
                        // For example, if the last loaded product has id 60, lastId becomes 60 and
                        // the next loadProducts call passes 60 as the cursor.
                        lastId = products.get(products.size() - 1).id;
                    }
                    adapter.notifyDataSetChanged();
                    // A page shorter than 20 tells the list that nothing more can be loaded, e.g.
                    // a page of 7 items passes true.
                    listView.onRefreshComplete(list.size() < 20);
                }else {
                    if (products.isEmpty()){
                        emptyContainer.setType(EmptyStyle.EmptyStyle_RETRY);
                    }else {
                        listView.onRefreshComplete(products.size() < 20);
                    }
                }
            }else {
                // A failure after some pages have loaded keeps the current items on screen instead
                // of showing retry.
                if (products.isEmpty()){
                    emptyContainer.setType(EmptyStyle.EmptyStyle_RETRY);
                }
            }
        }
    };
    
    public static void start(Context context){
        Intent intent = new Intent();
        intent.setClass(context, MallEntranceActivity.class);
        context.startActivity(intent);
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mall_entrance_activity_layout);
        setTitle(R.string.mall_title);
        appRuntime.registerObserver(dataListener);
        initViews();
        user = UserInfo.getInstance(this);
        showUser(user);
        // The loading state is set only here and not in loadProducts, so later page loads from
        // onLoadMore keep the list visible.
        emptyContainer.setType(EmptyStyle.EmptyStyle_LOADING);
        loadProducts();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        appRuntime.unregisterObserver(dataListener);
    }
    
    private void initViews(){
        setTitlebarShowTextOrDrawable(2, 1);
        setTitlebarText(2, R.string.mall_exchange_history_title);
        setTitlebarTextColor(2, getResources().getColor(R.color.exchange_history));
        // The listener on title bar item 2 opens the exchange history, and returning true marks
        // the click as handled.
        setTitlebarClickListener(2, new ViewLongClickListener() {
            @Override
            public boolean onViewLongClick(View view) {
                MallExchangeHistoryActivity.start(MallEntranceActivity.this);
                return true;
            }
        });
        emptyContainer = (EmptyEmbeddedContainer) findViewById(R.id.empty_container);
        emptyContainer.setEmptyInterface(new EmptyRetryListener() {
            @Override
            public void onRetry() {
                loadProducts();
            }
        });
        View header = View.inflate(this, R.layout.mall_entrance_activity_list_header, null);
        userNameView = (TextView) header.findViewById(R.id.user_name);
        header.findViewById(R.id.txt_tip).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RewardRuleActivity.start(MallEntranceActivity.this);
            }
        });
        avatarView = (SimpleDraweeView) header.findViewById(R.id.user_avator);
        userGoldView = (TextView) header.findViewById(R.id.user_gold);
        listView = (XListView) findViewById(R.id.mall_listview);
        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(false);
        listView.setXListViewListener(this);
        
        // The header is added as not selectable and without data, and before setAdapter, which
        // older ListView versions require.
        listView.addHeaderView(header, null, false);
        
        adapter = new MallEntranceAdapter(products);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }
    
    private void showUser(UserInfo user){
        if (user != null) {
            userNameView.setText(user.getPersonName());
            goldCoin = user.getGoldCoin();
            avatarView.setImageURI(Uri.parse(ImageUrlHelper.toThumbnailUrl(user.getHeaderUrl())));
            userGoldView.setText(getResources().getQuantityString(R.plurals.mall_user_gold, (int)goldCoin, goldCoin));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refetches on every return to this screen, so a balance changed elsewhere is refreshed
        // when onBaseData answers.
        refreshUser();
    }
    
    private void refreshUser() {
        ((HomeManager) appRuntime.getManager(1)).fetchBaseData();
    }
    
    /**
     * Requests 20 products starting from the lastId cursor; the result arrives in
     * onExchangeableProducts, which appends it.
     */
    final void loadProducts(){
        ((HomeManager) appRuntime.getManager(1)).listExchangeableProducts(lastId, 20);
    }

    /**
     * Left empty because pull-to-refresh is disabled in initViews.
     */
    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {
        // Each load-more request continues from the current lastId, so pages are appended in
        // order.
        loadProducts();
    }

    @Override
    public void onPullStart() {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position counts the list's header rows
        MallExchangeDetailActivity.start(MallEntranceActivity.this, products.get(position - 2).product_id + "");
    }
}
