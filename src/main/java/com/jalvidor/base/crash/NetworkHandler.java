/*
 * Caches the device's network state in static fields. refreshNetInfo2 reads Wi-Fi and mobile
 * connectivity and, on Wi-Fi, the SSID. The getters run it once on first use; after that they
 * return the cached values until refreshNetInfo2 is called again.
 */
package com.jalvidor.base.crash;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.jalvidor.lib.base.BaseApplication;
import com.jalvidor.lib.log.FLog;
import com.jalvidor.lib.util.network.NetworkUtil;

public class NetworkHandler {
	private static boolean wifiConnected;
	private static boolean mobileConnected;
	private static boolean connected;
	private static boolean initialized = false;
	private static String ssid;

	public static void refreshNetInfo2(Context context) {
		wifiConnected = NetworkUtil.isWifiConnected(context);
		mobileConnected = NetworkUtil.isMobileConnected(context);
		connected = wifiConnected || mobileConnected;
		if (wifiConnected) {
			WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
			WifiInfo wifiInfo = wm.getConnectionInfo();
			ssid = wifiInfo.getSSID();
		} else {
			ssid = null;
		}
		initialized = true;
		FLog.d("NetworkHandler", "refreshNetInfo() isWifi=" + wifiConnected
				+ " isMobile=" + mobileConnected
				+ (wifiConnected ? " ssid=" + ssid : ""));
	}

	public static boolean isWifiConnected() {
		if (!initialized) refreshNetInfo2(BaseApplication.getInstance());
		return wifiConnected;
	}
	
	public static String getSsid() {
		if (!initialized) refreshNetInfo2(BaseApplication.getInstance());
		return ssid;
	}
}
