/*
 * Confirms a finished exchange from the product and quantity passed to start, then fetches hot
 * products for that product and lays them out two per row. onCreate reads the extras, builds the
 * fixed views and sends the request, and onHotProducts appends the returned products and adds them
 * to the grid. The history button opens the exchange history, and the entrance button opens the
 * mall entrance and closes this screen. A hot product tapped opens its detail screen.
 */
package com.jalvidor.base.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.jalvidor.base.common.util.ImageUrlHelper;
import com.jalvidor.base.manager.ApiResponseObserver;
import com.jalvidor.base.manager.HomeManager;
import com.jalvidor.base.ui.entity.HotProductEn;
import com.jalvidor.base.ui.entity.MallDetailEn;
import com.jalvidor.luye.R;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

public class MallExchangeSuccessActivity extends TitlebarActivity {

	/**
	 * Read from the "item_detail" extra; requestHotItems and the listener both rely on its
	 * product_id.
	 */
	MallDetailEn detail;
	private int exchangeQty;
	private LayoutInflater inflater;
	
	/**
	 * Accumulates every accepted hot-product list; showHotItems adds a grid row for every pair in
	 * it.
	 */
	List<HotProductEn> hotItems = new ArrayList<HotProductEn>();

	private TableLayout hotItemsGrid = null;
	private ApiResponseObserver listener = new ApiResponseObserver() {
		
		@Override
		public void onHotProducts(boolean success, String productId,
				List<HotProductEn> list) {
			// Failures, results for another product_id, and null or empty lists are all ignored.
			if(success && productId.equals(detail.product_id) && list != null && list.size() > 0){
				hotItems.addAll(list);
				showHotItems();
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mall_exchange_success_activity);
		appRuntime.registerObserver(listener);
		inflater = getLayoutInflater();
		
		Bundle extras = getIntent().getExtras();
		// Reads the two extras that start writes, under the same keys.
		exchangeQty = extras.getInt("exchange_qty");
		detail = (MallDetailEn)extras.getParcelable("item_detail");

		initViews();
		
		requestHotItems();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		appRuntime.unregisterObserver(listener);
	}
	public static void start(Context c, MallDetailEn detail, int exchangeQty){
		Intent i = new Intent(c, MallExchangeSuccessActivity.class);
		i.putExtra("item_detail", detail);
		i.putExtra("exchange_qty", exchangeQty);
		c.startActivity(i);
	}

	private void initViews(){
		
		setTitle(R.string.mall_exchange_success_title);
		
		TextView nameTV = (TextView)findViewById(R.id.item_name);
		nameTV.setText(detail.product_name);
		
		TextView qtyTV = (TextView)findViewById(R.id.item_qty);
		// Quantities of 10 or more are shown as "x9+", e.g. 3 shows "x3" and 12 shows "x9+".
		if( exchangeQty < 10 )
			qtyTV.setText("x" + exchangeQty );
		else
			qtyTV.setText("x9+");
		
		ImageView itemImgIV = (ImageView)findViewById(R.id.item_image);
		itemImgIV.setImageURI(Uri.parse(ImageUrlHelper.toThumbnailUrl(detail.img_url)));
		
		hotItemsGrid = (TableLayout)findViewById(R.id.hot_items_grid);
		
		TextView historyBtn = (TextView)findViewById(R.id.history_btn);
		historyBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				MallExchangeHistoryActivity.start(MallExchangeSuccessActivity.this);
			}
		});
		
		TextView entranceBtn = (TextView)findViewById(R.id.entrance_btn) ;
		entranceBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				MallEntranceActivity.start(MallExchangeSuccessActivity.this);
				// finish removes this screen, so going back from the entrance does not return to
				// it.
				finish();
			}
		});
		
	}
	
	private void requestHotItems(){
		((HomeManager)appRuntime.getManager(1)).listHotProducts(detail.product_id);
	}
	
	final void showHotItems(){

		// Steps by two so each row holds a pair, e.g. 5 items give rows [0,1], [2,3] and [4].
		for (int i=0; i<hotItems.size(); i+=2) {
			TableRow row = new TableRow(this);
			row.setLayoutParams(new TableLayout.LayoutParams(
					TableLayout.LayoutParams.MATCH_PARENT,
					TableLayout.LayoutParams.WRAP_CONTENT));
			View item1 = createHotItemView(hotItems.get(i));
			row.addView(item1);
			// With an odd count the last row holds a single cell.
			if( hotItems.size() > i+1 ){
				View item2 = createHotItemView( hotItems.get(i+1) );
				row.addView(item2);
			}
			row.setShowDividers(TableRow.SHOW_DIVIDER_MIDDLE);
			hotItemsGrid.addView(row);
		}
		
	}
	
	private View createHotItemView(final HotProductEn item){
		// Inflated with no parent; the row it is added to supplies its layout.
		View view = inflater.inflate(R.layout.mall_exchange_success_activity_grid_item, null);
		
		TextView nameTV = (TextView)view.findViewById(R.id.item_name);
		ImageView isLimitIV = (ImageView)view.findViewById(R.id.iv_limit);
		nameTV.setText(item.product_name);
		SimpleDraweeView itemIcon = (SimpleDraweeView)view.findViewById(R.id.item_image);
		itemIcon.setImageURI(Uri.parse(ImageUrlHelper.toThumbnailUrl(item.product_img_url)));
		// Only is_num_limit 1 shows the limit badge; any other value hides it.
		if(item.is_num_limit == 1){
			isLimitIV.setVisibility(View.VISIBLE);
		}else {
			isLimitIV.setVisibility(View.GONE);
		}
		view.setTag(item);
		view.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Opens the detail screen for the tapped product, which can lead to another
				// exchange and another success screen.
				MallExchangeDetailActivity.start(MallExchangeSuccessActivity.this , item.product_id);
			}
		});
		return view;
	}
}
