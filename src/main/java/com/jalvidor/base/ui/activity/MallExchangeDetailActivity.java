/*
 * Shows one mall product, loaded by the id passed to start, and lets the user spend gold coins on
 * a chosen quantity of it. requestDetail asks HomeManager for the product, and the shared
 * observer's onProductDetail either fills the views through showDetail or switches the empty
 * container to retry. The exchange button checks the balance, then showQuantityDialog collects a
 * quantity and calls exchange. onProductExchanged takes the cost off the local balance and the
 * UserInfo, then opens the success screen. The observer is registered in onCreate and removed in
 * onDestroy, and both callbacks drop results for other product ids.
 */
package com.jalvidor.base.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.jalvidor.base.common.entity.UserInfo;
import com.jalvidor.base.common.util.ImageUrlHelper;
import com.jalvidor.base.common.util.MessageDialog;
import com.jalvidor.base.common.util.MessageDialogBuilder;
import com.jalvidor.base.common.util.OnDialogButtonListener;
import com.jalvidor.base.manager.ApiResponseObserver;
import com.jalvidor.base.manager.HomeManager;
import com.jalvidor.base.ui.empty.EmptyEmbeddedContainer;
import com.jalvidor.base.ui.empty.EmptyRetryListener;
import com.jalvidor.base.ui.empty.EmptyStyle;
import com.jalvidor.base.ui.entity.MallDetailEn;
import com.jalvidor.lib.util.ToastUtil;
import com.jalvidor.luye.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class MallExchangeDetailActivity extends TitlebarActivity  {
	
	/**
	 * Null until a fetch succeeds or onRestoreData restores it; showDetail, the dialog and the
	 * exchange callback all dereference it.
	 */
	MallDetailEn detail;
	String productId;
	
	MessageDialog dialog;
	/**
	 * Local copy of the account balance, read in onCreate and lowered after each successful
	 * exchange; every affordability check compares against this value, not the account.
	 */
	int goldCoin = 0;
	UserInfo account;
	
	EmptyEmbeddedContainer emptyContainer;
	
	private ApiResponseObserver listener = new ApiResponseObserver() {
		
		
		@Override
		public void onProductDetail(boolean success, String productId,
				MallDetailEn item) {
			if (success) {
				// Results for other product ids are ignored, so a request made by another detail
				// screen cannot replace what this one shows.
				if (productId.equals(MallExchangeDetailActivity.this.productId)) {
					emptyContainer.setType(EmptyStyle.EmptyStyle_NORMAL);
					detail = item;
					
					if (detail != null) {
						showDetail();
					}else{
						emptyContainer.setType(EmptyStyle.EmptyStyle_RETRY);
					}
					
				}
			}else {
				// A failed fetch shows retry only when nothing is on screen yet; a detail already
				// loaded or restored stays visible.
				if(detail == null){
				emptyContainer.setType(EmptyStyle.EmptyStyle_RETRY);
				}
			}
		}
		
		@Override
		public void onProductExchanged(boolean success, String productId,
				 final int qty, String message) {
			if (!productId.equals(MallExchangeDetailActivity.this.productId)) return;
			if(!TextUtils.isEmpty(message))
				ToastUtil.showToast(MallExchangeDetailActivity.this, message);
			if (success) {
				// Cost is cost_fee times the confirmed quantity, e.g. cost_fee 50, qty 3, goldCoin
				// 200 leaves 50, which is also written back to the shared account.
				goldCoin = goldCoin - detail.cost_fee*qty;
				account.setGoldCoin(goldCoin);
				MallExchangeSuccessActivity.start(MallExchangeDetailActivity.this, detail, qty);
				
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mall_exchange_detail_act);
		setTitle(R.string.mall_item_detail_title);
		// Registered before the first request is sent, so the callback is in place when the detail
		// response arrives.
		appRuntime.registerObserver(listener);
		account = UserInfo.getInstance(this);
		// The balance is cast to int and cached; later changes to the account are not seen until
		// the screen is created again.
		goldCoin = (int)account.getGoldCoin();
		emptyContainer = (EmptyEmbeddedContainer)findViewById(R.id.empty_container);
		emptyContainer.setEmptyInterface(new EmptyRetryListener() {
			
			@Override
			public void onRetry() {
				requestDetail();
			}
		});
		// Loading stays shown until onProductDetail sets NORMAL or RETRY.
		emptyContainer.setType(EmptyStyle.EmptyStyle_LOADING);
		requestDetail();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		appRuntime.unregisterObserver(listener);
	}
	
	@Override
	protected void onSaveData(Bundle datas) {
		// Saved under "data" and "id", the same keys onRestoreData reads back.
		datas.putParcelable("data", detail);
		datas.putString("id", productId);
	}
	
	@Override
	protected void onRestoreData(Bundle datas) {
		detail = datas.getParcelable("data");
		productId = datas.getString("id");
	}
	
	@Override
	protected void onResolveIntent(Intent intent) {
		// Reads the "product_id" extra that start writes.
		productId = intent.getStringExtra("product_id");
		
	}
	
	public static void start(Context c, String pid){
		Intent i = new Intent(c, MallExchangeDetailActivity.class);
		i.putExtra("product_id", pid);
		c.startActivity(i);
	}

	/**
	 * Also called from the empty container's retry listener; the response comes back through
	 * onProductDetail.
	 */
	final void requestDetail(){

		((HomeManager)appRuntime.getManager(1)).fetchProductDetail(productId);
	}

	final void showDetail(){
		TextView itemNameTV = (TextView)findViewById(R.id.item_name);
		itemNameTV.setText(detail.product_name);

		TextView costPointTV = (TextView)findViewById(R.id.cost_gold);
		// Cost text is the number followed by cost_fee_object when it is not null, e.g. 50 with a
		// null object shows "50".
		costPointTV.setText(detail.cost_fee + ( detail.cost_fee_object == null ? "" : detail.cost_fee_object ));

		SimpleDraweeView netImg = (SimpleDraweeView)findViewById(R.id.item_image);
		// The thumbnail URL loads as a low-resolution placeholder before the full image, and the
		// old controller is passed in so the view can reuse it.
		netImg.setController(com.facebook.drawee.backends.pipeline.Fresco.newDraweeControllerBuilder()
				.setLowResImageRequest(com.facebook.imagepipeline.request.ImageRequest.fromUri(ImageUrlHelper.toThumbnailUrl(detail.img_url)))
				.setImageRequest(com.facebook.imagepipeline.request.ImageRequest.fromUri(detail.img_url)).setTapToRetryEnabled(false).setOldController(netImg.getController()).setAutoPlayAnimations(true).build());


		TextView spec = (TextView)findViewById(R.id.product_spec);
		String specStr = detail.product_spec == null ? "" : detail.product_spec;
		// A full-width colon and a tab sit between the label and the spec; a null spec leaves only
		// the label.
		spec.setText(getString(R.string.spec_model) + "\uff1a\t"+ specStr);

		TextView desc = (TextView)findViewById(R.id.product_desc);
		desc.setText(detail.product_desc);

		TextView exchangeBtn =(TextView)findViewById(R.id.exchange_button) ;
		exchangeBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only one unit has to be affordable to open the dialog; the chosen quantity is
				// checked again when it is confirmed.
				if(goldCoin >= detail.cost_fee){
					showQuantityDialog();
				}else{
					showMessage(getString(R.string.no_enough_coin));
				}
			}
		});
	}

	private void exchange(int qty){
		((HomeManager)appRuntime.getManager(1)).exchangeProduct(productId, qty);
	}

	
	
	/**
	 * Builds the quantity dialog, stores it in the dialog field, widens it to the screen, fills in
	 * stock, balance and unit cost, and wires the plus and minus buttons to keep the quantity and
	 * total in step.
	 */
	final void showQuantityDialog(){
		
		MessageDialogBuilder builder = new MessageDialogBuilder(this).setContentLayout(R.layout.mall_exchange_select_qty_dialog)
		.setPositiveButton(getString(R.string.okay), new OnDialogButtonListener() {
			
			@Override
			public void onButtonClick(MessageDialog dialog, View v) {
				// Reads the field set when builder.show() returns, which is the dialog that owns
				// this button; the callback's own dialog parameter is used only for keepOpen.
				EditText qtyET = (EditText)MallExchangeDetailActivity.this.dialog.findViewById(R.id.exchange_qty);
				String qtyStr = qtyET.getText().toString();
				try {
					int qty = Integer.parseInt(qtyStr);
					// Multiplied as long, so a large typed quantity is compared without int
					// wraparound, e.g. cost_fee 50 and qty 3 give 150 against goldCoin.
					long totalCost = (long)detail.cost_fee * qty;
					if(totalCost <= goldCoin){
						exchange(qty);
					}else
						showMessage(getString(R.string.no_enough_coin));
				} catch (Exception e) {
					// Text that does not parse, such as an empty field, shows a toast and keepOpen
					// keeps the dialog up so the user can correct it.
					Toast.makeText(MallExchangeDetailActivity.this, getString(R.string.enter_right_num), Toast.LENGTH_LONG).show();
					dialog.keepOpen();
				}
			}
		}).setNegativeButton(getString(R.string.cancel), null);
		
		dialog = builder.show();
		
		Display mDisplay = this.getWindow().getWindowManager().getDefaultDisplay();
		
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		// The dialog is stretched to the full display width.
		lp.width = mDisplay.getWidth();
		dialog .getWindow().setAttributes(lp);
		
		TextView inventory = (TextView)dialog.findViewById(R.id.tv_inventory);
		// is_num_limit 0 hides the stock line; any other value shows the inventory count through
		// the plural resource.
		if(detail.is_num_limit == 0){
			inventory.setVisibility(View.GONE);
		}else{
			inventory.setVisibility(View.VISIBLE);
			inventory.setText(getResources().getQuantityString(R.plurals.stocks_left, detail.inventory, detail.inventory));
		}
		
		TextView accountGoldTV = (TextView)dialog.findViewById(R.id.dialog_goldTV);
		accountGoldTV.setText(String.format(getString(R.string.mall_item_exchange_my_gold),goldCoin));
		final TextView costGoldTV = (TextView)dialog.findViewById(R.id.cost_gold);
		costGoldTV.setText(detail.cost_fee + ( detail.cost_fee_object == null ? "" : detail.cost_fee_object ));

		
		final EditText qtyET = (EditText)dialog.findViewById(R.id.exchange_qty);
		// Starts at 1, matching the single-unit cost written to costGoldTV above.
		qtyET.setText("1");
		ImageView plusImg = (ImageView)dialog.findViewById(R.id.plus);
		plusImg.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String qtyStr = qtyET.getText().toString();
				try {
					int qty = Integer.parseInt(qtyStr);
					qty ++;
					int totalCost = detail.cost_fee * qty;
					// The increment is applied only if the new total is affordable, e.g. cost_fee
					// 50, goldCoin 120, qty 2 stays at 2 because 3 costs 150.
					if(totalCost <= goldCoin){
						qtyET.setText(String.valueOf(qty));
						costGoldTV.setText(totalCost + ( detail.cost_fee_object == null ? "" : detail.cost_fee_object ));
					}
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(MallExchangeDetailActivity.this, getString(R.string.enter_right_num), Toast.LENGTH_LONG).show();
				}
				
			}
		});
		ImageView minus = (ImageView)dialog.findViewById(R.id.minus) ;
		minus.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String qtyStr = qtyET.getText().toString();
				try {
					int qty = Integer.parseInt(qtyStr);
					qty --;
					// Quantity never goes below 1 here: from 1 the decrement gives 0 and is
					// dropped.
					if(qty > 0){
						int totalCost = detail.cost_fee * qty;
						qtyET.setText(String.valueOf(qty));
						costGoldTV.setText(totalCost + ( detail.cost_fee_object == null ? "" : detail.cost_fee_object ));
					}
				} catch (Exception e) {
					Toast.makeText(MallExchangeDetailActivity.this, getString(R.string.enter_right_num), Toast.LENGTH_LONG).show();
				}
			}
		});
	}
	
	/**
	 * Shows a message dialog with a fixed title and a single acknowledge button.
	 */
	private void showMessage(String msg){
		MessageDialog.showMessage(this, getString(R.string.dlg_title), msg, getString(R.string.i_known));
	}
}
