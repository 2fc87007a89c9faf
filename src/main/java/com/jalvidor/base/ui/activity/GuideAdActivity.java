/*
 * Acts as the launch screen. It clears login data when no ticket is stored, asks for a version
 * update, and then shows either a guide fragment or an ad fragment in content, depending on
 * whether the app version changed. Responses arrive through listener, which is registered in
 * onCreate and unregistered in onDestroy. exitAct2 moves on only once the update check has
 * settled, which hasUpdateMessage records when no new version is reported or the update dialog is
 * dismissed. At that point it fetches login info, enters offline mode or opens the login screen.
 */
package com.jalvidor.base.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.jalvidor.base.base.ElnRuntime;
import com.jalvidor.base.common.entity.UserInfo;
import com.jalvidor.base.common.util.AppStartup;
import com.jalvidor.base.common.util.SharedPrefs;
import com.jalvidor.base.manager.ApiResponseObserver;
import com.jalvidor.base.manager.HomeManager;
import com.jalvidor.base.ui.fragment.AdFragment;
import com.jalvidor.base.ui.fragment.GuideFragment;
import com.jalvidor.base.ui.home.entity.HomeBannerEn;
import com.jalvidor.base.ui.versionupdate.VersionEn;
import com.jalvidor.base.ui.versionupdate.VersionUpdateDialogFg;
import com.jalvidor.base.ui.versionupdate.VersionUpdateInterface;
import com.jalvidor.lib.log.FLog;
import com.jalvidor.lib.util.ToastUtil;
import com.jalvidor.lib.util.device.DeviceUtil;
import com.jalvidor.lib.util.network.NetworkUtil;
import com.jalvidor.luye.R;

import java.util.ArrayList;

public class GuideAdActivity extends TitlebarActivity implements VersionUpdateInterface {
	Context context = null;

	/**
	 * Static, so its value outlives this instance; checkVersionChange sets it before
	 * showGuideFragment reads it.
	 */
	public static int guideType = 0; // 引导页

	/**
	 * 1：显示引导页
	 */
	private static final int GUIDE_TYPE_1 = 1;
	/**
	 * 2： 显示广告
	 */
	private static final int GUIDE_TYPE_2 = 2;

	AdFragment adFragment = null;
	private GuideFragment guideFragment = null;

	boolean hasUpdateMessage = false; // 是否收到过升级消息

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentViewNoTitlebar(R.layout.guideadact);
		clearLoginIfNoTicket();
		loginStatusView = findViewById(R.id.login_status);
		appRuntime.registerObserver(listener);
		checkVersionUpdate();
		// init must run before showGuideFragment because it sets guideType; a guideType of 0 would
		// add no fragment.
		init();
		showGuideFragment();
	}
	
	private void clearLoginIfNoTicket() {
	    // An empty or missing ticket clears the stored login info before anything else runs.
	    String ticket = SharedPrefs.getInstance().getDefaultString("ticket");
	    if (TextUtils.isEmpty(ticket)) {
	        AppStartup.clearLoginInfo();
	    }
    }

	@Override
	protected void onDestroy() {
		super.onDestroy();
		appRuntime.unregisterObserver(listener);
	}

	private void checkVersionUpdate() {
		((HomeManager) appRuntime.getManager(1)).requestVersionUpdate();
	}

	protected void showGuideFragment() {
		FragmentTransaction ft = fragmentManager.beginTransaction();
		switch (guideType) {
		case GUIDE_TYPE_1:
			if (guideFragment == null) {
				guideFragment = new GuideFragment();
			}
			ft.replace(R.id.content, guideFragment).commitAllowingStateLoss();
			break;
		case GUIDE_TYPE_2:
			if (adFragment == null) {
				adFragment = AdFragment.newInstance(true);
			}

			ft.replace(R.id.content, adFragment).commitAllowingStateLoss();
			break;
		default:
			break;
		}
	}

	protected void init() {
		context = this;
		checkVersionChange();
	}

	/**
	 * 检查版本号变化，以判断显示什么内容
	 */
	private void checkVersionChange() {
		String lastVersion = SharedPrefs.getInstance().getDefaultString("last_version");
		String thisVersion = DeviceUtil.getVersionName(context);

		FLog.d("GuideAdActivity", "lastVersion:" + lastVersion + " thisVersion:" + thisVersion);
		// Only versions starting with 2.8 show the guide, and only on the first launch of that
		// version, e.g. last 2.8.1 and this 2.8.1 gives the ad, while last 2.7.0 and this 2.8.1
		// gives the guide; other versions always get the ad.
		if (thisVersion.startsWith("2.8")) {

			if (thisVersion.equals(lastVersion)) {
				guideType = GUIDE_TYPE_2;
			} else {
				guideType = GUIDE_TYPE_1;
			}
		} else {
			guideType = GUIDE_TYPE_2;
		}
		// The current version is saved on every launch, so the next launch of the same version
		// shows the ad.
		SharedPrefs.getInstance().putDefaultString("last_version", thisVersion).commit();
	}

	public void exitAct2(boolean trigger) {
		FLog.d("GuideAdActivity", "exitAct() trigger=" + trigger + " mHasReceiveUpdateMsg=" + hasUpdateMessage);
		// Until the update check has settled the user only sees a toast, and when trigger is true
		// the ad fragment is also reset.
		if (hasUpdateMessage) {
			if (ElnRuntime.isOnline()) {
				showLoginStatus(getString(R.string.xlistview_header_hint_loading));
				// When ElnRuntime reports online and a connection exists, login info is fetched
				// and answered in onLoginInfo; without a connection it stops listening, hides the
				// status view and enters offline mode; when not online it opens the login screen
				// and finishes.
				if (NetworkUtil.isNetworkConnected(context)) {
					HomeManager manager = ((HomeManager) appRuntime.getManager(1));
					manager.fetchLoginInfo();
				} else {
					appRuntime.unregisterObserver(listener);
					setLoginStatusVisible(false);
					appRuntime.enterOfflineMode(this);
				}
			} else {
				startActivity(new Intent(this, LoginActivity.class));
				finish();
			}
		} else {
			ToastUtil.showToast(context, R.string.is_requesting_update_msg);
			if (trigger) {
				if (adFragment != null) {
					adFragment.resetState();
				}
			}
		}
	}

	private ApiResponseObserver listener = new ApiResponseObserver() {

		@Override
        public void onLoginInfo(boolean seccess, UserInfo order) {
			setLoginStatusVisible(false);
			// On success the home screen starts and this one finishes; on failure the ad fragment
			// is reset and a long toast is shown.
			if (seccess) {
				Intent intent = new Intent(GuideAdActivity.this, HomeActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
				context.startActivity(intent);
				finish();
			}else{
			    if (adFragment != null) {
	                adFragment.resetState();
	            }
				ToastUtil.showLongToast(GuideAdActivity.this, getString(R.string.get_user_info_fail));
			}

		}
		
		@Override
		public void onNewestVersion(boolean isSuccess, VersionEn version) {
		    // A new version shows the update dialog, which is skipped when the activity is
		    // finishing or destroyed; any other answer, failure included, marks the check as
		    // settled.
		    if (isSuccess && version != null && version.has_new_version) {
		        if (!isFinishing() && !isDestroyed()) {
		            VersionUpdateDialogFg.newInstance(version).showDialog(getSupportFragmentManager(), null);
		        }
		    } else {
		        hasUpdateMessage = true;
		    }
		}
		
		@Override
		public void onHomeAdvertisements(boolean isSuccess, ArrayList<HomeBannerEn> mList) {
			// Ads that arrive before adFragment exists, e.g. while the guide is shown, are
			// dropped.
			if (adFragment != null) {
				adFragment.setAdvertisements(isSuccess, mList);
			}
		}
	};

	private void showLoginStatus(String message) {
		TextView tvMessage = (TextView) loginStatusView.findViewById(R.id.login_status_message);
		tvMessage.setText(message);
		setLoginStatusVisible(true);
	}

	// ---------------------------------------------登录处理-----------------------------------------------------------------------
	private View loginStatusView;

	final void setLoginStatusVisible(boolean visible) {
		loginStatusView.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onDismiss() {
		// Dismissing the update dialog settles the check, which lets exitAct2 proceed.
		hasUpdateMessage = true;
	}

}
